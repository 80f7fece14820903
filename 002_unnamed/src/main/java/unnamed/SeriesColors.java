/*
 * Gives each integer key a palette color in the order keys are first requested, keeping the
 * assignment in a static map until reset clears it.
 */
package unnamed;

import android.graphics.Color;

import java.util.HashMap;

/**
 * Cycles through a predetermined color palette,
 * assigning a stable color to each key.
 */
public final class SeriesColors {

    /**
     * Color palette cycled through by colorFor; seven entries.
     */
    public static final int[] PALETTE = {
        -9521933,
        -2402990,
        -5320346,
        -6982977,
        -10960419,
        -423378,
        -665785
    };

    private static HashMap<Integer, Integer> colorMap = new HashMap<>();
    private static int nextIndex = 0;


    public static int getDefaultColor() {
        return PALETTE[0];
    }

    /**
     * Mixes each channel toward 255 by alpha, e.g. channel 100 at alpha 0.5 gives 177; the input
     * alpha byte is ignored.
     */
    public static int blendWithWhite(int color, float alpha) {
        int r = (int)((color >> 16 & 0xFF) * alpha + 255.0f * (1.0f - alpha));
        int g = (int)((color >> 8 & 0xFF) * alpha + 255.0f * (1.0f - alpha));
        int b = (int)((color & 0xFF) * alpha + 255.0f * (1.0f - alpha));
        return Color.rgb(r, g, b);
    }

    /**
     * Unseen keys take the next index, which wraps after seven. For example, keys 10, 3, 10 get
     * entries 0, 1, 0, and an eighth new key reuses entry 0.
     */
    public static int colorFor(int key) {
        Integer idx = colorMap.get(key);
        if (idx == null) {
            idx = nextIndex;
            nextIndex = (nextIndex + 1) % PALETTE.length;
            colorMap.put(key, idx);
        }
        return PALETTE[idx];
    }

    public static void reset() {
        nextIndex = 0;
        colorMap.clear();
    }
}
