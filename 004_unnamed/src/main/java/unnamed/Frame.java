package unnamed;

/**
 * Graphical frame that contains a set of 2D coordinates describing location
 * of a content item.
 */
public class Frame extends ListNode<Frame> {

	/**
	 * Stored as given, not copied, so the caller's rectangle and this frame share geometry. Never
	 * null after construction. Coordinates are relative to the parent, and measureInto turns them
	 * absolute.
	 */
	private FloatRectangle bounds;
	private float marginTop;
	private float marginBottom;
	private float marginLeft;
	private float marginRight;
	private float topInset;
	private float bottomInset;
	private float leftInset;
	private float rightInset;
	private Frame sibling;
	private boolean enabled = true;

	/**
	 * Model part to which this frame is associated.
	 */
	private Node2 partRef;

	/**
	 * Display direction
	 */
	private Orientation textDirection;

	/**
	 * Contained frames.
	 */
	private FrameGroup children;

	/** Dirty flag for size. */
	boolean sized;

	/** Dirty flag for position. */
	boolean positioned;

	private boolean fixed;

	/**
	 * True once a linked continuation frame has been created from this one.
	 */
	private boolean linked;

	/** True if this frame was created as a linked continuation. */
	private boolean copy;

	private boolean locked;

	private boolean grouped;

	private boolean collapsible;


	private boolean expandable;

	private boolean autoSized;

	/**
	 * True if item will be visible on screen.
	 */
	private boolean visible;

	/**
	 * Only ever 0 or 200 through the methods here. nextAttempt and setTicksMax set 200; reset and
	 * resetTicks set 0.
	 */
	private int ticks = 0;

	/** Number of attempts.*/
	private int attempts = 0;

	/**
	 * Static and always true. It does not read the per-instance enabled flag, which isOn returns.
	 */
	public static boolean isEnabled() {
		return true;
	}

	/**
	 * Fills the given size with the summed offsets of all ancestors,
	 * each made of its left/top position, margin and inset.
	 * @param size Size.
	 * @return Size.
	 */
	private FloatSize2 accumulateSize(FloatSize2 size) {
		// Recurses to the root first, so offsets add from the outermost frame inward; the width
		// and height fields carry x and y offsets. Example: the root is at left 10 with marginLeft
		// 2 and rightInset 3, and the parent is at left 5 with no padding, so a child gets width
		// 20. A root frame gets zero.
		assert size != null;
		Frame level = this.getParent();
		if (level == null) {
			size.setSize(0f, 0f);
		} else {
			level.accumulateSize(size);
			size.setWidth(size.getWidth() + level.bounds.getLeft() + level.marginLeft + level.rightInset);
			size.setHeight(size.getHeight() + level.bounds.getTop() + level.marginTop + level.topInset);
		}
		return size;
	}

	public Frame() {
		this(null, null, 0, 0);
	}

	/**
	 * @param partRef  The model part associated with this frame.
	 * @param boundingBox The bounds, or null for new empty bounds.
	 */
	public Frame(Node2 partRef, FloatRectangle boundingBox) {
		this(partRef, boundingBox, 0, 0);
	}

	/**
	 * Initializes a new frame instance with zero margins and insets.
	 *
	 * @param partRef
	 * @param bounds
	 * @param macromargin
	 * @param micromargin
	 */
	public Frame(Node2 partRef, FloatRectangle bounds,
		int macromargin, int micromargin) {
		super(null, null);
		initialize(partRef, bounds, 0, 0);
	}

	/**
	 * @return The direction of display
	 */
	public final Orientation getTextDirection() {
		return textDirection;
	}

	/**
	 * Returns the set of child entries.
	 *
	 * @return Sub-items
	 */
	public final FrameGroup getChildren() {
		return children;
	}

	/**
	 * Returns height minus margins and insets.
	 *
	 * @return Inner height.
	 */
	public final float getInnerHeight() {
		// There is no clamping, so margins and insets larger than the height give a negative
		// result. Example: height 100, marginTop 5, topInset 2, marginBottom 5 and bottomInset 3
		// give 85.
		return bounds.getHeight() - marginTop - topInset - marginBottom - bottomInset;
	}

	/**
	 * Returns the left margin plus the right inset.
	 *
	 * @return The X offset of the content
	 */
	public final float getHorizontalPadding() {
		return marginLeft + rightInset;
	}

	/**
	 * Returns the top margin plus the top inset.
	 *
	 * @return The Y offset of the content
	 */
	public final float getVerticalPadding() {
		return marginTop + topInset;
	}

	/**
	 * Returns width minus margins and insets.
	 *
	 * @return The internal width of the frame
	 */
	public final float getInnerWidth() {
		// Example: width 200 with margins 10 and 10 and insets 4 and 6 gives 170. The result may
		// go negative.
		return bounds.getWidth() - marginLeft - rightInset - marginRight - leftInset;
	}

	/**
	 * Returns a reference to a linked frame, or null
	 * if there is none.
	 *
	 * @return The next frame, or null
	 */
	public final Frame getNext2() {
		return next2;
	}

	/**
	 * @return The X position of the frame
	 */
	public final float getOffsetX() {
		return bounds.getLeft();
	}

	/**
	 * @return The Y position of the top of the frame
	 */
	public final float getOffsetY() {
		return bounds.getTop();
	}

	/**
	 * @return The X position of the right of the frame
	 */
	public final float getExtraX() {
		return bounds.getRight();
	}

	/**
	 * @return The Y position of the bottom of the frame
	 */
	public final float getExtraY() {
		return bounds.getBottom();
	}

	private Frame next2;

	/**
	 * @return The right padding
	 */
	public final float getRightPadding() {
		return rightInset;
	}

	/**
	 * @return The left padding
	 */
	public final float getLeftPadding() {
		return leftInset;
	}

	/**
	 * Returns reference to enclosing frame,
	 * or null if this entry is root-level.
	 * @return Higher frame, or null.
	 */
	public final Frame getParent() {
		CircularList2<Frame> list = this.getOwner();
		// The owner list must be a FrameGroup. A frame held in any other CircularList2 makes this
		// cast throw ClassCastException.
		return (list == null) ? null : ((FrameGroup) list).getFrame();
	}

	/**
	 * Returns reference to associated node.
	 *
	 * @return The associated node
	 */
	public final Node2 getPartRef() {
		return partRef;
	}

	public final boolean isPositioned() {
		return this.positioned;
	}

	public final boolean isSized() {
		return this.sized;
	}

	public final boolean isFixed() {
		return this.fixed;
	}

	public final boolean isLocked() {
		return this.locked;
	}

	public final boolean isGrouped() {
		return this.grouped;
	}

	public final boolean isCollapsible() {
		return this.collapsible;
	}

	public final boolean isExpandable() {
		return this.expandable;
	}

	/**
	 * @return Tick count.
	 */
	public final int getTicks() {
		return ticks;
	}

	/**
	 * Resets tick count.
	 */
	public final void resetTicks() {
		ticks = 0;
	}

	/**
	 * Registers new try.
	 * @return New tick count.
	 */
	public final int nextAttempt() {
		// Each attempt rearms ticks to 200. Attempts fall back to zero only through reset, not
		// resetTicks.
		attempts++;
		ticks = 200;
		return ticks;
	}

	/**
	 * Set tick count to max value.
	 */
	public final void setTicksMax() {
		ticks = 200;
	}

	/**
	 * @return True if more than 16 attempts were made
	 */
	public final boolean hasExceeded() {
		// Becomes true on the 17th attempt.
		return attempts > 16;
	}

	/**
	 * @return attempt count
	 */
	public final int getAttempts() {
		return attempts;
	}

	/**
	 * Resets tick and attempt counts.
	 * @return New tick count 0
	 */
	public final int reset() {
		ticks = 0;
		attempts = 0;
		return ticks;
	}

	/**
	 * Returns true if frame is "on".
	 * @return logical value
	 */
	public final boolean isOn() {
		return enabled;
	}

	/**
	 * Sets left-margin.
	 * @param length Outer margin.
	 */
	public final void setMarginLeft(float length) {
		this.marginLeft = length;
	}

	/**
	 * Sets right-margin
	 *
	 * @param length Size
	 */
	public final void setMarginRight(float length) {
		this.marginRight = length;
	}

	/**
	 * Creates a new frame of the same class, linked after this one,
	 * and moves children from the split position into it.
	 *
	 * @param split The child at which splitting should occur
	 * @param before True to split at the given child, false to split after it
	 * @return New frame
	 */
	public final Frame cloneLinked(Frame split, boolean before) {
		// Assertions only run with -ea. Splitting before needs a previous sibling and splitting
		// after needs a next one, so this frame and the new one each keep at least one child.
		assert split != null;
		assert split.getOwner() != null;
		assert (before && (split.getPrevious() != null)) || (!before);
		assert (!before && (split.getNext() != null)) || before;
		Frame grow = null;

		try {
			// The copy is made reflectively, so every subclass needs an accessible no-argument
			// constructor.
			grow = this.getClass().newInstance();
		} catch (IllegalAccessException | InstantiationException e) {
			throw new IllegalStateException("Cannot create linked frame", e);
		}

		Frame ref = split;

		// Splitting after the child moves the split point to its successor, so the splice below
		// always starts at ref.
		if (!before) {
			ref = split.getNext();
		}

		children.spliceBefore(grow.children, ref);

		Frame parent = this.getParent();
		// Only a frame with a parent gets the new frame inserted beside it. A root-level split
		// leaves the copy unattached.
		if (parent != null) {
			parent.children.insertBefore(this, grow);
		}

		// The linked flag and next2 on this frame record the chain that getNext2 follows. The copy
		// shares the same model node.
		this.linked = true;
		this.next2 = grow;
		grow.copy = true;
		grow.partRef = this.partRef;
		return grow;
	}

	/**
	 * Sets the point to the given coordinates, then adds (or, if
	 * top is false, subtracts) the absolute position of this frame.
	 *
	 * @param position Point to fill
	 * @param x X-offset
	 * @param y Y-offset
	 * @param top True to add the position, false to subtract it
	 * @return The given point
	 */
	public final FloatPoint offsetPosition(FloatPoint position, float x, float y, boolean top) {

		float translated;
		position.setLocation(x, y);
		FloatRectangle margins = new FloatRectangle();
		// Uses the absolute position, so top=false turns absolute coordinates back into
		// frame-local ones. Example: for a frame at absolute (30, 40) and point (5, 5), top gives
		// (35, 45) and otherwise (-25, -35).
		measureInto(margins);

		if (top) {
			translated = margins.getLeft();
			position.setX(position.getX() + translated);
			translated = margins.getTop();
			position.setY(position.getY() + translated);
		} else {
			translated = margins.getLeft();
			position.setX(position.getX() - translated);
			translated = margins.getTop();
			position.setY(position.getY() - translated);
		}
		return position;
	}

	/**
	 * Returns client-area, adjusted for inset offsets
	 * and margin.
	 */
	public final FloatRectangle getContentBounds(FloatRectangle outRect) {
		measureInto(outRect);
		// The location is only the padding offset, not the frame position; the size comes from the
		// measured width and height. Example: width 200, marginLeft 10, rightInset 4, marginRight
		// 10 and leftInset 6 give x 14 and width 170.
		float contentX = marginLeft + rightInset,
			contentY = marginTop + topInset, contentW = outRect.getWidth() - contentX
			- marginRight - leftInset, contentH = outRect.getHeight()
			- contentY - marginBottom - bottomInset;
		outRect.setLocation(contentX, contentY);
		outRect.setSize(contentW, contentH);
		return outRect;
	}

	/**
	 * Returns combined bounding box of all items from
	 * first child until (and including) last specified item.
	 *
	 * @param rect Rectangle to fill
	 * @param lastFrameToCombine Last child to combine
	 * @return The given rectangle
	 */
	public final FloatRectangle getBoundsUntil(FloatRectangle rect, Frame lastFrameToCombine) {
		// With no children, rect is left untouched. If lastFrameToCombine is not a child, every
		// child is combined.
		Frame ref = children.getFirst();
		if (ref != null) {
			ref.copyGeometryTo(rect);
			if (ref == lastFrameToCombine) {
				ref = null;
			} else {
				ref = ref.getNext();
			}
		}

		FloatRectangle bouncingBox = new FloatRectangle();

		while (ref != null) {
			ref.copyGeometryTo(bouncingBox);
			rect.union(bouncingBox);
			if (ref == lastFrameToCombine) {
				break;
			} else {
				ref = ref.getNext();
			}
		}
		return rect;

	}

	/**
	 * Returns the area inside the margins. If flip is true, the
	 * absolute position of the frame is added to the location.
	 */
	public final FloatRectangle getInnerBounds(FloatRectangle outRect, boolean flip) {
		measureInto(outRect);
		// Width and height are read from the measured rectangle before setRect overwrites it. When
		// flip is true, its absolute left and top are read the same way.
		float left = marginLeft,
			top = marginTop,
			width = outRect.getWidth() - marginLeft - marginRight,
			height = outRect.getHeight() - marginTop - marginBottom;

		if (flip == false) {
			outRect.setRect(left, top, width, height);
		} else {
			outRect.setRect(left + outRect.getLeft(), top + outRect.getTop(), width, height);
		}
		return outRect;
	}

	/**
	 * Sets text flow.
	 *
	 * @param dir The new writing direction
	 */
	public final void setTextDirection(Orientation dir) {
		textDirection = dir;
	}

	/**
	 * Sets part association.
	 *
	 * @param ref
	 */
	public final void setPartRef(final Node2 ref) {
		this.partRef = ref;
	}

	/**
	 * Sets top-margin.
	 *
	 * @param size
	 */
	public final void setMarginTop(float size) {
		marginTop = size;
	}

	/**
	 * Sets bottom-margin.
	 *
	 * @param size
	 */
	public final void setMarginBottom(float size) {
		marginBottom = size;
	}

	public final void setLeft(float x) {
		bounds.setLeftOnly(x);
	}

	public final void setRight(float x) {
		bounds.setTopOnly(x);
	}

	public final void setTop(float y) {
		bounds.adjustBottom(y);
	}

	public final void setBottom(float y) {
		bounds.adjustLeft(y);
	}

	public final void setCenterX(float x) {
		bounds.setLeft(x);
	}

	public final void setCenterY(float y) {
		bounds.adjustTop(y);
	}

	public final void setBaseline(float y) {
		bounds.setTop(y);
	}

	/**
	 * Moves the bottom edge so that the given amount fits between
	 * the top margin and inset and the bottom inset and margin.
	 *
	 * @param topInsetAmount The inner height
	 */
	public final void setTopInset(float topInsetAmount) {
		// The topInset field itself is not changed. Example: marginTop 5, amount 80, topInset 2,
		// bottomInset 3 and marginBottom 5 put the bottom edge 95 below the top.
		float inset = marginTop + topInsetAmount + topInset + bottomInset + marginBottom;
		bounds.setBottomEdge(inset + bounds.getTop());
	}

	/**
	 * Moves the right edge so that the given amount fits between
	 * the left margin and insets and the right margin.
	 *
	 * @param leftInsetAmount The inner width
	 */
	public final void setLeftInset(float leftInsetAmount) {
		float inset = marginLeft + leftInsetAmount + rightInset + leftInset + marginRight;
		bounds.setRightEdge(inset + bounds.getLeft());
	}

	/**
	 * Sets margins.
	 *
	 * @param length Outer margin.
	 */
	public final void setMargins(float length) {
		marginRight = marginLeft = marginTop = marginBottom = length;
	}

	/**
	 * Sets the right edge of the bounds.
	 *
	 * @param width Right edge.
	 */
	public final void setRightInset(float width) {
		bounds.setRightEdge(width);
	}

	/**
	 * Fill target rectangle with frame geometry, in relative coordinates.
	 *
	 * @param rect Rectangle to fill
	 * @return The given rectangle
	 */
	public final FloatRectangle copyGeometryTo(FloatRectangle rect) {
		assert (rect != null);
		bounds.copyTo(rect);
		return rect;
	}

	/**
	 * Sets both sized and positioned flags.
	 *
	 * @param dirty Dirty flag
	 */
	public final void setDirtyAll(boolean dirty) {
		this.positioned = this.sized = dirty;
	}

	/**
	 * Fills given rectangle with the absolute
	 * position of this frame.
	 *
	 * @param rect The input rectangle to be populated with data
	 * @return The given rectangle
	 */
	public final FloatRectangle measureInto(FloatRectangle rect) {
		assert (rect != null);
		bounds.copyTo(rect);
		FloatSize2 size = new FloatSize2();
		accumulateSize(size);
		// Walks every ancestor on each call and allocates a fresh size, so cost grows with nesting
		// depth.
		rect.offsetBy(size);
		return rect;
	}

	/**
	 * Sets the linked frame.
	 *
	 * @param ln The linked frame
	 */
	public final void setNext(Frame ln) {
		this.next2 = ln;
	}

	/**
	 * Splits this frame at the given child into a new linked frame.
	 *
	 * @param parent The child at which splitting occurs
	 * @return New linked frame
	 */
	public Frame cloneWithParent(Frame parent) throws Exception {
		// Splits before the given child, so that child needs a previous sibling.
		Frame next = this.cloneLinked(parent, true);
		return next;
	}

	public final void setOffset(float x, float y) {
		bounds.setSize(x, y);
	}

	/**
	 * Sets bounding box using coordinates from provided rect.
	 *
	 * @param src The source of coordinates
	 */
	public final void setBoundsFrom(FloatRectangle src) {
		bounds.setRect(src.getLeft(), src.getTop(), src.getWidth(), src.getHeight());
	}

	/**
	 * @param positioned True if the frame has a position
	 */
	public final void setPositioned(boolean positioned) {
		this.positioned = positioned;
	}

	/**
	 * @param sized True if the frame is sized
	 */
	public final void setSized(boolean sized) {
		this.sized = sized;
	}

	/**
	 * Sets both flags on all ancestors.
	 *
	 * @param b New flag value
	 */
	public final void markAncestors(boolean b) {

		Frame par = this.getParent();

		while (par != null) {
			// Starts at the parent, so this frame's own flags stay as they are.
			par.positioned = par.sized = b;
			par = par.getParent();
		}
	}

	/**
	 * Sets both dirty flags
	 *
	 * @param b True if both position and size are dirty.
	 */
	public final void setDirty(boolean b) {
		this.positioned = b;
		this.sized = b;
	}

	/**
	 * Traverses each item in the descendant set,
	 * setting all nodes to indicated cascadeState.
	 *
	 * @param cascadeState Default state for children.
	 */
	public final void markDescendants(boolean cascadeState) {
		// Covers children and deeper descendants but not this frame. Recursion depth follows
		// nesting depth.
		Frame ref = children.getFirst();

		while (ref != null) {
			ref.positioned = ref.sized = cascadeState;
			if (ref.children.getFirst() != null) {
				ref.markDescendants(cascadeState);
			}
			ref = ref.getNext();
		}
	}

	/**
	 * @param state True to lock the frame
	 */
	public final void setLocked(boolean state) {
		this.locked = state;
	}

	public final void setFixed(boolean b) {
		fixed = b;
	}

	public final void setGrouped(boolean b) {
		grouped = b;
	}

	public final void setExpandable(boolean b) {
		expandable = b;
	}

	/**
	 * @param b True if the item is collapsible
	 */
	public final void setCollapsible(boolean b) {
		collapsible = b;
	}

	/**
	 * @param b True if the item is auto-sized
	 */
	public final void setAutoSized(boolean b) {
		autoSized = b;
	}

	/**
	 * @return  Y-span
	 */
	public final float getHeight() {
		return bounds.getHeight();
	}

	/**
	 * @return The bottom margin
	 */
	public final float getMarginBottom() {
		return marginBottom;
	}

	/**
	 * @return The left margin
	 */
	public final float getMarginLeft() {
		return marginLeft;
	}

	/**
	 * @return The right margin
	 */
	public final float getMarginRight() {
		return marginRight;
	}

	/**
	 * @return The top margin
	 */
	public final float getMarginTop() {
		return marginTop;
	}

	/**
	 * @return  X-span
	 */
	public final float getWidth() {
		return bounds.getWidth();
	}

	/**
	 * True if both position and size flags are set.
	 *
	 * @return True if the frame is dirty
	 */
	public final boolean isDirty() {
		// New frames start dirty because initialize sets both flags to true.
		return this.positioned && this.sized;
	}

	/**
	 * @return State of visibility flag.
	 */
	public final boolean isVisible() {
		return visible;
	}

	/**
	 * Sets bounding rectangle.
	 *
	 * @param x X-offset
	 * @param y Y-offset
	 * @param width Width of bounding rect.
	 * @param height Height of bounding rect.
	 */
	public final void setBounds(float x, float y, float width,
		float height) {
		bounds.setRect(x, y, width, height);
	}

	/**
	 * @param height New height
	 */
	public final void setHeight(float height) {
		bounds.setHeight(height);
	}

	/**
	 * Sets visibility flag
	 *
	 * @param visibility The new visibility value
	 */
	public final void setVisible(boolean visibility) {
		this.visible = visibility;
	}

	/**
	 * @param width The new width
	 */
	public final void setWidth(float width) {
		bounds.setWidth(width);
	}

	/**
	 * Sets frame location in relative coordinates.
	 *
	 * @param x The new X position of the frame
	 * @param y the new Y position of the frame
	 */
	public final void setExtent(float x, float y) {
		bounds.setLocation(x, y);
	}

	/**
	 * Returns this frame's class and geometry, followed by its children.
	 *
	 * @return String-encoded form of the frame
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		FloatRectangle geom = new FloatRectangle();
		// Get local geometry
		this.copyGeometryTo(geom);
		// Each child's text already ends in a newline, so the extra one leaves a blank line
		// between children.
		sb.append(String.format("%s(%s)\n",
			this.getClass().getSimpleName(), geom.toString()));
		Frame sub = this.children.getFirst();
		while (sub != null) {
			sb.append(sub.toString());
			sb.append("\n");
			sub = sub.getNext();
		}
		return sb.toString();
	}

	/**
	 * Common initialization.
	 *
	 * @param partRef The model used for content
	 * @param bounds The frame location
	 * @param marginsize The size of the frame margins
	 * @param insetsize The size of the frame insets
	 */
	private void initialize(Node2 partRef, FloatRectangle bounds,
		int marginsize, int insetsize) {

		this.sibling = null;
		this.next2 = null;
		this.collapsible = false;
		this.positioned = true;
		this.sized = true;
		this.children = new FrameGroup(this);
		// Both constructors pass 0 here, so margins and insets always start at zero.
		float m = (float) marginsize;

		// A null bounds is replaced by a new empty rectangle so later geometry calls never see
		// null.
		if (bounds == null) {
			bounds = new FloatRectangle();
		}

		this.partRef = partRef;
		this.bounds = bounds;
		this.setMargins(m);
		this.topInset = this.bottomInset = this.leftInset = this.rightInset = insetsize;

		this.linked = this.copy = this.fixed = this.locked = false;
		visible = true;
		this.textDirection = Orientation.VERT_UTD;
		grouped = false;
		this.autoSized = true;
		this.expandable = false;
	}
}
