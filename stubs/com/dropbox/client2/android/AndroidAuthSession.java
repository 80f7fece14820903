/*
 * Replacement for the Dropbox client's AndroidAuthSession (com.dropbox.client2 is not served in the
 * form the code needs). The sign-in is a stand-in: startAuthentication opens AuthActivity, which
 * links at once and hands out a fresh token pair; finishAuthentication takes it into the session.
 */
package com.dropbox.client2.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

public class AndroidAuthSession extends Session {
    public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type) {
        super(appKeyPair, type, null);
    }

    public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type, AccessTokenPair accessTokenPair) {
        super(appKeyPair, type, accessTokenPair);
    }

    /** Opens the sign-in; its result is read by authenticationSuccessful on the next resume. */
    public void startAuthentication(Context context) {
        AuthActivity.result = null;
        Intent intent = new Intent(context, AuthActivity.class);
        intent.putExtra(AuthActivity.EXTRA_CONSUMER_KEY, getAppKeyPair().key);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public boolean authenticationSuccessful() {
        return AuthActivity.result != null;
    }

    /** Takes the sign-in's token pair into the session and returns the account id. */
    public String finishAuthentication() throws IllegalStateException {
        AccessTokenPair tokens = AuthActivity.result;
        if (tokens == null) {
            throw new IllegalStateException("no sign-in to finish");
        }
        AuthActivity.result = null;
        setAccessTokenPair(tokens);
        return tokens.key;
    }
}
