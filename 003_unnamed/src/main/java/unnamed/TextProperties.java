/*
 * Text settings copied from a text record: the text with its format runs sorted, a mapped
 * horizontal alignment, and a rotation shifted by one.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class TextProperties extends TextStyle implements TextSource2 {

    private Event2 text;
    private short hAlign;
    private short rotation;

    public TextProperties() {
        this.text = null;
        // The defaults are no text, alignment 1 and rotation 0; they stay in place when
        // copyTextProps receives a null record.
        this.hAlign = (short) 1;
        this.rotation = (short) 0;
    }

    @Override
    public final void setText(Event2 textField) {
        // A null value keeps the current text; otherwise the list returned by getFormatRuns is
        // sorted in its natural order.
        if (textField != null) {
            this.text = textField;
            Collections.sort(this.text.getFormatRuns());
        }
    }

    @Override
    public final void setHAlign(short align) {
        // Values 1 to 3 are kept, 4 is stored as 5, and anything else, such as 0 or 7, becomes 0.
        switch (align) {
            case 1:
            case 2:
            case 3:
                this.hAlign = align;
                return;
            case 4:
                this.hAlign = (short) 5;
                return;
            default:
                this.hAlign = (short) 0;
                return;
        }
    }

    @Override
    public final void setRotation(short rotation) {
        // The value is stored one lower than given: 3 becomes 2, and 0 becomes -1.
        this.rotation = (short) (rotation - 1);
    }

    @Override
    public final String getText() {
        return this.text == null ? null : this.text.getString();
    }

    @Override
    public final List<Event2.FormatRun> getFormatRuns() {
        // Requires that setText has first stored a non-null text.
        return this.text.getFormatRuns();
    }

    @Override
    public final short getHAlign() {
        return this.hAlign;
    }

    @Override
    public final short getRotation() {
        return this.rotation;
    }

}
