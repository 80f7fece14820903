/*
 * Mutable pair of int values, spacing and width, both starting at zero and changed only through
 * their setters.
 */
package unnamed;

public final class CellSpacing {
    private int spacing = 0;
    private int width = 0;

    public final int getSpacing() {
        return this.spacing;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public final void setWidth(int width) {
        this.width = width;
    }
}
