package unnamed;

import java.util.Vector;

/**
 * Keeps Item objects in a Vector ordered by z-order, and add routes every plain add through
 * insertSorted.
 */
public class SortedVector extends Vector {
   private static final long serialVersionUID = 1L;

   private void reindexFrom(int startIndex, int z) {
      int pos = startIndex;
      int next = z;

      do {
         Item v;
         if (pos >= super.size()) {
            return;
         }

         v = (Item)super.elementAt(pos);
         assert v != null;
         int id = v.getZOrder();
         if (id < next) {
            v.setZOrder(next);
         }

         next = v.getZOrder() + 1;
         ++pos;
      } while(true);
   }

   @Override
   public boolean add(Object item) {
      return this.insertSorted((Item)item);
   }

   public final boolean insertSorted(Item item) {
      int z = item.getZOrder();
      int i = 0;

      while(true) {
         if (i >= super.size()) {
            return super.add(item);
         }

         Item other = (Item)super.elementAt(i);
         assert other != null;
         if (z <= other.getZOrder()) {
            // The new item goes before the first element whose z-order is equal or larger, and
            // later items are pushed up. For example, inserting 2 into 1,2,3 gives 1,2,3,4 with
            // the new item second.
            super.add(i, item);
            this.reindexFrom(i + 1, z + 1);
            return true;
         }

         ++i;
      }
   }
}
