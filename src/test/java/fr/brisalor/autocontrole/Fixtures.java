package fr.brisalor.autocontrole;

import fr.brisalor.autocontrole.helpers.BundleHelper;
import fr.brisalor.autocontrole.normselector.NormSelectorImpl;
import fr.brisalor.norme.validator.registry.NormRegistryException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.CRC32;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.archivers.zip.ZipMethod;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

/** The demo norm selected as the UI selects it, and the files the tests read. */
public final class Fixtures {

	public static final String DEMO_NORM = "fr.brisalor.norme.demo";

	private Fixtures() {
	}

	/** Selects the demo norm and initializes the shared BundleHelper on it. */
	public static BundleHelper selectDemoNorm() throws NormRegistryException {
		NormSelectorImpl normSelector = new NormSelectorImpl();
		normSelector.setSelectedNorm(DEMO_NORM);
		BundleHelper bundleHelper = new BundleHelper(normSelector);
		bundleHelper.initializeClasses();
		return bundleHelper;
	}

	/** A message text in the norm's encoding, one line each. */
	public static Path message(Path file, String... lines) throws IOException {
		return Files.write(file, List.of(lines), StandardCharsets.ISO_8859_1);
	}

	/**
	 * A zip holding one entry per name and content pair. A bzip2-compressed entry is read by
	 * commons-compress, but not by java.util.zip.
	 */
	public static Path zip(Path file, boolean bzip2, String... namesAndContents) throws IOException {
		try (ZipArchiveOutputStream output = new ZipArchiveOutputStream(file.toFile())) {
			for (int i = 0; i < namesAndContents.length; i += 2) {
				byte[] data = namesAndContents[i + 1].getBytes(StandardCharsets.ISO_8859_1);
				ZipArchiveEntry entry = new ZipArchiveEntry(namesAndContents[i]);
				if (bzip2) {
					ByteArrayOutputStream packed = new ByteArrayOutputStream();
					try (BZip2CompressorOutputStream compressor = new BZip2CompressorOutputStream(packed)) {
						compressor.write(data);
					}
					CRC32 crc = new CRC32();
					crc.update(data);
					entry.setMethod(ZipMethod.BZIP2.getCode());
					entry.setSize(data.length);
					entry.setCompressedSize(packed.size());
					entry.setCrc(crc.getValue());
					output.addRawArchiveEntry(entry, new ByteArrayInputStream(packed.toByteArray()));
				} else {
					output.putArchiveEntry(entry);
					output.write(data);
					output.closeArchiveEntry();
				}
			}
		}
		return file;
	}
}
