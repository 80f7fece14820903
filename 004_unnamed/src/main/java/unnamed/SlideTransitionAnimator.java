/*
 * Plays a 500 ms zoom between a thumbnail rectangle and the focused shape's on-screen rectangle,
 * and separately draws a two-slide preview bitmap. beginTransition zooms in and endTransition
 * either cuts a running zoom short or zooms back out. Both set startRect and endRect, then
 * startAnimation snapshots slide 0, suspends the controller and starts a thread that runs run.
 * That thread and drawFrame pass one token back and forth through a single-slot queue: the thread
 * takes it, interpolates animatedRect and requests a redraw, and drawFrame paints the snapshot
 * there and puts the token back. After the last frame the thread takes one more token and calls
 * resetState, which resumes or exits the presentation depending on wasSuspended.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public final class SlideTransitionAnimator implements Runnable
{

    private Presentation                        presentation;
    /**
     * Capacity one, so at most one frame token waits; this keeps the animation thread at most one
     * frame ahead of drawing.
     */
    private BlockingQueue<Integer>              frameQueue;
    private SlideCanvasController               slideController;
    /**
     * True for the zoom-in started by beginTransition and false for the way back; resetState uses
     * it to choose between resuming and exiting the presentation.
     */
    private boolean                             wasSuspended;
    private float                               progress;
    /**
     * Set by run when progress reaches 1 or by endTransition to stop early; endTransition also
     * reads it to tell a completed zoom-in from one still running.
     */
    private boolean                             finished;
    /**
     * Set true at construction and not cleared in this class, so the loop in run ends only through
     * its finished break.
     */
    private boolean                             running;
    /**
     * Height over width of endRect; the animated height is derived from it, so every frame keeps
     * the target's proportions.
     */
    private float                               aspectRatio;
    private FloatRectangle                      startRect;
    private FloatRectangle                      endRect;
    /**
     * Non-null only between startAnimation and resetState; endTransition reads it to tell whether
     * a thread is running.
     */
    private FloatRectangle                      animatedRect;
    private long                                startTime;
    private float                               deltaX;
    private float                               deltaY;
    /**
     * drawFrame paints only after the thread has computed at least one rectangle.
     */
    private boolean                             snapshotReady;
    private SharedBitmap                        snapshot;

    public SlideTransitionAnimator()
    {
        this.frameQueue = new ArrayBlockingQueue<Integer>(1);
        this.running = true;
        this.presentation = Presentation.getInstance();
        this.slideController = this.presentation.getPresentationController();
    }

    /**
     * Called by the animation thread once it finishes, or directly from endTransition when no
     * animation is running.
     */
    private void resetState()
    {
        // Cleared under the same lock drawFrame holds, so drawFrame sees either the complete frame
        // state or snapshotReady false, never a recycled snapshot.
        synchronized (this)
        {
            this.animatedRect = null;
            this.snapshotReady = false;
            if (this.snapshot != null)
                this.snapshot.recycle();
            this.snapshot = null;
        }
        // A zoom-in that finished normally resumes the controller, rebuilds the view and
        // re-enables the drawing tools; any other ending exits the presentation.
        if (this.wasSuspended)
        {
            this.presentation.getPresentationController().resume();
            this.presentation.initPresentationView();
            this.wasSuspended = false;
            PresentationViewHelper.postDrawToolsEnabled(true);
        }
        else
        {
            this.presentation.exitPresentation();
        }
        ((SunJavaPainter) this.slideController.getToolbarItem(10008)).setEnabled(false);
    }
    
    private static void drawBorder(Rect rect, Canvas canvas, Paint paint, int i)
    {
        // Grows the rectangle by i on every side, so a frame (50, 38, 550, 413) with i = 2 is
        // stroked at (48, 36, 552, 415), just outside the drawn slide.
        canvas.drawRect(new RectF(rect.left - i, rect.top - i, rect.right + i, rect.bottom + i), paint);
    }

    private void startAnimation()
    {
        try
        {
            // Every field that run and drawFrame read is set before the token is queued and the
            // thread starts, so the first frame sees complete state.
            this.presentation.getPresentationController().suspend();
            this.snapshot = this.presentation.getSlideImage(0, false);
            this.animatedRect = this.startRect.copy();
            // For example, an end rectangle 800 wide and 600 high gives 0.75.
            this.aspectRatio = this.endRect.getHeight()*1.0f/this.endRect.getWidth();
            this.deltaX = this.endRect.getLeft() - this.startRect.getLeft();
            this.deltaY = this.endRect.getTop() - this.startRect.getTop();
            this.startTime = System.currentTimeMillis();
            // This token lets the thread compute the first frame at once. add on a full
            // ArrayBlockingQueue throws IllegalStateException, which the catch below handles.
            this.frameQueue.add(Integer.valueOf(0));
            this.finished = false;
            ((SunJavaPainter) this.slideController.getToolbarItem(10008)).setEnabled(true);
            new Thread(this).start();
        }
        catch (Throwable th)
        {
            th.printStackTrace();
            ((SunJavaPainter) this.slideController.getToolbarItem(10008)).setEnabled(false);
        }
    }

    // Draws the first two slides one above the other into a preview bitmap;
    // with a single slide the lower frame is drawn dashed and left empty.
    public final BitmapHolder2 createPreviewBitmap()
    {
        // Default sizes for wider screens; displays at most 800 pixels wide use values about half
        // as large.
        int margin = 50;
        int previewWidth = 600;
        int gap = 24;
        int previewHeight = 853;

        if (this.presentation.getResources().getDisplayMetrics().widthPixels <= 800)
        {
            gap = 12;
            previewWidth = 300;
            previewHeight = 426;
            margin = 25;
        }
        SharedBitmap bitmap = this.presentation.getSlideImage(0, false);
        Rect topFrame = new Rect();
        topFrame.left = margin;
        topFrame.right = previewWidth - margin;
        topFrame.top = margin - (gap/2);
        // The top frame is three quarters as high as it is wide: with the defaults it spans 50 to
        // 550 and 38 to 413, a 500 by 375 box.
        topFrame.bottom = ((int) (((double) topFrame.top) + (0.75d * ((double) topFrame.width()))));

        Rect bottomFrame = new Rect();
        bottomFrame.left = topFrame.left;
        bottomFrame.right = topFrame.right;
        // The bottom frame is the same size as the top one, set against the bottom edge: with the
        // defaults it spans 440 to 815.
        bottomFrame.bottom = previewHeight - margin + (gap/2);
        bottomFrame.top = bottomFrame.bottom - topFrame.height();

        Rect bottomTarget = new Rect();
        Rect topTarget = new Rect();
        Rect fullSource = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect source = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        BitmapHolder2 holder = BitmapHolder2.create(previewWidth, previewHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(holder.getBitmap());
        canvas.drawColor(-1);
        // The slide's height-to-width ratio picks one of four fits: crop the sides, fit width, fit
        // height, or crop to the top portion.
        float f = (((float) bitmap.getHeight()) * 1.0f) / ((float) bitmap.getWidth());
        if (f < 0.5f)
        {
            topTarget.top = topFrame.top;
            topTarget.bottom = topFrame.bottom;
            topTarget.left = topFrame.left;
            topTarget.right = topFrame.right;
            // Very wide slides fill the frame and lose their sides: a 1000 by 400 slide gives
            // scale 0.9375, so the source spans 233 to 767.
            float scale = (((float) topFrame.height()) * 1.0f) / ((float) source.height());
            source.left = (int) (((((float) source.width()) - (((float) topFrame.width()) / scale))/2));
            source.right = bitmap.getWidth() - source.left;
            bottomTarget.left = topTarget.left;
            bottomTarget.right = topTarget.right;
            bottomTarget.top = bottomFrame.top;
            bottomTarget.bottom = bottomFrame.bottom;
        }
        else if (f <= 1.0f)
        {
            // Fit to frame width: a 1000 by 600 slide scales to 300 high and is centred 37 pixels
            // down. At 1000 by 900 the offset would be negative, so the else branch fits the
            // height instead.
            int fittedHeight = (int) (((float) source.height()) / (((((float) source.width()) * 1.0f) / ((float) topFrame.width()))));
            int offsetY = (int) (((((float) topFrame.height()) - ((float) fittedHeight)) * 1.0f) / 2.0f);
            if (offsetY >= 0)
            {
                topTarget.left = topFrame.left;
                topTarget.right = topFrame.right;
                topTarget.top = topFrame.top + offsetY;
                topTarget.bottom = topTarget.top + fittedHeight;
                bottomTarget.left = topTarget.left;
                bottomTarget.right = topTarget.right;
                bottomTarget.top = bottomFrame.top + offsetY;
                bottomTarget.bottom = bottomTarget.top + fittedHeight;
            }
            else
            {
                // The height fills the frame and the width follows the ratio: 375 / 0.9 gives 416,
                // centred 42 pixels in.
                int fittedWidth = (int) (((float) topFrame.height()) / f);
                int offsetX = (int) (((((float) topFrame.width()) - ((float) fittedWidth)) * 1.0f) / 2.0f);
                topTarget.top = topFrame.top;
                topTarget.bottom = topFrame.bottom;
                topTarget.left = offsetX + topFrame.left;
                topTarget.right = fittedWidth + topTarget.left;
                bottomTarget.left = topTarget.left;
                bottomTarget.right = topTarget.right;
                bottomTarget.top = bottomFrame.top;
                bottomTarget.bottom = bottomFrame.bottom;
            }
        }
        else if (f <= 2.0f)
        {
            // Tall slides up to twice as high as wide fit the frame height and are centred
            // horizontally.
            int fittedWidth = (int) (((float) source.width()) / (((((float) source.height()) * 1.0f) / ((float) topFrame.height()))));
            int offsetX = (int) (((((float) topFrame.width()) - ((float) fittedWidth)) * 1.0f) / 2.0f);
            topTarget.top = topFrame.top;
            topTarget.bottom = topFrame.bottom;
            topTarget.left = offsetX + topFrame.left;
            topTarget.right = fittedWidth + topTarget.left;
            bottomTarget.left = topTarget.left;
            bottomTarget.right = topTarget.right;
            bottomTarget.top = bottomFrame.top;
            bottomTarget.bottom = bottomFrame.bottom;
        }
        else
        {
            topTarget.top = topFrame.top;
            topTarget.bottom = topFrame.bottom;
            topTarget.left = topFrame.left;
            topTarget.right = topFrame.right;
            // Taller slides keep only their top part: for a 400-wide bitmap the source ends at 375
            // / (500 / 400) = 300 rows, matching the frame's proportions.
            source.bottom = (int) (((float) topFrame.height()) / (((((float) topFrame.width()) * 1.0f) / ((float) source.width()))));
            bottomTarget.left = topTarget.left;
            bottomTarget.right = topTarget.right;
            bottomTarget.top = bottomFrame.top;
            bottomTarget.bottom = bottomFrame.bottom;
        }
        Paint paint = new Paint();
        paint.setColor(-3684409);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);
        
        drawBorder(topFrame, canvas, paint, 2);
        
        canvas.drawBitmap((Bitmap) bitmap.getBitmap().toNative(), source, topTarget, null);
        
        // The first slide's image is recycled once drawn, since only the two crop rectangles are
        // used afterwards.
        bitmap.recycle();
        
        if (this.presentation.getSlideCount() > 1)
        {
            SharedBitmap nextBitmap = this.presentation.getSlideImage(1, false);
            Rect nextSource = new Rect(0, 0, nextBitmap.getWidth(), nextBitmap.getHeight());
            // Crop the second slide in the same proportion as the first one.
            if (!fullSource.equals(source))
            {
                // The inset is scaled to the second bitmap's size: a 233 of 1000 left crop becomes
                // 186 on an 800-wide bitmap.
                int insetX = (int) (((((float) source.left) * 1.0f) / ((float) fullSource.width())) * ((float) nextSource.width()));
                int insetY = (int) (((((float) source.top) * 1.0f) / ((float) fullSource.height()))
                        * ((float) nextSource.height()));
                nextSource.left = insetX;
                nextSource.right = nextBitmap.getWidth() - insetX;
                nextSource.top = insetY;
                nextSource.bottom = (int) ((((float) source.bottom) / ((float) fullSource.height()))
                        * ((float) nextBitmap.getHeight()));
            }
            
            drawBorder(bottomFrame, canvas, paint, 2);
            canvas.drawBitmap((Bitmap) nextBitmap.getBitmap().toNative(), nextSource, bottomTarget, null);
            nextBitmap.recycle();
        }
        else
        {
            // A dashed empty frame marks where a second slide would appear.
            Paint paint2 = new Paint();
            paint2.setColor(-3684409);
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setPathEffect(new DashPathEffect(new float[] { 10.0f, 10.0f }, 0.0f));
            paint2.setStrokeWidth(2.0f);
            
            drawBorder(bottomFrame, canvas, paint2, 2);
        }
        return holder;
    }

    public final void beginTransition()
    {
        OfficeApp.getInstance();
        Rect rect = OfficeApp.getThumbnailRect(this.presentation, this.presentation.getFilePath());
        // The thumbnail's height is halved: a 200 by 300 thumbnail starts as a 200 by 150
        // rectangle.
        this.startRect = new FloatRectangle(rect.left, rect.top, rect.width(), (((float) rect.height()) * 1.0f) / 2.0f);
        this.endRect = this.slideController.getMetrics().mapRectToPixel(
                this.slideController.getFocusShape().measureInto(new FloatRectangle()));
        // Marks the zoom-in, so a normal finish resumes the presentation rather than exiting it.
        this.wasSuspended = true;
        PresentationViewHelper.postDrawToolsEnabled(false);
        startAnimation();
    }

    public final void endTransition()
    {
        // Not finished means either a zoom is running or none has started; in both cases
        // wasSuspended is cleared so the ending exits the presentation.
        if (!this.finished)
        {
            this.wasSuspended = false;
            if (this.animatedRect != null)
            {
                // The animation thread stops at its next token and resets the state itself.
                this.finished = true;
                // offer, unlike add, returns false instead of throwing when the slot is already
                // full; a waiting token still wakes the thread.
                this.frameQueue.offer(Integer.valueOf(0));
            }
            else
            {
                resetState();
            }
        }
        else
        {
            // A completed zoom-in is played in reverse: from the focused shape back to the halved
            // thumbnail rectangle, after which resetState exits.
            OfficeApp.getInstance();
            Rect rect = OfficeApp.getThumbnailRect(this.presentation, this.presentation.getFilePath());
            this.endRect = new FloatRectangle(rect.left, rect.top, rect.width(), (((float) rect.height()) * 1.0f) / 2.0f);
            this.startRect = this.slideController.getMetrics().mapRectToPixel(
                    this.slideController.getFocusShape().measureInto(new FloatRectangle()));
            PresentationViewHelper.hideToolbarsGroup();
            this.wasSuspended = false;
            startAnimation();
        }
    }

    public final void drawFrame(TextRenderer2 renderer)
    {
        synchronized (this)
        {
            if (this.snapshotReady && (this.snapshot != null) && (this.snapshot.getBitmap() != null))
            {
                // The background is filled with the display-mode colour before the snapshot is
                // drawn.
                renderer.getLayout().setFillType(FillType.FIXED_COLOR);
                renderer.getLayout().setColor(Presentation.getInstance().getDisplayMode());
                renderer.finish();
                float renderScaleX = this.slideController.getRenderer().getClipState().getScaleX();
                float renderScaleY = this.slideController.getRenderer().getClipState().getScaleY();

                // Sizes are converted from EMU to pixels and then divided by the renderer's
                // current scale.
                float renderWidth = EmuUnits.emuToPixelX(this.animatedRect.getWidth()) / renderScaleX;
                float renderHeight = EmuUnits.emuToPixelX(this.animatedRect.getHeight()) / renderScaleY;
                FloatPoint slidePoint = this.slideController.getMetrics().toMapPoint(animatedRect.getLeft(), animatedRect.getTop());
                renderer.drawBitmap(this.snapshot.getBitmap(), slidePoint.getX(), slidePoint.getY(), renderWidth, renderHeight,
                        0.0f, 0.0f, this.snapshot.getBitmap().getWidth(),
                        this.snapshot.getBitmap().getHeight());
                // Let the animation thread compute the next frame.
                if (this.frameQueue.size() == 0)
                {
                    // Adds a token only when the slot is empty, so add normally finds room in the
                    // single-slot queue.
                    this.frameQueue.add(Integer.valueOf(0));
                }
            }
        }
    }

    @Override
    public final void run()
    {
        try
        {
            while (this.running)
            {
                // Blocks until startAnimation, drawFrame or endTransition supplies a token, which
                // paces frames to drawing.
                this.frameQueue.take();
                if (this.finished)
                {
                    // Re-queues the token just taken so the take after the loop returns at once
                    // and resetState runs.
                    this.frameQueue.add(0);
                    break;
                }
                // The transition lasts 500 ms.
                this.progress = (((float) (System.currentTimeMillis() - this.startTime)) * 1.0f)
                        / ((float) 500);
                // Reaching the end clamps progress and marks the animation finished, but the final
                // frame is still computed and drawn; the loop ends on the next token.
                if (this.progress >= 1.0f)
                {
                    this.progress = 1.0f;
                    this.finished = true;
                }
                synchronized (this)
                {
                    // The scale goes linearly from 1 to endWidth/startWidth. For widths 200 and
                    // 800 at progress 0.5, the scale is 2.5, the width 500 and the height 500
                    // times the aspect ratio.
                    float f = 1.0f + (((this.endRect.getWidth() / this.startRect.getWidth()) - 1.0f) * this.progress);
                    float f2 = this.startRect.getLeft() + (this.deltaX * this.progress);
                    float f3 = f * this.startRect.getWidth();
                    float f4 = this.aspectRatio * f3;
                    float f5 = this.startRect.getTop() + (this.deltaY * this.progress);

                    this.animatedRect.setRect(f2, f5, f3, f4);
                }
                this.snapshotReady = true;
                this.slideController.updateShape(null);
            }
            // Waits for one more token before tearing down, so the last frame has been requested
            // before resetState clears the snapshot.
            this.frameQueue.take();
            resetState();
        }
        catch (Throwable th)
        {
            // An interrupted take or any other failure disables the toolbar item and skips
            // resetState.
            th.printStackTrace();
            ((SunJavaPainter) this.slideController.getToolbarItem(10008)).setEnabled(false);
        }
    }

}
