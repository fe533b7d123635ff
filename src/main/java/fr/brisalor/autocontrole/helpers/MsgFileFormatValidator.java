package fr.brisalor.autocontrole.helpers;

import fr.brisalor.autocontrole.exception.AutoCtrlException;
import fr.brisalor.n4ds.control.common.utils.impl.StreamSource;

public class MsgFileFormatValidator {

	/** Number of the first lines to check message validity. */
	private static int NUMBER_LINE_VALIDITY_VERFIFED = 10;

	/**
	 * Check validity of a message. Not supported: always throws
	 * {@link UnsupportedOperationException}.
	 * 
	 * @param msgInputStream
	 *            Data stream
	 * @return never returns
	 * @throws AutoCtrlException
	 *             Error (e.g., I/O)
	 */
	public static boolean isValideMsg(StreamSource msgInputStream) throws AutoCtrlException {
		// The declared AutoCtrlException is never thrown, because the unchecked exception is
		// raised first on every call.
		throw new UnsupportedOperationException();
	}

}
