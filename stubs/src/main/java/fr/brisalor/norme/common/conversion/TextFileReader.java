/*
 * Stand-in for the maker's message reader: one field a line, of the form <rubric id>,'<value>'.
 * A line of another form, or of a rubric unknown to the norm, is a structurally invalid field,
 * and its anomaly is logged to the report logger.
 */
package fr.brisalor.norme.common.conversion;

import fr.brisalor.n4ds.control.common.utils.impl.BundleIndex;
import fr.brisalor.n4ds.structure.Category;
import fr.brisalor.norme.common.validation.ControlMessages;
import fr.brisalor.norme.common.validation.report.IReportLogger;
import fr.brisalor.norme.common.validation.report.custom.impl.Anomaly;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFileReader implements IFileReader {

	private static final Pattern FIELD = Pattern.compile("([^,']+),'(.*)'");

	private final BundleIndex bundleIndex;

	private final IReportLogger reportLogger;

	private final BufferedReader reader;

	private final ControlMessages controlMessages;

	private int lineNumber;

	private String nextLine;

	private IField currentField;

	public TextFileReader(BundleIndex bundleIndex, IReportLogger reportLogger, InputStream input, Charset charset,
			int lineOffset, int bufferSize, ControlMessages controlMessages) {
		this.bundleIndex = bundleIndex;
		this.reportLogger = reportLogger;
		this.reader = new BufferedReader(new InputStreamReader(input, charset), bufferSize);
		this.lineNumber = lineOffset;
		this.controlMessages = controlMessages;
	}

	@Override
	public boolean hasNextField() throws IOException {
		if (nextLine == null) {
			nextLine = reader.readLine();
		}
		return nextLine != null;
	}

	@Override
	public void consume() throws IOException {
		if (!hasNextField()) {
			throw new IOException("No field left at line " + lineNumber);
		}
		lineNumber++;
		Matcher matcher = FIELD.matcher(nextLine);
		if (!matcher.matches()) {
			currentField = new TextField(lineNumber, null, nextLine, true);
			reportLogger.log(new Anomaly(lineNumber, null, null, nextLine, ControlMessages.MALFORMED_LINE,
					controlMessages.getMessage(ControlMessages.MALFORMED_LINE), false));
		} else if (!(bundleIndex.getElement(matcher.group(1)) instanceof Category)) {
			currentField = new TextField(lineNumber, matcher.group(1), matcher.group(2), true);
			reportLogger.log(new Anomaly(lineNumber, matcher.group(1), null, matcher.group(2), ControlMessages.UNKNOWN_CATEGORY,
					controlMessages.getMessage(ControlMessages.UNKNOWN_CATEGORY, matcher.group(1)), false));
		} else {
			currentField = new TextField(lineNumber, matcher.group(1), matcher.group(2), false);
		}
		nextLine = null;
	}

	@Override
	public IField getCurrentField() {
		return currentField;
	}
}
