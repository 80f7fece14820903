/*
 * Collects the 0x1012 attribute of every 0x1451 child into a list, in document order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class NameListHandler extends NoOpElementHandler {
	private List<String> names = new ArrayList<>(); 
	private NameHandler nameHandler = new NameHandler();

	/**
	 * Returns the live list, not a copy; CellsetHandler copies it and then clears it.
	 */
	final List<String> getNames() {
		return names;
	}

	public final ElementListener onChild(int id) {
		switch (id) {
		case 0x1451:
			return nameHandler;
		}
		return null;
	}

	private final class NameHandler extends NoOpElementHandler {
		public final void onElement(int id, XmlNode node) {
			String name = node.getChild(0x1012).toString();
			names.add(name);
		}
	}
}
