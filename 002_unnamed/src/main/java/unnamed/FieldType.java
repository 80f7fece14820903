/*
 * Maps each field keyword to a numeric code. fromCode finds the constant for a code and returns
 * null for an unknown code; toString gives the keyword.
 */
package unnamed;

import java.util.HashMap;

public enum FieldType {

	FieldEmpty("EMPTY", 1), FieldRef("REF", 3), FieldTOC("TOC", 13), FieldNumPages(
			"NUMPAGES", 26), FieldDate("DATE", 31), FieldTime("TIME", 32), FieldPage(
			"PAGE", 33), FieldExpression("=", 34), FieldPageRef("PAGEREF", 37), FieldEQ(
			"EQ", 49), FieldMacroButton("MACROBUTTON", 51), FieldEmbed("EMBED",
			58), FieldSectionPages("SECTIONPAGES", 66), FieldHyperlink(
			"HYPERLINK", 88), FieldShape("SHAPE", 95), FieldCitation("CITATION",
			96), FieldBibliography("BIBLIOGRAPHY", 97);

	private String keyword;
	private int code;

	private FieldType(String s, int i) {
		keyword = s;
		code = i;
		// The maps live in nested holder classes because an enum constructor may not read the
		// enum's own non-constant static fields; each holder is initialized on first use, so its
		// map exists before the first put.
		CodeLookup.byCode.put(Integer.valueOf(code), this);
		KeywordLookup.byKeyword.put(keyword, this);
	}

	public static FieldType fromCode(int i) {
		HashMap hashmap = CodeLookup.byCode;
		return (FieldType) CodeLookup.byCode.get(Integer.valueOf(i));
	}

	public final int getCode() {
		return code;
	}

	@Override
	public final String toString() {
		return keyword;
	}

	private static final class CodeLookup {
		private static HashMap<Integer, FieldType> byCode = new HashMap<Integer, FieldType>();

	}

	private static final class KeywordLookup {
		private static HashMap<String, FieldType> byKeyword = new HashMap<String, FieldType>();

	}
}
