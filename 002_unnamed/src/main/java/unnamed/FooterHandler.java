/*
 * Handles the "/ftr" part through the diagram-aware base, using HEADER_DOCUMENT as part type. At
 * the end it runs the base end, then calls the writer's end with the footer kind from construction
 * and the diagram parts loaded from the part's relationships.
 */
package unnamed;

import org.dom4j.ElementPath;

public final class FooterHandler extends DiagramHandlerBase{

    private HeaderFooterKind headerProps;

    public FooterHandler(ContentVisitor writer, Part relations,
                         HeaderFooterKind headerProps){
        super(writer,
              relations,
              DocumentPartType.HEADER_DOCUMENT);

        this.headerProps = headerProps;
    }

    @Override
    public final void onEnd(ElementPath element) {
        super.onEnd(element);

        final RelationshipList partRelations = getRelationships(relations);

        writer.end(headerProps,
                                             loadDiagramParts(relations,
                                                              partRelations));
    }

    @Override
    public final String getTagName() {
        return "/ftr";
    }
}
