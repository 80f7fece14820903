/*
 * Picks a presentation format for a FormatDetector from the source file's lowercase extension,
 * then confirms it with the detector's probes. detectPresentation sends legacy extensions to
 * resolvePresentation, which tries the binary PPT probe and falls back to PPTX. The OOXML
 * extensions try their own probe first and fall back to PPT. All state lives in the passed
 * detector: each probe is attached through DocumentFiles and runs only while its result flag is
 * null, and its true or false outcome is written back.
 */
package unnamed;

import java.io.File;

/**
 * 
 */
final class PresentationFormatDetector {
	/**
	 * Set detected presentation document format. Makes probe for PPT, then
	 * PPTX detection. Sets result of them too.
	 */
	private static void resolvePresentation(FormatDetector format,
			DocumentType type) {
		// The type must be one of the five types that share the binary PPT probe. This check runs
		// only when assertions are enabled.
		assert (DocumentType.PPT == type || DocumentType.PPS == type
				|| DocumentType.POT == type || DocumentType.DPS == type || DocumentType.DPT == type);

		DocumentFiles.attachPptFile(format);
		PptFile pptProbe = format.getPptProbe();
		// A match keeps the caller's type, so a .pps file that passes the PPT probe is reported as
		// PPS, not PPT.
		if (format.getPptResult() == null && pptProbe != null
				&& pptProbe.isPpt()) {
			format.setFormat(type);
			format.setPptResult(true);
		} else {
			// Storing false also keeps the full probe chain in FormatDetector.detectFormat from
			// running the PPT probe again, because that chain requires a null result.
			format.setPptResult(false);
			// PPTX format
			DocumentFiles.attachPptxFile(format);
			PptxFile pptxProbe = format.getPptxProbe();
			if (format.getPptxResult() == null && pptxProbe != null
					&& pptxProbe.isPptx()) {
				// The fallback reports PPTX for every extension, so a .pot file holding OOXML
				// content becomes PPTX.
				format.setFormat(DocumentType.PPTX);
				format.setPptxResult(true);
			} else {
				format.setPptxResult(false);
			}
		}
	}

	/**
	 * Detects presentation document formats by file extension and probes. Set
	 * its probe result.
	 */
	public static void detectPresentation(FormatDetector format) {
		File sourceFile;

		// A format already found by an earlier stage is left untouched.
		if (format.getFormat() != null) {
			return;
		} // resolved earlier

		sourceFile = format.getFile();

		if (sourceFile == null || sourceFile.exists() == false
				|| sourceFile.isFile() == false) {
			// Leaving the format null lets detectFormat go on to its later stages.
			format.setFormat(null);
			// source file does not exist!
			return;
		}

		String ext = DocumentFiles.getLowerExtension(sourceFile
				.getAbsolutePath());

		// Any extension not listed here sets nothing, so detectFormat moves on to MHT, HTML and
		// PDF.
		if (ext != null) {
			if (ext.equals(DocumentType.PPT.getExtension())) {
				resolvePresentation(format, DocumentType.PPT);
			} else if (ext.equals(DocumentType.PPS.getExtension())) {
				resolvePresentation(format, DocumentType.PPS);
			} else if (ext.equals(DocumentType.PPTX.getExtension())) {
				// try PPTX first, then PPT
				DocumentFiles.attachPptxFile(format);
				PptxFile pptxProbe = format.getPptxProbe();
				if (format.getPptxResult() == null && pptxProbe != null
						&& pptxProbe.isPptx()) {
					format.setFormat(DocumentType.PPTX);
					format.setPptxResult(true);
				} else {
					// Unlike resolvePresentation, this fallback reports PPT rather than the
					// extension's type.
					format.setPptxResult(false);
					// PPT format
					DocumentFiles.attachPptFile(format);
					PptFile pptProbe = format.getPptProbe();
					if (format.getPptResult() == null && pptProbe != null
							&& pptProbe.isPpt()) {
						format.setFormat(DocumentType.PPT);
						format.setPptResult(true);
					} else {
						format.setPptResult(false);
					}
				}
			} else if (ext.equals(DocumentType.POTX.getExtension())) {
				// try POTX first, then PPT
				DocumentFiles.attachPotxFile(format);
				PotxFile potxProbe = format.getPotxProbe();
				if (format.getPotxResult() == null && potxProbe != null
						&& potxProbe.isPotx()) {
					format.setFormat(DocumentType.POTX);
					format.setPotxResult(true);
				} else {
					format.setPotxResult(false);
					// PPT format
					DocumentFiles.attachPptFile(format);
					PptFile pptProbe = format.getPptProbe();
					if (format.getPptResult() == null && pptProbe != null
							&& pptProbe.isPpt()) {
						format.setFormat(DocumentType.PPT);
						format.setPptResult(true);
					} else {
						format.setPptResult(false);
					}
				}
			} else if (ext.equals(DocumentType.PPSX.getExtension())) {
				// try PPSX first, then PPT
				DocumentFiles.attachPpsxFile(format);
				PpsxFile ppsxProbe = format.getPpsxProbe();
				if (format.getPpsxResult() == null && ppsxProbe != null
						&& ppsxProbe.isPpsx()) {
					format.setFormat(DocumentType.PPSX);
					format.setPpsxResult(true);
				} else {
					format.setPpsxResult(false);
					// PPT format
					DocumentFiles.attachPptFile(format);
					PptFile pptProbe = format.getPptProbe();
					if (format.getPptResult() == null && pptProbe != null
							&& pptProbe.isPpt()) {
						format.setFormat(DocumentType.PPT);
						format.setPptResult(true);
					} else {
						format.setPptResult(false);
					}
				}
			} else if (ext.equals(DocumentType.POT.getExtension())) {
				resolvePresentation(format, DocumentType.POT);
			} else if (ext.equals(DocumentType.DPS.getExtension())) {
				resolvePresentation(format, DocumentType.DPS);
			} else if (ext.equals(DocumentType.DPT.getExtension())) {
				resolvePresentation(format, DocumentType.DPT);
			}
		}
	}

}
