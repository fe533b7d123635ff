/* Stand-in for the maker's message model: a rubric instance of a message, with its line. */
package fr.brisalor.norme.common.validation;

import org.eclipse.emf.ecore.EObject;

public interface IRubrique<T> extends EObject {

	int getLine();

	String getValueAsString();
}
