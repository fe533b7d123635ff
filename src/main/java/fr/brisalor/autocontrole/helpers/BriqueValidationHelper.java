/*
 * Computes and caches, on first request, the version of the common norm module as text.
 */
package fr.brisalor.autocontrole.helpers;

import fr.brisalor.norme.common.validation.exceptions.InvalidConfigurationException;
import fr.brisalor.norme.common.validation.util.Normes;

public class BriqueValidationHelper {

    private static String version;

    public static String getVersion() {
        if (version == null) {
            try {
                version = Normes.getCommonModuleVersion().toString();
            } catch (InvalidConfigurationException e) {
                // The fallback text is cached too, so later calls return it without retrying.
                version = "UnknowVersion";
            }
        }
        return version;
    }
}
