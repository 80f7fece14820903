/*
 * Mutable pair of float coordinates; the no-argument constructor leaves both at zero.
 */
package unnamed;

public final class FloatPoint2 {
    public float x;
    public float y;

    public FloatPoint2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public FloatPoint2() {
    }
}
