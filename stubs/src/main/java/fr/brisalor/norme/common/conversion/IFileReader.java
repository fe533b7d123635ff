/* Stand-in for the maker's message reader: yields the fields of a message text one by one. */
package fr.brisalor.norme.common.conversion;

import java.io.IOException;

public interface IFileReader {

	boolean hasNextField() throws IOException;

	/** Reads the next field, which becomes the current one. */
	void consume() throws IOException;

	IField getCurrentField();
}
