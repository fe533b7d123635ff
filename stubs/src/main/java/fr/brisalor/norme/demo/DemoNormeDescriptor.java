/* Stand-in for a norm plug-in's descriptor: the demo norm's model, reader and report factory. */
package fr.brisalor.norme.demo;

import fr.brisalor.n4ds.control.common.utils.BundleLoader;
import fr.brisalor.norme.common.conversion.IFileReader;
import fr.brisalor.norme.common.conversion.TextFileReader;
import fr.brisalor.norme.common.validation.ControlMessages;
import fr.brisalor.norme.common.validation.CoveringMessage;
import fr.brisalor.norme.common.validation.INormeDescriptor;
import fr.brisalor.norme.common.validation.report.IReportLogger;
import fr.brisalor.norme.common.validation.report.ReportFactory;

import java.io.InputStream;
import java.nio.charset.Charset;

class DemoNormeDescriptor implements INormeDescriptor {

	private final BundleLoader bundleLoader;

	DemoNormeDescriptor(BundleLoader bundleLoader) {
		this.bundleLoader = bundleLoader;
	}

	@Override
	public BundleLoader getBundleLoader() {
		return bundleLoader;
	}

	@Override
	public CoveringMessage getCoveringMessage() {
		return new CoveringMessage();
	}

	@Override
	public ReportFactory getReportFactory() {
		return new ReportFactory();
	}

	@Override
	public IFileReader getFileReader(IReportLogger reportLogger, InputStream input, Charset charset, int lineOffset,
			int bufferSize, ControlMessages controlMessages) {
		return new TextFileReader(bundleLoader.getBundleIndex(), reportLogger, input, charset, lineOffset, bufferSize,
				controlMessages);
	}
}
