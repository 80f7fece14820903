/*
 * Mutable description of one border line: width, spacing, color, offset and selected and hidden
 * flags, each with a getter and setter. clone builds a fresh BorderLine and copies all six fields,
 * so the copy can be edited without touching the source. equals compares the two float fields only
 * at eighth-unit resolution, while the int and boolean fields must match exactly.
 */
package unnamed;

public final class BorderLine {
    float width = 0.0F;
    int spacing;
    int color;
    float offset;
    boolean selected;
    boolean hidden;

    public BorderLine() {
        this.spacing = 0;
        this.color = 0;
        this.offset = 0.0F;
        this.selected = false;
        this.hidden = false;
    }

    /**
     * Runs the no-argument constructor first so color, offset and both flags get their defaults,
     * then sets width and spacing.
     */
    public BorderLine(float width, int spacing) {
        this();
        this.width = width;
        this.spacing = spacing;
    }

    public final float getWidth() {
        return this.width;
    }

    public final int getSpacing() {
        return this.spacing;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final float getOffset() {
        return this.offset;
    }

    public final void setWidth(float width) {
        this.width = width;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void setOffset(float offset) {
        this.offset = offset;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Builds the copy through the constructor instead of Object.clone, which would throw
        // CloneNotSupportedException because the class does not implement Cloneable.
        BorderLine o = new BorderLine();
        o.spacing = this.spacing;
        o.width = this.width;
        o.color = this.color;
        o.offset = this.offset;
        o.selected = this.selected;
        o.hidden = this.hidden;
        return o;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj instanceof BorderLine) {
            BorderLine oth = (BorderLine)obj;
            // Width and offset are multiplied by 8 and truncated to int before comparing, so 1.0
            // and 1.1 both give 8 and count as equal, while 1.0 and 1.125 give 8 and 9 and differ.
            if ((int)(this.width * 8.0F) == (int)(oth.width * 8.0F) && this.spacing == oth.spacing && this.color == oth.color && (int)(this.offset * 8.0F) == (int)(oth.offset * 8.0F) && this.selected == oth.selected && this.hidden == oth.hidden) {
                result = true;
            }
        }

        return result;
    }

    public final int getColor() {
        return this.color;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public final void setColor(int color) {
        this.color = color;
    }
}
