package unnamed;

/**
 * One text property of a binary presentation's paragraph or character formatting (a field of a
 * TextPFException or TextCFException): its name, the bit of the mask that says it is present, the
 * number of bytes it takes in the record and the value read from there. Colors, font indexes,
 * sizes and spacings all come as such a value; a font index is looked up in the font list.
 */
public class ColorIndexRecord implements Cloneable {
    private final String name;
    private final int mask;
    private final int size;
    private int value;

    public ColorIndexRecord(int size, int mask, String name) {
        this.size = size;
        this.mask = mask;
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final int getMask() {
        return mask;
    }

    /**
     * Bytes the property takes in the record; 0 for a property that only has a mask bit.
     */
    public int getSize() {
        return size;
    }

    public final int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Reads the value from data at pos and returns the bytes read.
     */
    public int read(byte[] data, int pos) {
        if (size == 2) {
            setValue(ByteUtil.readShort(data, pos));
        } else if (size == 4) {
            setValue(ByteUtil.readInt(data, pos));
        }
        return size;
    }

    @Override
    public ColorIndexRecord clone() {
        try {
            return (ColorIndexRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
