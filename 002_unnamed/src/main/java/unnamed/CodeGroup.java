/*
 * Holds an ordered list of CodeEntry items plus a ClassInfo, with a linear lookup by slot index.
 */
package unnamed;

import java.util.ArrayList;

public final class CodeGroup {
    public CodeGroup() {
	entries = new ArrayList<CodeEntry>();
    }

    public ArrayList<CodeEntry> entries = null;
    public ClassInfo info = null;

    public final void addEntry(CodeEntry entry) {
	entries.add(entry);
    }

    /**
     * Returns the first entry whose info.index equals id, or null. Null entries are skipped, but
     * an entry whose info is null throws. The byte index is widened for the comparison, so ids
     * outside -128..127 never match.
     */
    public final CodeEntry findEntry(int id) {
	CodeEntry out = null;
	int finger = 0;
	int size = entries.size();
	CodeEntry current = null;
	while (finger < size) {
	    current = entries.get(finger);
	    if (current != null && current.info.index == id) {
		out = current;
		break;
	    }
	    finger += 1;
	}
	return out;
    }
}
