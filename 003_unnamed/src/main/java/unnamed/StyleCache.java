/*
 * Each getter creates its style on first call by copying style 15 and adjusting the copy, then
 * returns the cached index on every later call. Format styles are cached per format id in a map.
 * Date format ids are registered together on the first `getDateFormat` call.
 */
package unnamed;

import java.util.HashMap;

/**
 * Provides commonly used workbook styles for the text-based loader. Each style is created
 * once and its index reused afterwards.
 */
public final class StyleCache {
    private static final int NO_STYLE = -1;
    /**
     * Format index given to the text style and the wrapped text style.
     */
    private static final int TEXT_FORMAT = 49;

    private WorkbookStyles styleFactory;
    private int plainStyleId = NO_STYLE;
    private int textStyleId = NO_STYLE;
    private int formulaStyleId = NO_STYLE;
    private HashMap<Integer, Integer> styleIdByFormat = new HashMap<Integer, Integer>();
    private int[] dateFormatIds = null;

    StyleCache(WorkbookStyles factory) {
        this.styleFactory = factory;
    }

    /**
     * Adds wrapping and locking to a copy of style 15 without changing its format; used for
     * multi-line values that have no format.
     */
    public final int getPlainStyle() {
        if (plainStyleId == NO_STYLE) {
            plainStyleId = styleFactory.copyXf(15);
            Cell3 style = styleFactory.getXf(plainStyleId);
            style.setLocked(true);
            style.setWrapText(true);
        }
        return plainStyleId;
    }

    public final int getTextStyle() {
        if (textStyleId == NO_STYLE) {
            textStyleId = styleFactory.copyXf(15);
            Cell3 style = styleFactory.getXf(textStyleId);
            style.setFormatIndex((short) TEXT_FORMAT);
            style.setFormatString(null);
            style.setFormatApplied(true);
        }
        return textStyleId;
    }

    /**
     * Text format plus wrapping and locking; `SheetRowWriter` uses it for text containing line
     * breaks.
     */
    public final int getFormulaStyle() {
        if (formulaStyleId == NO_STYLE) {
            formulaStyleId = styleFactory.copyXf(15);
            Cell3 style = styleFactory.getXf(formulaStyleId);
            style.setFormatIndex((short) TEXT_FORMAT);
            style.setFormatString(null);
            style.setFormatApplied(true);
            style.setWrapText(true);
            style.setLocked(true);
        }
        return formulaStyleId;
    }

    public final int getStyleForFormat(int formatId) {
        if (!styleIdByFormat.containsKey(formatId)) {
            int newId = styleFactory.copyXf(15);
            Cell3 style = styleFactory.getXf(newId);
            style.setFormatIndex((short) formatId);
            style.setFormatString(null);
            style.setFormatApplied(true);
            styleIdByFormat.put(formatId, newId);
        }
        return styleIdByFormat.get(formatId).intValue();
    }

    /**
     * Codes 2–7 each select one ordering of day, month and year; slots 0 and 1 stay unused. Any
     * other code returns 0, which callers treat as no format. Example: code 4 gives the id of
     * `yyyy/m/d`.
     */
    public final int getDateFormat(int formatType) {
        if (dateFormatIds == null) {
            dateFormatIds = new int[8];
            dateFormatIds[3] = styleFactory.getOrAddFormatId("d/m/yyyy");
            dateFormatIds[6] = styleFactory.getOrAddFormatId("d/yyyy/m");
            dateFormatIds[2] = styleFactory.getOrAddFormatId("m/d/yyyy");
            dateFormatIds[5] = styleFactory.getOrAddFormatId("m/yyyy/d");
            dateFormatIds[7] = styleFactory.getOrAddFormatId("yyyy/d/m");
            dateFormatIds[4] = styleFactory.getOrAddFormatId("yyyy/m/d");
        }
        switch (formatType) {
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
            return dateFormatIds[formatType];
        default:
            return 0;
        }
    }
}
