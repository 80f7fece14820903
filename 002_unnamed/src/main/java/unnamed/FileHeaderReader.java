package unnamed;

/**
 * The file information block at the start of a Word 97 WordDocument stream. This part reads its
 * first 32 bytes (the FibBase): the version and the flags of an encrypted or obfuscated file.
 */
public final class FileHeaderReader {
    /** Size of the FibBase. */
    public static final int BASE_SIZE = 32;

    private final byte[] base;

    /** Reads from the first bytes of the WordDocument stream; a shorter array reads as zeros. */
    public FileHeaderReader(byte[] bytes) {
        this.base = new byte[BASE_SIZE];
        System.arraycopy(bytes, 0, this.base, 0, Math.min(bytes.length, BASE_SIZE));
    }

    /** Reads the FibBase from the start of the stream, which is left after it. */
    public FileHeaderReader(DataReader stream) {
        this.base = new byte[BASE_SIZE];
        stream.seek(0);
        stream.read(this.base);
    }

    private int getShort(int offset) {
        return (base[offset] & 0xff) | (base[offset + 1] & 0xff) << 8;
    }

    /** nFib: 0xC1 for Word 97 and later. */
    public int getVersion() {
        return getShort(2);
    }

    /** fEncrypted: the file is encrypted or obfuscated and needs a password. */
    public boolean isEncrypted() {
        return (getShort(10) & 0x0100) != 0;
    }

    /** fObfuscated: the file is XOR-obfuscated, and lKey holds the key and password verifier. */
    public boolean hasExtendedHeader() {
        return (getShort(10) & 0x8000) != 0;
    }

    /** lKey: the XOR key and verifier, or the size of the RC4 encryption header. */
    public int getHeaderFlags() {
        return getShort(14) | getShort(16) << 16;
    }
}
