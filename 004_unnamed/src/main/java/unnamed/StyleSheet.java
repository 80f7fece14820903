/*
 * Pairs a master slide with a map from name to ThemeStyle. getStyles returns the map itself, so
 * edits through it change this sheet, and setStyles swaps in the caller's map.
 */
package unnamed;

import java.util.HashMap;

public final class StyleSheet extends Frame {

    private MasterSlideBase master;

    private HashMap<String,ThemeStyle> styles = new HashMap<String, ThemeStyle>();

    public final MasterSlideBase getMaster() {
        return master;
    }

    public final HashMap<String, ThemeStyle> getStyles() {
        return styles;
    }

    public final void setMaster( MasterSlideBase master ) {
        this.master = master;
    }

    public final void setStyles( HashMap<String, ThemeStyle> styles ) {
        this.styles = styles;
    }
}
