package unnamed;

import java.util.Stack;

/**
 * A non-validating SAX style XML event parser/dispatcher.
 */
public final class EventDispatcher4
	implements XmlEventHandler
{

	private int attrName;
	private Stack<ElementListener> handlerStack;
	private String prefix;
	private NamespaceResolver2 namespaces;
	private ValuePool valuePool;
	private ElementPool elementPool;
	/**
	 * Holds the id of the element whose start tag may still get attributes, or -1 when there is
	 * none. The element reaches the handler only when the next start, end or text event shows that
	 * the tag is complete.
	 */
	private int pendingState;
	private ElementPool.Element2 pendingElement;
	/**
	 * The root element is not offered to onChild(). It goes straight to the listener passed to the
	 * constructor.
	 */
	private boolean first;
	/**
	 * Counts the open elements inside an ignored element. While it is above zero, every event is
	 * dropped, and no handler is pushed or popped.
	 */
	private int skipDepth;
	/**
	 * What unprefixed element names are looked up under: "" (the SpreadsheetML table) unless the
	 * root element declares a default namespace (xmlns="...") whose table knows the root, as the
	 * drawing and chart parts that openpyxl writes do (&lt;wsDr xmlns="...spreadsheetDrawing"&gt;).
	 */
	private String defaultNamespace;
	/**
	 * The root element's name while its attributes are read, null after; an unknown root that no
	 * default namespace resolves skips the document.
	 */
	private String rootName;
	/**
	 * Whether the attribute being read is the root's default namespace declaration.
	 */
	private boolean defaultDeclaration;

	/**
	 * Constructor for the parser.
	 * @param root The root element handler.
	 * @param ns A namespace map to use.
	 */
	public EventDispatcher4(
		final ElementListener root,
		NamespaceResolver2 ns)
	{
		this.handlerStack = new Stack<ElementListener>();
		this.prefix = "";
		this.handlerStack.push(root);
		this.namespaces = ns;
		this.valuePool = new ValuePool();
		this.elementPool = new ElementPool();
		this.pendingState = -1;
		this.pendingElement = null;
		this.first = true;
		this.skipDepth = 0;
		this.defaultNamespace = "";
	}

	/**
	 * Called by the events after the root's start tag: its attributes are over.
	 */
	private void endRootTag() {
		if (this.rootName != null) {
			this.rootName = null;
			if (this.pendingState == -1) {
				this.skipDepth = 1;
			}
		}
	}

	/**
	 * Return the top handler on the stack.
	 * @return The top handler.
	 */
	private ElementListener currentHandler() {
		return this.handlerStack.peek();
	}

	/**
	 * Resolve a an attribute or element name into an identifier.
	 * @param n The name to resolve.
	 * @param isAttribute Whether the name is an attribute name; unprefixed
	 *                    attribute names use the prefix of the last element.
	 * @return The identifier.
	 */
	private int resolveName(String n, boolean isAttribute) {
		// Look for a colon.
		int colon = n.indexOf(":");

		// Note if the name has a prefix.
		if (!isAttribute) {
			// Use default namespace unless the name has a prefix.
			this.prefix = (colon == -1) ? this.defaultNamespace : n.substring(0, colon);
		}

		int result;
		if (colon == -1) {
			// An unprefixed attribute takes the prefix of the last element name resolved. For
			// example, in <a:x id="1"> the name "id" is looked up under "a".
			if (isAttribute) {
				result = this.namespaces.lookupId(this.prefix, n);
			} else {
				result = this.namespaces.lookupId(this.defaultNamespace, n);
			}
		} else {
			result = this.namespaces.lookupId(n.substring(0, colon),
				n.substring(colon + 1));
		}
		return result;
	}

	/**
	 * @see XmlEventHandler#endElement(String)
	 */
	@Override
	public final void endElement(String is) {
		this.endRootTag();
		if (this.skipDepth > 0) {
			--this.skipDepth;
			return;
		}

		// Hand the pending element to the current handler.
		if (this.pendingState != -1) {
			this.currentHandler().onElement(this.pendingState, this.pendingElement);
			this.pendingState = -1;
			// This checks the handler after delivery. A tree builder keeps the element, so only
			// for other handlers is the element returned to the pool right away.
			if (!(this.currentHandler() instanceof TreeBuilder)) {
				this.pendingElement.recycle();
			}
		}
		
		int pid = this.resolveName(is, false);

		// Notify the handler that an element has just ended.
		this.currentHandler().onEnd(pid);

		// Pop the handler of this element.
		this.handlerStack.pop();
	}

	/**
	 * @see XmlEventHandler#startElement(String)
	 */
	@Override
	public final void startElement(String is) {
		this.endRootTag();
		if (this.skipDepth > 0) {
			++this.skipDepth;
			return;
		}

		// Hand the pending element to the current handler.
		if (this.pendingState != -1) {
			this.currentHandler().onElement(this.pendingState, this.pendingElement);
			this.pendingState = -1;
			if (!(this.currentHandler() instanceof TreeBuilder)) {
				this.pendingElement.recycle();
			}
		}

		// Create the new pending element.
		int pid = this.resolveName(is, false);
		if (this.first) {
			// the root's name is resolved again if its attributes declare a default namespace
			this.rootName = is;
		}
		// An unknown element name skips the element and everything inside it.
		else if (pid == -1) {
			this.skipDepth = 1;
			return;
		}

		if (!this.first) {
			ElementListener listener = this.currentHandler().onChild(pid);
			// A null listener means this element and its content are skipped.
			if (listener == null) {
				this.skipDepth = 1;
				return;
			} else {
				this.handlerStack.push(listener);
			}
		} else {
			this.first = false;
		}
		this.pendingState = pid;
		this.pendingElement = this.elementPool.obtain();
	}

	/**
	 * @see XmlEventHandler#attributeName(String)
	 */
	@Override
	public final void attributeName(String is) {
		if (this.skipDepth != 0) {
			return;
		}
		this.defaultDeclaration = this.rootName != null && is.equals("xmlns");
		this.attrName = this.resolveName(is, true);
	}

	/**
	 * @see XmlEventHandler#attributeValue(String)
	 */
	@Override
	public final void attributeValue(String is) {
		if (this.skipDepth != 0) {
			return;
		}

		if (this.defaultDeclaration && this.namespaces.lookupId(is, this.rootName) != -1) {
			this.defaultNamespace = is;
			this.pendingState = this.resolveName(this.rootName, false);
		}
		// Create the new attribute.
		if (this.attrName != -1) {
			ValuePool.PooledValue value = this.valuePool.obtain(is);
			this.pendingElement.addChild(this.attrName, value);
		}
	}

	/**
	 * @see XmlEventHandler#text(String)
	 */
	@Override
	public final void text(String is) {
		this.endRootTag();
		if (this.skipDepth != 0) {
			return;
		}

		// Hand the pending element to the current handler.
		if (this.pendingState != -1) {
			this.currentHandler().onElement(this.pendingState, this.pendingElement);
			this.pendingState = -1;
			if (!(this.currentHandler() instanceof TreeBuilder)) {
				this.pendingElement.recycle();
			}
		}
		this.currentHandler().onText(is);
	}

}
