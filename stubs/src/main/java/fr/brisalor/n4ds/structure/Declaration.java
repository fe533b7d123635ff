/*
 * Stand-in for the maker's norm model: a declaration nature. In the composition it contains the
 * components that apply to this nature only.
 */
package fr.brisalor.n4ds.structure;

public class Declaration extends NamedElement {

	private final String nature;

	private final SubGroup subgroup;

	public Declaration(String nature, String name, SubGroup subgroup) {
		super(name);
		this.nature = nature;
		this.subgroup = subgroup;
	}

	/** The value of the nature category that selects this declaration. */
	public String getNature() {
		return nature;
	}

	public SubGroup getSubgroup() {
		return subgroup;
	}
}
