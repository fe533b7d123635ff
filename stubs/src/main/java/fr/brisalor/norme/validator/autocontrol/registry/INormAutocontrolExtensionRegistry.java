/* Stand-in for the maker's autocontrol extension: what a norm gives the autocontrol application. */
package fr.brisalor.norme.validator.autocontrol.registry;

public interface INormAutocontrolExtensionRegistry {

	IndividualRegistry getIndividualRegistry();

	ApplicationRegistry getApplicationRegistry();

	DefaultSerializerRegistry getDefaultSerializerRegistry();
}
