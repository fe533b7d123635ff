/* Stand-in for the maker's norm model: a place in a message composition, given to a target. */
package fr.brisalor.n4ds.structure;

public abstract class Component extends ModelObject {

	private final IdQualifiedElement target;

	protected Component(IdQualifiedElement target) {
		super(STRUCTURE);
		this.target = target;
	}

	public IdQualifiedElement getTarget() {
		return target;
	}
}
