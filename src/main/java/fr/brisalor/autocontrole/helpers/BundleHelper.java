package fr.brisalor.autocontrole.helpers;

import fr.brisalor.autocontrole.IMessageUIDescriptor;
import fr.brisalor.autocontrole.INormSelector;
import fr.brisalor.autocontrole.INormSerializerFactory;
import fr.brisalor.n4ds.control.common.utils.BundleLoader;
import fr.brisalor.n4ds.structure.Bundle;
import fr.brisalor.n4ds.structure.Component;
import fr.brisalor.n4ds.structure.Composite;
import fr.brisalor.n4ds.structure.Declaration;
import fr.brisalor.n4ds.structure.Element;
import fr.brisalor.n4ds.structure.Message;
import fr.brisalor.n4ds.structure.SubGroup;
import fr.brisalor.n4ds.structure.util.NamedElementUtil;
import fr.brisalor.norme.common.validation.CoveringMessage;
import fr.brisalor.norme.common.validation.INormeDescriptor;
import fr.brisalor.norme.validator.registry.NormRegistryException;

import java.net.URL;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

/**
 * Cette classe fournie un ensemble de fonctionnalités qui sont en rélation avec un bundle
 */
public class BundleHelper {

	/**
	 * Set by the most recently constructed BundleHelper. MessageHelper and IndividualHelper read
	 * it, so an instance must exist before they run.
	 */
	public static BundleHelper instance = null;
	/**
	 * Le selecteur de norme
	 */
	INormSelector normSelector;

	/**
	 * Le descripteur de la norme
	 */
	private INormeDescriptor normDescriptor;

	/**
	 * le descripteur de la vue sous le conteneur "Message"
	 */
	private IMessageUIDescriptor messageDescriptor;

	/**
	 * la fabrique de sérialisateur
	 */
	private INormSerializerFactory serializerFactory;

	/**
	 * Le label de l'application
	 */
	private String applicationLabel;

	/**
	 * L'url de l'icone de taille inférieur
	 */
	private URL application16x16IconURL;

	/**
	 * L'url de l'icone de taille supérieur
	 */
	private URL application64x64IconURL;

	/**
	 * L'url de la documentation utilisateur
	 */
	private URL applicationUserDocumentationURL;

	/**
	 * Une instance de cette classe
	 * 
	 * @param normSelector
	 *            La norme selectionnée
	 */
	public BundleHelper(INormSelector normSelector) {
		this.normSelector = normSelector;
		// Each new instance replaces the shared one.
		instance = this;
	}

	/**
	 * Récupère les descripteurs et la fabrique de sérialisateur auprès du selecteur de norme
	 */
	public void initializeClasses() throws NormRegistryException {
		// Must run before the descriptor and factory getters are used. Until then they return
		// null, and getBundle, getBundleLoader and getCoveringMessage throw NullPointerException.
		messageDescriptor = normSelector.getMessageUIDescriptor();
		normDescriptor = normSelector.getNormDescriptor();
		serializerFactory = normSelector.getSerializerFactory();
	}

	public INormSelector getNormSelector() {
		return normSelector;
	}

	/**
	 * @return Le descripteur de norme
	 */
	public INormeDescriptor getNormDescriptor() {
		return normDescriptor;
	}

	public IMessageUIDescriptor getMessageDescriptor() {
		return messageDescriptor;
	}

	/**
	 * @return Le bundle de la norme
	 */
	public Bundle getBundle() {
		return getBundleLoader().getBundle();
	}

	/**
	 * @return Une instance du message courvant
	 */
	public CoveringMessage getCoveringMessage() {
		return getNormDescriptor().getCoveringMessage();
	}

	/**
	 * @return Le bundle loader de la norme
	 */
	public BundleLoader getBundleLoader() {
		return getNormDescriptor().getBundleLoader();
	}

	/**
	 * @return La fabrique de sérialisateur
	 */
	public INormSerializerFactory getSerializerFactory() {
		return serializerFactory;
	}

	/**
	 * @return Le label de l'application
	 */
	public String getApplicationLabel() {
		// Fetched lazily from the selector. A null result is fetched again on the next call.
		if (applicationLabel == null) {
			applicationLabel = normSelector.getApplicationLabel();
		}
		return applicationLabel;
	}

	public URL getApplicationIcon16URL() {
		if (application16x16IconURL == null) {
			application16x16IconURL = normSelector.getApplicationIcon16x16URL();
		}
		return application16x16IconURL;
	}

	public URL getApplicationIcon64URL() {
		if (application64x64IconURL == null) {
			application64x64IconURL = normSelector.getApplicationIcon64x64URL();
		}
		return application64x64IconURL;
	}

	public URL getApplicationUserDocumentationURL() {
		if (applicationUserDocumentationURL == null) {
			applicationUserDocumentationURL = normSelector.getApplicationUserDocumentationURL();
		}
		return applicationUserDocumentationURL;
	}

	/**
	 * @return La version du bundle et sa revision
	 */
	public String getBundleVersion() {
		// For example, version V and revision R give "V Révision : R".
		return getBundle().getVersion() + " Révision : " + getBundle().getRevision();
	}

	/**
	 * Renvoie les composites enfants de l'objet
	 * 
	 * @param object l'object parent
	 * @return les composites
	 */
	public Object[] getCompositeArrayObject(Object object) {
		// A Message yields a new array of its child composites, any other Element an empty array,
		// and anything else null.
		if (object instanceof Message) {
			Message message = (Message) object;
			EList<Composite> composites = message.getChildrenComposites();
			Object[] result = new Object[composites.size()];
			for (int i = 0; i < composites.size(); i++) {
				result[i] = composites.get(i);
			}
			return result;
		} else if (object instanceof Element) {
			Object[] result = new Object[0];
			return result;
		}
		return null;
	}

	/**
	 * Renvoie l'élément de la norme
	 * 
	 * @param fullQualifedIdTarget l'identifiant de l'élément
	 * @param nature la nature de la déclaration à parcourir, null pour ignorer les déclarations
	 * @return l'élément
	 */
	public EObject getNormeElt(String fullQualifedIdTarget, String nature) {
		// Only the first message of the bundle is searched, and only its children whose target is
		// a SubGroup. A bundle without messages throws IndexOutOfBoundsException.
		for (Component component : getBundle().getMessages().get(0).getChildren()) {
			if (component.getTarget() instanceof SubGroup) {
				for (TreeIterator<EObject> treeIterator = component.eAllContents(); treeIterator.hasNext();) {
					EObject currentEObj = treeIterator.next();
					// With a nature, only declarations whose "_"-normalized name equals it are
					// descended. With null, every declaration subtree is pruned. Declarations
					// themselves are never tested as targets.
					if (currentEObj instanceof Declaration && nature != null) {
						Declaration declaration = (Declaration) currentEObj;
						if (!nature.equals(NamedElementUtil.getNormalizedName(declaration, "_"))) {
							treeIterator.prune();
						}
					} else if (currentEObj instanceof Declaration && nature == null) {
						treeIterator.prune();
					} else {
						if (isTargetElement(currentEObj, fullQualifedIdTarget)) {
							return currentEObj;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Renvoie le premier élément de la norme, à partir de l'idQualifier
	 * 
	 * @param bundle
	 * @param fullQualifedIdTarget
	 * @return
	 */
	public EObject getFirstNormeElt(Bundle bundle, String fullQualifedIdTarget) {
		// Same walk as getNormeElt but without declaration filtering, so the first match anywhere
		// in the tree wins.
		if (bundle == null){
			return null;
		}
		for (Component component : bundle.getMessages().get(0).getChildren()) {
			if (component.getTarget() instanceof SubGroup) {
				for (TreeIterator<EObject> treeIterator = component.eAllContents(); treeIterator.hasNext();) {
					EObject currentEObj = treeIterator.next();
					if (isTargetElement(currentEObj, fullQualifedIdTarget)) {
						return currentEObj;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Check is the given EObject is the one we are interested in
	 * 
	 * @param eObj
	 *            The object we want to check
	 * @param fullQualifedIdTarget
	 *            The full qualified id we are interested in
	 * @return True if the given EObject is the one we want, False otherwise
	 */
	private boolean isTargetElement(EObject eObj, String fullQualifedIdTarget) {
		// Only Components can match, compared on their target's full qualified id.
		if (fullQualifedIdTarget != null && eObj instanceof Component
				&& fullQualifedIdTarget.equals(((Component) eObj).getTarget().getFullQualifiedId())) {
			return true;
		}
		return false;
	}

}
