package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Encoding entry of a font. For a simple font: a base encoding (WinAnsi, MacRoman, Standard)
 * and the Differences that rename codes, from which codes get their glyph names and characters.
 * For a Type0 font: a CMap name or stream, which gives the writing mode and the decoder that
 * splits strings into character codes.
 */
public final class FontEncoding {

	/** The glyph names of the codes 32 to 255 in WinAnsiEncoding ("-" for none). */
	private static final String WIN_ANSI_NAMES =
		"space exclam quotedbl numbersign dollar percent ampersand quotesingle parenleft parenright asterisk plus comma hyphen period slash " +
		"zero one two three four five six seven eight nine colon semicolon less equal greater question " +
		"at A B C D E F G H I J K L M N O " +
		"P Q R S T U V W X Y Z bracketleft backslash bracketright asciicircum underscore " +
		"grave a b c d e f g h i j k l m n o " +
		"p q r s t u v w x y z braceleft bar braceright asciitilde - " +
		"Euro - quotesinglbase florin quotedblbase ellipsis dagger daggerdbl circumflex perthousand Scaron guilsinglleft OE - Zcaron - " +
		"- quoteleft quoteright quotedblleft quotedblright bullet endash emdash tilde trademark scaron guilsinglright oe - zcaron Ydieresis " +
		"space exclamdown cent sterling currency yen brokenbar section dieresis copyright ordfeminine guillemotleft logicalnot hyphen registered macron " +
		"degree plusminus twosuperior threesuperior acute mu paragraph periodcentered cedilla onesuperior ordmasculine guillemotright onequarter onehalf threequarters questiondown " +
		"Agrave Aacute Acircumflex Atilde Adieresis Aring AE Ccedilla Egrave Eacute Ecircumflex Edieresis Igrave Iacute Icircumflex Idieresis " +
		"Eth Ntilde Ograve Oacute Ocircumflex Otilde Odieresis multiply Oslash Ugrave Uacute Ucircumflex Udieresis Yacute Thorn germandbls " +
		"agrave aacute acircumflex atilde adieresis aring ae ccedilla egrave eacute ecircumflex edieresis igrave iacute icircumflex idieresis " +
		"eth ntilde ograve oacute ocircumflex otilde odieresis divide oslash ugrave uacute ucircumflex udieresis yacute thorn ydieresis";
	/** The characters of the codes 32 to 126, then 160 to 254, in the Symbol font's own encoding. */
	private static final String SYMBOL =
		" !\u2200#\u2203%&\u220B()\u2217+,\u2212./" +
		"0123456789:;<=>?" +
		"\u2245\u0391\u0392\u03A7\u0394\u0395\u03A6\u0393\u0397\u0399\u03D1\u039A\u039B\u039C\u039D\u039F" +
		"\u03A0\u0398\u03A1\u03A3\u03A4\u03A5\u03C2\u03A9\u039E\u03A8\u0396[\u2234]\u22A5_" +
		"\u203E\u03B1\u03B2\u03C7\u03B4\u03B5\u03C6\u03B3\u03B7\u03B9\u03D5\u03BA\u03BB\u03BC\u03BD\u03BF" +
		"\u03C0\u03B8\u03C1\u03C3\u03C4\u03C5\u03D6\u03C9\u03BE\u03C8\u03B6{|}\u223C" +
		"\u20AC\u03D2\u2032\u2264\u2044\u221E\u0192\u2663\u2666\u2665\u2660\u2194\u2190\u2191\u2192\u2193" +
		"\u00B0\u00B1\u2033\u2265\u00D7\u221D\u2202\u2022\u00F7\u2260\u2261\u2248\u2026\u23D0\u23AF\u21B5" +
		"\u2135\u2111\u211C\u2118\u2297\u2295\u2205\u2229\u222A\u2283\u2287\u2284\u2282\u2286\u2208\u2209" +
		"\u2220\u2207\u00AE\u00A9\u2122\u220F\u221A\u22C5\u00AC\u2227\u2228\u21D4\u21D0\u21D1\u21D2\u21D3" +
		"\u25CA\u2329\u00AE\u00A9\u2122\u2211\u239B\u239C\u239D\u23A1\u23A2\u23A3\u23A7\u23A8\u23A9\u23AA" +
		" \u232A\u222B\u2320\u23AE\u2321\u239E\u239F\u23A0\u23A4\u23A5\u23A6\u23AB\u23AC\u23AD";
	private static final Map<String, Character> nameToChar = new HashMap<String, Character>();
	private static final char[] winAnsi = decodeTable("windows-1252");

	static {
		final String[] names = WIN_ANSI_NAMES.split(" ");
		for (int i = 0; i < names.length; i++) {
			if (!"-".equals(names[i]) && !nameToChar.containsKey(names[i])) {
				nameToChar.put(names[i], Character.valueOf(winAnsi[32 + i]));
			}
		}
		final String[] extra = { "fi", "\uFB01", "fl", "\uFB02", "minus", "\u2212", "fraction", "\u2044", "dotlessi",
				"\u0131", "Lslash", "\u0141", "lslash", "\u0142", "nbspace", "\u00A0", "sfthyphen", "\u00AD",
				"middot", "\u00B7", "caron", "\u02C7", "breve", "\u02D8", "dotaccent", "\u02D9", "ring", "\u02DA",
				"ogonek", "\u02DB", "hungarumlaut", "\u02DD", "bullet", "\u2022", "quotesingle", "'" };
		for (int i = 0; i < extra.length; i += 2) {
			nameToChar.put(extra[i], Character.valueOf(extra[i + 1].charAt(0)));
		}
	}

	private final boolean composite;
	private char writingMode = 'H';
	private TextDecoder decoder;
	private char[] base;
	private final Map<Character, String> differences = new HashMap<Character, String>();

	public FontEncoding(final String subtype, final PdfObject2 encoding) throws IOException {
		composite = "Type0".equals(subtype);
		if (composite) {
			if (encoding.getType() == PdfObject2.NAME) {
				final String name = encoding.getStringValue();
				writingMode = name.endsWith("-V") || "V".equals(name) ? 'V' : 'H';
				decoder = name.startsWith("Identity-") ? new TwoByteDecoder() : new PredefinedCMapFont(name);
			} else {
				final PdfObject2 mode = encoding.getDictValue("WMode");
				writingMode = mode != null && mode.getIntValue() == 1 ? 'V' : 'H';
				decoder = new TwoByteDecoder();
			}
			return;
		}
		PdfObject2 baseName = encoding;
		if (encoding.getType() == PdfObject2.DICTIONARY) {
			baseName = encoding.getDictValue("BaseEncoding");
			final PdfObject2 diffs = encoding.getDictValue("Differences");
			if (diffs != null) {
				final PdfObject2[] items = diffs.getArray();
				int code = 0;
				for (int i = 0; i < items.length; i++) {
					if (items[i].getType() == PdfObject2.NUMBER) {
						code = items[i].getIntValue();
					} else if (items[i].getType() == PdfObject2.NAME) {
						differences.put(Character.valueOf((char) (code & 0xff)), items[i].getStringValue());
						code++;
					}
				}
			}
		}
		final String name = baseName != null ? baseName.getStringValue() : null;
		if ("MacRomanEncoding".equals(name)) {
			base = decodeTable("x-MacRoman");
		} else if ("StandardEncoding".equals(name)) {
			base = winAnsi.clone();
			base['\''] = '\u2019';
			base['`'] = '\u2018';
		} else {
			base = winAnsi;
		}
	}

	private static char[] decodeTable(final String charsetName) {
		final byte[] bytes = new byte[256];
		for (int i = 0; i < 256; i++) {
			bytes[i] = (byte) i;
		}
		Charset charset;
		try {
			charset = Charset.forName(charsetName);
		} catch (RuntimeException e) {
			charset = Charset.forName("ISO-8859-1");
		}
		final String text = new String(bytes, charset);
		final char[] table = new char[256];
		for (int i = 0; i < 256 && i < text.length(); i++) {
			table[i] = text.charAt(i);
		}
		return table;
	}

	/** 'H' for horizontal writing, 'V' for vertical. */
	public final char getWritingMode() {
		return writingMode;
	}

	/** Splits strings of a Type0 font into character codes; null for a simple font. */
	public final TextDecoder getDecoder() {
		return decoder;
	}

	/** The glyphs of character codes, each with the glyph name its code has in this encoding. */
	public final List<Glyph> getGlyphs(final PdfFont font, final String text) {
		final List<Glyph> glyphs = new ArrayList<Glyph>(text.length());
		for (int i = 0; i < text.length(); i++) {
			final char code = composite ? text.charAt(i) : (char) (text.charAt(i) & 0xff);
			glyphs.add(font.getGlyph(code, composite ? null : differences.get(Character.valueOf(code))));
		}
		return glyphs;
	}

	/** The character a glyph name stands for ("A", "uni20AC", "u20AC", ...), or 0 when unknown or above U+FFFF. */
	public static char nameToUnicode(final String name) {
		if (name == null) {
			return 0;
		}
		final Character known = nameToChar.get(name);
		if (known != null) {
			return known.charValue();
		}
		try {
			if (name.startsWith("uni") && name.length() >= 7) {
				return (char) Integer.parseInt(name.substring(3, 7), 16);
			}
			if (name.startsWith("u") && name.length() >= 5 && name.length() <= 7) {
				final int value = Integer.parseInt(name.substring(1), 16);
				return value <= 0xFFFF ? (char) value : 0;
			}
		} catch (NumberFormatException e) {
			return 0;
		}
		return 0;
	}

	/** The character of a one-byte code of the Symbol font without an encoding. */
	public static char toSymbol(final char code) {
		final int c = code & 0xff;
		return c >= 32 && c < 127 ? SYMBOL.charAt(c - 32) : c >= 160 && c < 255 ? SYMBOL.charAt(c - 65) : winAnsi[c];
	}

	/** The character of a one-byte code of a simple font; WinAnsi when there is no encoding. */
	public static char toUnicode(final FontEncoding encoding, final char code) {
		final int c = code & 0xff;
		if (encoding == null) {
			return winAnsi[c];
		}
		final char named = nameToUnicode(encoding.differences.get(Character.valueOf((char) c)));
		if (named != 0) {
			return named;
		}
		return encoding.base != null ? encoding.base[c] : winAnsi[c];
	}
}
