/*
 * Stand-in for the maker's report logger. Options: "maximal.number.errors" (past that many
 * anomalies logging stops, and a non-blocking root anomaly of code "99" is added, whose number is
 * the line reached) and "fr.brisalor.norme.report.mutualisation.threshold" (above that many
 * anomalies of the same code and rubric in one context, they become one whose number is their
 * count; -1 is off).
 */
package fr.brisalor.norme.common.validation.report.custom.impl;

import fr.brisalor.norme.common.validation.ControlMessages;
import fr.brisalor.norme.common.validation.report.IReportLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;

public class ReportLogger implements IReportLogger {

	public static final String MAXIMAL_NUMBER_ERRORS = "maximal.number.errors";

	public static final String MUTUALISATION_THRESHOLD = "fr.brisalor.norme.report.mutualisation.threshold";

	private final int maximalNumberErrors;

	private final int mutualisationThreshold;

	private final List<Anomaly> logged = new ArrayList<Anomaly>();

	private Anomaly tooManyAnomalies;

	private final Report report = new Report();

	public ReportLogger(Map<String, String> options) {
		maximalNumberErrors = Integer.parseInt(options.getOrDefault(MAXIMAL_NUMBER_ERRORS, UNLIMITED_ERRORS.toString()));
		mutualisationThreshold = Integer.parseInt(options.getOrDefault(MUTUALISATION_THRESHOLD, "-1"));
	}

	@Override
	public void log(Anomaly anomaly) {
		if (tooManyAnomalies != null) {
			return;
		}
		if (maximalNumberErrors != UNLIMITED_ERRORS && logged.size() >= maximalNumberErrors) {
			tooManyAnomalies = new Anomaly(anomaly.getLineNumber(), null, null, null, ControlMessages.TOO_MANY_ANOMALIES,
					new ControlMessages(null).getMessage(ControlMessages.TOO_MANY_ANOMALIES, maximalNumberErrors,
							anomaly.getLineNumber()), false);
			tooManyAnomalies.setNumber(anomaly.getLineNumber());
			return;
		}
		logged.add(anomaly);
	}

	/**
	 * Puts each logged anomaly in the context of its line: the context of the nearest line at or
	 * before it, else the root. Then merges repeated anomalies and adds the "99" marker last.
	 */
	public void dispatch(NavigableMap<Integer, Context> contextsByLine) {
		for (Anomaly anomaly : logged) {
			Map.Entry<Integer, Context> entry = contextsByLine.floorEntry(anomaly.getLineNumber());
			(entry == null ? report.getRootContext() : entry.getValue()).getAnomalies().add(anomaly);
		}
		if (mutualisationThreshold >= 0) {
			mutualise(report.getRootContext());
		}
		if (tooManyAnomalies != null) {
			report.getRootContext().getAnomalies().add(tooManyAnomalies);
		}
	}

	private void mutualise(Context context) {
		Map<String, List<Anomaly>> same = new LinkedHashMap<String, List<Anomaly>>();
		for (Anomaly anomaly : context.getAnomalies()) {
			same.computeIfAbsent(anomaly.getCode() + "|" + anomaly.getFieldId(), key -> new ArrayList<Anomaly>()).add(anomaly);
		}
		context.getAnomalies().clear();
		for (List<Anomaly> anomalies : same.values()) {
			if (anomalies.size() > mutualisationThreshold) {
				anomalies.get(0).setNumber(anomalies.size());
				context.getAnomalies().add(anomalies.get(0));
			} else {
				context.getAnomalies().addAll(anomalies);
			}
		}
		for (Context child : context.getContextChildren()) {
			mutualise(child);
		}
	}

	@Override
	public Report getReport() {
		return report;
	}

	@Override
	public int getAnomaliesNumber() {
		return logged.size();
	}
}
