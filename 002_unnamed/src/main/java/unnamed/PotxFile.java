package unnamed;

import java.io.File;

public final class PotxFile extends OoxmlFile {

  private Boolean cachedIsPotx = null;

  public PotxFile(File file) {
    super(file);
  }

  /**
   * Test if the file is a real document in in potx file format.
   *
   * @return {@code true} if {@code file} is a real PowerPoint template file,
   *         {@code false} otherwise.
   */
  public final boolean isPotx() {

    if (cachedIsPotx != null) {
      return cachedIsPotx;
    }

    // Exact match on the PresentationML template main-part type. The first result, true or false,
    // is cached.
    return (cachedIsPotx = hasContentType(
        "application/vnd.openxmlformats-officedocument.presentationml.template.main+xml"));
  }

}
