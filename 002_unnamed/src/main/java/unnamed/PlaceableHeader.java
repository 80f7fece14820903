package unnamed;

/**
 * The header which begins the metadata section of a placeable WMF.
*/
public final class PlaceableHeader {
    /** Signature indicating a placeable header: Must have a value of 9AC6CDD7 */
    private int signature = 0x9AC6CDD7;
    /** Value of handle of the metafile source, always 0 */
    private int handle = 0;
    /** The left coordinate of the drawing bounding rectangle */
    private int left   = 0x0000;
    /** The top coordinate of the image's bounding region */
    private int top    = 0x0008;
    /**
     * The right coordinate of the image rectangle; purpose is similar to left
    */
    private int right  = 0x06FD;
    /** The bottom coordinate of the image rectangle; purpose is similar to top */
    private int bottom = 0x0603;
    /**
     * The 16-bit value written after the bounding rectangle
    */
    private int extra = 0x025E;
    /** Reserved 32-bit value; padding */
    private int reserved = 0x00000000;
    /**
     * A word that contains the XOR of the 16-bit values of the signature, handle, rectangle and extra fields
    */
    private int checksum;
    
    /** Writes the placeable header as its binary representation to an array. */
    public final byte[] toBytes(){
        // The 22 bytes are: signature 4, handle 2, four rectangle values of 2 each, extra 2,
        // reserved 4 and checksum 2.
        byte[] values = new byte[22];
        
        ByteUtil.putInt(values, 0, this.signature);
        ByteUtil.putUShort(values, 4, this.handle);
        ByteUtil.putUShort(values, 6, this.left);
        ByteUtil.putUShort(values, 8, this.top);
        ByteUtil.putUShort(values, 10, this.right);
        ByteUtil.putUShort(values, 12, this.bottom);
        ByteUtil.putUShort(values, 14,this.extra);
        ByteUtil.putInt(values, 16, this.reserved);
        
        // Calculate/set the checksum for the header
        this.checksum = 0;
        // The 32-bit signature contributes both 16-bit halves, 0xCDD7 and 0x9AC6. handle is always
        // 0 here, so leaving it out of the XOR leaves the checksum unchanged.
        this.checksum ^= (this.signature & 0xFFFF);
        this.checksum ^= (this.signature & 0xFFFF0000) >> 16;
        // With the field values here, the low 16 bits of the checksum come to 0x55B9; only these
        // fit the two-byte field at offset 20.
        this.checksum ^= this.left;
        this.checksum ^= this.top;
        this.checksum ^= this.right;
        this.checksum ^= this.bottom;
        this.checksum ^= this.extra;
        
        // Write the checksum at the end of the header
        ByteUtil.putUShort(values, 20, this.checksum);

        return values;
    }
}
