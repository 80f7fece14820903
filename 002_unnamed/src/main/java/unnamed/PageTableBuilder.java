package unnamed;

/**
 * Builds the bookmark tables of the main story of a Word binary document being saved, the reverse
 * of TabStopApplier: the names (SttbfBkmk) and starts (PlcfBkf) in the order of the starts, each
 * start naming its end by index in the ends (PlcfBkl), which are sorted by position. The tables are
 * closed by DocumentWriter.
 */
final class PageTableBuilder
{
    public void build( DocumentWriter writer )
    {
        TextDocument main = (TextDocument) writer.getDocument().getMainStory();
        StyleLayer starts = main.getFrameModel();
        if ( starts == null )
        {
            return;
        }
        java.util.ArrayList<String> names = new java.util.ArrayList<String>();
        java.util.ArrayList<int[]> ranges = new java.util.ArrayList<int[]>();
        OffsetList.ElementIterator iter = starts.firstIterator();
        while ( !iter.isHead() )
        {
            StyleLayer.StyleNode start = (StyleLayer.StyleNode) iter.getNode();
            int end = start.getParagraph() != null ? start.getParagraph().getOffset() : start.getOffset();
            names.add( start.getName() == null ? "" : start.getName() );
            ranges.add( new int[] { start.getOffset(), end } );
            iter.moveNext();
        }
        if ( names.isEmpty() )
        {
            return;
        }
        Integer[] byEnd = new Integer[ranges.size()];
        for ( int i = 0; i < byEnd.length; i++ )
        {
            byEnd[i] = i;
        }
        final java.util.ArrayList<int[]> r = ranges;
        java.util.Arrays.sort( byEnd, ( a, b ) -> Integer.compare( r.get( a )[1], r.get( b )[1] ) );
        int[] endIndex = new int[byEnd.length];
        FontFamilyTable ends = new FontFamilyTable();
        for ( int i = 0; i < byEnd.length; i++ )
        {
            endIndex[byEnd[i]] = i;
            ends.setOffset( r.get( byEnd[i] )[1] );
        }
        NamedEntryTable table = new NamedEntryTable();
        CharsetFields positions = new CharsetFields();
        for ( int i = 0; i < ranges.size(); i++ )
        {
            table.add( names.get( i ) );
            positions.add( new RangeMarker( endIndex[i] ), ranges.get( i )[0] );
        }
        WordDocumentFile target = writer.getWordDoc();
        target.setDocumentLevelFields( table );
        target.setEndnoteStories( positions );
        target.setFootnoteStories( ends );
    }
}
