/* Stand-in for the maker's norm registry exception. */
package fr.brisalor.norme.validator.registry;

public class NormRegistryException extends Exception {

	private static final long serialVersionUID = 1L;

	public NormRegistryException(String message, Throwable cause) {
		super(message, cause);
	}
}
