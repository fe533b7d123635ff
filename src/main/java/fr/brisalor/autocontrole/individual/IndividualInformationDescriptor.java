/*
 * Mutable holder for one individual: the parser sets its start line, declaration rank and source
 * block when entering an individual block, then puts chosen field values into its map.
 */
package fr.brisalor.autocontrole.individual;

import fr.brisalor.saturne.validator.message.MessageBlock;

import java.util.HashMap;
import java.util.Map;

/**
 * Bean representing an individual.
 * 
 */
public class IndividualInformationDescriptor {

    /**
     * Compared by the parser against anomaly line numbers to decide whether the individual's
     * fields are collected.
     */
    private int startLine;
    private int endLine;
    /**
     * Copied from the parser's running declaration counter, so 0 means no declaration block
     * preceded this individual.
     */
    private int declarationRank;

    /**
     * Maps field full qualified ids to original string values; a repeated id keeps the last value
     * put.
     */
    private Map<String, String> fieldFullQualifiedIdToValueMap = new HashMap<String, String>();

    private MessageBlock messageBlock;

    public MessageBlock getMessageBlock() {
        return messageBlock;
    }

    public void setBlock(MessageBlock theMessageBlock) {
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
     * Writes declarationRank, read back by getDeclarationRank.
     */
    public void setRankInDeclaration(int rankInDeclaration) {
        this.declarationRank = rankInDeclaration;
    }

    public Map<String, String> getFieldFullQualifiedIdToValueMap() {
        return fieldFullQualifiedIdToValueMap;
    }

    public void setFieldFullQualifiedIdToValueMap(Map<String, String> theFieldFullQualifiedIdToValueMap) {
        this.fieldFullQualifiedIdToValueMap = theFieldFullQualifiedIdToValueMap;
    }
}
