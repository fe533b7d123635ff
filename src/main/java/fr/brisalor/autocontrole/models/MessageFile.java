/*
 * Holds one file under control and the results of checking it. Construction opens the file, as a
 * zip archive when ZipUtil recognises one, measures its byte size and counts its lines through the
 * same stream readers later use. It then publishes itself in the static eINSTANCE, after closing
 * the previous instance's zip handles. Once the report logger is set, getAnomalies flattens the
 * report's context tree into an anomaly list and fills the two context maps that the lookup
 * methods read. initializeReportProvider builds statistics that also read the individual count
 * from eINSTANCE, so setReportResult and setIndividualNumber must come first.
 */
package fr.brisalor.autocontrole.models;

import fr.brisalor.autocontrole.exception.AutoCtrlException;
import fr.brisalor.autocontrole.exception.ExceptionKind;
import fr.brisalor.autocontrole.helpers.AnomalyHelper;
import fr.brisalor.autocontrole.helpers.BundleHelper;
import fr.brisalor.autocontrole.helpers.MessageHelper;
import fr.brisalor.autocontrole.helpers.ZipApacheUtil;
import fr.brisalor.autocontrole.helpers.ZipUtil;
import fr.brisalor.autocontrole.providers.AnomalieLabelProvider;
import fr.brisalor.norme.common.validation.ISousGroupe;
import fr.brisalor.norme.common.validation.report.IReportLogger;
import fr.brisalor.norme.common.validation.report.custom.impl.Anomaly;
import fr.brisalor.norme.common.validation.report.custom.impl.Context;
import fr.brisalor.norme.message.reader.IndividualInformationDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.eclipse.emf.ecore.EObject;

public class MessageFile {

	/**
	 * Last instance whose constructor completed; ReportProvider reads the individual count from
	 * it. razInstance clears it without closing that instance's zip handles.
	 */
	public static MessageFile eINSTANCE = null;

	// Controls element
	/** The original input file to control */
	private File inputFile;

	/**
	 * Set only when the input is recognised as a zip; then every read goes through an archive
	 * entry rather than the raw file.
	 */
	private ZipFile inputZipFile = null;
	/**
	 * Opened lazily by getInputFileInputStream, only when java.util.zip yields no entry stream,
	 * and kept open until closeZipFile.
	 */
	private org.apache.commons.compress.archivers.zip.ZipFile inputZipFileApache;

	/** number of lines in the file */
	private int lineNbr;

	/** size in bytes */
	private double size;

	/** {@link IReportLogger} is the result of the control algorithm */
	private IReportLogger reportResult = null;

	/** {@link ReportProvider} is needed for statistics */
	private ReportProvider reportProvider;

	/*
	 * Maps each anomaly to the context it was reported in
	 */
	private Map<Anomaly, Context> mapAnomalieContext;

	/*
	 * Maps employee and contract contexts to their declaration context
	 */
	private Map<Context, Context> employeeAndContractContextToDeclarationContextMap;

	private Map<Integer, String> declarationRankToDeclarationNature;

	private List<Anomaly> anomalies;

	private File reportFile;

	private String reportTempFilePath;

	//Map of individual descriptor by field
	private Map<Integer, IndividualInformationDescriptor> fieldLineNumberToIndividualDescriptorMap;

	private int individualNumber;

	public String getReportTempFilePath() {
		return reportTempFilePath;
	}

	public void setReportTempFilePath(String reportTempFilePath) {
		this.reportTempFilePath = reportTempFilePath;
	}

	/**
	 * The previous instance's archives are closed first; if that fails, an AutoCtrlException names
	 * the previous file and this instance is not built.
	 */
	public MessageFile(File file) throws IOException {
		inputZipFile = null;
		if (eINSTANCE != null) {
			try {
				eINSTANCE.closeZipFile();
			} catch (IOException e) {
				throw new AutoCtrlException(ExceptionKind.CANNOT_CLOSE_ZIP_FILE,
						eINSTANCE.getInputFile().getAbsoluteFile(), e.getMessage());
			}
		}

		if (ZipUtil.isZipFile(file)) {
			inputZipFile = new ZipFile(file);
		}
		this.inputFile = file;
		// Size is the on-disk length, so for a zip it is the compressed archive size, not the size
		// of the entry.
		size = compteSize();
		try {
			// Line counting reads the whole content, so a corrupt archive or an unreadable entry
			// fails construction here.
			lineNbr = compteLineNumber();
		} catch (IOException | AutoCtrlException e) {
			// The half-built instance is dropped, so its zip handles are released here.
			closeZipFile();
			throw e;
		}
		mapAnomalieContext = new LinkedHashMap<Anomaly, Context>();
		employeeAndContractContextToDeclarationContextMap = new HashMap<Context, Context>();
		// Published only after the line count succeeded, so a file that fails to open never
		// replaces the previous instance in eINSTANCE.
		eINSTANCE = this;
		individualNumber = 0;
		this.declarationRankToDeclarationNature = new HashMap<Integer, String>();
		this.fieldLineNumberToIndividualDescriptorMap = new HashMap<Integer, IndividualInformationDescriptor>();
	}

	public File getReportFile() {
		return reportFile;
	}

	public void setReportFile(File reportFile) {
		this.reportFile = reportFile;
	}

	public static void razInstance() {
		eINSTANCE = null;
	}

	public void closeZipFile() throws IOException {
		if (inputZipFile != null) {
			inputZipFile.close();
		}
		if (inputZipFileApache != null) {
			inputZipFileApache.close();
		}
	}

	/**
	 * Reads every line and returns the reader's count: content with the two lines a and b gives 2,
	 * an empty file gives 0. For a zip it counts the lines of the entry. The reader is closed in
	 * all cases, which also closes the stream.
	 */
	private int compteLineNumber() throws IOException {
		InputStream is = getInputFileInputStream();
		LineNumberReader reader = new LineNumberReader(new InputStreamReader(is));
		int cnt = 0;

		try {
			while (reader.readLine() != null)
				;
			cnt = reader.getLineNumber();
		} catch (IOException e) {
			throw e;
		} finally {
			reader.close();
		}
		return cnt;

	}

	private double compteSize() {
		return inputFile.length();
	}

	/**
	 * Uses decimal units with French suffixes: 2500000 bytes gives "2.50 Mo", 1500 gives "1.50
	 * Ko", and 800 gives "800.0 o" because the double is concatenated as is. The decimal separator
	 * follows the default locale.
	 */
	public String printSize() {
		if (size > 1000000) {
			return String.format("%.2f", ((size / 1000.0) / 1000.0)) + " Mo";
		} else if (size > 1000) {
			return (String.format("%.2f", (size / 1000.0))) + " Ko";
		}
		return size + " o";
	}

	public File getInputFile() {
		return inputFile;
	}

	public void setFieldLineNumberToIndividualDescriptorMap(
			Map<Integer, IndividualInformationDescriptor> fieldLineNumberToIndividualDescriptorMap) {
		this.fieldLineNumberToIndividualDescriptorMap = fieldLineNumberToIndividualDescriptorMap;
	}

	public long getLineNbr() {
		return lineNbr;
	}

	public String getLineNbrAsString() {
		return Long.toString(lineNbr);
	}

	/**
	 * Returns the raw byte count, not megabytes.
	 */
	public double getSizeMb() {
		return this.size;
	}

	public IReportLogger getReportResult() {
		return reportResult;
	}

	public void setReportResult(IReportLogger reportResult) {
		this.reportResult = reportResult;
	}

	public void initializeReportProvider() {
		reportProvider = new ReportProvider(reportResult);
	}

	public ReportProvider getReportProvider() {
		return reportProvider;
	}

	public Map<Integer, IndividualInformationDescriptor> getFieldLineNumberToIndividualDescriptorMap() {
		return fieldLineNumberToIndividualDescriptorMap;
	}

	/**
	 * Built once, on the first call, from the report set by setReportResult; later calls return
	 * the same list even if the report changes. The walk also fills the maps read by
	 * getAnomaliesAndDeclarations, getContext and
	 * getEmployeeAndContractContextToDeclarationContextMap, which stay empty until this runs.
	 */
	public List<Anomaly> getAnomalies() {
		if (anomalies == null) {
			anomalies = new ArrayList<Anomaly>();

			if (this.reportResult.getReport().getRootContext() != null) {
				computeAnomaliesToContextMap(reportResult.getReport().getRootContext(), null, 0);
			}
		}
		return anomalies;
	}

	/**
	 * Depth-first walk in which level 0 is the root and level 1 its children. Each level-1 context
	 * becomes the declaration passed down, and contexts at levels 2 and 3 are mapped to it: in a
	 * chain of root, D, E and C, both E and C map to D. Anomalies from every level, root included,
	 * are appended in visiting order.
	 */
	private void computeAnomaliesToContextMap(Context contextChild, Context declarationContext, int level) {
		Context localDeclarationContext;

		if (level == 1) {
			localDeclarationContext = contextChild;
		} else {
			localDeclarationContext = declarationContext;
		}

		if (level == 2 || level == 3) {
			this.employeeAndContractContextToDeclarationContextMap.put(contextChild, declarationContext);
		}

		anomalies.addAll(contextChild.getAnomalies());

		for (Anomaly an : contextChild.getAnomalies()) {
			mapAnomalieContext.put(an, contextChild);
		}

		List<Context> subContextChildren = contextChild.getContextChildren();

		for (Context ctxt : subContextChildren) {
			computeAnomaliesToContextMap(ctxt, localDeclarationContext, level + 1);
		}
	}

	public Map<Context, Context> getEmployeeAndContractContextToDeclarationContextMap() {
		return this.employeeAndContractContextToDeclarationContextMap;
	}

	public Map<Anomaly, Context> getAnomaliesAndDeclarations() {
		return this.mapAnomalieContext;
	}

	public int getIndividualNumber() {
		return individualNumber;
	}

	public void setIndividualNumber(int nbIndividualSubGroup) {
		individualNumber = nbIndividualSubGroup;
	}

	/**
	 * For a zip, java.util.zip is tried first. If it yields no stream, the archive is reopened
	 * with commons-compress using ISO-8859-1 names, once: later calls reuse that handle, which is
	 * released by closeZipFile. The caller closes the returned stream.
	 */
	public InputStream getInputFileInputStream() throws ZipException, IOException {
		InputStream result;
		if (inputZipFile != null) {
			result = ZipUtil.getInputStream(inputZipFile);
			if (result == null) {
				if (inputZipFileApache == null) {
					inputZipFileApache = new org.apache.commons.compress.archivers.zip.ZipFile(inputFile, "ISO-8859-1");
				}
				result = ZipApacheUtil.getInputStream(inputZipFileApache);
				if (result == null) {
					throw new AutoCtrlException(ExceptionKind.ERROR_ZIP_FILE_ACCESS);
				}
			}
		} else {
			result = new FileInputStream(inputFile);
		}

		return result;
	}

	/**
	 * The nature lookup is passed the anomaly-to-context map, which is empty until getAnomalies
	 * has run.
	 */
	public EObject getNormeElt(final Object element) {
		final String fullQualifedId = AnomalyHelper.getFullAnomalyQualifedId(element);
		final String nature = AnomalyHelper.getNature(element, this.getAnomaliesAndDeclarations());
		return BundleHelper.instance.getNormeElt(fullQualifedId, nature);
	}

	public EObject getAnomalyContextFromIndividualElt(final Object element, final ISousGroupe individualSubGroup) {
		if (element instanceof Anomaly) {
			final AnomalieLabelProvider anomalieLabelProvider = new AnomalieLabelProvider();
			// Column 4 of the anomaly label is taken as the line number; a non-numeric label
			// throws NumberFormatException.
			final int lineNumber = Integer.parseInt(anomalieLabelProvider.getText(4, element));
			return MessageHelper.getEltFromMessage(individualSubGroup, lineNumber);
		}
		// Anything other than an Anomaly yields null.
		return null;
	}

	public Map<Integer, String> getDeclarationRankToDeclarationNature() {
		return declarationRankToDeclarationNature;
	}

	public void setDeclarationRankToDeclarationNature(Map<Integer, String> declarationRankToDeclarationNature) {
		// A null argument is ignored, leaving the current map in place.
		if (declarationRankToDeclarationNature != null) {
			this.declarationRankToDeclarationNature = declarationRankToDeclarationNature;
		}
	}

	public Context getContext(Anomaly anomaly) {
		return mapAnomalieContext.get(anomaly);
	}

}
