package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;

/**
 * Base for binary Office formats stored in an OLE compound document. Subclasses test for named
 * root entries.
 */
public class OleFile {

  private static final String TAG = null;

  private Boolean cachedOleCheck = null;
  /**
   * can be null.
   */
  protected File file = null;

  public OleFile(File file) {
    this.file = file;
  }


  /**
   * Test if the file is an OLE compound document. The exact format should be
   * further determined.
   *
   * @return {@code true} if {@code file} is an OLE compound document,
   *         {@code false} otherwise.
   */
  public final boolean isOleFile() {

    RandomAccessFile raf = null;
    try {
      // The file is opened read-only on each call.
      raf = new RandomAccessFile(file, "r");
      cachedOleCheck = CompoundDocument.isCompoundFile(raf);
    } catch (IOException e) {
      cachedOleCheck = null;
    } finally {
      if (raf != null) {
        try {
          raf.close();
        } catch (IOException e) {
        }
      }
    }

    return cachedOleCheck != null && cachedOleCheck;
  }

  /*
   * Test if the file has the entry with the name.
   *
   * @return {@code true} if {@code file} has the root entry that has the name,
   *         {@code false} otherwise.
   */
  public final boolean hasEntry(String entry) {

    if (!isOleFile()) {
      return false;
    }

    // Same 1024 * 1024 = 1048576-byte cut-off as DocFile: smaller files are read via a pushback
    // stream, larger ones via random access.
    final long threshold = 1024 * 1024L;
    CompoundDocument doc = null;
    /// Create a compound file instance, read through a pushback stream for small files
    if (file.length() <= threshold) {
      FileInputStream istream = DocumentFiles.openInputStream(file);
      PushbackInputStream pbStream = new PushbackInputStream(istream, 8);
      doc = DocumentFiles.openCompoundStream(pbStream);
    } else {
      doc = DocumentFiles.openCompoundFile(file);
    }
    if (doc == null) {
      return false;
    }

    /// Get the root object
    StorageDirectory root = doc.getRootDirectory();
    if (root == null) {
      return false;
    }

    // Only the root storage is passed to the lookup, and the name must match exactly.
    StorageEntry stream = DocumentFiles.readStorage(entry, root);
    return stream != null;
  }
}
