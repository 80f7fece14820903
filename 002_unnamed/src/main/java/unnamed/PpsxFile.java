package unnamed;

import java.io.File;

public final class PpsxFile extends OoxmlFile {

  private Boolean cachedIsPpsx = null;

  public PpsxFile(File file) {
    super(file);
  }

  /**
   * Test if the file is a real document in ppsx file format.
   *
   * @return {@code true} if {@code file} is a real PowerPoint slideshow file,
   *         {@code false} otherwise.
   */
  public final boolean isPpsx() {

    if (cachedIsPpsx != null) {
      return cachedIsPpsx;
    }

    // Exact match on the slideshow main-part type, which differs from the pptx and potx types. The
    // first result is cached.
    return (cachedIsPpsx = hasContentType(
        "application/vnd.openxmlformats-officedocument.presentationml.slideshow.main+xml"));
  }

}
