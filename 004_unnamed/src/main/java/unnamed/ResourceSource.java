/*
 * Holds four resource paths, which ResourceSourceBuilder.build() sets directly; the open methods
 * return null here, and subclasses override them.
 */
package unnamed;

import java.io.InputStream;

public class ResourceSource {

  String primaryPath;
  String secondaryPath;
  String tertiaryPath;
  String quaternaryPath;

  protected ResourceSource() {
    super();
  }

  public InputStream openPrimary() {
    return null;
  }

  public InputStream openSecondary() {
    return null;
  }

  public InputStream openTertiary() {
    return null;
  }

  public InputStream openQuaternary() {
    return null;
  }

}
