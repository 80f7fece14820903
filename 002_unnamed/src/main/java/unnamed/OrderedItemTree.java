/*
 * Keeps Items in a red-black tree keyed by z-order and keeps each node's key equal to its item's
 * z-order. Inserting at a taken z-order shifts later items up to make room. Removal renumbers all
 * items densely from 0, and the in-order walks return items in z-order.
 */
package unnamed;

import java.util.Vector;

public class OrderedItemTree extends RedBlackTree2<Integer, Item> {
   /**
    * Returns the sum of countNodes over every item in the subtree, not a depth.
    */
   private int subtreeHeight(RedBlackTree2<Integer, Item>.Node2 node) {
      int total = 0;
      if (node.left != this.sentinel) {
         total += this.subtreeHeight(node.left);
      }

      total += ((Item)node.value).countNodes();
      if (node.right != this.sentinel) {
         total += this.subtreeHeight(node.right);
      }

      return total;
   }

   /**
    * This is an in-order walk that recurses left and loops right. Every item above key whose
    * z-order is below key2[0] is raised to key2[0], and key2[0] then becomes its key plus one, so
    * keys keep increasing and the tree's order is unchanged.
    */
   private void fixupKeys(RedBlackTree2<Integer, Item>.Node2 node, final int key, final int[] key2) {
      do {
         if (node.left != this.sentinel) {
            this.fixupKeys(node.left, key, key2);
         }

         Item value = node.value;
         int val = value.getZOrder();
         if (val > key) {
            if (val < key2[0]) {
               node.key = key2[0];
               value.setZOrder((Integer)node.key);
            }

            key2[0] = (Integer)node.key + 1;
         }

         if (node.right == this.sentinel) {
            break;
         }

         node = node.right;
      } while(true);
   }

   private void assignKeys(RedBlackTree2<Integer, Item>.Node2 node, final int[] key) {
      do {
         if (node.left != this.sentinel) {
            this.assignKeys(node.left, key);
         }

         // Renumbers in order from key[0], so n items get 0..n-1, and each item's z-order is
         // rewritten to match.
         node.key = key[0]++;
         ((Item)node.value).setZOrder((Integer)node.key);
         if (node.right == this.sentinel) {
            break;
         }

         node = node.right;
      } while(true);
   }

   private void collectValues2(Vector<Item> items, RedBlackTree2<Integer, Item>.Node2 node) {
      do {
         if (node.left != this.sentinel) {
            this.collectValues2(items, node.left);
         }

         items.add(node.value);
         if (node.right == this.sentinel) {
            break;
         }

         node = node.right;
      } while(true);
   }

   public final Vector<Item> values2() {
      Vector<Item> items = new Vector<>();
      if (this.root != this.sentinel) {
         this.collectValues2(items, this.root);
      }

      return items;
   }

   public final void reassignKeys() {
      if (this.root != this.sentinel) {
         int[] keyHolder = new int[]{0};
         this.assignKeys(this.root, keyHolder);
      }

   }

   public final int totalHeight() {
      return this.root != this.sentinel ? this.subtreeHeight(this.root) : 0;
   }

   public final boolean removeKey(int key) {
      boolean removed = false;
      if (this.root != this.sentinel) {
         removed = this.remove(key);
         // Keys are renumbered after every removal, so removing z 1 from 0,1,2 leaves 0,1.
         this.reassignKeys();
      }

      return removed;
   }

   public final void insert(final Item item) {
      int target = item.getZOrder();
      // On a clash the new item goes just above the existing one. With keys 3,4,5 and z 3, the
      // items at 4 and 5 move to 5 and 6, and the new item gets 4.
      if (this.root != this.sentinel && this.findNode(target) != this.sentinel) {
         int[] next = new int[]{target + 2};
         this.fixupKeys(this.root, target, next);
         ++target;
         item.setZOrder(target);
      }

      this.put(target, item);
   }
}
