/*
 * A fill that pairs a BaseBitmap text body with a shape type number and bounds, and reports white
 * as its color whatever setColor received.
 */
package unnamed;

public final class TextShape2 extends Fill {
    private int shapeType = 0;

    private FloatRectangle bounds = new FloatRectangle();

    public TextShape2(int type, BaseBitmap text) {
        super(4);

        this.shapeType = type;

        this.textBody = text;
    }

    public void setBounds(FloatRectangle value) {
        this.bounds = value;
    }

    @Override
    public Color2 getColor() {
        return Color2.white();
    }

    private BaseBitmap textBody;

    @Override
    public Fill copy() {
        // The clone shares the same text body reference; only the bounds rectangle is rebuilt as a
        // new object.
        TextShape2 shape = new TextShape2(shapeType, textBody);

        shape.setColor(new Color2(getColor().getArgb()));

        shape.setOpacity(getOpacity());

        shape.bounds = new FloatRectangle(bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight());

        return shape;
    }

    public FloatRectangle getBounds() {
        return bounds;
    }

    public BaseBitmap getTextBody() {
        return textBody;
    }
}
