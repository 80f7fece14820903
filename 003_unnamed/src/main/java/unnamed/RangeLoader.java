/*
 * Loads a worksheet's rows on demand from a temporary copy of it, one span of rows at a time, into
 * a RowDataHandler. By how the code uses them, a RectangleBounds span holds its first row in left,
 * its last row in top and its byte range in right and bottom, and flipped marks it as parsed.
 * loadSpansAround and loadNextSpan parse spans and set the flag, and evictAround clears it again.
 * The spans list must be ordered by first row for the range searches to stop correctly.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class RangeLoader
{
    private FileChunkReader      file;
    private RowDataHandler       surface;
    private boolean              keepSpans;
    private List<RectangleBounds> spans;

    RangeLoader( String path, List<RectangleBounds> spans,
            RowDataHandler surface, boolean keepSpans ) throws IOException
    {
        this.file = new FileChunkReader( path );
        this.spans = spans;
        this.surface = surface;
        this.keepSpans = keepSpans;
    }

    /**
     * Returns the contiguous run of spans whose first row lies in rowStart..rowEnd as a view
     * backed by spans, or null when there is none. Only a span's first row is compared, so a span
     * that begins before rowStart is left out even if it reaches into the range. Example: first
     * rows 0, 50, 100 and 150 with range 40..120 give indexes 1 and 2.
     */
    private List<RectangleBounds> spansInRange( int rowStart, int rowEnd )
    {
        int n = spans.size();
        if ( n == 0 )
        {
            return null;
        }

        int startIdx = -1;
        int i;
        for ( i = 0; i < n; ++i )
        {
            RectangleBounds span = spans.get( i );

            if ( span.left < rowStart )
            {
                continue;
            }
            if ( span.left > rowEnd )
            {
                // Because spans are ordered, the first span beyond rowEnd shows that no later span
                // can match.
                return null;
            }
            startIdx = i;
            break;
        }

        if ( startIdx == -1 )
        {
            return null;
        }

        int endIdx;

        for ( i = startIdx; i < n; ++i )
        {
            if ( spans.get( i ).left > rowEnd )
            {
                break;
            }
        }

        endIdx = i;

        if ( startIdx >= endIdx )
        {
            return null;
        }

        return spans.subList( startIdx, endIdx );
    }

    /**
     * Parses the first unparsed span in list order and returns false once every span is parsed, so
     * repeated calls walk the sheet from top to bottom.
     */
    final boolean loadNextSpan() throws IOException
    {
        for ( RectangleBounds s : spans )
        {
            if ( !s.flipped )
            {
                s.flipped = true;
                file.parseRange( surface, NamespaceResolver.getInstance(),
                        s.right, s.bottom, false );
                return true;
            }
        }

        return false;
    }

    final boolean loadSpansAround( int topRow, int bottomRow ) throws IOException
    {
        // Widens the range by four rows each way and clamps the start at 0, e.g. rows 2..10 become
        // 0..14 and rows 30..50 become 26..54.
        List<RectangleBounds> needed = spansInRange( topRow < 4 ? 0 : ( topRow - 4 ),
                bottomRow + 4 );
        if ( needed == null )
        {
            return false;
        }

        for ( RectangleBounds s : needed )
        {
            if ( !s.flipped )
            {
                s.flipped = true;
                file.parseRange( surface, NamespaceResolver.getInstance(),
                        s.right, s.bottom, false );
            }
        }

        // When keepSpans is false, clearing the view removes these spans from spans itself, so
        // they are never found again for eviction or reloading; true is still returned.
        if ( !keepSpans )
        {
            needed.clear();
        }
        return true;
    }

    // Returns true if any span in the range has not been loaded yet.
    final boolean isRangeLoaded( int topRow, int bottomRow )
    {
        List<RectangleBounds> needed = spansInRange( topRow, bottomRow );
        if ( needed == null )
        {
            return false;
        }

        for ( RectangleBounds s : needed )
        {
            if ( !s.flipped )
            {
                return true;
            }
        }

        return false;
    }

    // Marks loaded spans far from activeRow as unloaded; returns their first row
    // in the low 16 bits and last row in the high 16 bits, or -1.
    final int evictAround(int activeRow) {
        int pairIdx = -1;
        int total = spans.size();
        if (total != 0) {
           // Phase one looks among spans that start before activeRow - 256 for the first parsed
           // one, then extends over the parsed spans right after it that also start before that
           // margin.
           int margin = activeRow - 256;
           int startOverlap = -1, endOverlap = -1, cursor;
           for (cursor = 0; cursor < total; cursor++) {
              RectangleBounds e = this.spans.get(cursor);
              if (e.left >= margin) {
                 break;
              }

              if (e.flipped) {
                 startOverlap = cursor++;
                 break;
              }
           }

           if (startOverlap != -1) {
              for (; cursor < total; cursor++) {
                 RectangleBounds e = this.spans.get(cursor);
                 if (!e.flipped || e.left >= margin) {
                    break;
                 }

                 endOverlap = cursor;
              }

              // At least two spans are needed, because a lone parsed span leaves endOverlap below
              // startOverlap and falls through to phase two.
              if (startOverlap < endOverlap) {
                 // Indexes are packed as start + (end << 16), e.g. spans 3 to 7 give 3 + 458752 =
                 // 458755.
                 pairIdx = startOverlap + (endOverlap << 16);
              }
           }

           // Phase two continues from where phase one's cursor stopped and looks for a parsed span
           // that starts after activeRow + 256, then takes every parsed span directly after it;
           // e.g. activeRow 1000 gives margins 744 and 1256.
           if (pairIdx == -1) {
              margin = activeRow + 256;
              int windowEnd = -1;

              for (; cursor < total; cursor++) {
                 RectangleBounds e = this.spans.get(cursor);
                 if (e.left > margin && e.flipped) {
                    windowEnd = cursor++;
                    break;
                 }
              }

              if (windowEnd != -1) {
                 while (cursor < total && this.spans.get(cursor).flipped) {
                    endOverlap = cursor;
                    cursor++;
                 }

                 if (windowEnd < endOverlap) {
                    pairIdx = windowEnd + (endOverlap << 16);
                 }
              }
           }
        }

        if (pairIdx != -1) {
           int newStart = pairIdx & '\uffff';
           int newEnd = pairIdx >> 16 & '\uffff';
           if (newStart <= newEnd) {
              for (int i = newStart; i <= newEnd; i++) {
                 RectangleBounds e = this.spans.get(i);
                 e.flipped = false;
              }

              RectangleBounds first = this.spans.get(newStart);
              RectangleBounds last = this.spans.get(newEnd);

              // The result packs the rows of the first and last evicted spans, not their indexes,
              // so a caller can clear those rows from cell storage.
              return first.left + (last.top << 16);
           }
        }

        return -1;
     }
}
