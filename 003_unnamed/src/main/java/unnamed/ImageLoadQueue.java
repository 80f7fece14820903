/*
 * Schedules the SectionHandler registered for each Sheet of a PresentationLoader3 and tracks a
 * current sheet whose handler goes first. The open methods call open on one handler at a time in
 * loops, so each open call must bring a handler closer to isComplete or isDone or the loops never
 * end. selectAt and openAt move the current sheet to a requested row range. openAt may also evict
 * parsed rows far from the top row of the sheet that SheetSizeEstimator reports as heaviest.
 * releaseAll hands finished data to the sheets and empties the registry.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

// Opens the registered section loaders, preferring the current sheet's loader.
public final class ImageLoadQueue
{
    private PresentationLoader3        document;
    private Sheet                current;
    private Map<Sheet, SectionHandler>    loaders;
    /**
     * Set by selectAt and used by the next pass of openRemaining, which then opens the current
     * sheet's handler once before normal selection resumes.
     */
    private boolean              pendingSwitch;

    public ImageLoadQueue( PresentationLoader3 doc )
    {
        document = doc;
        current = null;
        loaders = new HashMap<Sheet, SectionHandler>();
        pendingSwitch = false;
    }

    public final void register( Sheet layer, SectionHandler l )
    {
        loaders.put( layer, l );
    }

    public final void releaseAll()
    {
        for ( SectionHandler l : loaders.values() )
        {
            // Only finished TiledImageLoader handlers write their rows into their sheet; every
            // handler is dropped afterwards either way.
            if ( l instanceof TiledImageLoader && ( (TiledImageLoader) l ).isDone() )
            {
                ( (TiledImageLoader) l ).releaseSurface();
            }
        }

        loaders.clear();
    }

    public final void openAll() throws IOException
    {
        SectionHandler section = null;

        // Ends once every registered handler reports isComplete.
        while ( ( section = nextPending() ) != null )
        {
            section.open();

        }
    }

    public final void openRemaining() throws IOException
    {
        SectionHandler section;
        do
        {
            // A pending switch overrides the usual choice for exactly one pass.
            if ( pendingSwitch )
            {
                section = loaders.get( current );
                pendingSwitch = false;
            }
            else
            {
                section = nextPending();
                if ( section == null )
                {
                    // With every handler complete, the current one is preferred; if it is also
                    // done, the first handler in HashMap iteration order that is not done is
                    // taken, and the loop ends only when all are done.
                    section = loaders.get( current );
                    if ( section.isDone() )
                    {
                        section = null;
                        for ( SectionHandler l : loaders.values() )
                        {
                            if ( l.isDone() )
                            {
                                continue;
                            }

                            section = l;
                            break;
                        }
                    }
                }
            }

            if ( section != null )
            {
                section.open();
            }
        } while ( section != null );
    }

    public final void openCurrent() throws IOException
    {
        if ( current == null )
        {
            // Defaults to the book's first sheet, so nothing opens here unless a handler is
            // registered for sheet 0.
            current = document.getBook().getSheet( 0 );
        }

        SectionHandler section = loaders.get( current );
        if ( section != null )
        {
            // Deferred mode must be set before open; on TiledImageLoader it makes the load call
            // resumeSheet with the parsed row count.
            section.setDeferred( true );
            section.open();
        }
    }

    public final void setCurrent( Sheet layer )
    {
        current = layer;
    }

    public final void selectAt( Sheet layer, int topRow, int bottomRow )
    {
        SectionHandler l = loaders.get( layer );
        if ( l != null && !l.isDone() )
        {
            current = layer;
            // True means the range still has rows to parse, and for TiledImageLoader the range has
            // been stored, so the next openRemaining pass opens this handler first.
            pendingSwitch = l.isSkippable( topRow, bottomRow );
        }
    }

    public final void openAt( Sheet layer, int topRow, int bottomRow )
            throws IOException
    {
        SectionHandler l = loaders.get( layer );
        if ( l == null || l.isDone() )
        {
            return;
        }

        current = layer;
        // False means the range could not be served now; a TiledImageLoader that is not yet
        // indexed stores the range for its next open and returns false.
        if ( !l.canSkipRange( topRow, bottomRow ) )
        {
            return;
        }

        Workbook2 wb = document.getBook();
        int heaviest = SheetSizeEstimator.findHeaviestSheet( wb );

        if ( heaviest == -1)
        {
        	return;
        }

        Sheet heavyLayer = wb.getSheet( heaviest );
        l = loaders.get( heavyLayer );

        if ( l == null)
        {
        	 return;
        }
        // The cast requires the heaviest sheet's handler to be a TiledImageLoader, otherwise it
        // throws ClassCastException.
        TiledImageLoader gl = (TiledImageLoader) l;

      if ( gl == null )
        {
            return;
        }

        int activeRow = heavyLayer.getTopRow();
        int evicted = gl.evictAround( activeRow );
        // The low 16 bits hold the first evicted row and the high 16 bits the last; a result of -1
        // decodes to 65535 for both, fails start < end and clears nothing.
        int start = evicted & 65535;
        int end = evicted >> 16 & 65535;

        if ( start < end )
        {
             heavyLayer.getCellStore().getStorage().clearChunks( start, end );
        }
    }

    private SectionHandler nextPending()
    {
    	SectionHandler result = null;
       SectionHandler currentLoader = loaders.get( current );
        // The current sheet must have a registered handler, or this call throws
        // NullPointerException. An incomplete current handler wins; otherwise the first incomplete
        // handler in map order is returned, or null when all are complete.
        if ( currentLoader.isComplete() )
        {
            for ( SectionHandler l : loaders.values() )
            {
                if ( l.isComplete() )
                {
                    continue;
                }

                result = l;

                break;
            }

        }
       else
        {
        	result = currentLoader;
        }

        return result;
    }
}
