/*
 * Top-level listener that ignores its own events and hands child ids 12328 and 12329 to one
 * ObjectRouter built from the charts, sheet, resources and string table passed in.
 */
package unnamed;

import java.util.HashMap;

public final class DocumentHandler2 implements ElementListener {
	private ObjectRouter router;

	public void onElement(int id, XmlNode node) {
	}

	public void onText(String text) {
	}

	public void onEnd(int id) {
	}

	public ElementListener onChild(int id) {
		Object handler = null;
		switch (id) {
		case 12328:
		case 12329:
			handler = router;
			break;
		}
		return (ElementListener) handler;
	}

	public DocumentHandler2(HashMap<String, Chart> charts, Sheet sheet,
			PresentationResources resources, HashMap<String, String> strings) {
		router = new ObjectRouter(charts, sheet, resources, strings);
	}

}
