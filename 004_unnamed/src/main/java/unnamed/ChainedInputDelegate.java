/*
 * Wraps another InputDelegate and shares its handler chain. After the wrapped delegate accepts a
 * key event, it updates slide playback according to the wrapped navigator's type. Static and zoom
 * navigators jump to the focused slide shape's next sibling, or show an error when there is none.
 * The fling-zoom navigator jumps to the previous sibling, and the click navigator sends a single
 * tap.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationDialogs;

public final class ChainedInputDelegate extends InputDelegate {
	
	private InputDelegate wrapped;
	/**
	 * Controls only the value dispatchKey returns, never whether the wrapped delegate runs.
	 */
	private boolean passThrough;

	public ChainedInputDelegate(TouchHandlerGroup host,
			InputDelegate wrappedInput, boolean passEvents) {
		super(host,wrappedInput.getInputHandler());
		this.wrapped=wrappedInput;
		this.passThrough=passEvents;
	}
	
	/**
	 * Acts on release events only, and casts the view to EditorView to reach its selection helper,
	 * which selects its source when recording is supported.
	 */
	private void updateSelectionState(InputEvent event) {
		if (!event.isPressed()){
			 SlideRecorder helper=((EditorView)this.getView()).getSelectionHelper();
			 if (SlideRecorder.isSupported()){
				 helper.selectSource();
			 }
		}
	}
	
	/**
	 * Jumps playback to the index FrameGroup.countNodes gives for the node; a null node, such as a
	 * missing previous sibling, does nothing.
	 */
	private static void updateIndicator(Frame node){
		 if (node!=null){
		    node.getParent().getChildren();
		    int index=FrameGroup.countNodes(node);
		    Presentation.getInstance().getSharedPlayManager().jumpToSlide(index);
		 }
	}
	
	@Override
	public final boolean dispatchKey(InputEvent event){
		boolean result=wrapped.dispatchKey(event);
		if (result){
			if (wrapped instanceof StaticPageNavigator){
				this.updateSelectionState(event);
				Frame shape= this.getView().getFocusShape();
				if (shape instanceof SlideShapeNode){
					Frame node=shape.getNext();
					if (node==null){
						PresentationDialogs.showErrorOnce(Presentation.getInstance().getString(2131100662));
					}
					else{
						updateIndicator(node);
					}
				}
			}
			else if(wrapped instanceof FlingZoomPageNavigator){
				this.updateSelectionState(event);
				Frame shape=this.getView().getFocusShape();
				if (shape instanceof SlideShapeNode){
					Frame node=shape.getPrevious();
					updateIndicator(node);
				}
			}
			else if (wrapped instanceof ZoomPageNavigator){
				this.updateSelectionState(event);
				Frame shape=this.getView().getFocusShape();
				if (shape instanceof SlideShapeNode){
					Frame node=shape.getNext();
					if (node==null){
						PresentationDialogs.showErrorOnce(Presentation.getInstance().getString(2131100662));
					}
					else{
						updateIndicator(node);
					}
				}
			}
			else if(wrapped instanceof ClickPageNavigator){
				Presentation.getInstance().getSharedPlayManager().sendSingleTap();
			}
		}
		// Non-short-circuit AND: the wrapped delegate and the side effects above have already run,
		// and true is returned only when passThrough is set.
		return result & this.passThrough;
	}
}
