/*
 * Returns a new PresentationContextMenu on each create call.
 */
package unnamed;

public final class PresentationContextMenuFactory implements BackendFactory{
    @Override
    public final EditorBackend create(){
        return new PresentationContextMenu();
    }
}
