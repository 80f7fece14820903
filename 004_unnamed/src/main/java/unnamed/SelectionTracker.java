/*
 * Pairs an editor with a hash set of input-device listeners, which starts empty and holds no
 * duplicates.
 */
package unnamed;

import java.util.HashSet;

public final class SelectionTracker {
	
	private SlideCanvasController editor;
	private HashSet<InputDevice.Listener> selectionListeners;
	
	public SelectionTracker(SlideCanvasController editor){
		this.editor=editor;
		this.selectionListeners=new HashSet<InputDevice.Listener>();
	}

}
