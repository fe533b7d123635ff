/* Stand-in for the maker's norm model: one value of an enumeration data type. */
package fr.brisalor.n4ds.structure;

public class Value extends NamedElement {

	private final String id;

	public Value(String id, String name) {
		super(name);
		this.id = id;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return id + " " + getName();
	}
}
