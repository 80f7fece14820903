/*
 * A gradient-style fill that reports the color of the first stop in its GradientStopList and
 * carries placement data: bounds, layer, position, rotation, flip flag and step count. setPaths
 * must run before getColor or copy, since both read the stop list. copy builds a clone with its
 * own bounds rectangle and per-stop copies.
 */
package unnamed;

public final class ConnectorShape2 extends Fill {
    public void setBounds(FloatRectangle value) {
        this.bounds = value;
    }

    @Override
    public Color2 getColor() {
        // Stop 0 stands for the whole gradient when a single color is asked for.
        return this.paths.getStop(0).getColor();
    }

    private GradientStopList paths;

    private int position = 0;

    private boolean flipped = false;

    private int stepCount = 0;

    private FloatRectangle bounds = new FloatRectangle();

    private int rotation = 0;

    private int layer = 0;

    public void setPaths(GradientStopList paths) {
        this.paths = paths;
    }

    @Override
    public Fill copy() {
        ConnectorShape2 shape = new ConnectorShape2();
        shape.setType(getType());
        shape.setOpacity(getOpacity());

        shape.layer = layer;
        shape.position = position;
        shape.rotation = rotation;
        shape.flipped = flipped;
        shape.bounds = new FloatRectangle(bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight());
        shape.stepCount = stepCount;

        GradientStopList paths = new GradientStopList();

        // Each stop goes through its own copy call instead of being added by reference.
        for (GradientStop path : this.paths.stops) {
            paths.addStop(path.copy());
        }

        shape.paths = paths;

        return shape;
    }

    public FloatRectangle getBounds() {
        return bounds;
    }

    public GradientStopList getPaths() {
        return paths;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public int getStepCount() {
        return stepCount;
    }

    public int getLayer() {
        return layer;
    }

    public int getRotation() {
        return rotation;
    }

    public ConnectorShape2() {
        super(1);
    }
}
