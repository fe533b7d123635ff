package fr.brisalor.autocontrole.helpers;

import fr.brisalor.autocontrole.exception.AutoCtrlException;
import fr.brisalor.autocontrole.exception.ExceptionKind;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipException;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

/**
 * Classe utilitaire basée sur la librairie apache commons compress
 */
public final class ZipApacheUtil {
	
	/**
	 * Taille du tampon utilisé pour chaque lecture lors du dézippage
	 */
	private static final int NBBYTE = 1024;
	
	/**
	 * Constructeur privé
	 */
	private ZipApacheUtil() { }

	/**
	 * Fournit l'inputstream associé à un fichier ziper
	 * @param zf le fichier zip
	 * @return l'inputstream ou null en cas d'exception
	 */
	public static InputStream getInputStream(ZipFile zf) {
		// Returns null instead of throwing, so callers must test the result for null rather than
		// catch an exception.
		InputStream result;
		// zipEntry is null when zf is null or has no entries.
		ZipArchiveEntry zipEntry = getFirstEntrie(zf);
		try {
			result = zf.getInputStream(zipEntry);
		} catch (ZipException e) { //NOPMD
			result = null;
		} catch (IOException e) { //NOPMD
			result = null;
		}
		return result;
	}

	/**
	 * Obtient le premier élément d'un fichier zipé
	 * @param zip le fichier zip
	 * @return l'élément du fichier ou null
	 */
	private static ZipArchiveEntry getFirstEntrie(ZipFile zip) {
		ZipArchiveEntry firstEntry = null;
		if (zip != null) {
			// Each test and each read use a fresh enumeration from getEntries(), so this yields
			// the archive's first entry, or null if it has none.
			while (zip.getEntries().hasMoreElements() && firstEntry == null) {
				firstEntry = zip.getEntries().nextElement();
			}
		}
		return firstEntry;
	}

	/**
	 * Cette méthode extrait le premier fichier du fichier zip. La position des fichiers unzippe dans le fichier zip ne doit pas etre importante.
	 * @param inputFile le fichier à disziper
	 * @param encoding l'encoding à utiliser pour l'unzipping
	 * @param unzippedFile le fichier destination
	 */
	public static void extactFirstFile(File inputFile, String encoding, File unzippedFile) {
		// Writes only the first entry into unzippedFile and overwrites it; every I/O failure is
		// rethrown as AutoCtrlException.
		InputStream inputStream = null;
		FileOutputStream outputStream = null;	
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(inputFile, encoding);
			inputStream = getInputStream(zipFile);
			if (inputStream == null) {
				// Checked before the output stream is opened, so an unreadable archive leaves no
				// destination file behind.
				throw new AutoCtrlException(ExceptionKind.ERROR_ZIP_FILE_ACCESS, inputFile.getAbsolutePath(), "aucune entrée lisible");
			}	
			outputStream = new FileOutputStream(unzippedFile);
			
			int read = 0;
			// Copies in 1024-byte chunks and writes only the bytes read, so a final 300-byte chunk
			// is written as 300 bytes, not 1024.
			byte[] bytes = new byte[NBBYTE];
			// lit le fichier zipé et l'écrit dans le fichier destination
			while (inputStream != null && (read = inputStream.read(bytes)) != -1) {
			   outputStream.write(bytes,0,read); 
			}		
									
		} catch (IOException e) {
			throw new AutoCtrlException(ExceptionKind.ERROR_ZIP_FILE_ACCESS, inputFile.getAbsolutePath(), e.getMessage());
		} finally {
			// A throw from this finally block replaces any exception already raised in the try
			// block.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					throw new AutoCtrlException(ExceptionKind.CANNOT_CLOSE_ZIP_FILE, inputFile.getAbsolutePath(), e.getMessage());
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					throw new AutoCtrlException(ExceptionKind.CANNOT_CLOSE_FILE, unzippedFile.getAbsolutePath(), e.getMessage());
				}
			}
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					throw new AutoCtrlException(ExceptionKind.CANNOT_CLOSE_ZIP_FILE, inputFile.getAbsolutePath(), e.getMessage());
				}
			}
		}
	}
	
}
