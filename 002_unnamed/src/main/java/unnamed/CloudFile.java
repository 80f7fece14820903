/*
 * Contract for a file of a CloudDocument, carrying its payload as a ByteSource and its metadata as
 * a FileInfo.
 */
package unnamed;

public interface CloudFile {
    void setId(String string);
    void setContent(ByteSource byteSource);
    void setInfo(FileInfo fileInfo);
    FileInfo getInfo();
    ByteSource getData();
    String getName();
    String getId();
    String getPath();
}
