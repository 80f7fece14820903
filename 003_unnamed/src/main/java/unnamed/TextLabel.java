/*
 * Holds the text and presentation of a label: label, value, alignment, description and alt text
 * behind accessors, caption, tooltip, hint and note as public fields, and an ordered list of
 * colour choices. Every string starts null and no setter validates, so each getter returns exactly
 * what was last set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class TextLabel {
    private String label;
    private String value;
    private LabelAlign align;
    public String caption;
    public String tooltip;
    private String altText;
    private String description;
    public String hint;
    public String note;
    /**
     * Package-visible and returned live by getChoices, so additions through addChoice, getChoices
     * or direct field access all land in the same list.
     */
    List<ColorChoice> colorChoices = new ArrayList<ColorChoice>();

    public final void addChoice(ColorChoice colorChoice) {
        this.colorChoices.add(colorChoice);
    }

    public final void setAlign(LabelAlign align) {
        this.align = align;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getAltText() {
        return this.altText;
    }

    public final String getValue() {
        return this.value;
    }

    public final LabelAlign getAlign() {
        return this.align;
    }

    public final List<ColorChoice> getChoices() {
        return this.colorChoices;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setDescription(String value) {
        this.description = value;
    }

    public final void setAltText(String text) {
        this.altText = text;
    }

    public final void setValue(String text) {
        this.value = text;
    }

    /**
     * Nine alignment positions; PageProps.LabelBox reuses this enum for its labelAlign field.
     */
    public static enum LabelAlign {
        b,
        bl,
        br,
        ctr,
        l,
        r,
        t,
        tl,
        tr;
    }
}
