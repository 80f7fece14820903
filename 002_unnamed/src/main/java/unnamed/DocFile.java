package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Class for Microsoft Word 97 document(*.doc).
 */
public final class DocFile extends OleFile {

  private static final String TAG = null;

  private FileHeaderReader wordDocument = null;
  private CompoundDocument compoundFile = null;

  private Boolean cachedIsDoc = null;
  private FormatFamily cachedDocType = null;

  public DocFile(File file) {
    super(file);
  }

  /**
   * Reads at most the first 32 bytes of the named stream. The array is never null. Bytes that were
   * not read stay zero, and all of them do if the stream cannot be opened.
   */
  private static byte[] readStream(String streamName, StorageDirectory root) {

    int dataSize = 32;
    byte[] bytes = new byte[dataSize];

    try {
      try (InputStream stream = root.openStream(streamName)) {
        stream.read(bytes);
      }
    } catch (IOException e) {
    }

    return bytes;
  }

  /**
   * Test if the file is a real document in word 97 file format.
   *
   * @return {@code true} if {@code file} is a real Word 97 file, {@code false}
   *         otherwise.
   */
  public final boolean isWordDocument() {

    if (cachedIsDoc != null) {
      return cachedIsDoc;
    }

    if (!isOleFile()) {
      return (cachedIsDoc = false);
    }

    // Files up to 1024 * 1024 = 1048576 bytes are loaded through a stream, and larger ones through
    // random access.
    final long threshold = 1024 * 1024L;
    /// Create a compound file instance, read through a pushback stream for small files
    if (file.length() <= threshold) {
      FileInputStream istream = DocumentFiles.openInputStream(file);
      // The pushback buffer lets the loader unread up to 8 bytes.
      PushbackInputStream pbStream = new PushbackInputStream(istream, 8);
      compoundFile = DocumentFiles.openCompoundStream(pbStream);
    } else {
      compoundFile = DocumentFiles.openCompoundFile(file);
    }
    if (compoundFile == null) {
      return (cachedIsDoc = false);
    }

    StorageDirectory root = compoundFile.getRootDirectory();
    if (root == null) {
      return (cachedIsDoc = false);
    }

    byte[] bytes = readStream("WordDocument", root);
    if (bytes == null) {
      return (cachedIsDoc = false);
    }
    
    // The header is parsed from the 32-byte prefix only.
    wordDocument = new FileHeaderReader(bytes);

    /// 8 * 13
    if (wordDocument == null || wordDocument.getVersion() <= 104) {
      return (cachedIsDoc = false);
    }

    return (cachedIsDoc = true);

  }

  /**
   * @return the document type, {@code null} if the file is not a Word 97 file.
   */
  public final FormatFamily getDocType() {

    if (cachedDocType != null) {
      return cachedDocType;
    }

    // A cached false from isWordDocument returns null at once. Otherwise isWordDocument runs,
    // using its own cache.
    if (!(cachedIsDoc == null || cachedIsDoc) || !isWordDocument()) {
      return null;
    }

    // A Word 97 file whose header is not encrypted gives None, while null means the file is
    // not a Word 97 file at all.
    if (wordDocument == null || !wordDocument.isEncrypted()) {
      return (cachedDocType = FormatFamily.None);
    }

    return (cachedDocType = FormatFamily.Doc);
  }

  /**
   * This stays null until isWordDocument has loaded the compound document.
   */
  final public CompoundDocument getCompoundFile() {
    return compoundFile;
  }

}
