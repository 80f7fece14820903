package unnamed;

/**
 * Scrolls the view so that an element lines up with the given bounds, or, for
 * {@link Alignment#FIT}, additionally zooms around the focus shape.
 */
public final class AlignAnimation extends TimedAnimation {
	// fields ////////////////////////////////////////////////////////////////////

	/**
	 * The alignment to use to place the element and the bounds.
	 */
	private Alignment alignment;

	/**
	 * The rectangle the element is aligned with.
	 */
	private FloatRectangle bounds;

	/**
	 * The aligned bounds of the element, in pixel coordinates.
	 */
	private FloatRectangle endBounds;

	/**
	 * The aligned bounds mapped back with
	 * {@link CoordinateMapper#copyToMapRect(FloatRectangle)}.
	 */
	private FloatRectangle startBounds;

	/**
	 * The element to move over.
	 */
	private Frame element;

	/**
	 * The bounds for the element, according to
	 * {@link Frame#measureInto(FloatRectangle)}.
	 */
	private FloatRectangle elementBounds;

	/**
	 * The bounds for the element, according to
	 * {@link CoordinateMapper#mapRectToPixel(FloatRectangle)}.
	 */
	private FloatRectangle fitBounds;

	/**
	 * The final animation scale.
	 */
	private float endScale;

	/**
	 * The initial animation scale.
	 */
	private float startScale;

	/**
	 * The initial animation center.
	 */
	private FloatPoint startCenter;

	/**
	 * The final animation center.
	 */
	private FloatPoint endCenter;

	// constants /////////////////////////////////////////////////////////////////

	/**
	 * The sides of the element and the bounds that are matched during this
	 * animation.
	 */
	public enum Alignment {
		/**
		 * Matches the left sides.
		 */
		LEFT,

		/**
		 * Matches the top sides.
		 */
		TOP,

		/**
		 * Matches the right sides.
		 */
		RIGHT,

		/**
		 * Matches the bottom sides.
		 */
		BOTTOM,

		/**
		 * Matches the left and the top sides.
		 */
		LEFT_TOP,

		/**
		 * Matches the left and the bottom sides.
		 */
		LEFT_BOTTOM,

		/**
		 * Matches the right and the top sides.
		 */
		RIGHT_TOP,

		/**
		 * Matches the right and the bottom sides.
		 */
		RIGHT_BOTTOM,

		/**
		 * Centers the element in the bounds.
		 */
		CENTER,

		/**
		 * Centers the element horizontally; vertically it is centered if the bounds
		 * are taller, else kept inside them.
		 */
		HOR_CENTER,

		/**
		 * Centers the element vertically; horizontally it is centered if the bounds
		 * are wider, else kept inside them.
		 */
		VERT_CENTER,

		/**
		 * Aligns the focus shape with the bounds and records the centers used for
		 * zooming.
		 */
		FIT
	}

	// constructors //////////////////////////////////////////////////////////////

	/**
	 * Creates a new align animation between the given element and bounds.
	 *
	 * @param target
	 *            The controller to animate.
	 * @param element
	 *            The element to align.
	 * @param bounds
	 *            The rectangle to align the element with.
	 * @param alignment
	 *            The sides of <code>element</code> and <code>bounds</code> to
	 *            match.
	 */
	public AlignAnimation(final SlideCanvasController target, final Frame element,
			final FloatRectangle bounds, final Alignment alignment) {
		// call the constructor with a null callback
		this(target, element, bounds, alignment, null);
	}

	/**
	 * Creates a new align animation between the given element and bounds.
	 *
	 * @param target
	 *            The controller to animate.
	 * @param element
	 *            The element to align.
	 * @param bounds
	 *            The rectangle to align the element with.
	 * @param alignment
	 *            The sides of <code>element</code> and <code>bounds</code> to
	 *            match.
	 */
	public AlignAnimation(final SlideCanvasController target, final Frame element,
			final FloatRectangle bounds, final Alignment alignment, final Runnable onComplete) {
		// call the parent
		super(target, onComplete);

		// save the bounds and the alignment
		this.bounds = bounds.copy();
		// The bounds are copied, so later changes to the caller's rectangle do not move the
		// animation.
		this.alignment = alignment;

		// save the element and store its bounds
		this.element = element;
		this.elementBounds = this.element.measureInto(new FloatRectangle());
		// This requires the target to be an EditorView, or the cast throws ClassCastException.
		final int cursorindex = ((EditorView) this.getTarget()).getCurrentIndex();
		this.element.getParent().getChildren();
		final int shapeindex = FrameGroup.countNodes(this.element);
		// A non-focused element is resized along one axis only: width in portrait, height
		// otherwise. Example: width 100, fit scale 2, canvas scale 1 gives 200 when the cursor
		// index is below the shape index, else 200 - (200 - 100) * 2 = 0.
		if (this.getTarget().getFocusShape() != this.element) {// If target Shape is not in focus, scale target
																// Shape to fit the Canvas Area
			final float fitscale = this.getTarget().computeFitScale(this.element);
			final float canvasscale = this.getTarget().getScale();
			final float scalewidth = this.elementBounds.getWidth() * fitscale
					/ canvasscale;
			final float scaleheight = (this.elementBounds.getHeight()
					* fitscale) / canvasscale;

			this.elementBounds.setLeftOnly(this.elementBounds.getLeft());
			this.elementBounds.setTopOnly(this.elementBounds.getTop());
			if (this.getTarget().getOrientation() == ScreenOrientation.PORTRAIT)
				if (cursorindex < shapeindex) {
					this.elementBounds.setWidth(scalewidth);
					this.elementBounds.setHeight(this.elementBounds.getHeight());
				} else {
					this.elementBounds.setWidth(scalewidth - (scalewidth
							- this.elementBounds.getWidth()) * 2f);
					this.elementBounds.setHeight(this.elementBounds.getHeight());
				}
			else if (cursorindex < shapeindex) {
				this.elementBounds.setWidth(this.elementBounds.getWidth());
				this.elementBounds.setHeight(scaleheight);
			} else {
				this.elementBounds.setWidth(this.elementBounds.getWidth());
				this.elementBounds.setHeight(scaleheight - (scaleheight
						- this.elementBounds.getHeight()) * 2f);
			}
		}

		// transform the bound into pixel coordinates and save it
		this.fitBounds = this.getTarget().getMetrics().mapRectToPixel(this.elementBounds);
		// Both moves start at the element's current pixel position, so axes the alignment does not
		// set stay where they are; the default case moves nothing.
		float horizontalMove = this.fitBounds.getLeft();
		float verticalMove = this.fitBounds.getTop();
		// check if bounds should move
		switch (this.alignment) {
		case LEFT:
			// move only horizontally
			horizontalMove = this.bounds.getLeft();
			break;
		case TOP:
			// move only vertically
			verticalMove = this.bounds.getTop();
			break;
		case RIGHT:
			// move only horizontally
			horizontalMove = this.bounds.getRight() - this.fitBounds.getWidth();
			break;
		case BOTTOM:
			verticalMove = this.bounds.getBottom() - this.fitBounds.getHeight();
			break;
		case LEFT_TOP:
			// move horizontally and vertically
			horizontalMove = this.bounds.getLeft();
			verticalMove = this.bounds.getTop();
			break;
		case LEFT_BOTTOM:
			horizontalMove = this.bounds.getLeft();
			verticalMove = this.bounds.getBottom() - this.fitBounds.getHeight();
			break;
		case RIGHT_TOP:
			horizontalMove = this.bounds.getRight() - this.fitBounds.getWidth();
			verticalMove = this.bounds.getTop();
			break;
		case RIGHT_BOTTOM:
			horizontalMove = this.bounds.getRight() - this.fitBounds.getWidth();
			verticalMove = this.bounds.getBottom() - this.fitBounds.getHeight();
			break;
		case CENTER:
			// move both vertically and horizontally to the middle
			final float leftend = this.bounds.getLeft();
			// Bounds left 0, width 400, element width 100 gives left 150.
			horizontalMove = leftend
					+ (this.bounds.getWidth() - this.fitBounds.getWidth()) / 2f;
			verticalMove = this.bounds.getTop()
					+ (this.bounds.getHeight() - this.fitBounds
							.getHeight()) / 2f;
			break;
		case HOR_CENTER:
			// center vertically if the bounds are taller than the element
			if (this.bounds.getHeight() > this.fitBounds.getHeight())
				verticalMove = this.bounds.getTop()
						+ (this.bounds.getHeight() - this.fitBounds
								.getHeight()) / 2f;
			else {
				// check if the element needs to move up or down
				if (this.bounds.getTop() < this.fitBounds.getTop())
					verticalMove = this.bounds.getTop();
				// When the element sticks out at both ends, this bottom check runs last and wins.
				if (this.bounds.getBottom() > this.fitBounds.getBottom())
					verticalMove = this.bounds.getBottom()
							- this.fitBounds.getHeight();
			}
			// always move horizontally to the center
			horizontalMove = this.bounds.getLeft()
					+ (this.bounds.getWidth() - this.fitBounds
							.getWidth()) / 2f;
			break;
		case VERT_CENTER:
			// move horizontally to the center when necessary
			if (this.bounds.getWidth() > this.fitBounds.getWidth())
				horizontalMove = this.bounds.getLeft()
						+ (this.bounds.getWidth() - this.fitBounds
								.getWidth()) / 2f;
			else {
				// check if the element needs to move left or right or neither
				horizontalMove = (this.bounds.getLeft() < this.fitBounds.getLeft()) ? this.bounds
						.getLeft() : horizontalMove;
				// When the element sticks out at both ends, this right check runs last and wins.
				if (this.bounds.getRight() > this.fitBounds.getRight())
					horizontalMove = this.bounds.getRight()
							- this.fitBounds.getWidth();
			}
			// always move vertically to the center
			verticalMove = this.bounds.getTop()
					+ (this.bounds.getHeight() - this.fitBounds
							.getHeight()) / 2f;
			break;
		case FIT:
			// align the focus shape with the bounds
			final FloatRectangle rectangle = this.bounds;
			final float newScale = this.getTarget().computeFitScale(
					this.getTarget().getFocusShape());
			// The left and width of the bounds go through emuToPixelX here, while the vertical
			// move is taken straight from the bounds top.
			final float x = EmuUnits.emuToPixelX(rectangle.getLeft());
			final float width = EmuUnits.emuToPixelX(rectangle.getWidth());
			final FloatRectangle shapeBounds = this.getTarget().getFocusShape()
					.measureInto(new FloatRectangle());
			final float widthSeparation = newScale * EmuUnits
					.pixelXToEmu((width / newScale - shapeBounds.getWidth()) / 2f
							+ x / newScale - shapeBounds.getLeft());
			horizontalMove = widthSeparation;
			verticalMove = this.bounds.getTop();

			// the center of the bounds, where the view starts
			final FloatRectangle startBounds2 = this.getTarget().getMetrics().copyToMapRect(this.bounds);
			// Only FIT sets startCenter and endCenter. The zoom branch of applyProgress reads
			// both, so a non-zero start scale from setRange needs FIT, or it throws
			// NullPointerException.
			this.startCenter = new FloatPoint(startBounds2.getLeft()
					+ startBounds2.getWidth() / 2, startBounds2.getTop()
					+ startBounds2.getHeight() / 2);

			// find the center of the focus shape
			final FloatRectangle focusBounds = this.getTarget().getFocusShape()
					.measureInto(new FloatRectangle());
			this.endCenter = new FloatPoint(focusBounds.getLeft()
					+ focusBounds.getWidth() / 2, focusBounds.getTop()
					+ focusBounds.getHeight() / 2);
			break;
		default:
			break;
		}

		// save the start and end positions
		this.endScale = 0;
		// A start scale of 0 selects the plain scrolling branch of applyProgress. setRange with a
		// non-zero start enables zooming.
		this.startScale = 0;
		this.endBounds = new FloatRectangle(horizontalMove, verticalMove,
				this.fitBounds.getWidth(), this.fitBounds.getHeight());
		// endBounds keeps the fitted size at the aligned position; startBounds is the same
		// rectangle mapped back through copyToMapRect.
		this.startBounds = this.getTarget().getMetrics().copyToMapRect(this.endBounds);

		// set the interpolator
		this.setInterpolator(new IdentityInterpolator());
	}

	// methods ///////////////////////////////////////////////////////////////////

	/**
	 * Sets the initial and final scales.
	 */
	public final void setRange(final float startScale, final float endScale) {
		// Both scales are interpolated linearly: start 1, end 2 at progress 0.25 gives 1.25.
		this.startScale = startScale;
		this.endScale = endScale;
	}

	/** {@inheritDoc} */
	@Override
	public final void onFinished() {
		super.onFinished();
	}

	/** {@inheritDoc} */
	@Override
	public final void applyProgress(final double progress) {
		// check if there is a scale
		if (this.startScale != 0) {
			// find out how much we need to move and scale
			final float xDisplacement = this.endCenter.getX()
					- this.startCenter.getX();
			final float yDisplacement = this.endCenter.getY()
					- this.startCenter.getY();

			// get the displacement we need to apply
			final float xMove = (float) (this.startCenter.getX() + xDisplacement
					* progress);
			// The view center moves linearly from startCenter to endCenter. At progress 0.5 it
			// sits halfway between them.
			final float yMove = (float) (this.startCenter.getY() + yDisplacement
					* progress);

			// get the scale we need to apply
			final float animationScale = (float) (this.startScale + (this.endScale - this.startScale)
					* progress);

			// find the center of the focus shape
			final FloatRectangle focusShape = this.getTarget().getFocusShape()
					.measureInto(new FloatRectangle());
			// The focus shape is measured again on every step, so the zoom follows the shape if it
			// moves during the animation.
			final FloatPoint center = new FloatPoint(focusShape.getLeft()
					+ focusShape.getWidth() / 2, focusShape.getTop()
					+ focusShape.getHeight() / 2);

			// scale to the calculated scale
			final FloatPoint zoomCenter = this.getTarget().getMetrics().toScreenPoint(center);
			// Zoom comes before the scroll, so the scroll is applied at the new scale.
			this.getTarget().zoomTo(zoomCenter, animationScale);

			// now move the view
			this.getTarget().setScrollBy(
					this.bounds.getLeft() + this.bounds.getWidth() / 2,
					this.bounds.getTop() + this.bounds.getHeight() / 2, xMove,
					yMove);
		} else {
			// calculate the displacement for this point
			final float xDisplacement = this.elementBounds.getLeft()
					- this.startBounds.getLeft();
			// The scroll goes from startBounds toward the element's measured top-left corner,
			// reaching it at progress 1.
			final float yDisplacement = this.elementBounds.getTop()
					- this.startBounds.getTop();

			// get the displacement
			final float xMove = (float) (this.startBounds.getLeft() + xDisplacement
					* progress);
			final float yMove = (float) (this.startBounds.getTop() + yDisplacement
					* progress);

			// scroll the view by the pixel
			this.getTarget().setScrollBy(this.endBounds.getLeft(),
					this.endBounds.getTop(), xMove, yMove);
		}
	}
}
