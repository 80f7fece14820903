/*
 * Registers Android-backed implementations into the static slots of Environment2 at startup: the
 * Context, a display metrics snapshot, clipboard access, name-to-resource-id lookup, asset access,
 * app-state callbacks, the user name and the debug flag. The adapters keep little state of their
 * own. ResourceIdAdapter reads the Context back from Environment2 on each call, and the asset and
 * app-state adapters go through the OfficeApp singleton. init must run before any code asks
 * Environment2 for these services.
 */
package cn.norvavio.moffice;

import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

import unnamed.FileProvider;
import unnamed.DialogHandler;
import unnamed.StringTable;
import unnamed.Environment2;
import unnamed.TextHolder;
import unnamed.DeviceMetrics;

/**
 * Wires Android services into Environment2 at startup.
 */
public final class AppInitializer {

  public static void init(Context context) {

    // Stored first, because ResourceIdAdapter reads this context back from Environment2 on every
    // lookup.
    Environment2.setUserData(context);

    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    // The seven values are primitives read once here, so this code does not refresh them after
    // later display changes.
    DeviceMetrics properties = new DeviceMetrics(dm.widthPixels, dm.heightPixels,
        dm.density, dm.densityDpi, dm.scaledDensity, dm.xdpi, dm.ydpi);
    Environment2.setPropertyStore(properties);

    Environment2.setResourceHandler(new ClipboardAdapter(context));

    Environment2.setStringTable(new ResourceIdAdapter());
    Environment2.setFileSystem(new AssetsAdapter());

    Environment2.setDialogHandler(new AppStateAdapter());

    // The device model string is used as the user name.
    Environment2.setUserName(Build.MODEL);

    // Debug mode is switched on unconditionally, for every build.
    Environment2.setDebugEnabled(true);
  }


  /**
   *
   * @see TextHolder
   *
   */
  static final class ClipboardAdapter implements TextHolder {
    /**
     * This is the legacy text-only android.text.ClipboardManager obtained from the Context passed
     * in.
     */
    ClipboardManager clipboard;

    public ClipboardAdapter(Context context) {
      super();

      clipboard = (ClipboardManager) context.
          getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public CharSequence getText() {
      return clipboard.getText();
    }

    @Override
    public void setText(CharSequence text) {
      // A null argument is replaced by an empty string, so the clipboard is always handed a
      // non-null value and a null clears it.
      if (text != null) {
        clipboard.setText(text);
      } else {
        clipboard.setText("");
      }
    }
  }

  /**
   * Forwards DialogHandler calls to OfficeApp state: a history update, the language code as the
   * channel, and the open-from-gallery flag.
   */
  static final class AppStateAdapter implements DialogHandler {

    @Override
    public void notifyHistoryUpdate() {
      OfficeApp.getInstance().notifyHistoryUpdate();
    }

    @Override
    public String getChannel() {
      return OfficeApp.getInstance().getLanguageCode();
    }

    @Override
    public void setHistoryOpenFromGallery(boolean visible) {
      OfficeApp.getInstance().setHistoryOpenFromGallery(visible);
    }
  }

  /**
   * Paths are relative to the APK assets root, for example "SupportedFileTypes.xml", and are
   * resolved through the OfficeApp singleton rather than the init Context.
   */
  static final class AssetsAdapter implements FileProvider {
    @Override
    public String[] list(String path) throws IOException {
      return OfficeApp.getInstance().getAssets().list(path);
    }

    @Override
    public InputStream open(String path) throws IOException {
      return OfficeApp.getInstance().getAssets().open(path);
    }
  }

  /**
   * Each lookup resolves a name to an id of one fixed resource type, and the method names do not
   * match those types: lookupCode uses string, lookupName layout, lookupLabel drawable,
   * lookupTitle id, lookupStyle style and lookupValue dimen. Resources.getIdentifier returns 0
   * when no such resource exists.
   */
  static final class ResourceIdAdapter implements StringTable {

    @Override
    public int lookupCode(String name) {
      // The Context comes from Environment2, so init must store it before any lookup runs.
      Context ctx = (Context) Environment2.getUserData();
      return ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
    }

    @Override
    public int lookupName(String name) {
      Context ctx = (Context) Environment2.getUserData();
      return ctx.getResources().getIdentifier(name, "layout", ctx.getPackageName());
    }

    @Override
    public int lookupLabel(String name) {
      Context ctx = (Context) Environment2.getUserData();
      return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
    }

    @Override
    public int lookupTitle(String name) {
      Context ctx = (Context) Environment2.getUserData();
      return ctx.getResources().getIdentifier(name, "id", ctx.getPackageName());
    }

    @Override
    public int lookupStyle(String name) {
      Context ctx = (Context) Environment2.getUserData();
      return ctx.getResources().getIdentifier(name, "style", ctx.getPackageName());
    }

    @Override
    public int lookupValue(String name) {
      Context ctx = (Context) Environment2.getUserData();
      return ctx.getResources().getIdentifier(name, "dimen", ctx.getPackageName());
    }

    @Override
    public String getString(int code) {
      // This uses the OfficeApp resources, not the Context stored in Environment2.
      return OfficeApp.getInstance().getResources().getString(code);
    }

    @Override
    public String getString(String name) {
      Context ctx = (Context) Environment2.getUserData();
      int resId = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
      // An unknown name yields id 0, and getString(0) throws Resources.NotFoundException.
      return ctx.getResources().getString(resId);
    }
  }
}
