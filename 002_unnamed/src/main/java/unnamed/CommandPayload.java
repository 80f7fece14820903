/*
 * Carries the inputs or results of one CloudCommand in optional fields that all start null; which
 * fields are used depends on the command type. CommandFactory sets listPath for a list, login for
 * a login, and path, file and data for transfers. For a rename it sets file plus newName. Response
 * payloads receive files or loginInfo.
 */
package unnamed;

import java.util.List;

public final class CommandPayload {

    private String                login = null;
    private LoginInfo             loginInfo = null;
    private String                listPath = null;
    private List<FileEntry3>  files = null;
    private String                path = null;
    /**
     * Stored and returned by reference with no copy, so the payload and whoever supplied the array
     * share its contents.
     */
    private byte[]                data = null;
    private String                newName = null;
    private FileEntry3        file = null;
    private FileEntry3        targetFile = null;

    public final void setListPath(String listPath) {
        this.listPath = listPath;
    } 

    public final void setPath(String path) {
        this.path = path;
    } 

    public final void setNewName(String newName) {
        this.newName = newName;
    } 

    public final String getLogin() {
        return login;
    } 

    public final LoginInfo getLoginInfo() {
        return loginInfo;
    } 

    public final String getListPath() {
        return listPath;
    } 

    public final List<FileEntry3> getFiles() {
        return files;
    } 

    public final String getPath() {
        return path;
    } 

    public final byte[] getData() {
        return data;
    } 

    public final String getNewName() {
        return newName;
    } 

    public final FileEntry3 getFile() {
        return file;
    } 

    public final void setFiles(List<FileEntry3> files) {
        this.files = files;
    } 

    public final void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    } 

    public final void setData(byte[] data) {
        this.data = data;
    } 

    public final void setFile(FileEntry3 file) {
        this.file = file;
    } 

    public final void setLogin(String login) {
        this.login = login;
    } 
}
