/*
 * Fixed 128-slot store of measured character widths with use counts, which FontMeasurer keeps
 * sorted by count.
 */
package unnamed;

public final class WidthCache {
    Entry[] entries = new Entry[128];
    /**
     * Number of filled slots, from 0 to 128.
     */
    int size = 0;

    public static final class Entry {
        public char character;
        public int count = 0;
        public float width;

        public Entry(char character, float width) {
            this.character = character;
            this.width = width;
        }
    }
}
