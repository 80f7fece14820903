/*
 * Replacement for the Dropbox client's TokenPair (com.dropbox.client2 is not served in the form the
 * code needs): a key and its secret.
 */
package com.dropbox.client2.session;

public abstract class TokenPair {
    public final String key;
    public final String secret;

    public TokenPair(String key, String secret) {
        if (key == null || secret == null) {
            throw new IllegalArgumentException("key and secret must be set");
        }
        this.key = key;
        this.secret = secret;
    }
}
