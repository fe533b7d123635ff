/* Stand-in for the maker's report model: an anomaly found on a line of the message. */
package fr.brisalor.norme.common.validation.report.custom.impl;

public class Anomaly {

	private final int lineNumber;
	private final String fieldId;
	private final String fieldLabel;
	private final String fieldValue;
	private final String code;
	private final String message;
	private final boolean blocking;

	/** How many identical anomalies this one stands for; the line reached for the "99" marker. */
	private int number = 1;

	public Anomaly(int lineNumber, String fieldId, String fieldLabel, String fieldValue, String code, String message,
			boolean blocking) {
		this.lineNumber = lineNumber;
		this.fieldId = fieldId;
		this.fieldLabel = fieldLabel;
		this.fieldValue = fieldValue;
		this.code = code;
		this.message = message;
		this.blocking = blocking;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public String getFieldId() {
		return fieldId;
	}

	public String getFieldLabel() {
		return fieldLabel;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public boolean isBlocking() {
		return blocking;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
