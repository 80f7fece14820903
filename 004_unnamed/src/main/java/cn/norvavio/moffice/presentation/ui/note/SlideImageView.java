/*
 * Hosts one ImageTextButton as a handle laid along a slide edge that opens or closes the note
 * panel. bindSlide takes the presentation and slide size once, picks an upright or rotated handle
 * image by orientation, and wires the click. onLayout then centers the handle along the slide's
 * width in portrait or its height in landscape, offset by the origin passed to setTemp. In
 * bottom-aligned mode a click lays out and shows the note panel, positions the companion views
 * from the current slide's bounds and hides this view; in the other mode a click hides the note
 * panel.
 */
package cn.norvavio.moffice.presentation.ui.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;
import cn.norvavio.moffice.presentation.ui.views.QuickStylePanel2;

import unnamed.EditorView;
import unnamed.ScreenUtil;

public class SlideImageView extends ViewGroup {
    /**
     * Handle size on screen; in landscape it is the source bitmap's size swapped.
     */
    private int imageWidth;
    private int slideWidth;
    /**
     * Slide origin from setTemp, added to the centered handle position.
     */
    private int tempLeft;
    private int tempTop;
    private int imageHeight;
    private ImageTextButton imageButton;
    /**
     * When true the handle sits at the bottom of this view, and when false at tempTop; this
     * applies in portrait only.
     */
    private boolean alignBottom = true;
    private Presentation presentation = null;
    private int slideHeight;
    /**
     * A copy of the handle bitmap rotated by 90 degrees, used in landscape.
     */
    private Drawable rotatedDrawable;
    Bitmap sourceBitmap;

    public SlideImageView(Context context) {
        // This constructor creates no child button and no bitmaps; onLayout and bindSlide expect
        // those from the two-argument constructor.
        super(context);
    }

    public SlideImageView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.sourceBitmap = BitmapFactory.decodeResource(getResources(), 2130838233);
        Bitmap sourceBitmap = this.sourceBitmap;
        Matrix matrix = new Matrix();
        // Rotating by 90 degrees swaps width and height, which bindSlide mirrors in imageWidth and
        // imageHeight.
        matrix.postRotate(90.0f);
        Bitmap bm2 = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        this.rotatedDrawable = new BitmapDrawable(bm2);
        this.imageButton = new ImageTextButton(getContext());
        addView(this.imageButton);
    }

    public final void bindSlide(final Presentation presentation, final boolean alignBottom) {
        // Only the first call binds; later calls are ignored, even with another presentation or
        // alignment.
        if (this.presentation == null) {
            this.presentation = presentation;
            int currentIndex = this.presentation.getCurrentSlideIndex();
            // Slide size comes from the current slide's bounds at bind time and is not refreshed
            // later.
            this.slideWidth = this.presentation.getSlideController().getSlideList().getItem(currentIndex).getBounds().width();
            this.slideHeight = this.presentation.getSlideController().getSlideList().getItem(currentIndex).getBounds().height();
            if (this.presentation.isPortrait()) {
                this.imageButton.setBackgroundResource(2130838233);
                this.imageWidth = this.sourceBitmap.getWidth();
                this.imageHeight = this.sourceBitmap.getHeight();
            } else {
                this.imageButton.setBackgroundDrawable(this.rotatedDrawable);
                // For example, an 80x30 bitmap gives a 30x80 landscape handle.
                this.imageWidth = this.sourceBitmap.getHeight();
                this.imageHeight = this.sourceBitmap.getWidth();
            }
            this.imageButton.setWh(this.imageWidth, this.imageHeight);
            this.imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
            if (alignBottom) {
                this.alignBottom = true;
            } else {
                this.alignBottom = false;
            }
            // The listener reads the alignBottom argument captured at bind time, which equals the
            // stored field.
            this.imageButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View v) {
                    if (alignBottom) {
                        // On a tablet, an open quick style panel is closed first.
                        if (ScreenUtil.isTablet(SlideImageView.this.presentation) && QuickStylePanel2.getInstance3().isPanelShown()) {
                            QuickStylePanel2.getInstance3().hidePanel();
                        }
                        // If the map view is attached, it is detached and the panel opens 300 ms
                        // later; otherwise the same steps run at once.
                        if (SlideImageView.this.presentation.getPresentationController().getMapView().isAttached()) {
                            SlideImageView.this.presentation.getPresentationController().getMapView().onDetach();
                            v.postDelayed(new Runnable() {
                                @Override // java.lang.Runnable
                                public final void run() {
                                    Presentation presentation2 = SlideImageView.this.presentation;
                                    // Note views are laid out for the handle's height before the
                                    // text loads and the panel shows.
                                    presentation2.getNoteView().layoutNoteViews(SlideImageView.this.imageHeight);
                                    presentation2.getNoteView().loadNoteText();
                                    presentation2.getNoteView().showNotePanel();
                                    int currentIndex2 = ((EditorView) presentation2.getPresentationController()).getCurrentIndex();
                                    int left = presentation2.getSlideController().getSlideList().getItem(currentIndex2).getBounds().left;
                                    int top = presentation2.getSlideController().getSlideList().getItem(currentIndex2).getBounds().top;
                                    // In portrait the Land companions receive the slide origin and
                                    // handle size. In landscape any visible popup closes first and
                                    // the Port companions receive them.
                                    if (presentation2.isPortrait()) {
                                        presentation2.getNoteView().getLandSlideImageB().setTemp(left, top);
                                        presentation2.getNoteView().getLandNoteButton().setWh(SlideImageView.this.imageWidth, SlideImageView.this.imageHeight);
                                    } else {
                                        if (PresentationViewHelper.isPopupVisible()) {
                                            PresentationViewHelper.hidePopup(true);
                                        }
                                        presentation2.getNoteView().getPortSlideImageB().setTemp(left, top);
                                        presentation2.getNoteView().getPortNoteButton().setWh(SlideImageView.this.imageWidth, SlideImageView.this.imageHeight);
                                    }
                                    // This handle hides once the companion takes over.
                                    SlideImageView.this.setVisibility(View.GONE);
                                }
                            }, 300L);
                            return;
                        }
                        final Presentation presentation2 = SlideImageView.this.presentation;
                        presentation2.getNoteView().layoutNoteViews(SlideImageView.this.imageHeight);
                        presentation2.getNoteView().loadNoteText();
                        presentation2.getNoteView().showNotePanel();
                        int currentIndex2 = ((EditorView) presentation2.getPresentationController()).getCurrentIndex();
                        int left = presentation2.getSlideController().getSlideList().getItem(currentIndex2).getBounds().left;
                        int top = presentation2.getSlideController().getSlideList().getItem(currentIndex2).getBounds().top;
                        if (presentation2.isPortrait()) {
                            presentation2.getNoteView().getLandSlideImageB().setTemp(left, top);
                            presentation2.getNoteView().getLandNoteButton().setWh(SlideImageView.this.imageWidth, SlideImageView.this.imageHeight);
                        } else {
                            if (PresentationViewHelper.isPopupVisible()) {
                                PresentationViewHelper.hidePopup(true);
                            }
                            presentation2.getNoteView().getPortSlideImageB().setTemp(left, top);
                            presentation2.getNoteView().getPortNoteButton().setWh(SlideImageView.this.imageWidth, SlideImageView.this.imageHeight);
                        }
                        SlideImageView.this.setVisibility(View.GONE);
                        return;
                    }
                    // A handle that is not bottom-aligned only hides the note panel.
                    SlideImageView.this.presentation.getNoteView().hideNotePanel();
                }
            });
        }
    }

    @Override // android.view.ViewGroup
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The button is taken as child 0 and made visible on every layout pass.
        View view = getChildAt(0);
        view.setVisibility(View.VISIBLE);
        view.measure(r - l, b - t);
        // Before bindSlide, presentation is null; the resulting exception is swallowed and the
        // button keeps its previous position.
        try {
            if (this.presentation.isPortrait()) {
                // For example, slide width 600, handle width 80 and tempLeft 20 place the handle
                // from x 280 to 360.
                int left = (this.slideWidth - this.imageWidth) / 2;
                if (this.alignBottom) {
                    int bottom = getHeight();
                    // Bottom alignment puts the handle's top imageHeight above this view's bottom,
                    // then shifts it 2 px down.
                    view.layout(this.tempLeft + left, (bottom - this.imageHeight) + 2, left + this.tempLeft + this.imageWidth, (bottom - this.imageHeight) + this.imageHeight + 2);
                } else if (ScreenUtil.isTablet(this.presentation)) {
                    // Tablets raise the handle 15 px above tempTop and phones 2 px.
                    view.layout(this.tempLeft + left, this.tempTop - 15, left + this.tempLeft + this.imageWidth, (this.tempTop + this.imageHeight) - 15);
                } else {
                    view.layout(this.tempLeft + left, this.tempTop - 2, left + this.tempLeft + this.imageWidth, (this.tempTop + this.imageHeight) - 2);
                }
            } else {
                // Landscape centers the handle along the slide height and starts it 2 px left of
                // this view.
                int top = (this.slideHeight - this.imageHeight) / 2;
                view.layout(-2, this.tempTop + top, this.imageWidth - 2, top + this.tempTop + this.imageHeight);
            }
        } catch (Exception e) {
        }
    }

    public void setTemp(int l, int t) {
        this.tempLeft = l;
        this.tempTop = t;
        // Requests layout so onLayout applies the new origin.
        requestLayout();
    }
}
