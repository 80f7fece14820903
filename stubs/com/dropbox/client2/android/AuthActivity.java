/*
 * Stand-in for the Dropbox client's sign-in activity (com.dropbox.client2 is not served in the
 * form the code needs): there is no Dropbox server to ask, so it links at once with a fresh token
 * pair for the local folder and closes.
 */
package com.dropbox.client2.android;

import android.app.Activity;
import android.os.Bundle;

import com.dropbox.client2.session.AccessTokenPair;

import java.util.UUID;

public class AuthActivity extends Activity {
    static final String EXTRA_CONSUMER_KEY = "CONSUMER_KEY";

    /** The token pair of the last sign-in, until the session takes it. */
    static volatile AccessTokenPair result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra(EXTRA_CONSUMER_KEY) != null) {
            result = new AccessTokenPair(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        }
        finish();
    }
}
