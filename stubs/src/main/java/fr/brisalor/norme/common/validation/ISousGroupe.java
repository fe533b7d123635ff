/* Stand-in for the maker's message model: a sub-group instance of a message. */
package fr.brisalor.norme.common.validation;

import org.eclipse.emf.ecore.EObject;

public interface ISousGroupe extends EObject {

	int getFirstLine();
}
