/*
 * Parses the child records in a container record's body and keeps direct references to the
 * extended style child and the paragraph group child among them.
 */
package unnamed;

public class FormatContainerBox extends ContainerBox {
  private ExtendedStyleBox formatBox;
  private ParagraphGroup header;
  
  protected FormatContainerBox(DataReader dataReader, int start, int length) {
    this.children = PptRecord.readAll(dataReader, start + 8, length - 8);

    // Children are scanned in file order, so when a type repeats the last child of that type wins,
    // and a type that never appears leaves its field null.
    for (PptRecord atom : this.children) {
      if (atom instanceof ExtendedStyleBox){
        this.formatBox = (ExtendedStyleBox) atom;
      } else if (atom instanceof ParagraphGroup){
          this.header = (ParagraphGroup) atom;
      }
    }
  }

  protected FormatContainerBox(byte[] data, int start, int length) {
    this.children = PptRecord.parseAll(data, start + 8, length - 8);
    
    for (PptRecord atom : this.children) {
      if (atom instanceof ExtendedStyleBox){
        this.formatBox = (ExtendedStyleBox) atom;
      } else if (atom instanceof ParagraphGroup){
          this.header = (ParagraphGroup) atom;
      }
    }
  }
  
  @Override
  public final long getTypeId() {
    return 0xf130;
  }
  
  public final ParagraphGroup getHeader() {
    return this.header;
  }
  
  public final ExtendedStyleBox getFormatBox() {
    return this.formatBox;
  }
}
