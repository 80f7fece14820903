/*
 * Builds a LineFormat border for an item from its line properties. The border is applied only when
 * the shape allows a line, has one, and the caller does not mark it as default. Enumerated values
 * are clamped to known ranges and widths are scaled. Arrowheads are built only for non-zero arrow
 * types, with width and length falling back to PropertyDefaults.
 */
package unnamed;

public final class LineStyleWriter {
    private static ArrowHead newTriple(int type, int width, int length) { return new ArrowHead(type, width, length); }

    /**
     * Leaves the item untouched when isDefault is true or when either line flag reads false,
     * including through its default.
     */
    public static void applyLineStyle(ShapeContainer container, boolean isDefault, Item item) {
        int two = 2;
        ChangeListener3 props = (ChangeListener3) container.getChild((short) -4085);
        if (!isDefault && FieldReader.isFlagSet(CharCodeTable.LINE_ALLOWED_FLAG, props) && FieldReader.isFlagSet(CharCodeTable.HAS_LINE_FLAG, props)) {
            LineFormat line = new LineFormat(0, 0.0F);
            Integer typeValue = FieldReader.getInt(CharCodeTable.LINE_STYLE, props);
            if (typeValue != null) {
                int intValue = typeValue.intValue();
                // Types outside 0 to 4 become 0, so 7 gives 0 and 3 stays 3.
                line.setType(intValue < 0 || intValue >= 5 ? 0 : intValue);
            }
            Integer colorValue = FieldReader.getInt(CharCodeTable.LINE_COLOR, props);
            // A missing color uses the LINE_COLOR default before it is made opaque.
            line.setColor(ColorUtils.toOpaqueColor((colorValue != null) ? colorValue : (Integer) PropertyDefaults.getDefaultValue(CharCodeTable.LINE_COLOR)));
            Integer widthValue = FieldReader.getInt(CharCodeTable.LINE_WIDTH, props);
            // Scaled by 1/12700, so 25400 becomes a width of 2.0.
            if (widthValue != null)
                line.setWidth(widthValue / 12700.0F);
            Integer joinValue = FieldReader.getInt(CharCodeTable.LINE_JOIN_STYLE, props);
            if (joinValue != null) {
                int intValue = joinValue.intValue();
                // Only 0 and 1 keep their value; every other join value, such as 5 or -1, becomes
                // 2.
                line.setJoinStyle((intValue == 0) ? 0 : ((intValue == 1) ? 1 : 2));
            }
            Integer capValue = FieldReader.getInt(CharCodeTable.LINE_CAP_STYLE, props);
            if (capValue != null) {
                int intValue = capValue.intValue();
                // Cap maps the other way: 2 and 1 are kept, and anything else, including 3,
                // becomes 0.
                line.setCapStyle((intValue == 2) ? two : ((intValue == 1) ? 1 : 0));
            }
            Integer dashValue = FieldReader.getInt(CharCodeTable.LINE_DASHING, props);
            if (dashValue != null)
                line.setDashStyle(dashValue);
            FieldReader.getPointData(CharCodeTable.LINE_DASH_PATTERN, props);
            Integer headValue = FieldReader.getInt(CharCodeTable.LINE_HEAD_ARROW, props);
            // A zero or absent head arrow type skips the arrow, so its width and length are never
            // read.
            if (headValue != null && headValue.intValue() != 0) {
                int intValue = headValue.intValue();
                Integer headWidthObj = FieldReader.getInt(CharCodeTable.LINE_HEAD_ARROW_WIDTH, props);
                int headWidth = (headWidthObj != null) ? headWidthObj.intValue() : ((Integer) PropertyDefaults.getDefaultValue(CharCodeTable.LINE_HEAD_ARROW_WIDTH)).intValue();
                Integer headLengthObj = FieldReader.getInt(CharCodeTable.LINE_HEAD_ARROW_LENGTH, props);
                int headLength = (headLengthObj != null) ? headLengthObj.intValue() : ((Integer) PropertyDefaults.getDefaultValue(CharCodeTable.LINE_HEAD_ARROW_LENGTH)).intValue();
                line.setHeadArrow(newTriple(intValue, headWidth, headLength));
            }
            Integer tailValue = FieldReader.getInt(CharCodeTable.LINE_TAIL_ARROW, props);
            // The tail arrow follows the same rules as the head arrow.
            if (tailValue != null && tailValue.intValue() != 0) {
                int intValue = tailValue.intValue();
                Integer tailWidthObj = FieldReader.getInt(CharCodeTable.LINE_TAIL_ARROW_WIDTH, props);
                int tailWidth = (tailWidthObj != null) ? tailWidthObj.intValue() : ((Integer) PropertyDefaults.getDefaultValue(CharCodeTable.LINE_TAIL_ARROW_WIDTH)).intValue();
                Integer tailLengthObj = FieldReader.getInt(CharCodeTable.LINE_TAIL_ARROW_LENGTH, props);
                int tailLength = (tailLengthObj != null) ? tailLengthObj.intValue() : ((Integer) PropertyDefaults.getDefaultValue(CharCodeTable.LINE_TAIL_ARROW_LENGTH)).intValue();
                line.setTailArrow(newTriple(intValue, tailWidth, tailLength));
            }
            item.setBorder(line);
        }
    }
}
