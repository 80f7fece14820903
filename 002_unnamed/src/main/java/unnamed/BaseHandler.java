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
	 * The level is set only after delegate and config are stored.
	 */
	public BaseHandler(DocumentListener delegate, InstanceCache config, int level) {
		this(delegate, config);
		setLevel(level);
	}

	@Override
	public void startElement(org.dom4j.l element) throws ExportException2 {
		// Elements are bound only on the first startElement; later calls reuse those bindings.
		if (!initialized) {
			ElementBinder.bindBlockElements(element, config, delegate, level);
			ElementBinder.bindInlineElements(element, config, delegate);
			initialized = true;
		}
		try {
			delegate.openStream();
		} catch (XmlException e) {
			// XmlException is rethrown as ExportException2 without its cause.
			throw new ExportException2();
		}
	}

	@Override
	public void characters(String text) throws ExportException2 {
		try {
			delegate.reportError(text);
		} catch (XmlException e) {
			throw new ExportException2();
		}
	}

	@Override
	public void endElement(org.dom4j.l element) throws ExportException2 {
		try {
			delegate.closeStream();
		} catch (XmlException e) {
			throw new ExportException2();
		}
	}

	public final void setLevel(int level) {
		Boolean.valueOf(level >= 0);
		this.level = level;
	}
	
}
