/*
 * Wraps the child elements of a VML container in Marker adapters, one per recognised child type,
 * and caches the resulting array. The constructors or setSource choose the element, and the Part
 * passed as context is handed to every adapter that is built. The first getChildNodes call builds
 * the array, and later calls reuse it until setSource clears it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposes the child elements of a PictObject (or a VML group) as Marker adapters. The list is built on first
 * request and kept until setSource replaces the element.
 */
public final class ContentElementsWrapper extends ContentMarkerImpl implements Tagged {

    /**
     * Element whose children are read; it stays null after the no-argument and Part-only
     * constructors until setSource is called.
     */
    private XmlBinding source;
    /**
     * Cached result of getChildNodes; null means not yet built, while an empty array still counts
     * as built and is returned as is.
     */
    private Marker[] elements;
    @Deprecated
    protected Part context = null;

    // --- Constructors ---
    public ContentElementsWrapper() { }

    public ContentElementsWrapper(Part pack) {
        super();
        source = null;
        context = pack;
    }

    public ContentElementsWrapper(XmlBinding pic, Part pc) {
        super();
        source = pic;
        context = pc;
    }

    public final void setSource(PictObject pic) {
        source = pic;
        // Dropping the cache makes the next getChildNodes call rebuild from the new element
        // instead of returning the previous element's adapters.
        elements = null;
    }

    @Override
    public final Marker[] getChildNodes() {
        if (elements != null) return elements;

        XmlBinding[] vmarr = source.getChildElements();
        int xvl = vmarr.length;
        // The child count is only an upper bound on the capacity, because unmatched children are
        // not added.
        List<Marker> vli = new ArrayList<>(xvl);

        for (int i = 0; i < xvl; i++) {
            XmlBinding vmne = vmarr[i];
            // The first matching instanceof branch wins, and children of no listed type are
            // skipped, so 5 children with 2 unrecognised yield an array of length 3.
            if (vmne instanceof VmlShape) {
                ShapeTypeRef geom = new ShapeTypeRef((VmlShape) vmne, context);
                vli.add(geom);
            }
            else if (vmne instanceof VmlShapeType) {
                TextEffectFormat geom = new TextEffectFormat((VmlShapeType) vmne, context);
                vli.add(geom);
            }
            else if (vmne instanceof Group) {
                ShapeGroup3 geom = new ShapeGroup3((Group) vmne, context);
                vli.add(geom);
            }
            else if (vmne instanceof Arc) {
                ConnectorShape3 geom = new ConnectorShape3((Arc) vmne, context);
                vli.add(geom);
            }
            else if (vmne instanceof Curve) {
                PictureShape3 geom = new PictureShape3((Curve) vmne, context);
                vli.add(geom);
            }
            else if (vmne instanceof Image) {
                TextboxShape geom = new TextboxShape((Image) vmne, context);
                vli.add(geom);
            }
            else if (vmne instanceof VmlLine) {
                ConnectorEndpoints geom = new ConnectorEndpoints((VmlLine) vmne, context);
                vli.add(geom);
            }
            else if (vmne instanceof VmlOval) {
                ConnectorFormat geom = new ConnectorFormat((VmlOval) vmne, context);
                vli.add(geom);
            }
            else if (vmne instanceof VmlPolyline) {
                ShapeFormat2 geom = new ShapeFormat2((VmlPolyline) vmne, context);
                vli.add(geom);
            }
            else if (vmne instanceof VmlRect) {
                ImageFormat geom = new ImageFormat((VmlRect) vmne, context);
                vli.add(geom);
            }
            else if (vmne instanceof VmlRoundRect) {
                TextBoxFormat geom = new TextBoxFormat((VmlRoundRect) vmne, context);
                vli.add(geom);
            }
        }

        // The array is sized from the list, not from xvl, so it holds no null slots for skipped
        // children.
        elements = new Marker[vli.size()];
        vli.toArray(elements);
        return elements;
    }
}
