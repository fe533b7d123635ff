/* Stand-in for the maker's report model: the report of one validation. */
package fr.brisalor.norme.common.validation.report.custom.impl;

public class Report {

	private final Context rootContext = new Context(0, 0);

	public Context getRootContext() {
		return rootContext;
	}
}
