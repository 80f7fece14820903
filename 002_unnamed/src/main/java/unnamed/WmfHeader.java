/*
 * Reads a metafile header, first skipping an optional placeable header marked by a four-byte key.
 * The constructor keeps each field in fixed order from a WmfReader; skipHeader only advances a raw
 * stream past the same bytes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class WmfHeader extends ElementHost {
    // Key that starts a placeable metafile header
    static int placeableKey = -1698247209;

    public int type;

    public int headerSize;

    public int version;

    public long fileSize;

    public int numObjects;

    public long maxRecordSize;

    public int numMembers;

    public WmfHeader(WmfReader reader) throws IOException {
        // With the key, 18 more bytes are skipped, 22 in all; without it, reset is called before
        // the type field is read.
        if (reader.readIntLe() == placeableKey) {
            reader.skip(18);
        } else {
            reader.reset();
        }

        this.type = reader.readUnsignedShort();
        this.headerSize = reader.readUnsignedShort();
        this.version = reader.readUnsignedShort();
        this.fileSize = reader.readIntLe();
        this.numObjects = reader.readUnsignedShort();
        this.maxRecordSize = reader.readIntLe();
        this.numMembers = reader.readUnsignedShort();
    }

    public static void skipHeader(InputStream stream) throws IOException {
        byte[] keyBuf = new byte[4];
        stream.read(keyBuf);
        // Assembles the four bytes least significant first.
        int key = (keyBuf[0] & 255) + ((keyBuf[1] & 255) << 8) + ((keyBuf[2] & 255) << 16) + ((keyBuf[3] & 255) << 24);
        // A key skips 36 more bytes, 40 in all, otherwise 14, 18 in all; the 22-byte gap matches
        // the key plus the 18 bytes skipped in the constructor.
        if (key == placeableKey) {
            stream.skip(36L);
        } else {
            stream.skip(14L);
        }
    }
}
