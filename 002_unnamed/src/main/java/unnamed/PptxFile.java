package unnamed;

import java.io.File;

/**
 * Class for Microsoft PowerPoint 2007 file(*.pptx).
 */
public final class PptxFile extends OoxmlFile {

  private Boolean cachedIsPptx = null;

  public PptxFile(File file) {
    super(file);
  }

  /**
   * Test if the file is a real document in in pptx file format.
   *
   * @return {@code true} if {@code file} is a real PowerPoint file,
   *         {@code false} otherwise.
   */
  public final boolean isPptx() {

    if (cachedIsPptx != null) {
      return cachedIsPptx;
    }

    // Exact match on the PresentationML presentation main-part type. The first result, including
    // false, is cached.
    return (cachedIsPptx = hasContentType(
        "application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml"));
  }

}
