/*
 * A plain holder for a shape's name, fill and line colors, index and visibility, with no checks on
 * the values set.
 */
package unnamed;

public final class ShapeProperties3 {
    private String name;

    /**
     * Both colors start as null; index starts at -1 and visible at false until their setters run.
     */
    private Color2 fill, line;

    private int index = -1;

    private boolean visible = false;

    public String getName() {
        return name;
    }

    public Color2 getLine() {
        return line;
    }

    public int getIndex() {
        return index;
    }

    public boolean isVisible() {
        return visible;
    }

    public Color2 getFill() {
        return fill;
    }

    public void setVisible(boolean value) {
        visible = value;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setFill(Color2 value) {
        this.fill = value;
    }

    public void setLine(Color2 value) {
        this.line = value;
    }
}
