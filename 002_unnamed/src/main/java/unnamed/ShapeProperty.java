package unnamed;

/**
 * One property of a drawing property table (ChangeListener3, ChangeSink): a 2-byte id (property
 * number in the low 14 bits, bit 14 set when the value is a blip index, bit 15 set when the value is
 * complex) and a 4-byte value. Simple values are IntProperty; a complex value (BinaryProperty) keeps
 * its length in the 4 bytes and its data after the table's simple parts.
 */
public abstract class ShapeProperty {
    private final short id;

    protected ShapeProperty(short id) {
        this.id = id;
    }

    /** The raw id: property number and flags. */
    public final short getId() {
        return id;
    }

    public final short getPropertyNumber() {
        return (short) (id & 0x3FFF);
    }

    public final boolean isBlipId() {
        return (id & 0x4000) != 0;
    }

    public final boolean isComplex() {
        return (id & 0x8000) != 0;
    }

    /** Bytes of the simple part (6) plus those of the complex data. */
    public int getPropertySize() {
        return 6;
    }

    /** Writes id and value at pos; returns 6. */
    public abstract int serializeSimplePart(byte[] data, int pos);

    /** Writes the complex data at pos; returns its length (0 for simple values). */
    public int serializeComplexPart(byte[] data, int pos) {
        return 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + getPropertyNumber() + ")";
    }
}
