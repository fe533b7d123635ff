/* Stand-in for the maker's norm descriptor: what the validation needs of one norm. */
package fr.brisalor.norme.common.validation;

import fr.brisalor.n4ds.control.common.utils.BundleLoader;
import fr.brisalor.norme.common.conversion.IFileReader;
import fr.brisalor.norme.common.validation.report.IReportLogger;
import fr.brisalor.norme.common.validation.report.ReportFactory;

import java.io.InputStream;
import java.nio.charset.Charset;

public interface INormeDescriptor {

	BundleLoader getBundleLoader();

	CoveringMessage getCoveringMessage();

	ReportFactory getReportFactory();

	/**
	 * A reader of the message text, which logs the structural anomalies of its lines to the report
	 * logger. Lines are numbered from lineOffset + 1.
	 */
	IFileReader getFileReader(IReportLogger reportLogger, InputStream input, Charset charset, int lineOffset,
			int bufferSize, ControlMessages controlMessages);
}
