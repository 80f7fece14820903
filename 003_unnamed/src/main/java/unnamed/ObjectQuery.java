package unnamed;

/**
 * Flag lookup and property value resolution. Provides methods to check whether an object has a specific flag set (resolving the flag's slot and
 * falling back to the default value), to read integer or frame data from the attribute store.
 */
public final class ObjectQuery {

    /**
     * Checks if an object has a specific flag set, falling back to the flag's default value.
     */
    public static boolean hasFlag(short flagTypeCode, ChangeListener3 attributeStore) {
        // The lookup runs before the null check, so it runs even for a null store. A slot of 0 is
        // handled like a missing store: the default decides.
        short flagSlotId = ShortLookup.lookup(flagTypeCode);
        if (flagSlotId == 0 || attributeStore == null) {
            Boolean defaultVal = (Boolean) PropertyDefaults2.getDefault(flagTypeCode);
            // A flag with no registered default reads as false.
            return defaultVal != null ? defaultVal.booleanValue() : false;
        }

        // The slot attribute packs up to 16 flags. Bit 16+n marks flag n as set and bit n holds
        // its value, with n = 15 - (code & 0xF). For code 130, n is 13, so bits 29 and 13 are
        // read.
        IntProperty flagAttr = (IntProperty) attributeStore.getAttribute(flagSlotId);
        if (flagAttr == null) {
            Boolean defaultVal = (Boolean) PropertyDefaults2.getDefault(flagTypeCode);
            return defaultVal != null ? defaultVal.booleanValue() : false;
        }
        // Check if flag group is active
        if ((flagAttr.getValue() & (1 << CodeTable.getInverseNibbleOffset(flagTypeCode))) == 0) {
            // A clear marker bit means the flag was never set in this slot, so the default applies
            // instead of the value bit.
            Boolean defaultVal = (Boolean) PropertyDefaults2.getDefault(flagTypeCode);
            return defaultVal != null ? defaultVal.booleanValue() : false;
        }

        // Return flag state
        return (flagAttr.getValue() & (1 << CodeTable.getLowNibble(flagTypeCode))) != 0;
    }

    /**
     * hasFlag variant that derives the flag's slot from the code's group.
     */
    public static boolean hasFlag(short flagTypeCode, ChangeSink attributeStoreSnapshot) {
        // The slot comes from arithmetic, not a lookup. Code 130 is in group 2, whose slot code is
        // 2*64+63 = 191.
        byte group = CodeTable.getGroup(flagTypeCode);
        short flagSlotId = CodeTable.toCode(group);
        if (flagSlotId == 0 || attributeStoreSnapshot == null) {
            Boolean defaultVal = (Boolean) PropertyDefaults2.getDefault(flagTypeCode);
            return defaultVal != null ? defaultVal.booleanValue() : false;
        }

        // Same bit layout as the other overload: the marker is at bit 16+n and the value at bit n.
        IntProperty flagAttr = (IntProperty) attributeStoreSnapshot.getAttribute(flagSlotId);
        if (flagAttr == null) {
            Boolean defaultVal = (Boolean) PropertyDefaults2.getDefault(flagTypeCode);
            return defaultVal != null ? defaultVal.booleanValue() : false;
        }
        // Check if flag group is active
        if ((flagAttr.getValue() & (1 << CodeTable.getInverseNibbleOffset(flagTypeCode))) == 0) {
            Boolean defaultVal = (Boolean) PropertyDefaults2.getDefault(flagTypeCode);
            return defaultVal != null ? defaultVal.booleanValue() : false;
        }

        // Return flag state
        return (flagAttr.getValue() & (1 << CodeTable.getLowNibble(flagTypeCode))) != 0;
    }

    /**
     * Retrieves an integer value from the attribute store, or the default value (may be null).
     */
    public static Integer getValue(short propertyTypeCode, ChangeListener3 attributeStore) {
        if (attributeStore != null) {
            // The stored attribute must be an IntProperty; any other type fails the cast with
            // ClassCastException.
            IntProperty attr = (IntProperty) attributeStore.getAttribute(propertyTypeCode);
            if (attr != null) {
                return attr.getValue();
            }
        }
        // Reached for a null store or an absent attribute. The result is null when no default is
        // registered.
        return (Integer) PropertyDefaults2.getDefault(propertyTypeCode);
    }

    /**
     * Retrieves an integer value from the attribute store snapshot, or the default value (may be null).
     */
    public static Integer getValue(short propertyTypeCode, ChangeSink attributeStoreSnapshot) {
        if (attributeStoreSnapshot != null) {
            IntProperty attr = (IntProperty) attributeStoreSnapshot.getAttribute(propertyTypeCode);
            if (attr != null) {
                return attr.getValue();
            }
        }
        return (Integer) PropertyDefaults2.getDefault(propertyTypeCode);
    }

    /**
     * Extracts frame data from the attribute store.
     * Layout: a 6-byte header followed by the data.
     * bytes[0-1]: count
     * bytes[2-3]: extra
     * bytes[4-5]: stride
     * If stride == -16: total data size = count * 4
     * Otherwise: total data size = count * stride
     * Returns null if the attribute is missing or the data is too short.
     */
    public static GradientStops decodeFrame(short propertyTypeCode, ChangeListener3 attributeStore) {
        BinaryProperty attr = null;
        if (attributeStore != null) {
            attr = (BinaryProperty) attributeStore.getAttribute(propertyTypeCode);
        }

        if (attr != null) {
            byte[] data = attr.getBytes();
            // The header is read only when at least 6 bytes exist; shorter data yields null.
            if (data.length >= 6) {
                GradientStops result = new GradientStops();
                result.count = ByteUtil.readShort(data, 0);
                result.extra = ByteUtil.readShort(data, 2);
                result.stride = ByteUtil.readShort(data, 4);

                int dataSize;
                // A stride of -16 means a fixed 4 bytes per entry. Count 3 with stride -16 needs
                // 12 data bytes. Count 3 with stride 8 needs 24, so the array must then be at
                // least 30 bytes long.
                if (result.stride == -16) {
                    dataSize = result.count * 4;
                } else {
                    dataSize = result.stride * result.count;
                }

                // Bytes past 6 + dataSize are ignored. Too few bytes yields null, never a partial
                // copy.
                if (dataSize <= data.length - 6) {
                    result.data = new byte[dataSize];
                    System.arraycopy(data, 6, result.data, 0, dataSize);
                    return result;
                }
            }
        }
        return null;
    }
}
