package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;

/**
 *  Reader for {@link File} and {@link InputStream} support given document
 *  file formats.
 */
public final class DocumentFiles {

  private static final String TAG = null;

  /**
   * Attach a {@link DocxFile} to a {@link FormatDetector} instance.
   */
  public static void attachDocxFile(FormatDetector result) {

    // Only an empty slot is filled, so a probe attached earlier is kept. A null, missing or
    // non-regular file stores null, which leaves the slot empty so a later call tries again.
    if (result != null && result.getDocxProbe() == null) {
      File file = result.getFile();
      if (file != null && file.exists() && file.isFile()) {
        // Construction only records the file; the package is read when isDocx is first called.
        result.setDocxProbe(new DocxFile(file));
      } else {
        result.setDocxProbe((DocxFile) null);
      }
    }
  }

  /**
   * Attach a {@link DocmFile} to a {@link FormatDetector} instance.
   */
  public static void attachDocmFile(FormatDetector result) {

    if (result != null && result.getDocmProbe() == null) {
      File file = result.getFile();
      if (file != null && file.exists() && file.isFile()) {
        // Same rule as for docx: an existing probe is kept, and a file that is not a regular file
        // leaves the slot null.
        result.setDocmProbe(new DocmFile(file));
      } else {
        result.setDocmProbe((DocmFile) null);
      }
    }
  }

  /**
   * Attach a {@link DotxFile} to a {@link FormatDetector} instance.
   */
  public static void attachDotxFile(FormatDetector result) {

    if (result != null && result.getDotxProbe() == null) {
      File file = result.getFile();
      if (file != null && file.exists() && file.isFile()) {
        result.setDotxProbe(new DotxFile(file));
      } else {
        result.setDotxProbe((DotxFile) null);
      }
    }
  }

  /**
   * Attach a {@link DotmFile} to a {@link FormatDetector} instance.
   */
  public static void attachDotmFile(FormatDetector result) {

    if (result != null && result.getDotmProbe() == null) {
      File file = result.getFile();
      if (file != null && file.exists() && file.isFile()) {
        result.setDotmProbe(new DotmFile(file));
      } else {
        result.setDotmProbe((DotmFile) null);
      }
    }
  }

  /**
   * Attach a {@link DocFile} to a {@link FormatDetector} instance.
   */
  public static void attachDocFile(FormatDetector result) {

    if (result != null && result.getDocProbe() == null) {
      File file = result.getFile();
      if (file != null && file.exists() && file.isFile()) {
        // The compound document is only loaded once isWordDocument runs, not here.
        result.setDocProbe(new DocFile(file));
      } else {
        result.setDocProbe((DocFile) null);
      }
    }
  }

  /**
   * Attach a {@link XlsxFile} to a {@link FormatDetector} instance.
   */
  public static void attachXlsxFile(FormatDetector result) {

    if (result != null && result.getXlsxProbe() == null) {
      File file = result.getFile();
      if (file != null && file.exists() && file.isFile()) {
        result.setXlsxProbe(new XlsxFile(file));
      } else {
        result.setXlsxProbe((XlsxFile) null);
      }
    }
  }

  /**
   * Attach a {@link XltxFile} to a {@link FormatDetector} instance.
   */
  public static void attachXltxFile(FormatDetector result) {

    if (result != null && result.getXltxProbe() == null) {
      File file = result.getFile();
      if (file != null && file.exists() && file.isFile()) {
        result.setXltxProbe(new XltxFile(file));
      } else {
        result.setXltxProbe((XltxFile) null);
      }
    }
  }

  /**
   * Attach a {@link XlsFile} to a {@link FormatDetector} instance.
   */
  public static void attachXlsFile(FormatDetector result) {

    if (result != null && result.getXlsProbe() == null) {
      File file = result.getFile();
      if (file != null && file.exists() && file.isFile()) {
        // XlsFile, like PptFile, checks for a named root entry only when asked.
        result.setXlsProbe(new XlsFile(file));
      } else {
        result.setXlsProbe((XlsFile) null);
      }
    }
  }

  /**
   * Attach a {@link PptxFile} to a {@link FormatDetector} instance.
   */
  public static void attachPptxFile(FormatDetector result) {

    if (result != null && result.getPptxProbe() == null) {
      File file = result.getFile();
      if (file != null && file.exists() && file.isFile()) {
        result.setPptxProbe(new PptxFile(file));
      } else {
        result.setPptxProbe((PptxFile) null);
      }
    }
  }

  /**
   * Attach a {@link PotxFile} to a {@link FormatDetector} instance.
   */
  public static void attachPotxFile(FormatDetector result) {

    if (result != null && result.getPotxProbe() == null) {
      File file = result.getFile();
      if (file != null && file.exists() && file.isFile()) {
        result.setPotxProbe(new PotxFile(file));
      } else {
        result.setPotxProbe((PotxFile) null);
      }
    }
  }

  /**
   * Attach a {@link PpsxFile} to a {@link FormatDetector} instance.
   */
  public static void attachPpsxFile(FormatDetector result) {

    if (result != null && result.getPpsxProbe() == null) {
      File file = result.getFile();
      if (file != null && file.exists() && file.isFile()) {
        result.setPpsxProbe(new PpsxFile(file));
      } else {
        result.setPpsxProbe((PpsxFile) null);
      }
    }
  }

  /**
   * Attach a {@link PptFile} to a {@link FormatDetector} instance.
   */
  public static void attachPptFile(FormatDetector result) {

    if (result != null && result.getPptProbe() == null) {
      File file = result.getFile();
      if (file != null && file.exists() && file.isFile()) {
        result.setPptProbe(new PptFile(file));
      } else {
        result.setPptProbe((PptFile) null);
      }
    }
  }

  /**
   * Attach a {@link OoxmlFile} to a {@link FormatDetector} instance.
   */
  public static void attachOoxmlFile(FormatDetector result) {

    // The OoxmlFile goes into the binary-probe slot, not a format-specific one; its getDocType
    // looks for an OLE container with an EncryptionInfo entry.
    if (result != null && result.getBinaryProbe() == null) {
      File file = result.getFile();
      if (file != null && file.exists() && file.isFile()) {
        result.setBinaryProbe(new OoxmlFile(file));
      } else {
        result.setBinaryProbe((OoxmlFile) null);
      }
    }
  }

  /**
   * Attach a {@link MimeDetector} to a {@link FormatDetector} instance.
   */
  public static void attachMimeFile(FormatDetector result) {

    if (result != null && result.getMhtProbe() == null) {
      File file = result.getFile();
      if (file != null && file.exists() && file.isFile()) {
        // The file is opened here and the open stream handed over. The detector reads it on its
        // first isMime call, and nothing here closes it.
        result.setMhtProbe(
            new MimeDetector(new BufferedInputStream(openInputStream(file))));
      } else {
        result.setMhtProbe((MimeDetector) null);
      }
    }
  }

  /**
   * Attach a {@link HtmlDetector} to a {@link FormatDetector} instance.
   */
  public static void attachHtmlFile(FormatDetector result) {

    if (result != null && result.getHtmlProbe() == null) {
      File file = result.getFile();
      if (file != null && file.exists() && file.isFile()) {
        // As with the MIME probe, the stream is opened now and read later by isHtml.
        result.setHtmlProbe(
            new HtmlDetector(new BufferedInputStream(openInputStream(file))));
      } else {
        result.setHtmlProbe((HtmlDetector) null);
      }
    }
  }

  /**
   * Attach a {@link MagicNumberProbe} to a {@link FormatDetector} instance.
   */
  public static void attachMagicFile(FormatDetector result) {

    if (result != null && result.getPdfProbe() == null) {
      File file = result.getFile();
      if (file != null && file.exists() && file.isFile()) {
        // The pushback capacity of 4 matches the four bytes MagicNumberProbe reads.
        result.setPdfProbe(new MagicNumberProbe(
            new PushbackInputStream(openInputStream(file), 4)));
      } else {
        result.setPdfProbe((MagicNumberProbe) null);
      }
    }
  }

  /**
   * Opens the file as a zip stream positioned at its [Content_Types].xml
   * entry.
   *
   * @return the zip stream, {@code null} if the file cannot be opened or has
   *         no such entry.
   */
  public static InputStream openOoxmlStream(File file) {

    boolean matched = false;
    InputStream ret = null;
    FileInputStream fis = openInputStream(file);
    ZipInputStream zis = null;

    if (fis != null) {
      zis = new ZipInputStream(fis);
    }

    // Entries before [Content_Types].xml are consumed. On a match the stream is left at the start
    // of that entry's data, so reading it yields only that entry. The caller owns the returned
    // stream.
    if (zis != null && findContentTypesEntry(zis) != null) {
      matched = true;
    }

    if (matched) {
      ret = zis;
    } else if (zis != null) {
      try {
        zis.close();
      } catch (IOException e) {
      }
    }

    return ret;
  }

  /**
   * Scans entries in archive order and stops at the first exact, case-sensitive match of the full
   * entry name. An I/O error ends the scan and gives null.
   */
  private static ZipEntry findContentTypesEntry(ZipInputStream zis) {

    ZipEntry contents = null;

    if (zis != null) {
      try {
        ZipEntry entry = null;
        while ((entry = zis.getNextEntry()) != null) {
          String zname = entry.getName();
          if (zname == null) {
            continue;
          }
          if ("[Content_Types].xml".equals(zname)) {
            contents = entry;
            break;
          }
        }
      } catch (IOException e) {
      }
    }

    return contents;
  }

  /**
   * Opens an input stream on the file.
   *
   * @return the stream, {@code null} if the file cannot be opened.
   */
  public static FileInputStream openInputStream(File file) {

    FileInputStream fis = null;
    // file must not be null, because these calls dereference it before any exception handling.
    boolean fexists = file.exists();
    boolean fisfile = file.isFile();

    try {
      // A missing file, a directory or a file that cannot be opened raises FileNotFoundException,
      // which is reported as null.
      fis = new FileInputStream(file);
    } catch (FileNotFoundException e) {
    }

    return fis;
  }

  /**
   * Reads a Compound File Binary Format document from the file.
   *
   * @return the document, {@code null} if any error occurs.
   */
  public static CompoundDocument openCompoundFile(File file) {

    RandomAccessFile raf = null;
    CompoundDocument result = null;

    try {
      // Opened read-only. Any I/O error, including a missing file, is reported as null.
      raf = new RandomAccessFile(file, "r");
      result = new CompoundDocument(raf);
    } catch (IOException e) {
      if (raf != null) {
        try {
          raf.close();
        } catch (IOException ce) {
        }
      }
    }

    return result;
  }

  /**
   * Reads a Compound File Binary Format document from the stream.
   *
   * @return the document, {@code null} if any error occurs.
   */
  public static CompoundDocument openCompoundStream(InputStream fis) {

    CompoundDocument result = null;

    try {
      // Loader failures become null; the stream is neither closed nor reset here.
      result = new CompoundDocument(fis);
    } catch (IOException e) {
    }

    return result;
  }

  /**
   * Looks up an entry given a storage and an entry name.
   *
   * @return the entry, {@code null} if it does not exist.
   */
  public static StorageEntry readStorage(String name, StorageDirectory root) {

    StorageEntry stream = null;

    try {
      // Only FileNotFoundException, meaning no such entry, is turned into null. The cast assumes
      // the entry is a StorageEntry, and any other failure propagates.
      stream = root.getEntry(name);
    } catch (FileNotFoundException e) {
    }

    return stream;
  }

  /**
   * Parse an xml construct given a {@link InputStream}.
   *
   * @return the parsed {@link Document} instance, {@code null} if any error
   *         occurs.
   */
  public static Document parseXml(InputStream stream) {

    Document instance = null;
    XmlFileReader reader = null;

    reader = new XmlFileReader();
    try {
      // Every Exception from the read, not only DocumentException, gives null, so malformed or
      // truncated XML is reported the same way as no result.
      instance = reader.read(stream);
    } catch (DocumentException e) {
    } catch (Exception e) {
    }

    return instance;
  }

  /**
   * Get the file extension in lower case.
   *
   * @param fileName the entire file name.
   * @return the file extension.
   */
  public static String getLowerExtension(String fileName) {

    // With no dot, pos is -1 and the whole name is used: "README" gives "readme", "a.tar.gz" gives
    // "gz", and "name." gives "". A null name throws.
    int pos = fileName.lastIndexOf('.');
    return fileName.substring(pos + 1).toLowerCase();
  }

}
