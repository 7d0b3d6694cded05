package ca.ubc.med.mvc;

/**
 * Checked exception of the handlers and item helpers; the controller shows its message on the
 * error page.
 */
public class MVCException extends Exception {

	public MVCException(String message) {
		super(message);
	}

	public MVCException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Keeps the message of the cause, so a rethrown MVCException shows the same text.
	 */
	public MVCException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
