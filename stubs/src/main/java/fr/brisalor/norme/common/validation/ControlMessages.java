/* Stand-in for the maker's texts of the control anomalies, by anomaly code. */
package fr.brisalor.norme.common.validation;

import java.util.Map;

public class ControlMessages {

	public static final String MALFORMED_LINE = "01";
	public static final String UNKNOWN_CATEGORY = "02";
	public static final String VALUE_NOT_LISTED = "10";
	public static final String WRONG_FORMAT = "11";
	public static final String MISSING_MANDATORY = "20";
	public static final String TOO_MANY_ANOMALIES = "99";

	private static final Map<String, String> DEFAULT_TEXTS = Map.of(
			MALFORMED_LINE, "La ligne ne respecte pas la forme <rubrique>,'<valeur>'.",
			UNKNOWN_CATEGORY, "La rubrique %s n'appartient pas à la norme.",
			VALUE_NOT_LISTED, "La valeur '%s' ne fait pas partie des valeurs de la rubrique.",
			WRONG_FORMAT, "La valeur '%s' ne respecte pas le format %s.",
			MISSING_MANDATORY, "La rubrique obligatoire %s est absente du sous-groupe %s.",
			TOO_MANY_ANOMALIES, "Le nombre maximal de %s anomalies est atteint à la ligne %s : les suivantes ne sont pas journalisées.");

	private final Map<String, String> texts;

	/** @param texts texts that replace the default ones, by code, or null */
	public ControlMessages(Map<String, String> texts) {
		this.texts = texts == null ? DEFAULT_TEXTS : texts;
	}

	public String getMessage(String code, Object... args) {
		return String.format(texts.getOrDefault(code, DEFAULT_TEXTS.get(code)), args);
	}
}
