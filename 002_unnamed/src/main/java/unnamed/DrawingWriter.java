package unnamed;

/**
 * Writes the drawing-related tables of the stories of a Word binary document being saved into the
 * document made from the template: the field tables of the stories and the header story table.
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

    /**
     * The header story table (PlcfHdd) of the header story (2), the reverse of KeyframeBuilder.build:
     * an empty first entry for the separators, then for each section marker of the main story the
     * starts of its six header and footer stories in the header story (even and odd header, even
     * and odd footer, first-page header and footer). A story the section does not have is empty:
     * it starts where the next story starts (the end of the header story after the last one). A
     * document without section markers gets one section whose stories are all empty.
     */
    public void writeBorders()
    {
        int end = owner.getDocument().getStory( 2 ).getLength();
        java.util.ArrayList<int[]> entries = new java.util.ArrayList<int[]>();
        MarkerList sections = owner.getDocument().getMainStory().getRevisionModel();
        if ( sections != null )
        {
            OffsetList.ElementIterator iter = sections.firstIterator();
            while ( !iter.isHead() )
            {
                MarkerList.Marker marker = (MarkerList.Marker) iter.getNode();
                CharPosition[] links = { marker.getLeft(), marker.getRight(), marker.getParent(),
                        marker.getChild(), marker.getNext3(), marker.getPrevious() };
                int[] starts = new int[6];
                for ( int i = 0; i < 6; i++ )
                {
                    starts[i] = links[i] != null ? Math.min( links[i].getOffset(), end ) : -1;
                }
                entries.add( starts );
                iter.moveNext();
            }
        }
        if ( entries.isEmpty() )
        {
            entries.add( new int[] { -1, -1, -1, -1, -1, -1 } );
        }
        // from the back: a missing start takes the next start, and no start is after the next
        int next = end;
        for ( int e = entries.size() - 1; e >= 0; e-- )
        {
            int[] starts = entries.get( e );
            for ( int i = 5; i >= 0; i-- )
            {
                if ( starts[i] < 0 || starts[i] > next )
                {
                    starts[i] = next;
                }
                next = starts[i];
            }
        }
        BookmarkTable table = new BookmarkTable();
        table.addEntry( 0, 0, 0, 0, 0, 0 );
        for ( int[] starts : entries )
        {
            table.addEntry( starts[0], starts[1], starts[2], starts[3], starts[4], starts[5] );
        }
        target.setBookmarksTable( table );
    }

    /**
     * The drawings of the document (ShapeEncoder.encodeShape): the shapes of the main story into
     * the main drawing and, when the header story has shapes, those into a header drawing, in the
     * drawing table of the document being written.
     */
    public void writeGroups() throws java.io.IOException
    {
        DocumentView main = owner.getDocument().getMainStory();
        DocumentView headers = owner.getDocument().getStory( 2 );
        Container headerShapes = headers != null && headers.getLength() > 0 ? headers.getBaseLayout() : null;
        ShapeEncoder.encodeShape( owner, main.getBaseLayout(), headerShapes, target.getDrawingObjects() );
    }
}
