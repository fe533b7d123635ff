/* Stand-in for the maker's application registry: the name, icons and documentation of a norm's application. */
package fr.brisalor.norme.validator.autocontrol.registry;

import org.osgi.framework.Bundle;

public class ApplicationRegistry {

	private final String applicationNameLabel;

	private final String applicationIcon16Path;

	private final String applicationIcon64Path;

	private final String applicationUserDocumentationPath;

	private final Bundle bundle;

	/** @param bundle the bundle that holds the paths; null off OSGi */
	public ApplicationRegistry(String applicationNameLabel, String applicationIcon16Path, String applicationIcon64Path,
			String applicationUserDocumentationPath, Bundle bundle) {
		this.applicationNameLabel = applicationNameLabel;
		this.applicationIcon16Path = applicationIcon16Path;
		this.applicationIcon64Path = applicationIcon64Path;
		this.applicationUserDocumentationPath = applicationUserDocumentationPath;
		this.bundle = bundle;
	}

	public String getApplicationNameLabel() {
		return applicationNameLabel;
	}

	public String getApplicationIcon16Path() {
		return applicationIcon16Path;
	}

	public String getApplicationIcon64Path() {
		return applicationIcon64Path;
	}

	public String getApplicationUserDocumentationPath() {
		return applicationUserDocumentationPath;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
