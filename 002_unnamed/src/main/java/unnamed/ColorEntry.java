package unnamed;

/**
 * A colour of the spreadsheet's indexed palette, by its name and palette index (8 to 63, and 64
 * for the automatic colour).
 */
public final class ColorEntry {
    private static final String[] NAMES = {
        "BLACK", "WHITE", "RED", "BRIGHT_GREEN", "BLUE", "YELLOW", "PINK", "TURQUOISE",
        "DARK_RED", "GREEN", "DARK_BLUE", "DARK_YELLOW", "VIOLET", "TEAL", "GREY_25_PERCENT",
        "GREY_50_PERCENT", "CORNFLOWER_BLUE", "MAROON", "LEMON_CHIFFON", null, "ORCHID", "CORAL",
        "ROYAL_BLUE", "LIGHT_CORNFLOWER_BLUE", null, null, null, null, null, null, null, null,
        "SKY_BLUE", "LIGHT_TURQUOISE", "LIGHT_GREEN", "LIGHT_YELLOW", "PALE_BLUE", "ROSE",
        "LAVENDER", "TAN", "LIGHT_BLUE", "AQUA", "LIME", "GOLD", "LIGHT_ORANGE", "ORANGE",
        "BLUE_GREY", "GREY_40_PERCENT", "DARK_TEAL", "SEA_GREEN", "DARK_GREEN", "OLIVE_GREEN",
        "BROWN", "PLUM", "INDIGO", "GREY_80_PERCENT"
    };

    private final String name;
    private final short index;

    private ColorEntry(String name, int index) {
        this.name = name;
        this.index = (short) index;
    }

    public final String getName() {
        return name;
    }

    public final short getIndex() {
        return index;
    }

    /** The named palette colours in index order, with AUTOMATIC (64) last when asked for. */
    public static ColorEntry[] list(boolean withAutomatic) {
        java.util.List<ColorEntry> out = new java.util.ArrayList<ColorEntry>();
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i] != null)
                out.add(new ColorEntry(NAMES[i], i + 8));
        }
        if (withAutomatic)
            out.add(new ColorEntry("AUTOMATIC", 64));
        return out.toArray(new ColorEntry[out.size()]);
    }
}
