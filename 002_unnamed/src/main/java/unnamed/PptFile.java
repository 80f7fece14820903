package unnamed;

import java.io.File;

public final class PptFile extends OleFile {

  private Boolean cachedIsPpt = null;

  public PptFile(File file) {
    super(file);
  }

  /**
   * Check if the file is an ppt file.
   *
   */
  public final boolean isPpt() {

    if (cachedIsPpt != null) {
      return cachedIsPpt;
    }

    // Computed once from whether a root entry named "PowerPoint Document" exists; later calls
    // reuse the result.
    return (cachedIsPpt = hasEntry("PowerPoint Document"));
  }
}
