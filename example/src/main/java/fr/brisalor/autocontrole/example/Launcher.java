package fr.brisalor.autocontrole.example;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;

/**
 * Starts Equinox, the host of the plug-in, with every bundle of the class path, then the example
 * on a message file. Arguments: the workspace folder and the message file. Exits with 1 when a
 * bundle fails to start.
 */
public final class Launcher {

	private static final List<String> LAST_STARTED = List.of("org.eclipse.core.resources", "fr.brisalor.norme.stubs",
			"fr.brisalor.autocontrole", "fr.brisalor.autocontrole.example");

	private Launcher() {
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("Arguments : <dossier du workspace> <fichier message>");
			System.exit(2);
		}
		System.setProperty(Example.MESSAGE_FILE_PROPERTY, new File(args[1]).getAbsolutePath());
		Map<String, String> properties = new HashMap<String, String>();
		// A configuration area reused between runs binds extension contributions to wrong bundles.
		properties.put("osgi.configuration.area", Files.createTempDirectory("autoctrl-configuration").toUri().toString());
		properties.put("osgi.instance.area", new File(args[0]).getAbsoluteFile().toURI().toString());
		properties.put("osgi.clean", "true");
		properties.put("eclipse.ignoreApp", "true");
		properties.put("osgi.noShutdown", "true");
		properties.put("eclipse.consoleLog", "true");
		EclipseStarter.setInitialProperties(properties);
		BundleContext context = EclipseStarter.startup(new String[0], null);
		int status = 0;
		try {
			for (Bundle bundle : installClassPath(context)) {
				bundle.start();
			}
		} catch (BundleException e) {
			e.printStackTrace();
			status = 1;
		} finally {
			EclipseStarter.shutdown();
		}
		System.exit(status);
	}

	/** Installs each class path entry that is a bundle, the framework aside; returns those to start, in order. */
	private static List<Bundle> installClassPath(BundleContext context) throws Exception {
		String framework = new File(EclipseStarter.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		List<Bundle> toStart = new ArrayList<Bundle>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			Manifest manifest = readManifest(new File(entry));
			if (entry.isEmpty() || new File(entry).getPath().equals(framework) || manifest == null
					|| manifest.getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME) == null) {
				continue;
			}
			Bundle bundle = context.installBundle("reference:file:" + new File(entry).getAbsolutePath());
			if (manifest.getMainAttributes().getValue(Constants.FRAGMENT_HOST) == null) {
				toStart.add(bundle);
			}
		}
		toStart.sort(Comparator.comparingInt(Launcher::startRank));
		return toStart;
	}

	private static Manifest readManifest(File entry) throws IOException {
		if (entry.isDirectory()) {
			File file = new File(entry, "META-INF/MANIFEST.MF");
			if (!file.isFile()) {
				return null;
			}
			try (InputStream input = Files.newInputStream(file.toPath())) {
				return new Manifest(input);
			}
		}
		if (!entry.isFile()) {
			return null;
		}
		try (JarFile jar = new JarFile(entry)) {
			return jar.getManifest();
		}
	}

	/**
	 * Declarative services first, then the other bundles (the Eclipse ones among them), the
	 * workspace, the stubs, the plug-in and the example.
	 */
	private static int startRank(Bundle bundle) {
		int rank = LAST_STARTED.indexOf(bundle.getSymbolicName());
		return "org.apache.felix.scr".equals(bundle.getSymbolicName()) ? 0 : rank + 2;
	}
}
