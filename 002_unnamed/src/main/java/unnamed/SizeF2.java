package unnamed;

/** Defines the <code>width</code> and <code>height</code> values of a rectangular. */
public final class SizeF2 {
    /** Defines the <code>width</code> of a rectangular. */
    protected float width;
    /** Defines the <code>height</code> of a rectangular. */
    protected float height;

    /** Creates a sized dimension with <code>width</code> and {@code height} values. */
    public SizeF2(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** Creates and returns a copy of this size. */
    @Override
    final public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /** Sets the size to the specified <code>width</code> and {@code height}. */
    public final void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** Gets the height of the dimension. */
    public final float getHeight() {
        return height;
    }

    /** Gets the width of the dimension. */
    public final float getWidth() {
        return width;
    }

    public final SizeF2 copy() {
        return new SizeF2(width, height);
    }

    /** Return the string representation of this size. */
    @Override
    public final String toString() {
        return new StringBuilder("  width  ").append(width).append("  height  ").append(height).toString();
    }
}
