package unnamed;

/**
 * Something with rectangular bounds that can be read and changed edge by edge: layout elements,
 * pooled and mutable rectangles. width, height, setEmpty, offset, offsetTo and set have the
 * meaning of android.graphics.RectF's methods, which MutableRectF uses for them.
 */
public interface BoundsProvider {
    float getLeft();

    float getTop();

    float getRight();

    float getBottom();

    void setLeft(float left);

    void setTop(float top);

    void setRight(float right);

    void setWidth(float width);

    void setHeight(float height);

    float width();

    float height();

    void setEmpty();

    void offset(float dx, float dy);

    void offsetTo(float left, float top);

    void set(float left, float top, float right, float bottom);

    /** Takes the four edges of bounds. */
    void copyFrom(BoundsProvider bounds);
}
