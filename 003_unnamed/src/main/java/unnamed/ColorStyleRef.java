/*
 * Keeps an ordered list of ColorChoice objects; addChoice appends, and getChoices hands back that
 * same mutable list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ColorStyleRef {
    private List<ColorChoice> colorChoices = null;

    /**
     * Replaces the null initialiser, so the list is never null once construction finishes.
     */
    public ColorStyleRef() {
        this.colorChoices = new ArrayList<ColorChoice>();
    }

    public final void addChoice(ColorChoice colorChoice) {
        this.colorChoices.add(colorChoice);
    }

    public final List<ColorChoice> getChoices() {
        return this.colorChoices;
    }
}
