package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Office 2007 document.
 */
public class OoxmlFile {

  private static final String TAG = null;

  protected File file = null;
  /**
   * Holds the PackageCheck.isPackage result; it stays null until a check completes.
   */
  private Boolean cachedIsOle = null;
  
  private FormatFamily cachedDocType = null;

  public OoxmlFile(File file) {
    this.file = file;
  }

  /**
   * Check if the file passes the package check; the result is cached.
   *
   */
  private boolean isCompoundFile() {

    if (cachedIsOle != null) {
      return cachedIsOle;
    }

    RandomAccessFile raf = null;
    try {
      raf = new RandomAccessFile(file, "r");
      // An I/O error leaves the cache unset, so the next call checks again.
      cachedIsOle = PackageCheck.isPackage(raf);
    } catch (IOException e) {
    } finally {
      if (raf != null) {
        try {
          raf.close();
        } catch (IOException e) {
        }
      }
    }

    return cachedIsOle != null && cachedIsOle;
  }

  /**
   * Check if the file has it's content type as the given content type
   * string.<br>
   * 
   * Tags can have duplicated names, so we keep on searching for tags having the
   * given name and return true when one matched.
   */
  public final boolean hasContentType(String contentType) {

    if (!isCompoundFile()) {
      return false;
    }

    boolean contains = false;

    // The stream is positioned at the [Content_Types].xml entry, so only that part is parsed.
    InputStream zis = DocumentFiles.openOoxmlStream(file);
    if (zis != null) {
      Document doc = DocumentFiles.parseXml(zis);
      if (doc != null) {
        Element root = doc.getRootElement();
        Iterator<Element> childs = root.elements("Override").iterator();
        // Override elements can repeat. The loop stops at the first exact, case-sensitive match.
        while (childs.hasNext()) {
          String tag = childs.next().attributeValue("ContentType");
          if (tag.equals(contentType)) {
            contains = true;
            break;
          }
        }
      }
    }

    return contains;
  }

  /**
   * Check if the file is an OLE compound document holding an
   * EncryptionInfo entry.
   *
   * @return {@link FormatFamily#OOXML} if it is, {@link FormatFamily#None}
   *         otherwise.
   */
  public final FormatFamily getDocType() {

    if (cachedDocType != null) {
      return cachedDocType;
    }

    // The OLE test runs before any loading, so a plain zip package returns None here without being
    // parsed.
    OleFile ole = new OleFile(file);
    if (!ole.isOleFile()) {
      return (cachedDocType = FormatFamily.None);
    }

    // The cut-off here is 512 * 1024 = 524288 bytes, half the 1048576 used by OleFile and DocFile.
    final long threshold = 512 * 1024L;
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
      return (cachedDocType = FormatFamily.None);
    }

    /// Get the root object
    StorageDirectory root = doc.getRootDirectory();
    if (root == null) {
      return (cachedDocType = FormatFamily.None);
    }

    // Only an entry named exactly "EncryptionInfo" is looked up, and only under the root storage.
    StorageEntry stream = DocumentFiles.readStorage("EncryptionInfo", root);
    if (stream == null) {
      /// if can't contain the EncryptionInfo, it will not be a ooxml file
      return (cachedDocType = FormatFamily.None);
    } 
    
    return (cachedDocType = FormatFamily.OOXML);
  }
}
