/*
 * Full-screen dialog that pages through five tutorial images, each with an indicator dot. init
 * builds a TutorialPage per image and shows the first. Horizontal swipes handled in onTouchEvent
 * move one page at a time through a ViewFlipper, animating in the swipe's direction and moving the
 * highlighted dot. loadPage decodes bitmaps lazily, and only the previous and current pages keep
 * theirs, so at most two are held at once. A forward swipe on the last page dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import cn.norvavio.R;

import java.util.ArrayList;

public final class TutorialDialog extends Dialog implements Animation.AnimationListener {
    /**
     * The array length sets the number of pages and dots; an empty array makes init dismiss the
     * dialog at once.
     */
    private int[] pageResIds = new int[]{
            R.drawable.ksofa_tutorial_01,
            R.drawable.ksofa_tutorial_02,
            R.drawable.ksofa_tutorial_03,
            R.drawable.ksofa_tutorial_04,
            R.drawable.ksofa_tutorial_05
    };
    private ArrayList<TutorialPage> pages;
    private ViewFlipper flipper;
    /**
     * Position and time of ACTION_DOWN, read on ACTION_UP to measure the swipe.
     */
    private PointF touchDownPoint;
    private long startTime;
    /**
     * Set by ACTION_CANCEL and cleared by the next ACTION_DOWN; while it is set, ACTION_UP changes
     * no page.
     */
    private boolean touchCancelled;
    private Drawable checkDrawable;
    private Drawable checkHighlightDrawable;
    private Animation pushLeftIn;
    private Animation pushLeftOut;
    private Animation pushRightIn;
    private Animation pushRightOut;
    /**
     * Counts animations that have started but not ended, through the listener callbacks. Swipes
     * are ignored while it is above zero, so a page change cannot begin mid-transition.
     */
    private int animationsRunning = 0;
    /**
     * Only these two pages hold decoded bitmaps. Both start at 0, and after each page change
     * previousIndex is the page just left.
     */
    private int previousIndex;
    private int currentIndex;

    public TutorialDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen_StatusBar);
        this.pages = new ArrayList<>();
        this.touchDownPoint = new PointF();
        this.init();
    }

    private void init() {
        if (pageResIds.length <= 0) {
            this.dismiss();
        } else {
            this.pushLeftIn = AnimationUtils.loadAnimation(this.getContext(), R.anim.push_left_in);
            this.pushLeftOut = AnimationUtils.loadAnimation(this.getContext(), R.anim.push_left_out);
            this.pushRightIn = AnimationUtils.loadAnimation(this.getContext(), R.anim.push_right_in);
            this.pushRightOut = AnimationUtils.loadAnimation(this.getContext(), R.anim.push_right_out);
            this.pushLeftIn.setAnimationListener(this);
            this.pushLeftOut.setAnimationListener(this);
            this.pushRightIn.setAnimationListener(this);
            this.pushRightOut.setAnimationListener(this);
            Resources res = this.getContext().getResources();
            this.checkDrawable = res.getDrawable(R.drawable.ksofa_check_point);
            this.checkHighlightDrawable = res.getDrawable(R.drawable.ksofa_check_point_hi);
            this.setContentView(R.layout.public_tutorial_layout);
            int numPages = this.pageResIds.length;

            int params;
            // Each page gets its own indicator view showing the plain dot; no bitmap is decoded in
            // this loop.
            for (params = 0; params < numPages; ++params) {
                ImageView pageView = new ImageView(this.getContext());
                ImageView checkView = new ImageView(this.getContext());
                checkView.setImageDrawable(this.checkDrawable);
                TutorialPage page = new TutorialPage();
                page.pageView = pageView;
                page.resId = this.pageResIds[params];
                page.indicatorView = checkView;
                this.pages.add(page);
            }

            this.flipper = (ViewFlipper) this.findViewById(R.id.tutorial_flipper);
            this.loadPage(0);
            // The page fills the flipper.
            this.flipper.addView((pages.get(0).pageView), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            this.pages.get(0).indicatorView.setImageDrawable(this.checkHighlightDrawable);
            LinearLayout anchor = (LinearLayout) this.findViewById(R.id.tutorial_check_anchor);

            for (int i = 0; i < numPages; ++i) {
                // Dots are 20 by 20 pixels with 10 pixels on each side, and they are added in page
                // order so dot i belongs to page i.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(20, 20);
                param.setMargins(10, 0, 10, 0);
                anchor.addView((pages.get(i).indicatorView), param);
            }
        }
    }

    private void loadPage(int pageIndex) {
        TutorialPage page = this.pages.get(pageIndex);
        // Decoding happens only when the page has no bitmap, so calling this for a loaded page
        // does nothing.
        if (page.bitmap == null) {
            page.bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), page.resId);
            page.pageView.setImageBitmap(page.bitmap);
        }
    }

    @Override
    public final void onAnimationEnd(Animation a) {
        --this.animationsRunning;
    }

    @Override
    public final void onAnimationRepeat(Animation a) {
    }

    @Override
    public final void onAnimationStart(Animation a) {
        ++this.animationsRunning;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on both down and up, so Back cannot close the
        // tutorial.
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyUp(keyCode, event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The mask drops the pointer-index bits.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.touchCancelled = false;
                this.touchDownPoint.set(event.getX(), event.getY());
                this.startTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if (!this.touchCancelled && this.animationsRunning <= 0) {
                    float x = event.getX();
                    float downX = this.touchDownPoint.x;
                    long now = System.currentTimeMillis();
                    long downTime = this.startTime;
                    float distance = Math.abs(downX - x);

                    // A swipe counts when it is long enough or fast enough
                    int delta;
                    // Example: 30 px in 50 ms is 30*1000/50 = 600 px/s and counts as a swipe,
                    // while 30 px in 100 ms is 300 px/s and does not. With zero elapsed time, any
                    // movement gives Infinity and counts, while no movement gives NaN and fails.
                    if (distance > 50.0F) {
                        // Positive delta means the finger moved left, a forward swipe. The int
                        // cast truncates, so a fast movement under one pixel still gives 0.
                        delta = (int) (downX - x);
                    } else if (distance * 1000.0F / (float) (now - downTime) > 400.0F) {
                        delta = (int) (downX - x);
                    } else {
                        delta = 0;
                    }

                    // A backward swipe on the first page is ignored, and a forward swipe on the
                    // last page dismisses the dialog.
                    if (delta != 0 && (delta >= 0 || this.currentIndex > 0)) {
                        if (delta > 0 && this.currentIndex >= this.pages.size() - 1) {
                            this.dismiss();
                        } else {
                            boolean forward;
                            if (delta > 0) {
                                forward = true;
                            } else {
                                forward = false;
                            }

                            int previous = this.previousIndex;
                            int current = this.currentIndex;
                            int next;
                            if (forward) {
                                next = this.currentIndex + 1;
                            } else {
                                next = this.currentIndex - 1;
                            }

                            // Clearing the flipper and re-adding only current then next makes
                            // showNext move from child 0 to child 1 in either direction.
                            this.flipper.removeAllViews();
                            // Free the bitmap of the page that is no longer adjacent
                            if (previous != next && previous != current) {
                                TutorialPage segment = this.pages.get(previous);
                                if (segment.bitmap != null) {
                                    // The view lets go of the bitmap before it is recycled, so it
                                    // never draws a recycled bitmap.
                                    segment.pageView.setImageBitmap(null);
                                    segment.bitmap.recycle();
                                    segment.bitmap = null;
                                    System.gc();
                                }
                            }

                            if (previous != next) {
                                this.loadPage(next);
                            }

                            TutorialPage currentPage = this.pages.get(current);
                            TutorialPage nextPage = this.pages.get(next);
                            this.flipper.addView(currentPage.pageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            this.flipper.addView(nextPage.pageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            currentPage.indicatorView.setImageDrawable(this.checkDrawable);
                            nextPage.indicatorView.setImageDrawable(this.checkHighlightDrawable);
                            // The loaded pair becomes (current, next), which keeps the two-bitmap
                            // rule.
                            this.previousIndex = current;
                            this.currentIndex = next;
                            if (forward) {
                                this.flipper.setInAnimation(this.pushLeftIn);
                                this.flipper.setOutAnimation(this.pushLeftOut);
                            } else {
                                this.flipper.setInAnimation(this.pushRightIn);
                                this.flipper.setOutAnimation(this.pushRightOut);
                            }

                            this.flipper.showNext();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.touchCancelled = true;
        }

        // Every touch event the dialog receives is reported as handled.
        return true;
    }

    /**
     * bitmap is null whenever the page is not loaded; indicatorView is the page's dot.
     */
    private final static class TutorialPage {
        ImageView pageView;
        int resId;
        Bitmap bitmap;
        ImageView indicatorView;
    }
}
