package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.InflaterInputStream;

/**
 * Reads a binary presentation (.ppt): a compound document whose "Current User" stream points at
 * the last user edit in the "PowerPoint Document" stream. Each user edit (UserEditAtom, 0x0FF5)
 * names its persist directory and the one of the edit before it; the directories map persist ids
 * to offsets of records in the stream, later edits over earlier ones. The document record
 * (DocumentContainer) is the one the last edit names. Pictures are read from the "Pictures" stream.
 */
public final class PowerPointReader {
    private static final int USER_EDIT_ATOM = 0x0FF5;
    private static final int PERSIST_DIRECTORY_ATOM = 0x1772;

    private final CompoundDocument storage;
    private final byte[] document;
    private byte[] pictures;
    private final Map<Integer, Integer> persistOffsets = new HashMap<Integer, Integer>();
    private int documentPersistId = -1;
    private boolean encrypted;
    private DocumentRecord presentation;
    private final SlideTable slideTable = new SlideTable();

    public PowerPointReader(String path) throws IOException {
        RandomAccessFile file = new RandomAccessFile(path, "r");
        try {
            storage = new CompoundDocument(file);
        } finally {
            file.close();
        }
        document = readStream("PowerPoint Document");
    }

    private byte[] readStream(String name) throws IOException {
        DataReader reader = storage.openStream(name);
        byte[] data = new byte[reader.available()];
        reader.readFully(data);
        return data;
    }

    /**
     * Reads the user edits and their persist directories, then the document record. Without a
     * current user stream the stream is searched for its last user edit.
     */
    public final void loadPresentation() throws IOException {
        int editOffset = currentEditOffset();
        List<Integer> edits = new ArrayList<Integer>();
        while (editOffset > 0 && editOffset + 8 <= document.length && !edits.contains(editOffset)
                && ByteUtil.readUnsignedShort(document, editOffset + 2) == USER_EDIT_ATOM) {
            edits.add(editOffset);
            editOffset = ByteUtil.readInt(document, editOffset + 16);
        }
        if (edits.isEmpty()) {
            throw new IOException("no user edit in the presentation stream");
        }
        // the oldest edit first, so that later directories replace its offsets
        for (int i = edits.size() - 1; i >= 0; i--) {
            readPersistDirectory(ByteUtil.readInt(document, edits.get(i) + 20));
        }
        documentPersistId = ByteUtil.readInt(document, edits.get(0) + 24);
        // a user edit that names an encryption session (CryptSession10Container) is 4 bytes longer
        encrypted = ByteUtil.readInt(document, edits.get(0) + 4) > 28;
        int offset = lookupId(documentPersistId);
        PptRecord record = offset < 0 ? null : readAtom(getDocumentStream(), offset);
        presentation = record instanceof DocumentRecord ? (DocumentRecord) record : null;
    }

    private int currentEditOffset() {
        try {
            byte[] user = readStream("Current User");
            if (user.length >= 20) {
                return ByteUtil.readInt(user, 16);
            }
        } catch (IOException e) {
            LogFacade.error("pptreader", "no current user stream");
        }
        int last = -1;
        for (int pos = 0; pos + 8 <= document.length; ) {
            int type = ByteUtil.readUnsignedShort(document, pos + 2);
            long length = ByteUtil.readInt(document, pos + 4) & 0xFFFFFFFFL;
            if (type == USER_EDIT_ATOM) {
                last = pos;
            }
            pos += 8 + length;
        }
        return last;
    }

    /**
     * Each entry: persist id (low 20 bits) and count (high 12 bits), then count offsets for the
     * ids from there on.
     */
    private void readPersistDirectory(int offset) {
        if (offset < 0 || offset + 8 > document.length
                || ByteUtil.readUnsignedShort(document, offset + 2) != PERSIST_DIRECTORY_ATOM) {
            return;
        }
        int pos = offset + 8;
        int end = Math.min(document.length, pos + ByteUtil.readInt(document, offset + 4));
        while (pos + 4 <= end) {
            int entry = ByteUtil.readInt(document, pos);
            int id = entry & 0xFFFFF;
            int count = entry >>> 20;
            pos += 4;
            for (int i = 0; i < count && pos + 4 <= end; i++, pos += 4) {
                persistOffsets.put(id + i, ByteUtil.readInt(document, pos));
            }
        }
    }

    /**
     * The number of records the persist directories name.
     */
    public final int countParts() {
        return persistOffsets.size();
    }

    /**
     * Whether the password opens the document: an unencrypted document opens with any password;
     * this reader does not decrypt, so an encrypted one opens with none.
     */
    public final boolean verifyPassword(String password) {
        return !encrypted;
    }

    /**
     * The slides of the file as the converter lists them.
     */
    public final SlideTable getSlideTable() {
        return slideTable;
    }

    public final DocumentRecord getPresentation() {
        return presentation;
    }

    /**
     * The stream offset of the record with the persist id, or -1 when no directory has it.
     */
    public final int lookupId(int persistId) {
        Integer offset = persistOffsets.get(persistId);
        return offset == null ? -1 : offset.intValue();
    }

    public final DataReader getDocumentStream() {
        return new DataReader(document, document.length);
    }

    /**
     * The record (with all it holds) whose header is at offset.
     */
    public final PptRecord readAtom(DataReader stream, int offset) throws IOException {
        if (offset < 0 || offset + PptRecord.HEADER_SIZE > document.length) {
            throw new IOException("no record at " + offset);
        }
        return PptRecord.read(stream, offset);
    }

    /**
     * A field of the slide or master record at offset: 0 the id of the master it follows (the
     * masterIdRef of the SlideAtom that opens it), 1 the record type, 2 the length of the body.
     */
    public final int readFieldValue(DataReader stream, int offset, int field) {
        if (field == 0) {
            stream.seek(offset + 2 * PptRecord.HEADER_SIZE + 12);
            return stream.readInt();
        }
        stream.seek(offset + field * 2);
        return field == 2 ? stream.readInt() : stream.readUnsignedShort();
    }

    /**
     * The picture whose blip record starts at offset in the "Pictures" stream, saved to a file of
     * the temporary folder: its type is the blip record type, its size the size of the picture
     * data. Metafiles are inflated when they are stored compressed. Returns null when there is no
     * picture there.
     */
    public final TextLevelInfo readPicture(int offset, int index) {
        try {
            if (pictures == null) {
                pictures = readStream("Pictures");
            }
            if (offset < 0 || offset + 8 > pictures.length) {
                return null;
            }
            int options = ByteUtil.readUnsignedShort(pictures, offset);
            int type = ByteUtil.readUnsignedShort(pictures, offset + 2);
            int length = ByteUtil.readInt(pictures, offset + 4);
            int instance = options >> 4;
            boolean secondUid = (instance & 1) != 0;
            int start = offset + 8 + 16 + (secondUid ? 16 : 0);
            int end = Math.min(pictures.length, offset + 8 + length);
            boolean metafile = type == 0xF01A || type == 0xF01B || type == 0xF01C;
            InputStream data;
            if (metafile) {
                boolean compressed = pictures[start + 32] == 0;
                start += 34;
                data = new ByteArrayInputStream(pictures, start, end - start);
                if (compressed) {
                    data = new InflaterInputStream(data);
                }
            } else {
                start += 1;
                data = new ByteArrayInputStream(pictures, start, end - start);
            }
            File file = new File(DirectoryManager.getInstance().getTempPath(), "pptpicture" + index + extension(type));
            OutputStream out = new FileOutputStream(file);
            int size = 0;
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = data.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    size += n;
                }
            } finally {
                try {
                    out.close();
                } finally {
                    data.close();
                }
            }
            TextLevelInfo picture = new TextLevelInfo();
            picture.setTextStyle(new ImageFile(file.getPath()));
            picture.setType(type);
            picture.setSize(size);
            return picture;
        } catch (IOException e) {
            LogFacade.error("pptreader", "failed to read picture " + index);
            return null;
        }
    }

    private static String extension(int type) {
        switch (type) {
            case 0xF01A:
                return ".emf";
            case 0xF01B:
                return ".wmf";
            case 0xF01C:
                return ".pict";
            case 0xF01E:
                return ".png";
            case 0xF01F:
                return ".bmp";
            case 0xF029:
                return ".tiff";
            default:
                return ".jpg";
        }
    }
}
