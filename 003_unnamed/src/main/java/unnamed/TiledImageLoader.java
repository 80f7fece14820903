/*
 * Loads one worksheet part of an XLSX package into a Sheet and is the SectionHandler that
 * ImageLoadQueue schedules. The constructor copies the part to a temporary file named after the
 * sheet index. open then either parses the whole copy in one pass when the part is small, or
 * indexes it with SheetIndexer and gives the rows to a RangeLoader that parses one span per later
 * open call. Drawing data and a related image are loaded with the first full parse or index.
 * isDone needs indexed, imageLoaded and complete together, while isComplete reports indexed alone.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public final class TiledImageLoader implements SectionHandler
{
    private Sheet           layer;
    private WorksheetHandler2               surface;
    private PresentationLoader3             document;
    private int                   layerIndex;
    private String                resourcePath;
    private String                subPath;
    private String                tempPath;
    private int                   sourceSize;
    private boolean               indexed;
    private boolean               imageLoaded;
    private boolean               complete;
    private boolean               keepSpans;
    private ContextRegistry                  callback;
    private RangeLoader              rangeIndex;
    private boolean               flushOnLoad;
    /**
     * Row range asked for before a RangeLoader exists, or stored by isSkippable; -1 in either
     * field means no range is waiting, and open uses the range and resets both fields.
     */
    private int                   pendingStart = -1;
    private int                   pendingEnd = -1;
    private PresentationResources decodeListener;
    /**
     * Parts whose sourceSize is below this many bytes are parsed in one pass; being public, static
     * and mutable, a change affects every loader that opens afterwards.
     */
    public static int             directSizeLimit = 524288;

    public TiledImageLoader( Sheet layer, String resPath,
                             PresentationLoader3 doc, int idx,
                             ContextRegistry listener,
                             PresentationResources decodeListener )
    {
        this.layer = layer;
        layer.setSelectionModeByte( (byte) 0 );
        document = doc;
        layerIndex = idx;
        resourcePath = resPath;
        indexed = false;
        imageLoaded = false;
        complete = false;
        callback = listener;
        this.decodeListener = decodeListener;
        flushOnLoad = false;
        // init needs document, layerIndex and resourcePath, so it must run after they are
        // assigned.
        init();
    }

    private void init()
    {
    	// A separator is added only when tempDir lacks a trailing slash, e.g. sheet 3 in directory
    	// d gives d/3.st.tmp.
    	if ( !TempWorkbookWriter.tempDir.endsWith( "/" ) )
        {
            tempPath = TempWorkbookWriter.tempDir + "/" + layerIndex + ".st.tmp";
        }
        else
        {
        	tempPath = TempWorkbookWriter.tempDir + layerIndex + ".st.tmp";
        }

        XlsxReader docReader = document.getReader();
        // For large files RangeLoader keeps its parsed spans, which leaves them available for
        // eviction.
        keepSpans = docReader.isLargeFile();
        PackagePart2 sourcePart = docReader.getPartById( resourcePath );
        try
        {
            byte[] buf = new byte[8192];
            int bytesRead;
            try ( InputStream in = sourcePart.getInputStream();
                  FileOutputStream out = new FileOutputStream( tempPath ) )
            {
                // sourceSize is whatever available() reports before the copy starts, and it is
                // used only to choose the parsing mode in open.
                sourceSize = in.available();
                while ( ( bytesRead = in.read( buf, 0, buf.length ) ) > 0 )
                {
                    out.write( buf, 0, bytesRead );
                }

                in.close();
                out.close();
            }
        }
        catch ( IOException e )
        {
            // Copy failures are rethrown unchecked, so constructing a loader can throw
            // RuntimeException.
            throw new RuntimeException( e );
        }

        Map<String, String> relsMap = docReader.getHyperlinkTargets( sourcePart );
        surface = new WorksheetHandler2( this, relsMap );

        // Without a drawing part there is nothing to load, so isDone does not wait on it.
        if ( docReader.getDrawingPart( sourcePart ) == null )
        {
            imageLoaded = true;
        }

    }

    public final Sheet getLayer()
    {
        return layer;
    }

    @Override
    public final boolean isDone()
    {
        return indexed && imageLoaded && complete;
    }

    @Override
    public final boolean isComplete()
    {
        // Indexing alone counts here, even while spans of rows remain unparsed.
        return indexed;
    }

    public final PresentationLoader3 getDocument()
    {
        return document;
    }

    public final void releaseSurface()
    {
        // Writes the row context collected by the worksheet handler into the sheet.
        RowDataHandler sink = surface.getRowContext();
        sink.writeTo( layer );
    }

    private void loadImageData() throws IOException
    {
        // Runs at most once, because imageLoaded is set even when no drawing part is found.
        if ( !imageLoaded )
        {
            XlsxReader docReader = document.getReader();
            PackagePart2 sourcePart = docReader.getPartById( resourcePath );
            PackagePart2 imagePart = docReader.getDrawingPart( sourcePart );
            if ( imagePart != null )
            {
            	InputStream in = imagePart.getInputStream();
                new EmbeddedPartLoader( this, in, imagePart, docReader,
                        decodeListener ).open();
            }
            imageLoaded = true;
        }
    }

    public final ContextRegistry getCallback()
    {
        return callback;
    }

    public final void setSubPath( String path )
    {
        subPath = path;
    }

    private void loadSubResource() throws IOException
    {
        // Does nothing unless setSubPath gave a non-empty key that resolves, through the source
        // part's relationships, to a loaded part implementing PartSize.
        if ( subPath != null && subPath.length() != 0 )
        {
            XlsxReader docReader = document.getReader();
            PackagePart2 sourcePart = docReader.getPartById( resourcePath );
            PackageEntry relation = sourcePart.getRelationship( subPath );
            if ( relation != null )
            {
            	PackagePart2 target = docReader.loadPart( relation );
                if ( target != null && target instanceof PartSize )
                {
                	PartSize src = (PartSize) target;
                    long size = src.getZipEntry().getSize();
                    InputStream in = target.getInputStream();
                    try
                    {
                        // ZipEntry reports -1 when the size is unknown, and available() is used as
                        // the size then.
                        if ( size < 0 )
                        {
                            size = in.available();
                        }

                        long pos = 0;
                        ByteArrayOutputStream collected = new ByteArrayOutputStream(
                                (int) Math.min( size, 8192 ) );
                        byte[] chunk = new byte[8192];

                        while ( pos < size )
                        {
                            // Each read asks for at most the bytes still missing, so no more than
                            // size bytes are collected.
                            int readBytes = in.read( chunk, 0,
                                    (int) Math.min( chunk.length, size - pos ) );
                            if ( readBytes <= 0 )
                            {
                                break;
                            }

                            collected.write( chunk, 0, readBytes );
                            pos += readBytes;
                        }

                        // A stream that ends early leaves pos below size and throws, and the
                        // finally block still closes the stream.
                        if ( pos != size )
                        {
                            throw new IllegalStateException( "Image size " + size
                                    + ", just read pos." );
                        }

                        byte[] bytes = collected.toByteArray();

                        String entryPath = relation.getTargetUri().getPath();
                        // The format comes from the lowercased extension of the relationship's
                        // target path.
                        layer.setImageBytes(
                                bytes,
                                FormatCodes.fromExtension( getExtension( entryPath ) ) );
                    }
                    finally
                    {
                        in.close();
                    }
                }
            }
        }
    }

    /**
     * Returns the text after the last dot, lowercased, or an empty string when there is no dot;
     * e.g. a/b.PNG gives png, and a.d/c gives d/c because only the last dot counts.
     */
    private String getExtension( String path )
    {
        String ext = "";
        int dotIndex = path.lastIndexOf( "." );
        if ( dotIndex != -1 )
        {
            ext = path.substring( dotIndex + 1, path.length() ).toLowerCase();
        }

        return ext;
    }

    @Override
    public final boolean canSkipRange( int topRow, int bottomRow )
            throws IOException
    {
        // Once indexed, parses spans near the range at once and returns whether any span starts in
        // the widened range; before that it stores the range for open and returns false.
        if ( indexed && rangeIndex != null )
        {
            return rangeIndex.loadSpansAround( topRow, bottomRow );
        }

        pendingStart = topRow;
        pendingEnd = bottomRow;
        return false;
    }

    @Override
    public final boolean isSkippable( int topRow, int bottomRow )
    {
        boolean isSkippable;
        // If the index exists and no unparsed span lies in the range, false is returned and
        // nothing is stored; otherwise, before indexing too, the range is stored for the next open
        // and true is returned.
        if ( rangeIndex != null && !rangeIndex.isRangeLoaded( topRow, bottomRow ) )
        {
            isSkippable = false;
        }
        else
        {
            pendingStart = topRow;
            pendingEnd = bottomRow;
            isSkippable = true;
        }

        return isSkippable;
    }

    @Override
    public final void setDeferred( boolean defer )
    {
        flushOnLoad = defer;
    }

    @Override
    public final void open() throws IOException
    {
        // This is the isDone test, so a finished sheet returns before any batch begins.
        if ( indexed && imageLoaded && complete )
        {
            return;
        }

        // Every update of one open call happens between beginBatch and endBatch, and the finally
        // block ends the batch even when parsing throws.
        layer.getEventBus().beginBatch();

        try
        {
            // One call parses the whole copy and leaves all three flags set, because loadImageData
            // always sets imageLoaded, so later calls return at the top; a stored pending range
            // plays no part on this path.
            if ( sourceSize < directSizeLimit && !complete )
            {
                FileInputStream fin = new FileInputStream( tempPath );
                try
                {
                    StreamParser parser = new StreamParser( fin, surface,
                            NamespaceResolver.getInstance() );

                    parser.run();
                }
                finally
                {
                    fin.close();
                }

                indexed = true;
                complete = true;
                if ( !imageLoaded )
                {
                    loadImageData();

                }
                loadSubResource();
                // Only a deferred load, as set by ImageLoadQueue.openCurrent, calls resumeSheet
                // with the worksheet handler's row count.
                if ( flushOnLoad )
                {
                    document.resumeSheet(surface.getRowCount());

                }
                layer.getEventBus().requestStart();

                // Progress is reported with this sheet's index.
                document.getRenderState().setProgress( layerIndex );
            }
            else
            {
                // First call on a large part: index the row spans, parse the bytes before and
                // after sheetData in full and leave the rows in between to RangeLoader.
                if ( !indexed )
                {
                    SheetIndexer handler = new SheetIndexer();
                    FileInputStream fin = new FileInputStream( tempPath );
                    try
                    {
                        handler.parse( fin );
                    }
                    finally
                    {
                        fin.close();
                    }

                    FileChunkReader reader = new FileChunkReader( tempPath );
                    // Bytes 0 to dataStart - 1 end just before the sheetData tag, and this is the
                    // only parseRange call here that passes true.
                    reader.parseRange( surface, NamespaceResolver.getInstance(),
                            0, handler.dataStart - 1, true );

                    reader.parseRange( surface, NamespaceResolver.getInstance(),
                            handler.dataEnd - 1, reader.getLength() - 1, false );

                    reader.close();

                    rangeIndex = new RangeLoader( tempPath, handler.spans,
                            surface.getRowContext(), keepSpans );

                    // A range stored before indexing is served first; otherwise 41 rows from the
                    // sheet's top row are loaded, e.g. top row 100 gives 100..140, which
                    // RangeLoader widens to 96..144.
                    if ( pendingStart != -1 && pendingEnd != -1 )
                    {
                        rangeIndex.loadSpansAround( pendingStart, pendingEnd );
                        pendingStart = -1;
                        pendingEnd = -1;

                    }
                    else
                    {
                        int activeRow = layer.getTopRow();
                        rangeIndex.loadSpansAround(activeRow, activeRow + 40);
                     }

                    if ( !imageLoaded )
                    {
                        loadImageData();
                    }

                    loadSubResource();
                    if ( flushOnLoad )
                    {
                        document.resumeSheet(surface.getRowCount());
                    }

                    layer.getEventBus().requestStart();
                    // indexed is set only after the steps above, so an exception before this line
                    // leaves it false and the next open indexes again from scratch.
                    indexed = true;

                }
                else if ( pendingStart != -1 && pendingEnd != -1 )
                {
                    // A range asked for after indexing is loaded before any background span, and
                    // requestEnd is signalled instead of requestStart.
                    rangeIndex.loadSpansAround( pendingStart, pendingEnd );
                    pendingStart = -1;
                    pendingEnd = -1;
                    layer.getEventBus().requestEnd();

                }
                else if ( !rangeIndex.loadNextSpan() )
                {
                    // With no unparsed span left the sheet is complete, and since imageLoaded was
                    // already set by indexing, isDone now becomes true.
                    complete = true;
                    document.getRenderState().setProgress( layerIndex );
                }
            }
        }
        finally
        {
            layer.getEventBus().endBatch();
        }
    }

    public final int evictAround( int activeRow )
    {
        // Returns -1 before indexing, which ImageLoadQueue.openAt decodes as an empty range.
        return rangeIndex != null ? rangeIndex.evictAround( activeRow ) : -1;
    }
}
