package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A more versatile XML reader for DOM tree or SAX style parsing. Permits
 * suspend and resume via the tokenizer/dispatcher.
 */
public final class XmlReader {

	private InputStreamReader reader;
	private EventDispatcher4 dispatcher;
	private XmlTokenizer2 tokenizer;
	private int bufferSize;
	private char[] buffer;
	private boolean suspended;
	private boolean finished;
	private ProgressListener2 listener;

	/**
	 * Constructor for the class.
	 * @param is The input stream attached to the XML document.
	 * @param root The root XML node listener.
	 * @param namespaces Namespace map to use.
	 */
	public XmlReader(
		final InputStream is,
		ElementListener root,
		NamespaceResolver2 namespaces)
		throws IOException
	{
		// Bytes are decoded with the platform default charset.
		this.reader = new InputStreamReader(is);
		this.dispatcher = new EventDispatcher4(root, namespaces);
		this.tokenizer = new XmlTokenizer2(this.dispatcher);
		// available() is only used as a size hint. Zero, negative or large values become 10240
		// chars; for example 50000 becomes 10240.
		this.bufferSize = is.available();
		// A stream may report nothing available before it has been read.
		if (this.bufferSize <= 0 || this.bufferSize > (1024 * 10)) {
			this.bufferSize = (1024 * 10);
		}

		// Allocate the buffer for reading
		this.buffer = new char[this.bufferSize];

		// Set state to false.
		this.suspended = false;
		this.finished = false;
		this.listener = null;
	}

	/**
	 * Set the progress listener to the given object.
	 * @param pl The progress listener.
	 */
	public final void setProgressListener(ProgressListener2 pl) {
		this.listener = pl;
	}

	/**
	 * Resume a suspended parser. Do not call this method unless a call to
	 * run() has previously been made or the method suspend() has been called
	 * at some earlier point in time.
	 */
	public final void resume()
		throws IOException
	{
		this.run();
	}

	/**
	 * Run the reading task.
	 */
	public final void run()
		throws IOException
	{
		if (this.finished) {
			return;
		}
		while (true) {
			int n = this.reader.read(this.buffer, 0, this.bufferSize);

			// End of the stream.
			if (n <= 0) {
				// After the end of the stream, later run() or resume() calls return at once.
				this.finished = true;
				this.reader.close();
				this.buffer = null;
				break;
			} else {
				// The tokenizer keeps its state between feeds, so a tag split across two reads is
				// still parsed.
				this.tokenizer.feed(this.buffer, n);
				if (this.listener != null) {
					// Progress is counted in chars read, not bytes.
					this.listener.onProgress(n);
				}
			}

			// Was this task suspended?
			if (this.suspended) {
				this.suspended = false;
				break;
			}
		}
	}

	/**
	 * Suspend a running parser. This method is only effective *inside*
	 * event handler callbacks.
	 */
	public final void suspend() {
		this.suspended = true;
	}

}
