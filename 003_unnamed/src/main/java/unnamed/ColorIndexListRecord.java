/*
 * Holds a list of 16-bit color indexes read from a record body and writes them back in the same
 * order, two bytes each, so getDataSize matches what writeData emits.
 */
package unnamed;

/**
 * Record holding a list of color indexes
 *
 */
public class ColorIndexListRecord extends BiffRecord  {



    public final static short   sid            = 0x1054;
    private int[] indexes;

    public ColorIndexListRecord() {
    }

    public ColorIndexListRecord(LittleEndianInput in) {
        // Each index takes two bytes, so an odd trailing byte is left unread; 7 available bytes
        // give 3 indexes.
        int len = in.available()/2;
        indexes = new int[len];

        for(int i=0;i<len;i++){
            indexes[i] = in.readUShort();
        }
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



    @Override
    protected final int getDataSize()
    {
        // Needs indexes to have been filled by the stream constructor, because the no-argument
        // constructor leaves it unset.
        return indexes.length*2;
    }


    @Override
    protected final void writeData(DataRecord out)
    {
        int len = indexes.length;
        for(int i=0;i<len;i++){
            out.writeShort(indexes[i]);
        }
    }
}
