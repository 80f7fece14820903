/*
 * Removes one key from the private "sharedplay" preferences, the file SharedPlayConnect reads and
 * writes. commit writes the change before the method returns.
 */
package cn.norvavio.moffice.presentation.sharedplay.ui;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefs {
	public static void removeSharedPref(final String s, final Context context) {
		final SharedPreferences.Editor edit = context.getSharedPreferences("sharedplay", Context.MODE_PRIVATE).edit();
		edit.remove(s);
		edit.commit();
	}
}
