/*
 * Immutable holder for four OAuth client settings. The constructor takes the redirect URI before
 * the scope, which differs from the field order.
 */
package unnamed;

public final class OAuthConfig {
    public final String clientId;
    public final String clientSecret;
    public final String scope;
    public final String redirectUri;
    public OAuthConfig(String clientId2, String clientSecret2, String redirectUri2, String scope2) {
        this.clientId = clientId2;
        this.clientSecret = clientSecret2;
        this.redirectUri = redirectUri2;
        this.scope = scope2;
    }
}
