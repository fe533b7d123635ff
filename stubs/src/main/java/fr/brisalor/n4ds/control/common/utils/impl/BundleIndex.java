/* Stand-in for the maker's norm index: the sub-groups and categories of a norm by XML tag. */
package fr.brisalor.n4ds.control.common.utils.impl;

import fr.brisalor.n4ds.structure.Category;
import fr.brisalor.n4ds.structure.IdQualifiedElement;
import fr.brisalor.n4ds.structure.SubGroup;
import fr.brisalor.norme.common.validation.IBundleIndex;

import java.util.HashMap;
import java.util.Map;

public class BundleIndex implements IBundleIndex {

	private final Map<String, IdQualifiedElement> elementsByTag = new HashMap<String, IdQualifiedElement>();

	public static String toXmlTag(String fullQualifiedId) {
		return fullQualifiedId.replace('.', '_');
	}

	public void add(IdQualifiedElement element) {
		elementsByTag.put(toXmlTag(element.getFullQualifiedId()), element);
	}

	/** The sub-group or category of this id, or null. */
	public IdQualifiedElement getElement(String fullQualifiedId) {
		return elementsByTag.get(toXmlTag(fullQualifiedId));
	}

	/** The sub-group or category of this XML tag, or null. */
	public IdQualifiedElement getElementOfTag(String tag) {
		return elementsByTag.get(tag);
	}

	@Override
	public String getFullQualifiedIdFromXmlTag(String tag) {
		IdQualifiedElement element = elementsByTag.get(tag);
		return element == null ? null : element.getFullQualifiedId();
	}

	@Override
	public boolean isCategoryTag(String tag) {
		return elementsByTag.get(tag) instanceof Category;
	}

	@Override
	public boolean isSubgroupTag(String tag) {
		return elementsByTag.get(tag) instanceof SubGroup;
	}
}
