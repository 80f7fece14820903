/*
 * Stores rectangles in a fixed six-level tree: at each level a node is keyed by the rectangle's
 * bounds integer-divided by that level's cell sizes, so rectangles with equal bucket bounds at
 * every level share one path. insert creates missing nodes along the path and appends an Item at
 * the leaf; remove follows the same path and drops the first Item with equal bounds and equal
 * data. Queries go level by level, keeping each child list whose bucket box overlaps or contains
 * the query, then test the leaf items exactly. Nodes stay in place even after their items are
 * removed.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Multi-level grid of rectangles. At each level the x bounds are bucketed by
 * the large cell sizes and the y bounds by the small ones; the leaves hold the items.
 */
public class SpatialTree2<T> {
    /**
     * Bucket sizes for y at levels 0 to 5; each divides 256 and the size before it.
     */
    static final int[] smallCellSizes = new int[]{128, 64, 32, 16, 8, 4};
    /**
     * Bucket sizes for x at levels 0 to 5; each divides 65536 and the size before it.
     */
    static final int[] largeCellSizes = new int[]{16384, 4096, 1024, 256, 64, 16};
    /**
     * Top-level list; lists above the last level hold only Node2 objects, and lists at the last
     * level hold only Item objects.
     */
    List<Object> children = new PooledList<Object>();

    /**
     * The checks run only when assertions are enabled; otherwise the constructor does nothing.
     */
    public SpatialTree2() {
        // each level must evenly subdivide the previous one
        assert (smallCellSizes.length == largeCellSizes.length);
        int prevSmall = 256;
        int i = 0;
        while (i < smallCellSizes.length) {
            assert (prevSmall % smallCellSizes[i] == 0);
            prevSmall = smallCellSizes[i];
            ++i;
        }
        int prevLarge = 256 * 256;
        i = 0;
        while (i < largeCellSizes.length) {
            assert (prevLarge % largeCellSizes[i] == 0);
            prevLarge = largeCellSizes[i];
            ++i;
        }
    }

    public final void insert(int minX, int maxX, int minY, int maxY, T data) {
        List<Object> current = this.children;
        int i = 0;
        int length = smallCellSizes.length;
        while (i < length) {
            // Example: x 100 to 5000 and y 10 to 300 give buckets x 0..0 and y 0..2 at level 0,
            // and x 0..19 and y 0..18 at level 3 (sizes 256 and 16).
            int x_a = minX / largeCellSizes[i];
            int x_b = maxX / largeCellSizes[i];
            int y_a = minY / smallCellSizes[i];
            int y_b = maxY / smallCellSizes[i];
            boolean exists = false;
            int j = 0;
            int count = current.size();
            while (j < count) {
                Node2 node = (Node2) current.get(j);
                // A node matches only when all four bucket bounds are equal, so a node spans the
                // rectangle's whole bucket range and each rectangle follows exactly one path.
                if (node.minX == x_a && node.maxX == x_b && node.minY == y_a && node.maxY == y_b) {
                    exists = true;
                    current = node.children;
                    break;
                }
                ++j;
            }
            if (!exists) {
                Node2 node = new Node2();
                node.minX = x_a;
                node.maxX = x_b;
                node.minY = y_a;
                node.maxY = y_b;
                current.add(node);
                current = node.children;
            }
            ++i;
        }
        // After six levels current is a leaf list, which holds only items.
        Item<T> item = new Item<T>();
        item.minX = minX;
        item.maxX = maxX;
        item.minY = minY;
        item.maxY = maxY;
        item.data = data;
        current.add(item);
    }

    public final T remove(int minX, int maxX, int minY, int maxY, T data) {
        List<Object> current = this.children;
        int i2 = 0;
        int length = smallCellSizes.length;
        do {
            if (i2 >= length) {
                // At the leaf the first item with equal bounds and equal data is removed; equals
                // is called on the stored data, so that data must not be null.
                Iterator<Object> iterator = current.iterator();
                while (iterator.hasNext()) {
                    Item<T> item = (Item<T>) iterator.next();
                    if (item.minX != minX || item.maxX != maxX || item.minY != minY || item.maxY != maxY || !item.data.equals(data)) continue;
                    iterator.remove();
                    return item.data;
                }
                return null;
            }
            int x_a = minX / largeCellSizes[i2];
            int x_b = maxX / largeCellSizes[i2];
            int y_a = minY / smallCellSizes[i2];
            int y_b = maxY / smallCellSizes[i2];
            boolean exists = false;
            int i = 0;
            int count = current.size();
            while (i < count) {
                Node2 node = (Node2) current.get(i);
                if (node.minX == x_a && node.maxX == x_b && node.minY == y_a && node.maxY == y_b) {
                    exists = true;
                    current = node.children;
                    break;
                }
                ++i;
            }
            // A missing node anywhere on the path means the rectangle was never stored, so null is
            // returned.
            if (!exists) {
                return null;
            }
            ++i2;
        } while (true);
    }

    public final void collectOverlapping(int minX, int maxX, int minY, int maxY, Collection<T> result) {
        // Breadth-first walk: the queue holds the child lists to test at the next level.
        LinkedList<List<Object>> queue = new LinkedList<List<Object>>();
        queue.addLast(this.children);
        int i = 0;
        int length = smallCellSizes.length;
        do {
            if (i >= length) break;
            if (queue.isEmpty()) break;
            int x_a = minX / largeCellSizes[i];
            int x_b = maxX / largeCellSizes[i];
            int y_a = minY / smallCellSizes[i];
            int y_b = maxY / smallCellSizes[i];
            // The size is taken first so each pass handles only lists queued by the previous
            // level.
            int count = queue.size();
            int k = 0;
            while (k < count) {
                List<Object> list = queue.removeFirst();
                int listSize = list.size();
                int l = 0;
                while (l < listSize) {
                    Node2 node = (Node2) list.get(l);
                    // Bucket boxes are coarse, so this can keep lists whose items miss the query;
                    // the exact test below filters them.
                    if (node.minX <= x_b && node.maxX >= x_a && node.minY <= y_b && node.maxY >= y_a) {
                        queue.addLast(node.children);
                    }
                    ++l;
                }
                ++k;
            }
            ++i;
        } while (true);
        // i now counts the leaf lists left; if the queue emptied at an earlier level, nothing is
        // added.
        i = queue.size();
        int k = 0;
        while (k < i) {
            List<Object> list = queue.removeFirst();
            int listSize = list.size();
            int l = 0;
            while (l < listSize) {
                Item<T> item = (Item<T>) list.get(l);
                // Exact inclusive overlap test: touching edges count as overlapping.
                if (item.minX <= maxX && item.maxX >= minX && item.minY <= maxY && item.maxY >= minY) {
                    result.add(item.data);
                }
                ++l;
            }
            ++k;
        }
    }

    /**
     * Point version of collectOverlapping: the same per-level bucketing with one coordinate pair,
     * then an inclusive containment test on each item.
     */
    public final void collectContaining(int x, int y, Collection<T> result) {
        LinkedList<List<Object>> queue = new LinkedList<List<Object>>();
        queue.addLast(this.children);
        int i = 0;
        int length = smallCellSizes.length;
        do {
            if (i >= length) break;
            if (queue.isEmpty()) break;
            int x_a = x / largeCellSizes[i];
            int y_a = y / smallCellSizes[i];
            int count = queue.size();
            int k = 0;
            while (k < count) {
                List<Object> list = queue.removeFirst();
                int listSize = list.size();
                int l = 0;
                while (l < listSize) {
                    Node2 node = (Node2) list.get(l);
                    // Keeps a list when the point's bucket lies inside the node's bucket range on
                    // both axes.
                    if (node.minX <= x_a && x_a <= node.maxX && node.minY <= y_a && y_a <= node.maxY) {
                        queue.addLast(node.children);
                    }
                    ++l;
                }
                ++k;
            }
            ++i;
        } while (true);
        i = queue.size();
        int k = 0;
        while (k < i) {
            List<Object> list = queue.removeFirst();
            int listSize = list.size();
            int l = 0;
            while (l < listSize) {
                Item<T> item = (Item<T>) list.get(l);
                if (item.minX <= x && x <= item.maxX && item.minY <= y && y <= item.maxY) {
                    result.add(item.data);
                }
                ++l;
            }
            ++k;
        }
    }

    /**
     * Bucket bounds at its level; children are next-level nodes, or items below the last level.
     */
    static final class Node2 {
        int minX;
        int maxX;
        int minY;
        int maxY;
        List<Object> children = new PooledList<Object>();

        Node2() {
        }
    }

    /**
     * Exact bounds and payload of one stored rectangle.
     */
    static final class Item<T> {
        int minX;
        int maxX;
        int minY;
        int maxY;
        T data;

        Item() {
        }
    }

}
