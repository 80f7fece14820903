/*
 * Keeps the Evernote username and password in the private SharedPreferences file
 * evernote_setttings, each value run through Base64Codec with AppConfig.clientId as the key.
 * Setters encode the value and write it at once; getters re-read the stored text on every call and
 * return it decoded.
 */
package cn.norvavio.moffice.common.beans.evernote;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.AppConfig;
import unnamed.Base64Codec;

public final class EvernoteSettings {
    private Context mContext;
    private String username;
    private String password;
    private static final String key = AppConfig.clientId;
    
    public EvernoteSettings(Context ctx) {
        mContext = ctx;
    }
    
    /**
     * Only non-null fields are written, so a value this instance never set or read keeps what is
     * stored; commit writes synchronously.
     */
    private void save() {
        SharedPreferences sp = mContext.getSharedPreferences("evernote_setttings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (username != null) {
            editor.putString("username", username);
        }
        if (password != null) {
            editor.putString("password", password);
        }
        editor.commit();
    }
    
    public final String getPassword() {
        SharedPreferences sp = mContext.getSharedPreferences("evernote_setttings", Context.MODE_PRIVATE);
        // The field keeps the stored, still-encoded text, so a later save from the other setter
        // writes the same value back unchanged.
        password = sp.getString("password", "");
        return Base64Codec.decode(password, key);
    }
    public final String getUsername() {
        SharedPreferences sp = mContext.getSharedPreferences("evernote_setttings", Context.MODE_PRIVATE);
        username = sp.getString("username", "");
        return Base64Codec.decode(username, key);
    }
    public final void setPassword(String password) {
        // The argument must not be null, since its length is read first; an empty string is stored
        // as is rather than encoded.
        if(password.length() > 0) {
            this.password = Base64Codec.encode(password, key);
        } else {
            this.password = "";
        }
        save();
    }
    
    public final void setUsername(String username) {
        if(username.length() > 0) {
            this.username = Base64Codec.encode(username, key);
        } else {
            this.username = "";
        }
        save();
    }
}
