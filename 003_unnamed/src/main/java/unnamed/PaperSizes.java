package unnamed;

/**
 * The paper sizes a sheet's page setup can name, by their .xls paper size code (the PAGESETUP
 * record's iPaperSize), with their portrait width and height in points.
 */
public final class PaperSizes {

    /** One paper size: its code, its display name and its portrait size in points. */
    public static final class PaperSize {
        public final int id;
        public final String name;
        public final int width;
        public final int height;

        PaperSize(int id, String name, int width, int height) {
            this.id = id;
            this.name = name;
            this.width = width;
            this.height = height;
        }
    }

    private static final PaperSize[] sizes = {
            new PaperSize(9, "A4", 595, 842),
            new PaperSize(8, "A3", 842, 1191),
            new PaperSize(11, "A5", 420, 595),
            new PaperSize(12, "B4", 729, 1032),
            new PaperSize(13, "B5", 516, 729),
            new PaperSize(1, "Letter", 612, 792),
            new PaperSize(5, "Legal", 612, 1008),
            new PaperSize(3, "Tabloid", 792, 1224),
            new PaperSize(4, "Ledger", 1224, 792),
            new PaperSize(6, "Statement", 396, 612),
            new PaperSize(7, "Executive", 522, 756),
            new PaperSize(14, "Folio", 612, 936),
            new PaperSize(15, "Quarto", 610, 780),
    };

    private PaperSizes() {
    }

    /** Every known size, A4 first. */
    public static PaperSize[] getAll() {
        return sizes.clone();
    }

    /** The size of the code, or null for a code this table does not know. */
    public static PaperSize find(int id) {
        for (PaperSize size : sizes) {
            if (size.id == id) {
                return size;
            }
        }
        return null;
    }
}
