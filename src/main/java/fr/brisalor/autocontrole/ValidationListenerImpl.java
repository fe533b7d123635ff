/*
 * Turns the validation service's events into progress-monitor updates. Each start event sets a
 * subtask label and each end event adds work units. VALIDATION_END also stores the final report
 * logger in MessageFile, where validate's later steps look for it. Events not listed here are
 * ignored.
 */
package fr.brisalor.autocontrole;

import fr.brisalor.autocontrole.models.MessageFile;
import fr.brisalor.norme.common.validation.report.IReportLogger;
import fr.brisalor.norme.validation.service.IValidationListener;
import fr.brisalor.norme.validation.service.ValidationEvent;

import org.eclipse.core.runtime.IProgressMonitor;

public class ValidationListenerImpl implements IValidationListener {
	
	/**
	 * Must not be null, because notify calls it without a check for every event it handles.
	 */
	private IProgressMonitor monitor;

	public ValidationListenerImpl(IProgressMonitor monitor){
		this.monitor = monitor;
	}
	
	public void notify(String msg, ValidationEvent event, IReportLogger report) {
		if ( ValidationEvent.CONVERSION_START == event ) {
			monitor.subTask(Messages.AutoCtrlValidator_2);
		}
		else if ( ValidationEvent.CONVERSION_END == event ) {
			// worked() adds units rather than setting a position, so each event adds its share
			// of the 100 units of the validation: 30, 20, 20, 20 and 10.
			monitor.worked(30);
		}
		else if ( ValidationEvent.SYNTAX_VALIDATION_START == event ) {
			monitor.subTask(Messages.AutoCtrlValidator_3);
		}
		else if ( ValidationEvent.SYNTAX_VALIDATION_END == event ) {
			monitor.worked(20);
		}
		else if ( ValidationEvent.SEMANTIC_VALIDATION_START == event ) {
			monitor.subTask(Messages.AutoCtrlValidator_4);
		}
		else if ( ValidationEvent.SEMANTIC_VALIDATION_END == event ) {
			monitor.worked(20);
		}
		else if ( ValidationEvent.REPORT_SERIALIZATION_START == event) {
			monitor.subTask(Messages.AutoCtrlValidator_5);
		}
		else if ( ValidationEvent.REPORT_SERIALIZATION_END == event ) {
			monitor.worked(20);
		}
		else if ( ValidationEvent.VALIDATION_END == event ) {
			monitor.worked(10);
			// Only this event uses the report argument; all the others ignore it.
			MessageFile.eINSTANCE.setReportResult(report);
			
		}
	}

}
