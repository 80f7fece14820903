/*
 * Caught by SpreadsheetReaderFactory.create to fall back from FileValidator to TempWorkbookWriter.
 */
package unnamed;

public final class UnsupportedFormatException extends IllegalArgumentException {
	private static final long serialVersionUID = 1L;
	
	public UnsupportedFormatException(String message) {
		super(message);
	}
}
