/*
 * Holds account details for a login as strings that start empty rather than null. CommandFactory
 * puts a fresh instance in each login command's response, and the class has setters only, so
 * values enter through them.
 */
package unnamed;

public final class LoginInfo {

    private String pass = "";
    private String userName = "";
    private String domain = "";
    private String tenant = "";
    private String userId = "";
    private String licenseInfo = "";
    private String licenseStatus = "";

    public final void setDomain(String domain) {
        this.domain = domain;
    } 

    public final void setTenant(String tenant) {
        this.tenant = tenant;
    } 

    public final void setPassword(String pass) {
        this.pass = pass;
    } 

    public final void setUserName(String username) {
        this.userName = username;
    } 

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setLicenseInfo(String licenseInfo) {
        this.licenseInfo = licenseInfo;
    }

    public final void setLicenseStatus(String licenseStatus) {
        this.licenseStatus = licenseStatus;
    }
}
