/*
 * Touch and text input endpoint that forwards each callback to a HandlerChain and reaches the
 * editor through its TouchHandlerGroup's owner. Pointer callbacks return false after forwarding,
 * whatever the chain did. dispatchKey reports whether the chain's current handler accepts the
 * event, and subclasses may override it.
 */
package unnamed;

public class InputDelegate 
	implements TouchHandler  {
	
	private TouchHandlerGroup host;
	private HandlerChain handler;
	
	/**
	 * Builds a chain bound to this delegate.
	 */
	public InputDelegate(TouchHandlerGroup host){
		this.host=host;
		handler=new HandlerChain(this);
	}
	
	/**
	 * Reuses an existing chain, as ChainedInputDelegate does with the delegate it wraps, so both
	 * delegates drive the same handler state.
	 */
	public InputDelegate(TouchHandlerGroup host,HandlerChain handler){
		this.host=host;
		this.handler=handler;
	}
	
	public final void refreshView(){
		host.advance();
	}
	
	public final SlideCanvasController getView(){
		return host.getOwner().getEditor();
	}
	
	public final InteractionController getSession(){
		return host.getOwner();
	}
	
	public final HandlerChain getInputHandler(){
		return this.handler;
	}
	
	public final TouchHandlerGroup getContainer(){
		return this.host;
	}
	
	@Override
	public final void onInsert(InputEvent event,CharSequence source){
		this.handler.onInsert(event, source);
	}
	
	@Override
	public final void onReplace(InputEvent event,CharSequence source,boolean commit){
		this.handler.onReplace(event, source,commit);
	}
	
	@Override
	public final void onDelete(InputEvent event){
		this.handler.onDelete(event);
	}
	
	@Override
	public final void onTypeText(InputEvent event,CharSequence source){
		this.handler.onTypeText(event,source);
	}

	@Override
	public final boolean onPointerDown(InputEvent event) {
		handler.onPointerDown(event);
		return false;
	}

	@Override
	public final boolean onPointerMove(InputEvent event) {
		handler.onPointerMove(event);
		return false;
	}

	@Override
	public final boolean onPointerUp(InputEvent event) {
		handler.onPointerUp(event);
		return false;
	}

	@Override
	public final boolean onPointerFling(InputEvent event) {
		handler.onPointerFling(event);
		return false;
	}

	@Override
	public final boolean onPointerScroll(InputEvent event) {
		handler.onPointerScroll(event);
		return false;
	}

	@Override
	public final boolean onPointerLongPressed(InputEvent event) {
		handler.onPointerLongPressed(event);
		return false;
	}

	@Override
	public final boolean onPointerDoubleClick(InputEvent event) {
		handler.onPointerDoubleClick(event);
		return false;
	}

	@Override
	public final boolean onPointerClick(InputEvent event) {
		handler.onPointerClick(event);
		return false;
	}
	
	/**
	 * Overridable; ChainedInputDelegate calls this on its wrapped delegate and adds navigation
	 * side effects on success.
	 */
	public boolean dispatchKey(InputEvent event) {
		return handler.getCurrentHandler().accepts(event);
	}
	
	/**
	 * Resets the chain, which affects every delegate sharing it.
	 */
	public void reset(){
		handler.reset();
	}

}
