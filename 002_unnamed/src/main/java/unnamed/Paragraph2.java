/*
 * Binds a paragraph p element on top of RunCollectionPart, adding its pPr child and five rsid
 * attributes. Its static block registers a binding class for each known child under a "p-" key,
 * and reading each TYPE initializes that class, so ParagraphProperties3 registers its own "pPr-"
 * keys at the same time. All getters wrap the node's child or attribute in a new object and return
 * null when it is missing.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Paragraph
 */
public class Paragraph2 extends RunCollectionPart
{
	private static final String NAMES[] = {
		"p",
	};
	public static final Class<?> TYPE = Paragraph2.class;
	static
	{
		// bookmarkEnd, commentRangeStart and commentRangeEnd all map to CommentOrBookmarkMarker,
		// whose predicates tell them apart; ins and del both map to TrackedChange.
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-pPr", ParagraphProperties3.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-bookmarkStart", BookmarkStart.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-bookmarkEnd", CommentOrBookmarkMarker.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-hyperlink", Hyperlink2.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-fldSimple", SimpleField.type);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-commentRangeStart", CommentOrBookmarkMarker.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-r", Run2.type);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-smartTag", SmartTag.type);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-commentRangeEnd", CommentOrBookmarkMarker.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-ins", TrackedChange.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-del", TrackedChange.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-proofErr", ProofErr.type);
	}
	/**
	 * Assigns nothing itself; node stays as RunCollectionPart's no-argument constructor leaves it.
	 */
	public Paragraph2()
	{
	}
	/**
	 * Unlike most bindings here, this leaves storing the node to RunCollectionPart's constructor
	 * instead of assigning cachedValue and node directly.
	 */
	public Paragraph2(final Element node)
	{
		super(node);
	}
	public final ParagraphProperties3 getPPr()
	{
		final Element tmp = getChildNode("pPr");
		return tmp != null? new ParagraphProperties3(tmp): null;
	}
	/**
	 * Each rsid getter checks its own attribute, so a paragraph that has only rsidR gives null
	 * from the other four.
	 */
	public final HexValue2 getRsidR()
	{
		final Attribute tmp = node.attribute("rsidR");
		return tmp == null? null: new HexValue2(tmp);
	}
	public final HexValue2 getRsidDel()
	{
		final Attribute tmp = node.attribute("rsidDel");
		return tmp == null? null: new HexValue2(tmp);
	}
	public final HexValue2 getRsidRPr()
	{
		final Attribute tmp = node.attribute("rsidRPr");
		return tmp == null? null: new HexValue2(tmp);
	}
	public final HexValue2 getRsidP()
	{
		final Attribute tmp = node.attribute("rsidP");
		return tmp == null? null: new HexValue2(tmp);
	}
	public final HexValue2 getRsidRDefault()
	{
		final Attribute tmp = node.attribute("rsidRDefault");
		return tmp == null? null: new HexValue2(tmp);
	}
}
