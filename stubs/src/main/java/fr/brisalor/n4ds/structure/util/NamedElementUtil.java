/* Stand-in for the maker's norm model utilities. */
package fr.brisalor.n4ds.structure.util;

import fr.brisalor.n4ds.structure.NamedElement;

import java.util.regex.Matcher;

public final class NamedElementUtil {

	private NamedElementUtil() {
	}

	/** Each run of characters that are not letters or digits becomes the separator. */
	public static String getNormalizedName(NamedElement element, String separator) {
		return element.getName().replaceAll("[^\\p{L}\\p{Nd}]+", Matcher.quoteReplacement(separator));
	}
}
