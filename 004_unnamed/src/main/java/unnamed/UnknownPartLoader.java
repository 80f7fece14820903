package unnamed;

/**
 * Registers a part that the editor does not model, such as the document properties or a VML
 * drawing, without parsing it: the part gets an empty node tree and its relationships, and its
 * content is taken over unchanged from the source package when the presentation is saved.
 */
public final class UnknownPartLoader extends PartHandler {
    private ContentType partType;

    public UnknownPartLoader(ContentType partType) {
        this.partType = partType;
    }

    @Override
    public final void processPart(AbstractPresentation document, ZipPart part, PresentationLoader2 loader) {
        NodeTree model = new NodeChain();
        PackagePart result = document.loadPart(part.getPartName(), model, partType);
        copyRelationships(result, part);
        if (loader != null) {
            loader.setModel(model);
            loader.setResult(result);
        }
    }
}
