package unnamed;

/**
 * The MIME type of each document format that FormatDetector recognises, as a print service or
 * another app expects it.
 */
public final class MimeTypeUtil {
    private MimeTypeUtil() {
    }

    /** Null for no format. */
    public static String getMimeType(DocumentType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
        case DOC:
        case DOT:
        case WPS:
        case WPT:
            return "application/msword";
        case DOCX:
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        case DOTX:
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.template";
        case DOCM:
            return "application/vnd.ms-word.document.macroEnabled.12";
        case DOTM:
            return "application/vnd.ms-word.template.macroEnabled.12";
        case XLS:
        case XLT:
        case ET:
        case ETT:
            return "application/vnd.ms-excel";
        case XLSX:
            return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        case XLTX:
            return "application/vnd.openxmlformats-officedocument.spreadsheetml.template";
        case PPT:
        case POT:
        case PPS:
        case DPS:
        case DPT:
            return "application/vnd.ms-powerpoint";
        case PPTX:
            return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        case POTX:
            return "application/vnd.openxmlformats-officedocument.presentationml.template";
        case PPSX:
            return "application/vnd.openxmlformats-officedocument.presentationml.slideshow";
        case TXT:
            return "text/plain";
        case HTM:
        case HTML:
            return "text/html";
        case MHT:
            return "message/rfc822";
        case PDF:
            return "application/pdf";
        default:
            return null;
        }
    }
}
