package unnamed;

/**
 * Base handler for inline elements.
 * <br>Binds the inline handlers once and forwards text.
 */
public abstract class ElementHandlerBase extends DomNodeBase {

	/**
	 * True after inline handlers are bound.
	 * <br>Guards the {@code onStart} initialization.
	 */
	private boolean initialized;

	/** Sink receiving inline events. */
	protected DocumentListener sink;

	/** Binding context. */
	protected InstanceCache context;

	/**
	 * Creates handler.
	 * <br>[in,out] sink.
	 * <br>[in] context.
	 */
	public ElementHandlerBase(DocumentListener sink, InstanceCache context) {
		this.sink = sink;
		this.context = context;
	}

	/**
	 * Handles inline element entry.
	 */
	@Override
	public void onStart(org.dom4j.ElementPath node) throws ExportException {
		// Binding runs only on the first call. initialized is set after binding, so a bind that
		// throws is retried on the next element.
		if (initialized) return;

		// if inline handlers is not initialized, initialize it
		ElementBinder.bindInlineElements(node, context, sink);
		initialized = true;
	}

	/**
	 * Forwards inline text.
	 * <br>[in] text.
	 */
	public final void appendText(String text) throws ExportException {
		// Text goes to the sink's reportError. An XmlException reaches callers only as a new
		// ExportException, without the original attached.
		try {
			sink.reportError(text);
		} catch (XmlException ex) {
			throw new ExportException();
		}
	}

	/**
	 * Skips inline subelement.
	 * <br>[in] child.
	 */
	@Override
	public final void onEnd(org.dom4j.ElementPath child) throws ExportException {
		// do nothing
	}
}
