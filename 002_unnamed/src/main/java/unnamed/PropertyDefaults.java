/*
 * Supplies a fixed default value for each property code listed in CharCodeTable, as a Boolean or
 * an Integer, through one lookup method. The table is a static map filled on the first call to
 * getDefaultValue that finds it empty, and every later call only reads it. Some entries are
 * computed from emuPerInch, whiteColor or undefinedValue, so they hold the values those fields had
 * when the table was filled. Codes with no entry give null.
 */
package unnamed;

import java.util.HashMap;

public final class PropertyDefaults
{
    /**
     * Keyed by boxed Short codes and holding Boolean or Integer values, so a caller must know
     * which type each code has before casting; casting a Boolean entry to Integer throws
     * ClassCastException. The map is visible to the whole package, and any entry put into it
     * before the first lookup keeps it non-empty, which stops the fill in getDefaultValue from
     * running at all.
     */
    static HashMap<Short, Object> defaultValues = new HashMap<Short, Object>();

    /**
     * Not final, so code can change it, but the entries derived from it are plain ints computed
     * once during the fill: 914400 / 10 gives 91440 and 914400 / 20 gives 45720, and a later
     * change to this field leaves those stored numbers as they were.
     */
    public static int emuPerInch = 914400;
    /**
     * 0xFFFFFF is 16777215, with the three low bytes set and the top byte zero;
     * ShapePropertyConverter passes it through ColorUtils.toOpaqueColor before using it as a
     * gradient's end stop.
     */
    public static int whiteColor = 0xFFFFFF;
    /**
     * Package-private value stored for codes 389 and 451; code 263 stores the literal -1, which
     * equals it but does not read this field.
     */
    static int undefinedValue = -1;

    /**
     * Looks up the default for one code, filling the table first if it is empty. The short
     * argument is boxed to Short, matching the key type; a code with no entry yields null from
     * HashMap.get rather than an exception.
     */
    public static Object getDefaultValue(short charCode)
    {
        // The emptiness check is the only guard against refilling, so the puts below run each time
        // the map is found empty; clearing the map makes the next call rebuild it with the fields'
        // current values.
        if (defaultValues.isEmpty())
        {
            // Each put replaces any value already stored under the same key, so if two
            // CharCodeTable constants were equal the later line would decide the result; the order
            // of distinct keys, such as 282 placed between 262 and 263, has no effect.
            defaultValues.put(CharCodeTable.charCode4, 0);
            defaultValues.put(CharCodeTable.charCode5, false);

            defaultValues.put(CharCodeTable.charCode120, false);
            defaultValues.put(CharCodeTable.charCode121, false);
            defaultValues.put(CharCodeTable.charCode122, false);
            defaultValues.put(CharCodeTable.charCode123, false);
            defaultValues.put(CharCodeTable.charCode124, false);
            defaultValues.put(CharCodeTable.charCode125, false);
            defaultValues.put(CharCodeTable.charCode126, false);
            defaultValues.put(CharCodeTable.charCode127, false);
            defaultValues.put(CharCodeTable.charCode128, 0);
            // Integer division on the current emuPerInch: 914400 / 10 = 91440 for 129 and 131, and
            // 914400 / 20 = 45720 for 130 and 132.
            defaultValues.put(CharCodeTable.charCode129, PropertyDefaults.emuPerInch / 10);
            defaultValues.put(CharCodeTable.charCode130, PropertyDefaults.emuPerInch / 20);
            defaultValues.put(CharCodeTable.charCode131, PropertyDefaults.emuPerInch / 10);
            defaultValues.put(CharCodeTable.charCode132, PropertyDefaults.emuPerInch / 20);
            defaultValues.put(CharCodeTable.charCode133, 0);
            defaultValues.put(CharCodeTable.charCode134, 0);
            defaultValues.put(CharCodeTable.charCode135, 1);
            defaultValues.put(CharCodeTable.charCode136, 0);
            defaultValues.put(CharCodeTable.charCode137, 0);
            defaultValues.put(CharCodeTable.charCode138, 0);
            defaultValues.put(CharCodeTable.charCode139, 0);

            // Among this group only 187 defaults to true; 188 to 191 default to false.
            defaultValues.put(CharCodeTable.charCode187, true);
            defaultValues.put(CharCodeTable.charCode188, false);
            defaultValues.put(CharCodeTable.charCode189, false);
            defaultValues.put(CharCodeTable.charCode190, false);
            defaultValues.put(CharCodeTable.charCode191, false);
            // 194, 195 and 196 are the codes TextBoxConverter reads for alignment, size and
            // spacing; there, size and spacing pass through NumberUtils.fixedToFloat.
            defaultValues.put(CharCodeTable.charCode194, 1);
            // 36 * 0x10000 = 2359296, which places 36 in the upper 16 bits with the lower 16 bits
            // zero; 1 * 0x10000 on the next line is 65536 in the same layout.
            defaultValues.put(CharCodeTable.charCode195, 36 * 0x10000);
            defaultValues.put(CharCodeTable.charCode196, 1 * 0x10000);


            // 240 to 255 are the flags TextBoxConverter tests; 241 decides whether it builds a
            // style at all, and each of the others switches on one style attribute, all false
            // here.
            defaultValues.put(CharCodeTable.charCode240, false);
            defaultValues.put(CharCodeTable.charCode241, false);
            defaultValues.put(CharCodeTable.charCode242, false);
            defaultValues.put(CharCodeTable.charCode243, false);
            defaultValues.put(CharCodeTable.charCode244, false);
            defaultValues.put(CharCodeTable.charCode245, false);
            defaultValues.put(CharCodeTable.charCode246, false);
            defaultValues.put(CharCodeTable.charCode247, false);
            defaultValues.put(CharCodeTable.charCode248, false);
            defaultValues.put(CharCodeTable.charCode249, false);
            defaultValues.put(CharCodeTable.charCode250, false);
            defaultValues.put(CharCodeTable.charCode251, false);
            defaultValues.put(CharCodeTable.charCode252, false);
            defaultValues.put(CharCodeTable.charCode253, false);
            defaultValues.put(CharCodeTable.charCode254, false);
            defaultValues.put(CharCodeTable.charCode255, false);
            defaultValues.put(CharCodeTable.charCode256, 0);
            defaultValues.put(CharCodeTable.charCode257, 0);
            defaultValues.put(CharCodeTable.charCode258, 0);
            defaultValues.put(CharCodeTable.charCode259, 0);

            defaultValues.put(CharCodeTable.charCode262, 0);
            defaultValues.put(CharCodeTable.charCode282, PropertyDefaults.whiteColor);
            defaultValues.put(CharCodeTable.charCode263, -1);
            defaultValues.put(CharCodeTable.charCode264, 1 * 0x10000);
            defaultValues.put(CharCodeTable.charCode265, 0);
            defaultValues.put(CharCodeTable.charCode266, 0);
            defaultValues.put(CharCodeTable.charCode267, 0);

            defaultValues.put(CharCodeTable.charCode273, 0);

            defaultValues.put(CharCodeTable.charCode316, false);
            defaultValues.put(CharCodeTable.charCode317, false);
            defaultValues.put(CharCodeTable.charCode318, false);
            defaultValues.put(CharCodeTable.charCode319, false);
            defaultValues.put(CharCodeTable.charCode320, 0);
            defaultValues.put(CharCodeTable.charCode321, 0);
            defaultValues.put(CharCodeTable.charCode322, 21600);
            defaultValues.put(CharCodeTable.charCode323, 21600);
            defaultValues.put(CharCodeTable.charCode324, 1);

            defaultValues.put(CharCodeTable.charCode327, 0);
            defaultValues.put(CharCodeTable.charCode328, 0);
            defaultValues.put(CharCodeTable.charCode329, 0);
            defaultValues.put(CharCodeTable.charCode330, 0);
            defaultValues.put(CharCodeTable.charCode331, 0);
            defaultValues.put(CharCodeTable.charCode332, 0);
            defaultValues.put(CharCodeTable.charCode333, 0);
            defaultValues.put(CharCodeTable.charCode334, 0);
            defaultValues.put(CharCodeTable.charCode335, 0);
            defaultValues.put(CharCodeTable.charCode336, 0);


            // 383 defaults to true; ShapePropertyConverter.convertShape goes on only when both 383
            // and 443 test as set.
            defaultValues.put(CharCodeTable.charCode378, true);
            defaultValues.put(CharCodeTable.charCode379, true);
            defaultValues.put(CharCodeTable.charCode380, true);
            defaultValues.put(CharCodeTable.charCode381, false);
            defaultValues.put(CharCodeTable.charCode382, false);
            defaultValues.put(CharCodeTable.charCode383, true);
            // 384 is the code convertShape reads as the fill kind; 0 matches none of the kinds it
            // treats as picture (1), blip (2 and 3) or gradient (4 to 8).
            defaultValues.put(CharCodeTable.charCode384, 0);
            // 385 to 388 are read in ShapePropertyConverter as fill color, fill opacity, back
            // color and back opacity; both opacities default to 65536 (1 * 0x10000).
            defaultValues.put(CharCodeTable.charCode385, PropertyDefaults.whiteColor);
            defaultValues.put(CharCodeTable.charCode386, 1 * 0x10000);
            defaultValues.put(CharCodeTable.charCode387, PropertyDefaults.whiteColor);
            defaultValues.put(CharCodeTable.charCode388, 1 * 0x10000);
            defaultValues.put(CharCodeTable.charCode389, PropertyDefaults.undefinedValue);

            // 395 to 400 are the gradient angle, the gradient scale and the four anchor edges in
            // convertShape; all default to 0.
            defaultValues.put(CharCodeTable.charCode392, 0);
            defaultValues.put(CharCodeTable.charCode393, 0);
            defaultValues.put(CharCodeTable.charCode394, 0);
            defaultValues.put(CharCodeTable.charCode395, 0);
            defaultValues.put(CharCodeTable.charCode396, 0);
            defaultValues.put(CharCodeTable.charCode397, 0);
            defaultValues.put(CharCodeTable.charCode398, 0);
            defaultValues.put(CharCodeTable.charCode399, 0);
            defaultValues.put(CharCodeTable.charCode400, 0);
            defaultValues.put(CharCodeTable.charCode401, 0);
            defaultValues.put(CharCodeTable.charCode402, 0);
            defaultValues.put(CharCodeTable.charCode403, 0);
            defaultValues.put(CharCodeTable.charCode404, 0);
            defaultValues.put(CharCodeTable.charCode405, 0);
            defaultValues.put(CharCodeTable.charCode406, 0);

            defaultValues.put(CharCodeTable.charCode408, 0);
            defaultValues.put(CharCodeTable.charCode409, 0);
            defaultValues.put(CharCodeTable.charCode410, 0);
            defaultValues.put(CharCodeTable.charCode411, 0);

            defaultValues.put(CharCodeTable.charCode412, 0x40000003);

            // 443 defaults to true and is the flag convertShape requires together with 383.
            defaultValues.put(CharCodeTable.charCode443, true);
            defaultValues.put(CharCodeTable.charCode444, true);
            defaultValues.put(CharCodeTable.charCode445, false);
            defaultValues.put(CharCodeTable.charCode446, false);
            defaultValues.put(CharCodeTable.charCode447, false);
            defaultValues.put(CharCodeTable.charCode448, 0);
            defaultValues.put(CharCodeTable.charCode449, 1 * 0x10000);
            defaultValues.put(CharCodeTable.charCode450, PropertyDefaults.whiteColor);
            defaultValues.put(CharCodeTable.charCode451, PropertyDefaults.undefinedValue);
            defaultValues.put(CharCodeTable.charCode452, 0);
            defaultValues.put(CharCodeTable.charCode455, 0);
            defaultValues.put(CharCodeTable.charCode456, 0);
            defaultValues.put(CharCodeTable.charCode457, 0);
            defaultValues.put(CharCodeTable.charCode458, 0);

            defaultValues.put(CharCodeTable.charCode459, 9525);


            defaultValues.put(CharCodeTable.charCode460, 0x80000);


            defaultValues.put(CharCodeTable.charCode461, 0);
            defaultValues.put(CharCodeTable.charCode462, 0);
            defaultValues.put(CharCodeTable.charCode464, 0);
            defaultValues.put(CharCodeTable.charCode465, 0);
            defaultValues.put(CharCodeTable.charCode466, 1);
            defaultValues.put(CharCodeTable.charCode467, 1);
            defaultValues.put(CharCodeTable.charCode468, 1);
            defaultValues.put(CharCodeTable.charCode469, 1);
            defaultValues.put(CharCodeTable.charCode470, 2);
            defaultValues.put(CharCodeTable.charCode471, 2);


            defaultValues.put(CharCodeTable.charCode507, false);
            defaultValues.put(CharCodeTable.charCode508, true);
            defaultValues.put(CharCodeTable.charCode509, true);
            defaultValues.put(CharCodeTable.charCode510, true);
            defaultValues.put(CharCodeTable.charCode511, false);

            defaultValues.put(CharCodeTable.charCode771, 3);
            defaultValues.put(CharCodeTable.charCode772, 1);
            defaultValues.put(CharCodeTable.charCode773, 1);
            defaultValues.put(CharCodeTable.charCode774, 1);


            defaultValues.put(CharCodeTable.charCode826, false);
            defaultValues.put(CharCodeTable.charCode827, false);
            defaultValues.put(CharCodeTable.charCode828, false);
            defaultValues.put(CharCodeTable.charCode830, false);
            defaultValues.put(CharCodeTable.charCode831, false);
            defaultValues.put(CharCodeTable.charCode832, 3);
            // 914400 / 12 = 76200 for 833, and 914400 / 8 = 114300 for 836, 900 and 902; each
            // division is exact, so no rounding occurs.
            defaultValues.put(CharCodeTable.charCode833, PropertyDefaults.emuPerInch / 12);
            defaultValues.put(CharCodeTable.charCode834, 0);
            defaultValues.put(CharCodeTable.charCode835, 3);
            defaultValues.put(CharCodeTable.charCode836, PropertyDefaults.emuPerInch / 8);
            defaultValues.put(CharCodeTable.charCode837, 0);

            defaultValues.put(CharCodeTable.charCode889, false);
            defaultValues.put(CharCodeTable.charCode890, false);
            defaultValues.put(CharCodeTable.charCode891, true);
            defaultValues.put(CharCodeTable.charCode892, false);
            defaultValues.put(CharCodeTable.charCode893, false);
            defaultValues.put(CharCodeTable.charCode894, false);
            defaultValues.put(CharCodeTable.charCode895, false);
            defaultValues.put(CharCodeTable.charCode900, PropertyDefaults.emuPerInch / 8);
            defaultValues.put(CharCodeTable.charCode901, 0);
            defaultValues.put(CharCodeTable.charCode902, PropertyDefaults.emuPerInch / 8);
            defaultValues.put(CharCodeTable.charCode903, 0);
            defaultValues.put(CharCodeTable.charCode904, 0);

            defaultValues.put(CharCodeTable.charCode953, false);
            defaultValues.put(CharCodeTable.charCode954, false);
            defaultValues.put(CharCodeTable.charCode955, false);
            defaultValues.put(CharCodeTable.charCode956, false);
            defaultValues.put(CharCodeTable.charCode957, false);
            defaultValues.put(CharCodeTable.charCode958, false);
            defaultValues.put(CharCodeTable.charCode959, true);


            defaultValues.put(CharCodeTable.charCode949, false);


            defaultValues.put(CharCodeTable.charCode441, true);

            defaultValues.put(CharCodeTable.charCode442a, true);

            defaultValues.put(CharCodeTable.charCode911b, 0);
            defaultValues.put(CharCodeTable.charCode912b, 2);
            defaultValues.put(CharCodeTable.charCode913b, 0);
            defaultValues.put(CharCodeTable.charCode914b, 2);
            defaultValues.put(CharCodeTable.charCode915, 1000);
            defaultValues.put(CharCodeTable.charCode916, 0);
            defaultValues.put(CharCodeTable.charCode917, 0);
            defaultValues.put(CharCodeTable.charCode918, 0);


            defaultValues.put(CharCodeTable.charCode948b, false);


            defaultValues.put(CharCodeTable.charCode950, true);


            defaultValues.put(CharCodeTable.charCode944, true);


            defaultValues.put(CharCodeTable.charCode1343b, false);
        }

        // Returns the stored object itself; Integer and Boolean are immutable, so callers cannot
        // alter the table through it.
        return defaultValues.get(charCode);
    }
}
