package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A blip of the drawing layer (record types 0xF018 to 0xF117, 0xF018 plus the blip type): the
 * picture that a blip store entry (ShapeRecord2) holds. Its body is the 16-byte uid, a second uid
 * when the instance says so, then the picture. This class reads the metafile blips (EMF, WMF,
 * PICT: a 34-byte metafile header, then the metafile, deflated unless the header says otherwise);
 * the bitmap blips are PictureRecordSubtype.
 */
public class PictureRecord extends BlipRecord {
    public static final int MIN_RECORD_ID = 0xF018;
    public static final int MAX_RECORD_ID = 0xF117;

    protected byte[] uid = new byte[16];
    protected byte[] secondaryUid;
    /** The metafile header, kept to be written back. */
    private byte[] metafileHeader = new byte[34];
    /** The picture bytes as stored in the record. */
    protected byte[] payload = new byte[0];
    private FileData2 fileData;

    public PictureRecord() {
    }

    /** The blip record that reads the type: metafiles are PictureRecord, bitmaps PictureRecordSubtype. */
    public static PictureRecord create(short recordId) {
        int type = (recordId & 0xFFFF) - MIN_RECORD_ID;
        return type >= 2 && type <= 4 ? new PictureRecord() : new PictureRecordSubtype();
    }

    public static boolean isBlip(short recordId) {
        int id = recordId & 0xFFFF;
        return id >= MIN_RECORD_ID && id <= MAX_RECORD_ID;
    }

    /** True when the instance (for each blip type the odd one) says a second uid follows the first. */
    protected final boolean hasSecondaryUid() {
        switch (getInstance()) {
            case 0x3D5: // EMF
            case 0x217: // WMF
            case 0x543: // PICT
            case 0x46B: // JPEG
            case 0x6E3: // JPEG (CMYK)
            case 0x6E1: // PNG
            case 0x7A9: // DIB
            case 0x6E5: // TIFF
                return true;
            default:
                return false;
        }
    }

    @Override
    public int fillFields(byte[] data, int offset, ObjectStorage factory) {
        int length = readHeader(data, offset);
        int available = Math.max(0, Math.min(length, data.length - offset - HEADER_SIZE));
        int pos = offset + HEADER_SIZE;
        int end = pos + available;
        uid = ByteUtil.copyRange(data, pos, Math.min(16, end - pos));
        pos += uid.length;
        if (hasSecondaryUid() && end - pos >= 16) {
            secondaryUid = ByteUtil.copyRange(data, pos, 16);
            pos += 16;
        }
        pos = readPictureHeader(data, pos, end);
        payload = ByteUtil.copyRange(data, pos, Math.max(0, end - pos));
        fileData = null;
        return HEADER_SIZE + available;
    }

    /** Reads what stands between the uids and the picture; returns where the picture starts. */
    protected int readPictureHeader(byte[] data, int pos, int end) {
        int size = Math.min(34, Math.max(0, end - pos));
        metafileHeader = new byte[34];
        System.arraycopy(data, pos, metafileHeader, 0, size);
        return pos + size;
    }

    protected int pictureHeaderSize() {
        return metafileHeader.length;
    }

    protected int writePictureHeader(byte[] data, int pos) {
        System.arraycopy(metafileHeader, 0, data, pos, metafileHeader.length);
        return pos + metafileHeader.length;
    }

    @Override
    public int getRecordSize() {
        return HEADER_SIZE + uid.length + (secondaryUid != null ? secondaryUid.length : 0) + pictureHeaderSize() + payload.length;
    }

    @Override
    public int serialize(int offset, byte[] data) {
        int size = getRecordSize();
        writeHeader(data, offset, size - HEADER_SIZE);
        int pos = offset + HEADER_SIZE;
        System.arraycopy(uid, 0, data, pos, uid.length);
        pos += uid.length;
        if (secondaryUid != null) {
            System.arraycopy(secondaryUid, 0, data, pos, secondaryUid.length);
            pos += secondaryUid.length;
        }
        pos = writePictureHeader(data, pos);
        System.arraycopy(payload, 0, data, pos, payload.length);
        return size;
    }

    /** The picture as a reader takes it: a metafile inflated when its header marks it deflated. */
    protected byte[] getPictureData() {
        // the compression byte is 0 for deflate, 0xFE for none
        if (metafileHeader[32] != 0) {
            return payload;
        }
        Inflater inflater = new Inflater();
        inflater.setInput(payload);
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, ByteUtil.readInt(metafileHeader, 0)));
        byte[] buf = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buf, 0, n);
            }
        } catch (DataFormatException e) {
            return payload;
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    /**
     * The bounds of a metafile blip (its header's rcBounds), in the metafile's units.
     */
    public static final class Bounds {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    public final Bounds getBounds() {
        Bounds bounds = new Bounds();
        if (metafileHeader.length >= 20) {
            bounds.left = ByteUtil.readInt(metafileHeader, 4);
            bounds.top = ByteUtil.readInt(metafileHeader, 8);
            bounds.right = ByteUtil.readInt(metafileHeader, 12);
            bounds.bottom = ByteUtil.readInt(metafileHeader, 16);
        }
        return bounds;
    }

    /**
     * Reads the body of this blip from the record at offset of the stream (a document keeps the
     * blips of its blip store there, at the entries' offsets). The picture's file is made as the
     * picture is first asked for, named by its own blip type, so the folder and extension are not needed here.
     */
    public final void load(DataReader stream, int offset, ObjectStorage storage, String folder, String extension)
            throws java.io.IOException {
        byte[] header = new byte[HEADER_SIZE];
        stream.seek(offset);
        stream.readFully(header);
        int length = Math.max(0, Math.min(ByteUtil.readInt(header, 4), stream.available()));
        byte[] data = new byte[HEADER_SIZE + length];
        System.arraycopy(header, 0, data, 0, HEADER_SIZE);
        stream.readFully(data, HEADER_SIZE, length);
        fillFields(data, 0, storage);
    }

    /**
     * The picture in a file, made once, named with its blip type's extension: a .doc saved takes the picture's type
     * from its file's name.
     */
    public final FileData2 getFileData() {
        if (fileData == null) {
            fileData = new FileData2(getPictureData());
            java.io.File named = new java.io.File(fileData.getFile().getPath() + "." + ShapeRecord2.getExtension((getRecordId() & 0xFFFF) - MIN_RECORD_ID));
            fileData = fileData.getFile().renameTo(named) ? new FileData2(named) : fileData;
        }
        return fileData;
    }

    public final byte[] getUid() {
        return uid;
    }

    public final void setUid(byte[] uid) {
        this.uid = uid;
    }

    /** Sets the 34-byte metafile header of a metafile blip. */
    public final void setMetafileHeader(byte[] header) {
        this.metafileHeader = header;
    }

    public final void setPayload(byte[] payload) {
        this.payload = payload == null ? new byte[0] : payload;
        this.fileData = null;
    }
}
