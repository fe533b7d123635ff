package fr.brisalor.autocontrole;

import fr.brisalor.autocontrole.exception.AutoCtrlException;
import fr.brisalor.norme.common.validation.INormeDescriptor;
import fr.brisalor.norme.validator.registry.NormRegistryException;

import java.net.URL;
import java.util.Set;

/**
 * Abstraction of component capable of resolving/selecting the artefacts
 * representing an implementation or configuration of a particular standard.<br>
 * As such an implementation simply is a set of objects that:
 * <ul>
 * <li>
 * Enriches the capabilities of the controll logic (checking/validating a mail
 * message); the <i>domain specific</i> bundle <code>INormeDescriptor</code> is
 * the main artifact of this category</li>
 * <li>
 * Enriches the application capabilities of the system, e.g the
 * <i>domain specific</i>
 * <code>IMessageUIDescription<code> definition artifact for UI purpose</li>
 * </ul>
 * 
 * @see INormeDescriptor
 */
public interface INormSelector {

	/**
	 * System property whose presence should contains an ID expressing the
	 * default implementation of a specific norm which must be used in the application
	 * context.
	 * {@value} 
	 */
	static final String SYSTEM_PROPERTY_KEY_DEFAULT_NORM = "fr.brisalor.autocontrole.defaultnorm.id";
	
	/**
	 * Fixed attribute names, one for each artefact of a norm entry: its id, its label, its norm
	 * descriptor, its UI descriptor and its serializer factory. Implementations and the entries
	 * they read must use exactly these strings, so renaming one breaks existing entries.
	 */
	static final String NAME_ATTRIBUTE_ID = "id";
	static final String NAME_ATTRIBUTE_LABEL = "label";
	static final String NAME_ATTRIBUTE_INORMDESCRIPTOR = "normDescriptor";
	static final String NAME_ATTRIBUTE_IMESSAGEUIDESCRIPTOR = "messageUiDescriptor";
	static final String NAME_ATTRIBUTE_ISERIALIZERFACTORY = "serializerFactory";
	
	/**
	 * @return an unmodifiable set containing ids of norm artefacts supported by the application.
	 */
	Set<String> getNormIds();
	
	/**
	 * @return the INormeDescriptor implementation associated to user set default ID
	 * @throws NormRegistryException 
	 */
	INormeDescriptor getNormDescriptor() throws NormRegistryException;
	
	/**
	 * @return the IMessageUIDescriptor implementation for UI rendering
	 */
	IMessageUIDescriptor getMessageUIDescriptor();
	
	/**
	 * @return the ISerializerFactory implementation for UI rendering
	 * @throws NormRegistryException 
	 */
	INormSerializerFactory getSerializerFactory() throws NormRegistryException;
	

	/**
	 * Nominal setting method.
	 * 
	 * @param normId
	 *            user-set <code>String</code> that must use that correspond to
	 *            the identifier of the registered artifact set of a norm
	 *            parametrization.
	 * @throws AutoCtrlException
	 *             if anything goes wrong during the configuration of the
	 *             selection
	 */
	void setSelectedNorm(String normId) throws AutoCtrlException;
	
	boolean isEmpty();

	/**
	 * @return the ID describing the source of the corresponding norm registry,
	 *         i.e. the ID associated/registered to the class that extends the
	 *         abstraction.
	 */
	String getCurrentNormIdUsed();
	
	/**
	 * @param normId
	 * @return the label of the norm associated to the given ID
	 */
	String getNormLabel(String normId);
	
	/**
	 * @return the norm label associated to the current norm ID
	 */
	String getNormLabel();
	
	/**
	 * @return the label associated to the sub registry implemented by the current
	 *          application
	 */
	String getApplicationLabel();

	/**
	 * @return the logo 16x16 corresponding to the application
	 */
	URL getApplicationIcon16x16URL();

	/**
	 * @return the logo 64x64 corresponding to the application
	 */
	URL getApplicationIcon64x64URL();

	/**
	 * @return the URL of the application resource used to display
	 *         the user's documentation
	 */
	URL getApplicationUserDocumentationURL();
	
}
