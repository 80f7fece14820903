package unnamed;

/**
 * Walks the presentation element's children, keeping only the slide size and stepping over
 * everything else.
 */
public class MasterImporter extends BaseImporter {
    @Override
    public final Frame createFrame() {
        return new SlideSizeNode();
    }

    @Override
    public final void readContent(LayoutContext ctx) {
        // Each check below looks only at the current node, so the checks must follow the element
        // order. If an element is checked out of order, it and everything after it are skipped
        // unread.
        ctx.cursor.moveNextNode();

        // p:sldMasterIdLst
        if (ctx.cursor.getNode().getNodeType() == OfficeXmlElement.P2006_SLDMASTERIDLST) {
            ctx.cursor.toParent();
            ctx.cursor.moveNextNode();
        }

        // p:notesMasterIdLst
        if (ctx.cursor.getNode().getNodeType() == OfficeXmlElement.P2006_NOTESMASTERIDLST) {
            ctx.cursor.toParent();
            ctx.cursor.moveNextNode();
        }

        // p:handoutMasterIdLst
        if (ctx.cursor.getNode().getNodeType() == OfficeXmlElement.P2006_HANDOUTMASTERIDLST) {
            ctx.cursor.toParent();
            ctx.cursor.moveNextNode();
        }

        // p:sldIdLst
        if (ctx.cursor.getNode().getNodeType() == OfficeXmlElement.P2006_SLDIDLST) {
            ctx.cursor.toParent();
            ctx.cursor.moveNextNode();
        }

        // p:sldSz
        if (ctx.cursor.getNode().getNodeType() == OfficeXmlElement.P2006_SLDSZ) {

            // get SlideSize, update slideSize
            FloatSize2 slideSize = ((SlideSizeNode) ctx.frame).getSlideSize();
            // Width and height are checked separately. A missing attribute keeps the size's
            // existing value.
            Property cxProp = ctx.cursor.getNode().getProperty(OoxmlPropertyTag.PR_P2006_SLDSZ_CX);
            if (cxProp != null)
                slideSize.setWidth((Integer) cxProp.getValue());
            Property cyProp = ctx.cursor.getNode().getProperty(OoxmlPropertyTag.PR_P2006_SLDSZ_CY);
            if (cyProp != null)
                slideSize.setHeight((Integer) cyProp.getValue());

            ctx.cursor.toParent();
            ctx.cursor.moveNextNode();
        }

        // p:notesSz
        assert ctx.cursor.getNode().getNodeType() == OfficeXmlElement.P2006_NOTESSZ;
        // p:notesSz is stepped over unconditionally. With assertions off, whatever node stands
        // here is skipped.
        ctx.cursor.toParent();
        ctx.cursor.moveNextNode();

        // p:smartTags
        if (ctx.cursor.getNode().getNodeType() == OfficeXmlElement.P2006_SMARTTAGS) {
            ctx.cursor.toParent();
            ctx.cursor.moveNextNode();
        }

        //p:embeddedFontLst
        if (ctx.cursor.getNode().getNodeType() == OfficeXmlElement.P2006_EMBEDDEDFONTLST) {
            ctx.cursor.toParent();
            ctx.cursor.moveNextNode();
        }

        // p:custShowLst
        if (ctx.cursor.getNode().getNodeType() == OfficeXmlElement.P2006_CUSTSHOWLST) {
            ctx.cursor.toParent();
            ctx.cursor.moveNextNode();
        }

        // p:photoAlbum
        if (ctx.cursor.getNode().getNodeType() == OfficeXmlElement.P2006_PHOTOALBUM) {
            ctx.cursor.toParent();
            ctx.cursor.moveNextNode();
        }

        // p:custDataLst
        if (ctx.cursor.getNode().getNodeType() == OfficeXmlElement.P2006_CUSTDATALST) {
            ctx.cursor.toParent();
            ctx.cursor.moveNextNode();
        }

        // p:kinsoku
        if (ctx.cursor.getNode().getNodeType() == OfficeXmlElement.P2006_KINGSOKU) {
            ctx.cursor.toParent();
            ctx.cursor.moveNextNode();
        }

        // p:defaultTextStyle
        if (ctx.cursor.getNode().getNodeType() == OfficeXmlElement.P2006_DEFAULTTEXTSTYLE) {
            ctx.cursor.toParent();
            ctx.cursor.moveNextNode();
        }

        // p:modifyVerifier
        if (ctx.cursor.getNode().getNodeType() == OfficeXmlElement.P2006_MODIFYVERIFIER) {
            ctx.cursor.toParent();
            ctx.cursor.moveNextNode();
        }

        finishChildren(ctx);
        ctx.cursor.moveNextNode();
    }
}
