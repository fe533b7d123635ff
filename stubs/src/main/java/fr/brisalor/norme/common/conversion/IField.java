/* Stand-in for the maker's message field: one line of a message text. */
package fr.brisalor.norme.common.conversion;

public interface IField {

	/** True when the line lacks the form <rubric id>,'<value>' or the rubric is unknown to the norm. */
	boolean hasStructuralInvalidity();

	int getLineNumber();

	String getId();

	String getValue();
}
