/*
 * Replacement for the Dropbox client's Session (com.dropbox.client2 is not served in the form the
 * code needs): an app key pair, the access type and, once signed in, the access token pair.
 */
package com.dropbox.client2.session;

public abstract class Session {
    /** Whole account or the app's own folder. */
    public enum AccessType {
        DROPBOX, APP_FOLDER
    }

    private final AppKeyPair appKeyPair;
    private final AccessType accessType;
    private AccessTokenPair accessTokenPair;

    protected Session(AppKeyPair appKeyPair, AccessType accessType, AccessTokenPair accessTokenPair) {
        this.appKeyPair = appKeyPair;
        this.accessType = accessType;
        this.accessTokenPair = accessTokenPair;
    }

    public AppKeyPair getAppKeyPair() {
        return appKeyPair;
    }

    public AccessType getAccessType() {
        return accessType;
    }

    public AccessTokenPair getAccessTokenPair() {
        return accessTokenPair;
    }

    protected void setAccessTokenPair(AccessTokenPair accessTokenPair) {
        this.accessTokenPair = accessTokenPair;
    }

    public boolean isLinked() {
        return accessTokenPair != null;
    }
}
