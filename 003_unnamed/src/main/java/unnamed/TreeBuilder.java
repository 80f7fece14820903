package unnamed;

import java.util.Stack;

/**
 * A class that implements the ElementListener interface and builds a simple
 * tree representation of a forward readonly XML stream. The tree is handed
 * to the sink once the root element ends. One builder instance is pooled
 * and reused while it is not in use.
 */
public final class TreeBuilder implements ElementListener {

	/**
	 * A single shared builder is handed out while it is free. It is marked busy in create() and
	 * freed in onEnd() once the root element ends.
	 */
	private static TreeBuilder instance = new TreeBuilder();
	private boolean inUse;
	private Stack<XmlNode> nodeStack;
	private IndexedVisitor sink;

	/**
	 * Constructor for this class.
	 * @param sink The sink we should write to.
	 */
	private TreeBuilder(IndexedVisitor sink) {
		this.nodeStack = new Stack<XmlNode>();
		this.sink = sink;
	}

	private TreeBuilder() {
		this.nodeStack = new Stack<XmlNode>();
	}

	/**
	 * Create a new or pooled instance of the tree builder.
	 * @param sink The sink to write to.
	 * @return A new or pooled builder.
	 */
	public static TreeBuilder create(IndexedVisitor sink) {
		TreeBuilder result;
		// While the shared builder is busy, a new builder is made. That builder is never stored in
		// instance, so it is never pooled.
		if (!instance.inUse) {
			instance.sink = sink;
			instance.inUse = true;
			result = instance;
		} else {
			result = new TreeBuilder(sink);
		}
		return result;
	}

	/**
	 * @see ElementListener#onElement(int, XmlNode)
	 */
	@Override
	public final void onElement(int name, XmlNode el) {
		// The first element pushed is the root. Each later element is added as a child of the
		// enclosing element before it is pushed itself.
		if (!this.nodeStack.empty()) {
			this.nodeStack.peek().addChild(name, el);
		}
		this.nodeStack.push(el);
	}

	/**
	 * @see ElementListener#onText(String)
	 */
	@Override
	public final void onText(String text) {
		XmlNode top = this.nodeStack.peek();
		if (top != null) {
			if (top instanceof ElementPool.Element2) {
				((ElementPool.Element2)top).setText(text);
			}
		}
	}

	/**
	 * @see ElementListener#onEnd(int)
	 */
	@Override
	public final void onEnd(int name) {
		XmlNode n = this.nodeStack.pop();
		// The stack empties only when the root element ends. The sink therefore sees the whole
		// tree exactly once, and it must be done with it inside visit(), because the tree is
		// recycled right after.
		if (this.nodeStack.empty()) {
			// Write the node to the sink
			this.sink.visit(name, n);

			// Recycle the node
			n.recycle();

			// Reset the class member variables to allow the builder to be
			// re-pooled and reused.
			this.inUse = false;
			this.sink = null;
		}
	}

	/**
	 * @see ElementListener#onChild(int)
	 */
	@Override
	public final ElementListener onChild(int name) {
		// Returning itself keeps every nested element flowing into the same tree.
		return this;
	}

}
