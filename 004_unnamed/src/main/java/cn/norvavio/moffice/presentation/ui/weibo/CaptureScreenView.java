/*
 * Shows a full-screen dark overlay holding one lighter rectangle that the user moves or resizes to
 * pick a capture region. The rectangle's geometry lives only in frameParams: its margins are the
 * top-left corner and its width and height are the size. onDraw reads these to place corner
 * handles, shade everything outside the rectangle and draw a red centre cross. Presses on the
 * rectangle go to touchListener, which can move or resize it; presses elsewhere reach
 * onTouchEvent, which only resizes from a nearby corner. Both handlers clamp to the view bounds
 * and a 100×100 minimum, then re-apply the params and invalidate. The static current must point at
 * an instance before its first draw, because onDraw calls current.setCenter().
 */
package cn.norvavio.moffice.presentation.ui.weibo;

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

import unnamed.Environment2;

public class CaptureScreenView extends FrameLayout{
	/**
	 * Decoded once in the constructor and drawn centred on each of the rectangle's four corners.
	 */
	private Bitmap handleBitmap;
	
	private LinearLayout container;
	private ImageView frameView;
	/**
	 * Single source of the rectangle's geometry, mutated in place by both touch handlers and by
	 * setCenter.
	 */
	private LinearLayout.LayoutParams frameParams;
	
	public static String pendingText = "";
	
	private int minWidth = 100;//最小边长
	private int minHeight = 100;
	/**
	 * Left and top bounds stay 0; right and bottom are refreshed to the view's size on every draw,
	 * so clamping always uses the last drawn size.
	 */
	private int leftBound = 0;
	private int topBound = 0;
	private int rightBound = 0;
	private int bottomBound = 0;
	private int viewWidth = 0;
	private int viewHeight = 0;
	/**
	 * Touch anchor. touchListener sets it only on press, so its move deltas are cumulative from
	 * the press; onTouchEvent resets it after each move, so its deltas are per event.
	 */
	private float x = 0;
	private float y = 0;
	/**
	 * Pixels beyond the rectangle's half-extent, on each axis, within which an outside press still
	 * grabs a corner in onTouchEvent.
	 */
	private int cornerTouchRange = 70;//触发拖动的范围
	private int dragMode = 1;//1左上，2右上，3左下，4右下，5中心移动，-1无动作
	/**
	 * Size snapshot used by the right and bottom edge arithmetic; these instance fields are read
	 * after the static defaults are set, so both start at 150.
	 */
	private int width = defaultWidth;
	private int height = defaultHeight; 
	/**
	 * Lets the first draw adopt the view size as its bounds and centre the rectangle.
	 */
	private boolean firstLayout = true;
	private static int defaultWidth = 150;
	private static int defaultHeight = 150;
	
	public static Boolean shouldCapture = false;
	public static CaptureScreenView current;
	public static Boolean sharing = false;
	
	
	/**
	 * The frame starts at 150×150 with zero margins, so it sits at the top-left until the first
	 * onDraw centres it.
	 */
	private CaptureScreenView(Context context) {
		super(context);
		
		LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.setLayoutParams(params);
		
		this.setBackgroundColor(context.getResources().getColor(android.R.color.background_dark));
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		
		frameView = new ImageView(context);
		frameParams = new LinearLayout.LayoutParams(width, height);
		frameView.setLayoutParams(frameParams);
		frameView.setBackgroundColor(context.getResources().getColor(android.R.color.background_light));
		this.addView(container);
		container.addView(frameView);		
				
		frameView.setWillNotDraw(false);
		frameView.setOnTouchListener(touchListener);
		
		Environment2.getStringTable();
		handleBitmap = BitmapFactory.decodeResource(getResources(), 2130837738);		
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		
		// Any size change since the last draw (bounds still hold the old size) re-centres the
		// rectangle and resets it to the default size; setCenter's invalidate redraws with
		// matching sizes, so this does not repeat.
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
		
		if(firstLayout){
			rightBound = viewWidth;
			bottomBound = viewHeight;
			current.setCenter();
			firstLayout = false;
		}
		if(viewWidth != rightBound || viewHeight != bottomBound){
			current.setCenter();
		}
		
		
		rightBound = viewWidth;
		bottomBound = viewHeight;
		Paint paint = new Paint();
		paint.setColor(Color.argb(40, 40, 40, 80));
		paint.setStyle(Paint.Style.FILL);		
		
		int handleWidth = handleBitmap.getWidth();
		int handleHeight = handleBitmap.getHeight();
		// Each handle is offset by half its bitmap size so that its centre lands exactly on a
		// corner.
		canvas.drawBitmap(handleBitmap, frameParams.leftMargin - handleWidth / 2 , frameParams.topMargin - handleHeight / 2, null);
		canvas.drawBitmap(handleBitmap, frameParams.leftMargin - handleWidth / 2 , frameParams.topMargin + frameParams.height - handleHeight / 2, null);
		canvas.drawBitmap(handleBitmap, frameParams.leftMargin + frameParams.width - handleWidth / 2 , frameParams.topMargin - handleHeight / 2, null);
		canvas.drawBitmap(handleBitmap, frameParams.leftMargin + frameParams.width - handleWidth / 2 , frameParams.topMargin + frameParams.height - handleHeight / 2, null);
			
		// Four strips tile the area outside the rectangle without overlap. For example, in a
		// 480×800 view with a 150×150 rectangle at (165,325), the strips are left (0,0)-(165,475),
		// top (165,0)-(480,325), right (315,325)-(480,800) and bottom (0,475)-(315,800).
		canvas.drawRect(new Rect(0, 0, frameParams.leftMargin, frameParams.topMargin + frameParams.height), paint);
		canvas.drawRect(new Rect(frameParams.leftMargin, 0, rightBound, frameParams.topMargin), paint);
		canvas.drawRect(new Rect(frameParams.leftMargin + frameParams.width, frameParams.topMargin, rightBound, bottomBound), paint);
		canvas.drawRect(new Rect(0, frameParams.topMargin + frameParams.height, frameParams.leftMargin + frameParams.width, bottomBound), paint);
		
		
		//绘制十字（方形上）
		paint.setColor(Color.RED);
		// With minWidth 100 the gap is 25, so each arm of the cross spans 50px through the centre.
		int gap = minWidth / 4;
		canvas.drawLine(frameParams.leftMargin + frameParams.width / 2 - gap, frameParams.topMargin + frameParams.height / 2,
				frameParams.leftMargin + frameParams.width / 2 + gap, frameParams.topMargin + frameParams.height / 2, paint);
		canvas.drawLine(frameParams.leftMargin + frameParams.width / 2, frameParams.topMargin + frameParams.height / 2 - gap,
				frameParams.leftMargin + frameParams.width / 2, frameParams.topMargin + frameParams.height / 2 + gap, paint);
		
	}
	
	/*对方框进行拖动控制，onTouchEvent用于方框以外的控制*/
	OnTouchListener touchListener = new OnTouchListener() {
		// Coordinates are relative to the frame itself. On press, a point in the middle half on
		// both axes selects move mode 5; otherwise the quadrant selects corner 1 to 4. For
		// example, in a 150×150 frame, (30,120) fails the middle test (30<37) and lies left of and
		// below 75, so it selects 3.
		@Override
		public boolean onTouch(View v, MotionEvent e) {
			
			if((e.getAction() == MotionEvent.ACTION_DOWN)){
				x = e.getX();
				y = e.getY();
				width = v.getLayoutParams().width;
				height = v.getLayoutParams().height;
				int p_x = (int)x;
				int p_y = (int)y;	
				
				int touched = 5;
				
				int v_w = v.getLayoutParams().width;
				int v_h = v.getLayoutParams().height;
				
				if(v_w * 1 / 4 < p_x && p_x < v_w * 3 / 4 && v_h * 1 / 4 < p_y && p_y < v_h * 3 / 4){
					touched = 5;
				}else{
					if(p_x < (v_w >> 1) && p_y < (v_h >> 1)){
						touched = 1;
					}else if(p_x < (v_w >> 1) && p_y >= (v_h >> 1)){
						touched = 3;
					}else if(p_x >= (v_w >> 1) && p_y < (v_h >> 1)){
						touched = 2;
					}else if(p_x >= (v_w >> 1) && p_y >= (v_h >> 1)){
						touched = 4;
					}
				}
				dragMode = touched;
			}	
		
			if(MotionEvent.ACTION_MOVE == e.getAction()){
				int delta_x = 0;
				int delta_y = 0;
				
				
				// x and y are not updated in this handler, so the delta is measured from the
				// press. Corner 2 and 4 widths use the width captured at press time for the same
				// reason.
				delta_x = (int)(e.getX() - x);
				delta_y = (int)(e.getY() - y);
				
				switch(dragMode){
				case(1):
					//指针指向了左上边方框，开始左上拖动操作	
					frameParams.width -= delta_x;
					frameParams.height -= delta_y;
					// When shrinking would pass the minimum, the delta is reduced so that the
					// margin moves no further than the size can shrink.
					if(frameParams.width < minWidth){
						delta_x = delta_x + frameParams.width - minWidth;
					}
					if(frameParams.height < minHeight){
						delta_y = delta_y + frameParams.height - minHeight;
					}
					// If the new left edge would cross the bound, the margin is pinned to the
					// bound and the width is reduced by the overshoot.
					if(frameParams.leftMargin + delta_x <= leftBound){
						frameParams.width += frameParams.leftMargin + delta_x - leftBound;
						delta_x = leftBound - frameParams.leftMargin;
					}
					if(frameParams.topMargin + delta_y <= topBound){
						frameParams.height += frameParams.topMargin + delta_y - topBound;
						delta_y = topBound - frameParams.topMargin;
					}
					frameParams.setMargins(frameParams.leftMargin + delta_x, frameParams.topMargin + delta_y, 0, 0);				
					break;
				case(2):
					//指针指向了右上边方框，开始右上拖动操作
					frameParams.width = width + delta_x;
					frameParams.height -= delta_y;	
					if(frameParams.width < minWidth){
						delta_x = delta_x + frameParams.width - minWidth;
					}
					if(frameParams.height < minHeight){
						delta_y = delta_y + frameParams.height - minHeight;
					}
					// The right edge would pass rightBound, so the width is cut to reach exactly
					// the bound; only the top margin moves in this mode.
					if(frameParams.leftMargin + delta_x + width >= rightBound){
						frameParams.width = rightBound - frameParams.leftMargin;
						delta_x = rightBound - frameParams.leftMargin - width;
					}
					if(frameParams.topMargin + delta_y <= topBound){
						frameParams.height += frameParams.topMargin + delta_y - topBound;
						delta_y = topBound - frameParams.topMargin;
					}
					frameParams.setMargins(frameParams.leftMargin, frameParams.topMargin + delta_y, 0, 0);
					break;
				case(3):
					//指针指向左下边方框,开始左下拖动操作
					frameParams.width -= delta_x;
					frameParams.height = height + delta_y;					
					if(frameParams.width < minWidth){
						delta_x = delta_x + frameParams.width - minWidth;
					}
					if(frameParams.height < minHeight){
						delta_y = delta_y + frameParams.height - minHeight;
					}
					if(frameParams.leftMargin + delta_x <= leftBound){
						frameParams.width += frameParams.leftMargin + delta_x - leftBound;
						delta_x = leftBound - frameParams.leftMargin;
					}
					if(frameParams.topMargin + delta_y + height >= bottomBound){
						delta_y = bottomBound - frameParams.topMargin - height;
						frameParams.height = bottomBound - frameParams.topMargin;
					}
					frameParams.setMargins(frameParams.leftMargin + delta_x, frameParams.topMargin, 0, 0);
					break;
				case(4):
					//指针指向右下边方框，开始右下拖动操作
					frameParams.width = width + delta_x;
					frameParams.height = height + delta_y;
					// Only the size grows here and the margins stay fixed, so just the right and
					// bottom bounds are checked.
					if(frameParams.leftMargin + delta_x + width >= rightBound){
						frameParams.width = rightBound - frameParams.leftMargin;
						delta_x = rightBound - frameParams.leftMargin - width;
					}
					if(frameParams.topMargin + delta_y + height >= bottomBound){
						delta_y = bottomBound - frameParams.topMargin - height;
						frameParams.height = bottomBound - frameParams.topMargin;
					}
					break;
				case(5):
					//移动选框，直线拖动
					int left = frameParams.leftMargin + delta_x;
					int top = frameParams.topMargin + delta_y;
					if(frameParams.leftMargin + delta_x < leftBound){
						left = leftBound;
					}
					if(frameParams.topMargin + delta_y < topBound){
						top = topBound;
					}
					if(frameParams.leftMargin + width + delta_x >= rightBound){
						left = rightBound - width;
					}
					if(frameParams.topMargin + height + delta_y >= bottomBound){
						top = bottomBound - height;
					}
					frameParams.setMargins(left, top, 0, 0);
					break;
				}
				
				// Final clamp: modes 4 and 5 never check the minimum, so this keeps every result
				// at least 100×100.
				frameParams.width = frameParams.width < minWidth ? minWidth : frameParams.width;
				frameParams.height = frameParams.height < minHeight ? minHeight : frameParams.height;
				// Re-applying the params makes the LinearLayout lay out the frame again;
				// invalidate repaints the handles and shading drawn by this view.
				frameView.setLayoutParams(frameParams);
				invalidate();
			}
			// Consuming the press keeps the rest of the gesture coming to this listener.
			return true;				
		}		
	};
	
	//拦截全部触碰控制
	@Override
	public boolean onTouchEvent(MotionEvent e){
		if((e.getAction() == MotionEvent.ACTION_DOWN)){
			x = e.getX();
			y = e.getY();
			width = frameParams.width;
			height = frameParams.height;
			int p_x = (int)x;
			int p_y = (int)y;	
			
			int touched = -1;
			int center_x = frameParams.leftMargin + (frameParams.width >> 1);
			int center_y = frameParams.topMargin + (frameParams.height >> 1);
			
			// The press counts only if it lies within cornerTouchRange beyond the half-extent on
			// both axes. For example, with centre (240,400) and half-extents 75: a press at
			// (120,300) gives 45<70 and 25<70, lies left of and above centre, and selects mode 1.
			if(Math.abs(p_x - center_x) - Math.abs(frameParams.leftMargin - center_x) < cornerTouchRange 
					&& Math.abs(p_y - center_y) - Math.abs(frameParams.topMargin - center_y) < cornerTouchRange){
				if(p_x < center_x && p_y < center_y && p_x - center_x <= cornerTouchRange && p_y - center_y <= cornerTouchRange){
					touched = 1;
				}else if(p_x >= center_x && p_y < center_y){
					touched = 2;
				}else if(p_x < center_x && p_y >= center_y){
					touched = 3;
				}else if(p_x >= center_x && p_y >= center_y){
					touched = 4;
				}else{
					touched = -1;
				}
			}
			
			dragMode = touched;
		}
		
		if(MotionEvent.ACTION_MOVE == e.getAction()){
			int delta_x = 0;
			int delta_y = 0;
			
			// Width and height are re-snapshotted on every move and x and y reset at the end, so
			// each event applies only the step since the previous one.
			delta_x = (int)(e.getX() - x);
			delta_y = (int)(e.getY() - y);
			width = frameParams.width;
			height = frameParams.height;
			
			switch(dragMode){
			// No corner grabbed: only track the finger and change nothing.
			case(-1):
				x = e.getX();
				y = e.getY();
				return true;
			case(1):
				//指针指向了左上边方框，开始左上拖动操作	
				frameParams.width -= delta_x;
				frameParams.height -= delta_y;
				if(frameParams.width < minWidth){
					delta_x = delta_x + frameParams.width - minWidth;
				}
				if(frameParams.height < minHeight){
					delta_y = delta_y + frameParams.height - minHeight;
				}
				if(frameParams.leftMargin + delta_x <= leftBound){
					frameParams.width += frameParams.leftMargin + delta_x - leftBound;
					delta_x = leftBound - frameParams.leftMargin;
				}
				if(frameParams.topMargin + delta_y <= topBound){
					frameParams.height += frameParams.topMargin + delta_y - topBound;
					delta_y = topBound - frameParams.topMargin;
				}
				frameParams.setMargins(frameParams.leftMargin + delta_x, frameParams.topMargin + delta_y, 0, 0);				
				break;
			case(2):
				//指针指向了右上边方框，开始右上拖动操作
				frameParams.width = width + delta_x;
				frameParams.height -= delta_y;	
				if(frameParams.width < minWidth){
					delta_x = delta_x + frameParams.width - minWidth;
				}
				if(frameParams.height < minHeight){
					delta_y = delta_y + frameParams.height - minHeight;
				}
				if(frameParams.leftMargin + delta_x + width >= rightBound){
					frameParams.width = rightBound - frameParams.leftMargin;
					delta_x = rightBound - frameParams.leftMargin - width;
				}
				if(frameParams.topMargin + delta_y <= topBound){
					frameParams.height += frameParams.topMargin + delta_y - topBound;
					delta_y = topBound - frameParams.topMargin;
				}
				frameParams.setMargins(frameParams.leftMargin, frameParams.topMargin + delta_y, 0, 0);
				break;
			case(3):
				//指针指向左下边方框,开始左下拖动操作
				frameParams.width -= delta_x;
				frameParams.height = height + delta_y;					
				if(frameParams.width < minWidth){
					delta_x = delta_x + frameParams.width - minWidth;
				}
				if(frameParams.height < minHeight){
					delta_y = delta_y + frameParams.height - minHeight;
				}
				if(frameParams.leftMargin + delta_x <= leftBound){
					frameParams.width += frameParams.leftMargin + delta_x - leftBound;
					delta_x = leftBound - frameParams.leftMargin;
				}
				if(frameParams.topMargin + delta_y + height >= bottomBound){
					delta_y = bottomBound - frameParams.topMargin - height;
					frameParams.height = bottomBound - frameParams.topMargin;
				}
				frameParams.setMargins(frameParams.leftMargin + delta_x, frameParams.topMargin, 0, 0);
				break;
			case(4):
				//指针指向右下边方框，开始右下拖动操作
				frameParams.width = width + delta_x;
				frameParams.height = height + delta_y;
				if(frameParams.leftMargin + delta_x + width >= rightBound){
					frameParams.width = rightBound - frameParams.leftMargin;
					delta_x = rightBound - frameParams.leftMargin - width;
				}
				if(frameParams.topMargin + delta_y + height >= bottomBound){
					delta_y = bottomBound - frameParams.topMargin - height;
					frameParams.height = bottomBound - frameParams.topMargin;
				}
				break;
			}			
			
			// Same minimum clamp as the frame listener, since modes 4 and 5 skip the minimum
			// check.
			frameParams.width = frameParams.width < minWidth ? minWidth : frameParams.width;
			frameParams.height = frameParams.height < minHeight ? minHeight : frameParams.height;
			frameView.setLayoutParams(frameParams);	
			invalidate();
			
			x = e.getX();
			y = e.getY();
			
		}
		return true;
	}
	
	/**
	 * Centres using viewWidth and viewHeight as recorded by the last onDraw; with a 480×800 view
	 * the margins become 165 and 325.
	 */
	public void setCenter(){
		frameParams.width = defaultWidth;
		frameParams.height = defaultHeight;
		
		frameParams.topMargin = (viewHeight - frameParams.height) >> 1;
		frameParams.leftMargin = (viewWidth - frameParams.width) >> 1;
		frameView.setLayoutParams(frameParams);
		invalidate();
	}
	
	/**
	 * Swaps the object the handlers and onDraw read, but does not apply it to frameView; the view
	 * keeps its old params until a move or setCenter calls setLayoutParams.
	 */
	public void setLp(LinearLayout.LayoutParams lp){
		this.frameParams = lp;
	}
}
