/* Stand-in for the maker's norm model: a component on a category or a data type. */
package fr.brisalor.n4ds.structure;

public class Element extends Component {

	public Element(IdQualifiedElement target) {
		super(target);
	}
}
