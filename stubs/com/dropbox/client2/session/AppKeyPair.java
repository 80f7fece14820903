/*
 * Replacement for the Dropbox client's AppKeyPair (com.dropbox.client2 is not served in the form
 * the code needs): the app's key and secret.
 */
package com.dropbox.client2.session;

public final class AppKeyPair extends TokenPair {
    public AppKeyPair(String key, String secret) {
        super(key, secret);
    }
}
