/*
 * Turns a PptInputController view into an editor host. The constructor sizes the host to the
 * display, creates the pointer, keyboard and input-method devices, and registers draw, pointer and
 * gesture listeners on the view. Draw callbacks attach the Android Canvas to the shared text
 * renderer under a lock so the registered map listeners can paint. Touch and gesture callbacks are
 * copied into InputEvent objects for the pointer device, and setEditable installs a callback that
 * forwards input-method text to the input-method device. Redraw requests, cursor position,
 * composing state and posted runnables go to the view.
 */
package unnamed;

import cn.norvavio.moffice.R;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.CallbackView;
import cn.norvavio.moffice.presentation.ui.views.PptInputController;

import java.util.concurrent.locks.ReentrantLock;

public final class PresentationCanvas extends BaseCanvas {
	// fields ///////////////////////////////////////////////////////////////////

	/**
	 * The lock used to ensure that only one thread at a time is drawing to the
	 * underlying view.
	 */
	private ReentrantLock drawLock;

	/**
	 * The device that receives pointer and gesture events.
	 */
	private PointerDevice gestureDispatcher;

	/**
	 * The keyboard input device.
	 */
	private KeyboardDevice scrollHandler;

	/**
	 * The device that receives input method events.
	 */
	private InputMethodDevice inputMethodHandler;
	/**
	 * The view to which this canvas draws.
	 */
	private PptInputController view;

	// constructors /////////////////////////////////////////////////////////////

	/**
	 * Creates a new canvas for rendering the presentation.
	 */
	public PresentationCanvas(final PptInputController view) {
		// set initial size
		this.setSize(Presentation.getInstance().getResources().getDisplayMetrics().widthPixels,
				Presentation.getInstance().getResources().getDisplayMetrics().heightPixels);

		// The devices are created before any listener is registered, because the listener bodies
		// and the handler getters read these fields.
		this.gestureDispatcher = new PointerDevice();
		this.scrollHandler = new KeyboardDevice();
		this.inputMethodHandler = new InputMethodDevice();

		// The lock must exist before setListener, since onDraw locks it on every frame.
		this.drawLock = new ReentrantLock();

		// This runs after setSize, so getWidth and getHeight already return the display width and
		// height in pixels.
		this.getTextMeasurer().lineTo(this.getWidth(), this.getHeight());

		// listen for draw events
		this.view = view;
		this.view.setListener(new PptInputController.DrawListener() {
			@Override
			public void onDraw(Canvas canvas) {
				// render the presentation
				PresentationCanvas.this.drawLock.lock();
				// The lock is taken before the try, so the unlock in finally only runs once the
				// lock is held; draws from different threads are serialized because they share one
				// renderer.
				try {
					TextRenderer2 canvas2 = PresentationCanvas.this.getTextMeasurer();
					// The renderer is reused across frames, so each frame attaches the canvas
					// Android supplies for it, and reset clears the renderer afterwards.
					canvas2.attachCanvas(new CanvasSurface(canvas));
					final Rect bounds = canvas.getClipBounds();
					// A null or empty clip rectangle skips setting a clip region; both branches
					// pass a null region to the listeners.
					if (bounds != null && !bounds.isEmpty()) {
						// The pixel clip is passed as left, top, width and height; for example
						// Rect(10, 20, 110, 70) becomes toMapRect(10, 20, 100, 50).
						FloatRectangle clip = PresentationCanvas.this.getMetrics().toMapRect(
								bounds.left, bounds.top, bounds.width(), bounds.height());
						canvas2.setClipRegion(new Region2(clip));
						PresentationCanvas.this.drawListeners(canvas2, null);
					} else {
						PresentationCanvas.this.drawListeners(canvas2, null);
					}
					canvas2.reset();
				} catch (final Exception e) {
					// A failing frame is printed and the renderer is still reset, so the next
					// frame starts from a fresh state; the finally block releases the lock even on
					// this early return.
					e.printStackTrace();
					PresentationCanvas.this.getTextMeasurer().reset();
					return;
				} finally {
					PresentationCanvas.this.drawLock.unlock();
				}
			}
		});

		// listen for pointer events
		this.view.setPointerListener(new PptInputController.PointerListener() {
			@Override
			public boolean onPointerUp(MotionEvent event) {
				final InputEvent ev = new InputEvent();
				ev.setInputType(InputType.POINTER);
				ev.setEventType(InputEventType.POINTER_UP);
				// Each pointer of the MotionEvent is copied by index, with its coordinates
				// truncated to int, and the count is set after the loop.
				for (int index = 0; index < event.getPointerCount(); index++) {
					ev.setPointerX(index, (int) event.getX(index));
					ev.setPointerY(index, (int) event.getY(index));
				}
				ev.setPointerCount(event.getPointerCount());
				PresentationCanvas.this.gestureDispatcher.onPointerUp(ev);
				return true;
			}

			@Override
			public boolean onPointerMove(MotionEvent event) {
				final InputEvent ev = new InputEvent();
				ev.setInputType(InputType.POINTER);
				ev.setEventType(InputEventType.POINTER_MOVE);
				for (int index = 0; index < event.getPointerCount(); index++) {
					ev.setPointerX(index, (int) event.getX(index));
					ev.setPointerY(index, (int) event.getY(index));
				}
				ev.setPointerCount(event.getPointerCount());
				PresentationCanvas.this.gestureDispatcher.onPointerMove(ev);

				return true;
			}

			@Override
			public boolean onPointerDown(MotionEvent event) {
				final InputEvent ev = new InputEvent();
				ev.setInputType(InputType.POINTER);
				ev.setEventType(InputEventType.POINTER_DOWN);
				for (int index = 0; index < event.getPointerCount(); index++) {
					ev.setPointerX(index, (int) event.getX(index));
					ev.setPointerY(index, (int) event.getY(index));
				}
				ev.setPointerCount(event.getPointerCount());
				PresentationCanvas.this.gestureDispatcher.onPointerDown(ev);
				return true;
			}

		});

		// listen for gesture events
		this.view.setGestureListener(new PptInputController.GestureListener() {

			@Override
			public boolean onLongPress(MotionEvent event) {
				InputEvent ev = new InputEvent();
				ev.setInputType(InputType.POINTER);
				ev.setEventType(InputEventType.POINTER_LONGPRESSED);
				for (int index = 0; index < event.getPointerCount(); index++) {
					// Unlike the pointer listener, the gesture callbacks pass the float
					// coordinates unchanged.
					ev.setPointerX(index, event.getX(index));
					ev.setPointerY(index, event.getY(index));
				}
				ev.setPointerCount(event.getPointerCount());
				PresentationCanvas.this.gestureDispatcher.onPointerLongPressed(ev);

				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent event) {
				InputEvent ev = new InputEvent();
				ev.setInputType(InputType.POINTER);
				ev.setEventType(InputEventType.POINTER_DOUBLE_CLICK);
				for (int index = 0; index < event.getPointerCount(); index++) {
					ev.setPointerX(index, event.getX(index));
					ev.setPointerY(index, event.getY(index));
				}
				ev.setPointerCount(event.getPointerCount());
				PresentationCanvas.this.gestureDispatcher.onPointerDoubleClick(ev);
				return false;
			}

			@Override
			public boolean onDown(MotionEvent event) {
				InputEvent ev = new InputEvent();
				ev.setInputType(InputType.POINTER);
				// This sends the same POINTER_DOWN type to the same onPointerDown handler that the
				// pointer listener uses.
				ev.setEventType(InputEventType.POINTER_DOWN);
				for (int index = 0; index < event.getPointerCount(); index++) {
					ev.setPointerX(index, event.getX(index));
					ev.setPointerY(index, event.getY(index));
				}
				ev.setPointerCount(event.getPointerCount());
				PresentationCanvas.this.gestureDispatcher.onPointerDown(ev);
				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				// Without a start event (e1 null), nothing is dispatched.
				if (e1 != null) {
					InputEvent ev = new InputEvent();
					ev.setInputType(InputType.POINTER);
					ev.setEventType(InputEventType.POINTER_FLING);
					for (int index = 0; index < e2.getPointerCount(); index++) {
						ev.setPointerX(index, e2.getX(index));
						ev.setPointerY(index, e2.getY(index));
						ev.setX(velocityX);
						ev.setY(velocityY);
					}
					ev.setPointerCount(e2.getPointerCount());
					// A second event holds the start positions from e1 and is attached as the
					// previous event, so the dispatcher sees both the start and the current
					// pointers, with the velocity stored through setX and setY.
					InputEvent e = new InputEvent();
					e.setInputType(InputType.POINTER);
					e.setEventType(InputEventType.POINTER_FLING);
					for (int index = 0; index < e1.getPointerCount(); index++) {
						e.setPointerX(index, e1.getX(index));
						e.setPointerY(index, e1.getY(index));
					}
					e.setPointerCount(e1.getPointerCount());
					ev.setPreviousEvent(e);
					PresentationCanvas.this.gestureDispatcher.onPointerFling(ev);
				}
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (e1 != null) {
					InputEvent ev = new InputEvent();
					ev.setInputType(InputType.POINTER);
					ev.setEventType(InputEventType.POINTER_SCROLL);
					for (int index = 0; index < e2.getPointerCount(); index++) {
						ev.setPointerX(index, e2.getX(index));
						ev.setPointerY(index, e2.getY(index));
						// The scroll distances are stored as deltas, while positions and the
						// previous event follow the same pattern as onFling.
						ev.setDeltaX(distanceX);
						ev.setDeltaY(distanceY);
					}
					ev.setPointerCount(e2.getPointerCount());
					InputEvent e = new InputEvent();
					e.setInputType(InputType.POINTER);
					e.setEventType(InputEventType.POINTER_SCROLL);
					for (int index = 0; index < e1.getPointerCount(); index++) {
						e.setPointerX(index, e1.getX(index));
						e.setPointerY(index, e1.getY(index));
					}
					e.setPointerCount(e1.getPointerCount());
					ev.setPreviousEvent(e);
					PresentationCanvas.this.gestureDispatcher.onPointerScroll(ev);
				}

				return false;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent event) {
				InputEvent ev = new InputEvent();
				ev.setInputType(InputType.POINTER);
				ev.setEventType(InputEventType.POINTER_CLICK);
				for (int index = 0; index < event.getPointerCount(); index++) {
					ev.setPointerX(index, event.getX(index));
					ev.setPointerY(index, event.getY(index));
				}
				ev.setPointerCount(event.getPointerCount());
				PresentationCanvas.this.gestureDispatcher.onPointerClick(ev);
				return false;
			}
		});
	}

	public static PptInputController getPresentationView() {
		// The view is looked up again on every call; when the id is not in the current layout,
		// null passes through the cast.
		return (PptInputController) Presentation.getInstance().findViewById(R.id.presentation_view);
	}

	/**
	 * Shows or hides the soft keyboard for the presentation view. Does nothing while that view is
	 * not in the current layout.
	 */
	public static void setSoftKeyboardVisible(boolean visible) {
		android.view.View view = (android.view.View) getPresentationView();
		if (view == null) {
			return;
		}
		android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
				view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		// Without an input method service, neither request can be made, so the method returns.
		if (imm == null) {
			return;
		}
		if (visible) {
			// The view requests focus first, because Android only shows the soft input for the
			// focused view.
			view.requestFocus();
			imm.showSoftInput(view, 0);
		} else {
			// Hiding goes through the view's window token rather than the view itself.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static CallbackView getCallbackView() {
		return (CallbackView) Presentation.getInstance().findViewById(R.id.presentation_background_view);
	}

	/**
	 * The canvas view itself, the one getPresentationView returns, as a plain view.
	 */
	public static View getSurfaceView() {
		// Returns the same view as getPresentationView, without the cast to PptInputController.
		return Presentation.getInstance().findViewById(R.id.presentation_view);
	}

	public static View getKeyboardView() {
		return Presentation.getInstance().findViewById(R.id.ppt_keyboard_view);
	}

	// methods //////////////////////////////////////////////////////////////////

	@Override
	public final InputDevice getTouchHandler() {
		return this.gestureDispatcher;
	}

	@Override
	public final InputDevice getScrollHandler() {
		return this.scrollHandler;
	}

	/**
	 * The long-press handler slot returns the input-method device, and the scroll handler slot
	 * returns the keyboard device.
	 */
	@Override
	public final InputDevice getLongPressHandler() {
		return this.inputMethodHandler;
	}

	@Override
	public final int getAnchorPosition() {
		// Replaces BaseCanvas's constant 0 with the view's cursor position.
		return this.view.getCursorPosition();
	}

	/** {@inheritDoc} */
	@Override
	public final void onAttach() {
		// Attaching commits the pending composition, detaching resets the input, and isAttached
		// reports whether the view is composing.
		this.view.commitComposing();
	}

	/** {@inheritDoc} */
	@Override
	public final void onDetach() {
		this.view.resetInput();
	}

	/** {@inheritDoc} */
	@Override
	public final boolean isAttached() {
		return this.view.isComposing();
	}

	@Override
	public final void postDelayed2(final Runnable r, final long delay) {
		// delegate to the underlying view
		((View) this.view).postDelayed(r, delay);
	}

	@Override
	public final void draw(final Region2 region) {
		// Overrides BaseCanvas, which invalidates a callback view, and tells the view directly
		// instead: a null region clears its text, and any other region passes bounds truncated to
		// int, so (10.7, 20.2, 110.9, 70.5) becomes 10, 20, 110, 70.
		if (this.view != null)
			if (region == null) {
				this.view.clearText();
			} else {
				FloatRectangle bounds = region.getBounds();
				this.view.setTextBounds((int) bounds.getLeft(), (int) bounds.getTop(),
						(int) bounds.getRight(), (int) bounds.getBottom());
			}
	}

	@Override
	public final void post2(final Runnable r) {
		// delegate to the underlying view
		((View) this.view).post(r);
	}

	@Override
	public final void setComposingrRange(final int length) {
		// delegate to the underlying view
		this.view.setComposingrRange(length);
	}

	// EditorHost methods ///////////////////////////////////////////////////////

	@Override
	public final void setEditable(final boolean editable) {
		// delegate to the underlying view
		this.view.setEditable(editable);

		// listen for input events to forward them to the editor
		this.view.setInputConnectionCallBack(new PptInputController.InputConnectionCallback() {
			// Each call registers a new callback object. The input-method event types differ from
			// the callback names: composing text becomes INSERT, replaced text becomes TYPETEXT,
			// committed text becomes REPLACE carrying the composed flag, and cleared input becomes
			// DELETE.
			@Override
			public void setComposingText(final CharSequence text) {
				final InputEvent ev = new InputEvent();
				ev.setInputType(InputType.INPUTMETHOD);
				ev.setEventType(InputEventType.INPUTMETHOD_INSERT);
				PresentationCanvas.this.inputMethodHandler.onInsert(ev, text);
			}

			@Override
			public void replaceText(final CharSequence text) {
				final InputEvent ev = new InputEvent();
				ev.setInputType(InputType.INPUTMETHOD);
				ev.setEventType(InputEventType.INPUTMETHOD_TYPETEXT);
				PresentationCanvas.this.inputMethodHandler.onTypeText(ev, text);
			}

			@Override
			public void commitText(final CharSequence text, final boolean composed) {
				final InputEvent ev = new InputEvent();
				ev.setInputType(InputType.INPUTMETHOD);
				ev.setEventType(InputEventType.INPUTMETHOD_REPLACE);
				PresentationCanvas.this.inputMethodHandler.onReplace(ev, text, composed);
			}

			@Override
			public void clearInput() {
				final InputEvent ev = new InputEvent();
				ev.setInputType(InputType.INPUTMETHOD);
				ev.setEventType(InputEventType.INPUTMETHOD_DELETE);
				PresentationCanvas.this.inputMethodHandler.onDelete(ev);
			}
		});
	}

	@Override
	public final void showInputMethodPicker() {
		// delegate to the underlying view
		this.view.showInputMethodPicker();
	}
}
