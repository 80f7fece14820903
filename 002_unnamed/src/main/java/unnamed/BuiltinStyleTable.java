/*
 * Defines the built-in styles as two literal tables and turns them into Style2 objects.
 * buildStyles first makes one Style2 per styleRows entry, keyed by id. It then walks
 * styleProperties and attaches a built property set to the style with the same id. Every call
 * builds a new map and new Style2 objects, so a caller may change what it gets without touching
 * other callers' results.
 */
package unnamed;

import java.util.HashMap;

final class BuiltinStyleTable implements AttributeKeys {
    // rows: id, name, based-on id, next style id, type
    static final Object[][] styleRows;
    // rows: style id followed by attribute key/value pairs
    static final Object[][] styleProperties;
    static {
        // Each row has the five columns listed above. The id and type columns must be non-null
        // because buildStyles unboxes them, and the type column holds only 1 or 2. Row 31 takes
        // its name from WordStyleRegistry when the class initializes, and List Paragraph names
        // itself (179) as its next style.
        styleRows = new Object[][]{
                { 0, "Normal", null, 0, 1 },
                { 1, "heading 1", 0, 0, 1 },
                { 2, "heading 2", 0, 0, 1 },
                { 3, "heading 3", 0, 0, 1 },
                { 62, "Title", 0, 0, 1 },
                { 74, "Subtitle", 0, 0, 1 },
                { 65, "Default Paragraph Font", null, null, 2 },
                { 260, "Subtle Emphasis", 65, null, 2 },
                { 88, "Emphasis", 65, null, 2 },
                { 261, "Intense Emphasis", 65, null, 2 },
                { 87, "Strong", 65, null, 2 },
                { 180, "Quote", 0, 0, 1 },
                { 181, "Intense Quote", 0, 0, 1 },
                { 262, "Subtle Reference", 65, null, 2 },
                { 263, "Intense Reference", 65, null, 2 },
                { 264, "Book Title", null, null, 2 },
                { 179, "List Paragraph", 0, 179, 1 },
                { 85, "Hyperlink", 65, null, 2 },
                { 31, WordStyleRegistry.getName(31), 0, null, 1 }
        };

        // Each row is a style id followed by key, value pairs, so its length must be odd;
        // buildStyles reads (length - 1) / 2 pairs and ignores an unpaired last item. Values are
        // boxed Float, Boolean or Integer exactly as written, and row 65 holds only its id, so its
        // style gets a property set built from no pairs.
        styleProperties = new Object[][]{

                {
                        0,
                        4, "\u5b8b\u4f53",
                        3, "Times New Roman",
                        26, 0.5f,
                        37, 11.0f,
                        153, 3
                },
                {
                        1,
                        10, 22.0f,
                        37, 22.0f,
                        26, 22.0f,
                        5, true,
                        38, true,
                        177, 17.0f,
                        174, 16.5f,
                        180, 28.9f,
                        182, 0,
                        154, 0
                },
                {
                        2,
                        10, 16.0f,
                        37, 16.0f,
                        5, true,
                        38, true,
                        177, 13.0f,
                        174, 13.0f,
                        180, 20.8f,
                        182, 0,
                        154, 1
                },
                {
                        3,
                        10, 16.0f,
                        37, 16.0f,
                        5, true,
                        38, true,
                        177, 13.0f,
                        174, 13.0f,
                        180, 20.8f,
                        182, 0,
                        154, 2
                },
                {
                        62,
                        10, 16.0f,
                        37, 16.0f,
                        5, true,
                        38, true,
                        177, 12.0f,
                        174, 3.0f,
                        153, 1,
                        154, 0
                },
                {
                        74,
                        10, 16.0f,
                        37, 16.0f,
                        5, true,
                        38, true,
                        177, 12.0f,
                        174, 3.0f,
                        180, 15.6f,
                        182, 0,
                        153, 1,
                        154, 1
                },
                { 65 },
                {
                        260,
                        6, true,
                        39, true,
                        11, 8421504
                },
                {
                        88,
                        6, true,
                        39, true
                },
                {
                        261,
                        5, true,
                        38, true,
                        6, true,
                        39, true,
                        11, 5210557
                },
                {
                        87,
                        5, true,
                        38, true
                },
                {
                        180,
                        6, true,
                        39, true,
                        11, 0
                },
                {
                        181,
                        177, 10.0f,
                        174, 14.0f,
                        5, true,
                        38, true,
                        6, true,
                        39, true,
                        11, 5210557
                },
                {
                        262,
                        8, 1,
                        11, 12603469,
                        16, true
                },
                {
                        263,
                        5, true,
                        38, true,
                        16, true,
                        24, 0.25f,
                        11, 12603469,
                        8, 1
                },
                {
                        264,
                        5, true,
                        38, true,
                        16, true,
                        24, 0.25f
                },
                {
                        179,
                        168, 21.0f,
                        169, 200
                },
                {
                        85,
                        11, 255,
                        8, 1
                },
                {
                        31,
                        10, 9.0f,
                        153, 1
                }
        };
    }



    public static HashMap<Integer, Style2> buildStyles() {
        HashMap<Integer, Style2> table = new HashMap<Integer, Style2>();
        for (int i = 0; i < BuiltinStyleTable.styleRows.length; ++i) {
            Object[] row = BuiltinStyleTable.styleRows[i];
            // Casting an Object to int unboxes an Integer, which throws on null; that is why
            // columns 2 and 3 are checked before their cast.
            int id = (int) row[0];
            String name = (String) row[1];
            // A null based-on or next id is stored as 4095; for example, "Default Paragraph Font"
            // gets 4095 for both.
            int basedOn = (row[2] != null) ? (int) row[2] : 4095;
            int nextStyle = (row[3] != null) ? (int) row[3] : 4095;
            int type = (int) row[4];
            // Properties start null and are filled by the second loop, so a style without a
            // styleProperties row keeps null; a repeated id would replace the earlier Style2.
            Style2 st = new Style2(id, name, basedOn, nextStyle, type, null);
            table.put(id, st);
        }
        for (int i = 0; i < BuiltinStyleTable.styleProperties.length; ++i) {
            Object[] row = BuiltinStyleTable.styleProperties[i];
            int id2 = (int) row[0];
            // A property row whose id has no styleRows entry is skipped.
            Style2 st2 = table.get(id2);
            if (st2 != null) {
                PropertyBuilder b = new PropertyBuilder();
                // Example: row 88 has five items, so (5 - 1) / 2 = 2 pairs are read: key 6 with
                // true and key 39 with true.
                for (int j = 0; j < (row.length - 1) / 2; ++j) {
                    int key = (int) row[j * 2 + 1];
                    Object val = row[j * 2 + 2];
                    b.put(key, val);
                }
                // build runs once per row, after every pair has been added; if two property rows
                // shared an id, the later set would replace the earlier one.
                st2.properties = b.build();
            }
        }
        return table;
    }
}
