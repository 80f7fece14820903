package unnamed;

import cn.norvavio.moffice.presentation.ui.views.CallbackView;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides a basic implementation of {@link EditorHost}.
 */
public abstract class BaseCanvas implements EditorHost {
	// fields ////////////////////////////////////////////////////////////////////

	/**
	 * The object that maps between coordinate spaces.
	 */
	private CoordinateMapper controller;

	/**
	 * The current size of the editor field.
	 */
	private IntSize2 viewSize;

	/**
	 * The listeners that are asked to draw when the editor is drawn.
	 */
	private List<MapEventListener> listeners;

	/**
	 * The renderer handed to the listeners when drawing.
	 */
	private TextRenderer2 renderer;

	/**
	 * The callback view to invalidate.
	 */
	private CallbackView callbackView;

	// constructors //////////////////////////////////////////////////////////////

	/**
	 * Creates a new editor area.
	 */
	public BaseCanvas() {
		// The mapper gets this host before any subclass constructor has run, so subclass fields
		// such as the view are still null at that point.
		this.controller = new CoordinateMapper(this);

		this.viewSize = new IntSize2();
		this.listeners = new ArrayList<MapEventListener>();
		// One renderer for the host's whole lifetime. Subclasses retarget it instead of replacing
		// it.
		this.renderer = CanvasFactoryHolder.createEmptyCanvas();
	}

	// methods ///////////////////////////////////////////////////////////////////

	@Override
	public final TextRenderer2 getTextMeasurer() {
		return this.renderer;
	}

	@Override
	public InputDevice getTouchHandler() {
		return null;
	}

	@Override
	public InputDevice getScrollHandler() {
		return null;
	}

	@Override
	public InputDevice getLongPressHandler() {
		return null;
	}

	@Override
	public final CoordinateMapper getMetrics() {
		return this.controller;
	}

	@Override
	public int getAnchorPosition() {
		return 0;
	}

	@Override
	public void onAttach() {
	}

	@Override
	public void onDetach() {
	}

	@Override
	public boolean isAttached() {
		return false;
	}

	@Override
	public final void setListener(final MapEventListener listener) {
		// There is no duplicate check: a listener added twice draws twice. Registration order is
		// draw order.
		this.listeners.add(listener);
	}

	/**
	 * Slide controllers get their own output device on the same Canvas with a copy of the clip
	 * state; all other listeners share the given renderer. When a SlideCanvasController is
	 * registered, the renderer must be a CanvasOutputDevice, or the cast throws.
	 */
	public final void drawListeners(final TextRenderer2 canvas, final Region2 region) {
		if (this.listeners.size() > 0) {
			for (int i = 0; i < this.listeners.size(); i++)
				if (this.listeners.get(i) instanceof SlideCanvasController) {
					// slide controllers draw through their own output device sharing the clip state
					final TextRenderer2 render2 = new CanvasOutputDevice(
							new CanvasSurface(((CanvasOutputDevice) canvas).getCanvas()));
					canvas.getClipState().copyTo(render2.getClipState());
					this.listeners.get(i).onMapEvent(render2, region);
				} else
					this.listeners.get(i).onMapEvent(canvas, region);
		}
	}

	/**
	 * Does nothing without a callback view. A null region invalidates the whole view; otherwise
	 * the bounds are truncated to int. postInvalidate may be called from threads other than the UI
	 * thread.
	 */
	@Override
	public void draw(final Region2 region) {
		// we need to update the callback view
		if (this.callbackView != null)
			if (region == null)
				this.callbackView.postInvalidate();
			else {
				FloatRectangle bounds = region.getBounds();
				this.callbackView.postInvalidate((int) bounds.getLeft(), (int) bounds.getTop(),
						(int) bounds.getRight(), (int) bounds.getBottom());
			}
	}

	@Override
	public final int getHeight() {
		return this.viewSize.getHeight();
	}

	@Override
	public final int getWidth() {
		return this.viewSize.getWidth();
	}

	@Override
	public void setComposingrRange(final int length) {
	}

	@Override
	public void setEditable(final boolean editable) {
	}

	@Override
	public final void setSize(final int width, final int height) {
		this.viewSize.setSize(width, height);
	}

	@Override
	public void showInputMethodPicker() {
	}
}
