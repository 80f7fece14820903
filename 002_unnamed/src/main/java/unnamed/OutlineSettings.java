package unnamed;

/**
 * The East Asian layout of a run (character property 71): the id that joins its runs, the kind
 * (2 combines the characters in one line, with the bracket style in level; 1 sets them vertical,
 * compressed when visible is set).
 */
public final class OutlineSettings {
    private int start;
    private int scale;
    private int level;
    private boolean visible;

    public final int getStart() {
        return start;
    }

    public final void setStart(int start) {
        this.start = start;
    }

    public final int getScale() {
        return scale;
    }

    public final void setScale(int scale) {
        this.scale = scale;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
}
