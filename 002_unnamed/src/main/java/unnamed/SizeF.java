/*
 * A mutable float width and height with value equality. Fields compare with !=, so a NaN size
 * equals only the same instance. hashCode adds 0.0f, so -0.0 and 0.0, which compare equal, also
 * hash alike.
 */
package unnamed;

public final class SizeF {
    public float width;
    public float height;

    public SizeF(float w, float h) {
        width = w;
        height = h;
    }
    public SizeF() {
    }

    @Override
    public final boolean equals(Object sz) {
        boolean result = true;
        if (!(sz instanceof SizeF)) {
            result = false;
        } else if (this != sz) {
            SizeF other = (SizeF) sz;
            if (width != other.width || height != other.height) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return 31 * Float.floatToIntBits(width + 0.0f) + Float.floatToIntBits(height + 0.0f);
    }

}
