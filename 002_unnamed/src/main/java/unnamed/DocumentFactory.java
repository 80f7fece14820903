package unnamed;

import java.io.IOException;

/**
 * Factory for opening existing compound files and creating new ones.
 */
public final class DocumentFactory
{
    /**
     * Open an existing compound file.
     * 
     * @param fileName Filesystem path to the existing compound file
     * @param blockShift passed on to the compound file
     * @return the opened compound file
     * @throws IOException if the file cannot be opened
     */
    public static CompoundFile openRead( final String fileName,
                                         final int blockShift )
            throws IOException
    {
        final CompoundFileImpl file = new CompoundFileImpl();
        file.openFile( fileName, blockShift );
        return file;
    }

    /**
     * Create a new compound file.
     * 
     * @param fileName Filesystem path where file will be created
     * @param blockShift passed on to the compound file
     * @return the created compound file
     * @throws IOException if file creation fails
     */
    public static CompoundFile openWrite( final String fileName,
                                          final int blockShift )
            throws IOException
    {
        final CompoundFileImpl file = new CompoundFileImpl();
        file.createFile( fileName, blockShift );
        return file;
    }
}
