/*
 * Holds a label and an ordered list of ColorChoice entries; getChoices returns the backing list
 * itself, not a copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ColorSpec {
    List<ColorChoice> colorChoices = new ArrayList<ColorChoice>();
    public String label;

    public final void addChoice(ColorChoice value) {
        this.colorChoices.add(value);
    }

    public final List<ColorChoice> getChoices() {
        return this.colorChoices;
    }
}
