/*
 * Holds a selection snapshot that saveState fills and restoreState reapplies.
 */
package unnamed;

import java.util.Vector;

public final class SelectionState3 {
    int docType;
    /**
     * Stays null when no shapes were saved.
     */
    Vector<ClipShape> formFields;
    Span range;
    SelectionMode selectionMode;
}
