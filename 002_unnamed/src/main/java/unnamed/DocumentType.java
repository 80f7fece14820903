package unnamed;

/**
 * The file formats that FormatDetector recognises, each with its lower-case file extension.
 */
public enum DocumentType {
    DOC("doc"), DOT("dot"), DOCX("docx"), DOTX("dotx"), DOCM("docm"), DOTM("dotm"), WPS("wps"), WPT("wpt"),
    XLS("xls"), XLT("xlt"), XLSX("xlsx"), XLTX("xltx"), ET("et"), ETT("ett"),
    PPT("ppt"), POT("pot"), PPS("pps"), PPTX("pptx"), POTX("potx"), PPSX("ppsx"), DPS("dps"), DPT("dpt"),
    TXT("txt"), HTM("htm"), HTML("html"), MHT("mht"), PDF("pdf");

    private final String extension;

    DocumentType(String extension) {
        this.extension = extension;
    }

    /** The extension without its dot, as DocumentFiles.getLowerExtension gives it. */
    public String getExtension() {
        return extension;
    }
}
