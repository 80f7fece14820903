package unnamed;

/**
 * The file types a sheet can be printed to: PostScript (the page writer's output, export mode 4)
 * first, then PDF (export mode 2).
 */
public final class ExportFormats {
    public static final String[] SUFFIXES = { "ps", "pdf" };

    private ExportFormats() {
    }
}
