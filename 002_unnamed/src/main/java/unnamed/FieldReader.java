/*
 * Reads typed values from a shape's property tables and falls back to PropertyDefaults when a
 * table or entry is missing. Boolean flags are packed into a shared integer property, where one
 * bit acts as a presence marker and another holds the value. A flag is read from the table only
 * when its presence bit is on. Point arrays are parsed from a binary property with a six-byte
 * header.
 */
package unnamed;

public final class FieldReader {
    /**
     * The packed slot comes from IndexTable.lookup. Key 127 has low six bits 63, which is at least
     * 48, so it maps to lookupTable[1]. Key 10 maps to 0 and goes straight to the default, and
     * keys 48 to 63 hit the table's 0 entry and also use the default.
     */
    public static boolean isFlagSet(short key, ChangeListener3 props) {
        short slot = IndexTable.lookup(key);
        if (slot != 0 && props != null) {
            IntProperty prop = (IntProperty)props.getProperty(slot);
            // Example: with bit offset 16 and bit index 0, value 0x00010001 returns true, while
            // 0x00000001 falls through to the default because bit 16 is clear.
            if (prop != null && (prop.getValue() & 1 << CharCodeTable.getBitOffset(key)) != 0) {
                return ((prop.getValue() & 1 << CharCodeTable.getBitIndex(key)) != 0);
            }
        }
        Boolean defaultValue = (Boolean)PropertyDefaults.getDefaultValue(key);
        return (defaultValue != null) ? defaultValue.booleanValue() : false;
    }

    /**
     * Uses the same bit test as the other overload, but the slot comes from the key's row in
     * CharCodeTable instead of IndexTable.
     */
    public static boolean isFlagSet(short key, ChangeSink sink) {
        short code = CharCodeTable.toCode(CharCodeTable.getRowIndex(key));
        if (code != 0 && sink != null) {
            IntProperty prop = (IntProperty)sink.getProperty(code);
            if (prop != null && (prop.getValue() & 1 << CharCodeTable.getBitOffset(key)) != 0) {
                return ((prop.getValue() & 1 << CharCodeTable.getBitIndex(key)) != 0);
            }
        }
        Boolean defaultValue = (Boolean)PropertyDefaults.getDefaultValue(key);
        return (defaultValue != null) ? defaultValue.booleanValue() : false;
    }

    public static Integer getInt(short key, ChangeListener3 props) {
        if (props != null) {
            IntProperty prop = (IntProperty)props.getProperty(key);
            if (prop != null)
                return Integer.valueOf(prop.getValue());
        }
        return (Integer)PropertyDefaults.getDefaultValue(key);
    }

    public static Integer getInt(short key, ChangeSink sink) {
        if (sink != null) {
            IntProperty prop = (IntProperty)sink.getProperty(key);
            if (prop != null)
                return Integer.valueOf(prop.getValue());
        }
        return (Integer)PropertyDefaults.getDefaultValue(key);
    }

    /**
     * Returns null when the table, the property or a full header is missing, or when the declared
     * data does not fit.
     */
    public static PointData getPointData(short key, ChangeListener3 props) {
        BinaryProperty change;
        if (props != null) {
            change = (BinaryProperty)props.getProperty(key);
        } else {
            change = null;
        }
        if (change != null) {
            byte[] bytes = change.getBytes();
            // 6-byte header: count, header flags, element size
            if (bytes.length >= 6) {
                PointData points = new PointData();
                points.pointCount = LittleEndian.readShort(bytes, 0);
                points.headerFlags = LittleEndian.readShort(bytes, 2);
                points.elementSize = LittleEndian.readShort(bytes, 4);
                int size;
                if (points.elementSize == -16) {
                    // With an element size of -16 each point counts four bytes, so 3 points need
                    // 12 bytes.
                    size = points.pointCount * 4;
                } else {
                    size = points.elementSize * points.pointCount;
                }
                // Example: an 18-byte property with count 3 and size -16 needs 12 bytes after the
                // header and fits exactly. A negative count, or a size past the buffer, returns
                // null, and bytes after the declared size are not copied.
                if (points.pointCount >= 0 && size >= 0 && size <= bytes.length - 6) {
                    points.data = new byte[size];
                    System.arraycopy(bytes, 6, points.data, 0, size);
                    return points;
                }
            }
        }
        return null;
    }
}
