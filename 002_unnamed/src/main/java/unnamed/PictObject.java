/*
 * Wraps a dom4j element for a picture or embedded object inside a run. When the class is first
 * initialized, it registers with XmlObjectFactory the VML drawing children and the object control
 * that such an element can hold. It can be built around an element directly, or created empty and
 * attached later through bind.
 */
package unnamed;

import org.dom4j.Element;

public class PictObject extends XmlBinding {
    public static final String[] names = new String[]{
        "pict",
        "object"
    };
    public static final Class<?> type = PictObject.class;

    static {
        // VML keys are bare element names such as "shape". The control entry below instead uses
        // the parent-child form "object-control" in the WordprocessingML namespace.
        XmlObjectFactory.register("urn:schemas-microsoft-com:vml", "group", Group.elementClass);
        XmlObjectFactory.register("urn:schemas-microsoft-com:vml", "shape", VmlShape.TYPE);
        XmlObjectFactory.register("urn:schemas-microsoft-com:vml", "shapetype", VmlShapeType.TYPE);
        XmlObjectFactory.register("urn:schemas-microsoft-com:vml", "arc", Arc.elementClass);
        XmlObjectFactory.register("urn:schemas-microsoft-com:vml", "curve", Curve.elementClass);
        XmlObjectFactory.register("urn:schemas-microsoft-com:vml", "image", Image.elementClass);
        XmlObjectFactory.register("urn:schemas-microsoft-com:vml", "line", VmlLine.TYPE);
        XmlObjectFactory.register("urn:schemas-microsoft-com:vml", "oval", VmlOval.TYPE);
        XmlObjectFactory.register("urn:schemas-microsoft-com:vml", "polyline", VmlPolyline.TYPE);
        XmlObjectFactory.register("urn:schemas-microsoft-com:vml", "rect", VmlRect.TYPE);
        XmlObjectFactory.register("urn:schemas-microsoft-com:vml", "roundrect", VmlRoundRect.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "object-control", Control.elementClass);
    }

    public PictObject() {
    }

    public PictObject(Element element) {
        this.document = null;
        this.node = element;
    }

    /**
     * Final, so subclasses cannot change how binding works; it adds nothing beyond XmlBinding's
     * own binding.
     */
    @Override
    public final void bind(Element element) {
        super.bind(element);
    }
}
