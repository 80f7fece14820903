/*
 * A fill that carries an image file, a shape type number, bounds and optional ShapeProperties3,
 * and always reports white as its color. copy needs a non-null source, since it builds a new
 * ImageFile from the source path, and gives the clone its own bounds rectangle along with the type
 * and opacity.
 */
package unnamed;

public final class PictureShape2 extends Fill {
    private ShapeProperties3 properties;

    private int shapeType = 0;

    private FloatRectangle bounds = new FloatRectangle();

    public PictureShape2(int type, ImageFile source) {
        super(2);

        this.shapeType = type;

        this.source = source;
    }

    public void setBounds(FloatRectangle value) {
        this.bounds = value;
    }

    @Override
    public Color2 getColor() {
        return Color2.white();
    }

    private ImageFile source;

    public void setProperties(ShapeProperties3 value) {
        this.properties = value;
    }

    @Override
    public Fill copy() {
        PictureShape2 shape = new PictureShape2(shapeType, new ImageFile(source.getPath()));

        // Passes the fixed white from the getColor override on to the clone.
        shape.setColor(new Color2(getColor().getArgb()));

        shape.setOpacity(getOpacity());

        shape.bounds = new FloatRectangle(bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight());

        return shape;
    }

    public ImageFile getSource() {
        return source;
    }

    public FloatRectangle getBounds() {
        return bounds;
    }

    public int getShapeType() {
        return shapeType;
    }

    public ShapeProperties3 getProperties() {
        return properties;
    }
}
