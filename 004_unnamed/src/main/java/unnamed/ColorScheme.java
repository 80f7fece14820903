/*
 * Mutable holder for a start fill, an end fill and a level index. Each field keeps its Java
 * default, null or 0, until its setter runs.
 */
package unnamed;

public final class ColorScheme {
    private Fill startFill;
    private Fill endFill;
    private int levelIndex;

    public final Fill getStartFill() {
        return startFill;
    }

    public final Fill getEndFill() {
        return endFill;
    }

    public final void setLevelIndex( int levelIndex ) {
        this.levelIndex = levelIndex;
    }

    public final void setStartFill( Fill startFill ) {
        this.startFill = startFill;
    }

    public final void setEndFill( Fill endFill ) {
        this.endFill = endFill;
    }
}
