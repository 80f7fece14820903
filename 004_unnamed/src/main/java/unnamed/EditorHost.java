/*
 * Contract a drawing surface offers to attached components: input devices, coordinate metrics,
 * text measuring, size, task posting and editing switches. Its listener slot is filled by
 * AttachableComponent.attach, and that component calls draw back whenever it receives a point
 * event.
 */
package unnamed;

public interface EditorHost {
	
	public InputDevice getTouchHandler();
	
	public InputDevice getScrollHandler();
	
	public InputDevice getLongPressHandler();
	
	public CoordinateMapper getMetrics();
	
	public TextRenderer2 getTextMeasurer();
	
	public int getAnchorPosition();
	
	public void onAttach();
	
	public void onDetach();
	
	public boolean isAttached();
	
	public void setListener(MapEventListener listener);
	
	public void postDelayed2(Runnable task,long delay);
	
	public void draw(Region2 action);
	
	public int getHeight();
	
	public int getWidth();
	
	public void post2(Runnable task);
	
	public void setComposingrRange(int value);
	
	public void setEditable(boolean editable);
	
	public void setSize(int width,int height);
	
	public void showInputMethodPicker();

}
