/* Stand-in for the maker's report logger: collects the anomalies of a validation into a report. */
package fr.brisalor.norme.common.validation.report;

import fr.brisalor.norme.common.validation.report.custom.impl.Anomaly;
import fr.brisalor.norme.common.validation.report.custom.impl.Report;

public interface IReportLogger {

	/** The value of the option "maximal.number.errors" that sets no limit. */
	Integer UNLIMITED_ERRORS = -1;

	void log(Anomaly anomaly);

	Report getReport();

	/** The occurrences of the anomalies of the report, the "too many anomalies" marker aside. */
	int getAnomaliesNumber();
}
