/*
 * Fixed-size colour wheel: a stroked sweep-gradient ring drawn around a filled centre circle that
 * shows the current colour. A touch outside the centre turns the touch angle into a position on
 * the gradient and repaints the centre with the interpolated colour. A touch that starts inside
 * the centre instead shows a highlight ring, drawn at full alpha while the finger stays inside and
 * at half alpha once it leaves, until release clears it.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;

public class ColorPickerView extends View {
	private Paint sweepGradientPaint;//扇形颜色渐变画笔
	private Paint centerRoundPaint;//中心圆形画笔
	/**
	 * Sizes are in dp and scaled by density in the constructor; at density 2 the view is 270 px
	 * square with its centre at 135, 135.
	 */
	private int viewWidth = 135;
	private int viewHeight = 135;
	private final float density = OfficeApp.density;
	private final int[] sweepGradientColor;//色盘颜色值数组
	private int centerRoundX,centerRoundY,centerViewR = 28;//中心圆形的XY坐标
	private boolean selected;
	private boolean centerRoundHit;//是否选中中心园，默认false未选中
	private ColorChangeListener listener;
	public ColorPickerView(Context context,ColorChangeListener listener,int initColor) {
		super(context);
		viewHeight = (int)(viewHeight * density);
		viewWidth = (int)(viewWidth * density);
		centerRoundX = viewWidth/2;
		centerRoundY = viewHeight/2;
		this.listener = listener;
		sweepGradientColor = new int[]{0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 
				0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};
		SweepGradient sweepGradient = new SweepGradient(0, 0, sweepGradientColor, null);
		sweepGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		sweepGradientPaint.setShader(sweepGradient);
		sweepGradientPaint.setStyle(Paint.Style.STROKE);//绘制空心图形
		sweepGradientPaint.setStrokeWidth(32);
		
		centerRoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerRoundPaint.setColor(initColor);
		centerRoundPaint.setStrokeWidth(5);//设置笔触宽度
	}
	
	/**
	 * Linear step between two channel values, e.g. interpolate(255, 0, 0.5f) gives 255 +
	 * round(-127.5) = 128.
	 */
	private static int interpolate(int x0, int x1, float alpha) {
		return x0 + Math.round(alpha* (x1 - x0));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The ring radius keeps the whole stroke inside the view, because half of the 32 px stroke
		// is taken off the half-width.
		float r = centerRoundX - sweepGradientPaint.getStrokeWidth()*0.5F;//绘制颜色渐变扇形的半径
		canvas.translate(centerRoundX, centerRoundX);//设置画布中心坐标
		RectF rectF = new RectF(-r, -r, r, r);//设置扇形的矩形边界
		canvas.drawOval(rectF, sweepGradientPaint);//绘制色盘扇形
		canvas.drawCircle(0, 0, centerViewR, centerRoundPaint);//绘制中间的小圆
		
		if (centerRoundHit) {
			int color = centerRoundPaint.getColor();
			//绘制选中状态
			centerRoundPaint.setStyle(Paint.Style.STROKE);
			if (selected) {
				centerRoundPaint.setAlpha(255);//选中状态设置透明度（0~255）255全部可见
			} else {
				centerRoundPaint.setAlpha(128);
			}			
			// The highlight ring sits one stroke width outside the filled circle; setAlpha changes
			// the paint colour, so the saved colour and the fill style are restored for the next
			// draw.
			canvas.drawCircle(0, 0, centerViewR + centerRoundPaint.getStrokeWidth(), centerRoundPaint);
			centerRoundPaint.setStyle(Paint.Style.FILL);
			centerRoundPaint.setColor(color);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX() - centerRoundX;//触动点相对于中心圆的x
		float y = event.getY() - centerRoundY;//触动点相对于中心圆的y
		boolean inCenter = Math.sqrt(x * x + y * y) <= centerViewR;//点是否在中心圆内
		
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				centerRoundHit = inCenter;
				if (inCenter) {
					selected = true;
					invalidate();//按下中心圆区域刷新
					break;
				}
				// a touch outside the center falls through and picks a color at once
			case MotionEvent.ACTION_MOVE:
				if (centerRoundHit) {
					if (selected != inCenter) {
						selected = inCenter;
						invalidate();//滑动到中心圆刷新
					}
				} else {
					float angel = (float)Math.atan2(y, x);//弧度
					// atan2 gives an angle in -π..π with y growing downwards; dividing by 2π and
					// adding 1 to negatives maps it to 0..1, so a touch straight below the centre
					// gives 0.25.
					float unit = angel / 6.283185F;
					if (unit < 0) {
					      unit += 1;
					}
					centerRoundPaint.setColor(sampleUnWrappedColor(unit));
					invalidate();//颜色变化
				}
				break;
			case MotionEvent.ACTION_UP:
				if (centerRoundHit) {
					if (inCenter) {
						centerRoundPaint.getColor();
					}
					centerRoundHit = false;
					invalidate();
				}
				break;
		}
		return true;
	}
	public interface ColorChangeListener {

	}
	public void setInitColor(int initColor){
		centerRoundPaint.setColor(initColor);
	}
	private int sampleUnWrappedColor(float unit) {
		int color;
		if (unit <= 0) {
			color = sweepGradientColor[0];
		} else if (unit >= 1) {
			color = sweepGradientColor[sweepGradientColor.length - 1];
	    } else {
	      // Spreads unit over the six segments between the seven stops: unit 0.25 gives p = 1.5,
	      // so i = 1 and each channel is taken halfway between stops 1 and 2.
	      float p = unit * (sweepGradientColor.length - 1);
	      int i = (int) p;
	      p -= i;

	      // now p is just the fractional part [0...1) and i is the index
	      int c0 = sweepGradientColor[i];
	      int c1 = sweepGradientColor[i + 1];
	      int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
	      int r = interpolate(Color.red(c0), Color.red(c1), p);
	      int g = interpolate(Color.green(c0), Color.green(c1), p);
	      int b = interpolate(Color.blue(c0), Color.blue(c1), p);

	      color = Color.argb(a, r, g, b);
	    }

	    return color;
	  }
}
