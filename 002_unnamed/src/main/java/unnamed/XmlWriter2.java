package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Streams XML as UTF-8 into a 4096-byte buffer that is written to the stream only when full or on
 * close(). Every IOException is rethrown as an unchecked RuntimeException.
 */
public class XmlWriter2 {

	/**
	 * Stands in for a null attribute array, so writeStartTag always has an array to read.
	 */
	static final String EMPTY_STRINGS[] = {};
	/**
	 * The entity arrays are plain ASCII, so they can go through writeChars, which keeps only each
	 * char's low byte.
	 */
	static final char[] ENTITY_LT = {'&', 'l', 't', ';'};
	static final char[] ENTITY_GT = {'&', 'g', 't', ';'};
	static final char[] ENTITY_AMP = {'&', 'a', 'm', 'p', ';'};
	static final char[] ENTITY_APOS = {'&', 'a', 'p', 'o', 's', ';'};
	static final char[] ENTITY_QUOT = {'&', 'q', 'u', 'o', 't', ';'};
	static final char[] ENTITY_NEWLINE = {'&', '#', 'x', 'A', ';'};
	static final String TAG = null;

	/** Buffer for raw bytes output */
	byte[] buffer = new byte[4096];

	/** Buffer usage */
	int bufferPos = 0;

	/** Temporary buffer for passing string chars to -buffer- */
	char[] charBuf = new char[512];

	/** Output stream */
	OutputStream out;

	public XmlWriter2(OutputStream out) {
		this.out = out;
		// The declaration goes into the buffer first, so it always comes before any element.
		writeRawString("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
	}

	/**
	 * Write byte, NO check.
	 */
	private final void writeRawByte(char v) {
		// The check comes before the store, so bufferPos never passes 4096 and a full buffer is
		// always written whole.
		if (bufferPos >= 4096) {
			try { out.write(buffer); } catch (IOException e) { throw new RuntimeException("XmlWriter error"); }
			bufferPos = 0;
		}
		buffer[bufferPos++] = (byte) v;
	}

	/**
	 * Write XML char, 1-3 bytes, with multi-byte buffer flush check.
	 */
	private final void writeXmlChar(char v) {
		// Control characters other than tab, LF and CR are not allowed in XML 1.0, so they are
		// dropped without any output.
		if (v >= 0x20 || v == 0x09 || v == 0x0A || v == 0x0D) {
			if (bufferPos >= 4096) {
				try { out.write(buffer); } catch (IOException e) { throw new RuntimeException("XmlWriter error");	}
				bufferPos = 0;
			}
			// UTF-8 encoding. For example, 'é' (0xE9) becomes 0xC3 0xA9.
			if (v < 0x80) {
				buffer[bufferPos++] = (byte) v;
			} else if (v < 0x800) {
				buffer[bufferPos++] = (byte) (0xC0 | (v >> 6));
				// Capacity is checked again before each continuation byte, because the lead byte
				// may have filled the last slot.
				if (bufferPos >= 4096) {
					try { out.write(buffer); } catch (IOException e) { throw new RuntimeException("XmlWriter error"); }
					bufferPos = 0;
				}
				buffer[bufferPos++] = (byte) (0x80 | (v & 0x3F));
			} else if (v >= 0xD800 && v < 0xE000) {
				buffer[bufferPos++] = 0x20; // Surrogate, substitute a space
			} else {
				// Three-byte form. For example, 0x20AC becomes 0xE2 0x82 0xAC.
				buffer[bufferPos++] = (byte) (0xE0 | (v >> 12));
				if (bufferPos >= 4096) {
					try { out.write(buffer); } catch (IOException e) { throw new RuntimeException("XmlWriter error"); }
					bufferPos = 0;
				}
				buffer[bufferPos++] = (byte) (0x80 | ((v >> 6) & 0x3F));
				if (bufferPos >= 4096) {
					try { out.write(buffer); } catch (IOException e) { throw new RuntimeException("XmlWriter error"); }
					bufferPos = 0;
				}
				buffer[bufferPos++] = (byte) (0x80 | (v & 0x3F));
			}
		}
	}

	/**
	 * Write chars to buffer, flushing as needed. No XML filter.
	 */
	private final void writeChars(char[] v, int off1, int off2) {
		// Keeps only the low byte of each char, so callers pass ASCII only. The position is cached
		// in bp and must be stored back to bufferPos before any flush and on exit.
		int pos, m, bu, bp;
		// Temp locals
		byte[] buffer;
		// Output array
		buffer = this.buffer;
		// Initial buffer pos
		bp = bufferPos;
		while (off1 < off2) {
			// Chars remaining
			m = (off2 - off1);
			// Buffer remaining
			bu = (4096 - bp);
			// Intersect
			m = ((m > bu) ? bu : m);
			// No room left. Flush the whole buffer, then retry the same chars.
			if (m == 0) {
				bufferPos = bp;
				try { out.write(buffer); } catch (IOException e) { throw new RuntimeException("XmlWriter error"); }
				bp = 0;
				continue;
			}
			// Write buffer
			pos = bp;
			while ((m--) > 0) {
				buffer[pos++] = (byte) v[off1++];
			}
			bp = pos;
		}
		bufferPos = bp;
	}

	/**
	 * Write unencoded JVM String to buffer, flushing as needed.
	 */
	private final void writeRawString(String v) {
		// Copies at most 512 chars per pass, the size of charBuf. For example, 1200 chars go as
		// 512, 512 and 176. Null or empty input writes nothing.
		int len, off;
		if (v == null) return;
		if ((len = v.length()) == 0) return;
		for (off = 0; off < len; ) {
			int m = (len - off);
			m = ((m > 512) ? 512 : m);
			v.getChars(off, off + m, charBuf, 0);
			writeChars(charBuf, 0, m);
			off += m;
		}
	}

	/**
	 * Write chars from JVM string to buffer, flushing as needed.
	 */
	private final void writeEscapedString(String v) {
		// The newline becomes &#xA; so that a parser's attribute-value normalization keeps it
		// instead of turning it into a space.
		int pos, len;
		if (v == null) return;
		if ((len = v.length()) == 0) return;
		for (pos = 0; pos < len; ) {
			char ch = v.charAt(pos++);
			switch (ch) {
				case '<':
					writeChars(ENTITY_LT, 0, ENTITY_LT.length);
					break;
				case '>':
					writeChars(ENTITY_GT, 0, ENTITY_GT.length);
					break;
				case '"':
					writeChars(ENTITY_QUOT, 0, ENTITY_QUOT.length);
					break;
				case '&':
					writeChars(ENTITY_AMP, 0, ENTITY_AMP.length);
					break;
				case '\'':
					writeChars(ENTITY_APOS, 0, ENTITY_APOS.length);
					break;
				case '\n':
					writeChars(ENTITY_NEWLINE, 0, ENTITY_NEWLINE.length);
					break;
				default:
					writeXmlChar(ch);
					break;
			}
		}
	}

	/**
	 * Write (empty) element start-tag with name/value attribute pairs.
	 */
	private final void writeStartTag(boolean slash, String name, String[] attrs, int len) {
		// attrs holds name/value pairs in order, and len is capped at the array length. A pair
		// with a null or empty name is skipped. A null value gives an empty attribute.
		String an, av;
		if (attrs == null) attrs = EMPTY_STRINGS;
		if (len > attrs.length) len = attrs.length;
		writeRawByte('<');
		writeRawString(name);
		for (int i = 0; i < len; i+=2) {
			an = attrs[i + 0];
			av = attrs[i + 1];
			if (an == null || an.length() == 0) continue;
			writeRawByte(' ');
			writeRawString(an);
			writeRawByte('=');
			writeRawByte('"');
			writeEscapedString(av);
			writeRawByte('"');
		}
		if (slash) writeRawByte('/');
		writeRawByte('>');
	}

	/**
	 * Start XML element output by specifying attributed name. 
	 * <vn:attrName
	 */
	public final void startElement(String attrName, String[] values, int len) {
		writeStartTag(false, attrName, values, len);
	}

	/**
	 * Start XML element output with name/value attribute pairs.
	 * <vn:attrName
	 */
	public final void startElement(String attrName, String...values) {
		beginElement(attrName, values);
	}

	/**
	 * Write empty element <a:attrName ../> with name/value attribute pairs.
	 */
	public final void writeEmptyElement(String attrName, String...values) {
		writeEmptyElementVarargs(attrName, values);
	}

	/**
	 * Write empty element with a w:val attribute.
	 */
	public final void writeValAttr(String name, String attribute) {
		writeEmptyElementVarargs(name, "w:val", attribute);
	}

	/**
	 * Start XML element output by specifying attributed name. 
	 * <vn:attrName
	 */
	public final void beginElement(String attrName, String...values) {
		writeStartTag(false, attrName, values, values.length);
	}

	/**
	 * Write text as escaped string.
	 * Does NOT close the element.
	 */
	public final void writeEscapedText(String v) {
		writeEscapedString(v);
	}

	/**
	 * Write text unescaped.
	 * Does NOT close the element.
	 */
	public final void writeRawText(String v) {
		writeRawString(v);
	}

	/**
	 * Write chars as escaped text; null is ignored.
	 * Does NOT close the element.
	 */
	public final void writeEscapedChars(char[] v, int off1, int off2) {
		char s;
		if (v == null) return;
		while (off1 < off2) {
			s = v[off1++];
			switch (s) {
				case '<':
					writeChars(ENTITY_LT, 0, ENTITY_LT.length);
					break;
				case '>':
					writeChars(ENTITY_GT, 0, ENTITY_GT.length);
					break;
				case '"':
					writeChars(ENTITY_QUOT, 0, ENTITY_QUOT.length);
					break;
				case '&':
					writeChars(ENTITY_AMP, 0, ENTITY_AMP.length);
					break;
				case '\'':
					writeChars(ENTITY_APOS, 0, ENTITY_APOS.length);
					break;
				case '\n':
					writeChars(ENTITY_NEWLINE, 0, ENTITY_NEWLINE.length);
					break;
				default:
					writeXmlChar(s);
					break;
			}
		}
	}

	/**
	 * End XML tag at current position.
	 * </vn:attrName>
	 */
	public final void endElement(String attrName) {
		writeRawByte('<');
		writeRawByte('/');
		writeRawString(attrName);
		writeRawByte('>');
	}

	/**
	 * Write empty element <a:attrName ..
	 * @param attrName name
	 * @param values name/value pairs
	 * @param len number of array entries to use
	 */
	public final void writeEmptyElement(String attrName, String[] values, int len) {
		writeStartTag(true, attrName, values, len);
	}

	/**
	 * Write empty element <a:attrName ..
	 * @param attrName name
	 * @param values name/value pairs
	 */
	public final void writeEmptyElementVarargs(String attrName, String...values) {
		writeStartTag(true, attrName, values, values.length);
	}

	/**
	 * Write start-tag <a:attrName ..> with name/value pairs from a list.
	 * @param attrName name
	 * @param values name/value pairs, list or null for no attributes
	 */
	public final void writeEmptyElementList(String attrName, ArrayList<String> values) {
		// beginElement writes an open start tag, not an empty element, so an endElement call must
		// follow.
		String[] none = new String[0];
		beginElement(attrName, values != null ? values.toArray(none) : none);
	}

	/**
	 * Write empty element <a:attrName/> or <a:attrName w:val="false"/>
	 * @param attrName name
	 * @param bval boolean attribute
	 */
	public final void writeBoolElement(String attrName, boolean bval) {
		// Leaving the attribute out denotes true, so only false writes w:val.
		if (bval) {
			writeEmptyElementVarargs(attrName);
		} else {
			writeEmptyElementVarargs(attrName, "w:val", (bval ? "true" : "false"));
		}
	}

	/**
	 * Write empty element <a:attrName w:val="ival"/>
	 * @param attrName name
	 * @param ival int attribute
	 */
	public final void writeIntElement(String attrName, int ival) {
		writeEmptyElementVarargs(attrName, "w:val", Integer.toString(ival));
	}

	/**
	 * Writes only the filled part of the buffer. The stream is not closed. References are dropped,
	 * so any later write throws NullPointerException.
	 */
	public void close() {
		if (this.bufferPos > 0) {
			try { out.write(buffer, 0, bufferPos); } catch (IOException e) { throw new RuntimeException("XmlWriter error"); }
			bufferPos = 0;
		}
		this.out = null;
		this.buffer = null;
		this.charBuf = null;
	}

}
