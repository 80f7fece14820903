package unnamed;

import java.io.File;

/**
 * Class for Microsoft Excel 2007 file(*.xlsx).
 */
public final class XlsxFile extends OoxmlFile {

	private Boolean cachedIsXlsx = null;

	public XlsxFile(File file) {
		super(file);
	}

	/**
	 * Test if the file is a real document in in xlsx file format.
   *
	 * @return {@code true} if {@code file} is a real Excel file,
	 *         {@code false} otherwise.
	 */
	public final boolean isXlsx() {

		if (cachedIsXlsx != null) {
			return cachedIsXlsx;
		}

		// Exact match on the SpreadsheetML sheet main-part type. The first result, true or false,
		// is cached.
		return (cachedIsXlsx = hasContentType(
				"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml"));
	}

}
