/*
 * Parses a container record's children and picks out a paragraph group, a flags-count atom and
 * data-value children, turning a single-kind value into a string property while keeping a
 * pair-kind value as it is.
 */
package unnamed;

public class MetadataBox extends ContainerBox {
  private ParagraphGroup header;
  private FlagsCountAtom info;
  private StringPropertyValue nameValue;
  private DataValueBox dataAtom;
  
  protected MetadataBox(DataReader dataReader, int start, int length) {
    this.children = PptRecord.readAll(dataReader, start + 8, length - 8);
    this.init();
  }

  protected MetadataBox(byte[] data, int start, int length) {
    this.children = PptRecord.parseAll(data, start + 8, length - 8);
    this.init();
  }
  
  private void init() {
    for (PptRecord atom : this.children) {
      if (atom instanceof ParagraphGroup) {
        header = (ParagraphGroup) atom;
      } else if (atom instanceof FlagsCountAtom) {
        info = (FlagsCountAtom) atom;
      } else if (atom instanceof DataValueBox) {
        DataValueBox value = (DataValueBox) atom;
        // Only kinds 1 and 2 are used here, so a data value of kind 0 or 3 is skipped; as with the
        // other roles, a later child of the same kind replaces an earlier one.
        if (value.getKind() == DataValueBox.KIND_SINGLE) {
          nameValue = new StringPropertyValue(value.getValue());
        } else if (value.getKind() == DataValueBox.KIND_PAIR) {
          this.dataAtom = value;
        }
      }
    }
  }
  
  @Override
  public final long getTypeId() {
    return 0xf12d;
  }
  
  public final ParagraphGroup getHeader() {
    return header;
  }

  public final DataValueBox getDataAtom() {
    return dataAtom;
  }
  
  public final StringPropertyValue getNameValue() {
    return nameValue;
  }
  
  public final FlagsCountAtom getInfo() {
    return info;
  }
}
