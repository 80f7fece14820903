/*
 * Binds an on/off property element such as b or keepNext and turns its optional val attribute into
 * a boolean through OnOffFlag.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class OnOffValue extends XmlBinding
{
	// element names of on/off toggle properties
	public static final String NAMES[] = {
		"snapToGrid",
		"b",
		"i",
		"tcFitText",
		"noWrap",
		"isLgl",
		"vanish",
		"bCs",
		"iCs",
		"caps",
		"smallCaps",
		"strike",
		"dstrike",
		"kinsoku",
		"doNotExpandShiftReturn",
		"noPunctuationKerning",
		"rtl",
		"cs",
		"emboss",
		"imprint",
		"noProof",
		"outline",
		"shadow",
		"snapToGrid",
		"webHidden",
		"bidi",
		"contextualSpacing",
		"keepLines",
		"keepNext",
		"pageBreakBefore",
		"overflowPunct",
		"topLinePunct",
		"widowControl",
		"wordWrap",
		"autoSpaceDE",
		"autoSpaceDN",
		"mirrorIndents",
		"suppressOverlap",
		"cntxtAlts",
		"adjustRightInd",
		"formProt",
		"noEndnote",
		"titlePg",
	};
	public static final Class<?> TYPE = OnOffValue.class;
	public OnOffValue(final Element node)
	{
		cachedValue = null;
		this.node = node;
	}
	// a missing or unparsable 'val' attribute means on
	public final boolean isVal()
	{
		// The default of true covers both an absent attribute and a null from getBoolean; for
		// example a b element with no val yields true, while a val that OnOffFlag reads as false
		// yields false.
		boolean ret = true;
		final Attribute n = node.attribute("val");
		if (n != null)
		{
			final Boolean b = (new OnOffFlag(n)).getBoolean();
			if (b != null)
			{
				// The null check must come first, because unboxing a null Boolean into ret would
				// throw NullPointerException.
				ret = b;
			}
		}
		return ret;
	}
}
