/*
 * Process-wide backend created lazily: getInstance builds it once through BackendFactoryHolder,
 * holding the class lock. Once the public instance field is non-null, getInstance returns it
 * unchanged.
 */
package unnamed;

public abstract class EditorBackend {
	
	public static EditorBackend instance=null;
	
	public static synchronized EditorBackend getInstance(){
		if (instance==null){
			instance=BackendFactoryHolder.create();
		}
		return instance;
	}
	
	public abstract boolean isReady();
	
	public abstract void release();
	
	public abstract void scrollBy(int dx,int dy);
	
	public abstract void moveTo(int x,int y);
	
	public abstract void selectRange(int start,int length);
	
	public abstract void extendSelection(int start,int length);
	
	public abstract void deleteRange(int start,int length);

}
