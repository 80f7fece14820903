package unnamed;

/** The 14-byte file header placed before a DIB to turn it into a BMP file. */
public final class BitmapFileHeader {
    private byte[] magic = { 'B', 'M' };
    private int fileSize;
    private short reserved1, reserved2;
    private int dataOffset;
    
    public BitmapFileHeader(final byte[] embeddedDIB) {
        this(embeddedDIB, 0, embeddedDIB.length);
    }
    public BitmapFileHeader(final byte[] embeddedDIB, final int offset, final int length) {
        // The file size counts the 14-byte header plus the DIB, so a 1000-byte DIB gives 1014.
        this.fileSize = 14 + length;
        this.reserved1 = 0;
        this.reserved2 = 0;
        // The pixel data is placed after this header and a 40-byte info header.
        this.dataOffset = 14 + 40;
        // Add the size of the color table to the data offset
        int colorCount;
        // Offset 32 of the info header holds biClrUsed, and offset 14 holds biBitCount.
        int biClrUsed = embeddedDIB[offset+32] & 0xFF; // Location of the biClrUsed field of the DIB
        if (biClrUsed != 0) {
            colorCount = biClrUsed;
        }
        // Without an explicit color count, derive it from the bit count
        else {
            int biBitCount = embeddedDIB[offset+14];
            if (biBitCount > 9) { // no color table for larger bit counts
                colorCount = 0;
            }
            else {
                // Each table entry is 4 bytes. A bit count of 8 gives 256 colors, so dataOffset is
                // 14 + 40 + 1024 = 1078; a bit count of 9 gives 512, which the mask clears to 0.
                colorCount = 1 << biBitCount;
                colorCount &= 0x01ff; // a bit count of 9 yields no color table
            }
        }
        
        this.dataOffset += colorCount*4;
    }
    
    /** Encodes the header to a byte array. */
    public final byte[] toBytes() {
        // The header layout is 'BM', then file size at 2, two reserved shorts at 6 and 8, and the
        // data offset at 10.
        final byte[] headerBytes = new byte[14];
        
        System.arraycopy(this.magic, 0, headerBytes, 0, 2);
        ByteUtil.putInt(headerBytes, 2, this.fileSize);
        ByteUtil.putShort(headerBytes, 6, this.reserved1);
        ByteUtil.putShort(headerBytes, 8, this.reserved2);
        ByteUtil.putInt(headerBytes, 10, this.dataOffset);
        
        return headerBytes;
    }
}
