/*
 * Static slot for the factory; setFactory must run before create, which delegates to it.
 */
package unnamed;

public final class BackendFactoryHolder {
	
	private static BackendFactory factory;
	
	public static EditorBackend create(){
		return factory.create();
	}
	
	public static void setFactory(BackendFactory factory){
		BackendFactoryHolder.factory=factory;
	}

}
