/*
 * Declares what an item's owner supplies: item lists and selection, position, size and z-index, an
 * item type, a style and the undo context that items attach to.
 */
package unnamed;

import java.util.Vector;

public interface Container {
    void addItem(Item item);
    void removeItem(Item item);
    Item getItem(int i);
    void dispose();
    int size();
    void clearItems();
    void refresh();
    Vector<Item> getItems();
    int getWidth();
    int getHeight();
    Typed getItemType();
    Vector<Item> getSelectedItems();
    Vector<Item> getVisibleItems();
    int getX();
    int getY();
    int getZIndex();
    MediaStore2 getStyle();
    UndoManager2 getContext();
}
