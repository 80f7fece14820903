/*
 * A colour slider for the pen style, with a live preview swatch. The constructor reads the bar
 * geometry from resources, builds a horizontal gradient over the listed colours, and places the
 * slider thumb at the bar's right end. A touch stores the x position, and on down or move it turns
 * that into a colour by linear blending between neighbouring gradient stops. onDraw then draws the
 * bar, a border, the thumb bitmap clamped to the bar, and copies the current colour into
 * previewView. The bar runs from gradientLeft to gradientRight - gradientLeft, so its width is
 * gradientRight - 2 * gradientLeft.
 */
package cn.norvavio.moffice.presentation.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import unnamed.ScreenUtil;

/**
 * 画笔样式-颜色选择器的布局中
 */
public class ColorPickerView extends View {

    private ImageView previewView;
    private Paint gradientPaint;
    Paint colorPaint;
    private float gradientRight;
    private float gradientBottom;
    private float viewHeight;
    //滑块当前的位置
    float currentX;
    private float gradientLeft;
    /**
     * The gradient stops are spaced evenly. Eight gaps lie between the nine entries, and
     * onTouchEvent walks these same stops.
     */
    private final int[] gradientColors;
    private Context context;

    /**
     * 颜色改变事件监听接口
     */
    public interface OnColorChangedListener {
        public void onColorChanged(int i);
    }

    /**
     * 构造函数
     */
    ColorPickerView(Context context, ImageView previewView, int initColor) {
        super(context);
        this.context = context;
        this.previewView = previewView;

        Resources resources = getResources();
        //笔刷颜色选择器的颜色选择器右边界
        gradientRight = resources.getDimension(2131362166);
        //笔刷颜色选择器的颜色选择器的高度
        viewHeight = resources.getDimension(2131362174);
        //笔刷颜色选择器的颜色选择器的矩形方框的下边界
        gradientBottom = resources.getDimension(2131362175);
        //笔刷颜色选择器的颜色选择器的矩形方框的左边界
        gradientLeft = resources.getDimension(2131362177);
        //滑块“）”放在矩形方框的末端
        currentX = gradientRight - gradientLeft;

        //初始化
        gradientColors = new int[]{0xffff0000,0xffff00ff,0xff0000ff,0xff00ffff,
                0xff00ff00,0xFFFFFF00,0xFFFF6C00, 0xff000000, 0xffffffff };
        //线性着色器，封装一个线性梯度效果
        Shader gradientShader = new LinearGradient(gradientLeft, 0,
                gradientRight - gradientLeft, 0, gradientColors, null, Shader.TileMode.CLAMP);
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setShader(gradientShader);

        colorPaint = new Paint( Paint.ANTI_ALIAS_FLAG);
        colorPaint.setColor(initColor);
    }

    /**
     * Calculate the linear interpolation between {@code startValue} and {@code endValue} given the {@code fraction}.
     */
    private static int interpolateChannel(int startValue, int endValue, float fraction) {
        // Blends one 0-255 channel. For example, 0 to 255 at fraction 0.42 gives 0 + round(107.1)
        // = 107.
        return startValue + Math.round(fraction * (endValue - startValue));
    }

    /**
     * @param canvas the canvas on which the background will be drawn
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(new RectF(gradientLeft,0, gradientRight -gradientLeft,gradientBottom), gradientPaint);
        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2);
        canvas.drawRect(gradientLeft,0, gradientRight -gradientLeft,gradientBottom, borderPaint);

        //显示 Bitmap对象
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), 2130838077);
        float bitmapWidth;
        float bitmapHeight;
        //滑块的绘制位置，限制在矩形方框内
        float sliderX = currentX;
        //滑块相对矩形方框下边界的上移距离
        float offsetY = 0.0f;
        if (sliderX <= gradientLeft){
            sliderX = gradientLeft;
        } else if (sliderX >= gradientRight - gradientLeft){
            sliderX = gradientRight - gradientLeft;
        }

        //移动 + 缩放
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        //非手机版，即平板的布局
        if (ScreenUtil.isTablet(context)) {
            Matrix matrix = new Matrix();
            //缩放到80%
            matrix.postScale(0.8f,0.8f);
            //创建新的图片
            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    (int) bitmapWidth, (int) bitmapHeight, matrix, true);
            sliderX = sliderX - 0.8f*bitmapWidth*2/5;
            offsetY = bitmapHeight*0.8f/3;

        //手机版布局
        } else if (ScreenUtil.isPhone(context)) {
            sliderX = sliderX - bitmapWidth / 2;
            offsetY = bitmapHeight/3;
        }

        canvas.drawBitmap(bitmap, sliderX, gradientBottom - offsetY, null);

        // The preview follows colorPaint on every redraw, so setInitColor shows in the preview
        // only after the next draw.
        previewView.setImageDrawable(new ColorDrawable(colorPaint.getColor()));
    }

    /**
     * @param widthMeasureSpec horizontal space requirements as imposed by the parent.
     *                         The requirements are encoded with
     *                         {@link android.view.View.MeasureSpec}.
     * @param heightMeasureSpec vertical space requirements as imposed by the parent.
     *                         The requirements are encoded with
     *                         {@link android.view.View.MeasureSpec}.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view size comes from the two resource dimensions, and the parent's measure specs are
        // ignored.
        setMeasuredDimension((int) gradientRight, (int) viewHeight);
    }

    /**
     * Implement this method to handle touch screen motion events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        currentX = event.getX();
        System.out.println("当前的x值为：" + currentX);


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:

                //画笔所处比例
                float fraction = (currentX-gradientLeft) / (gradientRight -gradientLeft*2);

                final int[] colors = gradientColors;
                final int color;
                // Touches left of the bar take the first stop, and touches at or past its right
                // end take the last, so index + 1 never leaves the array.
                if (fraction <= 0.0f) {
                    color = colors[0];
                } else if (fraction >= 1.0f) {
                    color = colors[colors.length - 1];
                } else {
                    // 将比例分成【颜色数】份
                    fraction = fraction * (colors.length - 1);
                    final int index = (int) fraction;
                    fraction -= index;

                    // 计算和插值当前颜色的两侧颜色
                    final int c0 = colors[index];
                    final int c1 = colors[index+1];
                    //Color.alpha()获取颜色的透明度
                    final int a = interpolateChannel(Color.alpha(c0), Color.alpha(c1), fraction);
                    final int r = interpolateChannel(Color.red(c0), Color.red(c1), fraction);
                    final int g = interpolateChannel(Color.green(c0), Color.green(c1), fraction);
                    final int b = interpolateChannel(Color.blue(c0), Color.blue(c1), fraction);
                    color = Color.argb(a, r, g, b);
                }
                colorPaint.setColor( color );

                invalidate();

                break;
        }
        return true;
    }

    public void setInitColor(int color){
        colorPaint.setColor(color);
    }
}
