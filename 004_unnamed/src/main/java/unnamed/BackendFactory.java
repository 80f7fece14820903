/*
 * Supplies a new EditorBackend whenever the holder's create is called.
 */
package unnamed;

public interface BackendFactory {
	
	public EditorBackend create();

}
