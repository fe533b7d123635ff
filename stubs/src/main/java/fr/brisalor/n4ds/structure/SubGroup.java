/*
 * Stand-in for the maker's norm model: a sub-group, which contains its categories and its child
 * sub-groups. A declaration sub-group names the category whose value is the declaration nature.
 */
package fr.brisalor.n4ds.structure;

public class SubGroup extends IdQualifiedElement {

	private final String description;

	private final String natureCategoryId;

	public SubGroup(String fullQualifiedId, String name, String description, String natureCategoryId) {
		super(fullQualifiedId, name);
		this.description = description;
		this.natureCategoryId = natureCategoryId;
	}

	public String getDescription() {
		return description;
	}

	public boolean isDeclarationSubGroup() {
		return natureCategoryId != null;
	}

	public String getNatureCategoryId() {
		return natureCategoryId;
	}
}
