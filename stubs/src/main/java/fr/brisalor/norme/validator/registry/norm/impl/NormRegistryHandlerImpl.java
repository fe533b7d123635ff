/* Stand-in for the maker's norm registry: the norms that java.util.ServiceLoader finds. */
package fr.brisalor.norme.validator.registry.norm.impl;

import fr.brisalor.norme.validator.registry.INormExtensionRegistry;
import fr.brisalor.norme.validator.registry.INormRegistryHandler;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;

public class NormRegistryHandlerImpl implements INormRegistryHandler {

	private final Map<String, INormExtensionRegistry> norms = new LinkedHashMap<String, INormExtensionRegistry>();

	public NormRegistryHandlerImpl() {
		for (INormExtensionRegistry norm : ServiceLoader.load(INormExtensionRegistry.class,
				NormRegistryHandlerImpl.class.getClassLoader())) {
			norms.put(norm.getNormId(), norm);
		}
	}

	@Override
	public Set<String> getNormIdentifiers() {
		return Collections.unmodifiableSet(norms.keySet());
	}

	@Override
	public INormExtensionRegistry getNormExtension(String normId) {
		return norms.get(normId);
	}
}
