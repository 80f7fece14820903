/*
 * Holds the version, header and verifier of an encryption description. It is either parsed from
 * the EncryptionInfo stream of a storage directory (directly or via a compound document's file
 * system) or built fresh for a password. Parsing reads two short version fields and an int of
 * flags. Version 4.4 with flags 64 takes a text path; anything else is read as a binary header
 * followed by a verifier. Only the password constructor fills bytes, so getBytes returns null for
 * parsed instances.
 */
package unnamed;

import java.io.IOException;

public final class EncryptionInfo {
    private int versionMajor;
    private int versionMinor;
    private int flags;
    private EncryptionHeader header;
    private EncryptionVerifier verifier;
    private byte[] bytes;

    public EncryptionInfo(StorageDirectory fileSystem) throws IOException {
        DataReader reader = fileSystem.openStream("EncryptionInfo");
        this.versionMajor = reader.readShort();
        this.versionMinor = reader.readShort();
        this.flags = reader.readInt();
        // Version 4.4 carries its description as text
        if (this.versionMajor == 4 && this.versionMinor == 4 && this.flags == 64) {
            StringBuilder builder = new StringBuilder();
            byte[] data = new byte[reader.available()];
            reader.read(data);
            byte[] source = data;
            int length = data.length;

            for (int i = 0; i < length; ++i) {
                // Each signed byte is widened to int and then cast to char, so bytes from 0x80
                // upward become chars 0xFF80 to 0xFFFF rather than 0x80 to 0xFF.
                int value = source[i];
                builder.append((char) value);
            }

            String text = builder.toString();
            this.header = new EncryptionHeader(text);
            this.verifier = new EncryptionVerifier(text);
        } else {
            // This int is read and discarded before the binary header is parsed.
            reader.readInt();
            this.header = new EncryptionHeader(reader);
            if (this.header.getAlgorithmId() == 26625) {
                this.verifier = new EncryptionVerifier(reader, 20);
            } else {
                this.verifier = new EncryptionVerifier(reader, 32);
            }
        }

    }

    public EncryptionInfo(CompoundDocument document) throws IOException {
        this(document.getFileSystem());
    }

    public EncryptionInfo(String password) {
        this.bytes = new byte[224];
        this.versionMajor = 3;
        this.versionMinor = 2;
        // 131075 is 2*65536 + 3, holding 3 in the low 16 bits and 2 in the high 16 bits, matching
        // versionMajor 3 and versionMinor 2.
        ByteUtil.putInt(this.bytes, 0, 131075);
        this.flags = 36;
        ByteUtil.putInt(this.bytes, 4, 36);
        ByteUtil.putInt(this.bytes, 8, 140);
        Integer sid = new Integer(12);
        this.header = new EncryptionHeader(this.bytes, sid);
        this.verifier = new EncryptionVerifier(this.bytes, this.header.getKeySize(), password, true);
    }

    public final int getVersionMajor() {
        return this.versionMajor;
    }

    public final int getVersionMinor() {
        return this.versionMinor;
    }

    public final EncryptionHeader getHeader() {
        return this.header;
    }

    public final EncryptionVerifier getVerifier() {
        return this.verifier;
    }

    public final byte[] getBytes() {
        return this.bytes;
    }
}
