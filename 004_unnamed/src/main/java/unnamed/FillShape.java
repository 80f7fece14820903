/*
 * A solid fill that stores one color and returns it unchanged; unlike the other fills shown, it
 * passes 0 to the Fill constructor.
 */
package unnamed;

public final class FillShape extends Fill {
    public FillShape() {
        super(0);
    }

    public FillShape(Color2 c) {
        super(0);
        this.color = c;
    }

    @Override
    public Color2 getColor() {
        return this.color;
    }

    @Override
    public Fill copy() {
        Fill shape = new FillShape();

        shape.setType(getType());
        // A null color stays null; otherwise the clone gets a new Color2 with the same ARGB.
        shape.setColor(this.color == null ? null : new Color2(this.color.getArgb()));
        shape.setOpacity(this.getOpacity());

        return shape;
    }

    @Override
    public void setColor(Color2 value) {
        this.color = value;
    }

    private Color2 color;
}
