/*
 * Tests ZipUtil and ZipApacheUtil. It checks that a zip is recognised by its content, that only
 * the first entry is extracted over an existing destination, and that extraction fails with code
 * 42 when no entry can be extracted. Fixtures.zip builds the archives. Its boolean flag set to
 * true yields an archive that ZipUtil rejects but ZipApacheUtil extracts. One test counts the
 * process's open file descriptors around a success and a failure, checking that ZipApacheUtil
 * leaves none open.
 */
package fr.brisalor.autocontrole.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.brisalor.autocontrole.Fixtures;
import fr.brisalor.autocontrole.exception.AutoCtrlException;

import com.sun.management.UnixOperatingSystemMXBean;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipUtilTest {

	@TempDir
	Path folder;

	@Test
	void zipIsKnownByItsContentNotItsName() throws IOException {
		// The file is named .txt yet is detected as a zip, so detection reads the content.
		assertTrue(ZipUtil.isZipFile(Fixtures.zip(folder.resolve("message.txt"), false, "a.txt", "a").toFile()));
		// A file holding only the two signature letters is not a zip despite its extension.
		assertFalse(ZipUtil.isZipFile(Files.writeString(folder.resolve("message.zip"), "PK").toFile()));
		// A missing file gives false, not an exception.
		assertFalse(ZipUtil.isZipFile(folder.resolve("missing.zip").toFile()));
	}

	@Test
	void firstEntryIsExtractedOverTheDestination() throws IOException {
		Path zip = Fixtures.zip(folder.resolve("message.zip"), false, "first.txt", "first\n", "second.txt", "second\n");
		// The destination starts longer than the entry, so the equality below also proves the old
		// content is truncated, not partly overwritten.
		File destination = Files.writeString(folder.resolve("out.txt"), "previous content, longer than the entry").toFile();
		ZipUtil.extactFirstFile(zip.toFile(), destination);
		assertEquals("first\n", Files.readString(destination.toPath()));
		ZipApacheUtil.extactFirstFile(zip.toFile(), "ISO-8859-1", destination);
		assertEquals("first\n", Files.readString(destination.toPath()));
	}

	@Test
	void entryThatJavaUtilZipCannotReadFailsThereAndIsExtractedByCommonsCompress() throws IOException {
		Path zip = Fixtures.zip(folder.resolve("message.zip"), true, "first.txt", "first\n");
		File destination = folder.resolve("out.txt").toFile();
		assertEquals(42, assertThrows(AutoCtrlException.class, () -> ZipUtil.extactFirstFile(zip.toFile(), destination)).getCode());
		ZipApacheUtil.extactFirstFile(zip.toFile(), "ISO-8859-1", destination);
		assertEquals("first\n", Files.readString(destination.toPath()));
	}

	@Test
	void commonsCompressExtractionReleasesTheArchive() throws IOException {
		File zip = Fixtures.zip(folder.resolve("message.zip"), false, "first.txt", "first\n").toFile();
		File empty = Fixtures.zip(folder.resolve("empty.zip"), false).toFile();
		File destination = folder.resolve("out.txt").toFile();
		ZipApacheUtil.extactFirstFile(zip, "ISO-8859-1", destination);
		// Counted after one extraction so the baseline already holds whatever a first run keeps
		// open; the next success and the failure on an empty archive must leave it unchanged.
		long openFiles = openFiles();
		ZipApacheUtil.extactFirstFile(zip, "ISO-8859-1", destination);
		assertEquals(42, assertThrows(AutoCtrlException.class, () -> ZipApacheUtil.extactFirstFile(empty, "ISO-8859-1", destination)).getCode());
		assertEquals(openFiles, openFiles());
	}

	private static long openFiles() {
		// The cast holds only where the JVM's OS bean is the Unix one, so this count needs a
		// Unix-like system.
		return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
	}

	@Test
	void emptyZipHasNoStream() throws IOException {
		Path zip = Fixtures.zip(folder.resolve("empty.zip"), false);
		try (ZipFile zipFile = new ZipFile(zip.toFile())) {
			// An archive with no entry gives a null stream rather than an exception.
			assertNull(ZipUtil.getInputStream(zipFile));
		}
	}
}
