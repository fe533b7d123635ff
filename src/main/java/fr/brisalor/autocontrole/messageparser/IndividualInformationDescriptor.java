/*
 * Caches, for one individual block, its declaration, line span, declaration rank, message block
 * and a map from field fully qualified id to value; the declaration is fixed at construction, the
 * rest comes through setters, and the map getter returns the live map so callers can add entries
 * to it.
 */
package fr.brisalor.autocontrole.messageparser;

import fr.brisalor.saturne.api.model.access.DeclarationDescription;
import fr.brisalor.saturne.validator.message.api.IMessageBlock;

import java.util.HashMap;
import java.util.Map;

/**
 * Class that is able to cache information about individual blocks.
 */
public class IndividualInformationDescriptor {
	/**
	 * Line and rank fields stay 0 until their setters run.
	 */
	private int startLine;
	private int endLine;
	private int declarationRank;
	private DeclarationDescription declaration;
	/**
	 * The setter replaces this map, so a map fetched earlier stops reflecting the descriptor.
	 */
	private Map<String, String> fieldFullQualifiedIdToValueMap;
	private IMessageBlock messageBlock;
	
	/**
	 * The declaration may be null, as MessageParserForIndividual passes its current one, which is
	 * null before any declaration block.
	 */
	public IndividualInformationDescriptor(DeclarationDescription aDeclaration) {
		declaration = aDeclaration;
		fieldFullQualifiedIdToValueMap = new HashMap<>();
	}
	
	public DeclarationDescription getDeclaration() {
		return declaration;
	}
	
	public IMessageBlock getMessageBlock() {
		return messageBlock;
	}
	
	public void setBlock(IMessageBlock theMessageBlock) {
		messageBlock = theMessageBlock;
	}
	
	public int getStartLine() {
		return startLine;
	}
	
	public void setStartLine(int startLine) {
		this.startLine = startLine;
	}
	
	public int getEndLine() {
		return endLine;
	}
	
	public void setEndLine(int endLine) {
		this.endLine = endLine;
	}
	
	public int getDeclarationRank() {
		return declarationRank;
	}
	
	/**
	 * Feeds the same value that getDeclarationRank returns.
	 */
	public void setRankInDeclaration(int rankInDeclaration) {
		this.declarationRank = rankInDeclaration;
	}
	
	public Map<String, String> getFieldFullQualifiedIdToValueMap() {
		return fieldFullQualifiedIdToValueMap;
	}
	
	public void setFieldFullQualifiedIdToValueMap(Map<String, String> theFieldFullQualifiedIdToValueMap) {
		fieldFullQualifiedIdToValueMap = theFieldFullQualifiedIdToValueMap;
	}
	
}
