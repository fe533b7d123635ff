/*
 * Builds a lookup from XML tag names to the full qualified ids of a standard's message elements,
 * filled once when the index is constructed and then only read through tag queries.
 */
package fr.brisalor.autocontrole.models;

import fr.brisalor.saturne.IdQualifiedElement;
import fr.brisalor.saturne.Standard;
import fr.brisalor.saturne.validator.conversion.xml.XMLUtil;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

public class StandardIndex {
	/**
	 * Held per instance, so each StandardIndex answers from its own standard.
	 */
	private Map<String, String> xmlTag2QualifiedId;

	public StandardIndex(Standard standard) {
		initializeMap(standard);
	}

	public String getFullQualifiedIdFromXmlTag(String xmlTag) {
		// Gives null for a tag that no element of the standard produced.
		return xmlTag2QualifiedId.get(xmlTag);
	}

	private void initializeMap(Standard theStandard) {
		xmlTag2QualifiedId = new HashMap<String, String>();
		for (TreeIterator<EObject> iterator = theStandard.getMessage().eAllContents(); iterator.hasNext(); ) {
			EObject eObject = iterator.next();
			if (eObject instanceof IdQualifiedElement) {
				String id = ((IdQualifiedElement)eObject).getFullQualifiedId();
				// When two elements yield the same tag name, the one visited later replaces the
				// earlier id.
				xmlTag2QualifiedId.put(XMLUtil.getTagNameFromQualifiedId(id), id);
			}
		}
		// eAllContents visits descendants only, so the message itself is added separately here.
		xmlTag2QualifiedId.put(XMLUtil.getTagNameFromQualifiedId(theStandard.getMessage().getFullQualifiedId()), theStandard.getMessage().getFullQualifiedId());
	}
}
