/*
 * Replacement for the Dropbox client's AccessTokenPair (com.dropbox.client2 is not served in the
 * form the code needs): the token pair that a sign-in hands out.
 */
package com.dropbox.client2.session;

public final class AccessTokenPair extends TokenPair {
    public AccessTokenPair(String key, String secret) {
        super(key, secret);
    }
}
