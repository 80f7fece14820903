package unnamed;

/**
 * A call of a function with a variable number of arguments (token 0x22): the argument count, then
 * the function's index (255 for a user-defined or add-in function, whose name is the first
 * argument).
 */
public final class VarFunctionToken extends FunctionToken {

    private final int argCount;

    public VarFunctionToken(int functionIndex, int argCount) {
        super(functionIndex, false);
        this.argCount = argCount;
    }

    public VarFunctionToken(RecordInput in) {
        this(in.readUnsignedByte(), in.readUnsignedShort(), true);
    }

    private VarFunctionToken(int argField, int indexField, boolean read) {
        super(indexField & 0x7fff, false);
        this.argCount = argField & 0x7f;
    }

    @Override
    public int getType() {
        return 0x22;
    }

    @Override
    public int getSize() {
        return 4;
    }

    @Override
    public void write(byte[] out, int offset) {
        out[offset] = getId();
        out[offset + 1] = (byte) argCount;
        putShort(out, offset + 2, getFunctionIndex());
    }

    @Override
    public int getArgCount() {
        return argCount;
    }
}
