package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A named font family that holds its faces by weight index.
 */
public final class FontFamilyImpl implements FontFamily {

    String fontName;
    /**
     * Faces indexed by weight index. Positions never requested hold null.
     */
    ArrayList<Font> faces = new ArrayList<Font>(8);

    public FontFamilyImpl(String familyName) {
        this.fontName = familyName;
    }

    /**
     * Returns the face at the given index, creating it on first use.
     *
     * @param weightClassIdx the index of the face within the family.
     * @return the face, or null if the index is negative.
     */
    @Override
    public final Font getFont(int weightClassIdx) {
        // Returns the face at weightClassIdx, creating and caching it on first request. A negative
        // index returns null.
        Font font = null;
        if (weightClassIdx >= 0) {
            if (weightClassIdx < this.faces.size()) {
                font = this.faces.get(weightClassIdx);
            }
            if (font == null) {
                font = new TypefaceFont(this, weightClassIdx);
                if (font != null) {
                    if (font == null) {
                        throw (new IllegalArgumentException("Invalid typeface"));
                    }
                    // Pads with nulls so set() has a slot. With 2 faces and index 5, four nulls
                    // fill positions 2–5 before position 5 is set.
                    for (int i = this.faces.size(); i < weightClassIdx + 1; i++) {
                        this.faces.add(null);
                    }
                    this.faces.set(weightClassIdx, font);
                }
            }
            if (font == null) {
                font = this.faces.get(0);
            }
            if (font == null) {
                throw new RuntimeException("There must be a normal face");
            }
        }
        return font;
    }

    @Override
    public final String getName() {
        return this.fontName;
    }

    @Override
    public final Iterator<Font> iterator() {
        // The iterator also yields the null gaps.
        return this.faces.iterator();
    }
}
