/*
 * Callback contract for map and point events that also exposes its EditorHost.
 */
package unnamed;

public interface MapEventListener {
	public abstract void onMapEvent(TextRenderer2 mapEvent, Region2 eventArgs);
	public abstract void onPointEvent(Region2 eventArgs);
	public abstract EditorHost getMapView();
}
