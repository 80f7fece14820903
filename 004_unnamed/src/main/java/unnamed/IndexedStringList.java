/*
 * IndexedBase message bundling an index, a list of strings and a title. The list reference is
 * stored and returned exactly as given, so the caller and every reader share the same list.
 */
package unnamed;

import java.util.List;

public final class IndexedStringList extends IndexedBase {
	private int index;
	private List<String> items;
	private String title;
	
	public IndexedStringList(int index, List<String> items, String title) {
		this.index = index;
		this.items = items;
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final int getIndex() {
		return index;
	}

	public final List<String> getItems() {
		return items;
	}
}
