package unnamed;

/** An iterator class for processing data arrays or streams reduced to hold Sprm definitions (Sprm's - "Single Property
 * Modifier's" are 2-byte opcodes followed by fixed or varying-length operands) */
public final class SprmIterator {
    private byte[] data;
    /** Stores the offset of this iterator: It is set at the start of the next SPRM in the array. */
    int offset;
    public SprmIterator(byte[] array, int offset) {
        this.data = array;
        this.offset = offset;
    }
    
    /** Returns the next Sprm */
    public final Sprm nextSprm(){
        final Sprm newSprm = new Sprm(this.data, this.offset);
        // Advancing by size() skips the opcode, any length prefix and the operand, leaving offset
        // at the start of the next SPRM.
        this.offset += newSprm.size();
        return newSprm;
    }
    
    /** Returns true if the next SPRM can be retrieved. */
    public final boolean hasNext() {
        // More than two bytes must remain: with a 10-byte array, offset 7 still iterates but
        // offset 8 stops.
        return this.offset < this.data.length - 2;
    }
}
