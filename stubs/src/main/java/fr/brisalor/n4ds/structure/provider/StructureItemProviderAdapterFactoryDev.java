/* Stand-in for the maker's item providers of the structure model: labels "id name". */
package fr.brisalor.n4ds.structure.provider;

import fr.brisalor.n4ds.structure.Component;
import fr.brisalor.n4ds.structure.IdQualifiedElement;
import fr.brisalor.n4ds.structure.ModelObject;
import fr.brisalor.n4ds.structure.NamedElement;

public class StructureItemProviderAdapterFactoryDev extends LabelItemProviderAdapterFactory {

	public StructureItemProviderAdapterFactoryDev() {
		super(ModelObject.STRUCTURE);
	}

	@Override
	protected String getText(Object object) {
		Object element = object instanceof Component ? ((Component) object).getTarget() : object;
		if (element instanceof IdQualifiedElement) {
			return ((IdQualifiedElement) element).getFullQualifiedId() + " " + ((NamedElement) element).getName();
		}
		return element instanceof NamedElement ? ((NamedElement) element).getName() : "";
	}
}
