/*
 * Decides whether a separate key package counts as valid for this app. Three OfficeApp checks
 * force false. Otherwise the key package must share this app's signing certificate; a Japanese UI
 * then accepts it outright, while other languages compare the package's KEY_CHANNEL meta-data with
 * the app's language code.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.norvavio.moffice.OfficeApp;

public final class OfficeKeyChecker {

    public OfficeKeyChecker(Context mContext) {
        this.mContext = mContext;
    }

    public final boolean isOfficeKeyValid() {
        if (
               (OfficeApp.getInstance().isJapanC17())
            || (OfficeApp.getInstance().isJapanC10())
            || (OfficeApp.getInstance().isJapanC41())
        ) {
            return false;
        }

        final String OFFICE_KEY_PACKAGE = "jp.velberia.officekey";
        PackageManager pm = mContext.getPackageManager();

        // checkSignatures also returns a non-matching value when the package is not installed, so
        // a missing key gives false here.
        if (pm.checkSignatures(mContext.getPackageName(), OFFICE_KEY_PACKAGE)
                != PackageManager.SIGNATURE_MATCH) {
            return false;
        } else if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
            return true;
        } else {
            try {
                // CONTEXT_IGNORE_SECURITY lets the other package's context be created;
                // NameNotFoundException falls through to false.
                Context keyContext = mContext.createPackageContext(OFFICE_KEY_PACKAGE,
                        Context.CONTEXT_IGNORE_SECURITY);
                ApplicationInfo info = keyContext.getPackageManager().
                        getApplicationInfo(keyContext.getPackageName(),
                                PackageManager.GET_META_DATA);

                // No meta-data at all counts as valid. String.valueOf turns a missing KEY_CHANNEL
                // entry into the text "null" rather than throwing.
                if (info.metaData == null) return true;
                String channel = String.valueOf(info.metaData.get("KEY_CHANNEL"));
                if (OfficeApp.getInstance().getLanguageCode().equals(channel)) return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    private Context mContext;

}
