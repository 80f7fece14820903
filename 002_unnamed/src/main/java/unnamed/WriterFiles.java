/*
 * Saves a WriterDocument to filePath in the chosen fileFormat and provides file helpers around it.
 * save and saveWithBackup switch on the format: FF_DOC goes to DocumentWriter, FF_DOCX to
 * DocumentWriter2, and FF_TXT and any other format to FileSaver, with a boolean argument telling
 * the two methods apart. An IOException comes back as a DocumentException wrapping
 * WriterIoException code 4 with the original message. The static helpers move files, open a
 * locale-specific asset with a default fallback, and build backup and temporary file paths under a
 * writer folder.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public final class WriterFiles
{
  static final String TAG = null;
  String filePath = null;
  WriterDocument document = null;
  FileFormat fileFormat = FileFormat.FF_TXT;
  OfficeEncryptionInfo options;

  public WriterFiles()
  {
    // The no-argument form leaves document, path and options null with format FF_TXT, and a later
    // save passes those nulls to FileSaver.
    initialize(null, null, FileFormat.FF_TXT, null);
  }

  public WriterFiles(WriterDocument document, String filePath, FileFormat fileFormat)
  {
    initialize(document, filePath, fileFormat, null);
  }

  public WriterFiles(WriterDocument document, String filePath, FileFormat fileFormat, OfficeEncryptionInfo options)
  {
    initialize(document, filePath, fileFormat, options);
  }

  public static void moveFile(String sourcePath, String destPath)
    throws IOException
  {
    File toFile = new File(destPath);
    // destPath must include a parent directory, because getParentFile() returns null for a bare
    // name; the result of mkdirs is not checked.
    toFile.getParentFile().mkdirs();

    // When renameTo fails, for example across file systems, the source is copied and then deleted;
    // the result of the delete is not checked.
    if (!new File(sourcePath).renameTo(toFile))
    {
      FileUtil.copyFile(sourcePath, destPath);

      new File(sourcePath).delete();
    }
  }

  private void initialize(WriterDocument document, String filePath, FileFormat fileFormat, OfficeEncryptionInfo options)
  {
    this.filePath = filePath;
    this.fileFormat = fileFormat;
    this.document = document;
    this.options = options;
  }

  private void writeTextFile()
    throws IOException, ReadIoException
  {
    // A new FileSaver is built on each call; false is the argument saveWithBackup replaces with
    // true for FF_TXT.
    FileSaver textFileWriter = new FileSaver(this.document, this.filePath);
    textFileWriter.save(false);
  }

  private static InputStream openAsset(String name)
  {
    InputStream in = null;
    try
    {
      in = Environment2.getFileSystem().open(name);
    }
    catch (IOException e)
    {
      // a missing asset is reported as null
    }

    return in;
  }

  public static InputStream openLocalizedAsset(String name)
    throws IOException
  {
    Locale locale = Locale.getDefault();
    String lang = locale.getLanguage() + "-" + locale.getCountry();
    // With locale en_US the name is filled with "en-US"; if that asset does not open, "default" is
    // tried, and FileNotFoundException is thrown only when both fail.
    InputStream result = openAsset(PathUtil.format(name, new Object[] { lang }));

    if (result == null)
      result = openAsset(PathUtil.format(name, "default"));

    if (result == null)
      throw new FileNotFoundException("Can not open blank file of writer");

    return result;
  }

  public static String backupPath(String filePath)
  {
    File file = new File(filePath);
    // The result is the file name, the Md5Util.md5Hex string of the full path, ".bak" and the
    // extension again: if getExtension returns "doc" for /x/a.doc, the name is
    // a.doc.<hash>.bak.doc, so same-named files in different folders get different backups.
    String dir = Environment2.resolveSecondary(filePath) + "writer";
    new File(dir).mkdirs();
    String baseName = file.getName();
    String name = baseName == null ? "" : baseName;

    String ext = PathUtil.getExtension(filePath);
    String extName = ext == null ? "" : new StringBuilder().append(".").append(ext).toString();
    return dir + File.separator + name + "." + Md5Util.md5Hex(filePath) + ".bak" + extName;
  }

  public static File createTempWriterFile(String filePath)
    throws IOException
  {
    File file = new File(filePath);
    String dir = Environment2.resolvePrimary(filePath) + "writer";
    File parent = new File(dir);
    if (!parent.exists()) {
      parent.mkdirs();
    }
    // createTempFile needs a prefix of at least three characters, so a shorter file name throws
    // IllegalArgumentException; the null suffix gives ".tmp".
    return File.createTempFile(file.getName(), null, parent);
  }

  /**
   * Same dispatch as save but passes true to each writer; for FF_TXT that is save(true) rather
   * than the save(false) done by writeTextFile.
   */
  public final void saveWithBackup()
    throws DocumentException, ReadIoException
  {
    try
    {
      // A null fileFormat makes the switch throw NullPointerException before any writer runs.
      switch (fileFormat)
      {
      case FF_DOC:
          new DocumentWriter(this.document, this.filePath, this.options, true)
              .write();
          break;
      case FF_DOCX:
          new DocumentWriter2(this.document, this.filePath, true, this.options).write();
          break;
      case FF_TXT:
          new FileSaver(this.document, this.filePath).save(true);
          break;
      // Formats other than these three still reach writeTextFile, which calls save(false).
      default:
          writeTextFile();
          break;
      }
    }
    catch (IOException e)
    {
      String message = e.getMessage();
      throw new DocumentException(new WriterIoException(4, message, e));
    }
  }

  public final void save()
    throws DocumentException, ReadIoException
  {
    try
    {
      switch (fileFormat)
      {
      case FF_DOC:
          new DocumentWriter(this.document, this.filePath, this.options, false)
              .write();
          break;
      case FF_DOCX:
          new DocumentWriter2(this.document, this.filePath, false, this.options).write();
          break;
      // FF_TXT and the default branch both end in save(false); only saveWithBackup passes true.
      case FF_TXT:
          writeTextFile();
          break;
      default:
          writeTextFile();
          break;
      }
    }
    catch (IOException e)
    {
      String message = e.getMessage();
      // The WriterIoException keeps code 4 together with the IOException's message and the
      // exception itself as its cause.
      throw new DocumentException(new WriterIoException(4, message, e));
    }
  }
}
