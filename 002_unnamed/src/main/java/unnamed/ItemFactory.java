/*
 * Hands out a lazily created shared instance. create builds a plain Item for a container, and
 * getRenderer here returns null for any item.
 */
package unnamed;

public class ItemFactory {
    protected static ItemFactory instance = null;

    public static ItemFactory getInstance() {
        if (instance == null)
            instance = new ItemFactory();
        return instance;
    }

    public static Item create(Container parent) {
        return new Item(parent);
    }

    public ViewProps getRenderer(Item base) {
        return null;
    }
}
