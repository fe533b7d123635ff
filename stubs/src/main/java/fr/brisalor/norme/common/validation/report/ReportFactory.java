/* Stand-in for the maker's report factory. */
package fr.brisalor.norme.common.validation.report;

import fr.brisalor.norme.common.validation.report.custom.impl.ReportLogger;

import java.util.Map;

public class ReportFactory {

	/** @param options the validation options, or null for none */
	public IReportLogger createReport(Map<String, String> options) {
		return new ReportLogger(options == null ? Map.of() : options);
	}
}
