/*
 * Groups one shape style, one paragraph style and one fill style reference; the no-argument
 * constructor leaves all three null.
 */
package unnamed;

public final class StyleReferences {

    public ShapeStyle5 shapeStyle = null;
    public BorderData paragraphStyle = null;
    public Color3 fillStyle = null;

    public StyleReferences() {
        this(null, null, null);
    }

    public StyleReferences(ShapeStyle5 shapeStyle, BorderData paragraphStyle, Color3 fillStyle) {
        this.shapeStyle = shapeStyle;
        this.paragraphStyle = paragraphStyle;
        this.fillStyle = fillStyle;
    }
}
