/*
 * Gives typed access to a numbering lvl element: its ilvl and tentative attributes and the child
 * elements that set one level's start, format, text, justification and properties. Its static
 * block registers a binding class for each child under a "lvl-" key. Each getter looks up the
 * child or attribute by local name and wraps it in a new object. A missing child or attribute
 * yields null, so callers must check every result.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class Level2 extends XmlBinding
{
	private static final String NAMES[] = {
		"lvl",
	};
	public static final Class<?> TYPE = Level2.class;
	/**
	 * The loop builds the prefix "lvl-", so start becomes the key "lvl-start"; reading
	 * Legacy.TYPE, a Class field and so not a compile-time constant, also initializes Legacy if it
	 * has not been yet.
	 */
	static
	{
		for (final String lvl: NAMES)
		{
			final String prefix = lvl + '-';
			XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "start", IntegerAttributes.elementClass);
			XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "numFmt", NumFmt.TYPE);
			XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "lvlRestart", IntegerAttributes.elementClass);
			XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "pStyle", StringValue2.type);
			XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "isLgl", OnOffValue.TYPE);
			XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "suff", Suffix.TYPE);
			XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "lvlText", LevelText.TYPE);
			XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "lvlPicBulletId", IntegerAttributes.elementClass);
			XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "legacy", Legacy.TYPE);
			XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "lvlJc", Justification.TYPE);
			XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "pPr", ParagraphPropertiesWithChange.TYPE);
			XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "rPr", RPrBase.type);
		}
	}
	public Level2(final Element node)
	{
		cachedValue = null;
		this.node = node;
	}
	/**
	 * ilvl and tentative are attributes of the lvl element itself, read with node.attribute rather
	 * than getChildNode; a missing attribute gives null, not a default.
	 */
	public final RawElement getIlvl()
	{
		final Attribute tmp = node.attribute("ilvl");
		return tmp == null? null: new RawElement(tmp);
	}
	public final OnOffFlag getTentative()
	{
		final Attribute tmp = node.attribute("tentative");
		return tmp == null? null: new OnOffFlag(tmp);
	}
	/**
	 * start and lvlRestart are both wrapped as IntegerAttributes; each call builds a fresh
	 * wrapper, so two calls never return the same object.
	 */
	public final IntegerAttributes getStart()
	{
		final Element tmp = getChildNode("start");
		return tmp != null? new IntegerAttributes(tmp): null;
	}
	public final NumFmt getNumFmt()
	{
		final Element tmp = getChildNode("numFmt");
		return tmp != null? new NumFmt(tmp): null;
	}
	public final IntegerAttributes getLvlRestart()
	{
		final Element tmp = getChildNode("lvlRestart");
		return tmp != null? new IntegerAttributes(tmp): null;
	}
	public final StringValue2 getPStyle()
	{
		final Element tmp = getChildNode("pStyle");
		return tmp != null? new StringValue2(tmp): null;
	}
	/**
	 * Returns the isLgl child as an OnOffValue; an isLgl element without val still counts as on
	 * through OnOffValue.isVal.
	 */
	public final OnOffValue getIsLgl()
	{
		final Element tmp = getChildNode("isLgl");
		return tmp != null? new OnOffValue(tmp): null;
	}
	public final Suffix getSuff()
	{
		final Element tmp = getChildNode("suff");
		return tmp != null? new Suffix(tmp): null;
	}
	public final LevelText getLvlText()
	{
		final Element tmp = getChildNode("lvlText");
		return tmp != null? new LevelText(tmp): null;
	}
	public final Justification getLvlJc()
	{
		final Element tmp = getChildNode("lvlJc");
		return tmp != null? new Justification(tmp): null;
	}
	public final ParagraphPropertiesWithChange getPPr()
	{
		final Element tmp = getChildNode("pPr");
		return tmp != null? new ParagraphPropertiesWithChange(tmp): null;
	}
	public final RPrBase getRPr()
	{
		final Element tmp = getChildNode("rPr");
		return tmp != null? new RPrBase(tmp): null;
	}
}
