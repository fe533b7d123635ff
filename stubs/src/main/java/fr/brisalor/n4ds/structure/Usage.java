/* Stand-in for the maker's norm model: the usage of a category. */
package fr.brisalor.n4ds.structure;

import java.util.Locale;

public enum Usage {
	MANDATORY, CONDITIONAL, OPTIONAL;

	public String getName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
