/*
 * Routes pointer and text-input events from registered devices to the handler group of the current
 * mode, and gives those handlers hit tests and shape edits on one shared rectangle. Each pointer
 * event first replaces the stored target event and clears the cached hit flags. The first hit
 * query after that runs one hit test, and its result serves every later query for the same event.
 * Drag and resize methods change the rectangle by the event's delta in map units and refresh
 * toolbar item 10001. Commit methods convert the rectangle to pixels and send it as a message
 * through the editor's onAction, and the connector methods move one end of a text selection.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class InteractionController implements TouchHandler  {

	private static long longPressMs = 300;
	/**
	 * The event handled before the current one; updateCurrentTarget shifts the old target into it.
	 */
	private InputEvent previousTarget;
	/**
	 * Every hit test and drag method reads this event's pointer position or delta, so they need at
	 * least one pointer event to have arrived first.
	 */
	private InputEvent target;
	private boolean isHitInside;
	private boolean isHitShape;
	/**
	 * Tells whether the hit flags belong to the current target. updateCurrentTarget clears it, and
	 * updateHitState sets it once it reaches a result.
	 */
	private boolean layoutComputed;
	private boolean isHitTopEdge;
	private boolean isHitLeftEdge;
	private boolean isHitRightEdge;
	private boolean isHitBottomEdge;
	private boolean isHitTopLeftCorner;
	private boolean isHitTopRightCorner;
	private boolean isHitBottomLeftCorner;
	private boolean isHitBottomRightCorner;
	/**
	 * Shape found under the pointer by the last hit test; it keeps its earlier value when the hit
	 * test returns early for lack of an active shape.
	 */
	private Frame hitShape;
	/**
	 * True when the hit shape is the active tool's state frame, or when a resize area was hit
	 * while a text tool is active.
	 */
	private boolean isHitOwnShape;
	private boolean isHandleHit;
	private boolean isHitTopConnector;
	private boolean isHitBottomConnector;
	/**
	 * Offsets from the touch point to the start or end handle's anchor. Each is set only when that
	 * connector is hit and cleared at the start of every hit test; the connect methods add them to
	 * the pointer position.
	 */
	private FloatSize2 dragOffsetStart;
	private FloatSize2 dragOffsetEnd;

	private HashSet<InputDevice> listeners = new HashSet<InputDevice>();

	// ---Mode---
	private HashMap<ModeKind, TouchHandlerGroup> modeHandlers = new HashMap<ModeKind, TouchHandlerGroup>();
	/**
	 * Handler group that receives each forwarded event. It is null until setMode finds an entry,
	 * and while null the events are dropped after the controller's own bookkeeping.
	 */
	private TouchHandlerGroup currentMode = null;

	protected SlideCanvasController editor;
	private long lastDownTime, lastUpTime;
	private FloatPoint pressPoint;

	/**
	 * Working rectangle in map coordinates: hit tests read it, the drag methods edit it in place,
	 * and the commit methods map it to pixels before sending.
	 */
	private FloatRectangle bounds;

	public static void start() {
	}

	/**
	 * Each mode kind gets its own handler group built around this controller, and setMode later
	 * picks one from this map.
	 */
	public InteractionController(SlideCanvasController editor) {
		this.editor = editor;

		lastDownTime = lastUpTime = 0;
		pressPoint = null;

		bounds = new FloatRectangle();

		modeHandlers.put(ModeKind.EDIT, new PlayHandlerGroup(this));
		modeHandlers.put(ModeKind.PLAY, new EditHandlerGroup(this));
		modeHandlers.put(ModeKind.AUTOPLAY, new SingleViewHandlerGroup(this));
		modeHandlers.put(ModeKind.LASERPEN, new EmptyHandlerGroup(this));
		modeHandlers.put(ModeKind.FULLSCREEN, new ReadOnlyHandlerGroup(this));
		modeHandlers.put(ModeKind.READONLY, new ListHandlerGroup(this));
		modeHandlers.put(ModeKind.WEIBO, new ListSubHandlerGroup(this));
		modeHandlers.put(ModeKind.SHAREDPLAY_CLIENT, new FullscreenHandlerGroup(this));
		modeHandlers.put(ModeKind.SHAREDPLAY_SERVICE, new LaserPenHandlerGroup(this));
	}

	// Hit-tests the current pointer against selection connectors, resize areas and shapes;
	// the result is cached until the next event resets layoutComputed.
	private void updateHitState() {
		// Only these flags are cleared here; the edge and corner flags were already cleared by
		// updateCurrentTarget when the event arrived.
		isHitInside = false;
		isHitShape = false;
		isHitOwnShape = false;
		isHandleHit = false;
		isHitTopConnector = false;
		isHitBottomConnector = false;
		dragOffsetStart = null;
		dragOffsetEnd = null;

		// With no active shape this returns before layoutComputed is set, so every query for the
		// event repeats the test and sees the flags cleared.
		if (editor.getActiveShape() == null) {
			return;
		}

		ResizeHandles gc = this.editor.getScrollController();
		CoordinateMapper metrics = this.editor.getMetrics();

		FloatPoint point;
		// Pointer 0 converted by toMapPoint into map coordinates, the space in which handles,
		// selection rects and bounds are tested.
		point = metrics.copyPoint(metrics.toMapPoint(this.target.getPointerX(0), this.target.getPointerY(0)));

		this.editor.getViewContext();

		// The lookup searches inside the focus shape, using the point truncated to whole map
		// units.
		this.hitShape = PresentationContextImpl.findShapeAt(this.editor.getFocusShape(), (int) point.getX(), (int) point.getY());
		if (this.hitShape != null) {
			this.isHitOwnShape = this.hitShape.equals(this.editor.getActiveTool().getState());
		}

		// While a text tool is active, the selection connectors are tested before the resize
		// areas, and the first hit ends the test.
		if (this.editor.getActiveTool() instanceof TextSelectionTool) {
			TextSelectionTool textSelectionToolHandler = (TextSelectionTool) this.editor.getActiveTool();
			if ((textSelectionToolHandler.getTextSelection() != null) && textSelectionToolHandler.getTextSelection().isRange()) {
				ArrayList<FloatRectangle> rects = this.editor.getSelectionRects();
				// Connectors are tested only for a range selection; a collapsed or missing
				// selection goes straight to the resize areas.
				this.isHitTopConnector = this.editor.getViewportController().computeStartHandle(rects).containsPoint(point);
				if (this.isHitTopConnector) {
					this.layoutComputed = true;
					this.isHandleHit = true;

					// The start anchor is the first rect's left edge at mid-height. Example: left
					// 100, top 40, height 20 and a touch at (95, 52) give x=5 and y=40+10-52=-2,
					// which getPixelSize then converts.
					float x = rects.get(0).getLeft() - point.getX();
					float y = rects.get(0).getTop() + rects.get(0).getHeight() / 2 - point.getY();
					this.dragOffsetStart = metrics.getPixelSize(x, y);

					return;
				}

				this.isHitBottomConnector = this.editor.getViewportController().computeEndHandle(rects).containsPoint(point);
				if (this.isHitBottomConnector) {
					this.layoutComputed = true;
					this.isHandleHit = true;

					// Measured on the last rect, at its right edge and mid-height. Example:
					// right 300, bottom 60, height 20, touch (305, 45) gives x=-5 and
					// y=60-10-45=5.
					FloatRectangle lastRect = rects.get(rects.size() - 1);
					float x = lastRect.getRight() - point.getX();
					float y = lastRect.getBottom() - lastRect.getHeight() / 2 - point.getY();
					this.dragOffsetEnd = metrics.getPixelSize(x, y);

					return;
				}
			}


			// Resize areas are tested against the controller's bounds, not the hit shape's, in the
			// fixed order top, left, right, bottom, then the four corners. The first hit wins and
			// the remaining flags stay false.
			FloatRectangle shapeScreenBounds = this.bounds;

			this.isHitTopEdge = gc.topHandle(shapeScreenBounds).containsPoint(point);
			if (this.isHitTopEdge) {
				// A resize-area hit counts as hitting the own shape even when findShapeAt returned
				// a different shape or none.
				this.isHitOwnShape = true;
				this.layoutComputed = true;
				return;
			}

			this.isHitLeftEdge = gc.leftHandle(shapeScreenBounds).containsPoint(point);
			if (this.isHitLeftEdge) {
				this.isHitOwnShape = true;
				this.layoutComputed = true;
				return;
			}

			this.isHitRightEdge = gc.rightHandle(shapeScreenBounds).containsPoint(point);
			if (this.isHitRightEdge) {
				this.isHitOwnShape = true;
				this.layoutComputed = true;
				return;
			}

			this.isHitBottomEdge = gc.bottomHandle(shapeScreenBounds).containsPoint(point);
			if (this.isHitBottomEdge) {
				this.isHitOwnShape = true;
				this.layoutComputed = true;
				return;
			}

			this.isHitTopLeftCorner = gc.topLeftHandle(shapeScreenBounds).containsPoint(point);
			if (this.isHitTopLeftCorner) {
				this.isHitOwnShape = true;
				this.layoutComputed = true;
				return;
			}

			this.isHitTopRightCorner = gc.topRightHandle(shapeScreenBounds).containsPoint(point);
			if (this.isHitTopRightCorner) {
				this.isHitOwnShape = true;
				this.layoutComputed = true;
				return;
			}

			this.isHitBottomLeftCorner = gc.bottomLeftHandle(shapeScreenBounds).containsPoint(point);
			if (this.isHitBottomLeftCorner) {
				this.isHitOwnShape = true;
				this.layoutComputed = true;
				return;
			};

			this.isHitBottomRightCorner = gc.bottomRightHandle(shapeScreenBounds).containsPoint(point);
			if (this.isHitBottomRightCorner) {
				this.isHitOwnShape = true;
				this.layoutComputed = true;
				return;
			}
		}

		// Reached without a text tool, or when the text-tool tests found nothing; repeats the
		// resize-area tests without setting isHitOwnShape.
		if (this.hitShape != null) {
			FloatRectangle shapeScreenBounds = this.bounds;

			this.isHitTopEdge = gc.topHandle(shapeScreenBounds).containsPoint(point);
			if (this.isHitTopEdge) {
				this.layoutComputed = true;
				return;
			}

			this.isHitLeftEdge = gc.leftHandle(shapeScreenBounds).containsPoint(point);
			if (this.isHitLeftEdge) {
				this.layoutComputed = true;
				return;
			}

			this.isHitRightEdge = gc.rightHandle(shapeScreenBounds).containsPoint(point);
			if (this.isHitRightEdge) {
				this.layoutComputed = true;
				return;
			}

			this.isHitBottomEdge = gc.bottomHandle(shapeScreenBounds).containsPoint(point);
			if (this.isHitBottomEdge) {
				this.layoutComputed = true;
				return;
			}

			this.isHitTopLeftCorner = gc.topLeftHandle(shapeScreenBounds).containsPoint(point);
			if (this.isHitTopLeftCorner) {
				this.layoutComputed = true;
				return;
			}

			this.isHitTopRightCorner = gc.topRightHandle(shapeScreenBounds).containsPoint(point);
			if (this.isHitTopRightCorner) {
				this.layoutComputed = true;
				return;
			}

			this.isHitBottomLeftCorner = gc.bottomLeftHandle(shapeScreenBounds).containsPoint(point);
			if (this.isHitBottomLeftCorner) {
				this.layoutComputed = true;
				return;
			};

			this.isHitBottomRightCorner = gc.bottomRightHandle(shapeScreenBounds).containsPoint(point);
			if (this.isHitBottomRightCorner) {
				this.layoutComputed = true;
				return;
			}

			// Inside this branch hitShape is non-null, so a shape hit that misses every resize
			// area ends here with isHitShape true.
			this.isHitShape = (this.hitShape != null);
			if (this.isHitShape) {
				this.layoutComputed = true;
				return;
			}
		}

		point = metrics.copyPoint(metrics.toMapPoint(this.target.getPointerX(0), this.target.getPointerY(0)));
		// Fallback when no shape was hit: the point is tested against the active shape's own
		// measured rectangle.
		this.isHitInside = this.editor.getActiveShape().measureInto(new FloatRectangle()).containsPoint(point);

		this.layoutComputed = true;
	}

	/**
	 * Each pointer handler calls this before delegating, so hit queries made by the mode handlers
	 * see the new event. Clearing layoutComputed forces exactly one fresh hit test per event.
	 */
	private void updateCurrentTarget(InputEvent target) {
		this.isHitInside = false;
		this.isHitShape = false;
		this.layoutComputed = false;

		this.isHitTopEdge = false;
		this.isHitLeftEdge = false;
		this.isHitRightEdge = false;
		this.isHitBottomEdge = false;

		this.isHitTopLeftCorner = false;
		this.isHitTopRightCorner = false;
		this.isHitBottomLeftCorner = false;
		this.isHitBottomRightCorner = false;

		this.previousTarget = this.target;
		this.target = target;
	}

	/**
	 * Stores the given object itself, so later drags edit the caller's rectangle in place, and
	 * getBounds hands back that same object.
	 */
	public final void setBounds(FloatRectangle bounds) {
		this.bounds = bounds;
	}

	public final SlideCanvasController getEditor() {
		return editor;
	}

	/**
	 * Resets every registered handler group, not only the current one.
	 */
	public final void resetAllModes() {
		for (Map.Entry<ModeKind, TouchHandlerGroup> entry : this.modeHandlers.entrySet()) {
			entry.getValue().reset();
		}
	}

	/**
	 * Moves rather than resizes: handle index -1 marks no handle, and setLocation shifts the
	 * top-left corner by the map-unit offset.
	 */
	public final void dragBottomRightCorner() {
		this.editor.setToolEnabled(true);

		ResizeHandleOverlay h = (ResizeHandleOverlay) this.editor.getToolbarItem(10001);
		h.setHandleIndex(-1);

		FloatSize2 pointerOffset = new FloatSize2();
		// The offset is the event's negated delta, converted by copyMapSize into map units before
		// it touches the bounds.
		pointerOffset.translate(-this.target.getDeltaX(), -this.target.getDeltaY());

		CoordinateMapper metrics = this.editor.getMetrics();

		pointerOffset = metrics.copyMapSize(pointerOffset);

		this.bounds.setLocation(this.bounds.getLeft() + pointerOffset.getWidth(), this.bounds.getTop() + pointerOffset.getHeight());

		this.editor.getToolbarItem(10001).onPointEvent(null);
	}

	/**
	 * Width collapses to 0 only when right already lies left of left, and height collapses to 0
	 * when the new bottom would cross the top. Example: top 100, height 50 and an offset height of
	 * -60 give bottom 90 < 100, so height 0; an offset of -30 gives height 20.
	 */
	public final void resizeFromRightAndBottom() {
		this.editor.setToolEnabled(true);

		ResizeHandleOverlay h = (ResizeHandleOverlay) this.editor.getToolbarItem(10001);
		// Handle indices in this class run clockwise from the top-left: 0 top-left, 1 top, 2
		// top-right, 3 right, 4 bottom-right, 5 bottom, 6 bottom-left, 7 left.
		h.setHandleIndex(4);

		FloatSize2 pointerOffset = new FloatSize2();
		pointerOffset.translate(-this.target.getDeltaX(), -this.target.getDeltaY());

		CoordinateMapper metrics = this.editor.getMetrics();
		pointerOffset = metrics.copyMapSize(pointerOffset);

		this.editor.updateShape(null);

		FloatRectangle rect = this.bounds;

		if (rect.getRight() < rect.getLeft()) {
			this.bounds.setWidth(0);
		} else {
			this.bounds.setWidth(this.bounds.getWidth() + pointerOffset.getWidth());
		}

		if (rect.getBottom() + pointerOffset.getHeight() < rect.getTop()) {
			this.bounds.setHeight(0);
		} else {
			this.bounds.setHeight(this.bounds.getHeight() + pointerOffset.getHeight());
		}

		this.editor.getToolbarItem(10001).onPointEvent(null);
	}

	/**
	 * Changes only the height, and only while the new bottom stays below the top. A drag past the
	 * top leaves the height as it was instead of setting it to 0.
	 */
	public final void resizeHeightFromBottom() {
		this.editor.setToolEnabled(true);

		ResizeHandleOverlay h = (ResizeHandleOverlay) this.editor.getToolbarItem(10001);
		h.setHandleIndex(5);

		FloatSize2 pointerOffset = new FloatSize2();
		pointerOffset.translate(-this.target.getDeltaX(), -this.target.getDeltaY());

		CoordinateMapper metrics = this.editor.getMetrics();
		pointerOffset = metrics.copyMapSize(pointerOffset);

		this.editor.updateShape(null);

		FloatRectangle rect = this.bounds;

		boolean isResizeHeight = (rect.getBottom() + pointerOffset.getHeight() > rect.getTop());
		if (isResizeHeight) {
			LogFacade.debug("test1", "sendViewRequest_DragShapeHandleB-setSize");

			this.bounds.setSize(this.bounds.getWidth(), this.bounds.getHeight() + pointerOffset.getHeight());
		}

		this.editor.getToolbarItem(10001).onPointEvent(null);
	}

	/**
	 * Width-only counterpart of resizeFromRightAndBottom, using the same rule for collapsing the
	 * width to 0.
	 */
	public final void resizeWidthFromRight() {
		this.editor.setToolEnabled(true);

		ResizeHandleOverlay h = (ResizeHandleOverlay) this.editor.getToolbarItem(10001);
		h.setHandleIndex(3);

		FloatSize2 pointerOffset = new FloatSize2();
		pointerOffset.translate(-this.target.getDeltaX(), -this.target.getDeltaY());

		CoordinateMapper metrics = this.editor.getMetrics();
		pointerOffset = metrics.copyMapSize(pointerOffset);

		this.editor.updateShape(null);

		FloatRectangle rect = this.bounds;

		if (rect.getRight() < rect.getLeft()) {
			this.bounds.setWidth(0);
		} else {
			this.bounds.setWidth(this.bounds.getWidth() + pointerOffset.getWidth());
		}

		this.editor.getToolbarItem(10001).onPointEvent(null);
	}

	public final FloatRectangle getBounds() {
		return this.bounds;
	}

	public final InputEvent getTarget() {
		return target;
	}

	/**
	 * Each query reads through the cached hit test: the first query after an event runs
	 * updateHitState, and later queries reuse its flags.
	 */
	public final boolean isHitShapeStrict() {
		LogFacade.debug("test", "pointInLayoStrict:"+layoutComputed);
		if (!this.layoutComputed) {
			this.updateHitState();
		}

		return this.isHitShape;
	}

	public final boolean isHitLeftEdgeState() {
		if (!this.layoutComputed) {
			this.updateHitState();
		}
		return this.isHitLeftEdge;
	}

	public final boolean isHitBottomEdgeState() {
		if (!this.layoutComputed) {
			this.updateHitState();
		}
		return this.isHitBottomEdge;
	}

	public final boolean isHitTopEdgeState() {
		if (!this.layoutComputed) {
			this.updateHitState();
		}
		return this.isHitTopEdge;
	}

	public final boolean isHitRightEdgeState() {
		if (!this.layoutComputed) {
			this.updateHitState();
		}
		return this.isHitRightEdge;
	}

	public final boolean isHitTopLeftCornerState() {
		if (!this.layoutComputed) {
			this.updateHitState();
		}
		return this.isHitTopLeftCorner;
	}

	public final boolean isHitTopRightCornerState() {
		if (!this.layoutComputed) {
			this.updateHitState();
		}
		return this.isHitTopRightCorner;
	}

	public final boolean isHitBottomLeftCornerState() {
		if (!this.layoutComputed) {
			this.updateHitState();
		}
		return this.isHitBottomLeftCorner;
	}

	public final boolean isHitBottomRightCornerState() {
		if (!this.layoutComputed) {
			this.updateHitState();
		}
		return this.isHitBottomRightCorner;
	}

	/**
	 * The connector flags can become true only while a text tool holds a range selection.
	 */
	public final boolean isHitTopConnectorState() {
		if (!this.layoutComputed) {
			this.updateHitState();
		}
		return this.isHitTopConnector;
	}

	public final boolean isHitBottomConnectorState() {
		if (!this.layoutComputed) {
			this.updateHitState();
		}
		return this.isHitBottomConnector;
	}

	/**
	 * The touch position goes to the editor first. The tool check runs afterwards, so it sees the
	 * tool the action left active, and only a text tool's frame is measured into bounds.
	 */
	public final void selectTargetShape() {
		ViewportOffsetMessage message = new ViewportOffsetMessage((int) this.target.getPointerX(0), (int) this.target.getPointerY(0));
		this.editor.onAction(message);

		if (this.editor.getActiveTool() instanceof TextSelectionTool) {
			this.editor.getActiveTool().getState().measureInto(this.bounds);

			this.editor.getToolbarItem(10001).onPointEvent(null);
			this.editor.getActiveTool().onIdle();
		}
	}

	/**
	 * Sends the offset message and a reference point for the touch. For a text tool it then stops
	 * a blinking cursor, copies the frame into bounds and refreshes toolbar item 10003.
	 */
	public final void beginDragShape() {
		ViewportOffsetMessage message = new ViewportOffsetMessage((int) this.target.getPointerX(0), (int) this.target.getPointerY(0));
		this.editor.onAction(message);

		RefMessage refMessage = new RefMessage(new FloatPoint(this.target.getPointerX(0), this.target.getPointerY(0)));
		this.editor.onAction(refMessage);

		if (this.editor.getActiveTool() instanceof TextSelectionTool) {
			BlinkCursor blinkCursor = (BlinkCursor) this.editor.getToolbarItem(10002);
			if (blinkCursor.isBlinking()) {
				blinkCursor.stopBlink();
			}

			this.editor.getActiveTool().getState().measureInto(this.bounds);

			this.editor.getToolbarItem(10003).onPointEvent(null);
		}

	}

	/**
	 * Commits the rectangle's top-left, truncated to whole pixels, as an anchor message. Like
	 * every commit method here it calls setToolEnabled(false) first, while the drag methods pass
	 * true.
	 */
	public final void scrollToBounds() {
		this.editor.setToolEnabled(false);

		CoordinateMapper metrics = this.editor.getMetrics();
		FloatRectangle rect = metrics.copyRect(metrics.mapRectToPixel(this.bounds));
		AnchorMessage message = new AnchorMessage((int) rect.getLeft(), (int) rect.getTop());
		this.editor.onAction(message);
	}

	/**
	 * Maps the rectangle to pixels twice, once for each coordinate, and sends the truncated
	 * top-left as a position.
	 */
	public final void moveToBounds() {
		this.editor.setToolEnabled(false);
		ResizeHandleOverlay h = (ResizeHandleOverlay) this.editor.getToolbarItem(10001);
		h.setHandleIndex(-1);

		CoordinateMapper metrics = this.editor.getMetrics();
		float x = metrics.copyRect(metrics.mapRectToPixel(this.bounds)).getLeft();

		float y = metrics.copyRect(metrics.mapRectToPixel(this.bounds)).getTop();
		PositionMessage message = new PositionMessage((int) x, (int) y);
		this.editor.onAction(message);
	}

	/**
	 * Sends the pixel distance between bounds and the active frame, measured on the left and
	 * bottom edges. Example: bounds left 130 and bottom 260 against a frame with left 100 and
	 * bottom 280 give (30, -20).
	 */
	public final void nudgeHorizontal() {
		this.editor.setToolEnabled(false);

		ResizeHandleOverlay h = (ResizeHandleOverlay) this.editor.getToolbarItem(10001);
		h.setHandleIndex(-1);

		Frame activeShape = this.editor.getActiveTool().getState();

		CoordinateMapper metrics = this.editor.getMetrics();

		FloatRectangle targetRect = metrics.copyRect(metrics.mapRectToPixel(this.bounds));
		FloatRectangle activeRect = metrics.copyRect(metrics.mapRectToPixel(activeShape.measureInto(new FloatRectangle())));

		SpanMessage message = new SpanMessage((int)(targetRect.getLeft() - activeRect.getLeft()), (int)(targetRect.getBottom() - activeRect.getBottom()));
		this.editor.onAction(message);
	}

	/**
	 * Same idea as nudgeHorizontal, but measured on the right and top edges and sent as an
	 * IntPair.
	 */
	public final void nudgeVertical() {
		this.editor.setToolEnabled(false);

		ResizeHandleOverlay h = (ResizeHandleOverlay) this.editor.getToolbarItem(10001);
		h.setHandleIndex(-1);

		Frame rotatingShape = this.editor.getActiveTool().getState();

		CoordinateMapper metrics = this.editor.getMetrics();

		FloatRectangle targetRect = metrics.copyRect(metrics.mapRectToPixel(this.bounds));
		FloatRectangle activeRect = metrics.copyRect(metrics.mapRectToPixel(rotatingShape.measureInto(new FloatRectangle())));

		IntPair message = new IntPair((int)(targetRect.getRight() - activeRect.getRight()), (int)(targetRect.getTop() - activeRect.getTop()));
		this.editor.onAction(message);
	}

	/**
	 * Moves the top edge only while it stays above the bottom; a drag that would reach or pass the
	 * bottom leaves bounds unchanged. Example: top 100, bottom 150 and an offset of 60 give 160,
	 * which is not below 150, so nothing moves.
	 */
	public final void dragTopEdge() {
		this.editor.setToolEnabled(true);

		ResizeHandleOverlay h = (ResizeHandleOverlay) this.editor.getToolbarItem(10001);
		h.setHandleIndex(1);

		FloatSize2 pointerOffset = new FloatSize2();
		pointerOffset.translate(-this.target.getDeltaX(), -this.target.getDeltaY());

		CoordinateMapper metrics = this.editor.getMetrics();
		pointerOffset = metrics.copyMapSize(pointerOffset);

		this.editor.updateShape(null);

		if (this.bounds.getTop() + pointerOffset.getHeight() < this.bounds.getBottom()) {
			this.bounds.adjustTop(pointerOffset.getHeight());
		}

		this.editor.getToolbarItem(10001).onPointEvent(null);
	}
	
	/**
	 * The left edge moves by the offset unless that would carry it past the right edge; in that
	 * case adjustLeft gets 0 instead.
	 */
	public final void dragLeftEdge() {
		this.editor.setToolEnabled(true);

		ResizeHandleOverlay h = (ResizeHandleOverlay) this.editor.getToolbarItem(10001);
		h.setHandleIndex(7);

		FloatSize2 pointerOffset = new FloatSize2();
		pointerOffset.translate(-this.target.getDeltaX(), -this.target.getDeltaY());

		CoordinateMapper metrics = this.editor.getMetrics();
		pointerOffset = metrics.copyMapSize(pointerOffset);

		this.editor.updateShape(null);

		if (this.bounds.getLeft() + pointerOffset.getWidth() > this.bounds.getRight()) {
			this.bounds.adjustLeft(0);
		} else {
			this.bounds.adjustLeft(pointerOffset.getWidth());
		}

		this.editor.getToolbarItem(10001).onPointEvent(null);
	}

	/**
	 * Combines the top-edge rule (0 instead of an offset that would pass the bottom) with the
	 * right-edge width rule, then logs the resulting pixel rectangle.
	 */
	public final void dragTopRightCorner() {
		this.editor.setToolEnabled(true);

		ResizeHandleOverlay h = (ResizeHandleOverlay) this.editor.getToolbarItem(10001);
		h.setHandleIndex(2);

		FloatSize2 pointerOffset = new FloatSize2();
		pointerOffset.translate(-this.target.getDeltaX(), -this.target.getDeltaY());

		CoordinateMapper metrics = this.editor.getMetrics();
		pointerOffset = metrics.copyMapSize(pointerOffset);

		if (this.bounds.getTop() + pointerOffset.getHeight() > this.bounds.getBottom()) {
			this.bounds.adjustTop(0);
		} else {
			this.bounds.adjustTop(pointerOffset.getHeight());
		}

		if (this.bounds.getRight() < this.bounds.getLeft()) {
			this.bounds.setWidth(0);
		} else {
			this.bounds.setWidth(this.bounds.getWidth() + pointerOffset.getWidth());
		}
		LogFacade.debug("test", "sendViewRequest_DragShapeHandleRT:" + metrics.copyRect(
				metrics.mapRectToPixel(this.bounds)));

		this.editor.getToolbarItem(10001).onPointEvent(null);
	}

	/**
	 * Applies the top and left rules in turn. Each edge is checked against its opposite edge
	 * separately, so one edge can move while the other is held.
	 */
	public final void dragTopLeftCorner() {
		this.editor.setToolEnabled(true);

		ResizeHandleOverlay h = (ResizeHandleOverlay) this.editor.getToolbarItem(10001);
		h.setHandleIndex(0);

		FloatSize2 pointerOffset = new FloatSize2();
		pointerOffset.translate(-this.target.getDeltaX(), -this.target.getDeltaY());

		CoordinateMapper metrics = this.editor.getMetrics();
		pointerOffset = metrics.copyMapSize(pointerOffset);

		this.editor.updateShape(null);

		if (this.bounds.getTop() + pointerOffset.getHeight() > this.bounds.getBottom()) {
			this.bounds.adjustTop(0);
		} else {
			this.bounds.adjustTop(pointerOffset.getHeight());
		}

		if (this.bounds.getLeft() + pointerOffset.getWidth() > this.bounds.getRight()) {
			this.bounds.adjustLeft(0);
		} else {
			this.bounds.adjustLeft(pointerOffset.getWidth());
		}

		this.editor.getToolbarItem(10001).onPointEvent(null);
	}

	/**
	 * The left edge follows the dragLeftEdge rule; the height grows by the offset, or collapses to
	 * 0 when the new bottom would cross the top.
	 */
	public final void dragBottomLeftCorner() {
		this.editor.setToolEnabled(true);

		ResizeHandleOverlay h = (ResizeHandleOverlay) this.editor.getToolbarItem(10001);
		h.setHandleIndex(6);

		FloatSize2 pointerOffset = new FloatSize2();
		pointerOffset.translate(-this.target.getDeltaX(), -this.target.getDeltaY());

		CoordinateMapper metrics = this.editor.getMetrics();
		pointerOffset = metrics.copyMapSize(pointerOffset);

		this.editor.updateShape(null);

		if (this.bounds.getLeft() + pointerOffset.getWidth() > this.bounds.getRight()) {
			this.bounds.adjustLeft(0);
		} else {
			this.bounds.adjustLeft(pointerOffset.getWidth());
		}

		if (this.bounds.getBottom() + pointerOffset.getHeight() < this.bounds.getTop()) {
			this.bounds.setHeight(0);
		} else {
			this.bounds.setHeight( this.bounds.getHeight() + pointerOffset.getHeight());
		}

		this.editor.getToolbarItem(10001).onPointEvent(null);
	}

	/**
	 * Commits size only: the pixel width and height are truncated to int, so 99.8 becomes 99.
	 */
	public final void resizeToBounds() {
		this.editor.setToolEnabled(false);

		ResizeHandleOverlay h = (ResizeHandleOverlay) this.editor.getToolbarItem(10001);
		h.setHandleIndex(-1);

		CoordinateMapper metrics = this.editor.getMetrics();
		FloatRectangle rect = metrics.copyRect(metrics.mapRectToPixel(this.bounds));

		SizeMessage message = new SizeMessage((int) rect.getWidth(), (int) rect.getHeight());
		this.editor.onAction(message);
	}

	/**
	 * Needs a preceding hit test that hit the start connector, because otherwise dragOffsetStart
	 * is null and reading it throws NullPointerException. Adding the offset looks up the text
	 * position at the handle's anchor rather than under the finger, and the new range keeps the
	 * old end.
	 */
	public final void connectOutputPort() {
		CoordinateMapper metrics = this.editor.getMetrics();

		float x = this.target.getPointerX(0) + this.dragOffsetStart.getWidth();
		float y = this.target.getPointerY(0) + this.dragOffsetStart.getHeight();
		FloatPoint point = metrics.copyPoint(metrics.toMapPoint(x, y));

		TextPosition pos = this.editor.getGestureHandler().positionForPoint(point);
		if (pos != null && this.editor.getActiveTool() instanceof TextSelectionTool) {
			TextSelectionTool toolctrl = (TextSelectionTool) this.editor.getActiveTool();
			toolctrl.setTextSelection(new TextRange(pos, toolctrl.getTextSelection().getEnd()));

			editor.getActionQueue().getComponent(MediaHost.class).onAttach();
		}

		// These steps run even when no text position was found, so the start flag is set on every
		// call.
		RotateHandleOverlay h = (RotateHandleOverlay) this.editor.getToolbarItem(10004);
		h.setStartFlag(true);

		this.editor.getToolbarItem(10003).onPointEvent(null);
	}

	/**
	 * Mirror of connectOutputPort for the end connector: it uses dragOffsetEnd, keeps the old
	 * start and sets the end flag on toolbar item 10004.
	 */
	public final void connectInputPort() {
		CoordinateMapper metrics = this.editor.getMetrics();

		float x = this.target.getPointerX(0) + this.dragOffsetEnd.getWidth();
		float y = this.target.getPointerY(0) + this.dragOffsetEnd.getHeight();
		FloatPoint point = metrics.copyPoint(metrics.toMapPoint(x, y));

		TextPosition pos = this.editor.getGestureHandler().positionForPoint(point);
		if (pos != null && this.editor.getActiveTool() instanceof TextSelectionTool) {
			TextSelectionTool toolctrl = (TextSelectionTool) this.editor.getActiveTool();
			toolctrl.setTextSelection(new TextRange(toolctrl.getTextSelection().getStart(), pos));

			editor.getActionQueue().getComponent(MediaHost.class).onAttach();
		}

		RotateHandleOverlay h = (RotateHandleOverlay) this.editor.getToolbarItem(10004);
		h.setEndFlag(true);

		this.editor.getToolbarItem(10003).onPointEvent(null);
	}

	// ---TouchHandler---

	public final void addHook(InputDevice controller) {
		// A null device is ignored. The set keeps one entry per device, but addListener is called
		// again on every repeated registration.
		if (controller != null) {
			controller.addListener(this);
			this.listeners.add(controller);
		}
	}

	@Override
	public final void onInsert(InputEvent e, CharSequence keyId) {
		// Text events are forwarded without replacing the target, so hit flags from the last
		// pointer event stay valid.
		if (this.currentMode != null) {
			this.currentMode.onInsert(e, keyId);
		}
	}

	@Override
	public final void onReplace(InputEvent e, CharSequence keyId, boolean b) {
		if (this.currentMode != null) {
			this.currentMode.onReplace(e, keyId, b);
		}
	}

	/**
	 * A mode without an entry in the map sets currentMode to null, which drops all later events.
	 */
	public final void setMode(ModeKind mode) {
		this.currentMode = this.modeHandlers.get(mode);
	}

	@Override
	public final void onDelete(InputEvent e) {
		if (this.currentMode != null) {
			this.currentMode.onDelete(e);
		}
	}

	@Override
	public final void onTypeText(InputEvent e, CharSequence msg) {
		if (this.currentMode != null) {
			this.currentMode.onTypeText(e, msg);
		}
	}

	@Override
	public final boolean onPointerDown(InputEvent e) {
		// Down and long-press record the press time and point; up and click record the release
		// time.
		this.lastDownTime = System.currentTimeMillis();
		this.pressPoint = new FloatPoint(e.getPointerX(0), e.getPointerY(0));

		// Runs before the handler group so that its hit queries use this event.
		this.updateCurrentTarget(e);

		if (this.currentMode != null) {
			this.currentMode.onPointerDown(e);
		}

		// Down, up, move, long-press and click return true; double-click, scroll and fling return
		// false.
		return true;
	}

	@Override
	public final boolean onPointerUp(InputEvent e) {
		this.lastUpTime = System.currentTimeMillis();

		this.updateCurrentTarget(e);

		if (this.currentMode != null) {
			this.currentMode.onPointerUp(e);
		}

		return true;
	}

	@Override
	public final boolean onPointerMove(InputEvent e) {
		this.updateCurrentTarget(e);

		if (this.currentMode != null) {
			this.currentMode.onPointerMove(e);
		}

		return true;
	}

	@Override
	public final boolean onPointerLongPressed(InputEvent e) {
		this.lastDownTime = System.currentTimeMillis();
		this.pressPoint = new FloatPoint(e.getPointerX(0), e.getPointerY(0));

		this.updateCurrentTarget(e);

		if (this.currentMode != null) {
			this.currentMode.onPointerLongPressed(e);
		}

		return true;
	}

	@Override
	public final boolean onPointerClick(InputEvent e) {
		this.lastUpTime = System.currentTimeMillis();

		this.updateCurrentTarget(e);

		if (this.currentMode != null) {
			this.currentMode.onPointerClick(e);
		}

		return true;
	}

	@Override
	public final boolean onPointerDoubleClick(InputEvent e) {
		this.updateCurrentTarget(e);

		if (this.currentMode != null) {
			this.currentMode.onPointerDoubleClick(e);
		}

		return false;
	}

	@Override
	public final boolean onPointerScroll(InputEvent e) {
		this.updateCurrentTarget(e);

		if (this.currentMode != null) {
			this.currentMode.onPointerScroll(e);
		}

		return false;
	}

	@Override
	public final boolean onPointerFling(InputEvent e) {
		this.updateCurrentTarget(e);

		if (this.currentMode != null) {
			this.currentMode.onPointerFling(e);
		}

		return false;
	}
}
