package fr.brisalor.autocontrole.service;

import fr.brisalor.autocontrole.Messages;
import fr.brisalor.autocontrole.models.MessageFile;
import fr.brisalor.saturne.validator.report.IReportLogger;
import fr.brisalor.saturne.validator.service.IValidationListener;
import fr.brisalor.saturne.validator.service.ValidationEvent;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Ecouteur de la transition des étapes de validation
 *
 */
public class ValidationListenerImpl implements IValidationListener {

	/** Moniteur de progression */
	private IProgressMonitor monitor;

	/**
	 * Constructeur
	 * 
	 * @param monitor : moniteur de progression
	 */
	public ValidationListenerImpl(final IProgressMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void notify(final String message, final ValidationEvent event, final IReportLogger logger) {
		// The logger is stored on every event, matched or not, so the message file holds the one
		// from the latest notification.
		MessageFile.getInstance().setReportResult(logger);
		// Any other event only updates the stored logger.
		if (ValidationEvent.CONVERSION_START == event) {
			this.monitor.subTask(Messages.AutoCtrlValidator_2);
		} else if (ValidationEvent.CONVERSION_END == event) {
			// worked() adds to the units already reported rather than setting a position, so a
			// full run reports 30 + 20 + 20 + 20 + 10 = 100 units in all.
			this.monitor.worked(30);
		} else if (ValidationEvent.SYNTAX_VALIDATION_START == event) {
			this.monitor.subTask(Messages.AutoCtrlValidator_3);
		} else if (ValidationEvent.SYNTAX_VALIDATION_END == event) {
			this.monitor.worked(20);
		} else if (ValidationEvent.SEMANTIC_VALIDATION_START == event) {
			this.monitor.subTask(Messages.AutoCtrlValidator_4);
		} else if (ValidationEvent.SEMANTIC_VALIDATION_END == event) {
			this.monitor.worked(20);
		} else if (ValidationEvent.REPORT_SERIALIZATION_START == event) {
			this.monitor.subTask(Messages.AutoCtrlValidator_5);
		} else if (ValidationEvent.REPORT_SERIALIZATION_END == event) {
			this.monitor.worked(20);
		} else if (ValidationEvent.VALIDATION_END == event) {
			this.monitor.worked(10);
		}
	}

}
