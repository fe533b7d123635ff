/* Stand-in for the maker's norm model: an element with a name. */
package fr.brisalor.n4ds.structure;

public class NamedElement extends ModelObject {

	private final String name;

	public NamedElement(String name) {
		super(STRUCTURE);
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
