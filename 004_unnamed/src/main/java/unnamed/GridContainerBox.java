/*
 * Parses the children in a container record's body and picks out the grid child and the paragraph
 * group child; both constructors share init, so the selection rule is the same for either input.
 */
package unnamed;

public class GridContainerBox extends ContainerBox {
  private GridBox sizeBox;
  private ParagraphGroup header;
  
  protected GridContainerBox(DataReader dataReader, int start, int length) {
    this.children = PptRecord.readAll(dataReader, start + 8, length - 8);
    init();
  }

  protected GridContainerBox(byte[] data, int start, int length) {
    this.children = PptRecord.parseAll(data, start + 8, length - 8);
    init();
  }
  
  private void init() {
    // When a type repeats, the last child of that type is kept; a type that is absent leaves its
    // field null.
    for (PptRecord atom : this.children) {
      if (atom instanceof GridBox) {
        this.sizeBox = (GridBox) atom;
      } else if (atom instanceof ParagraphGroup) {
        this.header = (ParagraphGroup) atom;
      }
    }
  }
  
  @Override
  public final long getTypeId() {
    return 0xf12f;
  }
  
  public final ParagraphGroup getHeader() {
    return this.header;
  }
  
  public final GridBox getSizeBox() {
    return this.sizeBox;
  }
}
