/*
 * Animates a view's layout width on a background thread that posts each width change to the UI
 * thread through the anchor view. Both entry points check visibility, measure the target, set a
 * starting width and start a WidthAnimThread; a thread that shrinks the target ends by hiding it.
 * When a container and scroll view are given, the thread may first scroll the scroll view and,
 * while widening, adds a spacer child to the container that it removes at the end. The simple
 * variants pass null for both, so they only change the width.
 */
package cn.norvavio.moffice.spreadsheet.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import unnamed.ScreenUtil;

/**
 * 控制视图宽度的动画
 *
 */

public final class ViewWidthAnimator
{
    /**
     * Clamps to [minw, maxw], checking the upper bound first; for example w=120 with bounds 0 and
     * 100 gives 100. Does nothing when the view has no layout params.
     */
    private static void setWidthClamped(int w, View view, int minw, int maxw)
    {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (null != lp)
        {
            lp.width = w;
            if (lp.width >= maxw)
            {
                lp.width = maxw;
            }
            if (lp.width < minw)
            {
                lp.width = minw;
            }
            view.setLayoutParams(lp);
        }
    }
    
    /**
     * 
     * @param anchorView 视图触点
     * @param targetView 要操作控制的View
     * @param container  targetView的容器
     */
    public static void collapse(final View anchorView, final View targetView, final View scrollView, final ViewGroup container)
    {
    	// Acts only on a visible target: its width is set to 0 at once, then the thread widens it
    	// from 0 back to the measured width.
    	if (targetView.getVisibility() == View.VISIBLE)
        {
            int oldWidth = measureWidth(targetView);
            setWidthClamped(0, targetView, 0, oldWidth);

            final WidthAnimThread animationThread = new WidthAnimThread(0, oldWidth, anchorView, targetView, scrollView, container);
            animationThread.start();
        }
    }
    
    /**
     * 
     * @param targetView 要操作控制的View
     * @param anchorView 视图触点
     * @param container  targetView的容器
     */
    public static void expand(final View anchorView, final View targetView, final View scrollView, final ViewGroup container)
    {
    	// Acts only on a GONE target, which is made VISIBLE before measuring because measureWidth
    	// returns 0 for GONE views; the thread then shrinks it from the measured width to 0 and
    	// hides it.
    	if (targetView.getVisibility() == View.GONE)
        {
    		targetView.setVisibility(View.VISIBLE);
    		
    		final int newWidth = measureWidth(targetView);
    		setWidthClamped(newWidth, targetView, 0, newWidth);

    		final WidthAnimThread animationThread = new WidthAnimThread(newWidth, 0, anchorView, targetView, scrollView, container);

    		animationThread.start();
        }
    }
  
    /**
     * 
     * @param targetView 要操作控制的View
     * @param anchorView 视图触点
     */
    public static void collapseSimple(final View anchorView, final View targetView)
    {
       collapse(anchorView, targetView, null, null);
    }
    
    /**
     * 
     * @param anchorView 视图触点
     * @param targetView 要操作控制的View
     */
    public static void expandSimple(final View anchorView, final View targetView)
    {
       expand(anchorView, targetView, null, null);
    }
        
    /**
     * measure(0, 0) passes UNSPECIFIED specs, so the measured width is the content's natural
     * width; an explicit pixel width in the layout params wins if it is larger, while MATCH_PARENT
     * (-1) and WRAP_CONTENT (-2) count as 0.
     */
    private static int measureWidth(View v)
    {
    	int paddingWidth = 0;
    	v.measure(0, 0);
        ViewGroup.LayoutParams lay = v.getLayoutParams();
        if (View.GONE != v.getVisibility())
        {
            int w = lay != null && lay.width != -1 && lay.width != -2 ? lay.width : 0;
            paddingWidth += Math.max(w, v.getMeasuredWidth());
        }
        return paddingWidth;
    }

    /**
     * A one-shot thread per animation; every view change goes through post so it runs on the UI
     * thread, while sleeps on this thread pace the steps.
     */
    static final class WidthAnimThread extends Thread
    {
        final ViewGroup container;
    	final View anchorView;
    	
    	private final int fromWidth;
    	private final int toWidth;
    	private final View targetView;
    	private final View scrollView;
    	/**
         * @param toWidth
         *            if 0 -> collapse
         */
        public WidthAnimThread(int fromWidth, int toWidth, View anchorView, View targetView, View scrollView, ViewGroup container)
        {
            this.fromWidth = fromWidth;
            this.toWidth = toWidth;
            this.anchorView = anchorView;
            this.targetView = targetView;
            this.scrollView = scrollView;
            this.container = container;
        }
        
        /**
         * Posts one scroll of step pixels per iteration, 5 ms apart; a zero or negative count
         * posts nothing, and without a container nothing is posted although the sleeps still run.
         */
        private void scrollSteps(final int steps, final int step) throws InterruptedException {
        	  
          for (int i = 0; i < steps; i++) {
  				if(container != null) {
  					anchorView.post(new Runnable()
                      {
                          @Override
                          public void run()
                          {
                        	  	scrollView.scrollBy(step, 0);
                          }
                      });
  				}
  	          	
              	Thread.sleep(5);
          }
        }

        /**
         * The spacer is only added while widening with a container, so removal uses the same test.
         */
        private void removeLayout(final View layout, int mType){
  	        if(container != null && mType > 0){
  	      		anchorView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                  	  container.removeView(layout);
                    }
                });
  			}
    	}
        
        /**
         * Posted because this runs on the worker thread; the bounds are ordered so the clamp works
         * in both directions.
         */
        private void applyWidth(final int index) {
        	  if (anchorView != null) {
                  anchorView.post(new Runnable()
                  {
                      @Override
                      public void run()
                      {
                    		if(fromWidth < toWidth){//展开
                    			setWidthClamped(index, targetView, fromWidth, toWidth);
                    		}else{//收缩
                    			setWidthClamped(index, targetView, toWidth, fromWidth);
                    		}
                      }
                  });
            }
        }
        
        @Override
        public final void run()
        {
        	// Without an anchor no change can be posted, so the thread ends at once.
        	if(anchorView == null || targetView == null){
        		return;
        	}
        	
        	// 控制方向：-1:收缩 1：展开
        	final int mType = toWidth > fromWidth ? 1 : -1;
            // 切片数为10
            final int numChunks = 10;
            // 整数分割，丢弃余数
            final int chunkWidth = ((toWidth - fromWidth) / numChunks * mType);
            // chunkWidth, a tenth of the distance, is used as the loop count, and each step moves
            // 10 pixels. Example: 0 to 305 gives 30 steps with widths 0, 10, ..., 290 and then
            // 305; 305 to 0 gives (-305/10)*-1 = 30 steps, 305 down to 15, then 0.
            int newIndex = fromWidth;
            
            int contentViewWidth = ScreenUtil.getScreenWidth(anchorView.getContext());
            Rect anchorViewRect = new Rect();
            anchorView.getGlobalVisibleRect(anchorViewRect);
            // 展开之后
            int finalRightX = anchorViewRect.left + anchorView.getWidth();
            // Example: screen width 1080 and an anchor with left 700 and width 100 give
            // finalRightX 800; a 300-pixel change gives cuteWidth -20, and 100+300 fits within
            // 1080, so interval is 20.
            int cuteWidth = contentViewWidth - finalRightX - Math.abs((toWidth - fromWidth));
          	int interval;
        	// 展开之后合适
        	if(cuteWidth > 0){
        		interval = 0;
            }else if(anchorView.getWidth() + Math.abs(toWidth - fromWidth) > contentViewWidth){ 
        		// 在屏幕中放不下，则计算需要合并的距离
        		interval = -(Math.abs(toWidth - fromWidth) + anchorView.getWidth() - contentViewWidth + cuteWidth);
        	}else{
        		interval = -cuteWidth;
        	}
        	
        	// Continuing the example, 20/10*1 gives two scrolls of 10 pixels; integer division
        	// drops remainders under 10, and when shrinking mType -1 turns a positive interval
        	// into a negative count, so no scroll is posted.
        	final int scrollSteps = interval / numChunks * mType;
        	
        	// 展开时向容器添加一个临时布局，动画结束后移除
        	final LinearLayout layout = new LinearLayout(anchorView.getContext());
        	// The spacer copies the anchor's layout params with five times its width; it is added
        	// only when widening with a container and is removed at the end or when the target is
        	// hidden mid-animation.
        	if (container != null && mType > 0) {
        		anchorView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                    	ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(anchorView.getLayoutParams());
                    	lp.width = anchorView.getLayoutParams().width * 5;
                    	layout.setLayoutParams(lp);
                    	container.addView(layout);
                    }
                });
        	}
        	// Any exception, including InterruptedException from a sleep, ends the run silently
        	// and no further steps are posted.
        	try
        	{
        		// Waits 30 ms before scrolling and 20 ms before resizing while the posted work
        		// runs on the UI thread.
        		Thread.sleep(30);
        		scrollSteps(scrollSteps, 10 * mType);

        		Thread.sleep(20);

                for (int i = 0; i < chunkWidth; i++)
                {
                  applyWidth(newIndex);
                  Thread.sleep(8);
                  
                  // 如果被修改为不可见，则停止动画并返回
                  if(targetView.getVisibility() == View.GONE){
                	  // Checked from the worker after each step: if something else set the target
                	  // GONE, the spacer is removed and the final width is never applied.
                	  removeLayout(layout, mType);
                	  return;
                  }
                  newIndex = newIndex + (10 * mType);
                }
                
                // The exact final width covers the remainder that the 10-pixel steps miss, such as
                // the last 15 pixels of 305.
                applyWidth(toWidth);
                // Shrinking ends by hiding the target, which lets expand, since it requires GONE,
                // run again.
                if (mType < 0)
                {
                    targetView.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
              	            targetView.setVisibility(View.GONE);
                        }
                    });
                }
                
                removeLayout(layout, mType);
        	}catch (Exception e)
            {
            	
            }
        }
    }
}
