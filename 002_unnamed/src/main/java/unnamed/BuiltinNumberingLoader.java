/*
 * Builds the built-in numbering definitions once and caches them. loadNumbering reads
 * builtinNumber.xml from the temp directory, or from the cache directory if that open throws or
 * yields null, and parses it. It then seeds a StyleIdRegistry with the built-in style names and
 * lets a NumberingWriter convert the numbering into a StyleSheets, whose faces become the result.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

public final class BuiltinNumberingLoader {
    public static int defaultIndent;
    public static int magicSeed;

    public static FaceRegistry cachedNumbering;

    static {
        cachedNumbering = null;
        defaultIndent = 30;
        magicSeed = 1234567890;
    }


    public static FaceRegistry loadNumbering(WriterDocument.IdSource idSource, Converter converter) {
        FaceRegistry result;
        // Only a successful build is cached; a null numbering or any exception returns null and
        // leaves the cache empty, so the next call tries the files again.
        if (cachedNumbering != null) {
            result = cachedNumbering;
        } else {
            try {
                String path1 = PathUtil.format("builtinNumber/%s/builtinNumber.xml", Environment2.getTempDir());
                new File(path1);
                InputStream is1 = null;
                try {
                    is1 = Environment2.getFileSystem().open(path1);
                } catch (Exception e1) {
                    String path2 = PathUtil.format("builtinNumber/%s/builtinNumber.xml", Environment2.getCacheDir());
                    is1 = Environment2.getFileSystem().open(path2);
                }
                if (is1 == null) {
                    String path3 = PathUtil.format("builtinNumber/%s/builtinNumber.xml", Environment2.getCacheDir());
                    is1 = Environment2.getFileSystem().open(path3);
                }
                Numbering numbering = NumberingRoot.Loader.load(is1).getNumbering();
                if (numbering != null) {
                    StyleSheets dest = new StyleSheets();
                    StyleIdRegistry registry = new StyleIdRegistry(idSource);
                    // Registration has to come before the writer is built, because the writer is
                    // handed this registry.
                    registerStyleNames(registry);
                    NumberingWriter writer = new NumberingWriter(dest, new ContainerAdapter(numbering), registry, converter);
                    writer.writeNumbering();
                    result = dest.faces;
                    cachedNumbering = result;
                } else {
                    result = null;
                }
            } catch (Exception e2) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Maps each non-empty built-in style name to its id and sends a null or empty name to
     * putDefault instead. Example: id 0 with name "Normal" gives put("Normal", 0).
     */
    private static void registerStyleNames(StyleIdRegistry registry) {
        HashMap<Integer, Style2> styles = BuiltinStyleTable.buildStyles();
        for (Integer idInt : styles.keySet()) {
            styles.get(idInt).getName();
            String name1 = styles.get(idInt).getName();
            if (name1 != null && name1.length() > 0) {
                registry.put(name1, idInt);
            } else {
                registry.putDefault(name1);
            }
        }
    }
}
