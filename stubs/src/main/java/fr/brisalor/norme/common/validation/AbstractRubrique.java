/*
 * Stand-in for the base of the maker's generated message bindings: a rubric instance. A norm gives
 * one subclass per category, named by its XML tag.
 */
package fr.brisalor.norme.common.validation;

import fr.brisalor.n4ds.structure.ModelObject;

public abstract class AbstractRubrique extends ModelObject implements IRubrique<String> {

	private int line;

	private String value;

	public void setLineAndValue(int line, String value) {
		this.line = line;
		this.value = value;
	}

	@Override
	public int getLine() {
		return line;
	}

	@Override
	public String getValueAsString() {
		return value;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + ",'" + value + "'";
	}
}
