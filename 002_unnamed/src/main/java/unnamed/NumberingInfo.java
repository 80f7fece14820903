/*
 * Pair of int values, type and lines, defaulting to zero. clone makes a new instance through the
 * no-argument constructor and copies both fields instead of calling Object.clone, since the class
 * does not implement Cloneable.
 */
package unnamed;

public final class NumberingInfo {
    private int type;
    private int lines;

    public NumberingInfo() {
        this.type = 0;
        this.lines = 0;
    }

    public NumberingInfo(int type, int lines) {
        this.type = type;
        this.lines = lines;
    }

    public final int getLines() {
        return this.lines;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        NumberingInfo result = new NumberingInfo();
        result.type = this.type;
        result.lines = this.lines;
        return result;
    }

    public final int getType() {
        return this.type;
    }

    public final void setLines(int lines) {
        this.lines = lines;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
