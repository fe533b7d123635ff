/*
 * Stand-in for the base of the maker's generated message bindings: a sub-group instance, which
 * contains its rubrics and child sub-groups. A norm gives one subclass per sub-group, named by
 * its XML tag.
 */
package fr.brisalor.norme.common.validation;

import fr.brisalor.n4ds.structure.ModelObject;

public abstract class AbstractSousGroupe extends ModelObject implements ISousGroupe {

	private int firstLine;

	@Override
	public int getFirstLine() {
		return firstLine;
	}

	public void setFirstLine(int firstLine) {
		this.firstLine = firstLine;
	}
}
