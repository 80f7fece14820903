/*
 * Serves as one binding for many elements that differ only by tag name, such as start, ilvl, numId
 * and gridSpan, all read through a single val attribute. getVal wraps that attribute as a
 * RawElement and returns null when the element has no val.
 */
package unnamed;

public class IntegerAttributes extends XmlBinding {

    private static final String[] tagNames = new String[] {
    	"start",
    	"lvlRestart",
    	"lvlPicBulletId",
    	"numIdMacAtCleanup",
    	"abstractNumId",
    	"ilvl",
    	"numId",
    	"startOverride",
    	"gridSpan",
    	"activeRecord",
    	"checkErrors",
    	"colDelim",
    	"column",
    	"consecutiveHyphenLimit",
    	"bookFoldPrintingSheets",
    	"displayHorizontalDrawingGridEvery",
    	"displayVerticalDrawingGridEvery",
    	"outlineLvl"
    };

    public static final Class<?> elementClass = IntegerAttributes.class;

    public IntegerAttributes(final org.dom4j.Element element) {
        this.document = null;
        this.node = element;
    }

    public final RawElement getVal() {
    	final org.dom4j.Element node = this.node;
    	final org.dom4j.Attribute attr = this.node.attribute("val");
    	return (attr == null ? null : new RawElement(attr));
    }

}
