/*
 * Base of the PDF objects here: each instance takes the next id from a static counter when
 * constructed, and getBytes frames the content between "id 0 obj" and "endobj".
 */
package unnamed;

public class PdfObject {
  private static int objectCount = 0;
  /**
   * Ids start at 1 after a reset and follow construction order, not write order.
   */
  private int id = ++objectCount;
  protected String content;

  public PdfObject(String content) {
    this.content = content;
  }
  /**
   * 获取对象总数.
   * 如果在(重新)创建文档之前未重置过对象计数,那么对象计数会不断累加.
   */
  public static int getObjectCount() {
    return objectCount;
  }
  /**
   * 重置对象计数.
   */
  public static void resetObjectCount() {
    objectCount = 0;
  }
  public final void setContent(String content) {
    this.content = content;
  }
  public byte[] getBytes() {
    PdfTextBuilder tempBuffer = new PdfTextBuilder();
    tempBuffer.appendLine(getObjectHeader());
    tempBuffer.appendLine(content);
    tempBuffer.appendLine("endobj");
    return tempBuffer.toString().getBytes();
  }
  public final int getId() {
    return id;
  }
  protected final String getObjectHeader() {
    return id + " 0 obj";
  }
}
