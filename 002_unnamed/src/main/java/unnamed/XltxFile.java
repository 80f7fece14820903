package unnamed;

import java.io.File;

/**
 * Class for Microsoft Excel 2007 template file(*.xltx)
 */
public final class XltxFile extends OoxmlFile {

  private Boolean cachedIsXltx = null;

  public XltxFile(File file) {
    super(file);
  }

  /**
   * Test if the file is a real document in in xltx file format.
   *
   * @return {@code true} if {@code file} is a real Excel file, {@code false}
   *         otherwise.
   */
  public final boolean isXltx() {

    if (cachedIsXltx != null) {
      return cachedIsXltx;
    }

    // The template type differs from the xlsx type only in "template". Matching is exact and the
    // first result is cached.
    return (cachedIsXltx = hasContentType(
        "application/vnd.openxmlformats-officedocument.spreadsheetml.template.main+xml"));
  }
  
}
