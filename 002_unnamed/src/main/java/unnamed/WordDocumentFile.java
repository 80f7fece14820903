package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

public final class WordDocumentFile extends DocumentCore
{
    protected OfficeEncryptionInfo encryptionOptions;
    // bin file path -> storage class id
    protected HashMap<String, String> objectPool;
    protected String macrosPath;
    protected CharacterProperties2 fontTable;
    protected ComplexFileTable complexFileTable;
    protected PiecesTable piecesTable;
    protected AutoNumTable annotations;
    protected ResourceContext fieldTable;
    protected FootnoteTable footnotes;
    protected EndnoteTable endnotes;
    protected ListTable lists;
    protected ListOverrideTable listOverrides;
    protected StyleTable styles;
    protected CharsetFields charsetFields;
    protected FontFamilyTable fontFamilies;
    protected PropertyExceptionTable propertyExceptions;
    protected IndexSet mainEndnotes;
    protected PictureLookup stringTable;
    protected DocProperties documentProperties;
    protected HeaderStoryTable headerStory;
    protected CommentsTable commentsTable;
    protected PropertyTable drawingObjects;
    protected IndexSet commentsText;
    protected IndexSet commentsAuthors;
    protected BookmarkTable bookmarksTable;
    protected PictureLookup bookmarkNames;
    protected DocProperties documentProperties2;
    protected IndexSet textboxes;
    protected HeaderStoryTable headerTextboxes;
    protected CommentsTable headerTextboxesStories;
    protected IndexSet headerTextboxBreaks;
    NamedEntryTable documentLevelFields;
    CharsetFields endnoteStories;
    FontFamilyTable footnoteStories;
    private DocFile2 root;
    protected Fib fib;
    protected DataReader tableStream;
    private RawPropertyStore propertyStore;
    protected DataReader dataStream;
    protected String basePath;

    protected WordDocumentFile()
    {
        super();
    }

    public WordDocumentFile( StorageDirectory pfs )
            throws IOException
    {
        super( pfs );

        this.fib = new Fib( this.fileInfo );

        if ( this.fileInfo.getFormatVersion() < 106 )
        {
            throw new DocumentVersionException( "The document is too old - Word 95 or older. Try HWPFOldDocument instead?" );
        }

        this.tableStream = pfs.openDocument( this.fileInfo.isTable1() ? "1Table" : "0Table" );

        try
        {
            this.dataStream = pfs.openDocument( "Data" );
        }
        catch ( FileNotFoundException e )
        {
            this.dataStream = null;
        }

        try
        {
            this.summaryStream = pfs.openDocument( "\u0005DocumentSummaryInformation" );
        }
        catch ( FileNotFoundException e )
        {
            this.summaryStream = null;
        }
    }

    public WordDocumentFile( StorageDirectory pfs, CompoundDocument compoundDocument )
            throws IOException
    {
        this(pfs);
    }

    public WordDocumentFile(CompoundDocument compoundDocument, String basePath) throws IOException {
        this(compoundDocument.getRoot());
        this.basePath = basePath;
    }

    public WordDocumentFile(InputStream inputStream, String basePath) throws IOException {
        this(readFileSystem(inputStream), basePath);
        this.basePath = basePath;
    }

    public WordDocumentFile(ByteBuffer buffer, String basePath) throws IOException {
        this(openCompoundDocument(buffer), basePath);
    }

    private static CompoundDocument openCompoundDocument(ByteBuffer buffer) throws IOException {
        int oldPosition = buffer.position();
        byte[] searchSequence = new byte[6];
        buffer.get(searchSequence);
        
        // RTF files start with "{\rtf"
        if (searchSequence[0] != '{' || searchSequence[1] != '\\' || 
            searchSequence[2] != 'r' || searchSequence[3] != 't' || 
            searchSequence[4] != 'f'
        ) {
            ((Buffer) buffer).position(oldPosition);
            return new CompoundDocument(buffer);
        } else {
            throw new IllegalArgumentException("The document is really a RTF file");
        }
    }

    public static void copyFile(String oldPath, String newPath) {
        try {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) { // 文件存在时
                try (InputStream inStream = new FileInputStream(oldPath); // 读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1444];
                    int length;
                    while ((length = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, length);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    private void copyDirectory(Storage2 source, Storage2 target)
            throws IOException {
        int entryCount = source.getEntryCount();
        DirectoryEntry[] dirEntries = new DirectoryEntry[entryCount];
        for (int i = 0; i < entryCount; i++) {
            dirEntries[i] = new DirectoryEntry();
        }
        source.listEntries(0, dirEntries);
        for (int i = 0; i < entryCount; i++) {
            switch (dirEntries[i].getType()) {
                case 1:
                    Storage2 storage2File = source.openStorage(dirEntries[i]
                            .getName());
                    Storage2 createStorage = target.createStorage(dirEntries[i]
                            .getName());
                    copyDirectory(storage2File, createStorage);
                    createStorage.close();
                    storage2File.close();
                    break;
                case 2:
                    CfStream storage2InputStream = source.openStream(dirEntries[i]
                            .getName());
                    CfStream createStream = target.createStream(dirEntries[i]
                            .getName());
                    byte[] buffer = new byte[1444];
                    int bytesRead;
                    while ((bytesRead = storage2InputStream.read(buffer, 0,
                            buffer.length)) > 0) {
                        createStream.write(buffer, 0, bytesRead);
                    }

                    storage2InputStream.close();
                    createStream.close();
                    break;
            }
        }
    }

    private void copyDirectoryFromEntry(Storage2 target, StorageEntry source) throws IOException {
        Iterator<StorageEntry> sourceIterator = ((StorageDirectory) source).getEntries();
        while (sourceIterator.hasNext()) {
            StorageEntry sourceEntry = sourceIterator.next();
            if (sourceEntry.isDirectory()) {
                Storage2 targetStorage = target.createStorage(sourceEntry.getName());
                targetStorage.setClassId(((StorageDirectory)sourceEntry).getClassId().getBytes());
                copyDirectoryFromEntry(targetStorage, sourceEntry);
                targetStorage.close();
            } else {
                CfStream targetStream = target.createStream(sourceEntry.getName());
                DataReader inputStream = StorageDirectory.openEntryStream(sourceEntry);
                byte[] buffer = new byte[1444];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    targetStream.write(buffer, 0, bytesRead);
                }
                inputStream.close();
                targetStream.close();
            }
        }
    }

    private String resolveBinPath(String entryName) throws IOException {
        String path = this.basePath + "/" + entryName + ".bin";
        File base = new File(this.basePath + "/").getCanonicalFile();
        File parent = new File(path).getCanonicalFile().getParentFile();
        if (!base.equals(parent)) {
            throw new IOException("Invalid storage entry name: " + entryName);
        }
        return path;
    }

    private static void writeSummaryProperties(String name, PropertySetStream properties, DocFile2 outputFile)
            throws IOException {
        PropertySetWriter writer = new PropertySetWriter(properties);
        DocStream newInputStream = outputFile.getOrCreateStream(name);
        try {
            writer.write(newInputStream);
        } catch (UnsupportedWriteException exc) {
            exc.printStackTrace();
            throw new IOException("Writing not supported: " + exc.getMessage());
        }
    }

    public final boolean load( int filterType )
            throws IOException
    {
        this.fileInfo.readFields( super.wordStream, this.tableStream );

        this.fontTable = new CharacterProperties2(
                this.tableStream, this.fileInfo.getFontTableOffset(), this.fileInfo.getFontTableSize() );

        boolean exceptionally = false;
        try
        {
            this.complexFileTable = new ComplexFileTable( super.wordStream, this.tableStream, this.fileInfo.getComplexTableOffset(), 0 );
        }
        catch (IOException e)
        {
            exceptionally = true;
        }
        if (exceptionally) {
            return false;
        }

        this.piecesTable = this.complexFileTable.getPiecesTable();

        int textStart = this.piecesTable.getTextStart();

        if ( filterType == 1 && this.piecesTable.getPieces().length > 1 && this.fileInfo.isComplex() )
        {
            this.textFields = new ComplexTextFieldTable( super.wordStream, this.tableStream, this.fileInfo
                    .getTextFieldsOffset(), this.fileInfo.getTextFieldsSize(), textStart, this.piecesTable );
            super.textFieldStories = new ComplexTextFieldStoryTable( super.wordStream, this.tableStream, this.dataStream, this.fileInfo.getTextFieldStoriesOffset(),
                                                 this.fileInfo.getTextFieldStoriesSize(), textStart, this.piecesTable,
                                                 this.fileInfo.isComplex() );
        }
        else
        {
            this.textFields = new TextFieldTable( super.wordStream, this.tableStream, this.fileInfo
                    .getTextFieldsOffset(), this.fileInfo.getTextFieldsSize(), textStart, this.piecesTable, this.fileInfo.isComplex() );
            super.textFieldStories = new TextFieldStoryTable( super.wordStream, this.tableStream, this.dataStream, this.fileInfo.getTextFieldStoriesOffset(),
                                                 this.fileInfo.getTextFieldStoriesSize(), textStart, this.piecesTable,
                                                 this.fileInfo.isComplex() );
        }

        this.documentProperties = new DocProperties( this.tableStream, this.fileInfo.getDocumentPropertiesOffset(), this.fileInfo.getDocumentPropertiesSize() );

        this.documentProperties2 = new DocProperties(
                this.tableStream, this.fileInfo.getDocumentProperties2Offset(), this.fileInfo.getDocumentProperties2Size() );

        final int commentsOffset = this.fileInfo.getCommentsTextSize();
        if ( commentsOffset > 0 )
        {
            this.commentsText = new IndexSet(
                    this.tableStream, this.fileInfo.getCommentsTextOffset(), commentsOffset );
        }

        final int headerOffset = this.fileInfo.getHeaderStorySize();
        if ( headerOffset > 0 )
        {
            this.headerStory = new HeaderStoryTable(
                    this.tableStream, this.fileInfo.getHeaderStoryOffset(), headerOffset );

            this.commentsTable = new CommentsTable(
                    this.tableStream, this.fileInfo.getCommentsTableOffset(), this.fileInfo.getCommentsTableSize() );

            final int commentsAuthorsOffset = this.fileInfo.getCommentsAuthorsSize();
            if ( commentsAuthorsOffset > 0 )
            {
                this.commentsAuthors = new IndexSet(
                        this.tableStream, this.fileInfo.getCommentsAuthorsOffset(), commentsAuthorsOffset );
            }
        }

        if ( this.fileInfo.getDrawingObjectsOffset() != 0 )
        {
            this.drawingObjects = new PropertyTable(
                    this.tableStream, this.fileInfo.getDrawingObjectsOffset(), this.fileInfo.getDrawingObjectsSize(), basePath );
        }
        else
        {
            this.drawingObjects = new PropertyTable();
        }

        this.stringTable = new PictureLookup( this.dataStream, this.wordStream, basePath );

        this.fieldPictures = new FieldPictureTable( this.wordStream, this.tableStream, this.fileInfo.getFieldPicturesOffset(), this.fileInfo.getFieldPicturesSize(), 0,
                                          this.piecesTable, this.fib);

        if ( this.fileInfo.getHeaderFootnotesSize() > 0 )
        {
            this.headerFootnotes = new FontLookup(
                    this.tableStream, this.fileInfo.getHeaderFootnotesOffset() );
        }

        final int ignoredFieldsDataSize = this.fileInfo.getIgnoredFieldsSize();
        if ( ignoredFieldsDataSize > 0 )
        {
            this.ignoredFields = new CharacterProperties2(
                    this.tableStream, this.fileInfo.getIgnoredFieldsOffset(), ignoredFieldsDataSize );
        }

        final int picturesDataOffset = this.fileInfo.getPicturesOffset();
        final int picturesDataSize = this.fileInfo.getPicturesDataSize();
        if ( this.fileInfo.getPicturesSize() > 0 )
        {
            this.pictures = new PictureTable(
                    this.tableStream, picturesDataOffset, picturesDataSize );
        }

        final int annotationsOffset = this.fileInfo.getAnnotationsOffset();
        final int annotationsDataSize = this.fileInfo.getAnnotationsSize();
        if ( annotationsDataSize > 0 )
        {
            this.annotations = new AutoNumTable(
                    this.tableStream, annotationsOffset, annotationsDataSize );
            this.annotations.readOverrides( this.tableStream, this.fileInfo.getFc( 74 ), this.fileInfo.getLcb( 74 ) );
        }

        final int fieldTableSize = this.fileInfo.getFieldTableSize();
        final int footnotesTableSize = this.fileInfo.getFootnotesSize();
        if ( fieldTableSize > 0 )
        {
            this.fieldTable = new ResourceContext(
                    this.tableStream, this.fileInfo.getFieldTableOffset(), fieldTableSize );
        }

        if ( footnotesTableSize > 0 )
        {
            this.footnotes = new FootnoteTable(
                    this.tableStream, this.fileInfo.getFootnotesOffset(), footnotesTableSize );
        }

        final int endnotesTableSize = this.fileInfo.getEndnotesSize();
        if ( endnotesTableSize > 0 )
        {
            this.endnotes = new EndnoteTable(
                    this.tableStream, this.fileInfo.getEndnotesOffset(), endnotesTableSize );

            this.lists = new ListTable(
                    this.tableStream, this.fileInfo.getListsOffset(), this.fileInfo.getListsSize() );

            this.listOverrides = new ListOverrideTable(
                    this.tableStream, this.fileInfo.getListOverridesOffset(), this.fileInfo.getListOverridesSize() );

            this.styles = new StyleTable(
                    this.tableStream, this.fileInfo.getStylesOffset(), this.fileInfo.getStylesSize() );

            this.charsetFields = new CharsetFields(
                    this.tableStream, this.fileInfo.getCharsetFieldsOffset(), this.fileInfo.getCharsetFieldsSize() );

            this.fontFamilies = new FontFamilyTable(
                    this.tableStream, this.fileInfo.getFontFamiliesOffset(), this.fileInfo.getFontFamiliesSize() );

            this.propertyExceptions = new PropertyExceptionTable(
                    this.tableStream, this.fileInfo.getPropertyExceptionsOffset(), this.fileInfo.getPropertyExceptionsSize() );

            final int mainEndnotesSize = this.fileInfo.getMainEndnotesSize();
            if ( mainEndnotesSize > 0 )
            {
                this.mainEndnotes = new IndexSet(
                        this.tableStream, this.fileInfo.getMainEndnotesOffset(), mainEndnotesSize );
            }
        }

        final int bookmarksSize = this.fileInfo.getBookmarksSize();
        if ( bookmarksSize > 0 )
        {
            this.bookmarksTable = new BookmarkTable(
                    this.tableStream, this.fileInfo.getBookmarksOffset(), bookmarksSize );

            this.bookmarkNames = new PictureLookup( this.dataStream, this.wordStream, basePath );

            final int textboxesSize = this.fileInfo.getTextboxesSize();
            if ( textboxesSize > 0 )
            {
                this.textboxes = new IndexSet(
                        this.tableStream, this.fileInfo.getTextboxesOffset(), textboxesSize );
            }

            final int headerTextboxesSize = this.fileInfo.getHeaderTextboxesSize();
            if ( headerTextboxesSize > 0 )
            {
                this.headerTextboxes = new HeaderStoryTable(
                        this.tableStream, this.fileInfo.getHeaderTextboxesOffset(), headerTextboxesSize );

                this.headerTextboxesStories = new CommentsTable(
                        this.tableStream, this.fileInfo.getHeaderTextboxesStoriesOffset(), this.fileInfo.getHeaderTextboxesStoriesSize() );

                final int headerTextboxBreaksSize = this.fileInfo.getHeaderTextboxBreaksSize();
                if ( headerTextboxBreaksSize > 0 )
                {
                    this.headerTextboxBreaks = new IndexSet(
                            this.tableStream, this.fileInfo.getHeaderTextboxBreaksOffset(), headerTextboxBreaksSize );
                }
            }
        }

        final int documentLevelFieldsSize = this.fileInfo.getDocumentLevelFieldsSize();
        if ( documentLevelFieldsSize > 0 )
        {
            this.documentLevelFields = new NamedEntryTable(
                    this.tableStream, this.fileInfo.getDocumentLevelFieldsOffset(), documentLevelFieldsSize );

            this.endnoteStories = new CharsetFields(
                    this.tableStream, this.fileInfo.getEndnoteStoriesOffset(), this.fileInfo.getEndnoteStoriesSize() );

            this.footnoteStories = new FontFamilyTable(
                    this.tableStream, this.fileInfo.getFootnoteStoriesOffset(), this.fileInfo.getFootnoteStoriesSize() );
        }

        if (super.fileSystem.hasEntry("ObjectPool")) {
            StorageEntry entry = super.fileSystem.getEntry("ObjectPool");
            if (entry != null) {
                objectPool = new HashMap<String, String>();
                Iterator<StorageEntry> iterator = ((StorageDirectory)entry).getEntries();
                while (iterator.hasNext()) {
                    StorageEntry dir = iterator.next();
                    if (dir.isDirectory()) {
                        String dirPath = resolveBinPath(dir.getName());
                        String clsId = ((StorageDirectory)dir).getClassId().toString();
                        CompoundFile dirFile = DocumentFactory.openWrite(dirPath, 2);
                        Storage2 dirRoot = dirFile.getRoot();
                        dirRoot.setClassId(((StorageDirectory)dir).getClassId().getBytes());
                        copyDirectoryFromEntry(dirRoot, dir);
                        dirRoot.close();
                        dirFile.close();
                        objectPool.put(dirPath, clsId);
                    }
                }
            }
        }

        if (super.fileSystem.hasEntry("Macros")) {
            StorageEntry oldMacros = super.fileSystem.getEntry("Macros");
            if (oldMacros != null) {
                this.macrosPath = this.basePath + "/" + oldMacros.getName() + ".bin";
                CompoundFile newMacros = DocumentFactory.openWrite(this.macrosPath, 2);
                Storage2 macrosRoot = newMacros.getRoot();
                copyDirectoryFromEntry(macrosRoot, oldMacros);
                macrosRoot.close();
                newMacros.close();
            }
        }

        return true;
    }

    public final int writeShapeData( PictureDescriptor sink, ShapeContainer mainContainer, ShapeRecord2[] subordinateContainers )
            throws IOException
    {
        DocStream outputStream = this.root.getOrCreateStream( "Data" );
        int offset = outputStream.getOffset();

        int mainContainerSize = ( mainContainer == null ) ? 0 : mainContainer.getRecordSize();
        int subordinateContainersSize = 0;
        int subordinateContainersCount = 0;

        if ( subordinateContainers != null )
        {
            subordinateContainersCount = subordinateContainers.length;

            int[] sizes = new int[subordinateContainersCount];
            for ( int i = 0; i < subordinateContainersCount; i++ )
            {
                sizes[i] = ( subordinateContainers[i] == null ) ? 0 : subordinateContainers[i].getRecordSize();
                subordinateContainersSize += sizes[i];
            }
        }

        int capacity = 0;

        sink.recordSize = subordinateContainersSize + mainContainerSize + ( PictureDescriptor.size() + capacity );
        byte[] sinkBuffer = sink.toByteArray();
        outputStream.write( sinkBuffer, 0, sinkBuffer.length );

        if ( mainContainer != null )
        {
            mainContainer.serialize( outputStream );
        }

        if ( subordinateContainers != null )
        {
            PictureDescriptor.size();

            for ( int i = 0; i < subordinateContainersCount; i++ )
            {
                if ( subordinateContainers[i] != null )
                {
                    subordinateContainers[i].serialize( outputStream );
                }
            }
        }

        return offset;
    }

    public final DocFile2 encryptStreams(
            DocFile2 inputFile, DocStream wordStream, DocStream tableStream,
            OfficeEncryptionInfo encryptionInfo, Counter tableSize )
            throws IOException
    {
        inputFile.getPath();

        if (this.fileInfo.isEncrypted())
        {
            final String encryptedPath = File.createTempFile( "encryptdoc", null, new File(basePath)).getAbsolutePath();
            DocFile2 encryptedFile = new DocFile2( encryptedPath );

            wordStream.seek( 32 );
            int readLength = ((int) wordStream.getData().readByte()) * 2 + 2;

            int headerSize = 32 + readLength;
            wordStream.seek( headerSize );
            byte leastByte = wordStream.getData().readByte();
            if (leastByte > 0)
            {
                headerSize += 2;
            }

            headerSize += 4;

            DocStream outputWordStream = encryptedFile.getStream( "WordDocument" );
            wordStream.seek( 0 );
            byte[] buffer = new byte[headerSize];
            wordStream.getData().read( buffer, 0, headerSize );
            outputWordStream.write( buffer, 0, buffer.length );
            CryptoUtils.encryptStream(
                    wordStream.getData(), headerSize, encryptionInfo, outputWordStream.getData() );

            DocStream outputTableStream = encryptedFile.getStream( "0Table" );
            tableStream.seek( 0 );

            buffer = new byte[tableSize.get()];
            tableStream.getData().read( buffer, 0, buffer.length );
            outputTableStream.write( buffer, 0, buffer.length );
            CryptoUtils.encryptStream(
                    tableStream.getData(), tableSize.get(), encryptionInfo, outputTableStream.getData() );

            DocStream inputDataStream = inputFile.getStream( "Data" );
            if (inputDataStream != null)
            {
                DocStream outputDataStream = encryptedFile.getStream( "Data" );
                CryptoUtils.encryptStream(
                        inputDataStream.getData(), 0, encryptionInfo, outputDataStream.getData() );
            }

            inputFile.close();
            inputFile = encryptedFile;
        }

        return inputFile;
    }

    public final void setAutoNumTable( AutoNumTable autoNumTable )
    {
        this.annotations = autoNumTable;
    }

    public final void setListOverrides( ListOverrideTable listOverrides )
    {
        this.listOverrides = listOverrides;
    }

    public final void setCommentsTable( CommentsTable commentsTable )
    {
        this.commentsTable = commentsTable;
    }

    public final void setHeaderStory( HeaderStoryTable headerStory )
    {
        this.headerStory = headerStory;
    }

    public final void setIgnoredFields( CharacterProperties2 ignored )
    {
        ignoredFields = ignored;
    }

    public final void setLists( ListTable listTable )
    {
        this.lists = listTable;
    }

    public final void setPictures( PictureTable pictures )
    {
        this.pictures = pictures;
    }

    public final void setFootnotes( FootnoteTable footnoteTable )
    {
        this.footnotes = footnoteTable;
    }

    public final void setEndnotes( EndnoteTable endnoteTable )
    {
        this.endnotes = endnoteTable;
    }

    public final void setStyles( StyleTable styles )
    {
        this.styles = styles;
    }

    public final void setCharsetFields( CharsetFields charsetFieldTable )
    {
        this.charsetFields = charsetFieldTable;
    }

    public final void setFontFamilies( FontFamilyTable fontTable )
    {
        this.fontFamilies = fontTable;
    }

    public final void setCommentsText( IndexSet textMarkers )
    {
        this.commentsText = textMarkers;
    }

    public final void setBookmarksTable( BookmarkTable bookmarksTable )
    {
        this.bookmarksTable = bookmarksTable;
    }

    public final void setFieldTable( ResourceContext table )
    {
        this.fieldTable = table;
    }

    public final void setPropertyExceptions( PropertyExceptionTable propertyExceptions )
    {
        this.propertyExceptions = propertyExceptions;
    }

    public final void setDocumentLevelFields( NamedEntryTable documentLevelFields )
    {
        this.documentLevelFields = documentLevelFields;
    }

    public final void setHeaderFootnotes( FontLookup headerFootnotes )
    {
        this.headerFootnotes = headerFootnotes;
    }

    public final void writeObjectPool( DocFile2 outputFile )
            throws IOException
    {
        if ( this.objectPool != null && outputFile != null )
        {
            Storage2 dir = outputFile.getDirectory("ObjectPool");
            for (String path : this.objectPool.keySet()) {
                CompoundFile objectPoolFile = DocumentFactory.openRead(path, 2);
                Storage2 root = objectPoolFile.getRoot();
                String clsId = this.objectPool.get(path);
                GuidWriter guidWriter = new GuidWriter();
                byte[] guidBytes = new byte[16];
                byte[] guidData = new byte[16];
                int byteIndex = 0;
                // read the hex digit pairs of the class id string, skipping the dashes
                for (int charIndex = 1, clsIdLength = clsId.length(); charIndex < clsIdLength - 1 && byteIndex < 16; ++charIndex) {
                    if (charIndex != 9 && charIndex != 14 && charIndex != 19 && charIndex != 24) {
                        guidData[byteIndex] = (byte)Integer.parseInt(clsId.substring(charIndex, charIndex + 2), 16);
                        ++charIndex;
                        ++byteIndex;
                    }
                }
                guidWriter.setBytes(guidData);
                guidWriter.write(guidBytes, 0);
                String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                Storage2 createDirectory = dir.createStorage(name);
                copyDirectory(root, createDirectory);
                createDirectory.setClassId(guidBytes);
                createDirectory.close();
                root.close();
                objectPoolFile.close();
            }
            dir.close();
        }
    }

    public final void writeHeaderFootnotes( DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setHeaderFootnotesOffset( baseOffset );
        this.headerFootnotes.write( outputStream );
        this.fileInfo.setHeaderFootnotesSize( outputStream.getOffset() - baseOffset );
    }

    /**
     * The tables kept as bytes: those of the document read (by FIB slot), and those to write back
     * with writeRawProperties.
     */
    public final RawPropertyStore getPropertyStore()
    {
        if ( this.propertyStore == null )
        {
            this.propertyStore = new RawPropertyStore( this.fileInfo, this.tableStream );
        }
        return this.propertyStore;
    }

    /** Writes the tables put into the property store and points their FIB slots at them. */
    public final void writeRawProperties( DocStream outputStream ) throws IOException
    {
        if ( this.propertyStore != null )
        {
            this.propertyStore.write( outputStream, this.fileInfo );
        }
    }

    public final void writeIgnoredFields( DocFile2 inputFile, DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setIgnoredFieldsOffset( baseOffset );
        this.ignoredFields.write( inputFile );
        this.fileInfo.setIgnoredFieldsSize( outputStream.getOffset() - baseOffset );
    }

    public final void writeFileInfo( DocStream outputStream )
            throws IOException
    {
        this.fileInfo.computeSize();

        int fileInfoSize = this.fileInfo.getSize();
        outputStream.write( new byte[ fileInfoSize + ( 512 - fileInfoSize % 512 ) ] );

        this.fileInfo.setFileVersion( 0xC1 );
        this.fileInfo.setProductVersion( (short) 0xA4 );
    }

    public final void writeFib( DocStream outputStream, OfficeEncryptionInfo encryptionInfo,
                                DocStream tableStream, int baseOffset, int fontOffset, int tableOffset )
            throws IOException
    {
        this.fileInfo.setBaseOffset( baseOffset );
        this.fileInfo.setFontOffset( fontOffset );
        this.fileInfo.setTableOffset( tableOffset );
        this.fileInfo.setFastSaved( false );
        // the tables are written to 0Table, whichever stream the document saved onto used
        this.fileInfo.setTable1( false );
        this.fileInfo.setEncryptionFlags( (byte) 0 );

        if ( encryptionInfo != null && ( encryptionInfo.password != null && encryptionInfo.password.length() > 0 ) )
        {
            this.fileInfo.setEncrypted( true );
        }

        byte[] fibBuffer = new byte[baseOffset];
        this.fileInfo.serialize( fibBuffer, outputStream );

        tableStream.seek( 0 );
        tableStream.write( fibBuffer );
    }

    public final void writeDrawingObjects( DocStream outputStream, DocStream tableStream, int baseOffset )
            throws IOException
    {
        ShapeContainer container = (ShapeContainer) this.drawingObjects.getRecord( (short) -4096 );
        container = (ShapeContainer) container.getChildById( (short) -4095 );

        if ( container != null )
        {
            Iterator<BlipRecord> i = container.getChildIterator();
            while ( i.hasNext() )
            {
                ShapeRecord2 blip = (ShapeRecord2) i.next();
                if ( blip.getOffset() == -1 )
                {
                    blip.writeData( outputStream );
                }
            }
        }

        this.fileInfo.setDrawingObjectsOffset( baseOffset );
        this.drawingObjects.write( tableStream );
        this.fileInfo.setDrawingObjectsSize( tableStream.getOffset() - baseOffset );
    }

    public final void writeEncryptionHeader( DocStream outputStream, Counter baseOffset, OfficeEncryptionInfo encryptionInfo )
            throws IOException
    {
        if ( encryptionInfo != null && outputStream != null && baseOffset != null
                && encryptionInfo.password != null && encryptionInfo.password.length() != 0 )
        {
            if ( encryptionInfo.infoType == OfficeEncryptionInfo.FLAG_NONE )
            {
                if ( encryptionInfo.algorithm == OfficeEncryptionInfo.ALG_XOR )
                {
                    if ( encryptionInfo.cipher == null )
                    {
                        encryptionInfo.initPassword( encryptionInfo.algorithm, encryptionInfo.password );
                    }

                    this.fileInfo.setObfuscated( true );

                    byte[] keys = new byte[4];
                    ByteUtil.putShort( keys, 0, encryptionInfo.cipher.key );
                    ByteUtil.putShort( keys, 2, encryptionInfo.cipher.verifier );
                    this.fileInfo.setKey( ByteUtil.getInt( keys, 0 ) );
                }
            }
            else if ( encryptionInfo.infoType == OfficeEncryptionInfo.FLAG_STANDARD )
            {
                if ( encryptionInfo.keyHasher == null )
                {
                    encryptionInfo.initStandard(
                            encryptionInfo.infoType, encryptionInfo.password, encryptionInfo.secretKey );
                }

                byte[] buffer = new byte[4];
                ByteUtil.putShort( buffer, 0, (short) 1 ); // vMajor
                ByteUtil.putShort( buffer, 2, (short) 1 ); // vMinor
                outputStream.write( buffer, 0, 4 );
                baseOffset.set( baseOffset.get() + 4 );

                outputStream.write( encryptionInfo.secretKey, 0, encryptionInfo.secretKey.length );
                baseOffset.set( baseOffset.get() + encryptionInfo.secretKey.length );

                byte[] randomBytes = new byte[16];
                Random random = new SecureRandom();
                for ( int i = 0; i < 4; i++ )
                {
                    int number = random.nextInt();
                    ByteUtil.putInt( randomBytes, i * 4, ( ( number >> 8 ) & 0xff ) ^ number & 0xff );
                }

                byte[] buffer2 = new byte[16];
                encryptionInfo.keyHasher.initBlock( 0 );
                encryptionInfo.keyHasher.encrypt( randomBytes, 0, 16, buffer2 );

                outputStream.write( buffer2, 0, buffer2.length );
                baseOffset.set( baseOffset.get() + buffer2.length );

                encryptionInfo.keyHasher.encryptVerifierHash( randomBytes );
                outputStream.write( randomBytes, 0, randomBytes.length );
                baseOffset.set( baseOffset.get() + randomBytes.length );
            }
            else
            {
                if ( encryptionInfo.rc4Engine == null )
                {
                    encryptionInfo.initAgile(
                            encryptionInfo.algorithm,
                            encryptionInfo.verifierHash, encryptionInfo.hashAlgorithm, encryptionInfo.password,
                            encryptionInfo.headerFlags, encryptionInfo.headerFlagsExt, encryptionInfo.keyBits,
                            encryptionInfo.salt, encryptionInfo.saltSize
                    );
                }

                byte[] buffer = new byte[4];
                ByteUtil.putShort( buffer, 0, (short) 2 ); // vMajor
                ByteUtil.putShort( buffer, 2, (short) 2 ); // vMinor
                outputStream.write( buffer, 0, 4 );
                baseOffset.set( baseOffset.get() + 4 );

                ByteUtil.putInt( buffer, 0, OfficeEncryptionInfo.KEY_BITS_DEFAULT );
                outputStream.write( buffer, 0, 4 );
                baseOffset.set( baseOffset.get() + 4 );

                byte[] headerBytes = new byte[36];

                byte[] buffer2;
                try
                {
                    buffer2 = encryptionInfo.verifierHash.getBytes( "UTF-16LE" );
                }
                catch ( UnsupportedEncodingException ignored )
                {
                    throw new EncodingException( "UTF16 not supported" );
                }
                ByteUtil.putInt( headerBytes, 0, 32 + buffer2.length + 2 ); // count of remaining bytes
                ByteUtil.putInt( headerBytes, 4, OfficeEncryptionInfo.KEY_BITS_DEFAULT );
                ByteUtil.putInt( headerBytes, 12, encryptionInfo.headerFlagsExt );
                ByteUtil.putInt( headerBytes, 16, encryptionInfo.headerFlags );
                ByteUtil.putInt( headerBytes, 20, encryptionInfo.keyBits );
                ByteUtil.putInt( headerBytes, 24, encryptionInfo.hashAlgorithm );

                outputStream.write( headerBytes, 0, 36 );
                baseOffset.set( baseOffset.get() + 36 );

                outputStream.write( buffer2, 0, buffer2.length );
                outputStream.write( new byte[2], 0, 2 );

                baseOffset.set( baseOffset.get() + buffer2.length + 2 );

                ByteUtil.putInt( buffer, 0, encryptionInfo.saltLength );
                outputStream.write( buffer, 0, 4 );
                baseOffset.set( baseOffset.get() + 4 );

                outputStream.write( encryptionInfo.salt, 0, encryptionInfo.saltLength );
                baseOffset.set( baseOffset.get() + encryptionInfo.saltLength );

                byte[] randomBytes = new byte[encryptionInfo.saltLength];
                Random random = new SecureRandom();
                for ( int i = 0, saltLength = encryptionInfo.saltLength / 4; i < saltLength; i++ )
                {
                    int number = random.nextInt();
                    ByteUtil.putInt( randomBytes, i * 4, ( ( number >> 8 ) & 0xff ) ^ number & 0xff );
                }

                Counter position = new Counter( 0, 0 );
                byte[] encryptedRandomBytes = CryptoUtils.encryptBytes( encryptionInfo, position, randomBytes, 0, encryptionInfo.saltLength );
                outputStream.write( encryptedRandomBytes, 0, encryptedRandomBytes.length );
                baseOffset.set( baseOffset.get() + encryptedRandomBytes.length );

                CompactBlockDigest compactDigest = new CompactBlockDigest();
                byte[] verifier = new byte[20];
                compactDigest.digest( randomBytes, 0, randomBytes.length, verifier );

                ByteUtil.putInt( buffer, 0, verifier.length );
                outputStream.write( buffer, 0, 4 );
                baseOffset.set( baseOffset.get() + 4 );

                position.set( 0 );
                byte[] encryptedVerifier = encryptionInfo.rc4Engine.doFinal( verifier );
                outputStream.write( encryptedVerifier, 0, encryptedVerifier.length );
                baseOffset.set( baseOffset.get() + encryptedVerifier.length );
            }
        }
    }

    public final void setSummaryStream( DataReader stream )
    {
        this.summaryStream = stream;
    }

    public final OfficeEncryptionInfo getEncryptionOptions()
    {
        return encryptionOptions;
    }

    public final DocProperties getDocumentProperties()
    {
        return documentProperties;
    }

    public final void addObjectPoolEntry( String entryName, String clsId )
    {
        if ( entryName != null && clsId != null )
        {
            if ( objectPool == null )
            {
                objectPool = new HashMap<String, String>();
            }
            objectPool.put( entryName, clsId );
        }
    }

    public final boolean hasFieldsInBody()
    {
        return this.fib.getCommentStart() < this.fib.getCommentEnd()
                       && this.fib.getCommentStart() > 0;
    }

    public final void setHeaderTextboxesStories( CommentsTable headerTextboxesStories )
    {
        this.headerTextboxesStories = headerTextboxesStories;
    }

    public final void setHeaderTextboxes( HeaderStoryTable headerTextboxes )
    {
        this.headerTextboxes = headerTextboxes;
    }

    public final void setEndnoteStories( CharsetFields endnoteStories )
    {
        this.endnoteStories = endnoteStories;
    }

    public final void setFootnoteStories( FontFamilyTable footnoteStories )
    {
        this.footnoteStories = footnoteStories;
    }

    public final void setCommentsAuthors( IndexSet commentsAuthors )
    {
        this.commentsAuthors = commentsAuthors;
    }

    public final void writeMacros( DocFile2 outputFile )
            throws IOException
    {
        if ( this.macrosPath != null && outputFile != null )
        {
            Storage2 dir = outputFile.getDirectory( "Macros" );
            CompoundFile macrosFile = DocumentFactory.openRead( this.macrosPath, 2 );
            Storage2 root = macrosFile.getRoot();
            copyDirectory( root, dir );

            dir.close();
            root.close();
            macrosFile.close();
        }
    }

    public final void writeBookmarks( DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setBookmarksOffset( baseOffset );
        if ( this.bookmarksTable != null )
        {
            this.bookmarksTable.write( outputStream );
        }
        this.fileInfo.setBookmarksSize( outputStream.getOffset() - baseOffset );
    }

    public final PiecesTable getComplexFileTable()
    {
        return this.complexFileTable.getPiecesTable();
    }

    public final Fib getFib()
    {
        return this.fib;
    }

    public final CharacterProperties2 getFontTable()
    {
        return this.fontTable;
    }

    public final boolean hasEndnoteRange()
    {
        return this.fib.getEndnoteStart() < this.fib.getEndnoteEnd()
                && this.fib.getEndnoteStart() > 0;
    }

    public final boolean hasTextboxRange()
    {
        return this.fib.getHeaderStart() < this.fib.getHeaderEnd()
                && this.fib.getHeaderStart() > 0;
    }

    /** The document's sections, from the section table (FIB slot 6) and their SEPXs. */
    public final SectionTable getTextRanges()
    {
        return new SectionTable( this.tableStream, super.wordStream, this.fileInfo.getFc( 6 ), this.fileInfo.getLcb( 6 ) );
    }

    public final AutoNumTable getAutoNumTable()
    {
        return this.annotations;
    }

    public final boolean hasHeaderStory()
    {
        return this.fib.getTextboxStart() < this.fib.getTextboxEnd()
                && this.fib.getTextboxStart() > 0;
    }

    public final boolean hasHeaderTextboxes()
    {
        return this.fib.getHeaderTextboxStart() < this.fib.getHeaderTextboxEnd()
                && this.fib.getHeaderTextboxStart() > 0;
    }

    public final boolean hasFootnoteRange()
    {
        return this.fib.getFootnoteStart() < this.fib.getFootnoteEnd()
                && this.fib.getFootnoteStart() > 0;
    }

    public final boolean hasDocumentLevelFields()
    {
        return this.documentLevelFields != null
                && this.documentLevelFields.getSize() > 0;
    }

    public final ResourceContext getFieldTable()
    {
        return this.fieldTable;
    }

    public final FootnoteTable getFootnotes()
    {
        return this.footnotes;
    }

    public final EndnoteTable getEndnotes()
    {
        return this.endnotes;
    }

    public final ListTable getLists()
    {
        return this.lists;
    }

    public final ListOverrideTable getListOverrides()
    {
        return this.listOverrides;
    }

    public final StyleTable getStyles()
    {
        return this.styles;
    }

    public final CharsetFields getCharsetFields()
    {
        return this.charsetFields;
    }

    public final FontFamilyTable getFontFamilies()
    {
        return this.fontFamilies;
    }

    public final PropertyExceptionTable getPropertyExceptions()
    {
        return this.propertyExceptions;
    }

    public final NamedEntryTable getDocumentLevelFields()
    {
        return this.documentLevelFields;
    }

    public final CharsetFields getEndnoteStories()
    {
        return this.endnoteStories;
    }

    public final FontFamilyTable getFootnoteStories()
    {
        return this.footnoteStories;
    }

    public final PictureLookup getStringTable()
    {
        return this.stringTable;
    }

    public final HeaderStoryTable getHeaderStory()
    {
        return this.headerStory;
    }

    public final CommentsTable getCommentsTable()
    {
        return this.commentsTable;
    }

    public final BookmarkTable getBookmarksTable()
    {
        return this.bookmarksTable;
    }

    public final DocProperties getDocumentProperties2()
    {
        return this.documentProperties2;
    }

    public final PictureLookup getBookmarkNames()
    {
        return this.bookmarkNames;
    }

    public final HeaderStoryTable getHeaderTextboxes()
    {
        return this.headerTextboxes;
    }

    public final CommentsTable getHeaderTextboxesStories()
    {
        return this.headerTextboxesStories;
    }

    @Override
    public final PictureTable getPictures()
    {
        return this.pictures;
    }

    public final HashMap<String, String> getObjectPool() {
        return objectPool;
    }

    public final String getMacrosPath() {
        return macrosPath;
    }

    public final DocFile2 getRoot()
    {
        return this.root;
    }

    public final PropertyTable getDrawingObjects()
    {
        return this.drawingObjects;
    }

    public final IndexSet getCommentsText()
    {
        return this.commentsText;
    }

    public final IndexSet getCommentsAuthors()
    {
        return this.commentsAuthors;
    }

    public final IndexSet getMainEndnotes()
    {
        return this.mainEndnotes;
    }

    public final IndexSet getTextboxes()
    {
        return this.textboxes;
    }

    public final IndexSet getHeaderTextboxBreaks()
    {
        return this.headerTextboxBreaks;
    }

    public final int getVersion()
    {
        return this.fileInfo.getVersion();
    }

    public final DataReader getSummaryStream()
    {
        return this.summaryStream;
    }

    public final void setMainEndnotes( IndexSet mainEndnotes )
    {
        this.mainEndnotes = mainEndnotes;
    }

    public final void writeSummaryStream( DocFile2 outputFile )
            throws IOException
    {
        if ( this.summaryStream != null && outputFile != null )
        {
            DocStream newSummaryStream = outputFile.getOrCreateStream( "\u0005DocumentSummaryInformation" );

            byte[] buffer = new byte[4096];
            int length;
            while ( ( length = this.summaryStream.read( buffer ) ) > 0 )
            {
                newSummaryStream.write( buffer, 0, length );
            }
        }
    }

    public final void writeHeaderTextboxes( DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setHeaderTextboxesOffset( baseOffset );
        if ( this.headerTextboxes != null )
        {
            this.headerTextboxes.write( outputStream );
        }
        this.fileInfo.setHeaderTextboxesSize( outputStream.getOffset() - baseOffset );
    }

    public final DataReader getWordStream()
    {
        return super.wordStream;
    }

    public final void setTextboxes( IndexSet textboxes )
    {
        this.textboxes = textboxes;
    }

    public final void writeDocumentSummary( DocFile2 outputFile )
            throws IOException
    {
        SummaryInfo summaryInformation = this.getSummaryInformation();
        if ( summaryInformation != null )
        {
            writeSummaryProperties( "\u0005SummaryInformation", summaryInformation, outputFile );
        }

        DocumentSummaryInfo documentSummaryInformation = this.getDocumentSummaryInformation();
        if ( documentSummaryInformation != null )
        {
            writeSummaryProperties( "\u0005DocumentSummaryInformation", documentSummaryInformation, outputFile );
        }
    }

    public final void writeEndnoteStories( DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setHeaderTextboxesStoriesOffset( baseOffset );
        if ( this.headerTextboxesStories != null )
        {
            this.headerTextboxesStories.write( outputStream );
        }
        this.fileInfo.setHeaderTextboxesStoriesSize( outputStream.getOffset() - baseOffset );
    }

    public final void setHeaderTextboxBreaks( IndexSet headerTextboxBreaks )
    {
        this.headerTextboxBreaks = headerTextboxBreaks;
    }

    public final void writePictures( DocStream outputStream, int baseOffset )
            throws IOException
    {
        if ( pictures != null && pictures.getCount() > 0 )
        {
            this.fileInfo.setPicturesOffset( baseOffset );
            pictures.writeIndex( outputStream );
            this.fileInfo.setPicturesSize( pictures.getIndexSize() );
            this.fileInfo.setPicturesDataOffset( outputStream.getOffset() );
            pictures.writeData( outputStream );
            this.fileInfo.setPicturesDataSize( pictures.getDataSize() );
        }
    }

    public final void shiftFileInfoOffset( int offset, int containerType )
    {
        switch ( containerType )
        {
            case 0:
                this.fileInfo.setMainTextLength( this.fileInfo.getMainTextLength() + offset );
                break;

            case 1:
                this.fileInfo.setFootnoteTextLength( this.fileInfo.getFootnoteTextLength() + offset );
                break;

            case 2:
                this.fileInfo.setHeaderTextLength( this.fileInfo.getHeaderTextLength() + offset );
                break;

            case 3:
                this.fileInfo.setCommentTextLength( this.fileInfo.getCommentTextLength() + offset );
                break;

            case 4:
                this.fileInfo.setEndnoteTextLength( this.fileInfo.getEndnoteTextLength() + offset );
                break;

            default:
                this.fileInfo.setMainTextLength( this.fileInfo.getMainTextLength() + offset );
        }
    }

    public final void writeAnnotations( DocStream outputStream, int baseOffset )
            throws IOException
    {
        if ( this.annotations != null )
        {
            this.fileInfo.setAnnotationsOffset( baseOffset );
            this.annotations.write( outputStream );
            // the size covers the PlfLst; the levels follow it
            this.fileInfo.setAnnotationsSize( this.annotations.getDefinitionsSize() );
            if ( this.annotations.getOverridesSize() > 0 )
            {
                // slot 74: the list overrides (PlfLfo)
                this.fileInfo.setFc( 74, outputStream.getOffset() );
                this.annotations.writeOverrides( outputStream );
                this.fileInfo.setLcb( 74, this.annotations.getOverridesSize() );
            }
        }
    }

    public final void writeFieldTable( DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setFieldTableOffset( baseOffset );
        if ( this.fieldTable != null && this.fieldTable.getSize() > 0 )
        {
            this.fieldTable.write( outputStream );
        }
        this.fileInfo.setFieldTableSize( outputStream.getOffset() - baseOffset );
    }

    public final void writeFootnotes( DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setFootnotesOffset( baseOffset );
        if ( this.footnotes != null )
        {
            this.footnotes.write( outputStream );
        }
        this.fileInfo.setFootnotesSize( outputStream.getOffset() - baseOffset );
    }

    public final void writeEndnotes( DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setEndnotesOffset( baseOffset );
        if ( this.endnotes != null )
        {
            this.endnotes.write( outputStream );
        }
        this.fileInfo.setEndnotesSize( outputStream.getOffset() - baseOffset );
    }

    public final void writeLists( DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setListsOffset( baseOffset );
        if ( this.lists != null )
        {
            this.lists.write( outputStream );
        }
        this.fileInfo.setListsSize( outputStream.getOffset() - baseOffset );
    }

    public final void writeListOverrides( DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setListOverridesOffset( baseOffset );
        if ( this.listOverrides != null )
        {
            this.listOverrides.write( outputStream );
        }
        this.fileInfo.setListOverridesSize( outputStream.getOffset() - baseOffset );
    }

    public final void writeStyles( DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setStylesOffset( baseOffset );
        if ( this.styles != null )
        {
            this.styles.write( outputStream );
        }
        this.fileInfo.setStylesSize( outputStream.getOffset() - baseOffset );
    }

    public final boolean decrypt( String password )
            throws IOException
    {
        boolean success = true;
        if ( this.fileInfo.isEncrypted() )
        {
            this.encryptionOptions = new OfficeEncryptionInfo();
            this.encryptionOptions.password = password;
            DocumentDecryptor decryptor = new DocumentDecryptor( super.wordStream, this.tableStream, this.dataStream, this.encryptionOptions );
            success = decryptor.decrypt();
            if ( success )
            {
                super.wordStream = decryptor.getWordStream();
                this.tableStream = decryptor.getTableStream();
                try
                {
                    this.dataStream = decryptor.getDataStream();
                }
                catch ( FileNotFoundException e )
                {
                    this.dataStream = null;
                }
            }
        }
        return success;
    }

    public final void writeCharsetFields( DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setCharsetFieldsOffset( baseOffset );
        if ( this.charsetFields != null )
        {
            this.charsetFields.write( outputStream );
        }
        this.fileInfo.setCharsetFieldsSize( outputStream.getOffset() - baseOffset );
    }

    public final void writeFontFamilies( DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setFontFamiliesOffset( baseOffset );
        if ( this.fontFamilies != null )
        {
            this.fontFamilies.write( outputStream );
        }
        this.fileInfo.setFontFamiliesSize( outputStream.getOffset() - baseOffset );
    }

    public final void writePropertyExceptions( DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setPropertyExceptionsOffset( baseOffset );
        if ( this.propertyExceptions != null )
        {
            this.propertyExceptions.write( outputStream );
        }
        this.fileInfo.setPropertyExceptionsSize( outputStream.getOffset() - baseOffset );
    }

    public final void writeTable( DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setFontTableOffset( baseOffset );
        byte[] buffer = new byte[this.fontTable.getSize()];
        this.fileInfo.setFontTableSize( this.fontTable.getSize() );
        this.fontTable.serialize( buffer, 0 );
        outputStream.write( buffer );
    }

    public final void writeHeaderStory( DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setHeaderStoryOffset( baseOffset );
        if ( this.headerStory != null )
        {
            this.headerStory.write( outputStream );
        }
        this.fileInfo.setHeaderStorySize( outputStream.getOffset() - baseOffset );
    }

    public final void writeCommentsTable( DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setCommentsTableOffset( baseOffset );
        if ( this.commentsTable != null )
        {
            this.commentsTable.write( outputStream );
        }
        this.fileInfo.setCommentsTableSize( outputStream.getOffset() - baseOffset );
    }

    public final void setMacrosPath( String macrosPath ) {
        this.macrosPath = macrosPath;
    }

    public final void setRoot( String filePath )
            throws IOException
    {
        this.root = new DocFile2( filePath );
    }

    public final void writeDocumentProperties( DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setDocumentPropertiesOffset( baseOffset );
        if ( this.documentProperties.getCount() > 0 )
        {
            this.documentProperties.write( outputStream );
        }
        this.fileInfo.setDocumentPropertiesSize( outputStream.getOffset() - baseOffset );
    }

    public final void writeDocumentProperties2( DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setDocumentProperties2Offset( baseOffset );
        if ( this.documentProperties2.getCount() > 0 )
        {
            this.documentProperties2.write( outputStream );
        }
        this.fileInfo.setDocumentProperties2Size( outputStream.getOffset() - baseOffset );
    }

    public final void writeDocumentLevelFields( DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setDocumentLevelFieldsOffset( baseOffset );
        if ( this.documentLevelFields != null )
        {
            this.documentLevelFields.write( outputStream );
        }
        this.fileInfo.setDocumentLevelFieldsSize( outputStream.getOffset() - baseOffset );
    }

    public final void writeEndnoteStoriesTable( DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setEndnoteStoriesOffset( baseOffset );
        if ( this.endnoteStories != null )
        {
            this.endnoteStories.write( outputStream );
        }
        this.fileInfo.setEndnoteStoriesSize( outputStream.getOffset() - baseOffset );
    }

    public final void writeFootnoteStories( DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setFootnoteStoriesOffset( baseOffset );
        if ( this.footnoteStories != null )
        {
            this.footnoteStories.write( outputStream );
        }
        this.fileInfo.setFootnoteStoriesSize( outputStream.getOffset() - baseOffset );
    }

    public final void writeEndnoteTextboxes( DocStream outputStream, int baseOffset )
            throws IOException
    {
        this.fileInfo.setCommentsTextOffset( baseOffset );
        if ( this.commentsText != null )
        {
            this.commentsText.write( outputStream );
        }
        this.fileInfo.setCommentsTextSize( outputStream.getOffset() - baseOffset );

        int baseOffset2 = outputStream.getOffset();
        this.fileInfo.setCommentsAuthorsOffset( baseOffset2 );
        if ( this.commentsAuthors != null )
        {
            this.commentsAuthors.write( outputStream );
        }
        this.fileInfo.setCommentsAuthorsSize( outputStream.getOffset() - baseOffset2 );

        baseOffset2 = outputStream.getOffset();
        this.fileInfo.setMainEndnotesOffset( baseOffset2 );
        if ( this.mainEndnotes != null )
        {
            this.mainEndnotes.write( outputStream );
        }
        this.fileInfo.setMainEndnotesSize( outputStream.getOffset() - baseOffset2 );

        baseOffset2 = outputStream.getOffset();
        this.fileInfo.setTextboxesOffset( baseOffset2 );
        if ( this.textboxes != null )
        {
            this.textboxes.write( outputStream );
        }
        this.fileInfo.setTextboxesSize( outputStream.getOffset() - baseOffset2 );

        baseOffset2 = outputStream.getOffset();
        this.fileInfo.setHeaderTextboxBreaksOffset( baseOffset2 );
        if ( this.headerTextboxBreaks != null )
        {
            this.headerTextboxBreaks.write( outputStream );
        }
        this.fileInfo.setHeaderTextboxBreaksSize( outputStream.getOffset() - baseOffset2 );
    }
}
