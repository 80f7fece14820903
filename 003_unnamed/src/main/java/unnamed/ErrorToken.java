package unnamed;

/**
 * An error constant such as #N/A (token 0x1c): the BIFF error code.
 */
public final class ErrorToken extends FormulaToken {

    private final int errorCode;

    private ErrorToken(int errorCode) {
        this.errorCode = errorCode;
    }

    /** The token of an error code (ErrorValue.CODE_*). */
    public static ErrorToken valueOf(int errorCode) {
        return new ErrorToken(errorCode);
    }

    @Override
    public int getType() {
        return 0x1c;
    }

    @Override
    public int getSize() {
        return 2;
    }

    @Override
    public void write(byte[] out, int offset) {
        out[offset] = 0x1c;
        out[offset + 1] = (byte) errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ErrorToken [" + ErrorValue.getText(errorCode) + "]";
    }
}
