/* Stand-in for the maker's item providers of the rules model: labels "derived id : description". */
package fr.brisalor.n4ds.rules.provider;

import fr.brisalor.n4ds.rules.Rule;
import fr.brisalor.n4ds.structure.provider.LabelItemProviderAdapterFactory;

public class RulesItemProviderAdapterFactoryDev extends LabelItemProviderAdapterFactory {

	public RulesItemProviderAdapterFactoryDev() {
		super(Rule.RULES);
	}

	@Override
	protected String getText(Object object) {
		Rule rule = (Rule) object;
		return rule.getDerivedId() + " : " + rule.getDescription();
	}
}
