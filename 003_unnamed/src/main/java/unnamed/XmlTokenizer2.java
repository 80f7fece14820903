package unnamed;

import java.util.Vector;

/**
 * Tokenize callback mechanism for characters.
 */
public final class XmlTokenizer2 {

	/**
	 * Holds the buffer contents from before an '&'. The expanded char is appended to it when the
	 * ';' arrives.
	 */
	private String textBeforeEntity;
	private int state;

	/**
	 * State to return to after an entity reference.
	 */
	private int stateBeforeEntity;

	/**
	 * Scatch buffer for element names, attribute names and values
	 * and text.
	 */
	private StringBuilder buffer = new StringBuilder();

	/**
	 * Content of tags or DTDs (anything inside the brackets).
	 */
	private StringBuilder tag = new StringBuilder();

	/**
	 * State index enumeration.
	 */
	private static final class State {
		/**
		 * These values are indexes into the states vector, so they must match the order in which
		 * the constructor adds the handlers.
		 */
		public static final int TEXT = 1;
		public static final int TAG_OPEN = 2;
		public static final int PI_START = 3;
		public static final int DOCTYPE_END = 4;
		public static final int START_TAG_NAME = 5;
		public static final int START_TAG_ATTR = 6;
		public static final int EMPTY_TAG_END = 7;
		public static final int END_TAG_START = 8;
		public static final int END_TAG_NAME = 9;
		public static final int END_TAG_END = 10;
		public static final int ATTR_NAME = 11;
		public static final int ATTR_EQUALS = 12;
		public static final int ATTR_QUOTE = 13;
		public static final int ATTR_VALUE = 14;
		public static final int CHAR_DATA = 15;
		public static final int ENTITY_NAME = 16;
		public static final int COMMENT = 17;
	};

	/**
	 * Handles the characters read from the input stream while the state
	 * machine is in one given state.
	 */
	interface CharState {
		void accept(char ch);
	}

	/**
	 * Class to implement the null state
	 */
	final class NullState
		implements CharState
	{
		/**
		 * Nothing.
		 * @param ch The unused character.
		 */
		@Override
		public final void accept(char ch) {
			// Does nothing.
		}
	}

	/**
	 * Class to implement the text state
	 */
	final class TextState
		implements CharState
	{
		/**
		 * Accept a character while in text.
		 * @param ch The character to accept.
		 */
		@Override
		public final void accept(char ch) {
			// Tab, CR and LF are dropped here, but a space starts character data like any other
			// char.
			if (ch == '<') {
				XmlTokenizer2.this.state = State.TAG_OPEN;
			} else if (ch == '\t' || ch == '\r' || ch == '\n') {
				// Ignore.
			} else if (ch == '&') {
				// request substitution.
				// start with an empty text buffer
				XmlTokenizer2.this.buffer.delete(0, XmlTokenizer2.this.buffer.length());
				// Setting CHAR_DATA before saving it makes the text continue as character data
				// once the entity ends. The saved text is empty here.
				XmlTokenizer2.this.state = State.CHAR_DATA;
				XmlTokenizer2.this.stateBeforeEntity = XmlTokenizer2.this.state;
				XmlTokenizer2.this.textBeforeEntity = XmlTokenizer2.this.buffer.toString();
				XmlTokenizer2.this.buffer.delete(0, XmlTokenizer2.this.buffer.length());
				XmlTokenizer2.this.state = State.ENTITY_NAME;
			} else if (ch == '>' || ch == '<' || ch == '&') {
				// Only '>' can reach this branch, because '<' and '&' are handled above. A '>'
				// that starts text throws.
				throw new IllegalStateException("LXS_LT");
			} else {
				// start accumulating text buffer.
				if (XmlTokenizer2.this.buffer.length() > 0) {
					XmlTokenizer2.this.buffer.delete(0, XmlTokenizer2.this.buffer.length());
				}
				XmlTokenizer2.this.buffer.append(ch);
				XmlTokenizer2.this.state = State.CHAR_DATA;
			}
		}
	}

	/**
	 * Class to implement the TAG_OPEN state
	 */
	final class TagOpenState
		implements CharState
	{
		/**
		 * Accept a character while expecting new tag.
		 * @param ch The incoming character.
		 */
		@Override
		public final void accept(char ch) {
			if (ch == '?') {
				// Processing instruction.
				XmlTokenizer2.this.state = State.PI_START;

			} else if (isNameStartChar(ch)) {
				// start accumulating tag buffer.
				if (XmlTokenizer2.this.buffer.length() > 0) {
					XmlTokenizer2.this.buffer.delete(0, XmlTokenizer2.this.buffer.length());
				}
				XmlTokenizer2.this.buffer.append(ch);
				XmlTokenizer2.this.state = State.START_TAG_NAME;

			} else if (ch == '/') {
				XmlTokenizer2.this.state = State.END_TAG_START;

			} else if (ch == '!') {
				// Comment or declaration.
				if (XmlTokenizer2.this.tag.length() > 0) {
					XmlTokenizer2.this.tag.delete(0, XmlTokenizer2.this.tag.length());
				}
				XmlTokenizer2.this.tag.append(ch);
				XmlTokenizer2.this.state = State.COMMENT;
			} else if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
				throw new IllegalStateException("LXS_LTA");
			}
		}
	}

	/**
	 * Class to implement the PI_START state
	 */
	final class PiStartState
		implements CharState
	{
		/**
		 * Accept a character while expecting PI.
		 * @param ch The incoming character.
		 */
		@Override
		public final void accept(char ch) {
			// Everything up to the next '?' is discarded. The next char that is not whitespace
			// must be '>'.
			if (ch == '?') {
				XmlTokenizer2.this.state = State.DOCTYPE_END;
			}
		}
	}

	/**
	 * Class to implement the DOCTYPE_END state
	 */
	final class DoctypeEndState
		implements CharState
	{
		/**
		 * Accept a character while expecting the end of doctype.
		 * @param ch The incoming character.
		 */
		@Override
		public final void accept(char ch) {
			if (ch == '>') {
				XmlTokenizer2.this.state = State.TEXT;
			} else if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
				throw new IllegalStateException("LXS_HT_GT");
			}
		}
	}

	/**
	 * Class to implement the START_TAG_NAME state
	 */
	final class StartTagNameState
		implements CharState
	{
		/**
		 * Accept a character while inside the tag name.
		 * @param ch The incoming character.
		 */
		@Override
		public final void accept(char ch) {
			// A name char after the first may also be a digit, '-' or ':'. Any other char, such as
			// '.', throws.
			if (isNameStartChar(ch) || (ch >= '0' && ch <= '9') ||
				ch == '-' || ch == ':')
			{
				XmlTokenizer2.this.buffer.append(ch);
			} else if (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n') {
				// The name is kept so that a "/>" after the attributes can close this element.
				XmlTokenizer2.this.currentTagName = XmlTokenizer2.this.buffer.toString();
				XmlTokenizer2.this.handler.startElement(XmlTokenizer2.this.currentTagName);

				// Go into state where we wait for the attribute or
				// tag end.
				XmlTokenizer2.this.state = State.START_TAG_ATTR;
			} else if (ch == '/') {
				// Also we now know that there will be no 
				// contents so, emit a tag end immediately.
				XmlTokenizer2.this.handler.startElement(XmlTokenizer2.this.buffer.toString());
				// For "<a/>" the buffer still holds the name, so the start and end events are sent
				// together.
				XmlTokenizer2.this.handler.endElement(XmlTokenizer2.this.buffer.toString());
				XmlTokenizer2.this.state = State.EMPTY_TAG_END;
			} else if (ch == '>') {
				// Notify the handler that we are starting
				// a new element.
				XmlTokenizer2.this.handler.startElement(XmlTokenizer2.this.buffer.toString());
				XmlTokenizer2.this.state = State.TEXT;
			} else {
				throw new IllegalStateException("LXS_EB_IDT");
			}
		}
	}

	/**
	 * Class to implement the START_TAG_ATTR state
	 */
	final class StartTagAttrState
		implements CharState
	{
		/**
		 * Accept a char while looking for attributes.
		 * @param ch The incoming character.
		 */
		@Override
		public final void accept(char ch) {
			if (isNameStartChar(ch)) {
				// Append the first character.
				if (XmlTokenizer2.this.buffer.length() > 0) {
					XmlTokenizer2.this.buffer.delete(0, XmlTokenizer2.this.buffer.length());
				}
				XmlTokenizer2.this.buffer.append(ch);
				XmlTokenizer2.this.state = State.ATTR_NAME;
			} else if (ch == '/') {
				// Emit the end tag event and expect the 
				// element to terminate.
				XmlTokenizer2.this.handler.endElement(XmlTokenizer2.this.currentTagName);
				XmlTokenizer2.this.state = State.EMPTY_TAG_END;
			} else if (ch == '>') {
				XmlTokenizer2.this.state = State.TEXT;
			} else if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
				throw new IllegalStateException("LXS_EB_IDTE");
			}
		}
	}

	/**
	 * Class to implement the EMPTY_TAG_END state
	 */
	final class EmptyTagEndState
		implements CharState
	{
		/**
		 * Accept a char while looking for empty tag terminator.
		 * @param ch The incoming character.
		 */
		@Override
		public final void accept(char ch) {
			if (ch == '>') {
				XmlTokenizer2.this.state = State.TEXT;
			} else if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
				throw new IllegalStateException("LXS_EB_GT");
			}
		}
	}

	/**
	 * Class to implement the END_TAG_START state
	 */
	final class EndTagStartState
		implements CharState
	{
		/**
		 * Accept a character expecting the tag name.
		 * @param ch The incoming character.
		 */
		@Override
		public final void accept(char ch) {
			if (isNameStartChar(ch)) {
				if (XmlTokenizer2.this.buffer.length() > 0) {
					XmlTokenizer2.this.buffer.delete(0, XmlTokenizer2.this.buffer.length());
				}
				XmlTokenizer2.this.buffer.append(ch);
				XmlTokenizer2.this.state = State.END_TAG_NAME;
			} else if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
				throw new IllegalStateException("LXS_EE_IDT");
			}
		}
	}

	/**
	 * Class to implement the END_TAG_NAME state
	 */
	final class EndTagNameState
		implements CharState
	{
		/**
		 * Accept a char while reading an end tag name.
		 * @param ch The incoming char.
		 */
		@Override
		public final void accept(char ch) {
			if (isNameStartChar(ch) || (ch >= '0' && ch <= '9') ||
				ch == '-' || ch == ':')
			{
				XmlTokenizer2.this.buffer.append(ch);
			} else if (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n') {
				// Notify the handler of the end tag; the name is not
				// checked against the start tag.
				XmlTokenizer2.this.handler.endElement(XmlTokenizer2.this.buffer.toString());
				XmlTokenizer2.this.state = State.END_TAG_END;
			} else if (ch == '>') {
				XmlTokenizer2.this.handler.endElement(XmlTokenizer2.this.buffer.toString());
				XmlTokenizer2.this.state = State.TEXT;
			} else {
				throw new IllegalStateException("LXS_EE_IDTC");
			}
		}
	}

	/**
	 * Class to implement the END_TAG_END state
	 */
	final class EndTagEndState
		implements CharState
	{
		/**
		 * Accept a character while trying to find the end of an
		 * end tag.
		 * @param ch The incoming character.
		 */
		@Override
		public final void accept(char ch) {
			// After an end tag name, exactly one whitespace char is allowed. "</a >" is accepted,
			// while "</a  >" throws.
			if (ch == '>') {
				XmlTokenizer2.this.state = State.TEXT;
			} else {
				throw new IllegalStateException("LXS_EE_IDTE");
			}
		}
	}

	/**
	 * Class to implement the ATTR_NAME state
	 */
	final class AttrNameState
		implements CharState
	{
		/**
		 * Accept a character while in the attribute name.
		 * @param ch The incoming character.
		 */
		@Override
		public final void accept(char ch) {
			if (isNameStartChar(ch) || (ch >= '0' && ch <= '9') ||
				ch == '-' || ch == ':')
			{
				XmlTokenizer2.this.buffer.append(ch);
			} else if (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n') {
				// Notify handler of name, consume whitespace and
				// the expect an equals.
				XmlTokenizer2.this.handler.attributeName(XmlTokenizer2.this.buffer.toString());
				if (XmlTokenizer2.this.buffer.length() > 0) {
					XmlTokenizer2.this.buffer.delete(0, XmlTokenizer2.this.buffer.length());
				}
				XmlTokenizer2.this.state = State.ATTR_EQUALS;
			} else if (ch == '=') {
				// Notify handler of name, switch state.
				XmlTokenizer2.this.handler.attributeName(XmlTokenizer2.this.buffer.toString());
				if (XmlTokenizer2.this.buffer.length() > 0) {
					XmlTokenizer2.this.buffer.delete(0, XmlTokenizer2.this.buffer.length());
				}
				XmlTokenizer2.this.state = State.ATTR_QUOTE;
			} else {
				throw new IllegalStateException("LXS_AN_IDT");
			}
		}
	}

	/**
	 * Class to implement the ATTR_EQUALS state
	 */
	final class AttrEqualsState
		implements CharState
	{
		/**
		 * Accept a character when looking for = symbol in attribute.
		 * @param ch The incoming character.
		 */
		@Override
		public final void accept(char ch) {
			if (ch == '=') {
				XmlTokenizer2.this.state = State.ATTR_QUOTE;
			} else if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
				throw new IllegalStateException("LXS_AN_IDTE");
			}
		}
	}

	/**
	 * Class to implement the ATTR_QUOTE state
	 */
	final class AttrQuoteState
		implements CharState
	{
		/**
		 * Accept a character when looking quote in attribute.
		 * @param ch The incoming character.
		 */
		@Override
		public final void accept(char ch) {
			if (ch == '"' || ch == '\'') {
				// The opening quote is remembered, so the other kind of quote may appear inside
				// the value. For example 'a"b' keeps the '"'.
				XmlTokenizer2.this.quoteChar = ch;
				XmlTokenizer2.this.state = State.ATTR_VALUE;
			} else if (ch != ' ' && ch != '\t' && ch != '\r' &&
				ch != '\n')
			{
				throw new IllegalStateException("LXS_AV_BQ");
			}
		}
	}

	/**
	 * Class to implement the ATTR_VALUE state
	 */
	final class AttrValueState
		implements CharState
	{
		/**
		 * Accept a character while in attribute value.
		 * @param ch The incoming character.
		 */
		@Override
		public final void accept(char ch) {
			if (XmlTokenizer2.this.quoteChar == ch) {
				// Notify handler and return to looking for
				// attributes.
				XmlTokenizer2.this.handler.attributeValue(XmlTokenizer2.this.buffer.toString());
				XmlTokenizer2.this.state = State.START_TAG_ATTR;
			} else if (ch == '&') {
				// request substitution.
				XmlTokenizer2.this.stateBeforeEntity = XmlTokenizer2.this.state;
				XmlTokenizer2.this.textBeforeEntity = XmlTokenizer2.this.buffer.toString();
				XmlTokenizer2.this.buffer.delete(0, XmlTokenizer2.this.buffer.length());
				XmlTokenizer2.this.state = State.ENTITY_NAME;
			} else {
				// Just accumulate.
				XmlTokenizer2.this.buffer.append(ch);
			}
		}
	}

	/**
	 * Class to implement the CHAR_DATA state
	 */
	final class CharDataState
		implements CharState
	{
		/**
		 * Accept a character while in character data.
		 * @param ch The incoming character.
		 */
		@Override
		public final void accept(char ch) {
			if (ch == '<') {
				// Notify handler and return to looking for
				// tag.
				XmlTokenizer2.this.handler.text(XmlTokenizer2.this.buffer.toString());
				XmlTokenizer2.this.state = State.TAG_OPEN;
			} else if (ch == '&') {
				// request substitution.
				XmlTokenizer2.this.stateBeforeEntity = XmlTokenizer2.this.state;
				// The text so far is saved and restored once the entity is expanded. For example
				// "a&amp;b" is reported as "a&b".
				XmlTokenizer2.this.textBeforeEntity = XmlTokenizer2.this.buffer.toString();
				XmlTokenizer2.this.buffer.delete(0, XmlTokenizer2.this.buffer.length());
				XmlTokenizer2.this.state = State.ENTITY_NAME;
			} else if (ch == '>' || ch == '<' || ch == '&') {
				// Only '>' can reach this branch, because '<' and '&' are handled above.
				throw new IllegalStateException("LXS_VT");
			} else {
				// Just accumulate.
				XmlTokenizer2.this.buffer.append(ch);
			}
		}
	}

	/**
	 * Class to implement the ENTITY_NAME state
	 */
	final class EntityNameState
		implements CharState
	{
		/**
		 * Accept a character while in Entity.
		 * @param ch The incoming character.
		 */
		@Override
		public final void accept(char ch) {
			if (ch == ';') {
				// Expand the buffer contents.
				int c = ' ';
				String entname = XmlTokenizer2.this.buffer.toString();
				if (entname.equals("amp")) {
					c = '&';
				} else if (entname.equals("lt")) {
					c = '<';
				} else if (entname.equals("gt")) {
					c = '>';
				} else if (entname.equals("quot")) {
					c = '"';
				} else if (entname.equals("apos")) {
					c = '\'';
				} else if (XmlTokenizer2.this.buffer.length() <= 0 ||
					XmlTokenizer2.this.buffer.charAt(0) != '#')
				{
					// Unknown entity.
					throw new IllegalStateException(entname);
				} else {
					// A character reference, &#233; or &#xE9;.
					c = entname.charAt(1) == 'x' ? Integer.parseInt(entname.substring(2), 16) : Integer.parseInt(entname.substring(1));
				}
				// Save string.
				XmlTokenizer2.this.buffer = new StringBuilder(XmlTokenizer2.this.textBeforeEntity);
				XmlTokenizer2.this.buffer = XmlTokenizer2.this.buffer.appendCodePoint(c);
				// Parsing returns to the text or attribute value where the '&' was seen.
				XmlTokenizer2.this.state = XmlTokenizer2.this.stateBeforeEntity;
			} else {
				// Accumulate
				XmlTokenizer2.this.buffer.append(ch);
			}
		}
	}

	/**
	 * Class to implement the COMMENT state
	 */
	final class CommentState
		implements CharState
	{
		/**
		 * Accept a character while inside a comment or declaration.
		 * @param ch The incoming character.
		 */
		@Override
		public final void accept(char ch) {
			if (ch == '>') {
				// Pass the collected content on as text.
				XmlTokenizer2.this.handler.text(XmlTokenizer2.this.tag.toString());
				XmlTokenizer2.this.state = State.TEXT;
			} else {
				// Just accumulate.
				XmlTokenizer2.this.tag.append(ch);
			}
		}
	}

	/**
	 * Only ASCII letters and '_' may start a name, so non-ASCII letters throw.
	 */
	private static boolean isNameStartChar(char ch) {
		return (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || ch == '_';
	}

	/**
	 * The state handlers, indexed by state number.
	 */
	private Vector<CharState> states;

	/**
	 * The name of the start tag being read, used to close it on "/>".
	 */
	private String currentTagName;

	/**
	 * A holder for the current quote char used as an attribute Delimiter.
	 */
	private char quoteChar;

	/**
	 * Receiver of the tokenizer events.
	 */
	private XmlEventHandler handler;

	/**
	 * Constructor for a tokenizer class that initializes the class
	 * with a handler from which all DTD, Element and CDATA events
	 * are forwarded.
	 * @param handler The handler we should invoke.
	 */
	public XmlTokenizer2(XmlEventHandler handler) {
		this.handler = handler;
		this.state = State.TEXT;
		// The handlers are added in the order of the State numbers. NullState fills index 0,
		// because the states start at 1.
		this.states = new Vector<CharState>(18);
		this.states.add(new NullState());
		this.states.add(new TextState());
		this.states.add(new TagOpenState());
		this.states.add(new PiStartState());
		this.states.add(new DoctypeEndState());
		this.states.add(new StartTagNameState());
		this.states.add(new StartTagAttrState());
		this.states.add(new EmptyTagEndState());
		this.states.add(new EndTagStartState());
		this.states.add(new EndTagNameState());
		this.states.add(new EndTagEndState());
		this.states.add(new AttrNameState());
		this.states.add(new AttrEqualsState());
		this.states.add(new AttrQuoteState());
		this.states.add(new AttrValueState());
		this.states.add(new CharDataState());
		this.states.add(new EntityNameState());
		this.states.add(new CommentState());
	}

	/**
	 * Feed data to the event dispatcher from the input stream.
	 * @param buf The buffer containing the data.
	 * @param len The length of the data to feed.
	 */
	public final void feed(char[] buf, int len) {
		for (int j = 0; j < len; ++j) {
			// The state is looked up again for every char, because each handler may change it.
			CharState s = this.states.get(this.state);
			s.accept(buf[j]);
		}
	}

}
