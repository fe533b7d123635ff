/* Stand-in for the maker's registry of the autocontrol extensions of the installed norms. */
package fr.brisalor.norme.validator.autocontrol.registry;

public interface INormAutocontrolRegistryHandler {

	/** The autocontrol extension of the norm of this id, or null. */
	INormAutocontrolExtensionRegistry getAutocontrolExtension(String normId);
}
