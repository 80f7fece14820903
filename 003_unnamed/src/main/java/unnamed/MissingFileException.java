/*
 * Thrown by SpreadsheetReaderFactory.create when the given file does not exist.
 */
package unnamed;

public final class MissingFileException extends IllegalArgumentException {
	private static final long serialVersionUID = 1L;
	
	public MissingFileException(String message) {
		super(message);
	}
}
