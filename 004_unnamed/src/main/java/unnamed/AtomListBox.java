/*
 * Parses a container record whose body, after its eight-byte header, is a sequence of child
 * records, and mirrors those children into a list kept in file order. The two constructors differ
 * only in where the bytes come from, a stream reader or an array slice.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public class AtomListBox extends ContainerBox {
  private List atomList;
  
  protected AtomListBox(DataReader dataReader, int start, int length) {
    this.children = PptRecord.readAll(dataReader, start + 8, length - 8);
    this.atomList = new LinkedList();
    
    for (int index = 0; index < this.children.length; index++) {
      this.atomList.add(this.children[index]);
    }
  }

  protected AtomListBox(byte[] data, int start, int length) {
    this.children = PptRecord.parseAll(data, start + 8, length - 8);
    this.atomList = new LinkedList();
    
    for (int index = 0; index < this.children.length; index++) {
      this.atomList.add(this.children[index]);
    }
  }
  
  @Override
  public final long getTypeId() {
    return 0xf13d;
  }
  
  /**
   * The same list object is handed out each time, so a caller's additions or removals show up in
   * later calls but never in the children array.
   */
  public final List getAtomList() {
    return this.atomList;
  }
}
