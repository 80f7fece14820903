package unnamed;

/**
    A SPRM or "Single Property Modifier" is a specialized opcode and operand which represent a
    modification to be made for use in the display of text.
*/
public final class Sprm {
    /** Mask applied to the opcode of the SPRM to get the operation index */
    private final static BitField opCodeMask = new BitField(0b0000000111111111);
    /** Mask applied to the opcode of the SPRM to get the optional flag value. */
    private final static BitField flagMask   = new BitField(0b0000001000000000);
    /** Mask applied to the opcode of the SPRM to find the type of the SPRM */
    private final static BitField typeMask   = new BitField(0b0001110000000000);
    /** Mask applied to the opcode to find the code that indicates the size of the Sprm operand. */
    private final static BitField categoryMask = new BitField(0b1110000000000000);
    /** The array which contains the 2 bytes of the opcode, followed by the operand. */
    private byte[] data;
    
    /** A 16 bit integer which represents the opcode of the property - contained in 2 bytes */
    private short opcode;
    /**
     * Start position of SPRM operand data in the data array passed to Sprm(). This value is defined with respect to
     * the given array, NOT the absolute position of the array itself in any stream or array.
     */
    private int operandOffset;
    /** The operation index of the SPRM */
    private int index;
    /** The operand type contained in the SPRM */
    private int type;
    /** The size category code for this SPRM */
    private int sizeCode;
    /** The 'size' value of the sprm, in bytes (number of bytes used to represent the Sprm) in the array */
    private int sizeBytes;
    /** The size of the parameter of the SPRM, derived from the category code and size of the Sprm. */
    private int paramSize;
    
    public Sprm(final byte[] bytes, final int offset) {
        this.data = bytes;
        
        // At least the two opcode bytes must lie inside the array before anything is read.
        if (offset < 0 || offset + 2 > this.data.length) {
            throw new IllegalArgumentException("SPRM offset is outside of its data");
        }
        
        // Pull in the opcode from the array.
        this.opcode = ByteUtil.getShort(this.data,offset);

        // The offset of the operand of the opcode
        this.operandOffset = offset + 2;

        // We should never have an opcode == 0. If we do, treat it as a spacing in the data
        if (this.opcode != 0) {
            // Set up some basic data from the first two bytes...
            this.index = Sprm.opCodeMask.getValue(this.opcode);
            // The type is bits 10-12. For opcode 0xD608 it is 5, the index is 8 and bit 9 is set.
            this.type = Sprm.typeMask.getValue(this.opcode);
            // The size code is the top three bits, so it is always 0-7; for 0xD608 it is 6.
            this.sizeCode = Sprm.categoryMask.getValue(this.opcode);
            
            // Find the full length of the Sprm by adding the operand size to the opcode size
            switch (this.sizeCode) {
                case 0: case 1:
                    // Type 0 and 1 sprms are defined as 1 byte of operand data, stored in 2 bytes with the operand code
                    this.sizeBytes = 3; break;
                case 2: case 4: case 5:
                    // Type 2, 4, and 5 sprms are 2 bytes of operand data, stored with the 2-byte operand code
                    this.sizeBytes = 4; break;
                case 3:
                    // Type 3 sprms have 4 bytes of operand data following the 2-byte operand code
                    this.sizeBytes = 6; break;
                case 6:
                    // Type 6 sprms are variable length, controlled by a size prefix before the operand: 2 bytes for
                    // opcode 0xD608, 1 byte for all others
                    if (opcode == (short)0xD608){
                        if (this.operandOffset + 2 > this.data.length) {
                            throw new IllegalArgumentException("SPRM extends past the end of its data");
                        }
                        // Opcode 0xD608 has a two-byte length prefix. A prefix of 10 gives
                        // sizeBytes 13, and operandOffset then moves past the prefix.
                        this.sizeBytes = 3 + (0xFFFF & ByteUtil.getShort(this.data, this.operandOffset));
                        this.operandOffset += 2;
                    }
                    else{
                        // A one-byte length prefix is consumed here. A length byte of 5 gives
                        // sizeBytes 8: 2 opcode, 1 length and 5 operand bytes.
                        this.sizeBytes = 3 + (0xFF & this.data[this.operandOffset++]);
                    }
                    break;
                case 7:
                    // Size code 7 has a three-byte operand after the two opcode bytes.
                    this.sizeBytes = 5; break;
                default:
                    throw new IllegalArgumentException("SPRM contains an invalid size code");
            }
            
            // The bytes covered by the SPRM must lie within the array
            final int end = (this.opcode == (short)0xD608)
                ? this.operandOffset + this.sizeBytes - 3
                : offset + this.sizeBytes;
            // For 0xD608, sizeBytes does not include the second prefix byte, so the end is
            // measured from operandOffset: a prefix of 10 ends at offset + 14.
            if (end > this.data.length) {
                throw new IllegalArgumentException("SPRM extends past the end of its data");
            }
            
            // Set the param size (adjust for the change in operand format in certain opcodes)
            switch (this.sizeCode) {
                case 0: case 1: case 2: case 3: case 4: case 5: case 7:
                    // 2 is the size of the op code, subtract it to get the parameter area size
                    this.paramSize = this.sizeBytes - 2; break;
                case 6:
                    // Opcode 0xD608 has a 2-byte size prefix, all other variable-length opcodes a 1-byte one
                    if (this.opcode == (short)0xD608){
                        this.paramSize = this.sizeBytes - 4;
                    }
                    else{
                        // This equals the value of the length byte: sizeBytes 8 gives 5.
                        this.paramSize = this.sizeBytes - 3;
                    }
                    break;
                default:
                    throw new IllegalArgumentException("SPRM contains an invalid size code");
            }
        }
        else{
            // zero-length property found; treat as a spacing
            this.sizeBytes = 2;
        }
    }
    
    /** Copies this SPRM (opcode and operand) from its backing array into the given array at the given offset */
    public final void copyTo(final byte[] destination, final int offset) {
        switch (this.sizeCode) {
            case 0: case 1: case 2: case 3: case 4: case 5: case 7:
                // For fixed sizes, operandOffset - 2 is the opcode start, and sizeBytes covers the
                // opcode and the operand.
                System.arraycopy(this.data, this.operandOffset - 2, destination, offset, this.sizeBytes); break;
            case 6: {
                // operandOffset was moved past the length prefix (one byte, or two for 0xD608), so
                // stepping back over it reaches the opcode and the copy includes the prefix.
                final int start = this.operandOffset - ((this.opcode == (short)0xD608) ? 4 : 3);
                System.arraycopy(this.data, start, destination, offset, this.sizeBytes); break;
            }
            default:
                throw new IllegalArgumentException("SPRM contains an invalid size code");
        }
    }
    /** Returns the backing array on which the methods of this SPRM object are operating */
    public final byte[] getData() { return this.data; }
    /**
     * Returns the operation index of this Sprm (the low 9 bits of the opcode).
     */
    public final int getIndex() { return this.index; }
    /** Returns the absolute position of the operand bytes of the SPRM in the array passed to this SPRM object. */
    public final int getOperandOffset() { return this.operandOffset; }
    /**
     * Returns the operand of this SPRM as an integer, read according to its size code.
     */
    public final int getOperand() {
        int operand;
        switch (this.sizeCode) {
            case 0: case 1:
                // The byte is sign-extended, so 0xFF becomes -1.
                operand = this.data[this.operandOffset]; break;
            case 2: case 4: case 5:
                // The short is sign-extended when widened to int.
                operand = (int)ByteUtil.getShort(this.data, this.operandOffset); break;
            case 3:
                operand = ByteUtil.getInt(this.data, this.operandOffset); break;
            case 6: {
                int length = this.paramSize;
                byte[] operandP = new byte[4];
                // At most four bytes are gathered, and copying stops at the end of the array;
                // unfilled bytes stay zero.
                for (int i = 0; i < length && i < operandP.length; ++i) {
                    if (this.operandOffset+i < this.data.length) {
                        operandP[i] = this.data[this.operandOffset+i];
                    }
                    else break;
                }
                operand = ByteUtil.getInt(operandP, 0); break;
            }
            case 7:
                // A zero fourth byte is appended so the three operand bytes fill an int.
                operand = ByteUtil.getInt(new byte[] {
                    this.data[this.operandOffset], this.data[this.operandOffset+1], this.data[this.operandOffset+2], 0x00
                }, 0);
                break;
            default:
                throw new IllegalArgumentException("SPRM contains an invalid size code");
        }
        return operand;
    }
    
    /** Returns the sizeCode contained in the sprm */
    public final int getSizeCode() { return this.sizeCode; }
    /** Returns the size, in bytes, of the parameter in the SPRM. */
    public final int getParamSize() { return this.paramSize; }
    
    /** The type of the sprm. */
    public final int getType() { return this.type; }
    /** Returns the size of the SPRM in the stream (i.e. number of bytes used by the opcode and the operand). */
    public final int size() { return this.sizeBytes; }
}
