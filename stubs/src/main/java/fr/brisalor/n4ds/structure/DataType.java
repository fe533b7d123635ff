/* Stand-in for the maker's norm model: a data type, with its nature, format and values. */
package fr.brisalor.n4ds.structure;

import org.eclipse.emf.common.util.EList;

public class DataType extends IdQualifiedElement {

	private final FormatType nature;

	private final String regexp;

	private final String description;

	public DataType(String fullQualifiedId, String name, FormatType nature, String regexp, String description) {
		super(fullQualifiedId, name);
		this.nature = nature;
		this.regexp = regexp;
		this.description = description;
	}

	public FormatType getNature() {
		return nature;
	}

	public String getRegexp() {
		return regexp;
	}

	public String getDescription() {
		return description;
	}

	public EList<Value> getValues() {
		return children(Value.class);
	}
}
