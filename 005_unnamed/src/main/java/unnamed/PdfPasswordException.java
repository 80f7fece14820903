package unnamed;

/**
 * The document is encrypted and the password given (or none) does not open it.
 */
public final class PdfPasswordException extends RenderException2 {
	private static final long serialVersionUID = 4120370315235376373L;

	public PdfPasswordException(final String message) {
		super(message);
	}
}
