package unnamed;

import java.io.File;

/**
 *
 */
public final class PdfFormatDetector {

	/**
	 * Probes PDF file format signature. Compatibility detection routine. Uses
	 * stored file extension to check attached file.
	 */
	public static void detectPdf(FormatDetector format) {
		File sourceFile;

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

		// Only ".pdf" files are probed here. A false result makes the PDF step of detectFormat()'s
		// fallback skip this probe.
		if (ext != null && ext.equals(DocumentType.PDF.getExtension())) {
			DocumentFiles.attachMagicFile(format);
			MagicNumberProbe pdfProbe = format.getPdfProbe();
			if (format.getPdfResult() == null && pdfProbe != null
					&& pdfProbe.isMagicMatch()) {
				format.setFormat(DocumentType.PDF);
				format.setPdfResult(true);
			} else {
				format.setPdfResult(false);
			}
		}
	}

}
