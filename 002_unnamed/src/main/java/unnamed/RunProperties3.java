/*
 * Binds the rPr run-properties element by passing its dom4j element to RunProperties4. Its static
 * block calls XmlObjectFactory.register once per child element name. Each call passes a namespace
 * URI, a key built from the parent name "rPr", a hyphen and the child name, and the class to use
 * for that child. The Java runtime runs the block once, when the class is initialized, after
 * RunProperties4 has been initialized. So the registrations are in place before the first instance
 * exists.
 */
package unnamed;

public class RunProperties3 extends RunProperties4 {

	public static final Class<?> TYPE = RunProperties3.class;
	/**
	 * Only entry 0 is used, as the prefix of every registration key below.
	 */
	private static final String[] ELEMENT_NAMES = { "rPr" };

	static {
		// ELEMENT_NAMES[0] is a String, so appending the char '-' and then "rFonts" is string
		// concatenation rather than char arithmetic; the key here is "rPr-rFonts". Every later
		// call builds its key the same way.
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "rFonts", FontFamilies.TYPE);
		// b, bCs, i, iCs and the other flag-like children through webHidden (also vanish, cs,
		// emboss and the rest below) all map to the single class OnOffValue.TYPE. Adding another
		// on/off child only needs one more line of this form.
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "b", OnOffValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "bCs", OnOffValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "i", OnOffValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "iCs", OnOffValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "caps", OnOffValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "smallCaps", OnOffValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "strike", OnOffValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "dstrike", OnOffValue.TYPE);
		// The key "rPr-u" maps to Underline.TYPE. Some other classes in this block are passed
		// through fields named type, elementClass or featureClass rather than TYPE, so the field
		// name has to match each class.
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "u", Underline.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "shd", Shading2.type);
		// sz, szCs and kern (further down) all map to FontSize.TYPE, so one class serves three
		// child names.
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "sz", FontSize.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "szCs", FontSize.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "em", Emphasis.elementClass);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "vertAlign", RunVerticalAlign.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "color", Color4.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "spacing", CharacterSpacing.type);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "kern", FontSize.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "rStyle", StringValue2.type);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "highlight", Highlight.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "vanish", OnOffValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "position", Position2.type);
		// The child "w" gets the key "rPr-w" and maps to WidthValue.TYPE; the short key is
		// distinct from "rPr-b" and the others only by its child name.
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "w", WidthValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "cs", OnOffValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "emboss", OnOffValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "imprint", OnOffValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "noProof", OnOffValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "outline", OnOffValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "shadow", OnOffValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "snapToGrid", OnOffValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "specVanish", OnOffValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-'	+ "webHidden", OnOffValue.TYPE);

		// More children from the same main wordprocessingml namespace. Their classes are passed
		// through TYPE or elementClass fields.
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-' + "effect", TextEffect2.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-' + "eastAsianLayout", EastAsianLayout.elementClass);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-' + "fitText", FitText.elementClass);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-' + "bdr", Borders.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0] + '-' + "lang", Language.TYPE);

		// From here on, the calls pass the 2010 wordml namespace URI instead of the main one. Each
		// class except the last is passed through its featureClass field.
		XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", ELEMENT_NAMES[0] + '-' + "glow", GlowEffect2.featureClass);
		// This key, "rPr-shadow", was also registered above under the main namespace with
		// OnOffValue.TYPE; only the namespace argument differs between the two calls.
		XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", ELEMENT_NAMES[0] + '-' + "shadow", ShadowEffect.featureClass);
		XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", ELEMENT_NAMES[0] + '-' + "reflection", ReflectionEffect2.featureClass);
		XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", ELEMENT_NAMES[0] + '-' + "textOutline", TextOutlineAlt.featureClass);
		XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", ELEMENT_NAMES[0] + '-' + "textFill", TextOutlineEffect.featureClass);
		XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", ELEMENT_NAMES[0] + '-' + "scene3d", Scene3dEffect.featureClass);
		XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", ELEMENT_NAMES[0] + '-' + "props3d", Props3dEffect.featureClass);
		XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", ELEMENT_NAMES[0] + '-' + "ligatures", LigaturesFeature.featureClass);
		XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", ELEMENT_NAMES[0] + '-' + "numForm", NumFormFeature.featureClass);
		XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", ELEMENT_NAMES[0] + '-' + "numSpacing", NumSpacingFeature.featureClass);
		XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", ELEMENT_NAMES[0] + '-' + "stylisticSets", StylisticSetsFeature.featureClass);
		// cntxtAlts reuses OnOffValue.TYPE, the same class the main-namespace flags use, but under
		// the 2010 namespace URI.
		XmlObjectFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", ELEMENT_NAMES[0] + '-' + "cntxtAlts", OnOffValue.TYPE);

	}

	/**
	 * All work is delegated to RunProperties4. Because a constructor call triggers class
	 * initialization first, the static registrations above have already run when this body
	 * executes.
	 */
	public RunProperties3(org.dom4j.Element id) {
		super(id);
	}
}
