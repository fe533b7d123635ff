/* Stand-in for the maker's validation service factory. */
package fr.brisalor.norme.validation.service;

import fr.brisalor.norme.common.validation.INormeDescriptor;

public class ValidationServiceFactory {

	public IValidationService getValidationService(INormeDescriptor descriptor) {
		return new ValidationService(descriptor);
	}
}
