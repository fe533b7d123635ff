package fr.brisalor.autocontrole;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Classe d'activation du bundle
 */
public class AutocontrolPlugin extends Plugin implements BundleActivator {

	/** Identifiant du plugin */
	public static final String PLUGIN_ID = "fr.brisalor.autocontrole";
	
	/** Structure contexte du bundle. */
	private static BundleContext context;
	/** Instance unique */
	private static AutocontrolPlugin instance;


	static BundleContext getContext() {
		return context;
	}

	/**
	 * @return l'instance de cette classe
	 */
	public static AutocontrolPlugin getInstance() {
		return instance;
	}

	
	/**
	 * Start de la classe
	 * @param bundleContext Contexte.
	 * @throws Exception Exception non prévue
	 */
	public void start(BundleContext bundleContext) throws Exception {
		AutocontrolPlugin.context = bundleContext;
		// The instance stays set after stop, which clears only the context.
		AutocontrolPlugin.instance = this;

	}

	/**
	 * Stop de la classe.
	 * @param bundleContext Contexte.
	 * @throws Exception Exception non prévue.
	 */
	public void stop(BundleContext bundleContext) throws Exception {
		AutocontrolPlugin.context = null;

	}

	/**
	 * Log dans la log eclipse, sinon sur la sortie d'erreur.
	 * @param status Etat de la log
	 */
	public static void log(IStatus status) {
		// Before start has run, or when no Eclipse log is available, messages go to standard
		// error. A null status is ignored.
		if ((getInstance() != null) && (getInstance().getLog() != null) && (status != null)) {
			getInstance().getLog().log(status);
		} else if (status != null) {
			System.err.println(status.getMessage());
			if (status.getException() != null) {
				status.getException().printStackTrace();
			}

		}
	}

}
