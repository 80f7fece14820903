/*
 * Turns shading, wrap-anchor and border settings into the small numeric records that other code
 * consumes. createPattern resolves two colors through toUnits and maps the pattern enum to an
 * integer code, then packs all three into a CellPlacement. createAnchor fills a BytePair from two
 * independent enums. createRange wraps one border edge in a CellLocation that spans a single index
 * step. The methods keep no state and can be called in any order.
 */
package unnamed;

public final class Converters {
    /**
     * A missing color falls back to OoxmlAttributeConverter.getDefaultColor().
     */
    private static int toUnits(DroppedCap colorSpec) {
        return colorSpec != null ? OoxmlAttributeConverter.getColorValue(colorSpec) : OoxmlAttributeConverter.getDefaultColor();
    }

    /**
     * Both colors pass through toUnits, so a null foreground or background still yields a number.
     * shadingProperties itself must not be null, because its getters are called unconditionally.
     * For example, a SOLID pattern gives code 1 alongside the two resolved colors.
     */
    public static CellPlacement createPattern(ShadingProperties shadingProperties) {
        int foreground = toUnits(shadingProperties.getForeground());
        int background = toUnits(shadingProperties.getBackground());
        ShadingProperties.ShadingPattern patternType = shadingProperties.getPatternType();
        // Defaulting a null pattern to CLEAR keeps null out of the switch below, which would
        // otherwise throw a NullPointerException.
        ShadingProperties.ShadingPattern resolvedPattern = patternType == null 
                ? ShadingProperties.ShadingPattern.CLEAR 
                : patternType;

        int code = 0;
        // The codes do not follow the enum's order: PCT_10 maps to 3, but PCT_12 maps to 37 and
        // PCT_15 to 38, so check each case against its own line when editing. Any constant not
        // listed here keeps the initial code 0, the same value CLEAR produces.
        switch (resolvedPattern) {
            case CLEAR:
                code = 0;
                break;
            case SOLID:
                code = 1;
                break;
            case NIL:
                code = 65535;
                break;
            case PCT_5:
                code = 2;
                break;
            case PCT_10:
                code = 3;
                break;
            case PCT_12:
                code = 37;
                break;
            case PCT_15:
                code = 38;
                break;
            case PCT_20:
                code = 4;
                break;
            case PCT_25:
                code = 5;
                break;
            case PCT_30:
                code = 6;
                break;
            case PCT_35:
                code = 43;
                break;
            case PCT_37:
                code = 44;
                break;
            case PCT_40:
                code = 7;
                break;
            case PCT_45:
                code = 46;
                break;
            case PCT_50:
                code = 8;
                break;
            case PCT_55:
                code = 49;
                break;
            case PCT_60:
                code = 9;
                break;
            case PCT_62:
                code = 51;
                break;
            case PCT_65:
                code = 52;
                break;
            case PCT_70:
                code = 10;
                break;
            case PCT_75:
                code = 11;
                break;
            case PCT_80:
                code = 12;
                break;
            case PCT_85:
                code = 57;
                break;
            case PCT_87:
                code = 58;
                break;
            case PCT_90:
                code = 13;
                break;
            case PCT_95:
                code = 60;
                break;
            case HORZ_STRIPE:
                code = 14;
                break;
            case VERT_STRIPE:
                code = 15;
                break;
            case REVERSE_DIAG_STRIPE:
                code = 16;
                break;
            case DIAG_STRIPE:
                code = 17;
                break;
            case HORZ_CROSS:
                code = 18;
                break;
            case DIAG_CROSS:
                code = 19;
                break;
            case THIN_HORZ_STRIPE:
                code = 20;
                break;
            case THIN_VERT_STRIPE:
                code = 21;
                break;
            case THIN_REVERSE_DIAG_STRIPE:
                code = 22;
                break;
            case THIN_DIAG_STRIPE:
                code = 23;
                break;
            case THIN_HORZ_CROSS:
                code = 24;
                break;
            case THIN_DIAG_CROSS:
                code = 25;
        }

        return new CellPlacement(foreground, background, code);
    }

    /**
     * Each argument sets one half of the pair on its own: anchor writes second and relative writes
     * first. A null argument skips its switch, leaving that half at whatever BytePair's
     * constructor gave it. For example, anchor PAGE with relative TEXT yields second 2 and first
     * 2.
     */
    public static BytePair createAnchor(
            WrapSettings.WrapAnchor anchor, 
            WrapSettings.WrapRelative relative) {

        BytePair result = new BytePair();
        
        if (anchor != null) {
            switch (anchor) {
                case TEXT:
                    result.second = 0;
                    break;
                case MARGIN:
                    result.second = 1;
                    break;
                case PAGE:
                    result.second = 2;
                    break;
                // Any anchor value not named above is treated like PAGE.
                default:
                    result.second = 2;
            }
        }
        if (relative != null) {
            switch (relative) {
                case MARGIN:
                    result.first = 0;
                    break;
                case PAGE:
                    result.first = 1;
                    break;
                case TEXT:
                    result.first = 2;
                    break;
                // Any relative value not named above is treated like MARGIN.
                default:
                    result.first = 0;
            }
        }

        return result;
    }

    /**
     * Returns null when format is null. Otherwise the result carries the border built from format
     * and covers index to index + 1, so index 3 gives position (3, 4).
     */
    public static CellLocation createRange(int index, BorderEdge format) {
        CellLocation border = format == null ? null : new CellLocation();
        if (border != null) {
            border.setPosition(index, index + 1);
            border.setBorder(OoxmlAttributeConverter.createBorder(format));
        } else {
            border = null;
        }

        return border;
    }
}
