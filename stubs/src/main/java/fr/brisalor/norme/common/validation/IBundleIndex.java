/* Stand-in for the maker's index of a norm by XML tag (an id with its dots turned to '_'). */
package fr.brisalor.norme.common.validation;

public interface IBundleIndex {

	String getFullQualifiedIdFromXmlTag(String tag);

	boolean isCategoryTag(String tag);

	boolean isSubgroupTag(String tag);
}
