/*
 * Base field handler: apply stores the field range and document view, and the helpers read the
 * range's result text and parse it as a field instruction. result starts null and is left to
 * subclasses, so getResultString returns null until one fills it. Two static helpers format an int
 * through NumberFormats, one of them after stripping single quotes.
 */
package unnamed;

public class FieldBase implements FieldHandler {

	public FieldBase() {
		instructionParser = null;
		range = null;
		source = null;
		result = null;
	}

	/**
	 * Removes every single quote before the format lookup, so "'X'" has two quotes and is looked
	 * up as X; an odd quote count clears the buffer and returns false.
	 */
	protected static boolean extractQuoted(int i, String s, StringBuffer stringbuffer) {
		String unquoted = "";
		int quoteCount = 0;
		int k = s.length();
		for (int l = 0; l < k; l++)
			if (s.charAt(l) == '\'')
				quoteCount++;
			else
				unquoted = unquoted + s.charAt(l);

		// unbalanced single quotes make the format invalid
		if (quoteCount % 2 != 0) {
			stringbuffer.setLength(0);
			return false;
		}
		int formatIndex = NumberFormats.indexOfFormat(unquoted);
		return NumberFormats.format(i, formatIndex, stringbuffer);
	}

	protected static boolean extractPlain(int i, String s, StringBuffer stringbuffer) {
		int formatIndex = NumberFormats.indexOfFormat(s);
		return NumberFormats.format(i, formatIndex, stringbuffer);
	}

	@Override
	public void apply(FieldLayer.FieldRange fieldrange, DocumentView documentview, Object obj) {
		range = fieldrange;
		source = documentview;
	}

	@Override
	public final String getResultString() {
		return result == null ? null : result.toString();
	}

	@Override
	public Span getResultRange() {
		return null;
	}

	public final FieldLayer.FieldRange getRange() {
		return range;
	}

	/**
	 * Call apply first, because readRangeChars uses range and source; an empty range yields a
	 * parser that has parsed nothing.
	 */
	protected final FieldCodeParser createParser() {
		char ac[] = readRangeChars();
		FieldCodeParser fieldcodeparser = new FieldCodeParser();
		if (ac.length > 0)
			fieldcodeparser.parseInstruction(ac, ac.length);
		return fieldcodeparser;
	}

	protected final char[] readRangeChars() {
		Span span = range.getResultRange();
		char ac[] = new char[span.getLength()];
		source.readChars(span.start, span.end, ac, 0);
		return ac;
	}

	public final DocumentView getSource() {
		return source;
	}

	protected FieldCodeParser instructionParser;
	protected FieldLayer.FieldRange range;
	protected DocumentView source;
	protected StringBuffer result;
}
