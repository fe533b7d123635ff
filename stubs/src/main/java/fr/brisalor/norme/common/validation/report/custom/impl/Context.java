/*
 * Stand-in for the maker's report model: a part of the message (the whole message, a declaration,
 * an individual, a contract) with its anomalies and sub-contexts. Its rank is that of its
 * declaration, 0 for the whole message.
 */
package fr.brisalor.norme.common.validation.report.custom.impl;

import java.util.ArrayList;
import java.util.List;

public class Context {

	private final int rank;

	private final int startLine;

	private final List<Context> contextChildren = new ArrayList<Context>();

	private final List<Anomaly> anomalies = new ArrayList<Anomaly>();

	public Context(int rank, int startLine) {
		this.rank = rank;
		this.startLine = startLine;
	}

	public int getRank() {
		return rank;
	}

	public int getStartLine() {
		return startLine;
	}

	public List<Context> getContextChildren() {
		return contextChildren;
	}

	public List<Anomaly> getAnomalies() {
		return anomalies;
	}

	/** True when no blocking anomaly lies in this context or below. */
	public boolean isValid() {
		for (Anomaly anomaly : anomalies) {
			if (anomaly.isBlocking()) {
				return false;
			}
		}
		for (Context child : contextChildren) {
			if (!child.isValid()) {
				return false;
			}
		}
		return true;
	}
}
