/*
 * Handles the "/hdr" part through the diagram-aware base, using HEADER_DOCUMENT as part type. Once
 * the base end has run, it visits the writer with the header kind from construction and the
 * diagram parts loaded from the part's relationships.
 */
package unnamed;

import org.dom4j.ElementPath;

public final class HeaderHandler extends DiagramHandlerBase{

    private HeaderFooterKind headerProps;

    public HeaderHandler(ContentVisitor writer, Part relations,
                         HeaderFooterKind headerProps){
        super(writer,
              relations,
              DocumentPartType.HEADER_DOCUMENT);

        this.headerProps = headerProps;
    }

    @Override
    public final void onEnd(ElementPath element) {
        super.onEnd(element);

        final ContentVisitor contentVisitor = writer;

        final RelationshipList partRelations = getRelationships(relations);

        contentVisitor.visit(headerProps,
                                                   loadDiagramParts(relations,
                                                                    partRelations));
    }

    @Override
    public final String getTagName() {
        return "/hdr";
    }
}
