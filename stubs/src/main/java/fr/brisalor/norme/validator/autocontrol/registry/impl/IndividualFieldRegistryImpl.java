/* Stand-in for the maker's individual field registry. */
package fr.brisalor.norme.validator.autocontrol.registry.impl;

import fr.brisalor.norme.validator.autocontrol.registry.IIndividualFieldRegistry;

public class IndividualFieldRegistryImpl implements IIndividualFieldRegistry {

	private final String label;

	private final String firstRubiqueFullQualifiedId;

	private final String secondRubiqueFullQualifiedId;

	public IndividualFieldRegistryImpl(String label, String firstRubiqueFullQualifiedId, String secondRubiqueFullQualifiedId) {
		this.label = label;
		this.firstRubiqueFullQualifiedId = firstRubiqueFullQualifiedId;
		this.secondRubiqueFullQualifiedId = secondRubiqueFullQualifiedId;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public String getFirstRubiqueFullQualifiedId() {
		return firstRubiqueFullQualifiedId;
	}

	@Override
	public String getSecondRubiqueFullQualifiedId() {
		return secondRubiqueFullQualifiedId;
	}
}
