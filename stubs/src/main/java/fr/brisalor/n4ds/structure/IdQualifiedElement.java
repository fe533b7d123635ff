/* Stand-in for the maker's norm model: an element known by its full qualified id. */
package fr.brisalor.n4ds.structure;

public class IdQualifiedElement extends NamedElement {

	private final String fullQualifiedId;

	public IdQualifiedElement(String fullQualifiedId, String name) {
		super(name);
		this.fullQualifiedId = fullQualifiedId;
	}

	public String getFullQualifiedId() {
		return fullQualifiedId;
	}
}
