/*
 * Package-private holder for an initially empty ColorChoice list; ColorPair keeps one as its line
 * colours.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class LineColorList {
    List<ColorChoice> colorChoices = new ArrayList<>();

    public LineColorList() {
    }
}
