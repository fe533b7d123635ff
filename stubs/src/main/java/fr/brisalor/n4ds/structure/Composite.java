/*
 * Stand-in for the maker's norm model: a component on a sub-group or a group, which contains its
 * child components and the declarations.
 */
package fr.brisalor.n4ds.structure;

public class Composite extends Component {

	public Composite(IdQualifiedElement target) {
		super(target);
	}
}
