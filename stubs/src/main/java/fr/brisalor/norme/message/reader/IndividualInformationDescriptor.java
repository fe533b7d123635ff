/* Stand-in for the maker's individual descriptor: an individual sub-group and its field values. */
package fr.brisalor.norme.message.reader;

import fr.brisalor.norme.common.validation.ISousGroupe;

import java.util.Map;

public class IndividualInformationDescriptor {

	private final ISousGroupe subgroup;

	private final Map<String, String> categoryFullQualifiedIdToValueMap;

	public IndividualInformationDescriptor(ISousGroupe subgroup, Map<String, String> categoryFullQualifiedIdToValueMap) {
		this.subgroup = subgroup;
		this.categoryFullQualifiedIdToValueMap = categoryFullQualifiedIdToValueMap;
	}

	public ISousGroupe getSubgroup() {
		return subgroup;
	}

	public Map<String, String> getCategoryFullQualifiedIdToValueMap() {
		return categoryFullQualifiedIdToValueMap;
	}
}
