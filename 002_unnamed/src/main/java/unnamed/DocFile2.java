package unnamed;

import java.io.IOException;
import java.util.HashMap;

/**
<p>A DocFile2 instance represents a Microsoft Word 97-2003 binary file which uses a compound file to store multiple
streams of data ("WordDocument", "0Table" and "Data").</p>

<p>The purpose of the DocFile2 class is to provide a simplified interface over the Doc file structure.</p>
*/
final public class DocFile2 {
    /** The Class ID assigned to the root storage of the file. */
    private final static byte[] header = {
        0x06, 0x09, 0x02, 0x00, 0x00, 0x00, 0x00, 0x00, (byte)0xC0, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x46
    };
    
    /** The compound file whose streams are to be operated on as a Word filesystem. */
    private CompoundFile fileSystem;
    /** The root storage under which the Word-specific structures are saved. */
    private Storage2 root;
    /** The streams under root, by name. */
    private HashMap<String, DocStream> streams;
    /** The path of the underlying compound file for this instance. */
    private String path;
    
    /**
     * Creates a new file with the streams of a Word document.
     * @param path
     *     The location at which the file should be written.
     * @throws java.io.IOException
     *     Thrown if there is some filesystem error in creating the Word file
     */
    public DocFile2(final String path) throws IOException {
        // The map must exist before the loop below fills it with the three standard streams.
        this.streams = new HashMap<>();
        this.path = path;
        
        // Create the compound file in the specified path
        this.fileSystem = DocumentFactory.openWrite(path, 2);
        
        // Set the root_dir to point to the root storage of the fileSystem
        this.root = this.fileSystem.getRoot();
        
        // Set the Class ID of the root to the "Word Document" id value specified in the header above
        this.root.setClassId(DocFile2.header);
        
        // Create the necessary streams for the file (set to be the 97-2003 file format)
        for (String streamName : new String[]{ "WordDocument", "0Table", "Data" }) {
            // Each standard stream is created under the root storage, and its wrapper is cached
            // under the same name that getStream looks up.
            CfStream poiStream = this.root.createStream(streamName);
            DocStream stream = new DocStream(poiStream);
            this.streams.put(streamName, stream);
        }
    }
    
    /**
     * Closes this file, its streams, its root storage and the underlying compound file.
     * @throws java.io.IOException
     *     Thrown if a filesystem error occurs
     */
    public final void close() throws IOException {
        // Close each necessary stream structure
        for (DocStream stream : this.streams.values()) {
            // Streams are closed before the root storage that holds them, and the root before the
            // compound file.
            stream.close();
        }
        
        // Close the root storage before the filesystem itself
        this.root.close();
        
        // Close the filesystem
        this.fileSystem.close();
    }
    
    /** Returns the path of the file this object represents. */
    public final String getPath() { return this.path; }
    /**
     * Creates a new directory with the given name under the root storage.
     */
    public final Storage2 getDirectory(final String directoryName) throws IOException {
        // Each call creates a storage through createStorage; no existing storage is looked up
        // here, and the result is not tracked in streams.
        return this.root.createStorage(directoryName);
    }
    
    /** Returns the stream with the given name, or null if there is none. */
    public final DocStream getStream(final String name) { return this.streams.get(name); }
    /**
     * Returns the stream with the given name, creating it if not already present.
     */
    public final DocStream getOrCreateStream(final String name) throws IOException {
        final Storage2 root = this.root;
        // The cache is checked first, so the three streams from the constructor and any created
        // earlier are reused rather than created again.
        DocStream docStream = this.getStream(name);
        if (docStream == null) {
            final CfStream poiStream = root.createStream(name);
            docStream = new DocStream(poiStream);
            // Caching the wrapper makes later calls with this name return the same DocStream.
            streams.put(name, docStream);
        }
        return docStream;
    }
}
