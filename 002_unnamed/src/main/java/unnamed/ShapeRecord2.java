package unnamed;

/**
 * A blip store entry (0xF007): one picture of the drawing group's blip store, with its blip type
 * for Windows and for the Mac, uid, tag, size, reference count and the offset of a blip kept
 * elsewhere, an optional name, and the blip itself when the entry holds it (as workbooks do).
 */
public class ShapeRecord2 extends BlipRecord {
    public static final short RECORD_ID = (short) 0xF007;

    private byte blipType;
    private byte macBlipType;
    private byte[] uid = new byte[16];
    private short flags;
    private int size;
    private int refCount;
    private int offset;
    private byte usage;
    private byte unused2;
    private byte unused3;
    private byte[] name = new byte[0];
    private PictureRecord pictureRecord;
    private byte[] rest = new byte[0];

    public ShapeRecord2() {
        setRecordId(RECORD_ID);
    }

    @Override
    public int fillFields(byte[] data, int start, ObjectStorage factory) {
        int length = readHeader(data, start);
        int available = Math.max(0, Math.min(length, data.length - start - HEADER_SIZE));
        int pos = start + HEADER_SIZE;
        int end = pos + available;
        if (available >= 36) {
            blipType = data[pos];
            macBlipType = data[pos + 1];
            uid = ByteUtil.copyRange(data, pos + 2, 16);
            flags = ByteUtil.readShort(data, pos + 18);
            size = ByteUtil.readInt(data, pos + 20);
            refCount = ByteUtil.readInt(data, pos + 24);
            offset = ByteUtil.readInt(data, pos + 28);
            usage = data[pos + 32];
            int nameLength = data[pos + 33] & 0xFF;
            unused2 = data[pos + 34];
            unused3 = data[pos + 35];
            pos += 36;
            nameLength = Math.min(nameLength, end - pos);
            name = ByteUtil.copyRange(data, pos, nameLength);
            pos += nameLength;
        }
        pictureRecord = null;
        if (end - pos >= HEADER_SIZE && PictureRecord.isBlip(ByteUtil.readShort(data, pos + 2))) {
            BlipRecord blip = factory.createRecord(data, pos);
            if (blip instanceof PictureRecord) {
                pictureRecord = (PictureRecord) blip;
                pos += pictureRecord.fillFields(data, pos, factory);
            }
        }
        rest = ByteUtil.copyRange(data, pos, Math.max(0, end - pos));
        return HEADER_SIZE + available;
    }

    @Override
    public int getRecordSize() {
        return HEADER_SIZE + 36 + name.length + (pictureRecord != null ? pictureRecord.getRecordSize() : 0) + rest.length;
    }

    @Override
    public int serialize(int start, byte[] data) {
        int total = getRecordSize();
        writeHeader(data, start, total - HEADER_SIZE);
        int pos = start + HEADER_SIZE;
        data[pos] = blipType;
        data[pos + 1] = macBlipType;
        System.arraycopy(uid, 0, data, pos + 2, Math.min(16, uid.length));
        ByteUtil.writeShort(data, pos + 18, flags);
        ByteUtil.writeInt(data, pos + 20, pictureRecord != null ? pictureRecord.getRecordSize() : size);
        ByteUtil.writeInt(data, pos + 24, refCount);
        ByteUtil.writeInt(data, pos + 28, offset);
        data[pos + 32] = usage;
        data[pos + 33] = (byte) name.length;
        data[pos + 34] = unused2;
        data[pos + 35] = unused3;
        pos += 36;
        System.arraycopy(name, 0, data, pos, name.length);
        pos += name.length;
        if (pictureRecord != null) {
            pos += pictureRecord.serialize(pos, data);
        }
        System.arraycopy(rest, 0, data, pos, rest.length);
        return total;
    }

    /** Writes the whole entry to a stream. */
    public final void serialize(DocStream stream) throws java.io.IOException {
        byte[] data = new byte[getRecordSize()];
        serialize(0, data);
        stream.write(data);
    }

    /**
     * Moves the blip the entry holds into a stream (a Word document keeps its pictures in the
     * WordDocument stream): writes it there and keeps only its offset and size.
     */
    public final void writeData(DocStream stream) throws java.io.IOException {
        if (pictureRecord != null) {
            byte[] data = new byte[pictureRecord.getRecordSize()];
            pictureRecord.serialize(0, data);
            offset = stream.getOffset();
            size = data.length;
            stream.write(data);
            pictureRecord = null;
        }
    }

    /** The file extension of a blip type. */
    public static String getExtension(int blipType) {
        switch (blipType) {
            case 2:
                return "emf";
            case 3:
                return "wmf";
            case 4:
                return "pict";
            case 5:
                return "jpg";
            case 6:
                return "png";
            case 7:
                return "dib";
            case 17:
                return "tiff";
            default:
                return "bin";
        }
    }

    public final byte[] getUid() {
        return uid;
    }

    /** The size of the blip, as the entry gives it. */
    public final int getSize() {
        return size;
    }

    /** The Windows blip type: 2 EMF, 3 WMF, 4 PICT, 5 JPEG, 6 PNG, 7 DIB. */
    public final byte getImageType() {
        return blipType;
    }

    public final void setBlipType(byte blipType) {
        this.blipType = blipType;
    }

    /** The blip type for the Mac. */
    public final void setTag(byte macBlipType) {
        this.macBlipType = macBlipType;
    }

    public final void setUid(byte[] uid) {
        this.uid = uid;
    }

    public final void setFlags(short flags) {
        this.flags = flags;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    /** How many shapes use the entry's picture. */
    public final int getRefCount() {
        return refCount;
    }

    public final void setRefCount(int refCount) {
        this.refCount = refCount;
    }

    /** Where a blip that this entry does not hold stands in its stream. */
    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final PictureRecord getPictureRecord() {
        return pictureRecord;
    }

    public final void setPictureRecord(PictureRecord pictureRecord) {
        this.pictureRecord = pictureRecord;
    }

    /** The picture of the blip this entry holds, or null without one. */
    public final FileData2 getFileData() {
        return pictureRecord != null ? pictureRecord.getFileData() : null;
    }
}
