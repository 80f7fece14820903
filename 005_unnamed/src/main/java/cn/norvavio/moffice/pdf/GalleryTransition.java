/*
 * Scales a cached thumbnail bitmap between the document's thumbnail rectangle and a full-width
 * area below the title bar when a document opens or closes, but only when the launching intent
 * carries a true "FLAG_ANIM" extra. enterWithAnimation hides the content view, grows the
 * thumbnail, then shows the content. exitWithAnimation lays the thumbnail over the content area,
 * hides the content, shrinks the thumbnail back and then runs the caller's runnable. Both paths
 * reload the bitmap into cachedImage and rely on posting to galleryTopView's queue to order
 * layout, visibility and animation steps.
 */
package cn.norvavio.moffice.pdf;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.AnimBackgroundLayout;
import cn.norvavio.moffice.documentmanager.history.GalleryTopView;
import cn.norvavio.moffice.documentmanager.history.GalleryTopView.GalleryTopAnimationListener;
import cn.norvavio.moffice.documentmanager.history.HistoryAnimator;

import unnamed.BitmapHolder;
import unnamed.ScreenUtil;

public class GalleryTransition {

	/*此类负责打开/关闭文档时,缩略图(galleryTopView)与内容区域之间的缩放过渡动画
	 */
	
	static final String TAG = GalleryTransition.class.getSimpleName();
	
	private Activity activity;
	
	GalleryTopView galleryTopView;
	View contentView;
	
	private String filePath;
	
	/**
	 * Holds the bitmap from the latest applyBackgroundBitmap call; the enter path recycles it
	 * after its animation, so each path reloads it before use.
	 */
	BitmapHolder cachedImage = null;
	
	public GalleryTransition(Activity activity, String filePath, View contentView) {
		this.activity = activity;
		this.filePath = filePath;
		this.contentView = contentView;
		
		// Only the background layout depends on the flag; galleryTopView is looked up in either
		// case.
		if (isAnimEnabled()) {
			//init animBackgroundLayout
			AnimBackgroundLayout animBackgroundLayout = (AnimBackgroundLayout) this.activity.findViewById(R.id.animBackgroundLayout);
			animBackgroundLayout.setActivity(this.activity);
			animBackgroundLayout.setFilePath(OfficeApp.getInstance().getOpenedFilePath(this.activity));
		}
		
		//init galleryTopView
		this.galleryTopView = (GalleryTopView) this.activity.findViewById(R.id.gallerytopview);
	}
	
	/**
	 * Missing extras, or extras without the key, give false, so every animated path is skipped.
	 */
	private boolean isAnimEnabled() {
		android.content.Intent intent = this.activity.getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null)
			return bundle.getBoolean("FLAG_ANIM");
		return false;
	}
	
	/**
	 * Each call loads a fresh bitmap and replaces the cachedImage reference, then shows it as the
	 * thumbnail view's background.
	 */
	private void applyBackgroundBitmap() {
		this.cachedImage = OfficeApp.loadWidgetBitmap(this.filePath);
		this.galleryTopView.setBackgroundDrawable(new BitmapDrawable(this.cachedImage.getBitmap()));
	}
	
    /**
     * Title bar height in pixels; it is the top edge of the expanded rectangle and of the pivot
     * calculation.
     */
    private float getTopSpace() {
        return this.activity.getResources().getDimension(R.dimen.phone_ss_titlebar_height);
    }
    
    public void enterWithAnimation() {
    	if (!isAnimEnabled()) {
    		this.contentView.setVisibility(View.VISIBLE);
    		return;
    	}
    	
    	//将内容区域不可见
    	this.contentView.setVisibility(View.GONE);
    	
    	applyBackgroundBitmap();
    	
    	final Runnable onDone = new Runnable() {
			@Override
			public void run() {
				contentView.setVisibility(View.VISIBLE);
			}
		};
    	// Captured once so the animation and the final layout after it use the same thumbnail
    	// rectangle.
    	final Rect rect = OfficeApp.getInstance().getThumbnailRect(this.activity, this.filePath);
    	final float topSpace = getTopSpace();
    	this.galleryTopView.post(new Runnable() {
			
			@Override
			public void run() {
				if (enterAnimator != null) {
					galleryTopView.setOnGalleryTopAnimationListener(new GalleryTopAnimationListener() {
						@Override
						public void onStart() {
						}
						
						@Override
						public void onEnd() {
							// After the scale transform is dropped, these posts run in order: keep
							// the view at the expanded size by laying it out there, show the
							// content, hide the thumbnail, then recycle the bitmap once nothing
							// displays it.
							galleryTopView.clearAnimation();
							galleryTopView.post(new Runnable() {
								@Override
								public void run() {
									if (enterAnimator != null) {
										Rect layoutRect = enterAnimator.computeRect(rect, (int) topSpace);
										galleryTopView.layout(layoutRect.left, layoutRect.top, layoutRect.right, layoutRect.bottom);
										
									}
								}
							});
							
							galleryTopView.post(new Runnable() {
								@Override
								public void run() {
									if (onDone != null)
										onDone.run();
								}
							});
							galleryTopView.post(new Runnable() {
								@Override
								public void run() {
									galleryTopView.setVisibility(View.INVISIBLE);
								}
							});
							galleryTopView.post(new Runnable() {
								@Override
								public void run() {
									cachedImage.recycle();
								}
							});
						}
					});
					
					galleryTopView.startAnimation(enterAnimator.createAnimation(rect,(int)topSpace));
				}
				
			}
		});
    }
    
    HistoryAnimator enterAnimator = new HistoryAnimator() {
    	@Override
    	public Rect computeRect(Rect oldRect, int topSpace) {
    		// Scale is screen width over thumbnail width. For a 1080-pixel screen, a 270x360
    		// thumbnail and topSpace 150, scale is 4.0 and the result is (0, 150, 1080, 1590).
    		float scale = (float) ScreenUtil.getScreenWidth(activity) / oldRect.width();
    		int tar_height = topSpace + (int) (scale * oldRect.height());
			int tar_width = 0 + (int)(scale * oldRect.width());
			return new Rect(0, topSpace, tar_width, tar_height);
    	}
    	@Override
    	public ScaleAnimation createAnimation(Rect oldRect, int topSpace) {
    		float scale = (float) ScreenUtil.getScreenWidth(activity) / oldRect.width();

			// Pivot offset p from the top that keeps the scaled top edge at topSpace: top + p -
			// scale*p = topSpace. With top 600 this gives (600-150)/3 = 150, so pivotY = 150/360 ≈
			// 0.417. When scale is exactly 1, the float division yields infinity or NaN instead of
			// throwing.
			float spec = (oldRect.top - topSpace)
					/ (scale - 1f);
			float pivotY = spec / oldRect.height();
			ScaleAnimation outAnim = new ScaleAnimation(1, scale, 1, scale, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, pivotY);
			outAnim.setDuration(200);
			return outAnim;
    	}
	};
    
    public void exitWithAnimation(final Runnable runnable) {
    	if (!isAnimEnabled()) {
    		runnable.run();
    		return;
    	}
    	
    	// When exitAnimator is null, this returns without running the caller's runnable.
    	if (this.exitAnimator == null)
    		return;

        // These posts run in order: hide the thumbnail, lay it out at the full-width rectangle,
        // show it, hide the content, then start the shrink.
        this.galleryTopView.post(new Runnable() {
			@Override
			public void run() {
				galleryTopView.setVisibility(View.INVISIBLE);
			}
	    });
    	
    	applyBackgroundBitmap();
    	
    	final float topSpace = getTopSpace();

    	OfficeApp drmApp = OfficeApp.getInstance();
        final Rect galleryRect = drmApp.getThumbnailRect(this.activity, this.filePath);
        this.galleryTopView.setOnGalleryTopAnimationListener(new GalleryTopAnimationListener() {
			@Override
			public void onStart() {
			}
			
			@Override
			public void onEnd() {
				galleryTopView.post(new Runnable() {
					@Override
					public void run() {
						galleryTopView.layout(galleryRect.left, galleryRect.top, galleryRect.right, galleryRect.bottom);
					}
				});
				// A zero delay still queues the caller's runnable behind the relayout posted just
				// above, so it runs after the thumbnail is back at its rectangle.
				galleryTopView.postDelayed(runnable, 0);
			}
		});
        this.galleryTopView.post(new Runnable() {
			@Override
			public void run() {
				Rect r = exitAnimator.computeRect(galleryRect, (int)topSpace);
				galleryTopView.layout(r.left, r.top, r.right, r.bottom);
			}
		});
        this.galleryTopView.post(new Runnable() {
			@Override
			public void run() {
				galleryTopView.setVisibility(View.VISIBLE);
			}
		});
        this.galleryTopView.post(new Runnable() {
			@Override
			public void run() {
				contentView.setVisibility(View.GONE);
			}
		});
        
        // The animation is built now but starts only in the last post, after the full-width
        // relayout.
        final ScaleAnimation animation = this.exitAnimator.createAnimation(galleryRect, (int)topSpace);
        this.galleryTopView.post(new Runnable() {
			
			@Override
			public void run() {
				galleryTopView.startAnimation(animation);
			}
		});
    }
    
	HistoryAnimator exitAnimator = new HistoryAnimator() {
		@Override
		public Rect computeRect(Rect rect, int topSpace) {
			float scale = (float) ScreenUtil.getScreenWidth(activity) / rect.width();
			int tar_width = 0 + (int) (scale * rect.width());
			int tar_height = topSpace + (int) (scale * rect.height());
			return new Rect(0, topSpace, tar_width, tar_height);
		}
		@Override
		public ScaleAnimation createAnimation(Rect rect, int topSpace) {
			float scale = (float) ScreenUtil.getScreenWidth(activity) / rect.width();
			// The relative pivot is applied to the expanded view's height. In the enter example it
			// lies 0.417*1440 = 600 below 150, at 750. Scaling by 1/4 about it moves the top edge
			// to 750 - 600/4 = 600, back to the thumbnail's top.
			float spec = (rect.top - topSpace)
					/ (scale - 1f);
			float pivotY = spec / rect.height();
			ScaleAnimation outAnim = new ScaleAnimation(1, 1 / scale, 1, 1 / scale, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, pivotY);
			outAnim.setDuration(200);
			return outAnim;
		}
	};
    
    
    
}
