package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The common part of a Word binary document: its compound file storage, the WordDocument stream
 * with its file information block, the property runs, stylesheet, font table and shape anchors
 * read from it, and its summary information streams.
 */
public abstract class DocumentCore
{
    protected StorageDirectory fileSystem;
    protected DataReader wordStream;
    protected FileHeaderReader fileInfo;
    protected DataReader summaryStream;
    /** The character property runs. */
    protected TextFieldTable textFields;
    /** The paragraph property runs. */
    protected TextFieldStoryTable textFieldStories;
    /** The main story's shape anchors. */
    protected FieldPictureTable fieldPictures;
    /** The stylesheet. */
    protected FontLookup headerFootnotes;
    /** The font table. */
    protected CharacterProperties2 ignoredFields;
    /** The headers' shape anchors. */
    protected PictureTable pictures;

    protected DocumentCore()
    {
    }

    /** Opens the WordDocument stream of the storage and reads the start of its file information. */
    protected DocumentCore( StorageDirectory fileSystem ) throws IOException
    {
        this.fileSystem = fileSystem;
        this.wordStream = fileSystem.openDocument( "WordDocument" );
        this.fileInfo = new FileHeaderReader( this.wordStream );
    }

    /** Reads a compound file from a stream. */
    public static CompoundDocument readFileSystem( InputStream input ) throws IOException
    {
        return new CompoundDocument( input );
    }

    public abstract PictureTable getPictures();

    public FileHeaderReader getFileHeader()
    {
        return this.fileInfo;
    }

    /** Whether the storage has an entry of that name. */
    public boolean containsName( String name )
    {
        return this.fileSystem != null && this.fileSystem.hasEntry( name );
    }

    /** A new cursor over the character property runs. */
    public CharRunCursor getCharRunCursor()
    {
        return this.textFields.getCursor();
    }

    /** A new cursor over the paragraph property runs. */
    public ParaRunCursor getParaRunCursor()
    {
        return this.textFieldStories.getCursor();
    }

    /** The main story's fields. */
    public FieldPictureTable getHeaderStories()
    {
        return this.fieldPictures;
    }

    /** The stylesheet, or null when the document has none. */
    public FontLookup getStyleDefinitions()
    {
        return this.headerFootnotes;
    }

    /** The default character formatting (stylesheet defaults and the Normal style). */
    public CharacterDefaults getCharacterDefaults()
    {
        return new CharacterDefaults( this.headerFootnotes, this.ignoredFields );
    }

    /** The font table, or null when the document has none. */
    public CharacterProperties2 getFontNames()
    {
        return this.ignoredFields;
    }

    /** The "\005SummaryInformation" stream, or null when there is none. */
    public SummaryInfo getSummaryInformation() throws IOException
    {
        DataReader stream = openOptional( "\u0005SummaryInformation" );
        return stream == null ? null : new SummaryInfo( stream );
    }

    /** The "\005DocumentSummaryInformation" stream, or null when there is none. */
    public DocumentSummaryInfo getDocumentSummaryInformation() throws IOException
    {
        DataReader stream = openOptional( "\u0005DocumentSummaryInformation" );
        return stream == null ? null : new DocumentSummaryInfo( stream );
    }

    private DataReader openOptional( String name )
    {
        try
        {
            return this.fileSystem == null ? null : this.fileSystem.openDocument( name );
        }
        catch ( FileNotFoundException e )
        {
            return null;
        }
    }
}
