/*
 * Reads and writes the name, name-length and type fields of one directory entry slot in a sector
 * byte array. The slot's offset is given by the caller. The stored name length counts bytes,
 * including a terminating zero char, and getNameLength turns it back into a char count.
 */
package unnamed;

/**
 * Read/Write fields from/to the directory entry slots
 */
final class EntryBytes
{
    public static int getNameLength(final byte[] buffer, final int offset)
    {
        // Stored byte count to chars without the terminator; e.g. 22 gives 22/2 - 1 = 10 chars,
        // and the cap is 0x40/2 - 1 = 31.
        final int length = (SectorBytes.readUnsignedShort(buffer, offset + DirEntry.OFFSET_NAME_LENGTH) >> 1) - 1;
        /* the name field holds at most its capacity in chars, less the terminating '\0' */
        final int maxLength = ((DirEntry.OFFSET_NAME_LENGTH - DirEntry.OFFSET_NAME) >> 1) - 1;
        if (length < 0) return 0;
        if (length > maxLength) return maxLength;
        return length;
    }
    public static int getEntryType(final byte[] buf, final int offset)
    {
        return (byte) (buf[offset + DirEntry.OFFSET_TYPE] & 0xFF);
    }
    public static void setName(byte[] buffer, final int offset, String name)
    {
        int nameChars = name.length();
        // Ten chars, like "Root Entry", store (10 + 1) * 2 = 22, counting the terminator.
        SectorBytes.writeLowShort(buffer, offset + DirEntry.OFFSET_NAME_LENGTH, (nameChars + 1) << 1);
        int i = 0;
        while (i < nameChars)
        {
            SectorBytes.writeShort(buffer, offset + DirEntry.OFFSET_NAME + (i << 1), (short) name.charAt(i));
            i++;
        }
        /* write the terminating '\0' after the name */
        SectorBytes.writeShort(buffer, offset + DirEntry.OFFSET_NAME + (i << 1), (short) 0);
    }
    public static void setEntryType(final byte[] buffer, final int offset, int type)
    {
        buffer[offset + DirEntry.OFFSET_TYPE] = (byte) type;
    }
}
