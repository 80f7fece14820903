/*
 * Ties a style name to an ordered list of ColorChoice entries; getChoices returns the live list,
 * and LayoutSpec keeps these groups as its items.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class StyleColorGroup {
    public String styleName;
    List<ColorChoice> colorChoices = new ArrayList<>();

    public final void addChoice(ColorChoice colorChoice){
        this.colorChoices.add(colorChoice);
    }

    public final List<ColorChoice> getChoices(){
        return this.colorChoices;
    }
}
