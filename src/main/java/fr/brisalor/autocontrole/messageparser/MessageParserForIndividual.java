package fr.brisalor.autocontrole.messageparser;

import fr.brisalor.saturne.api.model.access.DeclarationDescription;
import fr.brisalor.saturne.api.model.access.StandardDescription;
import fr.brisalor.saturne.report.model.Anomaly;
import fr.brisalor.saturne.validator.autocontrol.registry.IIndividualFieldRegistry;
import fr.brisalor.saturne.validator.conversion.xml.BlockDeclarationAnnotation;
import fr.brisalor.saturne.validator.message.DeclarationMessageBlock;
import fr.brisalor.saturne.validator.message.api.IDeclarationMessageBlock;
import fr.brisalor.saturne.validator.message.api.IMessageBlock;
import fr.brisalor.saturne.validator.message.api.IMessageField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Specific parser to solve formatting rules for individual information. Gather information concerning individual blocks and organises
 * these information according to anomaly
 */
public class MessageParserForIndividual {
	/** List of anomalies */
	private final List<Anomaly> anomalies;
	
	/** Identification Context */
	private final String individualContextClassFQId;
	
	/** Map from field line number to the individual descriptor the field belongs to */
	private Map<Integer, IndividualInformationDescriptor> fieldLineNumberToIndividualDescriptorMap;
	
	/**
	 * Individual information descriptor currently handled
	 */
	private IndividualInformationDescriptor currentIndividualDescriptor;
	
	/**
	 * Number of individual that have been handled.
	 */
	private int nbIndividualBlocks;
	
	/**
	 * Current declaration
	 */
	private DeclarationDescription currentDeclaration;
	
	/** Map of known declarations */
	private Map<String, DeclarationDescription> mapDeclaration;
	
	/** List of fields that are used as the unique individual identifier */
	private final List<String> individualFieldsFullQualifiedIdList;
	
	/** Count the number of declarations */
	private Integer index;
	
	/** Declaration rank assigned to individual descriptors */
	private Integer declarationRank;
	
	/** Map from declaration index to declaration name */
	private Map<Integer, String> declarationRankToDeclarationNature;
	
	/**
	 * Default public constructor. Return an instance of parser associated to current individual block
	 * 
	 * @param rootMessageBlock the root message block hierarchically higher tha all message blocks (and to anomalies)
	 * @param contextClassFQId individual block id
	 * @param individualFields individual fields id
	 * @param anomalies list of all anomaly in file with line number
	 * @param standard the standard description providing the known declarations
	 * @throws IllegalArgumentException if anomalies is null
	 */
	public MessageParserForIndividual(IMessageBlock rootMessageBlock, String contextClassFQId, List<IIndividualFieldRegistry> individualFields, List<Anomaly> anomalies, StandardDescription standard) {
		// Check parameters
		if (anomalies == null) {
			// Only anomalies is checked; individualFields may be null and then yields an empty
			// identifier list.
			throw new IllegalArgumentException(getClass().getSimpleName() + " : Some parameters must not be null.");
		}
		// Init attributes
		this.anomalies = anomalies;
		// Compared with equals on every visited block, so it must not be null.
		individualContextClassFQId = contextClassFQId;
		individualFieldsFullQualifiedIdList = new ArrayList<>();
		declarationRankToDeclarationNature = new HashMap<>();
		fieldLineNumberToIndividualDescriptorMap = new HashMap<>();
		nbIndividualBlocks = 0;
		declarationRank = 0;
		index = 0;
		// The number of identification fields can vary from one message type to another. Create a list of fields that can be handled afterwards
		if (individualFields != null) {
			for (IIndividualFieldRegistry fieldRegistry : individualFields) {
				if (fieldRegistry.getFirstRubiqueFullQualifiedId() != null) {
					individualFieldsFullQualifiedIdList.add(fieldRegistry.getFirstRubiqueFullQualifiedId());
				}
				if (fieldRegistry.getSecondRubiqueFullQualifiedId() != null) {
					individualFieldsFullQualifiedIdList.add(fieldRegistry.getSecondRubiqueFullQualifiedId());
				}
			}
		}
		
		mapDeclaration = new HashMap<>();
		for(DeclarationDescription declaration : standard.getDeclarations()) {
			mapDeclaration.put(declaration.getName(), declaration);
		}	
		
		// The whole parse runs in the constructor; results are read through the getters
		// afterwards.
		handleAllIndividuals(rootMessageBlock);
		// The name lookup is only needed while parsing, so it is emptied afterwards.
		mapDeclaration.clear();
	}
	
	public int getNbIndividualBlocks() {
		return nbIndividualBlocks;
	}
	
	/**
	 * Parse the complete message in order to for for eahc individual block handled using a the declaration rank they are associated to
	 * 
	 * @param messageBlock the block to compile
	 */
	private void handleAllIndividuals(IMessageBlock messageBlock) {
		// Manage individual block
		if (individualContextClassFQId.equals(messageBlock.getStandardBlockDescription().getFullQualifiedId())) {
			// Increment counter
			nbIndividualBlocks++;
			// We have a new individual block to handle
			currentIndividualDescriptor = new IndividualInformationDescriptor(currentDeclaration);
			// The descriptor takes whatever declaration was last visited before this individual
			// block.
			currentIndividualDescriptor.setRankInDeclaration(declarationRank);
			currentIndividualDescriptor.setStartLine(messageBlock.getFirstLine());
			currentIndividualDescriptor.setBlock(messageBlock);
		}				
		
		if(messageBlock instanceof IDeclarationMessageBlock) {					
			// Counts declaration blocks from 1 in depth-first order; the third one met maps 3 to
			// its name.
			index++;				
			declarationRank = index;
			IDeclarationMessageBlock declarationMessageBlock = (IDeclarationMessageBlock) messageBlock;					
			String name = getDeclarationName(declarationMessageBlock);
			// Not reset when the declaration block ends, so later individuals keep this value
			// until another declaration block is visited.
			currentDeclaration = mapDeclaration.get(name);
			declarationRankToDeclarationNature.put(index, name);
		}
		
		// Outside an individual, keep descending to find one. Inside, a block and its subtree are
		// walked only if an anomaly falls between the individual's start line and this block's
		// last line; otherwise the subtree is skipped.
		if(currentIndividualDescriptor == null) {
			List<List<IMessageBlock>> allChildren = messageBlock.getChildren();
			for (List<IMessageBlock> children : allChildren) {
				for (IMessageBlock messageBlockChild : children) {
					handleAllIndividuals(messageBlockChild);
				}
			}
		} else {						
			// Overall anomaly localisation for the block
			int lastLineNumber = computeLastLineNumber(messageBlock);

			// Check if the individual is concerned by an anomaly
			if (isIndividualConcernedByAnomaly(currentIndividualDescriptor.getStartLine(), lastLineNumber)) {
				// Check if all individual fields are found in a block
				List<IMessageField<?>> fields = messageBlock.getFields();
				// Every field line maps to the current descriptor, and a later put on the same
				// line replaces it. Only fields listed as identifiers have their original value
				// stored.
				for (IMessageField<?> messageField : fields) {
					// For each field, get the associated line number and assign it to the individual descriptor
					fieldLineNumberToIndividualDescriptorMap.put(messageField.getFieldLocalizer().getLineNumber(), currentIndividualDescriptor);
					// Consolidate information related to the individual
					if (individualFieldsFullQualifiedIdList.contains(messageField.getStandardFieldDescription().getFullQualifiedId())) {
						// Put field value and id in the map of individual identification fields
						currentIndividualDescriptor.getFieldFullQualifiedIdToValueMap().put(messageField.getStandardFieldDescription().getFullQualifiedId(), messageField.getOriginalValueAsString());
					}
				}
				// Treat children blocks of the message block
				List<List<IMessageBlock>> allChildren = messageBlock.getChildren();
				for (List<IMessageBlock> children : allChildren) {
					for (IMessageBlock messageBlockChild : children) {
						// Go on with all children until arriving to field blocks
						handleAllIndividuals(messageBlockChild);
					}
				}
			}
		}
		
		// Handle the end of the identification section
		if (individualContextClassFQId.equals(messageBlock.getStandardBlockDescription().getFullQualifiedId())) {
			// Cleared after the children are walked, so blocks following this individual are not
			// attached to it.
			currentIndividualDescriptor = null;
		}
	}
	
	/**
	 * If several annotations match, the last one wins.
	 */
	private String getDeclarationName(IDeclarationMessageBlock declarationMessageBlock) {
		String name = "";
		for (Object annotation : ((DeclarationMessageBlock)declarationMessageBlock).getAnnotations()) {
			if (annotation instanceof BlockDeclarationAnnotation) {
				name = ((BlockDeclarationAnnotation) annotation).getDeclaration().getName();
			}
		}
		return name;
	}
	
	/**
	 * @param messageBlock the block to compile
	 * @return return the last line number in compile file that is related to the block
	 */
	private int computeLastLineNumber(IMessageBlock messageBlock) {
		int lastLineNumber = doComputeLastLineNumber(messageBlock);
		
		// Fallback when no descendant has fields: use this block's own last field line. The result
		// stays -1 if it has none either.
		if ( lastLineNumber == -1 && !messageBlock.getFields().isEmpty() ) {
			lastLineNumber = messageBlock.getFields().get(messageBlock.getFields().size()-1).getFieldLocalizer().getLineNumber();
		}
		
		return lastLineNumber;
	}

	/**
	 * Depth-first; a descendant's result overrides its parent's, and later siblings override
	 * earlier ones. For example, child A ends at line 12, A's child at 15, and sibling B at 20,
	 * giving 20.
	 */
	private int doComputeLastLineNumber(IMessageBlock messageBlock) {
		int lastLineNumber = -1;
		int tempLineNumber = -1;
		//Get the children blocks
		List<List<IMessageBlock>> children = messageBlock.getChildren();
		//For each one
		for (List<IMessageBlock> list : children) {
			// Check if we have a block as a child
			if (list != null && !list.isEmpty()) {
				for ( IMessageBlock messageBlockTmp : list )
				{
				    if ( messageBlockTmp != null && !messageBlockTmp.getFields().isEmpty() ) {
				        lastLineNumber = messageBlockTmp.getFields().get(messageBlockTmp.getFields().size()-1).getFieldLocalizer().getLineNumber();
				    }
				    tempLineNumber = doComputeLastLineNumber( messageBlockTmp );
				    if ( tempLineNumber != -1) {
				        lastLineNumber = tempLineNumber;
				    }
				}
			}
		}
		return lastLineNumber;
	}
	
	/**
	 * @param startLineNumber the individual block start line number
	 * @param endLineNumber the individual block last line number
	 * @return true is the individual block is concerned by an anomaly
	 */
	private boolean isIndividualConcernedByAnomaly(int startLineNumber, int endLineNumber) {
		// Get all anomalies to analyse line number
		for (Anomaly anomaly : anomalies) {
			// if the anomaly line number is between the individual start and last line number, then the block is concerned by this anomaly
			if (endLineNumber >= anomaly.getFieldLocalizer().getLineNumber() && startLineNumber <= anomaly.getFieldLocalizer().getLineNumber()) {
				// Both ends are inclusive: start 10 and end 14 match anomalies on lines 10 to 14.
				return true;
				
			}
		}
		return false;
	}
	
	/**
	 * @return map from each field line number to the individual descriptor it belongs to
	 */
	public Map<Integer, IndividualInformationDescriptor> getFieldLineNumberToIndividualDescriptorMap() {
		return fieldLineNumberToIndividualDescriptorMap;
	}
	
	/**
	 * Keys are the declaration index values, starting at 1.
	 */
	public Map<Integer, String> getRankDeclarationToDeclarationNatureMap() {
		return declarationRankToDeclarationNature;
	}
}
