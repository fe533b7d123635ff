package fr.brisalor.autocontrole.helpers;

import fr.brisalor.norme.common.validation.IBundleIndex;
import fr.brisalor.norme.common.validation.IRubrique;
import fr.brisalor.norme.common.validation.ISousGroupe;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

public class MessageHelper {

	/**
	 * Return the first IRubrique or ISousGroupe in the given subgroup whose line
	 * (first line for a subgroup) is the one we are looking for
	 * 
	 * @param subGroup
	 *            The subgroup in which we are looking
	 * @param line
	 *            The line we are looking for
	 * @return The element which has the line we are looking for, null otherwise
	 */
	public static EObject getEltFromMessage(ISousGroupe subGroup, int line) {
		int currentLine;
		// Walks the subgroup's contents depth-first, excluding the subgroup itself. The first
		// match in that order is returned.
		for (TreeIterator<EObject> treeIterator = subGroup.eAllContents(); treeIterator.hasNext();) {
			EObject currentEObj = treeIterator.next();
			// -1 marks elements that are neither a rubrique nor a subgroup, so they match only a
			// request for line -1.
			currentLine = -1;
			if (currentEObj instanceof IRubrique) {
				currentLine = ((IRubrique) currentEObj).getLine();
			} else if (currentEObj instanceof ISousGroupe) {
				currentLine = ((ISousGroupe) currentEObj).getFirstLine();
			}
			if (line == currentLine) {
				return currentEObj;
			}
		}
		return null;
	}

	/**
	 * Renvoie l'identifiant d'un element du bundle à partir de l'identifiant xml de
	 * cet élément
	 * 
	 * @param element
	 *            L'element du bundle
	 * @return Son identifiant qualifié
	 */
	public static String getFullQualifedId(Object element) {
		IBundleIndex bundleIndex = BundleHelper.instance.getBundleLoader().getBundleIndex();
		// The runtime class's simple name is used as the XML tag. Classes whose name is neither a
		// category nor a subgroup tag give null.
		String simpleName = element.getClass().getSimpleName();
		if (bundleIndex.isCategoryTag(simpleName) || bundleIndex.isSubgroupTag(simpleName)) {
			return bundleIndex.getFullQualifiedIdFromXmlTag(simpleName);
		}
		return null;
	}

	/**
	 * Renvoie le message du bundle
	 * 
	 * @return le message
	 */
	public static Object getBundleMessage() {
		// Always the first message of the bundle. A bundle without messages throws
		// IndexOutOfBoundsException.
		return BundleHelper.instance.getBundle().getMessages().get(0);
	}

}
