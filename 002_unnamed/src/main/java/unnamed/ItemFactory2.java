/*
 * Once install runs, the shared factory renders each item with an ItemView.
 */
package unnamed;

public final class ItemFactory2 extends ItemFactory {

    public static void install() {
        instance = new ItemFactory2();
    }

    @Override
    public final ViewProps getRenderer(final Item item) {
        return new ItemView(item);
    }

}
