/*
 * Stand-in for the maker's EMF.Edit item providers: an adapter factory for one model package whose
 * adapters give the label of an object.
 */
package fr.brisalor.n4ds.structure.provider;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.edit.provider.IItemLabelProvider;

public abstract class LabelItemProviderAdapterFactory extends AdapterFactoryImpl {

	private final EClass modelClass;

	protected LabelItemProviderAdapterFactory(EClass modelClass) {
		this.modelClass = modelClass;
	}

	protected abstract String getText(Object object);

	@Override
	public boolean isFactoryForType(Object type) {
		return type == modelClass.getEPackage() || type == IItemLabelProvider.class;
	}

	@Override
	protected Adapter createAdapter(Notifier target) {
		return new LabelProvider();
	}

	private class LabelProvider extends AdapterImpl implements IItemLabelProvider {

		@Override
		public String getText(Object object) {
			return LabelItemProviderAdapterFactory.this.getText(object);
		}

		@Override
		public Object getImage(Object object) {
			return null;
		}

		@Override
		public boolean isAdapterForType(Object type) {
			return type == IItemLabelProvider.class;
		}
	}
}
