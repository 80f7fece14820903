/*
 * Draws a laser pointer trail on a touch overlay. Touch points arrive through handleScrollTouch,
 * are thinned by distance and held in trailPoints, with index always equal to that list's size.
 * onDraw turns them into a closed polygon that tapers from the pen back to the oldest point and
 * fills it with rounded corners. After the finger lifts, a Handler message loop drops one point
 * every 20 ms until the trail is gone. setTrail separately draws a caller-supplied polyline once
 * on the next frame.
 */
package cn.norvavio.moffice.presentation.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;

import java.util.ArrayList;

/**
 * 
 * 激光笔尾迹
 *
 */
public class LaserPenView extends View implements PptEditScrollView.ScrollTouchHandler {	
	private int maxTrailLength = 10;// 尾迹最大长度
	/**
	 * The number of points in trailPoints. Every add or remove there changes index to match.
	 */
	private int index = 0;
	private float baseWidth = 20;
	private ArrayList<PointF> trailPoints = new ArrayList<PointF>();
	/**
	 * A scratch list rebuilt on each frame: it holds 2 * index outline points, and drawTrail
	 * empties it after use.
	 */
	private ArrayList<PointF> outlinePoints = new ArrayList<PointF>();
	/**
	 * Corner radius 100 rounds the outline polygon's corners into a smooth blade shape.
	 */
	private CornerPathEffect cornerEffect = new CornerPathEffect(100);

	/**
	 * The list given to setTrail is kept by reference and emptied after it is drawn once.
	 */
	private ArrayList<PointF> pendingPoints = new ArrayList<PointF>();
	
	private Paint paint = new Paint();
	
	private int trailColor;
	private int paintColor;
	private Path trailPath;

    /**
     * Angle of the vector from p2 to p1, so it points in the direction the pen travelled when p1
     * is the newer point.
     */
    private static float angleBetween(PointF p1, PointF p2) {
        return (float) Math.atan2(p1.y - p2.y, p1.x - p2.x);
    }

    // 线程消隐计数
	private Handler fadeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				// The message re-posts itself, removing the oldest point each time. From index 11
				// it fires ten more times before the else branch clears the list.
				if (index > 1) {
					trailPoints.remove(0);// 计数慢慢减小
					index--;
					sendEmptyMessageDelayed(100, 20);
					invalidate();
				} else {
					index = 0;
					trailPoints.clear();// 计数清零
				}
				break;
			}
		}
	};

	
	public LaserPenView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setPathEffect(cornerEffect);
		paintColor = 0xccffff00;

		trailPath = new Path();
	}

    private void drawTrail(Canvas canvas) {   	
    	// This matches the points built in onDraw: 1 + (index-2) + 1 + 1 + (index-2) + 1 = 2 *
    	// index, so index 5 gives 10.
    	int limitation = 2 * index;
    	
		paint.setColor(paintColor);
		
		trailPath.reset();				
		trailPath.moveTo(outlinePoints.get(0).x, outlinePoints.get(0).y);		
		for(int i = 1; i < limitation; ++i) {					
			trailPath.lineTo(outlinePoints.get(i).x, outlinePoints.get(i).y);
		}
		
		canvas.drawPath(trailPath, paint);

		// Passes the outline to Presentation before it is cleared, so the list is only valid
		// during this call.
		Presentation.getInstance().drawLaserPath(outlinePoints, paint.getColor());

		outlinePoints.clear();
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The caller's polyline is drawn in trailColor, not paintColor, and only on the first
		// frame after setTrail.
		if(pendingPoints.size() > 0){			
			Path path = new Path();
			path.moveTo(pendingPoints.get(0).x, pendingPoints.get(0).y);
			for(int i = 1; i < pendingPoints.size(); ++i){
				path.lineTo(pendingPoints.get(i).x, pendingPoints.get(i).y);
				
			}			
			paint.setColor(trailColor);
			canvas.drawPath(path, paint);
			pendingPoints.clear();			
		}
		
		//画有外轮廓的
		if(index >= 2){
			final float baseScale = baseWidth;// 底面尾迹的宽度
			
			// The per-point half-width step shrinks as the trail grows. At index 5 it is 20 / (5 +
			// 5) = 2, so point j is offset 2 * j px and newer points make a wider trail.
			float scale = baseScale / ((index < maxTrailLength ? index : maxTrailLength) + 5);// 每一节计数线段缩小的尺寸
			
			PointF last = trailPoints.get(index - 1);
			final float baseAngle = angleBetween(last, trailPoints.get(index - 2));// 底面和点间夹角
			PointF sideStart = new PointF();
			final float HALF_BASIC_WIDTH = 10;// 底面计数半宽
			// The tip sits 10 px ahead of the newest point along the direction of travel.
			sideStart.x = (float) (last.x + HALF_BASIC_WIDTH * Math.cos(baseAngle));
			sideStart.y = (float) (last.y + HALF_BASIC_WIDTH * Math.sin(baseAngle));//计算出起始点
			
			outlinePoints.add(sideStart);// 加入起始点
			
			for (int j = index - 2; j > 0; j--) {
				float point_angle = angleBetween(trailPoints.get(j), trailPoints.get(j - 1));// 每两个点之间的夹角
				PointF outline_pt = new PointF();// 外轮廓点初始化
				// (-sin, cos) is perpendicular to the segment. Inserting at the front builds one
				// side in order from oldest to newest.
				outline_pt.x = (float) (trailPoints.get(j).x - Math.sin(point_angle) * scale * j);// 参考偏移公式
				outline_pt.y = (float) (trailPoints.get(j).y + Math.cos(point_angle) * scale * j);
				outlinePoints.add(0, outline_pt);// 从顶部加入外轮廓点
			}

			// The polygon runs oldest point, one side, tip, tip again, the other side back from
			// newest to oldest, then the oldest point, closing the shape.
			outlinePoints.add(0, trailPoints.get(0));//加入尾迹点
			outlinePoints.add(sideStart);// 加入起始点

			for (int j = index - 2; j > 0; j--) {
				float point_angle = angleBetween(trailPoints.get(j), trailPoints.get(j - 1));
				PointF outline_pt = new PointF();
				outline_pt.x = (float) (trailPoints.get(j).x + Math.sin(point_angle) * scale * j);
				outline_pt.y = (float) (trailPoints.get(j).y - Math.cos(point_angle) * scale * j);
				outlinePoints.add(outline_pt);
			}
			outlinePoints.add(trailPoints.get(0));

			// 以上是重绘路痕
			drawTrail(canvas);
		}
	}

	/**
	 * Touches dispatched to this view are refused and fall through to the views below. The trail
	 * is fed only through handleScrollTouch.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		return false;
	}

	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(0);
		float y = event.getY(0);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Pending fade messages are cancelled so a fade from the last stroke cannot eat points
			// of the new one. index then restarts at 1 with the down point.
			index = 0;
			fadeHandler.removeMessages(100);
			index++;
			trailPoints.clear();// 清除节点，重新计数
			trailPoints.add(new PointF(x, y));// 加入节点
			break;

		case MotionEvent.ACTION_MOVE:
			// Calculate moving distance
			PointF tmpPt = new PointF(x, y);						
			// The pow with exponent 0.5 is a Euclidean distance. A move from (0,0) to (6,8) is
			// exactly 10, which does not count, so it is treated as the pen resting.
			if (index > 0 && ((float) Math.pow((tmpPt.x - trailPoints.get(index - 1).x) * (tmpPt.x - trailPoints.get(index - 1).x) + (tmpPt.y - trailPoints.get(index - 1).y) * (tmpPt.y - trailPoints.get(index - 1).y), 0.5) > 10)) {   				
				// Once index passes maxTrailLength, at 11, each new point pushes out the oldest,
				// so the trail holds 11 points.
				if (index > maxTrailLength) {
					trailPoints.add(new PointF(x, y));// 将节点不停的添加并移除原来最先添加的节点
					trailPoints.remove(0);
				} else {
					trailPoints.add(new PointF(x, y));// 未到最大的时候，将节点一直加入
					index++;
				}
			} else {// 画笔停留或者移动的位置太小时缩短尾迹
				// While the pen rests, the trail shortens one point per event but keeps at least 4
				// points.
				if (index > 4) {
					trailPoints.remove(0);
					index--;
				}
			}
			invalidate();
			break;

		case MotionEvent.ACTION_UP:
			// The first fade step runs 100 ms after lift. Each later step follows 20 ms after the
			// one before.
			fadeHandler.sendEmptyMessageDelayed(100, 100);
			break;
		}
		return true;
	}
		
	@Override
	public boolean handleScrollTouch(MotionEvent event) {
		return onTouchEvent(event);
	}

	/**
	 * 
	 * 设置绘制路径
	 * 
	 * @param points
	 * @param paintColor
	 */
	public void setTrail(ArrayList<PointF> points, int paintColor){
		// Takes the list itself rather than a copy, and onDraw clears it after drawing.
		pendingPoints = points;
		trailColor = paintColor;
		invalidate();		
	}

	public void setPaintColor(int color) 
	{
		paintColor = color;
	}
}
