/* Stand-in for the maker's report serializer: writes a report to a stream. */
package fr.brisalor.norme.common.validation.report;

import java.io.IOException;
import java.io.OutputStream;

public interface IReportSerializer {

	void serialize(IReportLogger report, OutputStream output) throws IOException;
}
