/*
 * Runs one whole self-check of a message file inside the bundle's start, using the plug-in's
 * classes, and prints each result as a French label line. start selects the norm and builds the
 * BundleHelper on that selector. It then opens the message file named by a system property,
 * prepares the environment, checks integrity and validates. printReport runs only after validate
 * succeeds and walks the anomalies. For anomalies tied to an individual, printIndividual prints
 * the fields and passes the norm element, then its container for a rubric, to printMessageElement,
 * sharing printReport's AnomalieLabelProvider.
 */
package fr.brisalor.autocontrole.example;

import fr.brisalor.autocontrole.Activator;
import fr.brisalor.autocontrole.AutoCtrlValidator;
import fr.brisalor.autocontrole.INormSelector;
import fr.brisalor.autocontrole.exception.AutoCtrlException;
import fr.brisalor.autocontrole.helpers.AnomalyHelper;
import fr.brisalor.autocontrole.helpers.BriqueValidationHelper;
import fr.brisalor.autocontrole.helpers.BundleHelper;
import fr.brisalor.autocontrole.helpers.IndividualHelper;
import fr.brisalor.autocontrole.models.MessageFile;
import fr.brisalor.autocontrole.models.ReportProvider;
import fr.brisalor.autocontrole.normselector.NormSelectorImpl;
import fr.brisalor.autocontrole.providers.AnomalieLabelProvider;
import fr.brisalor.autocontrole.providers.IndividualLabelProvider;
import fr.brisalor.autocontrole.providers.NormeLabelProvider;
import fr.brisalor.autocontrole.providers.detail.AnomalieDetailProvider;
import fr.brisalor.autocontrole.providers.detail.IndividualDetailProvider;
import fr.brisalor.norme.common.validation.report.IReportLogger;
import fr.brisalor.norme.common.validation.report.custom.impl.Anomaly;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Does what the product's UI plug-in does with this plug-in, and prints what it gets: selects the
 * norm, opens the message file, prepares the workspace, checks the file and validates it, then
 * shows the statistics, the anomalies, their individuals and the norm elements.
 */
public class Example implements BundleActivator {

	/** The message file to check. */
	public static final String MESSAGE_FILE_PROPERTY = "fr.brisalor.autocontrole.example.message";

	/** The wizard's options: the maximal number of logged anomalies and the mutualisation threshold. */
	public static final String MAXIMAL_NUMBER_ERRORS_PROPERTY = "fr.brisalor.autocontrole.example.maxErrors";
	/**
	 * Parsed with Integer.valueOf in start, so a value that is not an integer ends start with a
	 * NumberFormatException; unset, it stands at -1.
	 */
	public static final String THRESHOLD_PROPERTY = "fr.brisalor.autocontrole.example.threshold";

	/**
	 * All the work runs when the launcher starts this bundle; only AutoCtrlException from validate
	 * is caught, so any other exception leaves start and the framework reports a failed start.
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		// True once the plug-in's Activator has run; the launcher's start order puts
		// fr.brisalor.autocontrole before this example.
		System.out.println("Plug-in démarré : " + (Activator.getInstance() != null));
		NormSelectorImpl normSelector = new NormSelectorImpl();
		// The default-norm system property wins; unset, the norm is the single registered id when
		// exactly one exists, and null otherwise.
		String normId = System.getProperty(INormSelector.SYSTEM_PROPERTY_KEY_DEFAULT_NORM,
				normSelector.getNormIds().size() == 1 ? normSelector.getNormIds().iterator().next() : null);
		normSelector.setSelectedNorm(normId);
		BundleHelper bundleHelper = new BundleHelper(normSelector);
		// Initialized right after the selection and before any getter below, the order
		// Fixtures.selectDemoNorm also keeps.
		bundleHelper.initializeClasses();
		System.out.println("Norme : " + normSelector.getCurrentNormIdUsed() + " - " + normSelector.getNormLabel());
		System.out.println("Application : " + bundleHelper.getApplicationLabel());
		System.out.println("Version de la norme : " + bundleHelper.getBundleVersion());
		System.out.println("Version de la brique de validation : " + BriqueValidationHelper.getVersion());
		System.out.println("Icône 16x16 : " + bundleHelper.getApplicationIcon16URL());
		System.out.println("Icône 64x64 : " + bundleHelper.getApplicationIcon64URL());
		System.out.println("Documentation : " + bundleHelper.getApplicationUserDocumentationURL());

		// An unset property gives new File(null), which throws NullPointerException; the launcher
		// sets it to an absolute path before starting the framework.
		MessageFile messageFile = new MessageFile(new File(System.getProperty(MESSAGE_FILE_PROPERTY)));
		System.out.println("Message : " + messageFile.getInputFile().getName() + ", " + messageFile.printSize() + ", "
				+ messageFile.getLineNbrAsString() + " lignes");
		// The error limit goes in as a string, unlimited by default, and the threshold as an int;
		// the tests pass 3 and 2.
		AutoCtrlValidator validator = new AutoCtrlValidator(
				System.getProperty(MAXIMAL_NUMBER_ERRORS_PROPERTY, IReportLogger.UNLIMITED_ERRORS.toString()),
				Integer.valueOf(System.getProperty(THRESHOLD_PROPERTY, "-1")));
		// Only subTask is overridden, so each step name prints as a Sous-tâche line and the other
		// monitor calls do nothing.
		NullProgressMonitor monitor = new NullProgressMonitor() {
			@Override
			public void subTask(String name) {
				System.out.println("Sous-tâche : " + name);
			}
		};
		// The same monitor serves the preparation, the integrity check and the validation, in that
		// order.
		validator.pepareValidationEnvironment(monitor);
		// The UI warns when the file does not look like a message of the norm, and validates it
		// on the user's demand; the example always goes on, and shows errors as the UI does.
		System.out.println("Message de la norme : " + validator.validateIntegrity(monitor, bundleHelper.getNormDescriptor()));
		// On failure no report is printed, only the error's code and message, for example code 50
		// for a one-line file.
		try {
			validator.validate(monitor);
			printReport(messageFile);
		} catch (AutoCtrlException e) {
			System.out.println("Erreur " + e.getCode() + " : " + e.getMessage());
		}
	}

	private static void printReport(MessageFile messageFile) {
		System.out.println("Rapport : " + messageFile.getReportTempFilePath());
		ReportProvider report = messageFile.getReportProvider();
		System.out.println("Déclarations : " + report.getDeclarationNbrAsString() + ", OK " + report.getDeclarationOKNbrAsString()
				+ ", KO " + report.getDeclarationKONbrAsString());
		System.out.println("Anomalies : " + report.getAnolamieNbrAsString() + ", bloquantes "
				+ report.getAnolamieBloquanteNbrAsString() + ", avertissements " + report.getAvertissementNbrAsString());
		System.out.println("Individus : " + report.getSalarieNbrAsString());
		AnomalieLabelProvider labels = new AnomalieLabelProvider();
		AnomalieDetailProvider details = new AnomalieDetailProvider();
		for (Anomaly anomaly : messageFile.getAnomalies()) {
			// Column 2 is the anomaly's number, so the first anomaly is named Anomalie 1 and every
			// later line about it starts with that name.
			String name = "Anomalie " + labels.getText(2, anomaly);
			List<String> columns = new ArrayList<String>();
			// Fourteen fixed columns, 0 to 10 then 100, 104 and 105, joined by ' | '; an empty
			// column 0 gives 'Anomalie 1 :  | 0 | ...'.
			for (int column : new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 100, 104, 105 }) {
				columns.add(labels.getText(column, anomaly));
			}
			System.out.println(name + " : " + String.join(" | ", columns));
			System.out.println(name + " bloquante : " + labels.isBloquant(anomaly));
			System.out.println(name + " infobulle :\n" + labels.getToolTip(anomaly));
			System.out.println(name + " détail :\n" + details.getText(anomaly));
			// Anomalies outside an individual, such as a malformed line, print no individual
			// fields or message elements.
			if (AnomalyHelper.isIndividualContext(anomaly)) {
				printIndividual(name, anomaly, labels);
			}
		}
	}

	/** The individual's fields, then the message element of the anomaly's line and its sub-group. */
	private static void printIndividual(String name, Anomaly anomaly, AnomalieLabelProvider labels) {
		IndividualLabelProvider individual = new IndividualLabelProvider(anomaly);
		// Titles are static and the loop stops at the first null title, so IndividualLabelProvider
		// sets the field count, not the anomaly.
		for (int index = 0; IndividualLabelProvider.getTitle(index) != null; index++) {
			System.out.println(name + " " + IndividualLabelProvider.getTitle(index) + " : " + individual.getText(index));
		}
		EObject element = (EObject) individual.getNormeElt();
		printMessageElement(name, element, labels);
		// For a rubric its sub-group follows, e.g. S21.G00.40.010 Statut, then S21.G00.40 Contrat.
		if (IndividualHelper.isRubrique(element)) {
			printMessageElement(name, element.eContainer(), labels);
		}
	}

	/** Columns and detail of a rubric or sub-group, with the text of the first anomaly of its line. */
	private static void printMessageElement(String name, EObject element, AnomalieLabelProvider labels) {
		NormeLabelProvider normeLabels = new NormeLabelProvider();
		List<String> columns = new ArrayList<String>();
		for (int column = 0; column <= 4; column++) {
			columns.add(normeLabels.getText(element, column));
		}
		BigInteger line = IndividualHelper.getLineNumber(element);
		Object lineAnomaly = line == null ? null : AnomalyHelper.getFirstAnomalieWithLine(line);
		System.out.println(name + " élément : " + String.join(" | ", columns));
		System.out.println(name + " élément détail :\n"
				+ new IndividualDetailProvider().getText(element, lineAnomaly == null ? null : labels.getText(8, lineAnomaly)));
	}

	/**
	 * Runs when the framework stops the bundle, which the launcher's shutdown does after all
	 * starts.
	 */
	@Override
	public void stop(BundleContext context) {
		System.out.println("Exemple arrêté");
	}
}
