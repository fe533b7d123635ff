/* Stand-in for the maker's norm model: the nature of a data type. */
package fr.brisalor.n4ds.structure;

import java.util.Locale;

public enum FormatType {
	ENUMERATION, EXTERNAL_REFERENTIAL, ALPHANUMERIC, NUMERIC;

	public String getName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
