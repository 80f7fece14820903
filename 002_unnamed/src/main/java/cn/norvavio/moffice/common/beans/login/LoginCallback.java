/*
 * Callback contract for a login: one method receives a failure, the other a redirect flag.
 */
package cn.norvavio.moffice.common.beans.login;

public interface LoginCallback {

    void onError(Exception e);

    void onLoginResult(boolean isNeedRedirecting);

}
