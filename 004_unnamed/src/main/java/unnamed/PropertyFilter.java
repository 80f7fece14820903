package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds ordered child lists so that a missing property child can be inserted at its required
 * position.
 */
public final class PropertyFilter {

    /**
     * A type's index in this list is its rank. Earlier types must precede later ones among the
     * parent's children.
     */
    List<OfficeXmlElement> allowedTypes = new ArrayList<>(); // permitted child types, in their required order

    /**
     * Instances are only built inside this class, one per insertion.
     */
    private PropertyFilter() {
    }

    /**
     * define the ordered child types of run properties
     *
     * @return the filter for a:rPr and a:endParaRPr
     */
    private static PropertyFilter defaultRunProperties() {
        PropertyFilter result = new PropertyFilter();
        result.addAllowedType(OfficeXmlElement.A2006_LN);
        result.addAllowedType(OfficeXmlElement.A2006_NOFILL);
        result.addAllowedType(OfficeXmlElement.A2006_SOLIDFILL);
        result.addAllowedType(OfficeXmlElement.A2006_GRADFILL);
        result.addAllowedType(OfficeXmlElement.A2006_BLIPFILL);
        result.addAllowedType(OfficeXmlElement.A2006_PATTFILL);
        result.addAllowedType(OfficeXmlElement.A2006_GRPFILL);
        result.addAllowedType(OfficeXmlElement.A2006_EFFECTLST);
        result.addAllowedType(OfficeXmlElement.A2006_EFFECTDAG);
        result.addAllowedType(OfficeXmlElement.A2006_HIGHLIGHT);
        result.addAllowedType(OfficeXmlElement.A2006_ULNTX);
        result.addAllowedType(OfficeXmlElement.A2006_ULN);
        result.addAllowedType(OfficeXmlElement.A2006_UFILLTX);
        result.addAllowedType(OfficeXmlElement.A2006_UFILL);
        result.addAllowedType(OfficeXmlElement.A2006_LATIN);
        result.addAllowedType(OfficeXmlElement.A2006_EA);
        result.addAllowedType(OfficeXmlElement.A2006_CS);
        result.addAllowedType(OfficeXmlElement.A2006_SYM);
        result.addAllowedType(OfficeXmlElement.A2006_HLINKCLICK);
        result.addAllowedType(OfficeXmlElement.A2006_HLINKMOUSEOVER);
        result.addAllowedType(OfficeXmlElement.A2006_EXTLST);
        return result;
    }

    /**
     * Returns the first direct child of the indicated type. If the parent has no such child and
     * its type has a known child order (a:rPr, a:endParaRPr, a:pPr, p:spPr, a:ln), a new child is
     * inserted in front of the first existing child that may not precede it.
     *
     * @param parent element whose children are searched
     * @param child child type required
     * @return NULL if no child exists and none could be inserted, else the child
     */
    public static ElementNode firstChildOfType(ElementNode parent, OfficeXmlElement child) {
        NodeIndex cursor = new NodeIndex(parent);
        NodeIndex filial = new NodeIndex(parent.getEndNode());
        cursor.moveNextNode(); // skip the parent itself
        int count = 0;
        // Counts the direct children of the requested type, or every direct child when child is
        // null. Each subtree is skipped through its end node, so grandchildren are never counted.
        while (!cursor.isSameNode(filial)) {
            Node2 node = cursor.getNode();
            if (node != null) {
                if (child != null && node.getNodeType() != child) { // skip children that DONT match
                    cursor.setNode(node.getEndNode());
                    cursor.moveNextNode(); // roll over subtree (if a subtree exists) and leave cursor at next sibling or parent END node
                } else {
                    count++;
                    cursor.setNode(node.getEndNode());
                    cursor.moveNextNode(); // roll over subtree (if a subtree exists) and leave cursor at next sibling or parent END node
                }
            } else {
                cursor.setNode(node.getEndNode());
                cursor.moveNextNode(); // roll over subtree (if a subtree exists) and leave cursor at next sibling or parent END node
            }
        }
        ElementNode output;
        // A new child is created only for the parent types listed below. Any other parent type
        // yields null.
        if (count <= 0) {
            OfficeXmlElement type = parent.getNodeType(); // a new child must be inserted into the parent
            PropertyFilter filter = null;
            switch (type) {
                case A2006_RPR:
                    filter = PropertyFilter.defaultRunProperties();
                    break;
                case A2006_ENDPARARPR:
                    filter = PropertyFilter.defaultRunProperties();
                    break;
                case A2006_PPR:
                    filter = new PropertyFilter();
                    filter.addAllowedType(OfficeXmlElement.A2006_LNSPC);
                    filter.addAllowedType(OfficeXmlElement.A2006_SPCBEF);
                    filter.addAllowedType(OfficeXmlElement.A2006_SPCAFT);
                    filter.addAllowedType(OfficeXmlElement.A2006_BUCLRTX);
                    filter.addAllowedType(OfficeXmlElement.A2006_BUCLR);
                    filter.addAllowedType(OfficeXmlElement.A2006_BUSZTX);
                    filter.addAllowedType(OfficeXmlElement.A2006_BUSZPCT);
                    filter.addAllowedType(OfficeXmlElement.A2006_BUSZPTS);
                    filter.addAllowedType(OfficeXmlElement.A2006_BUFONTTX);
                    filter.addAllowedType(OfficeXmlElement.A2006_BUFONT);
                    filter.addAllowedType(OfficeXmlElement.A2006_BUNONE);
                    filter.addAllowedType(OfficeXmlElement.A2006_BUAUTONUM);
                    filter.addAllowedType(OfficeXmlElement.A2006_BUCHAR);
                    filter.addAllowedType(OfficeXmlElement.A2006_BUBLIP);
                    filter.addAllowedType(OfficeXmlElement.A2006_TABLST);
                    filter.addAllowedType(OfficeXmlElement.A2006_DEFRPR);
                    filter.addAllowedType(OfficeXmlElement.A2006_EXTLST);
                    break;
                case P2006_SPPR:
                    filter = new PropertyFilter();
                    filter.addAllowedType(OfficeXmlElement.A2006_XFRM);
                    filter.addAllowedType(OfficeXmlElement.A2006_CUSTGEOM);
                    filter.addAllowedType(OfficeXmlElement.A2006_PRSTGEOM);
                    filter.addAllowedType(OfficeXmlElement.A2006_NOFILL);
                    filter.addAllowedType(OfficeXmlElement.A2006_SOLIDFILL);
                    filter.addAllowedType(OfficeXmlElement.A2006_GRADFILL);
                    filter.addAllowedType(OfficeXmlElement.A2006_BLIPFILL);
                    filter.addAllowedType(OfficeXmlElement.A2006_PATTFILL);
                    filter.addAllowedType(OfficeXmlElement.A2006_GRPFILL);
                    filter.addAllowedType(OfficeXmlElement.A2006_LN);
                    filter.addAllowedType(OfficeXmlElement.A2006_EFFECTLST);
                    filter.addAllowedType(OfficeXmlElement.A2006_EFFECTDAG);
                    filter.addAllowedType(OfficeXmlElement.A2006_SCENE3D);
                    filter.addAllowedType(OfficeXmlElement.A2006_SP3D);
                    filter.addAllowedType(OfficeXmlElement.A2006_EXTLST);
                    break;
                case A2006_LN:
                    filter = new PropertyFilter();
                    filter.addAllowedType(OfficeXmlElement.A2006_NOFILL);
                    filter.addAllowedType(OfficeXmlElement.A2006_SOLIDFILL);
                    filter.addAllowedType(OfficeXmlElement.A2006_GRADFILL);
                    filter.addAllowedType(OfficeXmlElement.A2006_PATTFILL);
                    filter.addAllowedType(OfficeXmlElement.A2006_PRSTDASH);
                    filter.addAllowedType(OfficeXmlElement.A2006_CUSTDASH);
                    filter.addAllowedType(OfficeXmlElement.A2006_ROUND);
                    filter.addAllowedType(OfficeXmlElement.A2006_BEVEL);
                    filter.addAllowedType(OfficeXmlElement.A2006_MITER);
                    filter.addAllowedType(OfficeXmlElement.A2006_HEADEND);
                    filter.addAllowedType(OfficeXmlElement.A2006_TAILEND);
                    filter.addAllowedType(OfficeXmlElement.A2006_EXTLST);
                    break;
            }

            if (filter != null) {
                cursor = new NodeIndex(parent);
                filial = new NodeIndex(parent.getEndNode());
                cursor.moveNextNode(); // skip the parent itself
                // A type missing from the list gives -1. No index is below -1, so such a child is
                // inserted as the first child.
                int target = filter.allowedTypes.indexOf(child); // position of the new child in the required order
                while (true) {
                    if (!cursor.isSameNode(filial)) {
                        Node2 element = cursor.getNode();
                        if (element != null) {
                            // Existing children whose type is not in the list also give -1, so
                            // they are stepped over as if they must come first.
                            int index = filter.allowedTypes.indexOf(element.getNodeType()); // compare filter list to child nodes
                            // In an a:pPr holding lnSpc (0) and defRPr (15), a new buFont (9)
                            // passes lnSpc and stops at defRPr, so it goes between them.
                            if (index < target) {
                                // The cursor jumps past the child's end node, so only direct
                                // children are compared.
                                cursor = new NodeIndex(element.getEndNode()); // skip existing child that must come first
                                cursor.moveNextNode();
                            } else {
                                break;
                            }
                        } else {
                            cursor.moveNextNode();
                        }
                    } else {
                        break;
                    }
                }
                // The new element goes where the scan stopped: in front of the first child that
                // may not precede it, or before the parent's end node.
                output = parent.getRepository().appendElement(cursor, child);
                filter.allowedTypes.clear();
                filter.allowedTypes = null;
            } else {
                output = null;
            }
        } else {
            // With several matching children, only the first is returned.
            output = (ElementNode) parent.getChild(child, 0); // return the existing first child
        }
        return output;
    }

    /**
     * append a type to the ordered list of permitted children
     */
    private void addAllowedType(OfficeXmlElement type) {
        allowedTypes.add(type);
    }
}
