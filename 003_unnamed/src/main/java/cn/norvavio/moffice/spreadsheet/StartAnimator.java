/*
 * Animates the spreadsheet screen between a file's thumbnail rectangle and its full-width view.
 * onStart grows galleryTopView from targetRect to the width of the stored thumbnail image, then
 * lays it out there, shows the content and grid views, hides it and clears the host's loading
 * flag. prepareAnimation shows the saved snapshot full width over a hidden grid, shrinks it back
 * to targetRect and finishes the host activity. Both first compute a vertical offset and refresh
 * targetRect, do their view work in UiDispatcher posts, and release the shared snapshot when they
 * end.
 */
package cn.norvavio.moffice.spreadsheet;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.ScaleAnimation;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.history.GalleryTopView;
import cn.norvavio.moffice.documentmanager.history.HistoryAnimator;
import cn.norvavio.moffice.spreadsheet.baseframe.EvBaseViewerActivity;

import unnamed.BitmapHolder;
import unnamed.BitmapUtils3;

public final class StartAnimator implements EvBaseViewerActivity.StartCallback
{
    /**
     * Bitmap holder used as the gallery view's background during the closing transition; it is
     * filled in prepareAnimation and released when either transition ends.
     */
    BitmapHolder snapshot;
    /**
     * Thumbnail rectangle of the current file on screen, refreshed at the start of both
     * transitions because both use it as their small end.
     */
    Rect targetRect;
    
    /**
     * Opening transition: grows a view laid out at the thumbnail rectangle into a rectangle as
     * wide as the stored thumbnail image, with its left edge at x 0 and its top at the given
     * offset.
     */
    HistoryAnimator scaleInTransition = new HistoryAnimator()
    {
        @Override
        public final ScaleAnimation createAnimation(Rect paramRect, int paramInt)
        {
            float f1 = BitmapUtils3.getImageSize(OfficeApp.getInstance().getThumbPath(SpreadsheetGlobals.filePath))[0];
            // For pivot p and scale s an edge at 0 moves by p(1-s), so the pivots below are
            // left/(s-1) and (top-paramInt)/(s-1), divided by the size to become fractions; this
            // puts the left edge at x 0 and the top edge at paramInt.
            float f2 = f1 / paramRect.width();
            float f3 = (paramRect.top - paramInt) / (f2 - 1.0F) / paramRect.height();
            // Example: rect (100,300)-(300,450), thumbnail width 800, offset 50 gives scale 4,
            // pivot x 100/3/200 ≈ 0.167 and pivot y 250/3/150 ≈ 0.556, so the left edge lands at 0
            // and the top at 50; type 1 is Animation.RELATIVE_TO_SELF.
            ScaleAnimation localScaleAnimation = new ScaleAnimation(1.0F, f2, 1.0F, f2, 1, paramRect.left / (f2 - 1.0F) / paramRect.width(), 1, f3);
            localScaleAnimation.setDuration(200L);
            return localScaleAnimation;
        }
        
        @Override
        public final Rect computeRect(Rect paramRect, int paramInt)
        {
            int i = BitmapUtils3.getImageSize(OfficeApp.getInstance().getThumbPath(SpreadsheetGlobals.filePath))[0];
            int j = 0;
            // Returns the bounds the scale-in ends on, so the view can be laid out there after its
            // animation is cleared; the example above gives height 800/200*150 = 600, so
            // (0,50)-(800,650).
            int k = (int)((float) i / paramRect.width() * paramRect.height()) + paramInt;
            return new Rect(j, paramInt, i, k);
        }
    };
    
    /**
     * Closing transition: shrinks a view laid out full width by its computeRect back to the
     * thumbnail rectangle's size.
     */
    HistoryAnimator scaleOutTransition = new HistoryAnimator()
    {
        @Override
        public final ScaleAnimation createAnimation(Rect paramRect, int paramInt)
        {
            float f1 = (float) SpreadsheetToolbarManager.gridSurfaceView.getWidth() / paramRect.width();
            float f2 = 1.0F / f1;
            // Relative to the full-size height f1*height, this pivot sits at
            // f1(top-paramInt)/(f1-1), which moves the top edge from paramInt down to
            // paramRect.top; pivot x 0.5 keeps the view centered on the grid width rather than at
            // paramRect.left.
            float f3 = (paramRect.top - paramInt) / (f1 - 1.0F) / paramRect.height();
            // Example: grid width 800, rect (300,300)-(500,450), offset 50 gives f1 = 4 and scale
            // 0.25, so the view shrinks from 800x600 to 200x150 with its top at 300.
            ScaleAnimation localScaleAnimation = new ScaleAnimation(1.0F, f2, 1.0F, f2, 1, 0.5F, 1, f3);
            localScaleAnimation.setDuration(200L);
            return localScaleAnimation;
        }
        
        @Override
        public final Rect computeRect(Rect paramRect, int paramInt)
        {
            // Start bounds are paramRect scaled by gridWidth/width and placed at x 0 and at the
            // offset; the example above gives (0,50)-(800,650).
            float f = (float) SpreadsheetToolbarManager.gridSurfaceView.getWidth() / paramRect.width();
            int i = 0 + (int)(f * paramRect.width());
            int j = paramInt + (int)(f * paramRect.height());
            return new Rect(0, paramInt, i, j);
        }
    };
    
    /**
     * Supplies resources for the offset, is finished when the closing transition ends, and is cast
     * to Spreadsheet when the opening one ends, so it must be one.
     */
    Activity hostActivity;

    public StartAnimator(Activity paramActivity)
    {
        this.hostActivity = paramActivity;
    }
    
    private void updateTargetRect()
    {
        OfficeApp.getInstance();
        this.targetRect = OfficeApp.getThumbnailRect(this.hostActivity, SpreadsheetGlobals.filePath);
    }
    
    private float computeStartOffset()
    {
        Resources localResources = this.hostActivity.getResources();
        // Offset in pixels for the enlarged view's top: a dimension resource plus 5, plus 53 dp
        // converted by screen density when the pop edit toolbar is used.
        float f = localResources.getDimension(2131361856) + 5.0F;
        if (OfficeApp.getInstance().isPopEditToolbar())
            f += 53.0F * OfficeApp.density;
        return f;
    }

    @Override
    public final void onStart()
    {
        // Offset and rectangle are computed on the calling thread and captured by the posted work.
        final float f = computeStartOffset();
        updateTargetRect();
        UiDispatcher.post(new Runnable()
        {
            @Override
            public final void run()
            {
                // Toolbar visibility and expansion follow the pop-edit setting, and the back board
                // collapses when the toolbar ended up gone (8 is View.GONE).
                SpreadsheetToolbarManager.mainToolbar.setVisibility(OfficeApp.getInstance().isPopEditToolbar() ? View.VISIBLE : View.GONE);
                SpreadsheetToolbarManager.setToolbarExpanded(OfficeApp.getInstance().isPopEditToolbar());
                SpreadsheetToolbarManager.backBoardView.setCollapseMode(8 == SpreadsheetToolbarManager.mainToolbar.getVisibility());
                // Registered before startAnimation below, so the listener is in place when the
                // scale-in begins.
                SpreadsheetToolbarManager.galleryTopView.setOnGalleryTopAnimationListener(new GalleryTopView.GalleryTopAnimationListener()
                {
                    public final void onStart()
                    {
                        // The grid may draw during the animation; drawing is switched off again
                        // after the swap.
                        SpreadsheetToolbarManager.gridSurfaceView.setWillNotDraw(false);
                    }
                    
                    public final void onEnd()
                    {
                        // Clearing the animation returns the view to its laid-out bounds, so the
                        // posted step lays it out at the scaled rectangle where the animation
                        // ended.
                        SpreadsheetToolbarManager.galleryTopView.clearAnimation();
                        UiDispatcher.post(new Runnable()
                        {
                            @Override
                            public final void run()
                            {
                                Rect localRect = StartAnimator.this.scaleInTransition.computeRect(StartAnimator.this.targetRect, (int) f);
                                SpreadsheetToolbarManager.galleryTopView.layout(localRect.left, localRect.top, localRect.right, localRect.bottom);
                                SpreadsheetToolbarManager.contentLayout.setVisibility(View.VISIBLE);
                                SpreadsheetToolbarManager.gridSurfaceView.setVisibility(View.VISIBLE);
                                SpreadsheetToolbarManager.galleryTopView.setVisibility(View.INVISIBLE);
                                BitmapUtils3.recycle(StartAnimator.this.snapshot);
                                // Posted again so willNotDraw is reset in a later message, after
                                // this one's visibility changes.
                                UiDispatcher.post(new Runnable()
                                {
                                    @Override
                                    public final void run()
                                    {
                                        SpreadsheetToolbarManager.gridSurfaceView.setWillNotDraw(true);
                                    }
                                });
                                Spreadsheet localSpreadsheet = (Spreadsheet) StartAnimator.this.hostActivity;
                                // Loading is cleared only once the real content is visible.
                                localSpreadsheet.loading = false;
                                if ((StartAnimator.this.snapshot != null) && (StartAnimator.this.snapshot.isOwned()))
                                    StartAnimator.this.snapshot.recycle();
                            }
                        });
                    }
                });
                
                SpreadsheetToolbarManager.galleryTopView.startAnimation(StartAnimator.this.scaleInTransition.createAnimation(StartAnimator.this.targetRect, (int) f));
            }
        });
    }
    
    @Override
    public final void prepareAnimation()
    {
        final float f = computeStartOffset();
        
        updateTargetRect();
        this.snapshot = OfficeApp.loadWidgetBitmap(SpreadsheetGlobals.filePath);
        SpreadsheetToolbarManager.galleryTopView.setVisibility(View.INVISIBLE);
        this.snapshot = OfficeApp.loadWidgetBitmap(SpreadsheetGlobals.filePath);
        Bitmap localBitmap = this.snapshot.getBitmap();
        // Without a bitmap the gallery view keeps its previous background.
        if (localBitmap != null)
        {
            BitmapDrawable localBitmapDrawable = new BitmapDrawable(localBitmap);
            SpreadsheetToolbarManager.galleryTopView.setBackgroundDrawable(localBitmapDrawable);
        }
        SpreadsheetToolbarManager.gridSurfaceView.setWillNotDraw(false);
        // After 100 ms the snapshot view is laid out full width, shown in place of the grid with
        // toolbar and back board hidden, and the scale-out starts.
        UiDispatcher.postDelayed(new Runnable()
        {
            @Override
            public final void run()
            {
                Rect localRect = StartAnimator.this.scaleOutTransition.computeRect(StartAnimator.this.targetRect, (int) f);
                SpreadsheetToolbarManager.galleryTopView.layout(localRect.left, localRect.top, localRect.right, localRect.bottom);
                SpreadsheetToolbarManager.galleryTopView.setVisibility(View.VISIBLE);
                SpreadsheetToolbarManager.gridSurfaceView.setVisibility(View.INVISIBLE);
                if (SpreadsheetToolbarManager.mainToolbar.getVisibility() == View.VISIBLE)
                    SpreadsheetToolbarManager.mainToolbar.setVisibility(View.INVISIBLE);
                if (SpreadsheetToolbarManager.backBoardView.getVisibility() == View.VISIBLE)
                    SpreadsheetToolbarManager.backBoardView.setVisibility(View.INVISIBLE);
                ScaleAnimation localScaleAnimation = StartAnimator.this.scaleOutTransition.createAnimation(StartAnimator.this.targetRect, (int) f);
                SpreadsheetToolbarManager.galleryTopView.startAnimation(localScaleAnimation);
                SpreadsheetToolbarManager.galleryTopView.setOnGalleryTopAnimationListener(new GalleryTopView.GalleryTopAnimationListener()
                {
                    public final void onStart()
                    {
                    }
                    
                    public final void onEnd()
                    {
                        UiDispatcher.post(new Runnable()
                        {
                            @Override
                            public final void run()
                            {
                                // Once the animation ends its transform no longer applies, so the
                                // view is laid out at the thumbnail rectangle's bounds.
                                SpreadsheetToolbarManager.galleryTopView.layout(StartAnimator.this.targetRect.left, StartAnimator.this.targetRect.top, StartAnimator.this.targetRect.right, StartAnimator.this.targetRect.bottom);
                            }
                        });
                        
                        // The snapshot is released and the activity finished 200 ms after the end
                        // callback.
                        UiDispatcher.postDelayed(new Runnable()
                        {
                            @Override
                            public final void run()
                            {
                                if ((StartAnimator.this.snapshot != null) && (StartAnimator.this.snapshot.isOwned()))
                                    StartAnimator.this.snapshot.recycle();
                                StartAnimator.this.hostActivity.finish();
                            }
                        }, 200L);
                    }
                });
            }
        }, 100L);
    }
}
