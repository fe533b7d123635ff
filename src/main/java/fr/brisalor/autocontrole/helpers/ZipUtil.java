package fr.brisalor.autocontrole.helpers;

import fr.brisalor.autocontrole.exception.AutoCtrlException;
import fr.brisalor.autocontrole.exception.ExceptionKind;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Classe utilitaire basée sur java.util.zip
 */
public final class ZipUtil {

	/**
	 * Taille du tampon utilisé pour chaque lecture lors du dézippage
	 */
	private static final int NBBYTE = 1024;

	/**
	 * Signature d'entête locale qui ouvre tout fichier zip : "PK\3\4"
	 */
	private static final byte[] ZIP_SIGNATURE = { 'P', 'K', 3, 4 };

	/**
	 * Constructeur privé
	 */
	private ZipUtil() { }

	/**
	 * Indique si le fichier est un zip, d'après son contenu et non son nom
	 * @param file le fichier
	 * @return true si le fichier commence par la signature zip, false sinon ou s'il est illisible
	 */
	public static boolean isZipFile(File file) {
		byte[] header = new byte[ZIP_SIGNATURE.length];
		try (InputStream inputStream = new FileInputStream(file)) {
			return inputStream.readNBytes(header, 0, header.length) == header.length
					&& Arrays.equals(header, ZIP_SIGNATURE);
		} catch (IOException e) { //NOPMD
			return false;
		}
	}

	/**
	 * Fournit l'inputstream du premier élément d'un fichier zippé
	 * @param zf le fichier zip
	 * @return l'inputstream ou null si le zip est vide ou son premier élément illisible
	 */
	public static InputStream getInputStream(ZipFile zf) {
		InputStream result = null;
		Enumeration<? extends ZipEntry> entries = zf.entries();
		if (entries.hasMoreElements()) {
			try {
				result = zf.getInputStream(entries.nextElement());
			} catch (IOException e) { //NOPMD
				result = null;
			}
		}
		return result;
	}

	/**
	 * Cette méthode extrait le premier fichier du fichier zip. La position des fichiers unzippe dans le fichier zip ne doit pas etre importante.
	 * @param inputFile le fichier à disziper
	 * @param unzippedFile le fichier destination
	 */
	public static void extactFirstFile(File inputFile, File unzippedFile) {
		// Writes only the first entry into unzippedFile and overwrites it; every I/O failure is
		// rethrown as AutoCtrlException, as in ZipApacheUtil.
		try (ZipFile zipFile = new ZipFile(inputFile)) {
			InputStream inputStream = getInputStream(zipFile);
			if (inputStream == null) {
				throw new AutoCtrlException(ExceptionKind.ERROR_ZIP_FILE_ACCESS, inputFile.getAbsolutePath(), "aucune entrée lisible");
			}
			try (InputStream entryStream = inputStream; FileOutputStream outputStream = new FileOutputStream(unzippedFile)) {
				byte[] bytes = new byte[NBBYTE];
				int read;
				// lit le fichier zipé et l'écrit dans le fichier destination
				while ((read = entryStream.read(bytes)) != -1) {
					outputStream.write(bytes, 0, read);
				}
			}
		} catch (IOException e) {
			throw new AutoCtrlException(ExceptionKind.ERROR_ZIP_FILE_ACCESS, inputFile.getAbsolutePath(), e.getMessage());
		}
	}

}
