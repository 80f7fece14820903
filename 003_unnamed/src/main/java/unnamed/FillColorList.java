/*
 * Package-private holder for an initially empty ColorChoice list; ColorPair keeps one as its fill
 * colours.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class FillColorList {
    List<ColorChoice> colorChoices = new ArrayList<ColorChoice>();

    public FillColorList() {
    }
}
