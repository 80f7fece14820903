/*
 * Holds a container record's body either as raw bytes or as a list of parsed child records, chosen
 * at construction by whether the system property poi.deserialize.escher is set. getSize, serialize
 * and toString all follow the same path: raw bytes while there are no children and raw data is
 * present, otherwise the children. write sizes a buffer with getSize, serializes into it at offset
 * 0 and passes it to the output. Subclasses supply the sid, the name toString prints and the copy
 * that clone returns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class EscherContainerRecord extends BaseRecord{
    /**
     * Will deserialization occur from available system properties?
     */
    private static boolean deserializeEscher;

    static {
        try {
            deserializeEscher = System.getProperty("poi.deserialize.escher") != null;
        } catch (SecurityException e) {
            deserializeEscher = false;
        }
    }

    private ByteChunkCollector rawData = new ByteChunkCollector();
    private List<BlipRecord>       childRecords = new ArrayList<BlipRecord>();

    public EscherContainerRecord() {
    }

    /**
     * Takes every remaining byte of the input as the body.
     */
    public EscherContainerRecord(LittleEndianInput in) {
        if (!deserializeEscher) {
            rawData.append(in.readRestBytes());
        } else {
            byte[] dataBytes = in.readRestBytes();
            parseChildRecords(0, dataBytes.length, dataBytes);
        }
    }

    /**
     * Walks the byte range, letting the factory choose the record type at each offset. It advances
     * by the byte count readFrom returns and stops once the offset reaches offset + size.
     */
    private void parseChildRecords(int offset, int size, byte[] dataBytes) {
        ObjectStorage recordFactory = new DefaultRecordFactory();
        for ( int childOffset = offset; childOffset < offset+size; ) {
            BlipRecord embeddedRecord = recordFactory.createRecord( dataBytes, childOffset );
            int expectedSize = embeddedRecord.readFrom( dataBytes, childOffset,
                    recordFactory, null, null );
            childRecords.add( embeddedRecord );
            childOffset += expectedSize;
        }
    }

    public final boolean addChildRecord(BlipRecord record) {
        return childRecords.add(record);
    }

    @Override
    public int getSize() {
        // The size counts the 4 header bytes, as serialize writes them. The raw bytes decide the
        // rest only while no children exist. Once any child is added, the rest is the sum of the
        // children's serialized sizes.
        byte[] rawBytes = rawData.joinChunks();
        if (childRecords.size() == 0 && rawBytes != null) {
            return 4 + rawBytes.length;
        }
        int size = 4;
        for (BlipRecord r : childRecords) {
            size += r.getSerializedSize();
        }
        return size;
    }

    @Override
    public abstract short getSid();

    protected abstract String getRecordName();

    /** A copy of the record, which clone returns. */
    protected abstract EscherContainerRecord copy();

    /**
     * Returns the list itself, so children added through it change getSize, serialize and
     * toString.
     */
    public final List<BlipRecord> getChildRecords() {
        return childRecords;
    }

    /**
     * Returns the first child that is a ShapeContainer, or null if no child is.
     */
    public final ShapeContainer getFirstChildOfKind() {
        for (BlipRecord boundsCheckingRecord : childRecords) {
            if (boundsCheckingRecord instanceof ShapeContainer) {
                return (ShapeContainer) boundsCheckingRecord;
            }
        }
        return null;
    }

    public final byte[] getRawData() {
        return rawData.joinChunks();
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public int write(DataRecord data) {
        // The buffer is sized by getSize, so serialize must fill exactly that many bytes.
        byte[] buff = new byte[getSize()];
        serialize(0, buff);
        data.write(buff);
        return buff.length;
    }

    @Override
    public int serialize(int offset, byte[] buffer) {
        ByteUtil.putShort( buffer, offset + 0, getSid() );
        // The length field leaves out the 4 header bytes and is cast to short.
        ByteUtil.putShort( buffer, offset + 2, (short) (getSize() - 4) );

        byte[] rawBytes = rawData.joinChunks();
        // The raw path returns 4 header bytes plus the raw length. The child path returns
        // getSize().
        if ( childRecords.size() == 0 && rawBytes != null ) {
            int pos = 0;
            ByteUtil.putShort( buffer, offset + pos, getSid() );
            ByteUtil.putShort( buffer, offset + pos + 2, (short) (getSize() - 4) );
            System.arraycopy( rawBytes, 0, buffer, offset + pos + 4, rawBytes.length );
            pos += 4 + rawBytes.length;
            return pos;
        } else {
            int pos = 0;
            ByteUtil.putShort( buffer, offset + pos, getSid() );
            ByteUtil.putShort( buffer, offset + pos + 2, (short) (getSize() - 4) );
            pos += 4;
            for (BlipRecord r : childRecords) {
                pos += r.serializeTo(offset + pos, buffer, null);
            }
            return getSize();
        }
    }

    @Override
    public String toString() {
        StringBuffer          buffer    = new StringBuffer();
        String nl        = System.getProperty( "line.separator" );
        buffer.append( "[" + getRecordName() + "]" + nl );
        // A record with raw data but no children also prints this, since only children are listed.
        if ( childRecords.size() == 0 ) {
            buffer.append( "No Escher Records Decoded" + nl );
        }
        for (BlipRecord r : childRecords) {
            buffer.append(r.toString());
        }
        buffer.append( "[/" + getRecordName() + "]" + nl );
        return buffer.toString();
    }
}
