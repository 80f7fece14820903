/*
 * Finds the palette index whose color is closest to one target RGB color. findNearestIndex reads
 * palette entries from index 8 upward and sorts them into near-gray slots and hue buckets using
 * rgbToHsl. It then tries three strategies in turn: the nearest gray for a gray target, the first
 * entry within 9 on every channel, and finally a weighted HSL distance. rgbToHsl stores its output
 * in the hue, saturation and lightness fields, so each call overwrites the previous result.
 */
package unnamed;

import java.util.Vector;

public final class ColorMatcher {
    private RecordStream2 palette;
    private int targetRed;
    private int targetGreen;
    private int targetBlue;
    private int hue;
    private int saturation;
    private int lightness;
    private float hueDegrees;
    private float saturationRatio;
    private float lightnessRatio;
    /**
     * Entries whose neighbouring channels are pairwise close (see isClose); findNearestIndex fills
     * this list.
     */
    private Vector<PaletteSlot> neutralSlots;
    private Vector<PaletteSlot> allSlots;
    /**
     * Slots with a clear hue, grouped by the hueBoundaries range their hue falls in.
     */
    private Vector<Vector<PaletteSlot>> hueBuckets;
    private int[] hueBoundaries;
    private int bucketCount;

    public ColorMatcher(RecordStream2 palette, int targetR, int targetG, int targetB) {
        this.neutralSlots = new Vector<PaletteSlot>();
        this.allSlots = new Vector<PaletteSlot>();
        this.hueBuckets = new Vector<Vector<PaletteSlot>>();
        // Range starts on the 0..240 hue scale that rgbToHsl produces.
        this.hueBoundaries = new int[]{0, 30, 50, 110, 170, 240};
        this.bucketCount = this.hueBoundaries.length;
        this.palette = palette;
        this.targetRed = targetR;
        this.targetGreen = targetG;
        this.targetBlue = targetB;
        for (int i = 0; i < 10; ++i) {
            this.hueBuckets.add(new Vector<PaletteSlot>());
        }
    }

    /**
     * Converts RGB to HSL with each component scaled to 0..240. For (255,0,0): max 1, min 0,
     * lightness 0.5, saturation 1/1 = 1 and hue 0 degrees, giving hue 0, saturation 240 and
     * lightness 120.
     */
    private void rgbToHsl(int r, int g, int b) {
        float rf = (float) r / 255.0f;
        float gf = (float) g / 255.0f;
        float bf = (float) b / 255.0f;
        float max = max(rf, max(gf, bf));
        float min = min(rf, min(gf, bf));
        float sum = max + min;
        float delta = max - min;
        // A gray input (delta 0) keeps 240 degrees, which becomes hue 160, and saturation 0.
        this.hueDegrees = 240.0f;
        this.saturationRatio = 0.0f;
        this.lightnessRatio = sum / 2.0f;
        if (delta != 0.0f) {
            // The denominator is sum for lightness up to 0.5 and 2 - sum above it, which keeps
            // saturation within 0..1.
            float denom = !(this.lightnessRatio <= 0.5f) ? 2.0f - sum : sum;
            this.saturationRatio = delta / denom;
            if (rf == max) {
                this.hueDegrees = 60.0f * (gf - bf) / delta;
            } else if (gf == max) {
                this.hueDegrees = 120.0f + 60.0f * (bf - rf) / delta;
            } else {
                this.hueDegrees = 240.0f + 60.0f * (rf - gf) / delta;
            }
            // Wraps the hue into [0, 360), so the scaled hue stays below 240.
            if (this.hueDegrees < 0.0f) {
                this.hueDegrees += 360.0f;
            }
            if (this.hueDegrees >= 360.0f) {
                this.hueDegrees -= 360.0f;
            }
        }
        this.hue = (int) (this.hueDegrees / 360.0f * 240.0f);
        this.saturation = (int) (this.saturationRatio * 240.0f);
        this.lightness = (int) (this.lightnessRatio * 240.0f);
    }

    /**
     * Differences up to 9 count as close. (100,109,118) is near-gray because each neighbouring
     * pair differs by 9, although red and blue differ by 18.
     */
    private static boolean isClose(int a, int b) {
        return Math.abs(a - b) < 10;
    }

    private static float max(float a, float b) {
        return !(a > b) ? b : a;
    }

    private static float min(float a, float b) {
        return !(a < b) ? b : a;
    }

    /**
     * Returns the i with hueBoundaries[i] <= h < hueBoundaries[i+1]. Hue 160 gives bucket 3
     * (110..170), and any h outside 0..239 falls back to 0.
     */
    private int bucketOf(int h) {
        for (int i = 0; i < this.bucketCount - 1; ++i) {
            if (h >= this.hueBoundaries[i] && h < this.hueBoundaries[i + 1]) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns 0 when no candidate is found, for example a gray target with no gray entries, or an
     * empty hue bucket.
     */
    public final int findNearestIndex() {
        int best;
        // Indexes start at 8 and run until readBytes returns null. The first three bytes of each
        // entry are read as unsigned red, green and blue.
        byte[] data = this.palette.readBytes(8);
        for (short index = 8; data != null; data = this.palette.readBytes(++index)) {
            int r = data[0] & 0xFF;
            int g = data[1] & 0xFF;
            int b = data[2] & 0xFF;
            PaletteSlot slot = new PaletteSlot(r, g, b, index);
            if (ColorMatcher.isClose(r, g) && ColorMatcher.isClose(g, b)) {
                this.neutralSlots.add(slot);
            } else {
                this.rgbToHsl(r, g, b);
                int bucket = this.bucketOf(this.hue);
                this.hueBuckets.get(bucket).add(slot);
            }
            this.allSlots.add(slot);
        }
        // For a gray target only the red channels are compared, because gray slots have near-equal
        // channels.
        if (ColorMatcher.isClose(this.targetRed, this.targetGreen) && ColorMatcher.isClose(this.targetGreen, this.targetBlue)) {
            best = 0;
            int bestDiff = 256;
            for (int i = 0; i < this.neutralSlots.size(); ++i) {
                int diff = Math.abs(this.neutralSlots.get(i).red - this.targetRed);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = this.neutralSlots.get(i).index;
                }
            }
            return best;
        }

        // Rereads the palette and returns the first index within 9 on every channel, so earlier
        // indexes win.
        for (int i = 8; (data = this.palette.readBytes(i)) != null; ++i) {
            int r = data[0] & 0xFF;
            int g = data[1] & 0xFF;
            int b = data[2] & 0xFF;
            if (ColorMatcher.isClose(this.targetRed, r) && ColorMatcher.isClose(this.targetGreen, g) && ColorMatcher.isClose(this.targetBlue, b)) {
                return i;
            }
        }

        this.rgbToHsl(this.targetRed, this.targetGreen, this.targetBlue);
        // Hues of 226 and above are folded to 0, placing them in bucket 0 beside the hues just
        // above 0.
        if (this.hue >= 0xE2) {
            this.hue = 0;
        }

        float weightHue;
        float weightSat;
        float weightLight;
        Vector<PaletteSlot> candidates;
        // For washed-out, very light or very dark targets, every slot is searched and lightness
        // dominates the error. Otherwise only the target's own hue bucket is searched.
        if (this.saturation <= 15 || this.lightness >= 230 || this.lightness <= 15) {
            weightHue = 0.02f;
            weightSat = 0.08f;
            weightLight = 0.9f;
            candidates = this.allSlots;
        } else {
            weightHue = 0.34f;
            weightSat = 0.16f;
            weightLight = 0.5f;
            candidates = this.hueBuckets.get(this.bucketOf(this.hue));
        }

        best = 0;
        double minError = 2.147483647E9;
        // Copies the target HSL now, because rgbToHsl on each candidate overwrites the fields.
        int targetHue = this.hue;
        int targetSat = this.saturation;
        int targetLight = this.lightness;
        for (int i = 0; i < candidates.size(); ++i) {
            PaletteSlot candidate = candidates.get(i);
            this.rgbToHsl(candidate.red, candidate.green, candidate.blue);
            double error = weightHue * Math.abs(targetHue - this.hue) + weightSat * Math.abs(targetSat - this.saturation) + weightLight * Math.abs(targetLight - this.lightness);
            // Strict less-than keeps the earliest candidate when errors are equal.
            if (error < minError) {
                minError = error;
                best = candidates.get(i).index;
            }
        }
        return best;
    }

    /**
     * Holds one palette entry's channels together with its palette index.
     */
    final class PaletteSlot {
        int red;
        int green;
        int blue;
        int index;

        PaletteSlot(int r, int g, int b, int idx) {
            this.red = r;
            this.green = g;
            this.blue = b;
            this.index = idx;
        }
    }
}
