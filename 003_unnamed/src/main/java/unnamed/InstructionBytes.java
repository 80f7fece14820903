/*
 * Holds a formula's encoded token bytes with the length of their leading code part; bytes past
 * codeLength form a trailing remainder. Instances are read from a RecordInput or built from a
 * token array, written back either with a 2-byte length prefix or as separate code and remainder
 * pieces, and decoded to tokens through PtgReader. getBytes and setBytes hand over the array
 * itself, while copy builds a separate one.
 */
package unnamed;

public final class InstructionBytes
implements Cloneable {
    /**
     * Shared result for null or empty token arrays, with no bytes and code length 0.
     */
    private static final InstructionBytes EMPTY = new InstructionBytes(new byte[0], 0);
    private byte[] bytes;
    private int codeLength;

    public InstructionBytes(byte[] bytes, int codeLength) {
        this.bytes = bytes;
        this.codeLength = codeLength;
    }

    /**
     * Reads exactly codeLength bytes, so the result has no remainder.
     */
    public static InstructionBytes read(int codeLength, RecordInput in) {
        return InstructionBytes.read(codeLength, in, codeLength);
    }

    /**
     * The first codeLength of the totalLength bytes are the code and the rest is the remainder;
     * readFully fills the whole array.
     */
    public static InstructionBytes read(int codeLength, RecordInput in, int totalLength) {
        byte[] bytes = new byte[totalLength];
        in.readFully(bytes);
        return new InstructionBytes(bytes, codeLength);
    }

    public static FormulaToken[] toInstructions(InstructionBytes ib, boolean needFormulaEval) {
        return ib == null ? null : ib.decode(needFormulaEval);
    }

    public static InstructionBytes fromInstructions(FormulaToken[] instructions) {
        if (instructions == null || instructions.length <= 0) {
            return EMPTY;
        }
        // The buffer is sized by encodedSize while the code length comes from codeLength, so any
        // bytes between the two become the remainder.
        byte[] bb = new byte[FormulaToken.encodedSize(instructions)];
        FormulaToken.write(instructions, bb, 0);
        int codeLen = FormulaToken.codeLength(instructions);
        return new InstructionBytes(bb, codeLen);
    }

    public final void writeWithLength(DataRecord out) {
        // Only the code length goes into the short prefix, but all bytes follow it, remainder
        // included.
        out.writeShort(this.codeLength);
        out.write(this.bytes);
    }

    public final void writeCode(DataRecord out) {
        out.write(this.bytes, 0, this.codeLength);
    }

    public final void writeRemainder(DataRecord out) {
        // Zero when the object was read with the two-argument read.
        int count = this.bytes.length - this.codeLength;
        out.write(this.bytes, this.codeLength, count);
    }

    public final FormulaToken[] getInstructions() {
        return this.decode(false);
    }

    public final int getByteLength() {
        // The extra 2 bytes are the short length prefix written by writeWithLength.
        return this.bytes.length + 2;
    }

    public final int getCodeLength() {
        return this.codeLength;
    }

    public final CellAddress getRangeInfo() {
        CellAddress result = null;
        byte[] bytes = this.bytes;
        // a 5-byte record of type 1 or 2 carries a row and a column
        if (bytes.length == 5) {
            switch (bytes[0]) {
                case 1: 
                case 2: {
                    int rw = ByteUtil.readUnsignedShort(bytes, 1);
                    int co = ByteUtil.readUnsignedShort(bytes, 3);
                    result = new CellAddress(rw, co);
                }
            }
        }
        return result;
    }

    public final InstructionBytes copy() {
        byte[] copy = new byte[this.bytes.length];
        System.arraycopy(this.bytes, 0, copy, 0, this.bytes.length);
        return new InstructionBytes(copy, this.codeLength);
    }

    public final byte[] getBytes() {
        return this.bytes;
    }

    public final void setBytes(byte[] bytes, int codeLength) {
        this.bytes = bytes;
        this.codeLength = codeLength;
    }

    public final FormulaToken[] decode(boolean needFormulaEval) {
        // Tokens are decoded afresh on each call; getInstructions passes false for
        // needFormulaEval.
        PtgReader in = new PtgReader(this.bytes);
        return FormulaToken.readTokens(this.codeLength, in, needFormulaEval);
    }
}
