/*
 * Keeps account settings as strings in the private SharedPreferences file "storage_persistence".
 * The auto-login flag is stored as "yes" or "", and a missing key reads back as "".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class AccountPrefs {
    SharedPreferences prefs;

    public AccountPrefs(Context context) {
        this.prefs = context.getSharedPreferences("storage_persistence", Context.MODE_PRIVATE);
    }

    public final void setAutoLogin(boolean autoLogin) {
        // Writing "" for false makes a cleared flag read the same as one never set.
        putValue("livespace_autologin", autoLogin ? "yes" : "");
    }

    public final boolean isAutoLogin() {
        return "yes".equals(getValue("livespace_autologin"));
    }

    public final void setToken(String token) {
        putValue("livespace_token", token);
    }

    public final String getToken() {
        return getValue("livespace_token");
    }

    public final void putValue(String key, String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        // commit writes to disk before it returns, so a value stored here can be read back at
        // once.
        editor.commit();

    }

    public final String getValue(String key) {
        return this.prefs.getString(key, "");
    }
}
