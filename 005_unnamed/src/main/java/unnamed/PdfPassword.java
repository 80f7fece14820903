package unnamed;

/**
 * A password typed to open an encrypted PDF; the document tries it as user and as owner password.
 */
public final class PdfPassword {
	private final String password;

	public PdfPassword(final String password) {
		this.password = password;
	}

	public final String getPassword() {
		return password;
	}
}
