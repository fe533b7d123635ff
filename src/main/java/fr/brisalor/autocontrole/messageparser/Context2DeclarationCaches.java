package fr.brisalor.autocontrole.messageparser;

import fr.brisalor.saturne.Block;
import fr.brisalor.saturne.DeclarationBlock;
import fr.brisalor.saturne.api.model.access.DeclarationDescription;
import fr.brisalor.saturne.api.model.access.StandardAccessor;
import fr.brisalor.saturne.report.model.Context;
import fr.brisalor.saturne.validator.conversion.xml.BlockDeclarationAnnotation;
import fr.brisalor.saturne.validator.message.DeclarationMessageBlock;
import fr.brisalor.saturne.validator.message.api.IDeclarationMessageBlock;
import fr.brisalor.saturne.validator.message.api.IMessageBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Links each Context to a message declaration and its rank, pairing message blocks and contexts
 * that share a fully qualified block id, in traversal order.
 */
public class Context2DeclarationCaches {
	
	private Map<String, DeclarationDescription> mapDeclarationName2Declaration;
	private Map<Context, DeclarationDescription> mapContext2Declaration;
	private Map<Context, Integer> mapContext2DeclarationRank;
	private Map<String, List<Context>> fullQIDToOrderedContextsMap = new HashMap<>();
	private StandardAccessor standard;
		
	public Context2DeclarationCaches(IMessageBlock rootMessageBlock, Context rootContext, StandardAccessor standard) {
		Objects.nonNull(rootMessageBlock);
		Objects.nonNull(rootContext);
		Objects.nonNull(standard);
		this.standard = standard;
		
		mapContext2Declaration = new HashMap<>();
		mapContext2DeclarationRank = new HashMap<>();
		fullQIDToOrderedContextsMap = new HashMap<>();
		// Must run before extractMappings, which consumes the ordered context lists built here.
		fillContextListInExplOrder(rootContext);
		mapDeclarationName2Declaration = new HashMap<>();
		
		for(DeclarationDescription declaration : standard.getStandardDescription().getDeclarations()) {
			mapDeclarationName2Declaration.put(declaration.getName(), declaration);
		}	
		extractMappings(rootMessageBlock, rootContext);
	}
	
	/*
	 * Un declaration message block ne correspond pas forcement à des
	 * instances de contextes de même type. e.g. cela dépend de considérer les itérations, ou pas.
	 * Dans ce contexte, comment faire correspondre la déclaration associée à chaque
	 * contexte même si les itérations ne sont pas prises en compte?
	 */
	private void extractMappings(IMessageBlock rootMsgBlock, Context rootCtxt) {
		// Only the first child list that holds a declaration block is mapped, then the method
		// returns; ranks count declaration blocks in that list from 1.
		for(List<IMessageBlock> children : rootMsgBlock.getChildren()) {	
			boolean foundDecl = false;
			//un bloc déclare peut avoir des blocs declare en enfant.
			//Si tel est le cas, il n'est pas tt a fait exclu que l'on 
			//doive quand même isoler une section pour ce bloc declare!
			int curDeclIdx = 0; 
			for(IMessageBlock messageBlockChild : children) {
				if(messageBlockChild instanceof IDeclarationMessageBlock) {
					curDeclIdx++;
					foundDecl = true;
					IDeclarationMessageBlock declarationMessageBlock = (IDeclarationMessageBlock) messageBlockChild;					
					String name = getDeclarationName(declarationMessageBlock);
					// An unknown name gives a null declaration, which is still stored for the
					// matching contexts.
					DeclarationDescription currentDeclaration = mapDeclarationName2Declaration.get(name);
					fillContextMaps(messageBlockChild, currentDeclaration, curDeclIdx);
				}
			}
			if(foundDecl) {
				return;
			}
		}
		
		// Reached only when no child list at this level holds a declaration block; each child is
		// then searched the same way.
		for(List<IMessageBlock> children : rootMsgBlock.getChildren()) {	
				for(IMessageBlock messageBlockChild : children) {
					extractMappings(messageBlockChild, rootCtxt);
				}
			}
		}
	
	private String getDeclarationName(IDeclarationMessageBlock declarationMessageBlock) {
		String name = "";
		// The cast requires the concrete DeclarationMessageBlock; if several annotations match,
		// the last one wins.
		for (Object annotation : ((DeclarationMessageBlock)declarationMessageBlock).getAnnotations()) {
			if (annotation instanceof BlockDeclarationAnnotation) {
				name = ((BlockDeclarationAnnotation) annotation).getDeclaration().getName();
			}
		}
		return name;
	}
	
	/**
	 * Returns the live map, so callers see and share later changes.
	 */
	public Map<Context, DeclarationDescription> getMapContext2Declaration() {
		return mapContext2Declaration;
	}
	
	public Map<Context, Integer> getMapContext2DeclarationRank() {
		return mapContext2DeclarationRank;
	}
	
	//Attention la méthode assigne un contexte qui n'est pas encore assigné
	//à un declaration.
	private void fillContextMaps(IMessageBlock messageBlock, DeclarationDescription declaration, int declarationRank) {
		// Each message block claims the first still-unassigned context with its id, so the n-th
		// block with an id gets the n-th context with that id. The break ends the loop after one
		// assignment; children are still visited.
		if(fullQIDToOrderedContextsMap.containsKey(messageBlock.getStandardBlockDescription().getFullQualifiedId())) {
			for(Context context : fullQIDToOrderedContextsMap.get(messageBlock.getStandardBlockDescription().getFullQualifiedId())) {
				if(!mapContext2Declaration.containsKey(context)) {
					mapContext2Declaration.put(context, declaration);
					mapContext2DeclarationRank.put(context, declarationRank);
					break;
				}
			}
		}
		for(List<IMessageBlock> children : messageBlock.getChildren()) {	
			for(IMessageBlock messageBlockChild : children) {
				fillContextMaps(messageBlockChild, declaration, declarationRank);
			}
		}
	}
	
	/**
	 * Pre-order walk that records, per block id, only contexts whose block lies inside a
	 * declaration block.
	 */
	private void fillContextListInExplOrder(Context context) {
		if(isBlockInDeclaration(context.getblockQualifiedId())) {
			if(!fullQIDToOrderedContextsMap.containsKey(context.getblockQualifiedId())) {
				fullQIDToOrderedContextsMap.put(context.getblockQualifiedId(), new ArrayList<>());
			}
			fullQIDToOrderedContextsMap.get(context.getblockQualifiedId()).add(context);			
		}
		for(Context curContext : context.getContextChildren()) {
			fillContextListInExplOrder(curContext);
		}
	}
	
	private boolean isBlockInDeclaration(String blockFullQualifiedId) {
		Block curBlock = standard.getBlock(blockFullQualifiedId);
		if(curBlock != null) {
			return isBlockInDeclaration(curBlock);
		}
		return false;
	}
	
	/**
	 * Climbs eContainer() until a DeclarationBlock is found or the container is no longer a Block.
	 */
	private boolean isBlockInDeclaration(Block curBlock) {
		if(curBlock instanceof DeclarationBlock) {
			return true;
		}
		if(curBlock.eContainer() instanceof Block) {
			return isBlockInDeclaration((Block)curBlock.eContainer());
		}
		return false;
	}
}
