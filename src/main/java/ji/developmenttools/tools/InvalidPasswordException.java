package ji.developmenttools.tools;

/**
 * The user has provided an invalid password.
 */
public final class InvalidPasswordException extends Exception {
	
	/** Shared instance. */
	public static final InvalidPasswordException INSTANCE = new InvalidPasswordException();
	
	/**
	 * Creates an <code>InvalidPasswordException</code> instance.
	 */
	private InvalidPasswordException() {
		// The private constructor keeps INSTANCE the only instance, so its stack trace is fixed
		// when it is created.
		super();
	}
}
