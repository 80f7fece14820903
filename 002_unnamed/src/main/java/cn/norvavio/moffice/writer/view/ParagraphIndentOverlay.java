/*
 * Draws an editable outline around the paragraph at the selection start and lets the user drag its
 * edges to change the first-line, hanging, left and right indents and the space before and after.
 * loadParagraph reads the paragraph's layout box and format, scales them to pixels by the zoom,
 * and stores both working and original copies. onTouchEvent picks a handle on down, clamps and
 * updates the working pixel values on move, and on up or cancel writes changed values back to the
 * ParagraphFormatter before calling commitIndent. draw renders the outline, arrows, dashed spacing
 * lines and tooltips from the same fields. Until applyEnabled turns the overlay on, loadParagraph,
 * onTouchEvent and draw all return early.
 */
package cn.norvavio.moffice.writer.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import unnamed.Environment2;
import unnamed.HighlightPath;
import unnamed.ParagraphFormatter;
import unnamed.SelectionController;
import unnamed.SelectionMode;
import unnamed.StringTable;
import unnamed.UnitConverter4;

public final class ParagraphIndentOverlay 
{
	final StringTable resources;
	private TextEditor editor;
	private ParagraphFormatter paragraph;
	
	/**
	 * Set from the paragraph's reading order; when true, every x helper below measures indents
	 * toward decreasing x.
	 */
	private boolean rtl;
	/**
	 * Changed only through setLocked; while true, touches are not consumed and nothing is drawn.
	 */
	private boolean locked;
	private boolean enabled;
	private boolean active;
	/**
	 * Set by any move that changes a value and cleared on up or cancel, so a tap without movement
	 * writes nothing back.
	 */
	private boolean indentChanged;
	/**
	 * True when the paragraph's highlight has one rectangle; the outline then has no step between
	 * the first line and the rest.
	 */
	private boolean singleLine;
	/**
	 * Set at the end of a successful loadParagraph and cleared by commitIndent, its delayed task
	 * and clearReady.
	 */
	private boolean ready;
	
	private float density;
	/**
	 * Zoom factor multiplied into every unit-to-pixel conversion and divided out when values are
	 * written back; applyEnabled sets it before loading.
	 */
	private float scale;
	
	/**
	 * Outline top and bottom in scrolled document pixels; the top and bottom drags move them
	 * directly.
	 */
	private float topY;
	private float bottomY;
	private float lineHeight;
	/**
	 * Paragraph start and end edges in pixels; in rtl leftBound is the right-hand margin and
	 * rightBound the left-hand one.
	 */
	private float leftBound;
	private float rightBound;
	/**
	 * Edge grabbed on ACTION_DOWN; none means no drag is in progress.
	 */
	private enum IndentHandle 
	{
		firstLine, hanging, left, top, right, bottom, none
	}
	private IndentHandle handle;
	
	/**
	 * Boxed so the formatter's nullable results can be stored and tested for null; after loading
	 * each holds scaled pixels.
	 */
	private Float firstLineIndent = 0F;
	private Float leftIndent = 0F;
	private Float rightIndent = 0F;
	private Float spaceBefore = 0F;
	private Float spaceAfter = 0F;
	
	/**
	 * Values as last loaded or written back; on release a value is sent to the formatter only if
	 * its working copy differs.
	 */
	private float originalFirstLine;
	private float originalLeft;
	private float originalRight;
	private float originalSpaceBefore;
	private float originalSpaceAfter;

	private Paint dashPaint;
	private Paint handlePaint;
	private Paint borderPaint;
	private Paint fillPaint;
	private Paint textPaint;
	private Path outlinePath;
	private Path leftArrow;
	private Path rightArrow;
	private Path upArrow;
	private Path downArrow;
	private Drawable icon;
	/**
	 * Touch position after clamping; non-null only between a handle hit and the release.
	 */
	private PointF dragPoint;
	
	public ParagraphIndentOverlay(TextEditor editor)
	{
		this.handle = IndentHandle.none;
		this.enabled = false;
		this.active = false;
		this.singleLine = false;
		this.ready = false;
		this.editor = editor;
		this.resources = Environment2.getStringTable();
		// Scales the touch range, arrow size and tooltip padding so they keep the same physical
		// size on any screen.
		this.density = this.editor.getResources().getDisplayMetrics().density;
		
		this.borderPaint = new Paint();
		this.borderPaint.setColor(Color.BLUE);
		this.borderPaint.setStyle(Style.STROKE);
		this.borderPaint.setStrokeWidth(2F);
		this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint.setTextSize(16F);
		this.textPaint.setColor(Color.WHITE);
		this.textPaint.setStyle(Style.STROKE);
		this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.fillPaint.setColor(Color.BLUE);
		this.fillPaint.setStyle(Style.FILL);
		this.dashPaint = new Paint();
		this.dashPaint.setColor(0xEE0000FF);
		this.dashPaint.setPathEffect(new DashPathEffect(new float[]{5,5}, 10));
		this.handlePaint = new Paint();
		this.handlePaint.setColor(0x80FFFF00);
		this.handlePaint.setStrokeWidth(10);

		// Each arrow is a triangle centred on the origin with a half-size of 5dp; draw translates
		// the canvas to place it.
		this.leftArrow = new Path();
		this.leftArrow.moveTo(0F, -5F*density);
		this.leftArrow.lineTo(-5F*density, 0F);
		this.leftArrow.lineTo(0F, 5F*density);
		this.leftArrow.close();
		this.rightArrow =  new Path();
		this.rightArrow.moveTo(0F, -5F*density);
		this.rightArrow.lineTo(5F*density, 0F);
		this.rightArrow.lineTo(0F, 5F*density);
		this.rightArrow.close();
		this.upArrow = new Path();
		this.upArrow.moveTo(-5F*density, 0F);
		this.upArrow.lineTo(0F, -5F*density);
		this.upArrow.lineTo(5F*density, 0F);
		this.upArrow.close();
		this.downArrow = new Path();
		this.downArrow.moveTo(-5F*density, 0F);
		this.downArrow.lineTo(0F, 5F*density);
		this.downArrow.lineTo(5F*density, 0F);
		this.downArrow.close();

		outlinePath = new Path();
		icon = this.editor.getResources().getDrawable(resources.lookupLabel("documents_livespace_modify"));
		icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Start of the first line: left indent plus first-line indent from leftBound, inward in either
	 * direction. Example: leftBound 100, left 40, first -20 gives 120; in rtl with leftBound 500
	 * it gives 380.
	 */
	private float firstLineX()
	{
		return rtl ? leftBound-leftIndent-firstLineIndent : leftBound+leftIndent+firstLineIndent;
	}

	/**
	 * Start of the lines after the first one.
	 */
	private float leftX()
	{
		return rtl ? leftBound-leftIndent : leftBound+leftIndent;
	}

	/**
	 * The right indent is measured inward from rightBound, so it is added in rtl, where rightBound
	 * is the left-hand edge.
	 */
	private float rightX()
	{
		return rtl ? rightBound+rightIndent : rightBound-rightIndent;
	}
	
	/**
	 * Bottom of the first text line; it splits the first-line handle zone from the hanging and
	 * left zones.
	 */
	private float textTopY()
	{
		return topY+spaceBefore+lineHeight;
	}

	/**
	 * Leaves the overlay inactive without touching any stored values when it is disabled, there is
	 * no selection, or the layout gives no highlight or format.
	 */
	public void loadParagraph(SelectionController selection)
	{
		if (selection == null || !enabled) {
			active = false;
			return;
		}
		final HighlightPath highlight = editor.getLayoutEngine().getHighlightPath(
				selection.getDocument(),
				selection.getStart());
		this.paragraph = selection.getParagraphFormat();
		if (highlight == null || this.paragraph == null) {
			active = false;
			return;
		}
		// Reading orders other than the two handled keep the rtl value from the previous load.
		switch (this.paragraph.getReadingOrder()){
		case wtReadingOrderLtr:
			this.rtl = false;
			break;
		case wtReadingOrderRtl:
			this.rtl = true;
			break;
		}
		if(highlight!=null){
			final float lineHeight = highlight.getLineHeight();
			// Layout values are converted to pixels by UnitConverter4 and then multiplied by the
			// zoom, so they line up with the drawn page.
			this.topY = scale*UnitConverter4.toPixelsY(highlight.getFirst().top);
			this.bottomY = scale*UnitConverter4.toPixelsY(highlight.getLast().bottom);
			this.lineHeight = scale*UnitConverter4.toPixelsY(lineHeight);
			// Kept in layout units because spaceAfter is worked out in those units before
			// conversion.
			final float rawSpaceBefore = highlight.getSpaceBefore();
			this.spaceBefore = rawSpaceBefore;
			if (spaceBefore != null) {
				spaceBefore = scale*UnitConverter4.toPixelsY(spaceBefore);
			} else {
				spaceBefore = 0F;
			}
			originalSpaceBefore = spaceBefore;
			if (highlight.getFirst() == highlight.getLast()) {
				singleLine = true;
				spaceAfter = highlight.getLast().height()-rawSpaceBefore-lineHeight;
				spaceAfter = scale*UnitConverter4.toPixelsY(spaceAfter);
				originalSpaceAfter = spaceAfter;
			} else {
				singleLine = false;
				// On several lines the last rectangle holds only its line and the space after.
				spaceAfter = highlight.getLast().height()-lineHeight;
				spaceAfter = scale*UnitConverter4.toPixelsY(spaceAfter);
				originalSpaceAfter = spaceAfter;
			}
			
			final float leftMargin = highlight.getLeft();
			final float rightMargin = highlight.getRight();
			// Swapping the margins in rtl makes leftBound always the paragraph's start edge.
			this.leftBound = rtl ? rightMargin : leftMargin;
			this.leftBound = scale*UnitConverter4.toPixelsX(this.leftBound);
			this.rightBound = rtl ? leftMargin : rightMargin;
			this.rightBound = scale*UnitConverter4.toPixelsX(this.rightBound);

			// The ruler gets the unconverted margins; its scale is set separately in applyEnabled.
			this.editor.getBorderRuler().setLeftMargin(this.rtl ? rightMargin : leftMargin);
			this.editor.getBorderRuler().setRightMargin(this.rtl ? leftMargin : rightMargin);
			this.editor.getBorderRuler().postInvalidate();
		}else{
			active = false;
		}
		
		if (paragraph != null) {
			this.active = true;
			firstLineIndent = paragraph.getFirstLineIndent(); 
			if (firstLineIndent != null) {
				firstLineIndent = scale*UnitConverter4.toPixelsX(firstLineIndent);
			} else {
				firstLineIndent = 0F; 
			}
			this.originalFirstLine = firstLineIndent;
			leftIndent = paragraph.getLeftIndent(); 
			if (leftIndent != null) {
				leftIndent = scale*UnitConverter4.toPixelsX(leftIndent);
			} else {
				leftIndent = 0F; 
			}
			this.originalLeft = leftIndent;
			rightIndent = paragraph.getRightIndent(); 
			if (rightIndent != null) {
				rightIndent = scale*UnitConverter4.toPixelsX(rightIndent);
			} else {
				rightIndent = 0F; 
			}
			this.originalRight = rightIndent;
			editor.postInvalidate();
		} else {
			this.active = false;
		}
		
		// Reached only when both the highlight and the format were found.
		this.ready = true;
	}

	/**
	 * When absolute is true, the event coordinates are view-relative and the scroll offsets are
	 * added so they match the stored document-pixel fields.
	 */
	public boolean onTouchEvent(MotionEvent event, boolean absolute)
	{
		if (!enabled || !active || locked) return false;
		float x = event.getX();
		float y = event.getY();
		if (absolute) {
			x += editor.getScrollOffsetX();
			y += editor.getScrollOffsetY();
		}
		// Half-width of each grab zone; for example 40 px at density 2.
		final float touchRange = 20*density;
		switch (event.getAction()) {
		// Zones are tested in order and the first match wins, so near the first-line marker the
		// first-line handle beats the right or top edge.
		case MotionEvent.ACTION_DOWN:
			if (Math.abs(x-this.firstLineX()) < touchRange 
					&& y > topY && y < (singleLine ? bottomY : textTopY())) {
				dragPoint = new PointF(x, y);
				handle = IndentHandle.firstLine;
			} else if (!singleLine && Math.abs(x-this.leftX()) < touchRange 
					&& y > textTopY() && y < textTopY()+lineHeight) {
				dragPoint = new PointF(x, y);
				handle = IndentHandle.hanging;
			} else if (!singleLine && Math.abs(x-this.leftX()) < touchRange
					&& y > textTopY()+lineHeight && y < bottomY) {
				dragPoint = new PointF(x, y);
				handle = IndentHandle.left;
			} else if (Math.abs(x-this.rightX()) < touchRange
					&& y > topY && y < bottomY) {
				dragPoint = new PointF(x, y);
				handle = IndentHandle.right;
			} else if (Math.abs(y-this.topY) < touchRange
					&& x > (rtl ? this.rightX() : this.firstLineX()) 
					&& x < (rtl ? this.firstLineX() : this.rightX())) {
				dragPoint = new PointF(x, y);
				handle = IndentHandle.top;
			} else if (Math.abs(y-this.bottomY) < touchRange
					&& x > (rtl ? this.rightX() : (singleLine ? this.firstLineX() : this.leftX())) 
					&& x < (rtl ? (singleLine ? this.firstLineX() : this.leftX()) : this.rightX())) {
				dragPoint = new PointF(x, y);
				handle = IndentHandle.bottom;
			} else {
				// A miss returns false, leaving the event unconsumed.
				dragPoint = null;
				handle = IndentHandle.none;
				return false;
			}
			this.editor.postInvalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (handle != IndentHandle.none) {
				// Smallest gap kept between the start-side markers and the right marker: the
				// lesser of twice the touch range passed through the scaled conversion and the
				// ruler's width.
				final float minIndent = Math.min(scale*UnitConverter4.toPixelsX(2*touchRange),
						editor.getBorderRuler().getRulerBounds().width());
				if (handle == IndentHandle.firstLine) {
					// Values change only when x moved, but scrollToVisible runs on every move so
					// the drag point stays on screen.
					if (Math.abs(dragPoint.x-x) > 0F) {
						if (!rtl) {
							if (x < this.leftBound) {
								x = this.leftBound;
							} else if (x > this.rightX()-minIndent) {
								x = this.rightX()-minIndent;
							}
							// The first-line indent is measured from leftX, so clamping x at
							// leftBound allows a hanging value down to minus the left indent.
							// Example: leftBound 100, left 40, x clamped to 100 gives -40.
							this.firstLineIndent = x-this.leftX();
						} else {
							if (x > this.leftBound) {
								x = this.leftBound;
							} else if (x < this.rightX()+minIndent) {
								x = this.rightX()+minIndent;
							}
							this.firstLineIndent = this.leftX()-x;
						} 
						this.indentChanged = true;
						dragPoint.x = x;
						this.editor.postInvalidate();
					}
					editor.scrollToVisible((int)dragPoint.x, (int)dragPoint.y, 0, false);
				} else if (handle == IndentHandle.hanging) {
					if (Math.abs(dragPoint.x-x) > 0F) {
						if (!rtl) {
							if (x < this.leftBound) {
								x = this.leftBound;
							} else if (x > this.rightX()-minIndent) {
								x = this.rightX()-minIndent;
							}
							// Moves the left indent but changes the first-line indent by the
							// opposite amount, so the first line stays put. Example: left 40,
							// first 20 (line at +60); x at +70 gives left 70, first -10, line
							// still at +60.
							final float oldLeftIndent = leftIndent;
							leftIndent = x-leftBound;
							firstLineIndent = oldLeftIndent-leftIndent+firstLineIndent;
						} else {
							if (x > this.leftBound) {
								x = this.leftBound;
							} else if (x < this.rightX()+minIndent) {
								x = this.rightX()+minIndent;
							}
							final float oldLeftIndent = leftIndent;
							leftIndent = leftBound-x;
							firstLineIndent = oldLeftIndent-leftIndent+firstLineIndent;
						}
						this.indentChanged = true;
						dragPoint.x = x;
						this.editor.postInvalidate();
					}
					editor.scrollToVisible((int)dragPoint.x, (int)dragPoint.y, 0, false);
				} else if (handle == IndentHandle.left) {
					if (Math.abs(dragPoint.x-x) > 0F) {
						// Here the first-line indent is unchanged, so the first line moves with
						// the left indent. A hanging indent raises the lowest allowed x so the
						// first line cannot pass leftBound; a positive one lowers the highest x so
						// the first line stays clear of the right marker.
						final float actualFirstLineIndent = firstLineIndent > 0 ? firstLineIndent : 0; 
						final float actualHangingIndent = firstLineIndent < 0 ? firstLineIndent : 0F;
						if (!rtl) {
							if (x < this.leftBound-actualHangingIndent) {
								x = this.leftBound-actualHangingIndent;
							} else if (x > this.rightX()-actualFirstLineIndent-minIndent) {
								x = this.rightX()-actualFirstLineIndent-minIndent;
							}
							leftIndent = x-leftBound;
						} else {
							if (x > this.leftBound+actualHangingIndent) {
								x = this.leftBound+actualHangingIndent;
							} else if (x < this.rightX()+actualFirstLineIndent+minIndent) {
								x = this.rightX()+actualFirstLineIndent+minIndent;
							}
							leftIndent = leftBound-x;
						}
						this.indentChanged = true;
						dragPoint.x = x;
						this.editor.postInvalidate();
					}
					editor.scrollToVisible((int)dragPoint.x, (int)dragPoint.y, 0, false);
				} else if (handle == IndentHandle.right) {
					if (Math.abs(dragPoint.x-x) > 0F) {
						if (!rtl) {
							// The right marker stops minIndent short of whichever start marker
							// lies nearer to it.
							final float limit = Math.max(this.firstLineX(), this.leftX());
							if (x > this.rightBound) {
								x = this.rightBound;
							} else if (x < limit+minIndent) {
								x = limit+minIndent;
							}
							rightIndent = rightBound-x;
						} else {
							final float limit = Math.min(this.firstLineX(), this.leftX());
							if (x < this.rightBound) {
								x = this.rightBound;
							} else if (x > limit-minIndent) {
								x = limit-minIndent;
							}
							rightIndent = x-rightBound;
						}
						this.indentChanged = true;
						dragPoint.x = x;
						this.editor.postInvalidate();
					}
					editor.scrollToVisible((int)dragPoint.x, (int)dragPoint.y, 0, false);
				} else if (handle == IndentHandle.top) {
					// no scrolling once the spacing has been clamped to zero
					boolean scroll = true;
					if (Math.abs(dragPoint.y-y) > 0F) {
						// Positive when dragging up, which grows the space before and raises topY.
						// Dragging down further than the space allows clamps it to zero with topY
						// at the text. Example: space 30, drag down 50 moves topY by 30.
						final float moved = dragPoint.y-y; 
						if (spaceBefore <= -moved) {
							topY += spaceBefore;
							spaceBefore = 0F;
							scroll = false;
						} else {
							spaceBefore += moved;
							topY -= moved;
						}
						// The drag point follows the edge rather than the finger, so the next move
						// and the tooltip are measured from the edge.
						dragPoint.y = topY;
						this.indentChanged = true;
						this.editor.postInvalidate();
					}
					if (scroll) {
						editor.scrollToVisible((int)dragPoint.x, (int)dragPoint.y, 0, false);
					}
				} else if (handle == IndentHandle.bottom) {
					boolean scroll = true;
					if (Math.abs(dragPoint.y-y) > 0F) {
						// Positive when dragging down, which grows the space after; a larger
						// upward drag clamps it to zero as for the top edge.
						final float moved = y-dragPoint.y;
						if (spaceAfter <= -moved) {
							bottomY -= spaceAfter;
							spaceAfter = 0F;
							scroll = false;
						} else {
							spaceAfter += moved;
							bottomY += moved;
						}
						this.indentChanged = true;
						dragPoint.y = bottomY;
						this.editor.postInvalidate();
					}
					if (scroll) {
						editor.scrollToVisible((int)dragPoint.x, (int)dragPoint.y, 0, false);
					}
				}
				return true;
			}
			return false;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Only the dragged handle's values are written. Each is rounded to whole pixels,
			// converted back to layout units and divided by the zoom, the reverse of loading.
			// Example: scale 2, 40.6 px rounds to 41, then fromPixelsX(41)/2.
			if (indentChanged) {
				if (this.paragraph != null) {
					if (handle == IndentHandle.firstLine) {
						if (firstLineIndent != originalFirstLine) {
							this.paragraph.setFirstLineIndent(UnitConverter4.fromPixelsX(Math.round(firstLineIndent))/scale);
							this.originalFirstLine = firstLineIndent;
							commitIndent();
						}
					} else if (handle == IndentHandle.hanging) {
						if (firstLineIndent != originalFirstLine 
								|| leftIndent != originalLeft) {
							// The hanging drag changes both indents together, so both are written
							// in one call.
							paragraph.setIndents(UnitConverter4.fromPixelsX(Math.round(firstLineIndent))/scale,
									UnitConverter4.fromPixelsX(Math.round(leftIndent))/scale);
							this.originalFirstLine = firstLineIndent;
							this.originalLeft = leftIndent;
							commitIndent();
						}
					} else if (handle == IndentHandle.right) {
						if (rightIndent != originalRight) {
							paragraph.setRightIndent(UnitConverter4.fromPixelsX(Math.round(rightIndent))/scale);
							this.originalRight = rightIndent;
							commitIndent();
						}
					} else if (handle == IndentHandle.left) {
						if (originalLeft != leftIndent) {
							paragraph.setLeftIndent(UnitConverter4.fromPixelsX(Math.round(leftIndent))/scale);
							this.originalLeft = leftIndent;
							commitIndent();
						}
					} else if (handle == IndentHandle.top) {
						if (spaceBefore != originalSpaceBefore) {
							paragraph.setSpaceBefore(UnitConverter4.fromPixelsY(Math.round(spaceBefore))/scale);
							this.originalSpaceBefore = spaceBefore;
							commitIndent();
						}
					} else if (handle == IndentHandle.bottom) {
						if (spaceAfter != originalSpaceAfter) {
							paragraph.setSpaceAfter(UnitConverter4.fromPixelsY(Math.round(spaceAfter))/scale);
							this.originalSpaceAfter = spaceAfter;
							commitIndent();
						}
					}
				}
				// Cleared even when there is no paragraph, so the next gesture starts fresh.
				indentChanged = false;
			}
			dragPoint = null;
			this.handle = IndentHandle.none;
			this.editor.postInvalidate();
			// Release always returns false, even after a committed change.
			return false;
		default:
			return false;
		}
	}

	/**
	 * Must run before ACTION_UP clears dragPoint and handle, since it reads both. After refreshing
	 * the shell it picks the moved edge's position and scrolls there 500 ms later; the finals
	 * capture that position because the fields change before the task runs.
	 */
	private void commitIndent() {
		editor.refreshShell();
		float indentX, indentY;
		if (handle == IndentHandle.firstLine) {
			indentX = firstLineX();
			indentY = dragPoint.y;
		} else if (handle == IndentHandle.hanging 
				|| handle == IndentHandle.left) {
			// Same position as leftX, so rtl is honoured.
			indentX = leftX();
			indentY = dragPoint.y;
		} else if (handle == IndentHandle.right) {
			indentX = rightX();
			indentY = dragPoint.y;
		} else if (handle == IndentHandle.top) {
			indentX = dragPoint.x;
			indentY = topY;
		} else if (handle == IndentHandle.bottom) {
			indentX = dragPoint.x;
			indentY = bottomY;
		} else {
			// Reached only if the handle is none.
			indentX = dragPoint.x;
			indentY = dragPoint.y;
		}
		ready = false;
		final float targetX = indentX, targetY = indentY;
		editor.postDelayed(new Runnable() {
			public void run() {
				ready = false;
				editor.scrollToVisible((int)targetX, (int)targetY, 0, false);
			}
		}, 500);
	}
	
	public boolean isReady() 
	{
		return this.ready;
	}
	
	/**
	 * Lets callers mark the loaded paragraph as consumed without reloading it.
	 */
	public void clearReady() 
	{
		this.ready = false;
	}
	
	public void requestRedraw() 
	{
		editor.postInvalidate();
	}
	
	/**
	 * True while one of the indent handles is being dragged.
	 */
	public boolean isDragging()
	{
		return this.handle != IndentHandle.none;
	}

	public boolean isActive() 
	{
		return this.active;
	}
	
	/**
	 * Ignored while disabled; deactivating also ends any drag so a later draw shows no highlighted
	 * handle.
	 */
	public void setActive(boolean active) 
	{
		if (!enabled) return;
		this.active = active;
		if (!active && this.handle != IndentHandle.none) {
			this.handle = IndentHandle.none;
			this.dragPoint = null;
		}
		this.editor.postInvalidate();
	}

	/**
	 * Only stores the flag; no drag in progress is cancelled here.
	 */
	public void setLocked(boolean locked) 
	{
		this.locked = locked;
	}

	/**
	 * Does nothing when the state is unchanged. Enabling reads the zoom first because
	 * loadParagraph uses it, and shape selections leave the overlay inactive. enterOverlay decides
	 * whether the title bar is hidden or restored.
	 */
	public void applyEnabled(boolean enabled, boolean enterOverlay) 
	{
		if (this.enabled == enabled) return;
		this.enabled = enabled;
		if (this.enabled) {
			this.scale = editor.getLayoutController().getZoom();
			this.editor.getBorderRuler().setScale(scale);
			SelectionController selection = editor.getSelection();
			SelectionMode selectionMode = selection.getSelectionMode();
			if (selectionMode == SelectionMode.SHAPE
				|| selectionMode == SelectionMode.INLINESHAPE) {
				active = false;
			} else {
				loadParagraph(selection);
			}
			editor.hideAllPopupMenus();
			editor.hideSoftInput();
			editor.getBorderRuler().setVisibility(View.VISIBLE);
			if (enterOverlay) {
				if (editor.getTitleBar() != null) {
					editor.getTitleBar().setVisibility(View.GONE);
				}
			}
		} else {
			if (handle != IndentHandle.none) {
				this.handle = IndentHandle.none;
				this.dragPoint = null;
			}
			// Disabling ends any drag but keeps the last loaded values, which the next enable
			// reloads.
			editor.showPopupsIfIdle();
			editor.getBorderRuler().setVisibility(View.GONE);
			if (enterOverlay) {
				if (editor.getTitleBar() != null) {
					editor.getTitleBar().setVisibility(View.VISIBLE);
				}
			}
		}
		this.editor.postInvalidate();
	}

	/**
	 * Always toggles the title bar along with the overlay.
	 */
	public void setEnable(boolean enable) 
	{
		applyEnabled(enable, true);
	}

	/**
	 * Stored pixel values keep the old zoom until the next loadParagraph.
	 */
	public void setScale(float scale) 
	{
		this.scale = scale;
	}
	
	/**
	 * Converts the pixel value back to layout units, divides by the zoom and the fixed factor, and
	 * formats it with the string resource. The box is the text width plus 10dp by the text height
	 * plus 10dp.
	 */
	private void drawTooltip(Canvas canvas, int formatId, float value, boolean vertical,
			PointF anchorPoint) 
	{
		if (vertical) {
			value = UnitConverter4.fromPixelsY(value)/scale/28.35F;
		} else {
			value = UnitConverter4.fromPixelsX(value)/scale/28.35F;
		}
		final String text = this.editor.getContext().getString(formatId, value);
		float height = textPaint.descent()-textPaint.ascent()+10*density;
		float textLength = 0;
		float widths[] = new float[text.length()];
		textPaint.getTextWidths(text, widths);
		for (float w : widths) {
			textLength += w;
		}
		float width = textLength+10*density;
		RectF textBox = null;
		if (anchorPoint != null) {
			final float relativeX = anchorPoint.x-editor.getScrollOffsetX();
			final float relativeY = anchorPoint.y-editor.getScrollOffsetY();
			// Centred on the anchor when half the box fits on both sides of the visible area,
			// otherwise it starts or ends at the anchor. Example: width 100, relative x 30 puts
			// the box to the right of the anchor.
			if (relativeX > width/2F && editor.visibleWidth() - relativeX > width/2F) {
				// Placed three to four box heights above the anchor, or as far below it when the
				// anchor is within four heights of the visible top.
				if (relativeY > 4*height) {
					textBox = new RectF(anchorPoint.x-width/2F, anchorPoint.y-4*height,
							anchorPoint.x+width/2F, anchorPoint.y-3*height);  
				} else {
					textBox = new RectF(anchorPoint.x-width/2F, anchorPoint.y+3*height,
							anchorPoint.x+width/2F, anchorPoint.y+4*height);
				}
			} else if (relativeX < width/2F) {
				if (relativeY > 4*height) {
					textBox = new RectF(anchorPoint.x, anchorPoint.y-4*height,
							anchorPoint.x+width, anchorPoint.y-3*height);  
				} else {
					textBox = new RectF(anchorPoint.x, anchorPoint.y+3*height,
							anchorPoint.x+width, anchorPoint.y+4*height);
				}
			} else {
				if (relativeY > 4*height) {
					textBox = new RectF(anchorPoint.x-width, anchorPoint.y-4*height,
							anchorPoint.x, anchorPoint.y-3*height);  
				} else {
					textBox = new RectF(anchorPoint.x-width, anchorPoint.y+3*height,
							anchorPoint.x, anchorPoint.y+4*height);
				}
			}
		}
		canvas.drawRoundRect(textBox, 5*density, 5*density, fillPaint);
		// Centres the text horizontally; the baseline sits 5dp of padding plus the ascent below
		// the box top.
		canvas.drawText(text, textBox.left+(width-textLength)/2F,
				textBox.top+5*density-textPaint.ascent(), textPaint);
	}

	/**
	 * Draws nothing unless enabled, active and unlocked, the same condition that gates touches.
	 */
	public void draw(Canvas canvas) 
	{
        if (!enabled || !active || locked) return;
		// The outline runs from the first-line start down to the bottom, stepping to the left
		// indent at the first line's bottom when there are several lines, then across to the right
		// edge and back up.
		outlinePath.reset();
		outlinePath.moveTo(firstLineX(), topY);
		if (singleLine) {
	        outlinePath.lineTo(firstLineX(), bottomY);
		} else {
			outlinePath.lineTo(firstLineX(), textTopY());
	        outlinePath.lineTo(leftX(), textTopY());
	        outlinePath.lineTo(leftX(), bottomY);
		}
        outlinePath.lineTo(rightX(), bottomY);
        outlinePath.lineTo(rightX(), topY);
        outlinePath.close();
        canvas.drawPath(outlinePath, borderPaint);
        
        //draw space before/after
        if (spaceBefore > 0) {
        	canvas.drawLine(firstLineX(), topY+spaceBefore,
        			rightX(), topY+spaceBefore, dashPaint);
        }
        if (spaceAfter > 0) {
        	if (singleLine) {
	        	canvas.drawLine(firstLineX(), bottomY-spaceAfter,
	        			rightX(), bottomY-spaceAfter, dashPaint);
        	} else {
	        	canvas.drawLine(leftX(), bottomY-spaceAfter,
	        			rightX(), bottomY-spaceAfter, dashPaint);
        	}
        }
        //draw the arrows around the paragraph outline
        canvas.save();
        // Each arrow sits at the middle of its edge, 5dp outside the outline.
        canvas.translate((rightX()+firstLineX())/2F, topY-5F*density);
        canvas.drawPath(upArrow, dashPaint);
        canvas.restore();
        
        canvas.save();
        canvas.translate((rightX()+(singleLine ? firstLineX() : leftX()))/2F, bottomY+5F*density);
        canvas.drawPath(downArrow, dashPaint);
        canvas.restore();
        
        if (!singleLine) {
	        canvas.save();
	        if (!rtl) {
		        canvas.translate(leftX()-5F*density, (textTopY()+bottomY)/2F);
		        canvas.drawPath(leftArrow, dashPaint);
	        } else {
		        canvas.translate(leftX()+5F*density, (textTopY()+bottomY)/2F);
		        canvas.drawPath(rightArrow, dashPaint);
	        }
	        canvas.restore();
        }
        
        canvas.save();
        if (!rtl) {
	        canvas.translate(rightX()+5F*density, (topY+bottomY)/2F);
	        canvas.drawPath(rightArrow, dashPaint);
        } else {
	        canvas.translate(rightX()-5F*density, (topY+bottomY)/2F);
	        canvas.drawPath(leftArrow, dashPaint);
        }
        canvas.restore();
        //highlight the handle being dragged
        if (handle != IndentHandle.none) {
			if (handle == IndentHandle.firstLine) {
				// In a single line, textTopY plus the space after reaches the bottom, so the
				// highlight covers the whole edge.
				canvas.drawLine(firstLineX(), topY, firstLineX(), textTopY()+(singleLine ? spaceAfter : 0F), handlePaint);
				canvas.drawLine(firstLineX(), editor.getScrollOffsetY(), firstLineX(), editor.getScrollOffsetY()+editor.visibleHeight(),  dashPaint);
				// The second tooltip sits one text height plus 20dp below the first.
				final PointF point = new PointF(dragPoint.x, dragPoint.y+textPaint.descent()-textPaint.ascent()+20*density);
				// A positive first-line indent is shown with the left indent. A negative one is
				// shown as the hanging amount, together with the left indent where the first line
				// starts.
				if (firstLineIndent >= 0F) {
					this.drawTooltip(canvas, resources.lookupCode("writer_paragraph_set_firstlineindent"), firstLineIndent, false, dragPoint);
					if (!singleLine) {
						this.drawTooltip(canvas, resources.lookupCode("writer_paragraph_set_leftindent"), leftIndent, false, point);
					}
				} else {
					// Shows the hanging amount as a positive number.
					this.drawTooltip(canvas, resources.lookupCode("writer_paragraph_set_hangingindent"), -firstLineIndent, false, dragPoint);
					if (!singleLine) {
						this.drawTooltip(canvas, resources.lookupCode("writer_paragraph_set_leftindent"), leftIndent+firstLineIndent, false, point);
					}
				}
			} else if (handle == IndentHandle.hanging) {
				canvas.drawLine(leftX(), textTopY(), leftX(), bottomY, handlePaint);
				canvas.drawLine(leftX(), editor.getScrollOffsetY(), leftX(), editor.getScrollOffsetY()+editor.visibleHeight(),  dashPaint);
				final PointF point = new PointF(dragPoint.x, dragPoint.y+textPaint.descent()-textPaint.ascent()+20*density);
				// Same two values as for the first-line drag, with the moving left-indent value
				// shown at the finger.
				if (firstLineIndent >= 0F) {
					this.drawTooltip(canvas, resources.lookupCode("writer_paragraph_set_firstlineindent"), firstLineIndent, false, dragPoint);
					this.drawTooltip(canvas, resources.lookupCode("writer_paragraph_set_leftindent"), leftIndent, false, point);
				} else {
					this.drawTooltip(canvas, resources.lookupCode("writer_paragraph_set_leftindent"), leftIndent+firstLineIndent, false, dragPoint);
					this.drawTooltip(canvas, resources.lookupCode("writer_paragraph_set_hangingindent"), -firstLineIndent, false, point);
				}
			} else if (handle == IndentHandle.left) {
				canvas.drawLine(firstLineX(), topY, firstLineX(), textTopY(), handlePaint);
				if (!singleLine) {
					canvas.drawLine(leftX(), textTopY(), leftX(), bottomY, handlePaint);
				}
				// With a hanging indent the guide moves to the first line, which is then the
				// start-most marker.
				float actualLeftX = leftX();
				if (this.firstLineIndent < 0F) {
					actualLeftX += rtl ? -firstLineIndent : firstLineIndent;
				}
				canvas.drawLine(actualLeftX, editor.getScrollOffsetY(), actualLeftX, editor.getScrollOffsetY()+editor.visibleHeight(),  dashPaint);
				// Shows the position of that start-most marker as the left-indent value.
				this.drawTooltip(canvas, resources.lookupCode("writer_paragraph_set_leftindent"),
						leftIndent+(firstLineIndent<0F ? firstLineIndent : 0F),
						false, dragPoint);
			} else if (handle == IndentHandle.right) {
				canvas.drawLine(rightX(), topY, rightX(), bottomY, handlePaint);
				canvas.drawLine(rightX(), editor.getScrollOffsetY(), rightX(), editor.getScrollOffsetY()+editor.visibleHeight(),  dashPaint);
				this.drawTooltip(canvas, resources.lookupCode("writer_paragraph_set_rightindent"), rightIndent, false, dragPoint);
			} else if (handle == IndentHandle.top) {
				canvas.drawLine(firstLineX(), topY, rightX(), topY, handlePaint);
				this.drawTooltip(canvas, resources.lookupCode("writer_paragraph_set_spacebefore"), spaceBefore, true, dragPoint);
			} else if (handle == IndentHandle.bottom) {
				// The bottom highlight starts at the same x as the bottom edge of the outline.
				canvas.drawLine(singleLine ? firstLineX() : leftX(), bottomY, rightX(), bottomY, handlePaint);
				this.drawTooltip(canvas, resources.lookupCode("writer_paragraph_set_spaceafter"), spaceAfter, true, dragPoint);
			}
		}
	}
}
