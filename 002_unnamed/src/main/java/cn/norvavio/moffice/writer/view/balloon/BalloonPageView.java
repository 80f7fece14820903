/*
 * Draws one page of the balloon margin inside a scroll view that wraps a single content view,
 * rendering that page's background layout through the editor's canvas renderer. Drawing happens
 * only in layout mode 0; the content width comes from the margin ratio and the balloon view's
 * scale unit, and the height from the background's height plus computed top and bottom offsets.
 * When a draw finds a height different from the measured one, it posts a requestLayout, so
 * measuring and drawing repeat until they agree. The page is looked up by this view's index in its
 * parent BalloonView, so the children must be in page order.
 */
package cn.norvavio.moffice.writer.view.balloon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cn.norvavio.moffice.writer.view.BalloonView;
import cn.norvavio.moffice.writer.view.LayoutConfig;
import cn.norvavio.moffice.writer.view.TextEditor;

import unnamed.CanvasRenderer2;
import unnamed.DrawingObject;
import unnamed.FloatRect;
import unnamed.LayoutContainer;
import unnamed.LayoutDocument;
import unnamed.PageState;
import unnamed.PageViewController;
import unnamed.UnitConverter4;

public class BalloonPageView extends ScrollView {
    TextEditor editor;
    LayoutConfig layoutConfig;
    LayoutDocument balloonLayout;
    PageViewController viewListener;

    public BalloonPageView(Context context, TextEditor editText) {
        super(context);

        editor = editText;
        layoutConfig = editor.getLayoutController();
        balloonLayout = editor.getLayoutEngine().getLayoutManager();
        viewListener = editor.getLayoutEngine();
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setFadingEdgeLength(0);
        addView(new BalloonContentView(getContext()));
    }

    /**
     * Child 0 is the BalloonContentView added in the constructor.
     */
    private BalloonContentView getContentView() {
        return (BalloonContentView) getChildAt(0);
    }

    public final void refreshContent() {
        getContentView().requestLayout();
    }

    /**
     * BalloonCommentManager subtracts this from tap positions to reach content coordinates.
     */
    public final int getContentOffset() {
        return getContentView().topOffset;
    }

    final class BalloonContentView extends View {
        /**
         * Pixel gaps above and below the drawn content, never negative; they keep their last
         * values when a page is not drawn.
         */
        int topOffset;
        int bottomOffset;
        Rect visibleRect;
        int contentHeight;

        public BalloonContentView(Context context) {
            super(context);
            visibleRect = new Rect();
            contentHeight = 0;
        }

        protected final void onDraw(Canvas drawCanvas) {
            if (layoutConfig.getLayoutMode() == 0) {
                Rect iv = drawCanvas.getClipBounds();
                visibleRect.set(iv.left, iv.top, iv.right, iv.bottom);
                ViewGroup container = ((ViewGroup) BalloonPageView.this.getParent());
                int position = container.indexOfChild(BalloonPageView.this);
                // Every page but the first gets a separator line at its top, drawn with the
                // BalloonView's paint.
                if (position > 0) {
                    drawCanvas.drawLine(0f, visibleRect.top, visibleRect.width(),
                            visibleRect.top, ((BalloonView) BalloonPageView.this.getParent()).getPaint());
                }
                PageState stat = balloonLayout.getPage(position);
                // Flagged and first pages are skipped, and so is a page that shows a header or
                // footer but has no background.
                if (stat != null && !stat.isFlagged() && !stat.isFirstPage()
                        && (!stat.isFooterVisible() && !stat.isHeaderVisible() || stat.background != null)) {
                    int contentHeight = 0;
                    if (stat.background != null) {
                        // Example: a background height of 200 px at scale 1.5 gives 300.
                        float height = stat.background.height();
                        float scale = layoutConfig.getScale();
                        float result = UnitConverter4.toPixels(height);
                        int scaledHeight = (int) (result * scale);
                        contentHeight = scaledHeight;
                    }
                    float scale = layoutConfig.getScale();
                    LayoutContainer shape2 = stat.background;
                    // With no background or no start items both offsets are 0.
                    if (shape2 == null) {
                        topOffset = 0;
                        bottomOffset = 0;
                    } else if (shape2.getStartItems().isEmpty()) {
                        topOffset = 0;
                        bottomOffset = 0;
                    } else {
                        float decimalZoom = layoutConfig.getZoom();
                        scale = layoutConfig.getScale();
                        FloatRect rKind = new FloatRect();
                        DrawingObject start = (DrawingObject) shape2.getStartItems().first();
                        start.getParent().computeLayoutBounds(rKind);
                        // Space below the content, from the first item against its parent's top
                        int bottomOffset =
                                (int) (UnitConverter4.toPixels(start.getBottom() +
                                        shape2.getMarginTop()) * scale -
                                UnitConverter4.toPixels(
                                        rKind.getTop()) * decimalZoom);
                        // Negative results are clamped to 0, so the offsets only ever add space;
                        // for instance a bottom plus margin of 100 px at scale 1 against a parent
                        // top of 80 px at zoom 1 gives 20.
                        this.bottomOffset = bottomOffset <= 0 ? 0 : bottomOffset;
                        DrawingObject end = (DrawingObject) shape2.getStartItems().last();
                        end.getParent().computeLayoutBounds(rKind);
                        // Space above the content, from the last item against its parent's top
                        int topOffset =
                                (int) (UnitConverter4.toPixels(rKind.getTop()) *
                                        decimalZoom -
                                        UnitConverter4.toPixels(end.getTop() +
                                                shape2.getMarginTop()) *
                                                scale);
                        this.topOffset = topOffset <= 0 ? 0 : topOffset;
                    }
                    // Content is shifted down by topOffset and the visible rect moved up by the
                    // same amount so it stays in the shifted canvas's coordinates; save and
                    // restore bracket only this case.
                    if (topOffset > 0) {
                        drawCanvas.save();
                        drawCanvas.translate(0f, topOffset);
                        visibleRect.offset(0, -topOffset);
                    }
                    CanvasRenderer2 renderer = editor.getCanvasRenderer();
                    // The last two arguments are this page's horizontal position within the
                    // balloon view and a vertical offset combining the balloon scroll, the page's
                    // top and scroll, less topOffset.
                    renderer.renderBackground(drawCanvas, scale,
                            stat, visibleRect,
                            editor.getScrollOffsetX(),
                            editor.getScrollOffsetY(),
                            ((BalloonPageView) getParent()).getLeft() +
                                    ((BalloonPageView) getParent()).getScrollX(),
                            ((BalloonView) BalloonPageView.this.getParent()).getBubbleScrollY() -
                                    ((BalloonPageView) getParent()).getTop() +
                                    ((BalloonPageView) getParent()).getScrollY() -
                                    topOffset);
                    if (topOffset > 0) {
                        drawCanvas.restore();
                    }

                    // Posting the request defers the new layout until after this draw pass instead
                    // of requesting it mid-draw.
                    this.contentHeight = contentHeight + topOffset + bottomOffset;
                    if (this.contentHeight != getMeasuredHeight()) {
                        post(new Runnable() {
                            public void run() {
                                requestLayout();
                            }
                        });
                    }
                }
            }
        }

        protected final void onMeasure(int widthSpec, int heightSpec) {
            // Before the first draw, the height is 0, so the parent's height is used: the size that
            // it offers, as it measures this view before its own first layout.
            if (contentHeight <= 0) {
                contentHeight = MeasureSpec.getSize(heightSpec);
            }
            // Example: ratio 0.25 and a scale unit of 800 give a width of 200; outside layout mode
            // 0 the view takes no space.
            if (layoutConfig.getLayoutMode() == 0) {

                setMeasuredDimension(layoutConfig != null ? Math.round((layoutConfig.getMarginRatio() * editor.getBalloonView().getScaleUnit())) : 0,
                        contentHeight);
            } else {
                setMeasuredDimension(0, 0);
            }
        }
    }
}
