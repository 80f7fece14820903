package unnamed;

/**
 * Record holding a flag byte and two 16-bit values
 *
 */
public class FlagValueRecord extends BiffRecord {

    public final static short   sid            = 0x1055;
    private byte x2b;
    private int x34;
    private int x01;

    public FlagValueRecord() {
    }

    /**
     * Reads five bytes: one flag byte and two unsigned 16-bit values.
     */
    public FlagValueRecord(LittleEndianInput in) {
        x2b = in.readByte();
        x34 = in.readUShort();
        x01 = in.readUShort();
    }


    /**
     * get the sid for this record.
     *
     * @return record sid
     */
    @Override
    public final short getSid()
    {
        return sid;
    }

    public final boolean isFlagSet(){
        // Only the exact value 1 counts as set.
        return x2b == 1;
    }

    @Override
    protected final int getDataSize()
    {
        // 6 = flag byte + two shorts + the constant trailing byte written last.
        return 6 ;
    }


    @Override
    protected final void writeData(DataRecord out)
    {
        out.writeByte(x2b);
        out.writeShort(x34);
        out.writeShort(x01);
        // This trailing byte is always 1. The constructor does not read it back.
        out.writeByte(1);

    }
}
