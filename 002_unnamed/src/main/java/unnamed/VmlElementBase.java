/*
 * Base binding for VML drawing elements that wraps one dom4j Element and reads it only when a
 * getter is called. Attribute getters return the raw attribute string, and child getters find a
 * child by tag name through getChildNode and wrap it in a new binding object on every call; an
 * absent attribute or child yields null. Initializing this class, which Java does before
 * initializing any subclass such as VmlShapeBase, registers three element bindings with
 * XmlObjectFactory.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public abstract class VmlElementBase extends XmlBinding
{
    /**
     * Registers the wrap, anchorlock and lock bindings.
     */
    static
    {
        XmlObjectFactory.register( "urn:schemas-microsoft-com:office:word",  "wrap", Wrap.elementClass );
        XmlObjectFactory.register( "urn:schemas-microsoft-com:office:word",  "anchorlock", AnchorLock.elementClass );
        XmlObjectFactory.register( "urn:schemas-microsoft-com:office:office", "lock", Lock2.elementClass );
    }

    /**
     * Leaves the inherited document field null and keeps only the element, so a null node makes
     * every attribute getter throw NullPointerException.
     */
    public VmlElementBase(Element node)
    {
        this.document = null;
        this.node = node;
    }

    /**
     * True only when the direct parent's local name is group: a root or detached element has no
     * parent and gives false, and a group two levels up is not seen.
     */
    public final boolean isGroup()
    {
        Element e = this.node;
        e = e.getParent();
        return (e != null) && "group".equals(e.getName());
    }

    public final String getAlt()
    {
        Attribute attr = this.node.attribute("alt");
        return (attr != null) ? attr.getValue() : null;
    }

    /**
     * Builds a new wrapper on each call, so two calls return distinct objects over the same child
     * element.
     */
    public final VmlPath2 getPath()
    {
        Element e = getChildNode("path");
        return (e != null) ? new VmlPath2(e) : null;
    }

    public final Formulas getFormulas()
    {
        Element e = getChildNode("formulas");
        return (e != null) ? new Formulas(e) : null;
    }

    public final FillElement getFill()
    {
        Element e = getChildNode("fill");
        return (e != null) ? new FillElement(e) : null;
    }

    public final VmlStroke getStroke()
    {
        Element e = getChildNode("stroke");
        return (e != null) ? new VmlStroke(e) : null;
    }

    public final VmlShadow getShadow()
    {
        Element e = getChildNode("shadow");
        return (e != null) ? new VmlShadow(e) : null;
    }

    /**
     * Unlike the single-child getters this does not return null when children are absent: zero
     * textbox children give an empty array.
     */
    public final VmlTextBox[] getTextboxes()
    {
        Element[] nodes = getChildNodes("textbox");
        int i = 0;
        int l = nodes.length;
        VmlTextBox[] value = new VmlTextBox[l];

        // The index value[i] is evaluated before i++ runs, so nodes[0] lands in value[0]; with two
        // textboxes the loop runs for i of 0 and 1 and stops at 2.
        while (i < l)
            value[i] = new VmlTextBox(nodes[i++]);

        return value;
    }

    public final VmlTextPath getTextPath()
    {
        Element e = getChildNode("textpath");
        return (e != null) ? new VmlTextPath(e) : null;
    }

    public final ImageData2 getImageData()
    {
        Element e = getChildNode("imagedata");
        return (e != null) ? new ImageData2(e) : null;
    }

    public final Extrusion getExtrusion()
    {
        Element e = getChildNode("extrusion");
        return (e != null) ? new Extrusion(e) : null;
    }

    public final Wrap getWrap()
    {
        Element e = getChildNode("wrap");
        return (e != null) ? new Wrap(e) : null;
    }

    public final AnchorLock getAnchorLock()
    {
        Element e = getChildNode("anchorlock");
        return (e != null) ? new AnchorLock(e) : null;
    }

    /**
     * The style text is not parsed here; the coordinate getters below return their attributes
     * unparsed too.
     */
    public final String getStyle()
    {
        Attribute attr = this.node.attribute("style");
        return (attr != null) ? attr.getValue() : null;
    }

    public final String getCoordSize()
    {
        Attribute attr = this.node.attribute("coordsize");
        return (attr != null) ? attr.getValue() : null;
    }

    public final String getCoordOrigin()
    {
        Attribute attr = this.node.attribute("coordorigin");
        return (attr != null) ? attr.getValue() : null;
    }

    public final String getWrapCoords()
    {
        Attribute attr = this.node.attribute("wrapcoords");
        return (attr != null) ? attr.getValue() : null;
    }

    public final String getId()
    {
        Attribute attr = this.node.attribute("id");
        return (attr != null) ? attr.getValue() : null;
    }
}
