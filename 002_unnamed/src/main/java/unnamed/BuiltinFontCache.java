/*
 * Holds a lazily built, process-wide map from font name to DocFontEntry. getFontTable fills the
 * map on its first call by parsing every row of fontData and keying each entry by the name it
 * reports. It then returns that same map to every later caller. register adds or replaces one
 * entry in that map, so it relies on getFontTable having run first, because before that the map
 * does not exist.
 */
package unnamed;

import java.util.HashMap;

public final class BuiltinFontCache {

    /**
     * Null until the first getFontTable call; callers get this live map rather than a copy, so
     * changes made through it are seen by every later caller.
     */
    static HashMap<String, DocFontEntry> fontTable;

    /**
     * Each row is one serialized entry that DocFontEntry reads from offset 0. The map key is the
     * entry's own name, so row order matters only when two rows share a name, and then the later
     * row wins.
     */
    static final byte[][] fontData = new byte[][] {
      {71, 22, -112, 1, 0, 0, 2, 2, 6, 3, 5, 4, 5, 2, 3, 4, -121, 122, 0, 32, 0, 0, 0, -128,
            8, 0, 0, 0, 0, 0, 0, 0, -1, 1, 0, 0, 0, 0, 0, 0, 84, 0, 105, 0, 109, 0, 101, 0, 115, 0, 32, 0, 78, 0, 101,
            0, 119, 0, 32, 0, 82, 0, 111, 0, 109, 0, 97, 0, 110, 0, 0, 0},
      {55, 36, -112, 1, -122, 0, 2, 15, 5, 2, 2, 2, 4, 3, 2, 4, -1, 2, 0, -31, -1, -84, 0, 64, 9, 0, 0, 0, 0, 0,
            0, 0, -97, 1, 0, 32, 0, 0, 0, 0, 67, 0, 97, 0, 108, 0, 105, 0, 98, 0, 114, 0, 105, 0, 0, 0},
      {65, 20, -112, 1, 0, 0, 2, 4, 5, 3, 5, 4, 6, 3, 2, 4, -1, 2, 0, -32, -1, 36, 0, 66, 0, 0, 0, 0, 0, 0, 0, 0,
            -97, 1, 0, 32, 0, 0, 0, 0, 67, 0, 97, 0, 109, 0, 98, 0, 114, 0, 105, 0, 97, 0, 32, 0, 77, 0, 97, 0, 116, 0,
            104, 0, 0, 0},
      {55, 20, -112, 1, 0, 0, 2, 4, 5, 3, 5, 4, 6, 3, 2, 4, -1, 2, 0, -32, -1, 4, 0, 64, 0, 0, 0, 0, 0, 0, 0, 0,
            -97, 1, 0, 32, 0, 0, 0, 0, 67, 0, 97, 0, 109, 0, 98, 0, 114, 0, 105, 0, 97, 0, 0, 0},
      {51, 36, -112, 1, 1, 0, 2, 11, 6, 4, 2, 2, 2, 2, 2, 4, -121, 122, 0, 0, 0, 0, 0, -128, 8, 0, 0, 0, 0, 0, 0,
            0, -1, 1, 0, 64, 0, 0, -1, -1, 65, 0, 114, 0, 105, 0, 97, 0, 108, 0, 0, 0},
      {63, 52, -112, 1, 1, 0, 2, 7, 3, 9, 2, 2, 5, 2, 4, 4, -121, 122, 0, 0, 0, 0, 0, -128, 8, 0, 0, 0, 0, 0, 0,
            0, -1, 1, 0, 64, 0, 0, -1, -1, 67, 0, 111, 0, 117, 0, 114, 0, 105, 0, 101, 0, 114, 0, 32, 0, 78, 0, 101, 0,
            119, 0, 0, 0},
      {53, 20, -112, 1, 2, 0, 5, 5, 1, 2, 1, 7, 6, 2, 5, 7, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, -128, 0, 0, 0, 0, 83, 0, 121, 0, 109, 0, 98, 0, 111, 0, 108, 0, 0, 0},
      {59, 4, -112, 1, 2, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, -128, 0, 0, 0, 0, 87, 0, 105, 0, 110, 0, 103, 0, 100, 0, 105, 0, 110, 0, 103, 0, 115, 0, 0, 0},
      {45, 4, -112, 1, -122, 0, 2, 1, 6, 0, 3, 1, 1, 1, 1, 1, 3, 0, 0, 0, 0, 0, 14, 8, 0, 0, 0, 0, 0, 0, 0, 0, 1,
            0, 4, 0, 0, 0, 0, 0, -117, 91, 83, 79, 0, 0},
      {45, 4, -112, 1, -122, 0, 2, 1, 6, 0, 3, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 14, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 4, 0, 0, 0, 0, 0, -47, -98, 83, 79, 0, 0},
      {49, 36, -112, 1, -122, 0, 2, 11, 5, 3, 2, 2, 4, 2, 2, 4, -121, 2, 0, -128, 82, 60, 15, 40, 22, 0, 0, 0, 0,
            0, 0, 0, 31, 0, 4, 0, 0, 0, 0, 0, -82, 95, 111, -113, -59, -106, -47, -98, 0, 0},
      {55, 4, -112, 1, -122, 5, 2, 1, 8, 0, 4, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 15, 8, 16, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 4, 0, 0, 0, 0, 0, 78, 83, -121, 101, 76, -120, 119, 105, 0, 0, -117, 91, 83, 79, 0, 0}
    };

    /**
     * Writes straight into fontTable without building it, so getFontTable must be called before
     * this; a name already present is replaced.
     */
    public static void register(String name, DocFontEntry entry) {
        fontTable.put(name, entry);
    }

    public static HashMap<String, DocFontEntry> getFontTable() {
        // The null check is the only guard, so the rows are parsed once, and an entry added by
        // register is kept because the map is never rebuilt.
        if (fontTable == null) {
            fontTable = new HashMap<String, DocFontEntry>();
            for (int i = 0; i < fontData.length; ++i) {
                // Each row is its own array, so every entry reads from offset 0 of its row.
                DocFontEntry entry = new DocFontEntry(fontData[i], 0);
                String name = entry.getName();
                fontTable.put(name, entry);
            }
        }
        return fontTable;
    }
}
