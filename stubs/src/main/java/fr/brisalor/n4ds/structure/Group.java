/* Stand-in for the maker's norm model: a group, which contains the top sub-groups. */
package fr.brisalor.n4ds.structure;

public class Group extends IdQualifiedElement {

	private final String description;

	public Group(String fullQualifiedId, String name, String description) {
		super(fullQualifiedId, name);
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
