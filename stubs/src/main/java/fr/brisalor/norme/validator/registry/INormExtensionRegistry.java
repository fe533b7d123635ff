/*
 * Stand-in for the maker's norm extension: what an installed norm gives. Norms are installed as
 * java.util.ServiceLoader providers of this type in the stubs bundle.
 */
package fr.brisalor.norme.validator.registry;

import fr.brisalor.norme.common.validation.INormeDescriptor;

import java.util.List;

public interface INormExtensionRegistry {

	String getNormId();

	String getNormLabel();

	INormeDescriptor getNewINormDescriptor() throws NormRegistryException;

	List<INormSerializerRegistry> getNormSerializerRegistry();
}
