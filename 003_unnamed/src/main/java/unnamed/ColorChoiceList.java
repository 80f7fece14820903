/*
 * Collects ColorChoice objects in insertion order; getChoices returns the live backing list, so
 * changes made through it alter this object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ColorChoiceList {
    List<ColorChoice> colorChoices = new ArrayList<ColorChoice>();

    public final void addChoice(ColorChoice colorChoice) {
        this.colorChoices.add(colorChoice);
    }

    public final List<ColorChoice> getChoices() {
        return this.colorChoices;
    }
}
