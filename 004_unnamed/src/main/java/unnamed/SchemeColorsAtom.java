package unnamed;

/**
 * A colour scheme of a binary presentation (ColorSchemeAtom, 0x07F0): eight colours, each stored as
 * red, green, blue and an unused byte, in the order background, text and lines, shadows, title
 * text, fill, accent, accent and hyperlink, accent and followed hyperlink. Instance 1 is the scheme
 * in use, instance 6 an alternative one. The theme colours of a .pptx are taken from the same
 * slots (lt1 background, dk1 text, lt2 shadows, dk2 title, accent1 fill, accent2 accent, hlink and
 * folHlink the two hyperlink colours).
 */
public final class SchemeColorsAtom extends PptAtom {
    protected SchemeColorsAtom(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected SchemeColorsAtom(byte[] source, int start, int length) {
        super(source, start, length);
    }

    /**
     * The colour in the slot as 0xRRGGBB.
     */
    private int color(int slot) {
        int pos = slot * 4;
        if (pos + 3 > data.length) {
            return 0;
        }
        return ((data[pos] & 0xFF) << 16) | ((data[pos + 1] & 0xFF) << 8) | (data[pos + 2] & 0xFF);
    }

    public final int getBackgroundColor() {
        return color(0);
    }

    public final int getTextAndLinesColor() {
        return color(1);
    }

    public final int getShadowsColor() {
        return color(2);
    }

    public final int getTitleTextColor() {
        return color(3);
    }

    public final int getFillColor() {
        return color(4);
    }

    public final int getAccentColor() {
        return color(5);
    }

    public final int getAccentAndHyperlinkColor() {
        return color(6);
    }

    public final int getAccentAndFollowedHyperlinkColor() {
        return color(7);
    }

    public final int getLight1Color() {
        return getBackgroundColor();
    }

    public final int getDark1Color() {
        return getTextAndLinesColor();
    }

    public final int getLight2Color() {
        return getShadowsColor();
    }

    public final int getDark2Color() {
        return getTitleTextColor();
    }

    public final int getAccent1Color() {
        return getFillColor();
    }

    public final int getAccent2Color() {
        return getAccentColor();
    }

    public final int getHyperlinkColor() {
        return getAccentAndHyperlinkColor();
    }

    public final int getFollowedHyperlinkColor() {
        return getAccentAndFollowedHyperlinkColor();
    }
}
