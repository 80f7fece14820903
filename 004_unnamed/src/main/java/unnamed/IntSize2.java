/*
 * A serializable width and height pair of ints; dirty is true only after the no-argument
 * constructor, and setSize clears it whenever either value changes.
 */
package unnamed;

import java.io.Serializable;

public final class IntSize2 implements Serializable {
    private int width;
    private int height;

    private boolean dirty;

    /**
     * The Constructor.
     */
    public IntSize2() {
        width = 0;
        height = 0;

        dirty = true;
    }

    /**
     * The Constructor.
     */
    public IntSize2(int width, int height) {
        this.width = width;
        this.height = height;

        dirty = false;
    }

    public final void setSize(int width, int height) {
        // Equal values leave the object untouched, dirty included; for example, setSize(0, 0) on a
        // new default instance keeps dirty true, and so does clone for a 0 by 0 size.
        if (this.width != width || this.height != height) {
            if (this.width != width) {

                this.width = width;
            }

            if (this.height != height) {

                this.height = height;
                dirty = false;
            }

            dirty = false;
        }
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        IntSize2 size = new IntSize2();
        size.setSize(width, height);
        return size;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    @Override
    public final String toString() {
        return String.format("(%d, %d)", width, height);
    }
}
