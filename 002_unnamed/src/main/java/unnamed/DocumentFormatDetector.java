/*
 * Chooses a Word-family format for the detector's file from its lower-case extension and confirms
 * it by probing the content, writing the chosen format and each probe's outcome back to the
 * FormatDetector. Each probe is attached through a DocumentFiles.attach call before its getter is
 * read. A probe counts only while its result flag on the detector is still null, so a flag already
 * set blocks a repeat match. The return value is the compound file of a matching binary Word
 * probe; every OOXML match returns null, as does a detector whose format is already set.
 */
package unnamed;

import java.io.File;

/**
 * Provides static method "detect", for detecting document format. 
 *
 */
final class DocumentFormatDetector {

    /**
     * Detects document format
     * @param detector format detector (object which stores the requested file)
     * @return CompoundDocument the instance of CompoundDocument the detected file format if any; 
     * null otherwise
     */
    public static CompoundDocument detect(FormatDetector detector) {
        CompoundDocument cDoc = null;

        // Detection runs only once per detector: if a format is already recorded, everything is
        // skipped and null is returned.
        if (detector.getFormat() == null) {

            File f = detector.getFile();

            if (f != null && f.exists() && f.isFile()) {
                String ext = DocumentFiles.getLowerExtension(f.getAbsolutePath());

                if (ext != null) {

                    if (ext.equals(DocumentType.DOC.getExtension())) {
                        cDoc = tryFormat(detector, DocumentType.DOC);
                    } else if (ext.equals(DocumentType.DOCX.getExtension())) {
                        DocumentFiles.attachDocxFile(detector);
                        DocxFile zf = detector.getDocxProbe();

                        // A .docx name is first tested as a DOCX package. If that fails, the
                        // binary probe runs, so a compound Word file with this extension is
                        // recorded as DOC and its compound file is returned.
                        if (detector.getDocxResult() == null && zf != null && zf.isDocx()) {
                            detector.setFormat(DocumentType.DOCX);
                            detector.setDocxResult(true);
                        } else {
                            detector.setDocxResult(false);
                            DocumentFiles.attachDocFile(detector);
                            DocFile df = detector.getDocProbe();

                            if (detector.getDocResult() == null && df != null && df.isWordDocument()) {
                                detector.setFormat(DocumentType.DOC);
                                detector.setDocResult(true);
                                cDoc = df.getCompoundFile();
                            } else {
                                detector.setDocResult(false);
                            }
                        }
                    } else if (ext.equals(DocumentType.DOT.getExtension())) {
                        cDoc = tryFormat(detector, DocumentType.DOT);
                    } else if (ext.equals(DocumentType.DOTX.getExtension())) {
                        DocumentFiles.attachDotxFile(detector);
                        DotxFile zf = detector.getDotxProbe();

                        // This uses the same fallback as .docx: a file that is not a DOTX package
                        // but is a binary Word document is recorded as DOC, not DOT.
                        if (detector.getDotxResult() == null && zf != null && zf.isDotx()) {
                            detector.setFormat(DocumentType.DOTX);
                            detector.setDotxResult(true);
                        } else {
                            detector.setDotxResult(false);
                            DocumentFiles.attachDocFile(detector);
                            DocFile df = detector.getDocProbe();

                            if (detector.getDocResult() == null && df != null && df.isWordDocument()) {
                                detector.setFormat(DocumentType.DOC);
                                detector.setDocResult(true);
                                cDoc = df.getCompoundFile();
                            } else {
                                detector.setDocResult(false);
                            }
                        }

                    } else if (ext.equals(DocumentType.DOCM.getExtension())) {
                        DocumentFiles.attachDocmFile(detector);
                        DocmFile zf = detector.getDocmProbe();

                        // DOCM is probed before DOCX, and both result flags end false whatever the
                        // outcome. If both probes match, the later setFormat leaves DOCX as the
                        // format. No compound file is returned from this branch.
                        if (detector.getDocmResult() == null && zf != null && zf.isDocm()) {
                            detector.setFormat(DocumentType.DOCM);
                            detector.setDocmResult(true);
                        }

                        detector.setDocmResult(false);

                        DocumentFiles.attachDocxFile(detector);
                        DocxFile zf2 = detector.getDocxProbe();

                        if (detector.getDocxResult() == null && zf2 != null && zf2.isDocx()) {
                            detector.setFormat(DocumentType.DOCX);
                            detector.setDocxResult(true);
                        }

                        detector.setDocxResult(false);
                    } else if (ext.equals(DocumentType.DOTM.getExtension())) {
                        // DOTM
                        DocumentFiles.attachDotmFile(detector);
                        DotmFile zf = detector.getDotmProbe();

                        // This follows the .docm branch, with DOTM first and DOTX second; a file
                        // matching both ends as DOTX.
                        if (detector.getDotmResult() == null && zf != null && zf.isDotm()) {
                            detector.setFormat(DocumentType.DOTM);
                            detector.setDotmResult(true);
                        }

                        detector.setDotmResult(false);

                        // Then check for DOTX
                        DocumentFiles.attachDotxFile(detector);
                        DotxFile zf2 = detector.getDotxProbe();

                        if (detector.getDotxResult() == null && zf2 != null && zf2.isDotx()) {
                            detector.setFormat(DocumentType.DOTX);
                            detector.setDotxResult(true);
                        }
                        detector.setDotxResult(false);
                    } else if (ext.equals(DocumentType.WPS.getExtension())) {
                        cDoc = tryFormat(detector, DocumentType.WPS);
                    } else if (ext.equals(DocumentType.WPT.getExtension())) {
                        cDoc = tryFormat(detector, DocumentType.WPT);
                    }
                }
            } else {
                // The cast selects the setFormat overload that takes a DocumentType. It runs when
                // the file is null, missing or not a regular file, whereas an unknown extension
                // leaves the format untouched.
                detector.setFormat((DocumentType) null);
            }
        }
        return cDoc;
    }

    /**
     * Tries format specified
     */
    private static CompoundDocument tryFormat(FormatDetector detector, DocumentType format) {
        // Tests the binary Word probe first; a match records the caller's format (DOC, DOT, WPS or
        // WPT) rather than a fixed DOC, and returns the compound file. Otherwise the DOCX probe is
        // tried, so a .wps file that is really a DOCX package ends with format DOCX and a null
        // return.
        CompoundDocument cDoc = null;
        boolean isWordX = !(format == DocumentType.DOC || format == DocumentType.DOT || format == DocumentType.WPS || format == DocumentType.WPT);
        DocumentFiles.attachDocFile(detector);
        DocFile df = detector.getDocProbe();

        if (detector.getDocResult() == null && df != null && df.isWordDocument()) {
            detector.setFormat(format);
            detector.setDocResult(true);
            cDoc = df.getCompoundFile();
        } else {
            detector.setDocResult(false);

            DocumentFiles.attachDocxFile(detector);
            DocxFile zf = detector.getDocxProbe();

            if (detector.getDocxResult() == null && zf != null && zf.isDocx()) {
                detector.setFormat(DocumentType.DOCX);
                detector.setDocxResult(true);
            } else {
                detector.setDocxResult(false);
            }
        }

        return cDoc;
    }
}
