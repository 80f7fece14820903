package unnamed;

import java.util.ArrayList;

/** A class for writing Sprms out to a word file. */
final public class SprmBuilder {
    /** Builds a regular, unbuffered sprm and adds it to the given list; returns its size in bytes. */
    public final static int buildSprm(short opcode, int operand, final byte[] varLengthBuffer,
                                      final ArrayList<byte[]> emitOutputData) {
        // The size code is always 0-7 and every value has a case, so data is never null after the
        // switch.
        byte[] data = null;

        // The size code is held in the top 3 bits of the opcode
        int sizeCode = (opcode & 0b1110000000000000) >> 13;
        // Allocate the SPRM and write the operand after the 2 opcode bytes
        switch (sizeCode) {
            case 0:
            case 1:
                // The operand is cut to its low byte: 0x1FF is stored as 0xFF.
                data = new byte[3];
                data[2] = (byte)operand;
                break;
            case 2:
                data = new byte[4];
                // The (short) cast keeps only the low 16 bits of the operand.
                ByteUtil.putShort(data, 2, (short)operand);
                break;
            case 3:
                data = new byte[6];
                ByteUtil.putInt(data, 2, operand);
                break;
            case 4: // falls through to the case below
            case 5:
                data = new byte[4];
                ByteUtil.putShort(data, 2, (short)operand);
                break;
            case 6:
                // Only size code 6 uses varLengthBuffer. Its length goes into one prefix byte,
                // which Sprm adds to 3: a 4-byte buffer gives a 7-byte SPRM.
                data = new byte[varLengthBuffer.length+3];
                // The length is stored as a single byte before the operand
                data[2] = (byte)varLengthBuffer.length;
                System.arraycopy(varLengthBuffer, 0, data, 3, varLengthBuffer.length);
                break;
            case 7: // size code 7 is a 24-bit operand: the low 3 bytes of the integer
                data = new byte[5];
                byte[] tBuff = new byte[4];
                ByteUtil.putInt(tBuff, 0, operand);
                // Only the first three of the four bytes written by putInt are kept, matching the
                // three-byte read in Sprm.getOperand.
                System.arraycopy(tBuff, 0, data, 2, 3);
                break;
        }
        
        // Copy the opcode to the first 2 bytes of the buffer
        ByteUtil.putShort(data, 0, opcode);
        
        emitOutputData.add(data);
        return data.length;
    }
    /** Builds a SPRM from the opcode followed by the given operand bytes and adds it to the given list; returns its
        size in bytes. */
    public final static int buildSprmWithBytes(final short opcode, final byte[] varLengthBuffer,
                                               final ArrayList<byte[]> emitOutputData){
        // No length prefix is added here, so varLengthBuffer must already hold any prefix its size
        // code needs.
        byte[] data = new byte[2+varLengthBuffer.length];
        System.arraycopy(varLengthBuffer, 0, data, 2, varLengthBuffer.length);
        ByteUtil.putShort(data, 0, opcode);
        emitOutputData.add(data);
        return data.length;
    }
    
    /** Adds all sprms in the given list to the given output buffer at the provided offset. */
    public final static void writeAll(final ArrayList<byte[]> sprmList, final byte[] ioBuffer, int offset) {
        final int sprmCount = sprmList.size();
        for (int i = 0; i < sprmCount; ++i) {
            byte[] currentSprm = sprmList.get(i);
            // SPRMs are packed back to back; ioBuffer must have room for all of them. offset is
            // local, so the caller's value does not change.
            System.arraycopy(currentSprm, 0, ioBuffer, offset, currentSprm.length);
            offset += currentSprm.length;
        }
    }
    
    
    /** Builds a new array with size specified based on a data length (if adding all of an array, it should be
     * the length of that array) and adds all sprms in the given list to the given output buffer at the first index. */
    public final static byte[] concat(final ArrayList<byte[]> sprmList, int maxLength) {
        // maxLength must be at least the sum of the sizes returned by the builders. Any extra
        // bytes stay zero, and Sprm reads them as opcode-0 spacing.
        final byte[] buf = new byte[maxLength];
        writeAll(sprmList, buf, 0);
        return buf;
    }
}
