/*
 * Pairs an int type code with any value, both fixed at construction; CanvasRenderer holds one as
 * its current brush.
 */
package unnamed;

public final class TypedValue2 {
    private int type;
    private Object value;

    public TypedValue2(int type, Object obj) {
        this.type = type;
        this.value = obj;
    }

    public final Object getValue() {
        return value;
    }

    public final int getType() {
        return this.type;
    }
}
