/*
 * Streams an XML worksheet through an XmlTokenizer and, as its TokenSink, checks each tag's raw
 * bytes rather than building a tree. Between the opening and closing sheetData tags it follows row
 * tags, reads each row's 4151 attribute with a StartTagParser and makes it zero-based. It records
 * each row's byte extent and merges adjacent rows into spans. Results stay in the package-visible
 * fields dataStart, dataEnd and spans, which a caller reads after parse returns; each parse call
 * resets them first.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

// Records the byte offsets of <sheetData> and groups consecutive <row> elements into spans.
public final class SheetIndexer implements TokenSink
{
    private XmlTokenizer scanner;
    private StartTagParser xmlParser;
    private boolean        inData;
    private boolean        inRow;

    /**
     * Start offset of the sheetData tag and the offset just past its closing tag; both stay -1 if
     * the tag never appears.
     */
    int                    dataStart;
    int                    dataEnd;
    private int            currentRow;
    private int            rowStart;
    private int            rowEnd;

    List<RectangleBounds>  spans;

    public final void parse( InputStream in ) throws IOException
    {
        spans = new ArrayList();
        dataStart = -1;
        dataEnd = -1;
        inData = false;
        inRow = false;
        scanner = new XmlTokenizer( this );
        xmlParser = new StartTagParser( NamespaceResolver.getInstance() );

        byte[] buf = new byte[8192];
        // offset is the absolute stream position of buf[0], passed along with each chunk of up to
        // 8192 bytes; a read returning 0 or -1 ends the loop.
        int offset = 0;
        int bytesRead;

        while ( ( bytesRead = in.read( buf, 0, buf.length ) ) > 0 )
        {
            scanner.feed( buf, bytesRead, offset );
            offset += bytesRead;
        }
    }

    /**
     * Text content is ignored, because only tag positions matter for the index.
     */
    @Override
    public final void onText( final byte[] buf, final int start, final int end )
    {
    }

    @Override
    public final void onTag( final byte[] buf, final int start, final int end )
    {
        if ( inData )
        {
            // Tags are matched by length and bytes, with start..end inclusive and buf[start] being
            // '<', so end - start + 1 is the full tag length, e.g. 12 for </sheetData>.
            if ( ( ( end - start ) + 1 ) == 12 && buf[start + 1] == '/'
                    && buf[start + 2] == 's' && buf[start + 3] == 'h'
                    && buf[start + 4] == 'e' && buf[start + 5] == 'e'
                    && buf[start + 6] == 't' && buf[start + 7] == 'D'
                    && buf[start + 8] == 'a' && buf[start + 9] == 't'
                    && buf[start + 10] == 'a' )
            {
                inData = false;
                // dataEnd is the offset just past the closing tag, taken from the tokenizer's tag
                // start plus tag length.
                dataEnd = scanner.getTagStart() + scanner.getTagLength();
            }
            else if ( inRow )
            {
                if ( ( ( end - start ) + 1 ) == 6 && buf[start + 1] == '/'
                        && buf[start + 2] == 'r' && buf[start + 3] == 'o'
                        && buf[start + 4] == 'w' )
                {
                    inRow = false;
                    endRow();
                }
            }
            else if ( ( ( end - start ) + 1 ) > 6 && buf[start + 1] == 'r'
                    && buf[start + 2] == 'o' && buf[start + 3] == 'w'
                    && buf[start + 4] == ' ' )
            {
                // A tag whose byte before '>' is '/' closes itself, so inRow stays false.
                inRow = buf[end - 1] != '/';
                rowStart = scanner.getTagStart();
                xmlParser.parseTag( buf, start, end, 1 );
                // Subtracting 1 makes the attribute value zero-based, e.g. 5 becomes row 4.
                currentRow = xmlParser.getAttributes().getChild( 4151 )
                        .toInt() - 1;
                if ( !inRow )
                {
                    // A self-closing row (attributes only) ends at its own tag.
                    endRow();
                }
            }

        }
        else if ( ( ( end - start ) + 1 ) == 11 && buf[start + 1] == 's'
                && buf[start + 2] == 'h' && buf[start + 3] == 'e'
                && buf[start + 4] == 'e' && buf[start + 5] == 't'
                && buf[start + 6] == 'D' && buf[start + 7] == 'a'
                && buf[start + 8] == 't' && buf[start + 9] == 'a' )
        {
            inData = true;
            dataStart = scanner.getTagStart();
        }
        else if ( ( ( end - start ) + 1 ) == 12 && buf[start + 1] == 's'
                && buf[start + 2] == 'h' && buf[start + 3] == 'e'
                && buf[start + 4] == 'e' && buf[start + 5] == 't'
                && buf[start + 6] == 'D' && buf[start + 7] == 'a'
                && buf[start + 8] == 't' && buf[start + 9] == 'a'
                && buf[start + 10] == '/' )
        {
            // A self-closing sheetData holds no rows, so both offsets frame this single tag and
            // inData is never set.
            dataStart = scanner.getTagStart();
            dataEnd = scanner.getTagStart() + scanner.getTagLength();
        }
    }

    // Adds the row that ends at the current tag to the last span, or starts a new span.
    private void endRow()
    {
        boolean merged;
        // rowEnd is just past the tag that ends the row: the closing row tag or the self-closing
        // row tag itself.
        rowEnd = scanner.getTagStart() + scanner.getTagLength();
        if ( spans.size() > 0 )
        {
            final int lastIndex = spans.size() - 1;
            final RectangleBounds last = spans.get( lastIndex );
            final int y2 = currentRow;
            merged = false;
            // extend the previous span while it stays small and this row follows it directly
            if ( ( ( last.bottom - last.right ) < 131072 )
                    && rowStart == last.bottom )
            {
                last.top = y2;
                last.bottom = rowEnd;
                merged = true;
            }
        }
        else
        {
            merged = false;
        }

        if ( !merged )
        {
            // A new span starts with the current row as both its first and its last row.
            spans.add( new RectangleBounds( currentRow,
                    currentRow, rowStart, rowEnd ) );
        }
    }
}
