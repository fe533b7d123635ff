/*
 * Computes the summary counts shown for a control report from its context tree of root,
 * declarations, employees and contracts. Everything is calculated once in the constructor. The set
 * of trailing declarations used for the OK count is built first, then all totals, and the getters
 * only return the stored values. The individual count comes from MessageFile.eINSTANCE, so that
 * instance must exist and hold its count before construction.
 */
package fr.brisalor.autocontrole.models;

import fr.brisalor.norme.common.validation.report.IReportLogger;
import fr.brisalor.norme.common.validation.report.custom.impl.Anomaly;
import fr.brisalor.norme.common.validation.report.custom.impl.Context;

import java.math.BigInteger;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class ReportProvider {

	private final IReportLogger reportResult;

	private final int declarationNbr;

	private int declarationOKNbr;
	private int declarationKONbr;

	/* anomalies infos */
	private int anomalieNbr;

	/* 'avertissement' = 'anomalie non bloquante' */

	private int anomalieBloquanteNbr;
	private int avertissementNbr;
	private BigInteger individualNbr;
	private final Set<Context> visitedContext;

	public ReportProvider(IReportLogger reportResult) {
		this.reportResult = reportResult;
		// The root context is dereferenced here, so the report must have one; declarationNbr is
		// its number of direct children.
		this.declarationNbr = reportResult.getReport().getRootContext().getContextChildren().size();
		this.visitedContext = new HashSet<Context>();
		calculateVisitedContext(reportResult.getReport().getRootContext());
		this.computeAllNbr();
	}

	private void calculateVisitedContext(Context rootContext) {

		Integer tooManyAnomalyLineNumber = getTooManyAnomalyLineNumber(rootContext);
		if (tooManyAnomalyLineNumber != null) {

			List<Context> declarationContexts = rootContext.getContextChildren();

			// walk the declarations from the last one, keeping those starting
			// after the tooManyAnomalyLineNumber
			if (declarationContexts.size() >= 1) {
				ListIterator<Context> declarationContextsIterator = declarationContexts
						.listIterator(declarationContexts.size());
				boolean allFilled = false;
				while (declarationContextsIterator.hasPrevious() && !allFilled) {
					Context context = declarationContextsIterator.previous();
					if (tooManyAnomalyLineNumber.intValue() < context.getStartLine()) {
						visitedContext.add(context);
					} else {
						allFilled = true;
					}
				}
			}
		}
	}

	private int getTooManyAnomalyLineNumber(Context rootContext) {
		int result = 0;
		int anomaliesSize = rootContext.getAnomalies().size();
		if (anomaliesSize > 0) {
			Anomaly anomaly = rootContext.getAnomalies().get(anomaliesSize - 1);
			if ("99".equals(anomaly.getCode())) {
				result = anomaly.getNumber();
			}
		}

		return result;
	}

	/**
	 * Each blocking anomaly's number is added at the root, declaration, employee and contract
	 * levels; deeper contexts are not counted. Warnings are the remainder: a logger total of 10
	 * with blocking numbers 3 and 2 gives 5.
	 */
	private void computeAllNbr() {
		declarationOKNbr = 0;
		declarationKONbr = 0;
		anomalieNbr = 0;
		anomalieBloquanteNbr = 0;
		avertissementNbr = 0;
		individualNbr = BigInteger.ZERO;

		if (reportResult.getReport().getRootContext() != null
				&& reportResult.getReport().getRootContext().getAnomalies() != null) {
			// The total comes from the logger itself, not from summing the tree.
			anomalieNbr = reportResult.getAnomaliesNumber();
			
			for (Anomaly ano : reportResult.getReport().getRootContext().getAnomalies()) {
				if (ano.isBlocking()) {
					anomalieBloquanteNbr += ano.getNumber();
				}
			}
		}

		//individualNbr on the whole file
		individualNbr = BigInteger.valueOf(MessageFile.eINSTANCE.getIndividualNumber());
		
		if (reportResult.getReport().getRootContext() != null
				&& reportResult.getReport().getRootContext().getContextChildren() != null) {
			for (Context report : reportResult.getReport().getRootContext().getContextChildren()) {
				// A valid declaration counts as OK only if it is in visitedContext, while every
				// invalid one counts as KO, so OK plus KO can be below declarationNbr.
				if (report.isValid()) {
					if (this.visitedContext.contains(report)) {
						declarationOKNbr++;
					}
				} else {
					declarationKONbr++;
				}

				if (report.getAnomalies() != null) {
					for (Anomaly anomaly : report.getAnomalies()) {
						if (anomaly.isBlocking())
							anomalieBloquanteNbr += anomaly.getNumber();
					}
				}

				List<Context> employeeContexts = report.getContextChildren();

				for (Context employeeContext : employeeContexts) {
					List<Anomaly> anomalies = employeeContext.getAnomalies();

					for (Anomaly anomaly : anomalies) {
						if (anomaly.isBlocking())
							anomalieBloquanteNbr += anomaly.getNumber();
					}

					List<Context> contractContexts = employeeContext.getContextChildren();

					for (Context context : contractContexts) {
						List<Anomaly> contractAnomalies = context.getAnomalies();

						for (Anomaly anomaly : contractAnomalies) {
							if (anomaly.isBlocking())
								anomalieBloquanteNbr += anomaly.getNumber();
						}
					}
				}
			}
		}

		//Avertissement computing
		avertissementNbr = this.anomalieNbr - this.anomalieBloquanteNbr;
	}

	/**
	 * Holds the individual count of MessageFile.eINSTANCE as it was at construction time.
	 */
	public BigInteger getSalarieNbr() {
		return individualNbr;
	}

	public int getDeclarationNbr() {
		return declarationNbr;
	}

	public int getDeclarationOKNbr() {
		return declarationOKNbr;
	}

	public int getDeclarationKONbr() {
		return declarationKONbr;
	}

	public int getAnolamieNbr() {
		return anomalieNbr;
	}

	public int getAnomalieBloquanteNbr() {
		return anomalieBloquanteNbr;
	}

	public int getAvertissementNbr() {
		return this.avertissementNbr;
	}

	public String getDeclarationNbrAsString() {
		return Integer.toString(declarationNbr);
	}

	public String getDeclarationOKNbrAsString() {
		return Integer.toString(declarationOKNbr);
	}

	public String getDeclarationKONbrAsString() {
		return Integer.toString(declarationKONbr);
	}

	public String getAnolamieNbrAsString() {
		return Integer.toString(anomalieNbr);
	}

	public String getAnolamieBloquanteNbrAsString() {
		return Integer.toString(anomalieBloquanteNbr);
	}

	public String getAvertissementNbrAsString() {
		return Integer.toString(avertissementNbr);
	}

	public String getSalarieNbrAsString() {
		return individualNbr.toString();
	}
}
