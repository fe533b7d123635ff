/* Stand-in for the maker's validation service exception. */
package fr.brisalor.norme.validation.service;

public class ValidationServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidationServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
