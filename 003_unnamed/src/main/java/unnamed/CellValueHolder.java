/*
 * Holds one fixed value with its row and column, and reports the value's kind through asInt: 3 for
 * null, 0 for Double, 4 for Boolean, 5 for Integer and 1 for String, while any other type throws
 * IllegalStateException. Callers must choose the typed getter that matches that code, because each
 * getter casts value directly and a mismatch throws ClassCastException.
 */
package unnamed;

public final class CellValueHolder implements Cell6 {

    private int row;
    private int colIndex;
    private Object value;

    public CellValueHolder(int row, int colIndex, Object value) {
        this.row = row;
        this.colIndex = colIndex;
        this.value = value;
    }
    @Override
    public final boolean isDirty() {
        return false;
    }
    @Override
    public final int asInt() {
        if (value == null) {
            return 3;
        }
        if (value instanceof Double) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 4;
        }
        if (value instanceof Integer) {
            return 5;
        }
        if (value instanceof String) {
            return 1;
        }
        throw new IllegalStateException();
    }
    @Override
    public final double asDouble() {
        return (Double) value;
    }
    @Override
    public final String asString() {
        return (String) value;
    }
    @Override
    public final boolean getBooleanValue() {
        return (Boolean) value;
    }
    @Override
    public final byte asByte() {
        // The Integer is narrowed to a byte, so 300 becomes 44.
        return (byte) (int) (Integer) value;
    }
    @Override
    public final int getColumnIndex() {
        return colIndex;
    }
    @Override
    public final int getRowIndex() {
        return row;
    }
}
