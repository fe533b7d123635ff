/* Stand-in for the maker's individual field: a label over one or two rubrics. */
package fr.brisalor.norme.validator.autocontrol.registry;

public interface IIndividualFieldRegistry {

	String getLabel();

	String getFirstRubiqueFullQualifiedId();

	/** Null for a field of one rubric. */
	String getSecondRubiqueFullQualifiedId();
}
