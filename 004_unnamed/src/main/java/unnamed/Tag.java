/*
 * Plain holder pairing a name and an index with an untyped value; name starts null, index 0 and
 * value null, and nothing here checks them.
 */
package unnamed;

public final class Tag {
   private int index = 0;
   private String name = null;
   private Object value;

   public final int getIndex() {
      return this.index;
   }

   public final String getName() {
      return this.name;
   }

   public final void setIndex(int index) {
      this.index = index;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final Object getValue() {
      return this.value;
   }

   public final void setValue(Object value) {
      this.value = value;
   }

}
