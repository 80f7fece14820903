/*
 * Groups per-account connection and credential strings for the storage service, all starting empty
 * rather than null. StorageServiceConfig creates one lazily and returns that same object from
 * getProxySettings, so values set here persist in the shared configuration.
 */
package unnamed;

final class ProxySettings {

    /**
     * With empty defaults, a getter returns null only if a setter stored null.
     */
    private String  host = "";
    private String  secret = "";
    private String  key = "";
    private String  region = "";
    private String  bucket = "";
    private String  container = "";
    private String  userName = "";
    private String  userId = "";
    private String  userToken = "";
    private String  userCode = "";
    private String  serverName = "";

    public final String getUserName() {
        return userName;
    } 

    public final void setContainer(String container) {
        this.container = container;
    } 

    public final void setHost(String host) {
        this.host = host;
    } 

    public final void setBucket(String bucket) {
        this.bucket = bucket;
    } 

    public final void setUserName(String userName) {
        this.userName = userName;
    } 

    public final void setKey(String key) {
        this.key = key;
    } 

    public final String getBucket() {
        return bucket;
    } 

    public final void setRegion(String region) {
        this.region = region;
    } 

    public final String getKey() {
        return key;
    } 

    public final void setSecret(String secret) {
        this.secret = secret;
    } 

    public final String getRegion() {
        return region;
    } 

    public final String getSecret() {
        return secret;
    } 

    public final String getContainer() {
        return container;
    } 

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getUserToken() {
        return userToken;
    }

    public final void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public final String getUserCode() {
        return userCode;
    }

    public final void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public final String getServerName() {
        return serverName;
    }

    public final void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
