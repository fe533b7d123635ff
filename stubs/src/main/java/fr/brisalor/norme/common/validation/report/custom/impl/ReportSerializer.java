/* Stand-in for the maker's report serializers: writes a report as text or as CSV, in UTF-8. */
package fr.brisalor.norme.common.validation.report.custom.impl;

import fr.brisalor.norme.common.validation.report.IReportLogger;
import fr.brisalor.norme.common.validation.report.IReportSerializer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ReportSerializer implements IReportSerializer {

	private final boolean csv;

	public ReportSerializer(boolean csv) {
		this.csv = csv;
	}

	@Override
	public void serialize(IReportLogger report, OutputStream output) throws IOException {
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, StandardCharsets.UTF_8));
		writer.println(csv ? "rang;ligne;rubrique;libelle;valeur;code;message;nombre;bloquante"
				: "Rapport de validation : " + report.getAnomaliesNumber() + " anomalie(s)");
		write(writer, report.getReport().getRootContext(), "");
		writer.flush();
		if (writer.checkError()) {
			throw new IOException("The report could not be written.");
		}
	}

	private void write(PrintWriter writer, Context context, String indent) {
		if (!csv) {
			writer.println(indent + "Contexte de rang " + context.getRank() + ", ligne " + context.getStartLine() + " : "
					+ (context.isValid() ? "valide" : "invalide"));
		}
		for (Anomaly anomaly : context.getAnomalies()) {
			List<String> values = new ArrayList<String>();
			for (Object value : new Object[] { anomaly.getLineNumber(), anomaly.getFieldId(), anomaly.getFieldLabel(),
					anomaly.getFieldValue(), anomaly.getCode(), anomaly.getMessage(), anomaly.getNumber(),
					anomaly.isBlocking() ? "oui" : "non" }) {
				String text = value == null ? "" : value.toString();
				values.add(csv ? '"' + text.replace("\"", "\"\"") + '"' : text);
			}
			writer.println(csv ? context.getRank() + ";" + String.join(";", values) : indent + "  " + String.join(" | ", values));
		}
		for (Context child : context.getContextChildren()) {
			write(writer, child, indent + "  ");
		}
	}
}
