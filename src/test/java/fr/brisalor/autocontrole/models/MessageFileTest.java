/*
 * Checks that MessageFile counts lines and prints the file size in o, Ko or Mo. It also checks
 * that a zipped file is read through its first entry whatever its extension, and that constructing
 * a MessageFile publishes it as the static eINSTANCE.
 */
package fr.brisalor.autocontrole.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import fr.brisalor.autocontrole.Fixtures;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MessageFileTest {

	@TempDir
	Path folder;

	@Test
	void plainFileGivesItsSizeAndLineCount() throws IOException {
		Path file = Files.writeString(folder.resolve("message.txt"), "a\nb\nc\n");
		MessageFile messageFile = new MessageFile(file.toFile());
		assertSame(messageFile, MessageFile.eINSTANCE);
		assertEquals(3, messageFile.getLineNbr());
		// Small sizes print in bytes with one decimal: 6 bytes give 6.0 o.
		assertEquals("6.0 o", messageFile.printSize());
		Files.writeString(file, "x".repeat(2500));
		// 2500 bytes give 2.5 Ko, so units step by 1000; String.format keeps the expected decimal
		// separator that of the default locale.
		assertEquals(String.format("%.2f Ko", 2.5), new MessageFile(file.toFile()).printSize());
		Files.writeString(file, "x\n".repeat(1250000));
		// 1,250,000 lines of two bytes make 2,500,000 bytes, which is 2.5 Mo.
		assertEquals(String.format("%.2f Mo", 2.5), new MessageFile(file.toFile()).printSize());
	}

	@Test
	void zippedFileIsReadThroughItsFirstEntryWhateverItsName() throws IOException {
		Path zip = Fixtures.zip(folder.resolve("message.txt"), false, "first.txt", "a\nb\nc\n", "second.txt", "d\n");
		MessageFile messageFile = new MessageFile(zip.toFile());
		assertEquals(3, messageFile.getLineNbr());
		// The size printed is that of the zip file itself, not of its first entry.
		assertEquals(Files.size(zip) + ".0 o", messageFile.printSize());
		try (InputStream input = messageFile.getInputFileInputStream()) {
			assertEquals("a\nb\nc\n", new String(input.readAllBytes()));
		}
		// Called once the entry's stream is closed and the zipped file is no longer read.
		messageFile.closeZipFile();
	}
}
