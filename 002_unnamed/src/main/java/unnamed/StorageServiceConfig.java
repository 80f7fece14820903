/*
 * Holds the storage service's connection settings in one lazily created instance shared through
 * getInstance. Endpoints, port, application identity, proxy details and a ProxySettings object
 * live here. Fields start null, zero, false or empty until set. getProxySettings creates its
 * ProxySettings on the first request, so it never returns null.
 */
package unnamed;

public final class StorageServiceConfig {

    private static StorageServiceConfig instance = null;
    private String authUrl = null;
    private String authKey = null;
    private boolean useHttps = false;
    private String connectUrl = null;
    private int port = 0;
    private String proxyHost = null;
    private String proxyUser = null;
    private String proxyPass = null;
    private int proxyPort = 0;
    private boolean useProxy = false;
    private String appId = null;
    private String appVersion = null;
    /**
     * Unlike the other string settings, the device id starts empty rather than null.
     */
    private String deviceId = "";
    private ProxySettings proxySettings = null;

    public static StorageServiceConfig getInstance() {

        // The first call creates the instance and every later call returns the same object, so
        // settings made anywhere are visible everywhere.
        if (instance == null) {
            instance = new StorageServiceConfig();
        }

        return instance;
    } 

    public final void setConnectUrl(String connectUrl) {
        this.connectUrl = connectUrl;
    } 

    public final void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    } 

    public final void setAuthKey(String authKey) {
        this.authKey = authKey;
    } 

    public final void setAppId(String appId) {
        this.appId = appId;
    } 

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    } 

    public final String getConnectUrl() {
        return connectUrl;
    } 

    public final String getAuthUrl() {
        return authUrl;
    } 

    public final String getProxyHost() {
        return proxyHost;
    } 

    public final String getProxyUser() {
        return proxyUser;
    } 

    public final String getProxyPass() {
        return proxyPass;
    } 

    public final int getProxyPort() {
        return proxyPort;
    } 

    public final boolean isUseProxy() {
        return useProxy;
    } 

    public final ProxySettings getProxySettings() {

        // The object created here is kept, so later calls return it together with any values
        // already set on it.
        if (proxySettings == null) {
            proxySettings = new ProxySettings();
        }

        return proxySettings;
    } 

    public final int getPort() {
        return port;
    } 

    public final String getDeviceId() {
        return deviceId;
    } 

    public final void setPort(int port) {
        this.port = port;
    } 

    @Override
    public final String toString() {
        // ProxySettings defines no toString, so the restInfo part shows Object's default form:
        // class name and hash code.
        return "StorageServiceConfig [authUrl=" + authUrl + ", authKey=" + authKey + ", useHttps=" + useHttps + ", connectUrl=" + connectUrl + ", port=" + port + ", proxyHost=" + proxyHost + ", proxyUser=" + proxyUser + ", proxyPass=" + proxyPass + ", proxyPort=" + proxyPort + ", useProxy=" + useProxy + ", appId=" + appId + ", appVersion=" + appVersion + ", deviceID=" + deviceId + ", restInfo=" + proxySettings + "]";
    } 
}
