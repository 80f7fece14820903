/*
 * Declares the geometry an item keeps in slot 3: bounds, size, scale, rotation, opacity, ordering
 * values and flags. Item and ItemGroup hit testing read getBounds and getRotationValue, and Item
 * casts any stored geometry to ShapeStyle when setting or attaching it.
 */
package unnamed;

public interface ItemGeometry {
    int getGravity();
    int getBlendMode();
    int getColor();
    FixedPoint getOrigin();
    FixedPoint getPivot();
    int getLayer();
    int getPriority();
    int getStyleId();
    int getState();
    FixedPoint getScale();
    FixedPoint getOffset();
    float getWidth();
    float getHeight();
    float getOpacity();
    float getRotation();
    float getScaleX();
    float getScaleY();
    int getIndex();
    int getCount();
    /**
     * Item and ItemGroup hit testing convert this to float and truncate it to whole units.
     */
    FixedPoint getRotationValue();
    boolean isVisible();
    boolean isEnabled();
    void setRotationValue(FixedPoint f);
    void setGravity(int i);
    void setBlendMode(int i);
    void setColor(int i);
    void setLayer(int i);
    void setPriority(int i);
    void setStyleId(int i);
    void setState(int i);
    void setIndex(int i);
    void setVisible(boolean b);
    void setEnabled(boolean b);
    void dispose();
    void setBounds(BoundsRect rect);
    @Deprecated()
    void setBoundsOld(BoundsRect rect);
    void setWidth(float f);
    void setHeight(float f);
    void setOpacity(float f);
    void setRotation(float f);
    void setScaleX(float f);
    void setScaleY(float f);
    /**
     * Item.hitTest and ItemGroup.hitTest fall back to this when they are passed null bounds.
     */
    BoundsRect getBounds();
    @Deprecated()
    BoundsRect getBoundsOld();
    int getAnchor();
}
