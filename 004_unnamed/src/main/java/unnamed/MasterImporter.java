/*
 * Reads the top-level presentation settings element into a SlideSizeNode and keeps only the slide
 * size. readContent walks the children in a fixed order and skips each optional element with a
 * toParent and moveNextNode pair. p:notesSz is the one element asserted to be present. Each check
 * looks only at the current node, so an element out of this order is not matched and every later
 * check fails too.
 */
package unnamed;

public class MasterImporter extends BaseImporter {
    @Override
    public final Frame createFrame() {
        return new SlideSizeNode();
    }

    @Override
    public final void readContent(LayoutContext ctx) {
        ctx.reader.moveNextNode();

        // p:sldMasterIdLst
        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_SLDMASTERIDLST) {
            // The pair of calls is expected to move from this element to its next sibling, the
            // element that the following check tests.
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
        }

        // p:notesMasterIdLst
        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_NOTESMASTERIDLST) {
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
        }

        // p:handoutMasterIdLst
        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_HANDOUTMASTERIDLST) {
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
        }

        // p:sldIdLst
        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_SLDIDLST) {
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
        }

        // p:sldSz
        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_SLDSZ) {

            // get SlideSize, update slideSize
            FloatSize2 slideSize = ((SlideSizeNode) ctx.frame).getSlideSize();
            // A missing cx or cy leaves that dimension of the existing slide size unchanged; the
            // values are cast to Integer, so a property of another type fails the cast.
            Property cxProp = ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2006_SLDSZ_CX);
            if (cxProp != null)
                slideSize.setWidth((Integer) cxProp.getValue());
            Property cyProp = ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2006_SLDSZ_CY);
            if (cyProp != null)
                slideSize.setHeight((Integer) cyProp.getValue());

            ctx.reader.toParent();
            ctx.reader.moveNextNode();
        }

        // p:notesSz
        assert ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_NOTESSZ;
        // p:notesSz is required, and with assertions off the cursor still steps past whatever node
        // is there.
        ctx.reader.toParent();
        ctx.reader.moveNextNode();

        // p:smartTags
        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_SMARTTAGS) {
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
        }

        //p:embeddedFontLst
        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_EMBEDDEDFONTLST) {
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
        }

        // p:custShowLst
        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_CUSTSHOWLST) {
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
        }

        // p:photoAlbum
        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_PHOTOALBUM) {
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
        }

        // p:custDataLst
        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_CUSTDATALST) {
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
        }

        // p:kinsoku
        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_KINGSOKU) {
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
        }

        // p:defaultTextStyle
        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_DEFAULTTEXTSTYLE) {
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
        }

        // p:modifyVerifier
        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_MODIFYVERIFIER) {
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
        }

        // Any extension list is skipped before the final step.
        skipPresentationExtLst(ctx);
        ctx.reader.moveNextNode();
    }
}
