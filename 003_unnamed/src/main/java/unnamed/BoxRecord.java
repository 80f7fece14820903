package unnamed;

/**
 * The chart record SURF (sid 0x103F): flags of a surface chart group (filled 0x1, Phong
 * shading 0x2).
 */
public final class BoxRecord extends ShortRecord {
    public static final short sid = 0x103F;

    public BoxRecord() {
    }

    public BoxRecord(LittleEndianInput in) {
        this.value = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    /** The surface is filled. */
    public final boolean getFlipHorizontal() {
        return (this.value & 0x1) != 0;
    }

    /** The surface is Phong shaded. */
    public final boolean getFlipVertical() {
        return (this.value & 0x2) != 0;
    }

    public final void setFillSurface(boolean value) {
        this.value = (short) (value ? (this.value | 0x1) : (this.value & ~0x1));
    }

    public final void setPhongShading(boolean value) {
        this.value = (short) (value ? (this.value | 0x2) : (this.value & ~0x2));
    }
}
