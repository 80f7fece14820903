package unnamed;

import java.io.IOException;

/**
 * A PrefixedString is similar to a regular Java String, but instead of using a trailing end-of-string marker (i.e. the
 * 'null' character found at the end of C strings) to record its length, it uses the first two bytes of the string
 * itself to track its length. At most 9 characters (18 bytes) of the string are read.
 */
public final class PrefixedString {
    /** The number of (16-bit) characters in the string. */
    private short charCount;
    /** The string itself. */
    private String string;
    
    /** Creates an empty instance. */
    public PrefixedString() { }
    
    // Constructors
    /**
     * Creates a new PrefixedString with the string contained at the specified offset of the given reader.
     */
    public PrefixedString(final DataReader source, final int offset) throws IOException {
        // The two-byte character count is read from the seek position, and the characters follow
        // it directly.
        source.seek(offset);
        
        // Read the count from the input
        this.charCount = source.readShort();
        
        // Read the specified number of characters from the stream, but no more than 9
        byte[] contents = new byte[Math.min(this.charCount * 2, 18)];
        // At most 18 bytes are read, so charCount can exceed the length of string: a count of 12
        // keeps only 9 characters, while charCount stays 12.
        source.read(contents, 0, contents.length);
        
        // The content of the string is stored as 2 bytes per character
        string = StringUtil.readUtf16LE(contents, 0, contents.length/2);
    }
    /** Creates a new PrefixedString with the string contained in the given array at the specified offset. */
    public PrefixedString(final byte[] contents, final int offset) {
        // The count prefix sits at offset, and the UTF-16LE characters start two bytes after it.
        this.charCount = ByteUtil.getShort(contents, offset);
        // The count is capped at 9 characters: a count of 5 reads 10 bytes (5 chars), and a count
        // of 20 reads 18 bytes (9 chars).
        this.string = StringUtil.readUtf16LE(
            contents, offset + 2, Math.min(this.charCount * 2, 18)/2
        );
    }
    
    /** Sets the number of characters the string used to contain, for sizing purposes. */
    public final void setCharCount (int newCharCount) { charCount = (short)newCharCount; }
    /**
     * Writes the 2-byte prefix (the character count) followed by the string into the given array at the given offset.
     */
    public final void write (final byte[] contents, final int offset) {
        // The stored count is written as is, even when string holds more or fewer characters;
        // setCharCount controls this value.
        ByteUtil.putShort(contents, offset, this.charCount);
        // The characters follow the prefix at offset + 2, so the array needs room for 2 bytes plus
        // 2 bytes per UTF-16 code unit.
        StringUtil.writeUtf16LE(this.string, contents, offset + 2);
    }
    
    /** Gets the number of 2-byte characters in this string*/
    public final int getCharCount() { return charCount; }
    /** Returns a Java String representation of this PrefixedString. */
    public final String getString(){ return this.string; }
    /** Sets the contents of the string */
    public final void setString(final String newString){ this.string = newString; }
}
