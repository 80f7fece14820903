package unnamed;

import java.io.File;

/**
 * Class for Microsoft Word 2007 file(*.dotx).
 */
public final class DotxFile extends OoxmlFile {

  private Boolean cachedIsDotx = null;

  public DotxFile(File file) {
    super(file);
  }

  /**
   * Test if the file is a real document in a dotx file format.
   *
   * @return {@code true} if {@code file} is a real Word document file,
   *         {@code false} otherwise.
   */
  public final boolean isDotx() {

    if (cachedIsDotx != null) {
      return cachedIsDotx;
    }

    // The template content type differs from the docx one only in "template". Matching is exact
    // and the first result is cached.
    return (cachedIsDotx = hasContentType(
        "application/vnd.openxmlformats-officedocument.wordprocessingml.template.main+xml"));
  }

}
