/* Stand-in for the maker's individual registry: the sub-group of an individual and its fields. */
package fr.brisalor.norme.validator.autocontrol.registry;

import java.util.List;

public class IndividualRegistry {

	private final String individualFullQualifiedID;

	private final String individualLabel;

	private final List<IIndividualFieldRegistry> individualFieldsList;

	public IndividualRegistry(String individualFullQualifiedID, String individualLabel,
			List<IIndividualFieldRegistry> individualFieldsList) {
		this.individualFullQualifiedID = individualFullQualifiedID;
		this.individualLabel = individualLabel;
		this.individualFieldsList = individualFieldsList;
	}

	public String getIndividualFullQualifiedID() {
		return individualFullQualifiedID;
	}

	public String getIndividualLabel() {
		return individualLabel;
	}

	public List<IIndividualFieldRegistry> getIndividualFieldsList() {
		return individualFieldsList;
	}
}
