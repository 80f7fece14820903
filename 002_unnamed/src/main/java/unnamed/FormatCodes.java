package unnamed;

/**
 * Picture file extensions to their blip types (2 EMF, 3 WMF, 4 PICT, 5 JPEG, 6 PNG, 7 DIB,
 * 17 TIFF), the inverse of ShapeRecord2.getExtension; an unknown extension gives 0.
 */
public final class FormatCodes {
    private FormatCodes() {
    }

    public static byte fromExtension(String extension) {
        String ext = extension.toLowerCase(java.util.Locale.ROOT);
        if (ext.equals("emf")) {
            return 2;
        } else if (ext.equals("wmf")) {
            return 3;
        } else if (ext.equals("pict") || ext.equals("pct")) {
            return 4;
        } else if (ext.equals("jpg") || ext.equals("jpeg")) {
            return 5;
        } else if (ext.equals("png")) {
            return 6;
        } else if (ext.equals("dib") || ext.equals("bmp")) {
            return 7;
        } else if (ext.equals("tiff") || ext.equals("tif")) {
            return 17;
        }
        return 0;
    }
}
