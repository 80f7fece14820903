/*
 * Describes one layout: axis mode, index, shape, placeholder, an extent stored through setExtent,
 * and an ordered list of StyleColorGroup items that getItems returns live. The nested extent,
 * shape and reference classes keep their measures as plain strings, with no parsing or unit
 * checks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class LayoutSpec {
    public LayoutAxisMode axisMode;
    public int index;
    private LayoutExtent extent;
    public LayoutShape shape;
    public LayoutPlaceholder placeholder;
    List<StyleColorGroup> items = new ArrayList<StyleColorGroup>();

    public final void setExtent(LayoutExtent layoutExtent) {
        this.extent = layoutExtent;
    }

    public final void addItem(StyleColorGroup styleColorGroup) {
        this.items.add(styleColorGroup);
    }

    public final List<StyleColorGroup> getItems() {
        return this.items;
    }

    public final LayoutExtent getExtent() {
        return this.extent;
    }

    public static enum LayoutAxisMode{
        none,
        x,
        xy,
        y;
    }

    /**
     * Declares no members, so an instance carries no data beyond being non-null.
     */
    public final class LayoutPlaceholder{
    }

    /**
     * Inner class, so an extent needs an enclosing LayoutSpec, as in spec.new LayoutExtent().
     */
    public final class LayoutExtent{
        public String width;
        public String height;
    }

    public final class LayoutShape {
        public ShapeKind kind;
        public LayoutRef ref;
    }

    public final class LayoutRef {
        public String label;
        public String value;
        public String format;
        public String unit;
    }

    public enum ShapeKind{
        circle,
        rect,
        shape
    }
}
