/*
 * Selects one norm among those registered and serves everything derived from it: its validation
 * and autocontrol extensions, a serializer factory keyed by content type, the individual UI
 * descriptor, labels, and icon and documentation URLs. setSelectedNorm must succeed before the
 * other getters are used, because it loads the two extensions they read. Most derived values are
 * built lazily on first request and cached in fields. Each new call to setSelectedNorm clears
 * these fields, so they are rebuilt for the new norm.
 */
package fr.brisalor.autocontrole.normselector;

import fr.brisalor.autocontrole.Activator;
import fr.brisalor.autocontrole.IMessageUIDescriptor;
import fr.brisalor.autocontrole.INormSelector;
import fr.brisalor.autocontrole.INormSerializer;
import fr.brisalor.autocontrole.INormSerializerFactory;
import fr.brisalor.autocontrole.exception.AutoCtrlException;
import fr.brisalor.autocontrole.exception.ExceptionKind;
import fr.brisalor.autocontrole.helpers.NormSerializerImpl;
import fr.brisalor.norme.common.validation.INormeDescriptor;
import fr.brisalor.norme.validator.autocontrol.registry.INormAutocontrolExtensionRegistry;
import fr.brisalor.norme.validator.autocontrol.registry.INormAutocontrolRegistryHandler;
import fr.brisalor.norme.validator.autocontrol.registry.impl.NormAutocontrolRegistryHandlerImpl;
import fr.brisalor.norme.validator.registry.INormExtensionRegistry;
import fr.brisalor.norme.validator.registry.INormRegistryHandler;
import fr.brisalor.norme.validator.registry.INormSerializerRegistry;
import fr.brisalor.norme.validator.registry.NormRegistryException;
import fr.brisalor.norme.validator.registry.norm.impl.NormRegistryHandlerImpl;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/**
 * Implémentation de {@link INormSelector}
 */
public class NormSelectorImpl implements INormSelector {

    /**
     * Both handlers are created with the selector and queried on every call. The norm identifiers
     * and validation extensions come from normRegistryHandler, and the autocontrol-specific
     * extension comes from autocontrolRegistryHandler.
     */
    private INormAutocontrolRegistryHandler autocontrolRegistryHandler = new NormAutocontrolRegistryHandlerImpl();

    private INormRegistryHandler normRegistryHandler = new NormRegistryHandlerImpl();

    /**
     * L'extension contenant les données spécifiques à
     * l'autocontrole pour la norme choisie par
     * l'utilisateur.
     * 
     * Une fois chargée par une invocation de
     * setSelectedNorm, sera fixée (changera pas)
     * jusqu'à un changement de norme suite à une
     * invocation de setSelectedNorm.
     */
    private INormAutocontrolExtensionRegistry normAutocontrolExtension;

    /**
     * L'extension contenant les données relative
     * à la norme choisie par l'utilisateur.
     *
     * Une fois chargées par une invocation de
     * setSelectedNorm, seront fixées (ne changeront pas)
     * jusqu'à un changement de norme suite à une
     * invocation de setSelectedNorm.
     */
    private INormExtensionRegistry normValidationExtension;

    /**
     * Le descripteur de la norme choisie par
     * l'utilisateur.
     */
    private INormeDescriptor normDescriptor;

    /**
     * Les serializers (format de sortie) possible
     * pour l'utilisateur, suite à son choix de
     * norme (la norme conditionne les serializers).
     *
     * Une fois chargés, seront fixés (ne changeront pas)
     * jusqu'à un changement de norme suite à une
     * invocation de setSelectedNorm.
     */
    private INormSerializerFactory serializerFactory;

    /**
     * Configuration spécifique de l'UI
     */
    private IMessageUIDescriptor messageUIDescriptor;

    /**
     * Norme choisie par l'utilisateur, et donc
     * actuellement utilisée.
     */
    private String selectedNormId;

    /**
     * Permet de stocker une fois par norme sélectionnée une url de l'image de l'icone de l'application autocontrole.
     */
    private URL autocontrol16x16IconURL;

    /**
     * Permet de stocker une fois par norme sélectionnée une url de l'image de l'icone de l'application autocontrole.
     */
    private URL autocontrol64x64IconURL;

    /**
     * Permet de stocker une fois par norme sélectionnée une url de la page d'accueil de la documentation utilisateur.
     */
    private URL autocontrolUserDocumentationURL;

    /*
     * (non-Javadoc)
     *
     * @see fr.brisalor.autocontrole.INormSelector#getNormIds()
     */
    @Override
    public Set<String> getNormIds() {
        // Returns the registry's identifiers directly; setSelectedNorm accepts only members of
        // this set.
        return this.normRegistryHandler.getNormIdentifiers();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * fr.brisalor.autocontrole.INormSelector#getSerializerFactory()
     */
    @Override
    public INormSerializerFactory getSerializerFactory() throws NormRegistryException {
        // Built once per selection. The map is keyed by content type, so when two registered
        // serializers share a content type only the later one is kept. A selected norm is
        // required, since normValidationExtension is read without a null check.
        if (this.serializerFactory == null) {
            final Map<String, INormSerializer> contentTypeToReportSerializerMap = new HashMap<String, INormSerializer>();
            for (INormSerializerRegistry iNormSerializerGlobalParameter : this.normValidationExtension
                    .getNormSerializerRegistry()) {
                contentTypeToReportSerializerMap.put(
                        iNormSerializerGlobalParameter.getContentType(),
                        new NormSerializerImpl(iNormSerializerGlobalParameter.getLabel(),
                                iNormSerializerGlobalParameter
                                        .getContentType(),
                                iNormSerializerGlobalParameter.getExtension(),
                                iNormSerializerGlobalParameter
                                        .getNewIReportSerializer()));
            }

            // Stays null when the norm has no autocontrol extension, and the factory then receives
            // no default content type.
            String defaultSerializer = null;
            if (this.normAutocontrolExtension != null) {
                defaultSerializer = this.normAutocontrolExtension
                        .getDefaultSerializerRegistry()
                        .getDefaultSerializerContentType();
            }
            this.serializerFactory = new SerializerFactoryImpl(contentTypeToReportSerializerMap, defaultSerializer);
        }

        return this.serializerFactory;
    }

    @Override
    public INormeDescriptor getNormDescriptor()
            throws NormRegistryException {
        // Not cached: each call asks the extension for a new descriptor and replaces the stored
        // one. Like getSerializerFactory, it needs a selected norm.
        this.normDescriptor = this.normValidationExtension.getNewINormDescriptor();

        return this.normDescriptor;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * fr.brisalor.autocontrole.INormSelector#getMessageUIDescriptor()
     */
    @Override
    public IMessageUIDescriptor getMessageUIDescriptor() {
        // Created lazily from the autocontrol extension's individual registry. Returns null while
        // no norm is selected or the selected norm has no autocontrol extension.
        if (this.messageUIDescriptor == null && this.normAutocontrolExtension != null) {
            this.messageUIDescriptor = new MessageUIDescriptorImpl(
                    this.normAutocontrolExtension.getIndividualRegistry()
                    .getIndividualFullQualifiedID(),
                    this.normAutocontrolExtension.getIndividualRegistry().getIndividualLabel(),
                    this.normAutocontrolExtension.getIndividualRegistry().getIndividualFieldsList());
        }
        return this.messageUIDescriptor;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.brisalor.autocontrole.INormSelector#setSelectedNorm(java.lang.String)
     */
    @Override
    public void setSelectedNorm(String normId) throws AutoCtrlException {
        // Reset des variables :
        this.normDescriptor = null;
        // Everything is cleared before any check, so a failed selection keeps nothing from the
        // previous norm. After a failure getCurrentNormIdUsed returns null, and the lazy getters
        // start from scratch after the next successful selection.
        this.messageUIDescriptor = null;
        this.serializerFactory =null;
        this.autocontrol16x16IconURL = null;
        this.autocontrol64x64IconURL = null;
        this.autocontrolUserDocumentationURL = null;
        this.normValidationExtension = null;
        this.normAutocontrolExtension = null;
        this.selectedNormId = null;

        // Checked after the reset, so an empty registry also drops the previous selection.
        if (isEmpty()) {
            throw new AutoCtrlException(ExceptionKind.ERROR_NO_NORMS_REGISTERED);
        }

        // The getters guard normAutocontrolExtension against null but use normValidationExtension
        // directly.
        if (this.normRegistryHandler.getNormIdentifiers().contains(normId)) {
        	this.selectedNormId = normId ;
        	this.normAutocontrolExtension = this.autocontrolRegistryHandler.getAutocontrolExtension(normId);
            this.normValidationExtension = this.normRegistryHandler.getNormExtension(normId);
        } else {
            if (normId == null) {
                normId = "no id provided";
            }
            // Lists every registered norm as a line break, its id, a dash and its label. With ids
            // A and B labelled LA and LB, the text is a line break, "A-LA", another line break,
            // then "B-LB".
            String normList = "";
            for (String normIdTemp : this.normRegistryHandler.getNormIdentifiers()) {
                normList += "\n" + normIdTemp + "-"
                        + this.normRegistryHandler.getNormExtension(normIdTemp).getNormLabel();
            }
        	throw new AutoCtrlException(normList, ExceptionKind.CANNOT_SELECT_GIVEN_NORM, normId);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.brisalor.autocontrole.INormSelector#isEmpty()
     */
    @Override
    public boolean isEmpty() {
        if (this.normRegistryHandler.getNormIdentifiers().size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.brisalor.autocontrole.INormSelector#getCurrentNormIdUsed()
     */
    @Override
    public String getCurrentNormIdUsed() {
        return this.selectedNormId;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.brisalor.autocontrole.INormSelector#getNormLabel(java.lang.String)
     */
    @Override
    public String getNormLabel(final String normIdTemp) {
        // Compares against each extension's own getNormId rather than the registry key and returns
        // the first matching label. A null or unknown id yields null.
        if (normIdTemp != null) {
            final Set<String> normIdentifiers = this.normRegistryHandler.getNormIdentifiers();
            for (final String normId : normIdentifiers) {
                final INormExtensionRegistry validationExtension = this.normRegistryHandler.getNormExtension(normId);
                if (normIdTemp.equals(validationExtension.getNormId())) {
                    return validationExtension.getNormLabel();
                }
            }
        }

        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.brisalor.autocontrole.INormSelector#getNormLabel()
     */
    @Override
    public String getNormLabel() {
        // Label of the currently selected norm, or null when no selection has succeeded.
        if (this.normValidationExtension != null) {
            return this.normValidationExtension.getNormLabel();
        } else {
            return null;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.brisalor.autocontrole.INormSelector#getApplicationLabel()
     */
    @Override
    public String getApplicationLabel() {
        // Null when nothing is selected, the norm has no autocontrol extension, or that extension
        // has no application registry.
        if (this.normAutocontrolExtension != null && this.normAutocontrolExtension.getApplicationRegistry() != null) {
            return this.normAutocontrolExtension.getApplicationRegistry()
                    .getApplicationNameLabel();
        } else {
            return null;
        }
    }

    /*
    * (non-Javadoc)
    *
    * @see fr.brisalor.autocontrole.INormSelector#getApplicationIcon16x16URL()
    */
   @Override
    public URL getApplicationIcon16x16URL() {
        // The lookup runs only while the cached URL is null, so a path that was not found is
        // searched again on every call. A null icon path is neither searched nor logged.
        // FileLocator.find resolves the path inside the bundle that declares the application and
        // returns null when the entry is absent.
        if (this.normAutocontrolExtension != null && this.autocontrol16x16IconURL == null
                && this.normAutocontrolExtension.getApplicationRegistry() != null) {
            final String applicationIconPath = this.normAutocontrolExtension.getApplicationRegistry()
                    .getApplicationIcon16Path();
            if (applicationIconPath != null) {
                final Bundle bundle = this.normAutocontrolExtension.getApplicationRegistry().getBundle();
                this.autocontrol16x16IconURL = FileLocator.find(bundle, new Path(applicationIconPath), null);
                if (this.autocontrol16x16IconURL == null) {
                    Activator.log(new Status(IStatus.INFO, Activator.PLUGIN_ID, "No url has been found for the image path '" + applicationIconPath + "'"));
                }
            }
        }
        return this.autocontrol16x16IconURL;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.brisalor.autocontrole.INormSelector#getApplicationIcon64x64URL()
     */
    @Override
    public URL getApplicationIcon64x64URL() {
        // Same caching and lookup as the 16x16 icon, using the 64-pixel path.
        if (this.normAutocontrolExtension != null && this.autocontrol64x64IconURL == null
                && this.normAutocontrolExtension.getApplicationRegistry() != null) {
            final String applicationIconPath = this.normAutocontrolExtension.getApplicationRegistry()
                    .getApplicationIcon64Path();
            if (applicationIconPath != null) {
                final Bundle bundle = this.normAutocontrolExtension.getApplicationRegistry().getBundle();
                this.autocontrol64x64IconURL = FileLocator.find(
                        bundle, new Path(applicationIconPath), null);
                if (this.autocontrol64x64IconURL == null) {
                    Activator.log(new Status(IStatus.INFO, Activator.PLUGIN_ID, "No url has been found for the image path '" + applicationIconPath + "'"));
                }
            }
        }
        return this.autocontrol64x64IconURL;
    }

   /*
   * (non-Javadoc)
   *
   * @see fr.brisalor.autocontrole.INormSelector#getApplicationUserDocumentationURL()
   */
    @Override
    public URL getApplicationUserDocumentationURL() {
        // Resolved in two steps: find locates the entry in the declaring bundle, then
        // FileLocator.toFileURL converts that bundle URL into a file URL.
        if (this.normAutocontrolExtension != null && this.autocontrolUserDocumentationURL == null
                && this.normAutocontrolExtension.getApplicationRegistry() != null) {
            final String applicationUserDocumentation = this.normAutocontrolExtension.getApplicationRegistry()
                    .getApplicationUserDocumentationPath();
            if (applicationUserDocumentation != null) {
                final Bundle bundle = this.normAutocontrolExtension.getApplicationRegistry().getBundle();
                this.autocontrolUserDocumentationURL = FileLocator.find(
                        bundle, new Path(applicationUserDocumentation), null);
                if (this.autocontrolUserDocumentationURL != null) {
                    try {
                        this.autocontrolUserDocumentationURL = FileLocator
                                .toFileURL(this.autocontrolUserDocumentationURL);
                    } catch (IOException e) {
                        Activator.log(new Status(IStatus.WARNING, Activator.PLUGIN_ID, "No url has been found for the user documentation path '" + applicationUserDocumentation + "'"));
                    }

                }
                // Null here only when find failed. As with the icons, the search is then repeated
                // on later calls.
                if (this.autocontrolUserDocumentationURL == null) {
                    Activator.log(new Status(IStatus.WARNING, Activator.PLUGIN_ID, "No url has been found for the user documentation path '" + applicationUserDocumentation + "'"));
                }
            }
        }
        return this.autocontrolUserDocumentationURL;
    }

}
