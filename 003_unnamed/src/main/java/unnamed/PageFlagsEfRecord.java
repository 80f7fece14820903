package unnamed;

/**
 * The SCL record (sid 0xA0): the zoom of a sheet's window as a fraction, numerator (E) over
 * denominator (F).
 */
public final class PageFlagsEfRecord extends BiffRecord {
    public static final short sid = 0xA0;

    private short flagE;
    private short flagF;

    public PageFlagsEfRecord() {
    }

    public PageFlagsEfRecord(LittleEndianInput in) {
        this.flagE = in.readShort();
        this.flagF = in.readShort();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 4;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.flagE);
        out.writeShort(this.flagF);
    }

    public final short getFlagE() {
        return this.flagE;
    }

    public final void setFlagE(short flagE) {
        this.flagE = flagE;
    }

    public final short getFlagF() {
        return this.flagF;
    }

    public final void setFlagF(short flagF) {
        this.flagF = flagF;
    }
}
