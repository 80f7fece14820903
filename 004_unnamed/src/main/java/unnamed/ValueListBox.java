/*
 * Parses a container record's children and turns each child's payload into a string property,
 * keeping file order.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public class ValueListBox extends ContainerBox {
  private List<StringPropertyValue> values;
  
  protected ValueListBox(DataReader dataReader, int start, int length) {
    this.children = PptRecord.readAll(dataReader, start + 8, length - 8);
    init();
  }

  protected ValueListBox(byte[] data, int start, int length) {
    this.children = PptRecord.parseAll(data, start + 8, length - 8);
    init();
  }
  
  private void init() {
    this.values = new LinkedList();

    for (PptRecord atom : this.children) {
      // Every child is cast to a data-value record, so a child of any other type throws
      // ClassCastException and stops construction.
      DataValueBox value = (DataValueBox) atom;
      this.values.add(new StringPropertyValue(value.getValue()));
    }
  }
  
  @Override
  public final long getTypeId() {
    return 0;
  }
  
  public final List<StringPropertyValue> getValues() {
    return this.values;
  }
}
