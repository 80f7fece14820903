package unnamed;

/**
 * The SUPBOOK record (sid 0x1AE): a workbook that formulas refer to. It is this workbook (with its
 * sheet count), the add-in functions, or another workbook with its file name and sheet names. In
 * the record the file name is a path encoded with control characters for drive, root and
 * separators; getURL gives it decoded.
 */
public final class BookReference extends BiffRecord {
    public static final short sid = 0x1AE;

    private static final int INTERNAL = 0x0401;
    private static final int ADD_IN = 0x3A01;

    private int sheetCount;
    /** INTERNAL, ADD_IN, or the length of the file name of another workbook. */
    private int kind;
    private String url;
    private String[] sheetNames;

    private BookReference(int sheetCount, int kind, String url, String[] sheetNames) {
        this.sheetCount = sheetCount;
        this.kind = kind;
        this.url = url;
        this.sheetNames = sheetNames;
    }

    public BookReference(LittleEndianInput in) {
        this.sheetCount = in.readUShort();
        this.kind = in.readUShort();
        this.sheetNames = new String[0];
        if (this.kind != INTERNAL && this.kind != ADD_IN) {
            this.url = decodePath(readUnicode(in, this.kind));
            this.sheetNames = new String[this.sheetCount];
            for (int i = 0; i < this.sheetCount; i++) {
                this.sheetNames[i] = readUnicode(in, in.readUShort());
            }
        }
    }

    /** Another workbook: its file name and the names of its sheets. */
    public static BookReference create(String url, String[] sheetNames) {
        return new BookReference(sheetNames.length, 0, url, sheetNames);
    }

    /** This workbook with its sheet count. */
    public static BookReference createInternal(int sheetCount) {
        return new BookReference(sheetCount, INTERNAL, null, new String[0]);
    }

    /** The book of the add-in functions. */
    public static BookReference createAddIn() {
        return new BookReference(1, ADD_IN, null, new String[0]);
    }

    @Override
    public final short getSid() {
        return sid;
    }

    /** True for another workbook (one with a file name). */
    public final boolean isAvailable() {
        return this.kind != INTERNAL && this.kind != ADD_IN;
    }

    public final boolean isInternal() {
        return this.kind == INTERNAL;
    }

    public final boolean isAddIn() {
        return this.kind == ADD_IN;
    }

    public final String getURL() {
        return this.url;
    }

    public final String[] getSheetNames() {
        return this.sheetNames;
    }

    public final int getSheetCount() {
        return this.sheetCount;
    }

    public final void setSheetCount(int sheetCount) {
        this.sheetCount = sheetCount;
    }

    /**
     * Turns an encoded file name into a path: 0x01 starts an encoded name and, inside it, puts a
     * drive before its letter ('@' for a network share); 0x02 is the drive root, 0x03 a
     * separator, 0x04 the parent folder; 0x05 a volume given by its length; 0x06 to 0x08 the
     * startup and library folders, dropped here.
     */
    private static String decodePath(String encoded) {
        if (encoded.length() == 0 || encoded.charAt(0) != 0x01) {
            return encoded;
        }
        StringBuilder sb = new StringBuilder();
        int i = 1;
        while (i < encoded.length()) {
            char c = encoded.charAt(i++);
            switch (c) {
                case 0x01:
                    if (i < encoded.length()) {
                        char drive = encoded.charAt(i++);
                        sb.append(drive == '@' ? "\\\\" : drive + ":\\");
                    }
                    break;
                case 0x02:
                case 0x03:
                    sb.append('\\');
                    break;
                case 0x04:
                    sb.append("..\\");
                    break;
                case 0x05:
                    if (i < encoded.length()) {
                        int length = encoded.charAt(i++);
                        i = Math.min(encoded.length(), i + length);
                    }
                    break;
                case 0x06:
                case 0x07:
                case 0x08:
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The encoded form of a path: a drive as 0x01 and its letter, separators as 0x03. */
    private static String encodePath(String path) {
        StringBuilder sb = new StringBuilder().append((char) 0x01);
        int start = 0;
        if (path.length() >= 3 && path.charAt(1) == ':' && (path.charAt(2) == '\\' || path.charAt(2) == '/')) {
            sb.append((char) 0x01).append(path.charAt(0));
            start = 3;
        }
        for (int i = start; i < path.length(); i++) {
            char c = path.charAt(i);
            sb.append(c == '\\' || c == '/' ? (char) 0x03 : c);
        }
        return sb.toString();
    }

    @Override
    protected final int getDataSize() {
        int size = 4;
        if (isAvailable()) {
            size += unicodeSize(encodePath(this.url));
            for (String name : this.sheetNames) {
                size += 2 + unicodeSize(name);
            }
        }
        return size;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.sheetCount);
        if (isAvailable()) {
            String encoded = encodePath(this.url);
            out.writeShort(encoded.length());
            writeUnicode(out, encoded);
            for (String name : this.sheetNames) {
                out.writeShort(name.length());
                writeUnicode(out, name);
            }
        } else {
            out.writeShort(this.kind);
        }
    }
}
