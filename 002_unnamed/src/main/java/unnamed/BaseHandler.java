/*
 * Base for element handlers that pass parsing events to a DocumentListener. The first start event
 * binds block and inline elements using the current level. Each start event opens the delegate's
 * stream and each end event closes it. On every path, an XmlException from the delegate becomes an
 * ExportException.
 */
package unnamed;

public abstract class BaseHandler extends DomNodeBase {

	protected int level = 0;
	protected DocumentListener delegate;
	protected InstanceCache config;
	protected boolean initialized;
	
	public BaseHandler(DocumentListener delegate, InstanceCache config) {
		this.delegate = delegate;
		this.config = config;
	}
	
	/**
	 * The level is stored through setLevel; it only affects binding if it is set before the first
	 * onStart, because binding happens once.
	 */
	public BaseHandler(DocumentListener delegate, InstanceCache config, int level) {
		this(delegate, config);
		setLevel(level);
	}

	@Override
	public void onStart(org.dom4j.ElementPath element) throws ExportException {
		// Elements are bound only on the first onStart; later calls reuse those bindings.
		if (!initialized) {
			ElementBinder.bindBlockElements(element, config, delegate, level);
			ElementBinder.bindInlineElements(element, config, delegate);
			initialized = true;
		}
		try {
			delegate.openStream();
		} catch (XmlException e) {
			// XmlException is rethrown as ExportException without its cause.
			throw new ExportException();
		}
	}

	public void characters(String text) throws ExportException {
		try {
			delegate.reportError(text);
		} catch (XmlException e) {
			throw new ExportException();
		}
	}

	@Override
	public void onEnd(org.dom4j.ElementPath element) throws ExportException {
		try {
			delegate.closeStream();
		} catch (XmlException e) {
			throw new ExportException();
		}
	}

	public final void setLevel(int level) {
		Boolean.valueOf(level >= 0);
		this.level = level;
	}
	
}
