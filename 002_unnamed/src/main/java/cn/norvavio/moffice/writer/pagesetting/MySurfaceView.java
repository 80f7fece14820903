/*
 * A page-setup preview view that draws a page centred in the view with its margin box, and lets
 * the user drag any of the four margin edges in fixed steps. While an edge is dragged, a floating
 * label shows that margin's value. After a drag changes the layout, the next draw pushes a
 * snapshot onto the undo stack and notifies the registered listeners. Callers must set scale, page
 * size, real size, units and margins, then call layoutRects, before the view draws. onDraw reads
 * both rects, and touch handling ignores events until contentRect exists. Margins are kept in view
 * pixels, and the getters convert them back through UnitConverter4 after dividing out the scale.
 */
package cn.norvavio.moffice.writer.pagesetting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.Environment2;
import unnamed.UnitConverter4;

public class MySurfaceView extends View {
    /**
     * Set by every accepted drag step in onTouchEvent and cleared by onDraw after it records a
     * snapshot, so several steps between two frames produce one snapshot.
     */
    boolean dirty;
    /**
     * Called in registration order; duplicates are kept and called once per entry.
     */
    ArrayList<ChangeListener> listeners = new ArrayList<>();
    private Drawable backgroundDrawable;
    /**
     * Each margin is in view pixels with the scale already applied, as written by setMargin and
     * changed in steps by dragging.
     */
    private float marginBottom;
    private float marginLeft;
    private float marginRight;
    private float marginTop;
    /**
     * Page size in view pixels as passed to setPageWidthAndHeight; getPageSize divides it by
     * scale.
     */
    private float pageHeight;
    private float pageWidth;
    /**
     * Used only for the size labels, rounded to one decimal.
     */
    private float realHeight;
    private float realWidth;
    private float scale;
    private String units;
    /**
     * Null until layoutRects runs.
     */
    private RectF pageRect;
    /**
     * Replaced by a new copy before each drag step, so a rect already stored in an undo snapshot
     * keeps its values.
     */
    private RectF contentRect;
    private int backgroundColor = Color.rgb(230, 234, 237);
    /**
     * Each entry maps field names to the values captured in onDraw; reset clears both stacks.
     */
    ObjectStack<HashMap<String, Object>> undoStack = new ObjectStack<>();
    ObjectStack<HashMap<String, Object>> redoStack = new ObjectStack<>();
    /**
     * Non-null only while an edge is grabbed; after each step it snaps to the moved edge, so the
     * next step is measured from the edge, not from the first touch.
     */
    private PointF dragPoint;
    private String hintText;
    /**
     * Chosen on ACTION_DOWN and reset to none on UP or CANCEL, or when the touch is not near an
     * edge.
     */
    private DragSide dragSide;

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds up the per-character advances from getTextWidths; an empty string gives 0.
     */
    private static float measureTextWidth(String text, Paint paint) {
        float[] widths = new float[text.length()];
        paint.getTextWidths(text, widths);
        float textWidth = 0.0F;

        for (float width : widths) {
            textWidth += width;
        }

        return textWidth;
    }

    /**
     * The box is one text line plus 10dp tall and the text width plus 10dp wide, placed three to
     * four box heights above the finger and centred on it. Near the left edge it is pinned to x =
     * 0, and near the top to y = 0. Example: box 100 by 40 at point (300, 500) gives rect (250,
     * 340, 350, 380).
     */
    private void drawHint(Canvas canvas) {
        if (this.dragPoint != null) {
            Paint paint = new Paint();
            paint.setTextSize((float) this.getResources().getDimensionPixelSize(R.dimen.public_text_size));
            paint.setColor(-12303292);
            float height = paint.descent() - paint.ascent() + 10.0F * Environment2.getPropertyStore().density;
            float padding = 10.0F * Environment2.getPropertyStore().density;
            float textWidth = measureTextWidth(this.hintText, paint);
            float width = padding + textWidth;
            RectF rect;
            if (this.dragPoint != null && this.dragPoint.x > width / 2.0F) {
                if (this.dragPoint != null && this.dragPoint.y > height * 4.0F) {
                    rect = new RectF(this.dragPoint.x - width / 2.0F, this.dragPoint.y - height * 4.0F, this.dragPoint.x + width / 2.0F, this.dragPoint.y - height * 3.0F);
                } else {
                    rect = new RectF(this.dragPoint.x - width / 2.0F, 0.0F, this.dragPoint.x + width / 2.0F, height);
                }
            } else if (this.dragPoint != null && this.dragPoint.y > height * 4.0F) {
                rect = new RectF(0.0F, this.dragPoint.y - height * 4.0F, width, this.dragPoint.y - height * 3.0F);
            } else {
                rect = new RectF(0.0F, 0.0F, width, height);
            }

            canvas.drawRoundRect(rect, Environment2.getPropertyStore().density * 5.0F, Environment2.getPropertyStore().density * 5.0F, paint);
            paint.setColor(-1);
            // Centres the text horizontally in the box; ascent is negative, so the top of the text
            // sits 5dp below the box top.
            canvas.drawText(this.hintText, (width - textWidth) / 2.0F + rect.left, rect.top + Environment2.getPropertyStore().density * 5.0F - paint.ascent(), paint);
        }

    }

    /**
     * The size is read once, so a listener added during dispatch is not called in this round.
     */
    private void onChanged() {
        int size = this.listeners.size();

        for (int i = 0; i < size; ++i) {
            this.listeners.get(i).onChanged();
        }

    }

    public final void addListener(ChangeListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }

    }

    /**
     * Returns width then height, with the scale divided out before conversion.
     */
    public final float[] getPageSize() {
        return new float[]{UnitConverter4.fromPixels(this.pageWidth / this.scale), UnitConverter4.fromPixels(this.pageHeight / this.scale)};
    }

    /**
     * The RectF only holds four values: right and bottom carry the right and bottom margins, not
     * coordinates.
     */
    public final RectF getMarginRect() {
        return new RectF(UnitConverter4.fromPixels(this.marginLeft / this.scale), UnitConverter4.fromPixels(this.marginTop / this.scale), UnitConverter4.fromPixels(this.marginRight / this.scale), UnitConverter4.fromPixels(this.marginBottom / this.scale));
    }

    /**
     * Needs the view's measured size. Example: a 1000 by 800 view with a 600 by 400 page gives
     * pageRect (200, 200, 800, 600), and margins of 50 each give contentRect (250, 250, 750, 550).
     */
    protected final void layoutRects() {
        this.pageRect = new RectF((this.getWidth() - this.pageWidth) / 2.0F, (this.getHeight() - this.pageHeight) / 2.0F, (this.getWidth() + this.pageWidth) / 2.0F, (this.getHeight() + this.pageHeight) / 2.0F);
        this.contentRect = new RectF(this.pageRect.left + this.marginLeft, this.pageRect.top + this.marginTop, this.pageRect.right - this.marginRight, this.pageRect.bottom - this.marginBottom);
    }

    /**
     * Draws the background, the white page, the two size labels, the content box, the edge arrows
     * and the hint, then records a snapshot if a drag changed the layout.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // A drawable set through setBackgroundResource takes precedence over the stored colour.
        if (this.backgroundDrawable != null) {
            this.backgroundDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
            this.backgroundDrawable.draw(canvas);
        } else {
            paint.setColor(this.backgroundColor);
            canvas.drawRect(new RectF(0.0F, 0.0F, this.getWidth(), this.getHeight()), paint);
        }

        paint.setColor(-1);
        canvas.drawRect(this.pageRect, paint);
        int textSize = this.getResources().getDimensionPixelSize(R.dimen.public_text_size);
        paint.setColor(Color.rgb(79, 92, 109));
        paint.setTextSize((float) textSize);
        // Rounds to one decimal, e.g. 21.04 becomes 210.4, then 210, then 21.0, followed by the
        // units.
        String width = (float) Math.round(this.realWidth * 10.0F) / 10.0F + this.units;
        String height = (float) Math.round(this.realHeight * 10.0F) / 10.0F + this.units;
        float widthTextWidth = measureTextWidth(width, paint);
        // The width label is centred in the view, with its baseline 30px below the page.
        canvas.drawText(width, (this.getWidth() - widthTextWidth) / 2.0F, this.pageRect.bottom + 30.0F, paint);
        // After a -90 degree rotation, canvas x runs up the view and canvas y runs right. The
        // negative x centres the height label vertically, and y places it 30px right of the page,
        // reading bottom to top.
        canvas.rotate(-90.0F);
        float heightTextWidth = measureTextWidth(height, paint);
        canvas.drawText(height, -(heightTextWidth + (float) this.getHeight()) / 2.0F, this.pageRect.right + 30.0F, paint);
        // Undoes the rotation so later drawing uses view coordinates again.
        canvas.rotate(90.0F);
        Paint temp = new Paint();
        temp.setColor(Color.rgb(233, 242, 249));
        temp.setStyle(Paint.Style.FILL);
        canvas.drawRect(this.contentRect, temp);
        temp.setColor(Color.rgb(110, 179, 244));
        temp.setStyle(Paint.Style.STROKE);
        canvas.drawRect(this.contentRect, temp);
        // Draws two small triangles at the midpoint of each content edge: one outside pointing
        // outward and one inside pointing inward. Each tip is 10px from the edge, and each 10px
        // base is 5px from it.
        RectF r = this.contentRect;
        Paint p = new Paint();
        p.setColor(Color.rgb(110, 179, 244));
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        Path path0 = new Path();
        path0.moveTo(r.left - 10.0F, (r.top + r.bottom) / 2.0F);
        path0.lineTo(r.left - 5.0F, (r.top + r.bottom) / 2.0F + 5.0F);
        path0.lineTo(r.left - 5.0F, (r.top + r.bottom) / 2.0F - 5.0F);
        path0.close();
        canvas.drawPath(path0, p);
        Path path1 = new Path();
        path1.moveTo(r.left + 10.0F, (r.top + r.bottom) / 2.0F);
        path1.lineTo(r.left + 5.0F, (r.top + r.bottom) / 2.0F + 5.0F);
        path1.lineTo(r.left + 5.0F, (r.top + r.bottom) / 2.0F - 5.0F);
        path1.close();
        canvas.drawPath(path1, p);
        Path path2 = new Path();
        path2.moveTo(r.right + 10.0F, (r.top + r.bottom) / 2.0F);
        path2.lineTo(r.right + 5.0F, (r.top + r.bottom) / 2.0F + 5.0F);
        path2.lineTo(r.right + 5.0F, (r.top + r.bottom) / 2.0F - 5.0F);
        path2.close();
        canvas.drawPath(path2, p);
        Path path3 = new Path();
        path3.moveTo(r.right - 10.0F, (r.top + r.bottom) / 2.0F);
        path3.lineTo(r.right - 5.0F, (r.top + r.bottom) / 2.0F + 5.0F);
        path3.lineTo(r.right - 5.0F, (r.top + r.bottom) / 2.0F - 5.0F);
        path3.close();
        canvas.drawPath(path3, p);
        Path path4 = new Path();
        path4.moveTo((r.left + r.right) / 2.0F, r.top - 10.0F);
        path4.lineTo((r.left + r.right) / 2.0F + 5.0F, r.top - 5.0F);
        path4.lineTo((r.left + r.right) / 2.0F - 5.0F, r.top - 5.0F);
        path4.close();
        canvas.drawPath(path4, p);
        Path path5 = new Path();
        path5.moveTo((r.left + r.right) / 2.0F, r.top + 10.0F);
        path5.lineTo((r.left + r.right) / 2.0F + 5.0F, r.top + 5.0F);
        path5.lineTo((r.left + r.right) / 2.0F - 5.0F, r.top + 5.0F);
        path5.close();
        canvas.drawPath(path5, p);
        Path path6 = new Path();
        path6.moveTo((r.left + r.right) / 2.0F, r.bottom - 10.0F);
        path6.lineTo((r.left + r.right) / 2.0F + 5.0F, r.bottom - 5.0F);
        path6.lineTo((r.left + r.right) / 2.0F - 5.0F, r.bottom - 5.0F);
        path6.close();
        canvas.drawPath(path6, p);
        Path path7 = new Path();
        path7.moveTo((r.left + r.right) / 2.0F, r.bottom + 10.0F);
        path7.lineTo((r.left + r.right) / 2.0F + 5.0F, r.bottom + 5.0F);
        path7.lineTo((r.left + r.right) / 2.0F - 5.0F, r.bottom + 5.0F);
        path7.close();
        canvas.drawPath(path7, p);
        // Drawn last so the hint stays above the page and arrows.
        this.drawHint(canvas);
        if (this.dirty) {
            // Snapshot of the current layout, recorded after a drag changed it
            ObjectStack<HashMap<String, Object>> stack = this.undoStack;
            // The rects are stored by reference; this works because touch handling replaces
            // contentRect instead of editing it.
            HashMap<String, Object> map = new HashMap<>();
            map.put("scale", this.scale);
            map.put("pageHeight", this.pageHeight);
            map.put("pageWidth", this.pageWidth);
            map.put("realHeight", this.realHeight);
            map.put("realWidth", this.realWidth);
            map.put("marginLeft", this.marginLeft);
            map.put("marginRight", this.marginRight);
            map.put("marginTop", this.marginTop);
            map.put("marginBottom", this.marginBottom);
            map.put("pageRect", this.pageRect);
            map.put("contentRect", this.contentRect);
            stack.push(map);
            // Listeners hear about a change only here, at most once per frame.
            this.onChanged();
        }

        this.dirty = false;
    }

    /**
     * Each drag step moves the grabbed edge by exactly minLen, only once the finger is at least
     * minLen from dragPoint. Example: with minLen 10, dragPoint.x 100 and a move to 125 on the
     * left edge, the edge goes to 110. The next event at 125 moves it to 120, and 125 is then
     * within one step, so it stops.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Redraws on every event so the hint follows the finger, and the frame after a step
        // records its snapshot.
        this.invalidate();
        float unit = UnitConverter4.toPixels(14.175F);
        float minLen = this.scale * unit;
        float minContentSize = UnitConverter4.toPixels(70.875F) * this.scale;
        float x = event.getX();
        float y = event.getY();
        // How close, in dp-scaled pixels, a touch must be to an edge to grab it.
        float distance = 20.0F * Environment2.getPropertyStore().density;
        // Returning false before layout means the view does not receive the rest of this gesture.
        if (this.contentRect == null) {
            return false;
        } else {
            // UP or CANCEL ends
            // the drag and clears the hint.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                this.dragPoint = null;
                this.dragSide = DragSide.none;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Left and right are tested before top and bottom. Each test also needs the touch
                // strictly between the other two edges, so points beyond the box's corners grab
                // nothing.
                if (Math.abs(x - this.contentRect.left) < distance && y > this.contentRect.top && y < this.contentRect.bottom) {
                    this.dragPoint = new PointF(x, y);
                    // The hint shows the converted margin divided by 28.35, rounded to one
                    // decimal.
                    this.hintText = (float) Math.round(UnitConverter4.fromPixels(this.marginLeft / this.scale) / 28.35F * 10.0F) / 10.0F + this.units;
                    this.dragSide = DragSide.left;
                } else if (Math.abs(x - this.contentRect.right) < distance && y > this.contentRect.top && y < this.contentRect.bottom) {
                    this.dragPoint = new PointF(x, y);
                    this.hintText = (float) Math.round(UnitConverter4.fromPixels(this.marginRight / this.scale) / 28.35F * 10.0F) / 10.0F + this.units;
                    this.dragSide = DragSide.right;
                } else if (Math.abs(y - this.contentRect.top) < distance && x > this.contentRect.left && x < this.contentRect.right) {
                    this.dragPoint = new PointF(x, y);
                    this.hintText = (float) Math.round(UnitConverter4.fromPixels(this.marginTop / this.scale) / 28.35F * 10.0F) / 10.0F + this.units;
                    this.dragSide = DragSide.top;
                } else if (Math.abs(y - this.contentRect.bottom) < distance && x > this.contentRect.left && x < this.contentRect.right) {
                    this.dragPoint = new PointF(x, y);
                    this.hintText = (float) Math.round(UnitConverter4.fromPixels(this.marginBottom / this.scale) / 28.35F * 10.0F) / 10.0F + this.units;
                    this.dragSide = DragSide.bottom;
                } else {
                    // A later MOVE then matches no side and changes nothing.
                    this.dragPoint = null;
                    this.dragSide = DragSide.none;
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (this.dragSide == DragSide.left) {
                    if (Math.abs(this.dragPoint.x - x) < minLen) {
                        return true;
                    }

                    // Moving outward is refused while the margin is under one step, so a margin
                    // that starts at zero or more stays at zero or more.
                    if (this.dragPoint.x > x && this.marginLeft < minLen) {
                        return true;
                    }

                    // Moving inward is refused when the content width minus one step would fall
                    // below minContentSize.
                    if (this.dragPoint.x < x && this.contentRect.right - this.contentRect.left - minLen < minContentSize) {
                        return true;
                    }

                    this.contentRect = new RectF(this.contentRect);
                    this.contentRect.left += this.dragPoint.x < x ? minLen : -minLen;
                    this.marginLeft += this.dragPoint.x < x ? minLen : -minLen;
                    // Keeps the finger's y so the hint follows it along the edge.
                    this.dragPoint = new PointF(this.contentRect.left, y);
                    this.dirty = true;
                    this.hintText = (float) Math.round(UnitConverter4.fromPixels(this.marginLeft / this.scale) / 28.35F * 10.0F) / 10.0F + this.units;
                } else if (this.dragSide == DragSide.right) {
                    if (Math.abs(this.dragPoint.x - x) < minLen) {
                        return true;
                    }

                    if (this.dragPoint.x < x && this.marginRight < minLen) {
                        return true;
                    }

                    if (this.dragPoint.x > x && this.contentRect.right - this.contentRect.left - minLen < minContentSize) {
                        return true;
                    }

                    this.contentRect = new RectF(this.contentRect);
                    this.contentRect.right += this.dragPoint.x < x ? minLen : -minLen;
                    // Moving the right edge right shrinks the right margin, so the margin changes
                    // with the opposite sign.
                    this.marginRight += this.dragPoint.x < x ? -minLen : minLen;
                    this.dragPoint = new PointF(this.contentRect.right, y);
                    this.dirty = true;
                    this.hintText = (float) Math.round(UnitConverter4.fromPixels(this.marginRight / this.scale) / 28.35F * 10.0F) / 10.0F + this.units;
                } else if (this.dragSide == DragSide.top) {
                    // The top edge follows the same three checks as the left edge, on the y axis.
                    if (Math.abs(this.dragPoint.y - y) < minLen) {
                        return true;
                    }

                    if (this.dragPoint.y > y && this.marginTop < minLen) {
                        return true;
                    }

                    if (this.dragPoint.y < y && this.contentRect.bottom - this.contentRect.top - minLen < minContentSize) {
                        return true;
                    }

                    this.contentRect = new RectF(this.contentRect);
                    this.contentRect.top += this.dragPoint.y < y ? minLen : -minLen;
                    this.marginTop += this.dragPoint.y < y ? minLen : -minLen;
                    this.dragPoint = new PointF(x, this.contentRect.top);
                    this.dirty = true;
                    this.hintText = (float) Math.round(UnitConverter4.fromPixels(this.marginTop / this.scale) / 28.35F * 10.0F) / 10.0F + this.units;
                } else if (this.dragSide == DragSide.bottom && Math.abs(this.dragPoint.y - y) >= minLen) {
                    if (this.dragPoint.y < y && this.marginBottom < minLen) {
                        return true;
                    }

                    if (this.dragPoint.y > y && this.contentRect.bottom - this.contentRect.top - minLen < minContentSize) {
                        return true;
                    }

                    this.contentRect = new RectF(this.contentRect);
                    this.contentRect.bottom += this.dragPoint.y < y ? minLen : -minLen;
                    // Moving the bottom edge down shrinks the bottom margin.
                    this.marginBottom += this.dragPoint.y < y ? -minLen : minLen;
                    this.dragPoint = new PointF(x, this.contentRect.bottom);
                    this.dirty = true;
                    this.hintText = (float) Math.round(UnitConverter4.fromPixels(this.marginBottom / this.scale) / 28.35F * 10.0F) / 10.0F + this.units;
                }
            }

            // Consumes the event so the view keeps receiving the gesture.
            return true;
        }
    }

    /**
     * Clears only the history; the layout and listeners are untouched.
     */
    public final void reset() {
        if (this.undoStack != null) {
            this.undoStack.clear();
        }

        if (this.redoStack != null) {
            this.redoStack.clear();
        }

    }

    @Override
    public void setBackgroundColor(int color) {
        // Stored so onDraw can paint this colour itself when no drawable is set.
        this.backgroundColor = color;
        super.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resid) {
        this.backgroundDrawable = this.getResources().getDrawable(resid);
        super.setBackgroundResource(resid);
    }

    /**
     * Multiplies by the current scale, so setScale must come first; layoutRects must run
     * afterwards for the rects to change.
     */
    public void setMargin(float left, float top, float right, float bottom) {
        this.marginLeft = UnitConverter4.toPixels(left) * this.scale;
        this.marginRight = UnitConverter4.toPixels(right) * this.scale;
        this.marginTop = UnitConverter4.toPixels(top) * this.scale;
        this.marginBottom = UnitConverter4.toPixels(bottom) * this.scale;
    }

    /**
     * The values are in view pixels and take effect at the next layoutRects.
     */
    public void setPageWidthAndHeight(float width, float height) {
        this.pageHeight = height;
        this.pageWidth = width;
    }

    public void setRealWidthAndHeight(float width, float height) {
        this.realHeight = height;
        this.realWidth = width;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Appended to both size labels and to every hint.
     */
    public void setUnits(String units) {
        this.units = units;
    }

    /**
     * Called after each undo snapshot is pushed.
     */
    public interface ChangeListener {
        void onChanged();
    }

    /**
     * none means no edge is grabbed and MOVE events are ignored.
     */
    private enum DragSide {
        left,
        top,
        right,
        bottom,
        none;
    }
}
