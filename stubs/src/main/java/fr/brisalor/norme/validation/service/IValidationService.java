/* Stand-in for the maker's validation service of a message text against a norm. */
package fr.brisalor.norme.validation.service;

import fr.brisalor.norme.validation.service.response.ServiceResponse;

import java.io.File;
import java.util.Map;

public interface IValidationService {

	void setListener(IValidationListener listener);

	/** The options of the next validation, which the caller may change. */
	Map<String, String> getOptions();

	/**
	 * Validates the message text, writes its converted form and its report.
	 *
	 * @return code 0 without blocking anomaly, 4 with blocking anomalies, 8 when no field of the
	 *         norm is in the input
	 */
	ServiceResponse validateFromText(File input, File convertedFile, File reportFile, String sendId)
			throws ValidationServiceException;
}
