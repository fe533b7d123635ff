/* Stand-in for the maker's norm model: a category (rubric), contained by its sub-group. */
package fr.brisalor.n4ds.structure;

import fr.brisalor.n4ds.rules.Rule;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class Category extends IdQualifiedElement {

	private final DataType dataType;

	private final Usage usage;

	private final EList<Rule> rules = new BasicEList<Rule>();

	public Category(String fullQualifiedId, String name, DataType dataType, Usage usage) {
		super(fullQualifiedId, name);
		this.dataType = dataType;
		this.usage = usage;
	}

	public DataType getDataType() {
		return dataType;
	}

	public Usage getUsage() {
		return usage;
	}

	public EList<Rule> getRules() {
		return rules;
	}

	public SubGroup getSubgroup() {
		return (SubGroup) eContainer();
	}
}
