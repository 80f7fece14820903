package unnamed;

import java.io.OutputStream;

/**
 * Part writers which wraps around a XmlStreamWriter. 
 */
public abstract class XmlPartWriter implements PartWriter {
	
	/** Context. */
	protected SharedStringTable context;

	/**
	 * Creates a XML part writer.
	 * @param context The document being written.
	 */
	protected XmlPartWriter(SharedStringTable context) {
		this.context = context;
	}

	/**
	 * Create an XML stream writer on the given output stream.
	 *
	 * @param out The output stream.
	 * @return The XML writer.
	 */
	protected final XmlVisitor createXmlWriter(OutputStream out) {
		// Each XML writer gets a handler bound to this part's context, so errors reported to it go
		// to the context's printError.
		return new XmlStreamWriter(out, new ErrorHandler());
	}

	/**
	 * Handle an XML writing exception.
	 */
	private final class ErrorHandler implements XmlStreamWriter.ErrorListener {

		@Override
		public final void onError(Throwable e) {
			context.printError(e);
		}
	}

	public String displayName;

}
