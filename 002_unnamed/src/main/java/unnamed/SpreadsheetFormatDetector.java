/*
 * Picks a spreadsheet format for a FormatDetector from the source file's lowercase extension and
 * confirms it with the detector's probes. XLS, XLT, ET and ETT go through resolveSpreadsheet,
 * which tries the binary XLS probe and falls back to XLSX. XLSX and XLTX try their own OOXML probe
 * first and fall back to XLS. Each probe runs only while its result flag in the detector is null,
 * and its outcome is stored there so later stages skip it.
 */
package unnamed;

import java.io.File;

/**
 * 
 */
final class SpreadsheetFormatDetector {

	/**
	 * Set detected spreadsheet document format. Makes probe for XLS, then XLSX
	 * detection. Sets result of them too.
	 */
	private static void resolveSpreadsheet(FormatDetector format,
			DocumentType type) {
		// Only the four types that share the binary XLS probe are expected. The check runs only
		// with assertions enabled.
		assert(DocumentType.XLS == type ||
				DocumentType.XLT == type ||
				DocumentType.ET == type ||
				DocumentType.ETT == type);

		DocumentFiles.attachXlsFile(format);
		XlsFile xlsProbe = format.getXlsProbe();
		if (format.getXlsResult() == null && xlsProbe != null
				&& xlsProbe.isXls()) {
			// A match keeps the extension's type, so a .xlt file that passes the XLS probe is
			// reported as XLT.
			format.setFormat(type);
			format.setXlsResult(true);
		} else {
			format.setXlsResult(false);
			// XLSX format
			DocumentFiles.attachXlsxFile(format);
			XlsxFile xlsxProbe = format.getXlsxProbe();
			if (format.getXlsxResult() == null && xlsxProbe != null
					&& xlsxProbe.isXlsx()) {
				// The fallback reports XLSX for any of the four extensions.
				format.setFormat(DocumentType.XLSX);
				format.setXlsxResult(true);
			} else {
				format.setXlsxResult(false);
			}
		}
	}

	/**
	 * Detects spreadsheet document formats by file extension and probes. Set
	 * its probe result.
	 */
	public static void detectSpreadsheet(FormatDetector format) {
		File sourceFile;

		// A format that is already detected is kept, so calling this after another stage has
		// matched changes nothing.
		if (format.getFormat() != null) {
			return;
		} // resolved earlier

		sourceFile = format.getFile();

		if (sourceFile == null || sourceFile.exists() == false
				|| sourceFile.isFile() == false) {
			format.setFormat(null);
			// source file does not exist!
			return;
		}

		String ext = DocumentFiles.getLowerExtension(sourceFile
				.getAbsolutePath());

		// Without an extension no probe runs and the format stays null.
		if (ext == null) {
			return;
		} else if (ext.equals(DocumentType.XLS.getExtension())) {
			resolveSpreadsheet(format, DocumentType.XLS);
			return;
		} else if (ext.equals(DocumentType.XLSX.getExtension())) {
			// try XLSX first, then XLS
			DocumentFiles.attachXlsxFile(format);
			XlsxFile xlsxProbe = format.getXlsxProbe();
			if (format.getXlsxResult() == null && xlsxProbe != null
					&& xlsxProbe.isXlsx()) {
				format.setFormat(DocumentType.XLSX);
				format.setXlsxResult(true);
			} else {
				format.setXlsxResult(false);
				// XLS format
				DocumentFiles.attachXlsFile(format);
				XlsFile xlsProbe = format.getXlsProbe();
				if (format.getXlsResult() == null && xlsProbe != null
						&& xlsProbe.isXls()) {
					format.setFormat(DocumentType.XLS);
					format.setXlsResult(true);
				} else {
					format.setXlsResult(false);
				}
			}
		} else if (ext.equals(DocumentType.XLTX.getExtension())) {
			// try XLTX first, then XLS
			DocumentFiles.attachXltxFile(format);
			XltxFile xltxProbe = format.getXltxProbe();
			if (format.getXltxResult() == null && xltxProbe != null
					&& xltxProbe.isXltx()) {
				format.setFormat(DocumentType.XLTX);
				format.setXltxResult(true);
			} else {
				// When the XLTX probe fails, the code falls back to XLS and reports XLS, not XLTX.
				format.setXltxResult(false);
				// XLS format
				DocumentFiles.attachXlsFile(format);
				XlsFile xlsProbe = format.getXlsProbe();
				if (format.getXlsResult() == null && xlsProbe != null
						&& xlsProbe.isXls()) {
					format.setFormat(DocumentType.XLS);
					format.setXlsResult(true);
				} else {
					format.setXlsResult(false);
				}
			}
		} else if (ext.equals(DocumentType.XLT.getExtension())) {
			resolveSpreadsheet(format, DocumentType.XLT);
			return;
		} else if (ext.equals(DocumentType.ET.getExtension())) {
			resolveSpreadsheet(format, DocumentType.ET);
			return;
		} else if (ext.equals(DocumentType.ETT.getExtension())) {
			resolveSpreadsheet(format, DocumentType.ETT);
			return;
		}
	}

}
