/*
 * Clears app data once per boot on devices where isJapanC213 is true: a boot-completed broadcast
 * arms a static flag, and the next media-scanner-finished broadcast calls clearAll and disarms it.
 */
package cn.norvavio.moffice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootServiceReceiver extends BroadcastReceiver{

    private static boolean bootCompleted = false;
    public void onReceive(Context context, Intent intent) {
        if (OfficeApp.getInstance().isJapanC213()) {
            if (Intent.ACTION_BOOT_COMPLETED.equalsIgnoreCase(intent
                    .getAction())) {
                bootCompleted = true;
            }
            if (Intent.ACTION_MEDIA_SCANNER_FINISHED
                    .equalsIgnoreCase(intent.getAction()) && bootCompleted) {
                OfficeApp.getInstance().clearAll();
                bootCompleted = false;
            }
        }
    }
}
