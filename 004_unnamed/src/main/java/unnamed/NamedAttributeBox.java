/*
 * Parses a container record's children and exposes its attribute child, its paragraph group child
 * and a string property built from a data-value child's payload.
 */
package unnamed;

public class NamedAttributeBox extends ContainerBox {
  private StringPropertyValue nameValue;
  private ParagraphGroup header;
  private AttributeBox attribute;
  
  protected NamedAttributeBox(DataReader dataReader, int start, int length) {
    this.children = PptRecord.readAll(dataReader, start + 8, length - 8);
    init();
  }

  protected NamedAttributeBox(byte[] data, int start, int length) {
    this.children = PptRecord.parseAll(data, start + 8, length - 8);
    init();
  }

  private void init() {
    for (PptRecord atom : this.children){
      if (atom instanceof AttributeBox){
        this.attribute = (AttributeBox) atom;
        continue;
      } else if (atom instanceof DataValueBox){
        // Any data-value child is taken here whatever its kind or type, and a later one replaces
        // the property built from an earlier one.
        this.nameValue = new StringPropertyValue(((DataValueBox) atom).getValue());
        continue;
      } else if (atom instanceof ParagraphGroup){
        this.header = (ParagraphGroup) atom;
        continue;
      }              
    }
  }
  
  @Override
  public final long getTypeId() {
    return 0xf131;
  }
  
  public final StringPropertyValue getNameValue() {
    return this.nameValue;
  }

  public final ParagraphGroup getHeader() {
    return this.header;
  }

  public final AttributeBox getAttribute() {
    return this.attribute;
  }
}
