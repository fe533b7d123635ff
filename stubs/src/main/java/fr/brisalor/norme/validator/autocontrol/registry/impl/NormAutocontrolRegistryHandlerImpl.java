/* Stand-in for the maker's autocontrol registry: the installed norms that have an autocontrol extension. */
package fr.brisalor.norme.validator.autocontrol.registry.impl;

import fr.brisalor.norme.validator.autocontrol.registry.INormAutocontrolExtensionRegistry;
import fr.brisalor.norme.validator.autocontrol.registry.INormAutocontrolRegistryHandler;
import fr.brisalor.norme.validator.registry.INormExtensionRegistry;
import fr.brisalor.norme.validator.registry.norm.impl.NormRegistryHandlerImpl;

public class NormAutocontrolRegistryHandlerImpl implements INormAutocontrolRegistryHandler {

	private final NormRegistryHandlerImpl norms = new NormRegistryHandlerImpl();

	@Override
	public INormAutocontrolExtensionRegistry getAutocontrolExtension(String normId) {
		INormExtensionRegistry norm = norms.getNormExtension(normId);
		return norm instanceof INormAutocontrolExtensionRegistry ? (INormAutocontrolExtensionRegistry) norm : null;
	}
}
