package unnamed;

/**
 * Log tags of the spreadsheet engine.
 */
public final class LogTags {
    /** The tag of the picture decoding messages. */
    public static final String DEFAULT = "BitmapCodec";

    private LogTags() {
    }
}
