/*
 * Applies a style to an ImageShape while a linked file is parsed. The chain is fixed: id 14 leads
 * to LinkRootHandler, 16469 to LinkContainerHandler and 19 to LinkTargetHandler, each returning
 * null for any other id. The target handler reads attribute 17, resolves it through the strings
 * table and passes the result to applyStyle.
 */
package unnamed;

import java.util.HashMap;

public final class LinkHandler extends NoOpElementHandler {
	HashMap<String, String> strings = null;
	private ImageShape imageShape = null;
	LinkRootHandler rootHandler = null;
	LinkContainerHandler containerHandler = null;
	LinkTargetHandler targetHandler = null;

	final class LinkRootHandler extends NoOpElementHandler {
		public final ElementListener onChild(int id) {
			Object handler = null;

			switch (id) {
			case 16469:
				handler = containerHandler;
				break;
			}

			return (ElementListener) handler;
		}
	}

	final class LinkContainerHandler extends NoOpElementHandler {
		public final ElementListener onChild(int id) {
			Object handler = null;

			switch (id) {
			case 19:
				handler = targetHandler;
				break;
			}

			return (ElementListener) handler;
		}
	}

	final class LinkTargetHandler extends NoOpElementHandler {
		public final void onElement(int id, XmlNode node) {
			XmlNode targetLink = node.getChild(17);
			if (targetLink != null) {
				// The attribute is a key into strings; a key with no entry passes null to
				// applyStyle.
				imageShape.applyStyle(strings.get(targetLink.toString()));
			}
		}
	}

	public LinkHandler(ImageShape imageShape, HashMap<String, String> strings) {
		this.strings = strings;
		this.imageShape = imageShape;
		rootHandler = new LinkRootHandler();
		containerHandler = new LinkContainerHandler();
		targetHandler = new LinkTargetHandler();
	}

	public final ElementListener onChild(int id) {
		Object handler = null;
		switch (id) {
		case 14:
			handler = rootHandler;
			break;
		}
		return (ElementListener) handler;
	}

}
