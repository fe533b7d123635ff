/* Stand-in for the maker's common module utilities. */
package fr.brisalor.norme.common.validation.util;

import fr.brisalor.norme.common.validation.exceptions.InvalidConfigurationException;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.Version;

public final class Normes {

	private Normes() {
	}

	/** The version of the bundle that holds the common module; only known in an OSGi host. */
	public static Version getCommonModuleVersion() throws InvalidConfigurationException {
		Bundle bundle = FrameworkUtil.getBundle(Normes.class);
		if (bundle == null) {
			throw new InvalidConfigurationException("The common module is not running in an OSGi framework.");
		}
		return bundle.getVersion();
	}
}
