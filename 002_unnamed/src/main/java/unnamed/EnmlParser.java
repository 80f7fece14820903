package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.ElementHandler;
import org.dom4j.ElementPath;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a note's ENML content file and hands it to a DocumentListener through the ENML handlers:
 * the root en-note goes to EnNoteHandler, each element below it to the handler that the handler of
 * its parent registered under its tag name (ElementBinder binds them on a handler's first element,
 * and later elements reuse those bindings), and text to the handler of the element that holds it.
 * An element without a handler is passed over; its text and children go to its parent's handler.
 * White space runs read as one space, and none at the start of a block. The external DTD is not
 * read, so a named entity other than the XML ones arrives skipped: nbsp reads as a no-break space,
 * any other as a space.
 */
public final class EnmlParser {
	private final File file;
	private DocumentListener listener;

	public EnmlParser(File file) {
		this.file = file;
	}

	public final void setListener(DocumentListener listener) {
		this.listener = listener;
	}

	/**
	 * Parses the whole file. A sink that has had enough stops it (ExportException from a handler);
	 * a file that cannot be read or is not well formed ends it where the fault is.
	 */
	public final void parse() {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.setValidating(false);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			try {
				reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (SAXNotRecognizedException e) {
				// a parser without the feature reads no external DTD
			}
			Dispatcher dispatcher = new Dispatcher(new EnNoteHandler(this.listener));
			reader.setContentHandler(dispatcher);
			reader.setErrorHandler(dispatcher);
			reader.parse(new InputSource(this.file.toURI().toString()));
		} catch (ExportException e) {
			// the listener stopped the parse
		} catch (SAXException e) {
			// not well formed: what was read so far has been handed on
		} catch (ParserConfigurationException e) {
			// no parser: nothing is handed on
		} catch (IOException e) {
			// unreadable: what was read so far has been handed on
		}
	}

	/** One open element: the element, its handler (null when none) and the handler its children look up. */
	private static final class Frame {
		final Element element;
		final ElementHandler handler;
		final ElementHandler scope;

		Frame(Element element, ElementHandler handler, ElementHandler scope) {
			this.element = element;
			this.handler = handler;
			this.scope = scope;
		}
	}

	private static final class Dispatcher extends DefaultHandler implements ElementPath {
		private final ElementHandler rootHandler;
		private final ArrayList<Frame> frames = new ArrayList<Frame>();
		/** The handlers each handler registered for its children, by tag name. */
		private final Map<ElementHandler, Map<String, ElementHandler>> bindings = new IdentityHashMap<ElementHandler, Map<String, ElementHandler>>();
		private ElementHandler binding;
		private Element current;
		private final StringBuilder text = new StringBuilder();
		private boolean atBlockStart = true;

		Dispatcher(ElementHandler rootHandler) {
			this.rootHandler = rootHandler;
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			flushText();
			Element element = DocumentHelper.createElement(qName);
			for (int i = 0; i < attributes.getLength(); i++) {
				element.addAttribute(attributes.getQName(i), attributes.getValue(i));
			}
			ElementHandler handler;
			ElementHandler scope;
			if (this.frames.isEmpty()) {
				handler = EnNoteHandler.getNoteType().equals(qName) ? this.rootHandler : null;
				scope = handler;
			} else {
				scope = this.frames.get(this.frames.size() - 1).scope;
				Map<String, ElementHandler> children = scope != null ? this.bindings.get(scope) : null;
				handler = children != null ? children.get(qName) : null;
				if (handler != null) {
					scope = handler;
				}
			}
			this.frames.add(new Frame(element, handler, scope));
			if (handler != null) {
				if (handler instanceof BaseHandler) {
					this.atBlockStart = true;
				}
				this.current = element;
				this.binding = handler;
				handler.onStart(this);
				this.binding = null;
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			flushText();
			Frame frame = this.frames.get(this.frames.size() - 1);
			if (frame.handler != null) {
				if (frame.handler instanceof BaseHandler) {
					this.atBlockStart = true;
				}
				this.current = frame.element;
				frame.handler.onEnd(this);
			}
			this.frames.remove(this.frames.size() - 1);
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			this.text.append(ch, start, length);
		}

		@Override
		public void skippedEntity(String name) {
			this.text.append("nbsp".equals(name) ? '\u00a0' : ' ');
		}

		@Override
		public void fatalError(org.xml.sax.SAXParseException e) throws SAXException {
			flushText();
			throw e;
		}

		/** Hands the text read since the last tag to the handler that holds it. */
		private void flushText() {
			if (this.text.length() == 0) {
				return;
			}
			StringBuilder collapsed = new StringBuilder(this.text.length());
			boolean space = this.atBlockStart;
			for (int i = 0; i < this.text.length(); i++) {
				char c = this.text.charAt(i);
				if (c == ' ' || c == '\t' || c == '\n' || c == '\r') {
					if (!space) {
						collapsed.append(' ');
					}
					space = true;
				} else {
					collapsed.append(c);
					space = false;
				}
			}
			this.text.setLength(0);
			if (collapsed.length() == 0 || this.frames.isEmpty()) {
				return;
			}
			this.atBlockStart = false;
			ElementHandler holder = this.frames.get(this.frames.size() - 1).scope;
			if (holder instanceof BaseHandler) {
				((BaseHandler) holder).characters(collapsed.toString());
			} else if (holder instanceof ElementHandlerBase) {
				((ElementHandlerBase) holder).appendText(collapsed.toString());
			}
		}

		@Override
		public int size() {
			return this.frames.size();
		}

		@Override
		public Element getElement(int depth) {
			return depth >= 0 && depth < this.frames.size() ? this.frames.get(depth).element : null;
		}

		@Override
		public String getPath() {
			StringBuilder path = new StringBuilder();
			for (Frame frame : this.frames) {
				path.append('/').append(frame.element.getName());
			}
			return path.length() == 0 ? "/" : path.toString();
		}

		@Override
		public Element getCurrent() {
			return this.current;
		}

		/** Registers a handler for the children named path of the elements that the calling handler handles. */
		@Override
		public void addHandler(String path, ElementHandler handler) {
			Map<String, ElementHandler> children = this.bindings.get(this.binding);
			if (children == null) {
				children = new HashMap<String, ElementHandler>();
				this.bindings.put(this.binding, children);
			}
			children.put(path, handler);
		}

		@Override
		public void removeHandler(String path) {
			Map<String, ElementHandler> children = this.bindings.get(this.binding);
			if (children != null) {
				children.remove(path);
			}
		}
	}
}
