/*
 * Base for parts that keep their values in a PropertyStore. attach passes the undo context to the
 * store first and then to the inherited two-argument attach, and dispose releases the store.
 */
package unnamed;

public class PropertyItem extends MapBase {
    public PropertyStore properties = new PropertyStore();

    @Override
    public final void attach(UndoManager2 undoManager) {
        properties.attach(undoManager);
        attach(undoManager, true);
    }

    @Override
    public void dispose() {
        super.dispose();
        properties.dispose();
        properties = null;
    }
}
