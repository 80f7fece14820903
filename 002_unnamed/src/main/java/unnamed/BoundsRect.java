package unnamed;

/**
 * A rectangle of float edges, the engine's own counterpart of android.graphics.RectF (see
 * AndroidGeometry.toRectF): public edges and the same operations.
 */
public class BoundsRect {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public BoundsRect() {
    }

    public BoundsRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public BoundsRect(BoundsRect r) {
        if (r != null) {
            set(r);
        }
    }

    public final float width() {
        return right - left;
    }

    public final float height() {
        return bottom - top;
    }

    public final float centerX() {
        return (left + right) * 0.5f;
    }

    public final float centerY() {
        return (top + bottom) * 0.5f;
    }

    /** True when (x, y) lies inside; left and top are inside, right and bottom are not. */
    public final boolean contains(float x, float y) {
        return left < right && top < bottom && x >= left && x < right && y >= top && y < bottom;
    }

    public final void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final void set(BoundsRect r) {
        set(r.left, r.top, r.right, r.bottom);
    }

    public final void copyFrom(BoundsRect r) {
        set(r);
    }

    public final void setEmpty() {
        left = top = right = bottom = 0;
    }

    public final void offset(float dx, float dy) {
        left += dx;
        right += dx;
        top += dy;
        bottom += dy;
    }

    public final void offsetTo(float newLeft, float newTop) {
        right += newLeft - left;
        bottom += newTop - top;
        left = newLeft;
        top = newTop;
    }

    /** Grows to enclose r; an empty r changes nothing and an empty rectangle becomes r. */
    public final void union(BoundsRect r) {
        if (r.left >= r.right || r.top >= r.bottom) {
            return;
        }
        if (left < right && top < bottom) {
            left = Math.min(left, r.left);
            top = Math.min(top, r.top);
            right = Math.max(right, r.right);
            bottom = Math.max(bottom, r.bottom);
        } else {
            set(r);
        }
    }

    /** True when a and b overlap. */
    public static boolean intersects(BoundsRect a, BoundsRect b) {
        return a.left < b.right && b.left < a.right && a.top < b.bottom && b.top < a.bottom;
    }

    @Override
    public String toString() {
        return "BoundsRect(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }
}
