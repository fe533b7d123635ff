/*
 * Holds the plug-in's localized UI strings. When the class loads, NLS.initializeMessages fills
 * each public static String field with the property whose key matches the field's name, so the
 * static block has run before any field is read. Renaming a field therefore needs the same rename
 * in the properties files. A field without a key gets an NLS placeholder text instead of a
 * translation. The private constructor stops anyone creating instances, because only the static
 * fields are used.
 */
package fr.brisalor.autocontrole;

import org.eclipse.osgi.util.NLS;

/**
 * A class to gather constants and Messages bundle
 */
public class Messages extends NLS {

	/**
	 * This base name resolves to fr/brisalor/autocontrole/messages.properties on the classpath.
	 * Locale variants such as messages_fr.properties are chosen from the current locale.
	 */
	private static final String BUNDLE_NAME = "fr.brisalor.autocontrole.messages"; //$NON-NLS-1$

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

	public static String AnomalieDetailProvider_0;
	public static String AnomalieDetailProvider_1;
	public static String AnomalieDetailProvider_2;
	public static String AnomalieDetailProvider_3;
	public static String AnomalieDetailProvider_4;
	public static String AnomalieDetailProvider_5;
	public static String AnomalieDetailProvider_6;
	public static String AnomalieDetailProvider_7;
	public static String AnomalieDetailProvider_8;
	public static String AnomalieDetailProvider_9;
	public static String AnomalieDetailProvider_10;
	public static String AnomalieDetailProvider_11;
	public static String AnomalieDetailProvider_12;
	public static String AnomalieDetailProvider_13;
	public static String AnomalieDetailProvider_14;

	
	/**
	 * These label the progress subtasks. _1 is for environment preparation in AutoCtrlValidator,
	 * _2 to _5 are for the listener's conversion, syntax, semantic and report phases, and _6 is
	 * for extracting individual data.
	 */
	public static String AutoCtrlValidator_1;
	public static String AutoCtrlValidator_2;
	public static String AutoCtrlValidator_3;
	public static String AutoCtrlValidator_4;
	public static String AutoCtrlValidator_5;
	public static String AutoCtrlValidator_6;
	
	public static String NormeDetailProvider_0;
	public static String NormeDetailProvider_1;
	public static String NormeDetailProvider_2;
	public static String NormeDetailProvider_3;
	public static String NormeDetailProvider_4;
	public static String NormeDetailProvider_5;
	public static String NormeDetailProvider_6;
	public static String NormeDetailProvider_7;
	public static String NormeDetailProvider_8;
	
	public static String SalarieDetailProvider_1;
	public static String SalarieDetailProvider_2;
	public static String SalarieDetailProvider_3;
	
	
	public static String NormeDetailTranslateUsageKey_0;
	public static String NormeDetailTranslateUsageValue_0;
	
	public static String NormeDetailTranslateUsageKey_1;
	public static String NormeDetailTranslateUsageValue_1;
	
	public static String NormeDetailTranslateUsageKey_2;
	public static String NormeDetailTranslateUsageValue_2;
	
	public static String NormeDetailTranslateNatureKey_0;
	public static String NormeDetailTranslateNatureValue_0;
	
	public static String NormeDetailTranslateNatureKey_1;
	public static String NormeDetailTranslateNatureValue_1;
	
	public static String NormeDetailTranslateNatureKey_2;
	public static String NormeDetailTranslateNatureValue_2;
	
	public static String NormeDetailTranslateNatureKey_3;
	public static String NormeDetailTranslateNatureValue_3;
	
	public static String NormeDetailProvider_9;
	/**
	 * Titles of the data type detail: nature, regular expression and values.
	 */
	public static String NormeDetailProvider_10;
	public static String NormeDetailProvider_11;
	public static String NormeDetailProvider_12;

}
