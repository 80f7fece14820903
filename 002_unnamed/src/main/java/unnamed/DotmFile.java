package unnamed;

import java.io.File;

/**
 * Class for Microsoft Word 2007 file with macro enabled(*.dotm).
 */
public final class DotmFile extends OoxmlFile {

  private Boolean cachedIsDotm = null;

  public DotmFile(File file) {
    super(file);
  }

  /**
   * Test if the file is a real document in in dotm file format.
   *
   * @return {@code true} if {@code file} is a real Word document file,
   *         {@code false} otherwise.
   */
  public final boolean isDotm() {

    if (cachedIsDotm != null) {
      return cachedIsDotm;
    }

    // Uses the macro-enabled template content type, not the macro-enabled document one. The first
    // result is cached.
    return (cachedIsDotm = hasContentType(
        "application/vnd.ms-word.template.macroEnabledTemplate.main+xml"));
  }

}
