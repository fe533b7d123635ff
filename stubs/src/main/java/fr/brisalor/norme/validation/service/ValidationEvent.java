/* Stand-in for the maker's validation steps, in the order they are told. */
package fr.brisalor.norme.validation.service;

public enum ValidationEvent {
	CONVERSION_START, CONVERSION_END, SYNTAX_VALIDATION_START, SYNTAX_VALIDATION_END, SEMANTIC_VALIDATION_START,
	SEMANTIC_VALIDATION_END, REPORT_SERIALIZATION_START, REPORT_SERIALIZATION_END, VALIDATION_END
}
