package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One token of a formula in the binary (BIFF8) form that the workbook keeps, reads and writes:
 * operators, constants, references, names and function calls, in reverse Polish order. A
 * formula is stored as its tokens followed by the values of its array constants; codeLength is
 * the size of the tokens alone, encodedSize the whole.
 */
public abstract class FormulaToken implements Cloneable {

    /** Operand class of a reference token (ids 0x20..0x3f; a value token adds 0x20, an array 0x40). */
    public static final byte CLASS_REF = 0x00;
    /** Operand class of a value token. */
    public static final byte CLASS_VALUE = 0x20;
    /** Operand class of an array token. */
    public static final byte CLASS_ARRAY = 0x40;

    /**
     * The token id with the operand class taken out: ids below 0x20 as they are, the others
     * folded into 0x20..0x3f (0x44 and 0x64 are both 0x24, a cell reference).
     */
    public abstract int getType();

    /** The number of bytes this token takes in the token stream. */
    public abstract int getSize();

    /** Writes the token (id and payload) at offset. */
    public abstract void write(byte[] out, int offset);

    /**
     * True for tokens that have no operand class (operators, constants, control tokens).
     */
    public boolean isBaseToken() {
        return true;
    }

    /** The operand class (CLASS_REF, CLASS_VALUE or CLASS_ARRAY); -1 for a base token. */
    public byte getTokenClass() {
        return -1;
    }

    /** Sets the operand class; base tokens have none and ignore it. */
    public void setTokenClass(byte tokenClass) {
    }

    /** "R", "V" or "A" after the operand class, "." for a base token (for listings). */
    public final String getSuffix() {
        if (isBaseToken()) {
            return ".";
        }
        switch (getTokenClass()) {
            case CLASS_REF:
                return "R";
            case CLASS_VALUE:
                return "V";
            case CLASS_ARRAY:
                return "A";
            default:
                return "?";
        }
    }

    /** A copy that can be changed without changing this token. */
    @Override
    public FormulaToken clone() {
        try {
            return (FormulaToken) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads tokens from in until size bytes of tokens are read, then the values of the array
     * constants among them, which follow the tokens.
     */
    public static FormulaToken[] readTokens(int size, RecordInput in) {
        return readTokens(size, in, false);
    }

    /**
     * As readTokens(size, in); with forEvaluation, the space and line-break attributes (which only
     * lay out the formula text) are left out of the result.
     */
    public static FormulaToken[] readTokens(int size, RecordInput in, boolean forEvaluation) {
        List<FormulaToken> tokens = new ArrayList<FormulaToken>(4 + size / 2);
        List<ArrayToken> arrays = null;
        long start = in.getPosition();
        while (in.getPosition() - start < size) {
            FormulaToken token = readToken(in);
            if (token instanceof ArrayToken) {
                if (arrays == null) {
                    arrays = new ArrayList<ArrayToken>(2);
                }
                arrays.add((ArrayToken) token);
            }
            if (forEvaluation && token instanceof AttrToken && ((AttrToken) token).isSpace()) {
                continue;
            }
            tokens.add(token);
        }
        if (in.getPosition() - start != size) {
            throw new RuntimeException("Ptg array size mismatch");
        }
        if (arrays != null) {
            for (ArrayToken array : arrays) {
                array.readValues(in);
            }
        }
        return tokens.toArray(new FormulaToken[tokens.size()]);
    }

    /** Reads the tokens of size bytes from the start of data, as readTokens(size, in). */
    public static FormulaToken[] readTokens(int size, byte[] data) {
        return readTokens(size, new PtgReader(data));
    }

    /** Reads one token: its id, then its payload. */
    static FormulaToken readToken(RecordInput in) {
        int id = in.readUnsignedByte();
        if (id < 0x20) {
            return readBaseToken(id, in);
        }
        // 0x2X, 0x4X, 0x6X: reference, value and array class
        byte tokenClass = (byte) ((id & 0x60) - 0x20);
        OperandToken token;
        switch ((id & 0x1f) | 0x20) {
            case 0x20: token = new ArrayToken(in); break;
            case 0x21: token = new FunctionToken(in); break;
            case 0x22: token = new VarFunctionToken(in); break;
            case 0x23: token = new NameRefToken(in); break;
            case 0x24: token = new RefToken(in); break;
            case 0x25: token = new AreaToken(in); break;
            case 0x26:
            case 0x27:
            case 0x28:
            case 0x29: token = new MemToken((id & 0x1f) | 0x20, in); break;
            case 0x2a: token = new RefErrToken(in); break;
            case 0x2b: token = new AreaErrToken(in); break;
            case 0x2c: token = new RefNToken(in); break;
            case 0x2d: token = new AreaNToken(in); break;
            case 0x39: token = new NameXToken(in); break;
            case 0x3a: token = new Cell7(in); break;
            case 0x3b: token = new Area3dToken(in); break;
            case 0x3c: token = new Cell3dError(in); break;
            case 0x3d: token = new Area3dError(in); break;
            default:
                throw new UnsupportedOperationException(" Unknown Ptg in Formula: 0x" + Integer.toHexString(id) + " (" + id + ")");
        }
        token.setTokenClass(tokenClass);
        return token;
    }

    private static FormulaToken readBaseToken(int id, RecordInput in) {
        switch (id) {
            case 0x01:
            case 0x02: return new CellPiece(id, in);
            case 0x17: return new RawStringToken(in);
            case 0x19: return new AttrToken(in);
            case 0x1c: return ErrorToken.valueOf(in.readUnsignedByte());
            case 0x1d: return BoolToken.valueOf(in.readUnsignedByte() != 0);
            case 0x1e: return new IntToken(in.readUnsignedShort());
            case 0x1f: return new NumberPiece(in.readDouble());
            default:
                if (id >= 0x03 && id <= 0x16) {
                    return OperatorToken.forId(id);
                }
                throw new UnsupportedOperationException(" Unknown Ptg in Formula: 0x" + Integer.toHexString(id) + " (" + id + ")");
        }
    }

    /** The size of the tokens alone, without the values of array constants. */
    public static int codeLength(FormulaToken[] tokens) {
        int size = 0;
        for (FormulaToken token : tokens) {
            size += token.getSize();
        }
        return size;
    }

    /** The size of the tokens and of the values of their array constants. */
    public static int encodedSize(FormulaToken[] tokens) {
        int size = 0;
        for (FormulaToken token : tokens) {
            size += token.getSize();
            if (token instanceof ArrayToken) {
                size += ((ArrayToken) token).getValuesSize();
            }
        }
        return size;
    }

    /**
     * Writes the tokens at offset, followed by the values of their array constants; returns the
     * number of bytes written (encodedSize).
     */
    public static int write(FormulaToken[] tokens, byte[] out, int offset) {
        int pos = offset;
        List<ArrayToken> arrays = null;
        for (FormulaToken token : tokens) {
            token.write(out, pos);
            pos += token.getSize();
            if (token instanceof ArrayToken) {
                if (arrays == null) {
                    arrays = new ArrayList<ArrayToken>(2);
                }
                arrays.add((ArrayToken) token);
            }
        }
        if (arrays != null) {
            for (ArrayToken array : arrays) {
                pos += array.writeValues(out, pos);
            }
        }
        return pos - offset;
    }

    static void putShort(byte[] out, int offset, int value) {
        out[offset] = (byte) value;
        out[offset + 1] = (byte) (value >>> 8);
    }

    static void putInt(byte[] out, int offset, int value) {
        putShort(out, offset, value);
        putShort(out, offset + 2, value >>> 16);
    }

    static void putDouble(byte[] out, int offset, double value) {
        long bits = Double.doubleToLongBits(value);
        putInt(out, offset, (int) bits);
        putInt(out, offset + 4, (int) (bits >>> 32));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
