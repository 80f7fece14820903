/*
 * Parses a container record's children and keeps the style child, the paragraph group child and,
 * for one particular data-value shape, a string property built from its payload.
 */
package unnamed;

public class StyledMetadataBox extends ContainerBox {
  private StyleBox styleBox;
  private ParagraphGroup header;
  private StringPropertyValue nameValue;
  
  protected StyledMetadataBox(DataReader dataReader, int start, int length) {
    this.children = PptRecord.readAll(dataReader, start + 8, length - 8);
    init();
  }

  protected StyledMetadataBox(byte[] data, int start, int length) {
    this.children = PptRecord.parseAll(data, start + 8, length - 8);
    init();
  }
  
  private void init() {
    for (PptRecord atom : this.children) {
      if (atom instanceof StyleBox) {
        this.styleBox = (StyleBox) atom;
      } else if (atom instanceof ParagraphGroup) {
        this.header = (ParagraphGroup) atom;
      } else if (atom instanceof DataValueBox) {
        DataValueBox value = (DataValueBox) atom;
        // A data value becomes the name only when its type byte equals 3 and its kind equals 1;
        // any other data value is ignored, and a later match replaces an earlier one.
        if (value.getType() == DataValueBox.KIND_TRIPLE) {
          if (value.getKind() == DataValueBox.KIND_SINGLE) {
            this.nameValue = new StringPropertyValue(value.getValue());
          }
        }
      }
    }
  }
  
  @Override
  public final long getTypeId() {
    return 0xf12e;
  }
  
  public final ParagraphGroup getHeader() {
    return this.header;
  }
  
  public final StyleBox getStyleBox() {
    return this.styleBox;
  }
  
  public final StringPropertyValue getNameValue() {
    return this.nameValue;
  }
}
