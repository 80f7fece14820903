/*
 * A serializable width and height pair of floats with a dirty flag. The flag is true only after
 * the no-argument constructor, and it is cleared when setSize changes a value or when setHeight
 * changes the height.
 */
package unnamed;

import java.io.Serializable;

public final class FloatSize2 implements Serializable {
    private float width;
    private float height;

    private boolean dirty;

    /**
     * The Constructor.
     */
    public FloatSize2() {
        width = 0;
        height = 0;

        dirty = true;
    }

    /**
     * The Constructor.
     */
    public FloatSize2(float width, float height) {
        this.width = width;
        this.height = height;

        dirty = false;
    }

    public FloatSize2(FloatSize2 other) {
        this.width = other.width;
        this.height = other.height;

        dirty = false;
    }

    /**
     * Adds x to width and y to height in place and returns this, so calls can be chained; the
     * dirty flag is left as it is.
     */
    public final FloatSize2 translate(float x, float y) {
        width += x;
        height += y;

        return this;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // The clone starts from the default instance, so copying a 0 by 0 size makes setSize skip
        // its body and the clone keeps dirty set to true.
        FloatSize2 size = new FloatSize2();
        size.setSize(width, height);
        return size;
    }

    public final void setSize(float width, float height) {
        if (this.width != width || this.height != height) {
            setWidth(width);
            setHeight(height);

            dirty = false;
        }
    }

    public final float getHeight() {
        return height;
    }

    public final float getWidth() {
        return width;
    }

    public final void setHeight(float height) {
        if (this.height != height) {
            this.height = height;

            dirty = false;
        }
    }

    public final void setWidth(float width) {
        if (this.width != width) {
            this.width = width;
        }
    }

    @Override
    public final String toString() {
        return String.format("(%f, %f)", width, height);
    }
}
