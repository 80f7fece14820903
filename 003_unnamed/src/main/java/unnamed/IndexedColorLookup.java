/*
 * Maps a palette index to an Android ARGB color from the red, green and blue of the matching
 * ColorPalette3 entry.
 */
package unnamed;

import android.graphics.Color;

public final class IndexedColorLookup implements PaletteSource {
    private ColorPalette3 palette;

    public IndexedColorLookup(ColorPalette3 p) {
        this.palette = p;
    }

    @Override // unnamed.PaletteSource
    public final int getColor(short index) {
        // Opaque black is what remains when the palette has no entry for the index.
        int color = -16777216;
        PixelFormat pe = this.palette.getEntry(index);
        if (pe != null) {
            short[] rgb = pe.getPalette();
            color = Color.rgb(rgb[0], rgb[1], rgb[2]);
        }
        return color;
    }
}
