/* Stand-in for the maker's norm model: the composition of a message, made of components. */
package fr.brisalor.n4ds.structure;

import org.eclipse.emf.common.util.EList;

public class Message extends NamedElement {

	public Message(String name) {
		super(name);
	}

	public EList<Component> getChildren() {
		return children(Component.class);
	}

	public EList<Composite> getChildrenComposites() {
		return children(Composite.class);
	}
}
