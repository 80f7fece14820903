package unnamed;

import java.io.File;

/**
 * Class for Microsoft Word 2007 file(*.docx).
 */
public final class DocxFile extends OoxmlFile {

  private Boolean cachedIsDocx = null;

  public DocxFile(File file) {
    super(file);
  }

  /**
   * test if the file is a real document in in docx file format.
   *
   * @return {@code true} if {@code file} is a real Word document file,
   *         {@code false} otherwise.
   */
  public final boolean isDocx() {

    if (cachedIsDocx != null) {
      return cachedIsDocx;
    }

    // Only the main-part content type of a Word document counts. The match is exact and the first
    // result is cached.
    return (cachedIsDocx = hasContentType(
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml"));
  }

}
