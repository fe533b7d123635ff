/* Stand-in for the maker's validation listener: told of each step of a validation. */
package fr.brisalor.norme.validation.service;

import fr.brisalor.norme.common.validation.report.IReportLogger;

public interface IValidationListener {

	void notify(String message, ValidationEvent event, IReportLogger report);
}
