package unnamed;

import java.io.File;

/**
 * Class for Microsoft Excel 97 file(*.xls).
 */
public final class XlsFile extends OleFile {

  private Boolean cachedIsXls = null;

  public XlsFile(File file) {
    super(file);
  }

  /**
   * Check if the file is an xls file.
   *
   */
  public final boolean isXls() {

    if (cachedIsXls != null) {
      return cachedIsXls;
    }

    // Computed once: true only when the root storage holds an entry named "Workbook".
    return (cachedIsXls = hasEntry("Workbook"));
  }
}
