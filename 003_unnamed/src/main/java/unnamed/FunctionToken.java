package unnamed;

/**
 * A call of a built-in function with a fixed number of arguments (token 0x21): the function's
 * index in the function table. The arguments are the operands before it.
 */
public class FunctionToken extends OperandToken {

    private final int functionIndex;

    public FunctionToken(int functionIndex) {
        this.functionIndex = functionIndex;
    }

    public FunctionToken(RecordInput in) {
        this.functionIndex = in.readUnsignedShort();
    }

    /** Used by VarFunctionToken, which reads its argument count first. */
    FunctionToken(int functionIndex, boolean unused) {
        this.functionIndex = functionIndex;
    }

    @Override
    public int getType() {
        return 0x21;
    }

    @Override
    public int getSize() {
        return 3;
    }

    @Override
    public void write(byte[] out, int offset) {
        out[offset] = getId();
        putShort(out, offset + 1, functionIndex);
    }

    public final int getFunctionIndex() {
        return functionIndex;
    }

    /** The number of arguments: the function's fixed count from the function table. */
    public int getArgCount() {
        FunctionSpec spec = FunctionTable.findFunction(functionIndex);
        return spec == null ? 0 : spec.minArgs;
    }

    /** The function's name from the function table, or null for an unknown index. */
    public final String getName() {
        FunctionSpec spec = FunctionTable.findFunction(functionIndex);
        return spec == null ? null : spec.name;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + getName() + " " + getArgCount() + "]";
    }
}
