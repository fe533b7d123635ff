/*
 * Checks how AutoCtrlException turns an ExceptionKind and its arguments into a numeric code and a
 * French message. The kind supplies both the code and the format string. An optional leading
 * string is appended after the formatted text. A trailing Throwable argument both fills a
 * placeholder and becomes the cause. Without a kind, the code is zero and the message is the
 * prefix followed by the cause's message. Arguments go through java.util formatting, so too few of
 * them or a wrong conversion throws that package's format exceptions.
 */
package fr.brisalor.autocontrole.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.util.IllegalFormatConversionException;
import java.util.MissingFormatArgumentException;

import org.junit.jupiter.api.Test;

class AutoCtrlExceptionTest {

	@Test
	void kindGivesTheCodeAndTheFormattedMessage() {
		AutoCtrlException exception = new AutoCtrlException(ExceptionKind.CANNOT_LOAD_FILE, "m.txt");
		assertEquals(26, exception.getCode());
		assertSame(ExceptionKind.CANNOT_LOAD_FILE, exception.getKind());
		assertEquals("Le chargement du fichier 'm.txt' a échoué.", exception.getMessage());
		assertEquals("Le rafraîchissement des répertoires de validation a échoué.",
				new AutoCtrlException(ExceptionKind.CANNOT_REFRESH_FOLDER).getMessage());
		// The leading string goes after the formatted text, so the installed-norm list ends the
		// message, as the next assertion shows.
		assertEquals(61, new AutoCtrlException("\nN1-Norme", ExceptionKind.CANNOT_SELECT_GIVEN_NORM, "X").getCode());
		assertEquals("La norme dont l'identifiant est 'X' ne correspond à aucune norme installée. La liste des normes installées est la suivante :\nN1-Norme",
				new AutoCtrlException("\nN1-Norme", ExceptionKind.CANNOT_SELECT_GIVEN_NORM, "X").getMessage());
	}

	@Test
	void trailingThrowableIsAlsoTheCause() {
		IOException cause = new IOException("disque plein");
		AutoCtrlException exception = new AutoCtrlException(ExceptionKind.CANNOT_CREATE_PRJ, "prj", cause);
		assertSame(cause, exception.getCause());
		// The cause appears through its toString, class name then message, inside the parentheses.
		assertEquals("La création du projet prj a échoué (java.io.IOException: disque plein).", exception.getMessage());
		// Cast to Throwable so the cause is passed as the trailing argument; it becomes the cause
		// even with no other argument.
		assertSame(cause, new AutoCtrlException(ExceptionKind.ERROR_INTEGRITY_CHECKING, (Throwable) cause).getCause());
		assertNull(new AutoCtrlException(ExceptionKind.CANNOT_LOAD_FILE, "m.txt").getCause());
	}

	@Test
	void withoutKindTheCodeIsZero() {
		AutoCtrlException exception = new AutoCtrlException(new IOException("disque plein"), "Copie :");
		assertEquals(0, exception.getCode());
		assertNull(exception.getKind());
		assertEquals("Copie : disque plein", exception.getMessage());
	}

	@Test
	void argumentsMustMatchThePlaceholders() {
		// Arguments beyond the placeholders are ignored: only 'x' reaches the message.
		assertEquals("La fusion des rapports a échoué (x).", ExceptionKind.ERROR_MERGE_REPORTS.getMessage("x", "extra"));
		// One argument for a message that needs more fails while formatting.
		assertThrows(MissingFormatArgumentException.class, () -> ExceptionKind.ERROR_ZIP_FILE_ACCESS.getMessage("m.zip"));
		// A String given where the message expects another conversion fails as soon as the
		// exception is built.
		assertThrows(IllegalFormatConversionException.class,
				() -> new AutoCtrlException(ExceptionKind.ERROR_FORMATER_INI_CANNOT_ADD_VALUE, "v", "deux"));
	}
}
