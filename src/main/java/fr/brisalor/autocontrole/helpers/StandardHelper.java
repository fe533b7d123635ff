package fr.brisalor.autocontrole.helpers;

import fr.brisalor.autocontrole.IMessageUIDescriptor;
import fr.brisalor.autocontrole.INormSelector;
import fr.brisalor.autocontrole.INormSerializerFactory;
import fr.brisalor.saturne.api.model.access.DeclarationDescription;
import fr.brisalor.saturne.api.model.access.FieldDescription;
import fr.brisalor.saturne.api.model.access.StandardAccessor;
import fr.brisalor.saturne.api.model.access.StandardDescription;
import fr.brisalor.saturne.validator.api.AbstractKBDescriptor;
import fr.brisalor.saturne.validator.registry.NormRegistryException;

import java.net.URL;

/**
 * Accès à la norme sélectionnée, à travers son sélecteur de norme.
 * Initialise la partie basse (saturne-validator).
 */
public class StandardHelper {

	/** Unique instance (déclarée comme telle). */
	private static StandardHelper instance;
	
	/** Sélecteur déclaré par le bundle. */
	INormSelector normSelector;
	/** Norm descriptor. */
	private AbstractKBDescriptor normDescriptor;
	/** Message descriptor. */
	private IMessageUIDescriptor messageDescriptor;
	/** Sérialiseur des rapports. */
	private INormSerializerFactory serializerFactory;

	/** Accès au label de l'application. */
	private String applicationLabel;
	/** Icon de l'application. */
	private URL application16x16IconURL;
	/** Icon de l'application. */
	private URL application64x64IconURL;
	/** Documentation accessible. */
	private URL applicationUserDocumentationURL;


	/** Constructeur privé. Création d'instance par fabrique. 
	 * @param normSelectorArg Selecteur de norme pour la lecture d'un fichier message technique*/
	private StandardHelper(final INormSelector normSelectorArg) {
		this.normSelector = normSelectorArg;
	}

	/**
	 * @param normSelector
	 *            norm selector
	 * @return la nouvelle instance
	 */
	public static StandardHelper createNewStandardHelper(final INormSelector normSelector) {

		// Each call replaces the static instance. References obtained earlier keep the previous
		// selector.
		StandardHelper standardHelper = new StandardHelper(normSelector);
		//Singleton-like
		setInstance(standardHelper);
		
		return standardHelper;
	}

	/**
	 * Création instances d'accès aux classes provider, pour l'utilisation de l'api de controle de saturne.
	 * @throws NormRegistryException
	 *             exceptions de chargement
	 */
	public void initializeClasses() throws NormRegistryException {
		
		// Until this runs, the descriptor and factory getters return null. If a later call throws
		// NormRegistryException, the fields assigned before it keep their new values.
		this.messageDescriptor = this.normSelector.getMessageUIDescriptor();
		this.normDescriptor = this.normSelector.getNormDescriptor();
		this.serializerFactory = this.normSelector.getSerializerFactory();
	}

	/**
	 * @return INorm Selector, déclaré dans la plateforme.
	 */
	public INormSelector getNormSelector() {
		return this.normSelector;
	}

	
	/**
	 * @return descripteur de la norme, accédée par la déclaration du bundle sélectionnée.
	 */
	public AbstractKBDescriptor getNormDescriptor() {
		return this.normDescriptor;
	}
	
	/**
	 * @return descripteur d'un message de la norme, accédée par la déclaration du bundle sélectionnée.
	 */
	public IMessageUIDescriptor getMessageDescriptor() {
		return this.messageDescriptor;
	}

	/**
	 * @return description du standard de la norme
	 */
	public StandardDescription getStandard() {
		return getStandardAccessor().getStandardDescription();
	}
	
	/**
	 * idem @link getStandard, mais accès d'API.
	 * @return StandardAccessor.
	 */
	public StandardAccessor getStandardAccessor() {
		// Throws NullPointerException if initializeClasses has not run yet.
		return getNormDescriptor().getStandardAccessor();
	}

	/**@return la fabrique de sérialiseurs associée à la norme, accédée par la déclaration du bundle sélectionnée.
	 */
	public INormSerializerFactory getSerializerFactory() {
		return this.serializerFactory; 
	}

	/**
	 * Résolution d'information du produit Saturne, à travers le bundle spécifique.
	 * @return label du type  de produit
	 */
	public String getApplicationLabel() {
		// Lazy cache: a non-null label is kept for the helper's lifetime, while a null result is
		// requested again on the next call.
		if (this.applicationLabel == null) {
			this.applicationLabel = this.normSelector.getApplicationLabel();
		}

		return this.applicationLabel;
	}

	/**
	 * Résolution d'information du produit Saturne, à travers le bundle spécifique.
	 * @return URL de l'image du produit
	 */
	public URL getApplicationIcon16URL() {
		// Same caching rule as the label: only a non-null URL is cached.
		if (this.application16x16IconURL == null) {
			this.application16x16IconURL = this.normSelector.getApplicationIcon16x16URL();
		}

		return this.application16x16IconURL;
	}

	/**
	 * Résolution d'information du produit Saturne, à travers le bundle spécifique.
	 * @return object URL direction de l'image
	 */
	public URL getApplicationIcon64URL() {
		if (this.application64x64IconURL == null) {
			this.application64x64IconURL = this.normSelector.getApplicationIcon64x64URL();
		}

		return this.application64x64IconURL;
	}

	/**
	 * Résolution de la documentation du produit Saturne, à travers le bundle spécifique.
	 * @return objet URL direction de la documentation.
	 */
	public URL getApplicationUserDocumentationURL() {
		if (this.applicationUserDocumentationURL == null) {
			this.applicationUserDocumentationURL = this.normSelector.getApplicationUserDocumentationURL();
		}

		return this.applicationUserDocumentationURL;
	}

	/**
	 * @return Version et révision du standard retenu.
	 */
	public String getStandardVersion() {
		// For example, version "1" and revision "4" give "1 Révision : 4".
		return this.getStandard().getVersion() +" Révision : "+this.getStandard().getRevision();
	}
	
	/**
	 * "Localisateur" de champ par description FullQualifiedId.
	 * 
	 * @param fullQualifedIdTarget : rubrique (FULL paramètre id) cherchée
	 * @param nature nature du contexte dans lequel le champ est cherché
	 * @return une rubrique, ou null. 
	 */
	public Object getNormeElt(final String fullQualifedIdTarget, final String nature) {

		Object resultElt = null;
		FieldDescription field = 
				this.getStandardAccessor().getFieldDescription(fullQualifedIdTarget);
				
		// Champ cherché dans le contexte d'une nature de déclaration
		if (nature != null && !"".equals(nature) && field != null) {
			// Parcours des déclarations du standard
			for (DeclarationDescription decl : getStandard().getDeclarations()) {
				// Déclaration correspondant à la nature
				if (decl.getName().equals(nature)) {
					// No break: later matches assign the same field, so the result is unchanged.
					resultElt = field;					
				}
			}
			
			return resultElt;

		}
			
		// Champ sans nature
		if (field != null) {
			resultElt = field;
		}

		return resultElt;

	}

	/** @return Instance statiquement déclarée. */
	public static StandardHelper getInstance() {
		// Null until createNewStandardHelper or setInstance has been called.
		return instance;
	}

	/** Public setter of the singleton.
	 * @param instanceParam Unique instance (Singleton-like).
	 */
	public static void setInstance(final StandardHelper instanceParam) {
		// Plain static field: the new instance is seen by every later getInstance caller.
		instance = instanceParam;
	}


}
