/*
 * An undo entry holding nine values. writeTo pushes them into a ChartNode's font setters, snapshot
 * copies all nine into a new record, and equals compares all nine.
 */
package unnamed;

final class TextBoxRecord extends UndoAtom {
    protected short left;
    protected short top;
    protected int offset;
    protected short right;
    protected short bottom;
    protected byte style;
    protected byte width;
    protected byte height;
    protected String text = "";

    /**
     * The pairing follows the code, not the field names: left becomes the font height, top the
     * options, offset the color, right the bold weight, bottom the type offset, style the
     * underline, width the family and height the character set.
     */
    protected final void writeTo(ChartNode out) {
        out.setFontHeight(this.left);
        out.setOptions(this.top);
        out.setColor(this.offset);
        out.setBoldWeight(this.right);
        out.setTypeOffset(this.bottom);
        out.setUnderline(this.style);
        out.setFamily(this.width);
        out.setCharSet(this.height);
        out.setFontName(this.text);
    }

    @Override
    public final UndoAtom snapshot() {
        TextBoxRecord replica = new TextBoxRecord();
        replica.left = this.left;
        replica.top = this.top;
        replica.offset = this.offset;
        replica.right = this.right;
        replica.bottom = this.bottom;
        replica.style = this.style;
        replica.width = this.width;
        replica.height = this.height;
        // String is immutable, so sharing the reference keeps the copy independent of later
        // changes.
        replica.text = this.text;
        return replica;
    }

    @Override
    public final boolean equals(Object other) {
        boolean flag = true;
        if (this != other) {
            if (!(other instanceof TextBoxRecord)) {
                flag = false;
            } else {
                TextBoxRecord onr = (TextBoxRecord) other;
                // Two records are equal only when the text and all eight numeric fields match. The
                // same object is equal without any comparison.
                if (!onr.text.equals(this.text) || onr.left != this.left || onr.top != this.top || onr.offset != this.offset || onr.right != this.right || onr.bottom != this.bottom || onr.style != this.style || onr.width != this.width || onr.height != this.height) {
                    flag = false;
                }
            }
        }
        return flag;
    }
}
