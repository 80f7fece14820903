/*
 * Anchor with only the four inherited offsets and no cells. equals requires another SimpleAnchor
 * with the same four offsets, so it never equals a ClientAnchor.
 */
package unnamed;

public final class SimpleAnchor extends AnchorBase {

    public SimpleAnchor() {
    }

    public SimpleAnchor(int dx1, int dy1, int dx2, int dy2) {
        super(dx1, dy1, dx2, dy2);
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof SimpleAnchor) {
            SimpleAnchor simpleAnchor = (SimpleAnchor) o;
            return simpleAnchor.dx1 == this.dx1 && simpleAnchor.dx2 == this.dx2 && simpleAnchor.dy1 == this.dy1 && simpleAnchor.dy2 == this.dy2;
        }
        return false;
    }

}
