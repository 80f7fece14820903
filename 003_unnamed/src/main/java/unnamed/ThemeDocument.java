/*
 * Bundles the parts of a theme: a title, a colour palette, a font scheme, a ThemeRoot held as the
 * format scheme, and a list of extra ByteBlock parts. Every part but the extra list starts null.
 * setExtraParts stores the caller's list itself, so getExtraParts returns that same list, or null
 * if null was passed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ThemeDocument {
    public String title;
    /**
     * ThemeColorPalette keeps its custom colours in static state, so the instance held here
     * carries only its own name.
     */
    private ThemeColorPalette palette;
    private FontScheme fontScheme;
    private ThemeRoot formatScheme;
    private List<ByteBlock> extraParts = new ArrayList<>();

    public final void setPalette(ThemeColorPalette palette){
        this.palette = palette;
    }

    public final void setFontScheme(FontScheme fontScheme){
        this.fontScheme = fontScheme;
    }

    public final void setFormatScheme(ThemeRoot formatScheme){
        this.formatScheme = formatScheme;
    }

    public final ThemeColorPalette getPalette(){
        return this.palette;
    }

    public final FontScheme getFontScheme(){
        return this.fontScheme;
    }

    public final ThemeRoot getFormatScheme(){
        return this.formatScheme;
    }

    public final List<ByteBlock> getExtraParts(){
        return this.extraParts;
    }

    public final void setExtraParts(List<ByteBlock> blocks) {
        this.extraParts = blocks;
    }
}
