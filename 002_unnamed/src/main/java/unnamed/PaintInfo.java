/*
 * Mutable holder for a stroke format, a fill style and an array of coordinate pairs; VectorNode
 * stores one under its paint-info key. Every field starts null.
 */
package unnamed;

public final class PaintInfo {
    LineFormat stroke = null;
    ShapeStyle2 fill = null;
    ShortPair[] coordPairs = null;

    public final LineFormat getStroke() {
        return this.stroke;
    }

    public final ShapeStyle2 getFill() {
        return this.fill;
    }

    public final ShortPair[] getCoordPairs() {
        return this.coordPairs;
    }

    public final void setStroke(LineFormat lineFormat) {
        this.stroke = lineFormat;
    }

    public final void setCoordPairs(ShortPair[] coordPairs) {
        this.coordPairs = coordPairs;
    }
}
