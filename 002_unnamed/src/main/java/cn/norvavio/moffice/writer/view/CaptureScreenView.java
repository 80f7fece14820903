/*
 * Overlay that dims the whole view except a movable, resizable rectangle used to pick a region of
 * the screen. getOrCreate makes and reuses one shared instance. The rectangle is the selectionView
 * child, placed only by the margins and size held in lp, and getSelectionRect reads the same lp. A
 * press first reaches selectionView's listener, which picks move or a corner from where inside the
 * box it landed. It then reaches onTouchEvent, which can also pick a corner just outside the box
 * and applies each MOVE delta to lp. onDraw paints the mask, the centre cross and the corner
 * markers from lp, and records the view size that bounds every drag.
 */
package cn.norvavio.moffice.writer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.moffice.writer.view.baseframe.AnchoredPopup;
import unnamed.Environment2;
import unnamed.StringTable;
import unnamed.ViewUtils;

public class CaptureScreenView extends FrameLayout {

    /**
     * The single shared view returned by getOrCreate and getInstance; once created it is never
     * cleared here.
     */
    public static CaptureScreenView instance;
    /**
     * Size in pixels that setCenter and getOrCreate reset the box to.
     */
    private static int defaultHeight = 150;
    private static int defaultWidth = 150;
    public static String label = "";
    public static Boolean isLocked = false;
    public static Boolean isHidden = false;
    /**
     * Lower limits applied to the box after every drag step; minWidth also sets the cross size in
     * onDraw.
     */
    private int minWidth = 100;
    private int minHeight = 100;
    /**
     * How far in pixels outside the box edge a press still counts as grabbing a corner in
     * onTouchEvent.
     */
    private int touchSlop = 70;
    private Bitmap selectPointBitmap;
    private Bitmap hitPointBitmap;
    AnchoredPopup popupWindow;
    private Paint maskPaint;
    private int pointWidth;
    private int pointHeight;
    private int hitWidth;
    private int hitHeight;
    private int crossHalfLength;
    private LinearLayout container;

    /**
     * Shared layout params of selectionView: leftMargin and topMargin are the box's top-left
     * corner in this view's coordinates, and width and height are its size. All drawing and
     * dragging reads and writes this one object.
     */
    private LinearLayout.LayoutParams lp;
    private int dragMode = -1;// -1不动，1-左上，2-右上，3-左下，4-右下，5-拖动
    /**
     * Box size captured at each touch step; the resize cases use it as the size before the current
     * delta.
     */
    private int width = defaultWidth;
    private int height = defaultHeight;
    /**
     * Drag bounds: minLeft and minTop stay 0, while maxRight and maxBottom are set in onDraw to
     * the view's size, so they are 0 until the first draw.
     */
    private int minLeft = 0;
    private int minTop = 0;
    private int maxRight = 0;
    private int maxBottom = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Last touch position; each MOVE uses the change from it and then stores the new position, so
     * deltas are incremental.
     */
    private float x = 0;
    private float y = 0;
    /**
     * Makes the first onDraw record the view size and centre the box.
     */
    private boolean firstLayout = true;

    /**
     * Runs on a press inside the box, with coordinates relative to selectionView. It returns false
     * so the press is not consumed here and goes on to this view's onTouchEvent, which then sees
     * dragMode already set.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                x = event.getX();
                y = event.getY();
                width = view.getLayoutParams().width;
                height = view.getLayoutParams().height;

                int realX = (int) x;
                int realY = (int) y;

                int type = 5;// 1-左上，2-右上，3-左下，4-右下，5-拖动
                int lbucket = 1;// 4等分 四个区域
                int obucket = 1;
                int w1 = view.getLayoutParams().width;
                // The middle half of the box on both axes means move; otherwise the quadrant picks
                // the corner. For a 150x150 box, a press at (80, 80) lies inside 37..112 on both
                // axes and gives 5, while (10, 140) is left of 75 and in the lower half, so it
                // gives 3, the bottom-left corner.
                int h1 = view.getLayoutParams().height;

                // 1 2
                // 3 4
                // 区域划分
                if (w1 * lbucket / 4 < realX && realX < w1 * 3 / 4
                        && h1 * obucket / 4 < realY && realY < h1 * 3 / 4) {
                    type = 5;// 可移动区域
                } else if (realX < (w1 >> 1) && realY < (h1 >> 1)) {
                    type = 1;
                } else if (realX < (w1 >> 1) && realY >= (h1 >> 1)) {
                    type = 3;
                } else if (realX >= (w1 >> 1) && realY < (h1 >> 1)) {
                    type = 2;
                } else if (realX >= (w1 >> 1) && realY >= (h1 >> 1)) {
                    type = 4;
                }
                dragMode = type;

            }
            return false;
        }
    };
    private ImageView selectionView;

    /**
     * Builds this full-size view, a full-size vertical container and the box inside it; the two
     * marker bitmaps are decoded from resource ids looked up by name through the string table.
     */
    private CaptureScreenView(Context ctx) {
        super(ctx);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(ctx.getResources().getColor(android.R.color.background_dark));

        container = new LinearLayout(ctx);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        container.setLayoutParams(lp1);

        selectionView = new ImageView(ctx);
        lp = new LinearLayout.LayoutParams(width, height);
        selectionView.setLayoutParams(lp);
        selectionView.setBackgroundColor(ctx.getResources().getColor(android.R.color.background_light));

        addView(container);
        container.addView(selectionView);
        selectionView.setWillNotDraw(false);
        selectionView.setOnTouchListener(touchListener);


        final StringTable bus = Environment2.getStringTable();

        selectPointBitmap = BitmapFactory.decodeResource(getResources(), bus.lookupLabel("writer_select_point_24"));
        hitPointBitmap = BitmapFactory.decodeResource(getResources(), bus.lookupLabel("writer_hit_point_circle"));
    }

    /**
     * The first call builds the view; later calls reuse it and ignore ctx, then reset the box to
     * the default size, centred in the last size seen by onDraw.
     */
    public static CaptureScreenView getOrCreate(Context ctx) {
        if (instance == null) {
            instance = new CaptureScreenView(ctx);
            ViewUtils.setLayerType(instance, null);
        } else {
            instance.lp.height = defaultHeight;
            instance.lp.width = defaultWidth;
            instance.setCenter();
        }

        return instance;
    }

    public static CaptureScreenView getInstance() {
        return instance;
    }

    /**
     * True only when the shared view exists and is attached to a parent.
     */
    public static boolean isAdded() {
        if (instance == null) {
            return false;
        }
        return instance.getParent() != null;
    }

    public final void hidePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.hide();
        }
    }

    /**
     * Creates the popup once, tied to the editor given on that first call; later calls only show
     * it if it is hidden.
     */
    public final void showPopup(TextEditor editor) {

        if (popupWindow == null) {
            popupWindow = new AnchoredPopup(editor, this, 0, -1, -1);
        }

        if (!popupWindow.isShowing()) {
            popupWindow.show();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }


    // 获取选中的区域
    public final Rect getSelectionRect() {
        // Built from margin plus size in this view's coordinates: margins 100 and 200 with size
        // 150 give (100, 200, 250, 350).
        return new Rect(lp.leftMargin, lp.topMargin, lp.leftMargin + lp.width,
                lp.topMargin + lp.height);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        viewWidth = this.getWidth();
        viewHeight = this.getHeight();

        // On the first draw the size becomes the drag bounds and the box is centred. Afterwards
        // any size change, such as a rotation, re-centres the box at the default size, which also
        // drops the user's selection.
        if (firstLayout) {
            maxRight = viewWidth;
            maxBottom = viewHeight;

            CaptureScreenView.this.setCenter();

            firstLayout = false;
        }
        if (viewWidth != maxRight || viewHeight != maxBottom) {
            // 普通设置居中
            CaptureScreenView.this.setCenter();
        }

        // The size is stored after the check, so the next draw compares against this one.
        maxRight = viewWidth;
        maxBottom = viewHeight;


        // selection area
        maskPaint = new Paint();
        maskPaint.setColor(Color.argb(40, 40, 40, 80));
        maskPaint.setStyle(Paint.Style.FILL);
        // Marker bitmaps are drawn centred on the box corners, so half their size is subtracted
        // from each corner point.
        pointWidth = selectPointBitmap.getWidth();
        pointHeight = selectPointBitmap.getHeight();
        hitWidth = hitPointBitmap.getWidth();
        hitHeight = hitPointBitmap.getHeight();

        // Left part
        Rect leftRect = new Rect(0, 0, lp.leftMargin, lp.topMargin + lp.height);
        // The four strips tile everything outside the box without overlap. The left strip runs
        // from the top down to the box bottom, the top strip from the box left to the right edge,
        // the right strip from the box top to the bottom edge, and the bottom strip from the left
        // edge to the box right.
        canvas.drawRect(leftRect, maskPaint);

        // Top part
        Rect topRect = new Rect(lp.leftMargin, 0, maxRight, lp.topMargin);
        canvas.drawRect(topRect, maskPaint);

        // Right part
        Rect rightRect = new Rect(lp.leftMargin + lp.width, lp.topMargin,
                maxRight, maxBottom);
        canvas.drawRect(rightRect, maskPaint);

        // Bottom part
        Rect bottomRect = new Rect(0, lp.topMargin + lp.height, lp.leftMargin
                + lp.width, maxBottom);
        canvas.drawRect(bottomRect, maskPaint);

        // draw the dragCursor
        maskPaint.setColor(Color.RED);
        // The red cross through the box centre has arms of minWidth / 4, so with 100 each line is
        // 50 pixels long.
        crossHalfLength = minWidth / 4;

        canvas.drawLine(lp.leftMargin + lp.width / 2 - crossHalfLength,
                lp.topMargin + lp.height / 2, lp.leftMargin + lp.width / 2
                        + crossHalfLength, lp.topMargin + lp.height / 2,
                maskPaint);
        canvas.drawLine(lp.leftMargin + lp.width / 2, lp.topMargin + lp.height
                        / 2 - crossHalfLength, lp.leftMargin + lp.width / 2, lp.topMargin
                        + lp.height / 2 + crossHalfLength, maskPaint);

        // draw select point
        canvas.drawBitmap(selectPointBitmap, lp.leftMargin - pointWidth / 2,
                lp.topMargin - pointHeight / 2, null);
        canvas.drawBitmap(selectPointBitmap, lp.leftMargin - pointWidth / 2,
                lp.topMargin + lp.height - pointHeight / 2, null);
        canvas.drawBitmap(selectPointBitmap,
                lp.leftMargin + lp.width - pointWidth / 2, lp.topMargin
                        - pointHeight / 2, null);
        canvas.drawBitmap(selectPointBitmap, lp.leftMargin + lp.width
                - pointWidth / 2, lp.topMargin + lp.height - pointHeight / 2,
                null);

        // Only the corner being resized, modes 1 to 4, gets the hit marker over its select point;
        // move mode and idle draw none.
        switch (dragMode) {
            case 1: {
                // draw hit point Bitmap
                canvas.drawBitmap(hitPointBitmap, lp.leftMargin - hitWidth / 2,
                        lp.topMargin - hitHeight / 2, null);
            }
            break;
            case 2: {
                canvas.drawBitmap(hitPointBitmap, lp.leftMargin + lp.width
                        - hitWidth / 2, lp.topMargin - hitHeight / 2, null);
            }
            break;
            case 3: {
                canvas.drawBitmap(hitPointBitmap, lp.leftMargin - hitWidth / 2,
                        lp.topMargin + lp.height - hitHeight / 2, null);
            }
            break;
            case 4: {
                canvas.drawBitmap(hitPointBitmap, lp.leftMargin + lp.width
                        - hitWidth / 2, lp.topMargin + lp.height - hitHeight / 2,
                        null);
            }
            break;
            default:
                break;
        }


    }

    /**
     * Returns true for every event so that MOVE and UP keep arriving after the press.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x = event.getX();
            y = event.getY();
            width = lp.width;
            height = lp.height;

            // A press that the box listener marked as move keeps that mode. Otherwise the corner
            // is picked again in this view's coordinates, which also covers presses just outside
            // the box that the listener never saw.
            if (dragMode != 5) {
                int realX = (int) x;
                int realY = (int) y;
                int cent_x = lp.leftMargin + (lp.width >> 1); // 原始中心点
                int cent_y = lp.topMargin + (lp.height >> 1);
                // Gives the distance beyond the box edge on each axis: negative inside and zero on
                // the edge. For a box at left 100 with width 150 (centre 175), a press at x 40
                // gives 135 - 75 = 60, which is under touchSlop 70, so it grabs a corner. At x 20
                // it gives 80, and dragMode is set to -1.
                int offset_x = Math.abs(realX - cent_x)
                        - Math.abs(lp.leftMargin - cent_x); // 点击的位置到原始中心的距离 - 左边界到原始中心的距离
                int offset_y = Math.abs(realY - cent_y)
                        - Math.abs(lp.topMargin - cent_y);

                int type = -1;// -1不动 1左移上移 2右移上移 3左移下移 4右移下移
                if (offset_x < touchSlop && offset_y < touchSlop) {
                    // 左上
                    if (realX < cent_x && realY < cent_y) {
                        if ((realX - cent_x) <= touchSlop
                                && (realY - cent_y) <= touchSlop) {
                            type = 1;
                        }
                    } else if (realX >= cent_x && realY < cent_y) {
                        type = 2;
                    } else if (realX < cent_x && realY >= cent_y) {
                        type = 3;
                    } else if (realX >= cent_x && realY >= cent_y) {
                        type = 4;
                    }

                }
                dragMode = type;
            }
        }

        if (MotionEvent.ACTION_MOVE == event.getAction()) { // when is action
            // MOVE

            int offsetX = (int) (event.getX() - x);
            int offsetY = (int) (event.getY() - y);
            width = lp.width;
            height = lp.height;

            switch (dragMode) {
                case -1:// 不动
                    break;
                case 1:// 左上
                {

                    // Dragging right or down by the delta shrinks the box and shifts its corner by
                    // the same amount.
                    lp.width = lp.width - offsetX;
                    lp.height = lp.height - offsetY;

                    // 最小宽度
                    offsetX = lp.width < minWidth ? offsetX - minWidth
                            + lp.width : offsetX;
                    // This line and the offsetX line above cut the delta by the shortfall when the
                    // new size is under the minimum, so the edge stops where the minimum is
                    // reached; the size itself is raised to the minimum after the switch. For
                    // example, width 120 with offsetX 30 gives width 90, so offsetX becomes 30 -
                    // 100 + 90 = 20: the margin moves 20 and the width ends at 100.
                    offsetY = lp.height < minHeight ? offsetY - minHeight
                            + lp.height : offsetY;

                    // 左边界
                    if ((lp.leftMargin + offsetX) <= minLeft) {
                        // Past the left bound, the width gets back only the distance to minLeft
                        // and the edge stops there. With left 10 and offsetX -30 the width first
                        // grows by 30 and then loses 20, a net gain of 10, and the margin ends at
                        // 0.
                        lp.width += (lp.leftMargin + offsetX - minLeft);
                        offsetX = -(lp.leftMargin - minLeft);
                    }

                    // 上边界
                    if ((lp.topMargin + offsetY) <= minTop) {
                        lp.height += (lp.topMargin + offsetY - minTop);
                        offsetY = -(lp.topMargin - minTop);
                    }

                    lp.setMargins(lp.leftMargin + offsetX, lp.topMargin
                            + offsetY, 0, 0);

                }
                break;
                case 2:// 右上
                {

                    // Top-right keeps the left margin; the width grows with the delta and is cut
                    // so the box ends at maxRight.
                    lp.width = width + offsetX;
                    lp.height = lp.height - offsetY;
                    // 最小宽度
                    offsetX = lp.width < minWidth ? offsetX - minWidth
                            + lp.width : offsetX;
                    offsetY = lp.height < minHeight ? offsetY - minHeight
                            + lp.height : offsetY;

                    // 右边界
                    if ((lp.leftMargin + offsetX + width >= maxRight)) {
                        lp.width = maxRight - lp.leftMargin;
                    }

                    // 上边界
                    if ((lp.topMargin + offsetY) <= minTop) {
                        lp.height += (lp.topMargin + offsetY - minTop);
                        offsetY = -(lp.topMargin - minTop);
                    }
                    lp.setMargins(lp.leftMargin, lp.topMargin + offsetY, 0, 0);
                }
                break;
                // Bottom-left mirrors top-left for the left edge and top-right for the bottom
                // edge, so only the left margin moves.
                case 3: {
                    lp.width = lp.width - offsetX;
                    lp.height = height + offsetY;

                    // 最小宽度
                    offsetX = lp.width < minWidth ? offsetX - minWidth
                            + lp.width : offsetX;
                    offsetY = lp.height < minHeight ? offsetY - minHeight
                            + lp.height : offsetY;
                    // 左边界
                    if ((lp.leftMargin + offsetX) <= minLeft) {
                        lp.width += (lp.leftMargin + offsetX - minLeft);
                        offsetX = -(lp.leftMargin - minLeft);
                    }

                    // 下边界
                    if ((lp.topMargin + offsetY + height) >= maxBottom) {
                        lp.height = maxBottom - lp.topMargin;
                    }

                    lp.setMargins(lp.leftMargin + offsetX, lp.topMargin, 0, 0);
                }
                break;
                case 4: {
                    // Bottom-right changes only the size, capped so the box ends at maxRight and
                    // maxBottom.
                    lp.width = width + offsetX;
                    lp.height = height + offsetY;
                    // 右边界
                    if ((lp.leftMargin + offsetX + width >= maxRight)) {
                        lp.width = maxRight - lp.leftMargin;
                    }

                    // 下边界
                    if ((lp.topMargin + offsetY + height >= maxBottom)) {
                        lp.height = maxBottom - lp.topMargin;
                    }
                }
                break;
                case 5:// 可移动
                {

                    // Moving keeps the size and clamps the corner into the view: with maxRight
                    // 720, width 150 and left 600, a move of 10 would end at 760, so left becomes
                    // 570.
                    int leftMargin = lp.leftMargin + offsetX;
                    int topMargin = lp.topMargin + offsetY;
                    leftMargin = lp.leftMargin + offsetX < minLeft ? minLeft
                            : leftMargin;
                    topMargin = lp.topMargin + offsetY < minTop ? minTop
                            : topMargin;

                    leftMargin = (lp.leftMargin + offsetX + width) >= maxRight ? maxRight
                            - width
                            : leftMargin;
                    topMargin = (lp.topMargin + offsetY + height) >= maxBottom ? maxBottom
                            - height
                            : topMargin;

                    lp.setMargins(leftMargin, topMargin, 0, 0);
                    break;
                }
                default:
                    break;
            }

            // Every mode except -1 enforces the minimum size, applies lp to the box so the layout
            // moves it, and redraws the mask.
            if (dragMode != -1) {
                // 最小宽度
                lp.width = lp.width < minWidth ? minWidth : lp.width;
                lp.height = lp.height < minHeight ? minHeight : lp.height;

                selectionView.setLayoutParams(lp);

                // 重绘框架
                invalidate();
            }

            x = event.getX();
            y = event.getY();
        }

        // Release clears the mode, so the next draw shows no hit marker and the next press detects
        // the mode again.
        if (MotionEvent.ACTION_UP == event.getAction()) { // when EVENT Is
            // ACTION_UP
            dragMode = -1;
            invalidate();
        }
        return true;
    }

    /**
     * Resets the box to the default size, centred in the last size seen by onDraw. The shift
     * applies after the subtraction, so a height of 1080 gives (1080 - 150) >> 1 = 465. Before the
     * first draw the stored size is 0, which gives margins of -75.
     */
    public void setCenter() {
        // 普通设置居中
        lp.width = defaultWidth;
        lp.height = defaultHeight;
        lp.topMargin = viewHeight - lp.height >> 1;
        lp.leftMargin = viewWidth - lp.width >> 1;
        selectionView.setLayoutParams(lp);

        invalidate();
    }

    /**
     * Swaps the params object used by drawing and dragging; selectionView only takes it at the
     * next setCenter or drag step.
     */
    public void setLp(LinearLayout.LayoutParams lp) {
        this.lp = lp;
    }


}
