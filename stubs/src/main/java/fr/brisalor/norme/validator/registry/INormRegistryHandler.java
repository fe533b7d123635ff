/* Stand-in for the maker's registry of the installed norms. */
package fr.brisalor.norme.validator.registry;

import java.util.Set;

public interface INormRegistryHandler {

	Set<String> getNormIdentifiers();

	/** The norm of this id, or null. */
	INormExtensionRegistry getNormExtension(String normId);
}
