/*
 * Opens the four paths that ResourceSourceBuilder copies into the inherited fields, as streams
 * from the asset store of the OfficeApp singleton. Each method catches any exception, prints its
 * stack trace and returns null, so callers must check for null.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.io.InputStream;

public final class AssetResourceSource extends ResourceSource {

  @Override
  public final InputStream openPrimary() {
    InputStream result = null;

    try {
      // A missing asset raises an exception inside this try, so the caller gets null rather than
      // an exception.
      result = OfficeApp.getInstance().getAssets().open(primaryPath);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  @Override
  public final InputStream openSecondary() {
    InputStream result = null;

    try {
      result = OfficeApp.getInstance().getAssets().open(secondaryPath);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  @Override
  public final InputStream openTertiary() {
    File f = new File(tertiaryPath);
    InputStream result = null;

    try {
      result = OfficeApp.getInstance().getAssets().open(tertiaryPath);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  @Override
  public final InputStream openQuaternary() {
    InputStream result = null;

    try {
      result = OfficeApp.getInstance().getAssets().open(quaternaryPath);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }
}
