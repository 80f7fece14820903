package unnamed;

/**
 * Writes the drawing-related tables of the stories of a Word binary document being saved into the
 * document made from the template: so far the field tables of the stories.
 */
final class DrawingWriter
{
    private final DocumentWriter owner;
    private final WordDocumentFile target;

    public DrawingWriter( DocumentWriter owner, WordDocumentFile target )
    {
        this.owner = owner;
        this.target = target;
    }

    /**
     * Adds an entry to fields for each field character of the story (its field layer): the
     * position in the story and the field kind and type, as EntryApplier.applyFormats reads them.
     */
    public void writeEntries( TextDocument story, IndexSet fields )
    {
        FieldLayer layer = story.getCommentModel();
        OffsetList.ElementIterator iter = layer.firstIterator();
        while ( !iter.isHead() )
        {
            FieldLayer.FieldNode node = (FieldLayer.FieldNode) iter.getNode();
            fields.add( new FieldFormat( new byte[] { (byte) node.kind, (byte) node.fieldType } ), node.getOffset() );
            iter.moveNext();
        }
    }
}
