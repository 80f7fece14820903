package unnamed;

/**
 * Write-only credential holder; all fields start as empty strings until set.
 */
public final class LoginInfo {

    private String pass = "";
    private String userName = "";
    private String domain = "";
    private String tenant = "";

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
}
