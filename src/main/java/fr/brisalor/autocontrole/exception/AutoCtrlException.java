/*
 * Runtime exception for the auto-control code that can carry an ExceptionKind, whose template
 * supplies the message and whose number is returned by getCode. Constructors that take a kind
 * format its template with the given arguments, while the others keep a free message and leave the
 * kind null.
 */
package fr.brisalor.autocontrole.exception;

public class AutoCtrlException extends RuntimeException {

	private static final long serialVersionUID = 6054708598875370290L;

	private ExceptionKind kind;

	public AutoCtrlException(ExceptionKind kind) {
		super(kind.getMessage());
		this.kind = kind;
	}

	/**
	 * Only the message of ex is kept, and the kind stays null, so getCode returns 0.
	 */
	public AutoCtrlException(Exception ex) {
		super(ex.getMessage());
	}

	public AutoCtrlException(Exception ex, String message) {
		// The text is the prefix, a space, then ex's message, and ex becomes the cause.
		super(message + " " + ex.getMessage(), ex);
	}

	public AutoCtrlException(String message) {
		super(message);
	}

	public AutoCtrlException(ExceptionKind kind, Throwable cause) {
		super(kind.getMessage(), cause);
		this.kind = kind;
	}

	/**
	 * The arguments fill the template, and the last one, when a Throwable, is also set as the
	 * cause. For example, CANNOT_LOAD_FILE with ("a.xml", ioEx) formats "a.xml", ignores ioEx in
	 * the text and keeps it as the cause.
	 */
	public AutoCtrlException(ExceptionKind kind, Object... args) {
		super(String.format(kind.getMessage(), args));
		if (args[args.length - 1] instanceof Throwable) {
			this.initCause((Throwable) args[args.length - 1]);
		}
		this.kind = kind;
	}

	public AutoCtrlException(String optionalSuffix, ExceptionKind kind, Object... args) {
		// The suffix is appended to the template before formatting, so it may hold format
		// specifiers of its own.
		super(String.format(kind.getMessage() + optionalSuffix, args));
		if (args[args.length - 1] instanceof Throwable) {
			this.initCause((Throwable) args[args.length - 1]);
		}
		this.kind = kind;
	}

	public AutoCtrlException(String message, Exception e) {
		super(message, e);
	}

	/**
	 * Exceptions built without a kind report 0.
	 */
	public int getCode() {
		if (kind != null) {
			return kind.getCode();
		}
		return 0;
	}

	public ExceptionKind getKind() {
		return kind;
	}
}
