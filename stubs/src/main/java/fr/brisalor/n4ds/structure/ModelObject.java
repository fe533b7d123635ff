/*
 * Stand-in for the base of the maker's EMF norm model (not served anywhere): containment is kept
 * in plain fields, so that eContents(), eContainer(), eAllContents() and prune() walk it.
 */
package fr.brisalor.n4ds.structure;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public abstract class ModelObject extends MinimalEObjectImpl.Container {

	/** The class of the structure model, whose package the item provider factories are for. */
	public static final EClass STRUCTURE = newEClass("structure");

	private final EClass eClass;

	private final EList<EObject> contents = new BasicEList<EObject>();

	private ModelObject container;

	protected ModelObject() {
		this(EcorePackage.Literals.EOBJECT);
	}

	protected ModelObject(EClass eClass) {
		this.eClass = eClass;
	}

	/** A class alone in a package of its own, so that adapter factories can tell models apart. */
	public static EClass newEClass(String name) {
		EPackage ePackage = EcoreFactory.eINSTANCE.createEPackage();
		ePackage.setName(name);
		ePackage.setNsURI("urn:n4ds:" + name);
		EClass result = EcoreFactory.eINSTANCE.createEClass();
		result.setName(name);
		ePackage.getEClassifiers().add(result);
		return result;
	}

	/** Makes this object the container of the child, which is returned. */
	public <T extends ModelObject> T add(T child) {
		((ModelObject) child).container = this;
		contents.add(child);
		return child;
	}

	/** The contained objects of one type, in order. */
	protected <T> EList<T> children(Class<T> type) {
		EList<T> result = new BasicEList<T>();
		for (EObject child : contents) {
			if (type.isInstance(child)) {
				result.add(type.cast(child));
			}
		}
		return result;
	}

	@Override
	protected EClass eStaticClass() {
		return eClass;
	}

	@Override
	public EList<EObject> eContents() {
		return ECollections.unmodifiableEList(contents);
	}

	@Override
	public EObject eContainer() {
		return container;
	}
}
