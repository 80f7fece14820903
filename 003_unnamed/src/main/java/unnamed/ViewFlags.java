/*
 * Plain holder of view flags, a tab index and a zoom value, all false or 0 by default.
 */
package unnamed;

public final class ViewFlags {
    public boolean hidden;
    public boolean minimized;
    public boolean locked;
    public int tabIndex;
    public int zoom;

    public ViewFlags() {
        this.hidden = false;
        this.minimized = false;
        this.tabIndex = 0;
        this.locked = false;
        this.zoom = 0;
    }
}
