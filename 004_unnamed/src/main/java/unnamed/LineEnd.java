/*
 * Describes one end of a line by type, width and length, each stored as a constant whose high bits
 * mark its group: 0x10 for types, 0x20 for sizes, 0x30 for lengths. The three code getters turn a
 * marked constant into a small index and pass any unmarked number through as is, so callers may
 * store either form.
 */
package unnamed;

public final class LineEnd {
    public static int TYPE_NONE = 17;

    public static int TYPE_OPEN = 18;

    public static int TYPE_STEALTH = 19;

    public static int TYPE_DIAMOND = 20;

    public static int TYPE_OVAL = 21;

    public static int TYPE_ARROW = 22;

    public static int SIZE_SMALL = 33;

    public static int SIZE_MEDIUM = 34;

    public static int SIZE_NONE = 35;

    public static int SIZE_EXTRA_LARGE = 36;

    public static int LENGTH_SMALL = 49;

    public static int LENGTH_MEDIUM = 50;

    public static int LENGTH_NONE = 51;

    public static int LENGTH_LARGE = 52;

    /**
     * The defaults map to codes 0, 1 and 1 for type, width and length.
     */
    public int type = LineEnd.TYPE_NONE;

    public int width = LineEnd.SIZE_MEDIUM;

    public int length = LineEnd.LENGTH_MEDIUM;

    private Boolean enabled = false;

    public LineEnd() {
    }

    public LineEnd(int type, int length, int width) {
        this.type = type;

        this.length = length;
        this.width = width;
    }

    /**
     * Example: TYPE_ARROW is 22, or 0x16, which has bit 0x10, so the result is 5; a raw 3 lacks
     * the bit and comes back as 3.
     */
    public int getTypeCode() {
        // values without the type marker bit are passed through unchanged
        if (16 != (type & 0x10)) {
            return type;
        }

        if (TYPE_NONE == type) {
            return 0;
        } else if (TYPE_OPEN == type) {
            return 1;
        } else if (TYPE_STEALTH == type) {
            return 2;
        } else if (TYPE_DIAMOND == type) {
            return 3;
        } else if (TYPE_OVAL == type) {
            return 4;
        } else if (TYPE_ARROW == type) {
            return 5;
        }

        // A marked value outside the list, such as 16 or 23, falls back to 1.
        return 1;
    }

    public int getWidthCode() {
        // values without the size marker bit are passed through unchanged
        if (32 != (width & 0x20)) {
            return width;
        }

        if (SIZE_NONE == width) {
            return 0;
        } else if (SIZE_MEDIUM == width) {
            return 1;
        } else if (SIZE_SMALL == width) {
            return 2;
        } else if (SIZE_EXTRA_LARGE == width) {
            return 3;
        }

        return 1;
    }

    /**
     * Both bits of 0x30 must be set: LENGTH_LARGE 52, or 0x34, gives 3, while 34 masks to 0x20 and
     * is returned as 34.
     */
    public int getLengthCode() {
        // values without the length marker bits are passed through unchanged
        if (48 != (length & 0x30)) {
            return length;
        }

        if (LENGTH_NONE == length) {
            return 0;
        } else if (LENGTH_MEDIUM == length) {
            return 1;
        } else if (LENGTH_SMALL == length) {
            return 2;
        } else if (LENGTH_LARGE == length) {
            return 3;
        }

        return 1;
    }

    public void setType(int value) {
        this.type = value;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public void setLength(int value) {
        this.length = value;
    }
}
