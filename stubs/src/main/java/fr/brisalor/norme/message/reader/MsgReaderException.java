/* Stand-in for the maker's message reader exception. */
package fr.brisalor.norme.message.reader;

public class MsgReaderException extends Exception {

	private static final long serialVersionUID = 1L;

	public MsgReaderException(String message, Throwable cause) {
		super(message, cause);
	}
}
