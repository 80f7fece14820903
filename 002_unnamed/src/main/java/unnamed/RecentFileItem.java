/*
 * Serializable entry that pairs a document cursor with a name and a display label. The cursor and
 * label are transient, so only the name survives serialization. toString returns the name, which
 * the list filter matches against.
 */
package unnamed;

import java.io.Serializable;

public final class RecentFileItem implements Serializable {
    private static final long serialVersionUID = 61508026150718854L;

    transient DocumentCursor document;
    String name;
    transient String label;

    public RecentFileItem() {
    }

    public RecentFileItem(DocumentCursor document, String name) {
        this(document, name, name);
    }

    public RecentFileItem(DocumentCursor cursor, String name, String label) {
        this.document = cursor;
        this.name = name;
        this.label = label;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
