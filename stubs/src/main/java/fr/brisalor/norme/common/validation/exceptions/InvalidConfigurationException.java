/* Stand-in for the maker's configuration exception. */
package fr.brisalor.norme.common.validation.exceptions;

public class InvalidConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidConfigurationException(String message) {
		super(message);
	}
}
