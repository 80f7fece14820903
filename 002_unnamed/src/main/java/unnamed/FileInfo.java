/*
 * Holds a file name that can be read and replaced; CloudFile carries one.
 */
package unnamed;

public interface FileInfo {
    String getFileName();
    void setFileName(String string);
}
