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
     * drawing table of the document being written. The drawing group gets first its record
     * (0xF006, VertexEncoder.writeVertexInfo, from the same stories' shapes), then the picture store
     * (0xF001): an empty entry for each picture of the document, at its index, which
     * ShapeStreamWriter replaces by the picture of a shape that shows it.
     */
    public void writeGroups() throws java.io.IOException
    {
        DocumentView main = owner.getDocument().getMainStory();
        ShapeContainer store = (ShapeContainer) RecordHelper.createRecord( (short) -4095, (short) 0 );
        for ( int i = 0; i < main.getBaseLayout().getStyle().pictureCount(); i++ )
        {
            store.addChild( new ShapeRecord2() );
        }
        store.setInstance( (short) store.getChildRecords().size() );
        DocumentView headers = owner.getDocument().getStory( 2 );
        Container headerShapes = headers != null && headers.getLength() > 0 ? headers.getBaseLayout() : null;
        ShapeContainer group = (ShapeContainer) target.getDrawingObjects().getRecord( (short) -4096 );
        VertexEncoder.writeVertexInfo( main.getBaseLayout(), headerShapes, group );
        group.addChild( store );
        ShapeEncoder.encodeShape( owner, main.getBaseLayout(), headerShapes, target.getDrawingObjects() );
    }

    /**
     * The textbox tables of a textbox story, the main one (5) or the headers' (6), the reverse of
     * TableEntryCopier.copyEntries: TableRecordBuilder writes for each textbox marker of the story
     * (its RowMarkerList) a story entry (FTXBXS) and a break entry (TBKD) at the marker's position,
     * the chain counts taken from the shapes of the main story or of the header story. The tables
     * are closed by DocumentWriter.
     */
    public void writeBlip( TextDocument story )
    {
        HeaderStoryTable stories = new HeaderStoryTable();
        CommentsTable breaks = new CommentsTable();
        RowMarkerList markers = story.getHyperlinkModel();
        if ( markers != null )
        {
            DocumentView shapes = story.getType() == 6 ? owner.getDocument().getStory( 2 ) : owner.getDocument().getMainStory();
            new TableRecordBuilder().buildCellRecords( markers, shapes.getBaseLayout(), stories, breaks );
        }
        if ( story.getType() == 6 )
        {
            target.setHeaderTextboxes( stories );
            target.setHeaderTextboxesStories( breaks );
        }
        else
        {
            target.setHeaderStory( stories );
            target.setCommentsTable( breaks );
        }
    }

    /**
     * The comment tables of the comment story (3), the reverse of
     * FieldResultApplier.applyFieldResults. For each comment of the main story (its HyperlinkLayer,
     * in order): the reference (ATRD: initials, author index, bookmark tag) at the comment's
     * position, the start of its text in the comment story, its author in the authors table and its
     * details (date, reply depth, the comment it answers, done flag). A comment whose range is
     * longer than its own position gets a comment bookmark: its tag is the comment's number, its
     * start and end go to the bookmark start and end tables (starts and ends each sorted, each start
     * pointing at its end) and the tag to the comment bookmark table in the order of the starts. The tables are closed by DocumentWriter.
     */
    public void writeContainer()
    {
        TextDocument main = (TextDocument) owner.getDocument().getMainStory();
        HyperlinkLayer comments = main.getBookmarkModel();
        EndnoteTable references = new EndnoteTable();
        StyleTable texts = new StyleTable();
        ListTable authors = new ListTable();
        PropertyExceptionTable details = new PropertyExceptionTable();
        ListOverrideTable tags = new ListOverrideTable();
        java.util.ArrayList<int[]> ranges = new java.util.ArrayList<int[]>();
        if ( comments != null )
        {
            OffsetList.ElementIterator iter = comments.firstIterator();
            int number = 0;
            while ( !iter.isHead() )
            {
                HyperlinkLayer.HyperlinkNode comment = (HyperlinkLayer.HyperlinkNode) iter.getNode();
                String author = comment.getUrl() == null ? "" : comment.getUrl();
                int authorIndex = authors.indexOf( author );
                if ( authorIndex < 0 )
                {
                    authorIndex = authors.add( author );
                }
                int tag = -1;
                if ( comment.getStyle() != null && comment.getParagraph() != null
                        && comment.getParagraph().getOffset() > comment.getStyle().getOffset() )
                {
                    tag = number;
                    ranges.add( new int[] { comment.getStyle().getOffset(), comment.getParagraph().getOffset(), tag } );
                }
                references.add( FieldEntry.create( comment.getTarget(), authorIndex, tag ), comment.getOffset() );
                texts.setOffset( comment.getBookmark() != null ? comment.getBookmark().getOffset() : 0 );
                DateTimeValue date = comment.getInfo();
                DttmRecord dttm = date == null ? new DttmRecord()
                        : new DttmRecord( date.getMinute(), date.getHour(), date.getDay(), date.getMonth(),
                                date.getYear() - 1900, date.getWeekday() );
                details.add( dttm, comment.getDepth(), comment.getIndex(), comment.isVisited() );
                number++;
                iter.moveNext();
            }
        }
        target.setEndnotes( references );
        target.setStyles( texts );
        target.setLists( authors );
        target.setPropertyExceptions( details );
        if ( !ranges.isEmpty() )
        {
            // the comment bookmarks (and their tags) in the order of their starts; ends sorted by end
            Integer[] byStart = new Integer[ranges.size()];
            Integer[] byEnd = new Integer[ranges.size()];
            for ( int i = 0; i < byStart.length; i++ )
            {
                byStart[i] = i;
                byEnd[i] = i;
            }
            final java.util.ArrayList<int[]> r = ranges;
            java.util.Arrays.sort( byStart, ( a, b ) -> Integer.compare( r.get( a )[0], r.get( b )[0] ) );
            java.util.Arrays.sort( byEnd, ( a, b ) -> Integer.compare( r.get( a )[1], r.get( b )[1] ) );
            int[] endIndex = new int[byEnd.length];
            FontFamilyTable ends = new FontFamilyTable();
            for ( int i = 0; i < byEnd.length; i++ )
            {
                endIndex[byEnd[i]] = i;
                ends.setOffset( r.get( byEnd[i] )[1] );
            }
            CharsetFields starts = new CharsetFields();
            for ( int i = 0; i < byStart.length; i++ )
            {
                starts.add( new RangeMarker( endIndex[byStart[i]] ), r.get( byStart[i] )[0] );
                tags.add( r.get( byStart[i] )[2] );
            }
            target.setCharsetFields( starts );
            target.setFontFamilies( ends );
            target.setListOverrides( tags );
        }
    }
}
