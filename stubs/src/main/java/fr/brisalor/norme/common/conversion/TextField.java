/* Stand-in for the maker's message field. */
package fr.brisalor.norme.common.conversion;

public class TextField implements IField {

	private final int lineNumber;

	private final String id;

	private final String value;

	private final boolean structuralInvalidity;

	public TextField(int lineNumber, String id, String value, boolean structuralInvalidity) {
		this.lineNumber = lineNumber;
		this.id = id;
		this.value = value;
		this.structuralInvalidity = structuralInvalidity;
	}

	@Override
	public boolean hasStructuralInvalidity() {
		return structuralInvalidity;
	}

	@Override
	public int getLineNumber() {
		return lineNumber;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getValue() {
		return value;
	}
}
