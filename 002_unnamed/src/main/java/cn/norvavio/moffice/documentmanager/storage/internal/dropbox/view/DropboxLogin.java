/*
 * Runs the Dropbox sign-in as a short-lived activity and reports the outcome by broadcast.
 * onCreate loads the app key and secret from string resources into the static fields and checks
 * that some activity answers the db-<key> URL scheme. It then builds a session with
 * buildAuthSession, which reuses the token pair saved in OfficeApp when both parts are non-empty,
 * and starts authentication if the session is not linked. A later onResume finishes
 * authentication, saves the new token pair in OfficeApp, broadcasts "success" or "fail" and
 * closes. clearSavedTokens blanks the saved pair, so the next buildAuthSession makes an unlinked
 * session.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.dropbox.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;
import com.dropbox.client2.session.TokenPair;

public class DropboxLogin extends Activity {

    /**
     * Counts onResume calls. The first call comes straight after onCreate, before the user has
     * been through the Dropbox flow, so only the second and later calls read the result.
     */
    private int resumeCount = 0;
    /**
     * Static so that the static buildAuthSession can read them; onCreate overwrites both from
     * string resources before it builds its own session.
     */
    private static String appKey = "YOUR_DROPBOX_APP_KEY";
    private static String appSecret = "YOUR_DROPBOX_APP_SECRET";

    private static final Session.AccessType accessType = Session.AccessType.DROPBOX;
    
    // android的dropboxApi类
    private DropboxAPI<AndroidAuthSession> dropboxApi;

    /**
     * 广播Dropbox的登陆结果
     */
    private void broadcastResult(String result) {
        // Receivers match on this action string; the "result" extra is "success" or "fail", as
        // sent from onResume.
        Intent intent = new Intent("DROPBOX_LOGIN_RESULT_ACTION");
        intent.putExtra("result", result);
        sendBroadcast(intent);
    }

    private void showToast(String msg) {
        Toast error = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        error.show();
    }

    /**
     * 创建Dropbox的认证会话，如有已保存的令牌则一并使用
     */
    public static AndroidAuthSession buildAuthSession() {

        AppKeyPair appKeyPair = new AppKeyPair(appKey, appSecret);
        AndroidAuthSession session;

        String[] stored = null;
        String key = OfficeApp.getInstance().getDropboxKey();
        String secret = OfficeApp.getInstance().getDropboxSecret();
        // "".equals returns false for null, so a null key passes the first test and is then
        // rejected by key != null; empty and null are both treated as "no saved token".
        if (!"".equals(key) 
                && !"".equals(secret)
                && key != null
                && secret != null) {
            stored = new String[] {
                    key, secret
            };
        }
        // With a saved pair the session can start out linked, which lets onCreate skip
        // startAuthentication; without one the session is unlinked.
        if (stored != null) {
            AccessTokenPair accessToken = new AccessTokenPair(stored[0], stored[1]);
            session = new AndroidAuthSession(appKeyPair, accessType, accessToken);
        } else {
            session = new AndroidAuthSession(appKeyPair, accessType);
        }

        return session;
    }

    /**
     * Clears the saved access tokens.
     */
    public static void clearSavedTokens() {
        // Empty strings mark "no token"; buildAuthSession treats them the same way it treats null.
        OfficeApp.getInstance().setDropboxKey("");
        OfficeApp.getInstance().setDropboxSecret("");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These must be loaded before the checks below and before buildAuthSession, which reads
        // the static fields.
        appKey = getString(R.string.APP_KEY);
        appSecret = getString(R.string.APP_SECRET);

        // Check to make sure that we have a valid app key
        if (appKey.startsWith("CHANGE") || appSecret.startsWith("CHANGE")) {
            showToast("You must apply for an app key and secret from developers.dropbox.com, "
                    + "and add them to the DBRoulette ap before trying it.");
            finish();
            return;
        } else {
            // Check if the app has set up its manifest properly.
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            // The Dropbox flow returns to the app through the scheme "db-" plus the app key, so a
            // test URI on that scheme must resolve to at least one activity in the manifest.
            String scheme = "db-" + appKey;
            String uri = scheme + "://1/test";
            testIntent.setData(Uri.parse(uri));
            PackageManager pm = getPackageManager();
            // finish() only schedules closing, so return straight after it.
            if (0 == pm.queryIntentActivities(testIntent, 0).size()) {
                showToast(""
                        + "URL scheme in your app's "
                        + "manifest is not set up correctly. You should have a "
                        + "com.dropbox.client2.android.AuthActivity with the "
                        + "scheme: " + scheme);
                finish();
                return;
            }
        }

        OfficeApp.getInstance();
        OfficeApp.enableStrictMode();

        // Build an AndroidAuthSession and use it just like any DropboxAPI o Session
        AndroidAuthSession session = buildAuthSession();

        dropboxApi = new DropboxAPI<AndroidAuthSession>(session);

        // startAuthentication leaves this activity for the Dropbox flow; returning to it triggers
        // the later onResume that completes the sign-in.
        if (!dropboxApi.getSession().isLinked()) {
            dropboxApi.getSession().startAuthentication(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumeCount++;
        // For example, onCreate is followed by onResume with the count at 1, which is ignored; the
        // user then signs in, comes back, and onResume runs with the count at 2 and handles the
        // result.
        if (resumeCount <= 1) {
            // Do Nothing
        } else {
            if (dropboxApi.getSession().authenticationSuccessful()) {
                try {
                    // MANDATORY call to complete auth.
                    if (dropboxApi.getSession().finishAuthentication() == null) {
                        finish();
                    }
                    // Save the access tokens
                    String accessToken, tokenSecret;
                    // The pair is read back from the session after finishing and stored in
                    // OfficeApp, so later buildAuthSession calls reuse it without another sign-in.
                    TokenPair access = dropboxApi.getSession().getAccessTokenPair();
                    accessToken = access.key;
                    tokenSecret = access.secret;
                    OfficeApp.getInstance().setDropboxKey(accessToken);
                    OfficeApp.getInstance().setDropboxSecret(tokenSecret);
                    broadcastResult("success");
                } catch (IllegalStateException e) {
                    // An IllegalStateException while completing sign-in is reported as "fail"; in
                    // every branch the finish() below closes the activity.
                    broadcastResult("fail");
                }
            } else {
                broadcastResult("fail");
            }
            finish();
        }
    }
}
