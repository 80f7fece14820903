/*
 * When the build flag "refresh_sdcard" is exactly "true", broadcasts a MEDIA_MOUNTED intent for
 * the external storage root. Otherwise it does nothing.
 */
package cn.norvavio.moffice;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import unnamed.BuildFlags;

public final class SdCardRefresher {
  private SdCardRefresher() {
    // do nothing for static class
  }

  public static void refresh() {
    String flag = "refresh_sdcard";
    if ("true".equals(BuildFlags.getFlag(flag))) {
      Uri uri = Uri.parse(new StringBuilder()
          .append("file://")
          .append(Environment.getExternalStorageDirectory())
          .toString());
      OfficeApp.getInstance().sendBroadcast(
          new Intent("android.intent.action.MEDIA_MOUNTED", uri));
    }
  }
}
