package unnamed;

import java.io.IOException;

/**
 * A directory entry
 * <p>Each entry belongs to the directory tree.</p>
 */
final class DirEntry
{
    /**
     * Constructor for DirectoryEntry
     *
     * @param tree    The directory tree controller
     * @param dirIndex  Index of the directory entry
     * @param sector  Hold the sector instance which is lock
     * @param offset  Offset of the entry struct in sector
     */
    DirEntry(DirectoryTree tree, int dirIndex, Block2 sector, int offset)
    {
        this.tree = tree;
        this.index = dirIndex;
        this.block = sector;
        this.offset = offset;
        this.nameChars = null;
        this.classId = null;
    }
    /**
     * Decode the char array name by stored count in 'Name Length'
     */
    private void decodeName()
    {
        int length = EntryBytes.getNameLength(block.content, offset);
        final char[] chars = (this.nameChars = new char[length]);
        final byte[] buf = block.content;
        final int at = offset;
        for (int i = 0, count = length; i < count; ++i)
        {
            chars[0 + i] = (char) SectorBytes.readShort(buf, at + 0 + (i << 1));
        }
        for (int i = 0; i < length; ++i)
        {
        }
    }
    public final void setColor(int color)
    {
        block.content[offset + OFFSET_COLOR] = (byte) color;
        block.dirty = true;
    }
    private void setLeft(int dirIndex)
    {
        SectorBytes.writeInt(block.content, offset + OFFSET_DIR_LEFT, dirIndex);
        block.dirty = true;
    }
    private void setRight(int dirIndex)
    {
        SectorBytes.writeInt(block.content, offset + OFFSET_DIR_RIGHT, dirIndex);
        block.dirty = true;
    }
    private void setChildIndex(int dirIndex)
    {
        SectorBytes.writeInt(block.content, offset + OFFSET_DIR_CHILD, dirIndex);
        block.dirty = true;
    }
    public final void setName(String name)
    {
        EntryBytes.setName(block.content, offset, name);
        block.dirty = true;
        decodeName();
    }
    public final void setClassId(byte[] clsid)
    {
        classId = clsid;
        System.arraycopy(clsid, 0, block.content, offset + OFFSET_CLSID, clsid.length);
        block.dirty = true;
    }
    public final void setChild(DirEntry entry)
    {
        setChildIndex(entry.index);
    }
    public final void setLeftSibling(DirEntry entry)
    {
        setLeft(entry.index);
    }
    /**
     * Load fields from the byte streams
     * <p>Simply load/decode the underline data to fields</p>
     */
    final void loadFields()
    {
        /* type */
        mType = EntryBytes.getEntryType(block.content, offset);
        /* stream size */
        size = SectorBytes.readInt(block.content, offset + OFFSET_SIZE);
        /* start sector */
        startSector = SectorBytes.readInt(
            block.content, offset + OFFSET_START_SECTOR);
        /* decode the name */
        decodeName();
        /* streams below the cutoff size live in the mini stream */
        isMini = size < tree.getDocument().getMiniStreamCutoff();
    }
    public final int getNameLength()
    {
        return EntryBytes.getNameLength(block.content, offset);
    }
    final void reset()
    {
        setLeft(DirEntry.DIR_INDEX_INVALID);
        setRight(DirEntry.DIR_INDEX_INVALID);
        setChildIndex(DirEntry.DIR_INDEX_INVALID);
        setStartSector(-2);
        setSize(0);
        setColor(DirEntry.COLOR_BLACK);
        isMini = false;
    }
    public final DirEntry getLeft() throws IOException
    {
        return tree.getEntry(SectorBytes.readInt(block.content, offset + OFFSET_DIR_LEFT));
    }
    public final DirEntry getRight() throws IOException
    {
        return tree.getEntry(SectorBytes.readInt(block.content, offset + OFFSET_DIR_RIGHT));
    }
    public final DirEntry getChild() throws IOException
    {
        return tree.getEntry(SectorBytes.readInt(block.content, offset + OFFSET_DIR_CHILD));
    }
    public final void setRightSibling(DirEntry entry)
    {
        setRight(entry.index);
    }
    public final String getName()
    {
        String name;
        byte[] buf = block.content;
        int at = offset;
        int cch = EntryBytes.getNameLength(buf, at);
        final char[] chars = new char[cch];
        for (int i = 0; i < cch; ++i)
        {
            chars[i] = (char) SectorBytes.readShort(buf, at + 0 + (i << 1));
        }
        name = new String(chars);
        return name;
    }

    public final void setSize(int streamSize)
    {
        this.size = streamSize;
        SectorBytes.writeInt(block.content, offset + OFFSET_SIZE, streamSize);
        block.dirty = true;
    }

    public final void setType(int type)
    {
        this.mType = type;
        EntryBytes.setEntryType(block.content, offset, type);
        block.dirty = true;
    }

    public final void setStartSector(int secID)
    {
        startSector = secID;
        SectorBytes.writeInt(block.content, offset + OFFSET_START_SECTOR, secID);
        block.dirty = true;
    }
    /**
     * The directory tree, read-only, can be access any time
     */
    DirectoryTree tree;
    /**
     * Will be set true if the stream is in mini fat
     */
    boolean isMini;
    /**
     * The size of the stream (in byte)
     */
    int size;
    /**
     * The type of this directory entry
     */
    int mType;
    /**
     * The name of this directory entry
     */
    char[] nameChars;
    /**
     * The class id (CLID) of this entry
     */
    byte[] classId;
    /**
     * The private ID/index for this entry itself
     */
    int index;
    /**
     * The Locked block containing this directory entry
     */
    Block2 block;
    /**
     * The offset of this entry in the block
     */
    int offset;
    /**
     * The start sector of the stream
     */
    int startSector;
    public static final int SHIFT_DIR_ENTRY = 7;
    /**
     * The offset of the name of the directory entry
     */
    public static final byte OFFSET_NAME = 0x00;
    /**
     * The number of bytes in the name of the directory,
     */
    public static final byte OFFSET_NAME_LENGTH = 0x40;
    /**
     * The type of the directory entry
     */
    public static final byte OFFSET_TYPE = 0x42;
    /**
     * Red/Black directory colors
     */
    public static final byte OFFSET_COLOR = 0x43;
    /**
     * The directory index of the left sibling
     */
    public static final byte OFFSET_DIR_LEFT = 0x44;
    /**
     * The directory index of the right sibling
     */
    public static final byte OFFSET_DIR_RIGHT = 0x48;
    /**
     * The directory index of the children-root of the <b>storage</b>
     */
    public static final byte OFFSET_DIR_CHILD = 0x4C;
    /**
     * Class ID of the container storage
     */
    public static final byte OFFSET_CLSID = 0x50;
    /**
     * The sector number of the first sector of the stream.
     */
    public static final byte OFFSET_START_SECTOR = 0x74;
    /**
     * The size of the stream.
     */
    public static final byte OFFSET_SIZE = 0x78;
    /**
     * Type of an object is unknown
     */
    public static final int STGTY_INVALID = 0x0;
    /**
     * Object is a storage
     */
    public static final int STGTY_STORAGE = 0x1;
    /**
     * Object is an stream
     */
    public static final int STGTY_STREAM = 0x2;
    /**
     * Object is the document itself and is always the top-level storage.
     */
    public static final int STGTY_ROOT = 0x5;
    public static final int DIR_INDEX_INVALID = -1;
    /**
     * Black directory color
     */
    public static final int COLOR_BLACK = 0x01;
};
