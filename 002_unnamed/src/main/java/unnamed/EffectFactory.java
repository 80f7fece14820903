package unnamed;

/**
 * Builds shading, border and dated label values from decoded records, and
 * holds the rule checks applied to property sets.
 *
 * <ul>
 *   <li>{@link #createSpan} - builds the shading from a pattern record; a
 *       pattern outside 0..62 gives a default shading.</li>
 *   <li>{@link #createTextEffect} - builds a border line from a border
 *       record; a "nil" border becomes a border with spacing 255.</li>
 *   <li>{@link #createDatedLabel} - builds a dated label from a date record
 *       and a name looked up by index.</li>
 *   <li>{@link #matchesSimpleRule}, {@link #matchesIndexedRule},
 *       {@link #matchesFlaggedRule}, {@link #isNonZero} - rule checks.</li>
 * </ul>
 */
public final class EffectFactory {

    public static CellPlacement createSpan(CellColorPattern pattern) {
        if (pattern.getPattern() >= 0 && pattern.getPattern() <= 62) {
            return new CellPlacement(pattern.getForegroundColor(),
                    pattern.getBackgroundColor(),
                    pattern.getPattern());
        }
        return new CellPlacement();
    }

    public static CellPlacement createSpan(SpanRecord record) {
        if (record.getFlags() >= 0 && record.getFlags() <= 62) {
            return new CellPlacement(record.getFirstValue(),
                    record.getLastValue(),
                    record.getFlags());
        }
        return new CellPlacement();
    }

    public static BorderLine createTextEffect(BorderCode record) {
        if (record == null) {
            return null;
        }
        BorderLine line = new BorderLine();
        if (record.isNil()) {
            line.setSpacing(255);
        } else {
            line.setWidth(((float) record.getLineWidth()) / ((float) 8));
            if (record.getSpacing() >= 0) {
                line.setSpacing(record.getSpacing());
            }
            line.setColor(ColorUtils.paletteColor((byte) record.getColorIndex()));
            line.setOffset(record.getOffset());
            line.setSelected(record.isSelected());
            line.setHidden(record.isHidden());
        }
        return line;
    }

    public static BorderLine createTextEffect(BorderWriter writer) {
        if (writer == null) {
            return null;
        }
        BorderLine line = new BorderLine();
        if (writer.isNil()) {
            line.setSpacing(255);
        } else {
            line.setWidth(((float) writer.getLineWidth()) / ((float) 8));
            if (writer.getSpacing() >= 0) {
                line.setSpacing(writer.getSpacing());
            }
            line.setColor(ColorUtils.toOpaqueColor(writer.getColor()));
            line.setOffset(writer.getOffset());
            line.setSelected(writer.isSelected());
            line.setHidden(writer.isHidden());
        }
        return line;
    }

    public static Bookmark2 createDatedLabel(CellFormat2 record, ResourceContext fontTable) {
        Bookmark2 owner = new Bookmark2(3);
        String label = fontTable.getString(record.getIndent());
        DttmRecord dttm = record.getBorder();
        DateTimeValue dateValue = new DateTimeValue(
                dttm.getMinute(),
                dttm.getHour(),
                dttm.getDay(),
                dttm.getMonth(),
                dttm.getYear() + 1900,
                dttm.getWeekday());
        owner.setName(label);
        owner.setOwner(dateValue);
        return owner;
    }

    public static boolean matchesSimpleRule(PropertySet2 reader, char[] rule) {
        if (!reader.has(28)
                || !reader.getBoolean(28)
                || (reader.has(29) && reader.has(29) && reader.getBoolean(29))
                || (reader.has(30) && reader.has(30) && reader.getBoolean(30))
                || (reader.has(31) && reader.has(31) && reader.getBoolean(31))) {
            return false;
        }
        for (char element : rule) {
            if (element == '\b') {
                return true;
            }
        }
        return false;
    }

    public static boolean matchesIndexedRule(PictureLookup sharedState, PropertySet2 reader, char[] rule) {
        if (!reader.has(28)
                || !reader.getBoolean(28)
                || (reader.has(29) && reader.has(29) && reader.getBoolean(29))
                || (reader.has(30) && reader.has(30) && reader.getBoolean(30))
                || (reader.has(31) && reader.has(31) && reader.getBoolean(31))) {
            return false;
        }
        for (char element : rule) {
            if (element == '\u0001' && reader.has(32) && sharedState.hasPicture(reader.getInt(32))) {
                return true;
            }
        }
        return false;
    }

    public static boolean matchesFlaggedRule(PropertySet2 reader, char[] rule) {
        if (!reader.has(28) || !reader.getBoolean(28)) {
            return false;
        }
        for (char element : rule) {
            if (element == '\u0014' && reader.has(30) && reader.getBoolean(30) && reader.has(32)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNonZero(int sprmValue) {
        return sprmValue != 0;
    }
}
