/*
 * Drives the main document body. On start it checks whether the part has any header or footer
 * relationship and sends that flag, with the loaded diagram parts, to the writer. It then runs the
 * base start and registers a section-properties handler. On end it runs the base end and resets
 * the writer.
 */
package unnamed;

import org.dom4j.ElementPath;

public final class DocumentBodyHandler extends DiagramHandlerBase{

    private SectionPropertiesHandler bodyHandler;

    public DocumentBodyHandler(ContentVisitor writer, Part relations){
        super(writer,
              relations,
              DocumentPartType.MAIN_DOCUMENT);
    }

    @Override
    public final void onStart(ElementPath element) {
        // Stays false when the part has no header or footer relationship at all, including when
        // the list is empty.
        boolean firstTitlePageInd = false;

        final RelationshipList partRelations = getRelationships(relations);

        final ContentVisitor contentVisitor = writer;
        final String firstType = PartTypes.HEADER.getRelationshipType();
        final String secondTitlePageType = PartTypes.FOOTER.getRelationshipType();
        // Stops at the first relationship whose type matches the header or footer type; a null
        // type never matches.
        for(int i = 0, l = partRelations.size(); i < l; i++) {
            final String type = partRelations.get(i).getType();

            if(type != null &&
               (firstType.equals(type) || secondTitlePageType.equals(type))) {
                firstTitlePageInd = true;
                break;
            }
        }

        contentVisitor.visit(
            firstTitlePageInd,
            loadDiagramParts(
                relations,
                partRelations
            )
        );

        super.onStart(element);

        // Reused across starts, so one handler object serves every body element seen by this
        // instance.
        bodyHandler = (bodyHandler == null) ? new SectionPropertiesHandler(writer,
                                                                           relations)
                        : bodyHandler;
        element.addHandler(bodyHandler.getTagName(),
                                         bodyHandler);
    }

    @Override
    public final void onEnd(ElementPath element) {
        super.onEnd(element);

        final ContentVisitor contentVisitor = writer;
        // Reset runs after the base end, as the last step for the body.
        contentVisitor.reset();
    }

    @Override
    public final String getTagName() {
        return "/document/body";
    }
}
