/*
 * Base for components that bind to an EditorHost once: attach stores the host and registers the
 * component as the host's listener. After that, each point event is passed back to the host's
 * draw. Before attach, the metrics, width and height accessors return null or 0 instead of
 * failing.
 */
package unnamed;

public abstract class AttachableComponent 
		implements MapEventListener{

	private EditorHost host=null;
	
	@Override
	public final EditorHost getMapView(){
		return host;
	}
	
	public final CoordinateMapper getMetrics(){
		EditorHost host=this.host;
		return host!=null?host.getMetrics():null;
	}
	
	public final void attach(EditorHost host){
		if(this.host!=null){
			throw new AlreadyAttachedException();
		}
		this.host=host;
		host.setListener(this);
	}
	
	@Override
	public final void onPointEvent(Region2 region){
		EditorHost host=this.host;
		if(host!=null){
			host.draw(region);
		}
	}
	
	public final int getHeight(){
		EditorHost host=this.host;
		return host==null?0:host.getHeight();
	}
	
	public final int getWidth(){
		EditorHost host=this.host;
		return host==null?0:host.getWidth();
	}
}
