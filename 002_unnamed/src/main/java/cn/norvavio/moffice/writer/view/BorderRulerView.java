/*
 * Draws a horizontal paragraph ruler with a gray strip that ends 10 pixels past the editor's
 * padded balloon width, a white body between the two page margins, numbered ticks counted outward
 * from the left margin in both directions, and markers for first-line, hanging and right indents.
 * Setters turn document measurements into pixels with UnitConverter4.toPixels times the current
 * scale, so setScale or setTextEditor has to run before margins, indents and ruler width are set,
 * because stored values are not rescaled later. onSizeChanged fills unset spacing and margins and
 * builds the marker shapes from the view height. onDraw reads all of this state and needs a text
 * editor attached.
 */
package cn.norvavio.moffice.writer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.UnitConverter4;

public class BorderRulerView extends View
{
    /**
     * Pixel distance added to the hanging offset when placing the first-line marker; null puts it
     * on the hanging marker.
     */
    private Float firstLineIndent;
    /**
     * Pixel offset of the hanging marker from the left margin; null puts it at the margin and
     * leaves the first-line base offset at zero.
     */
    private Float hangingIndent;
    /**
     * Pixel distance between numbered ticks; zero or less means unset and is replaced in
     * onSizeChanged, and setScale overwrites it.
     */
    private float interval;
    /**
     * Amount each label step adds, doubled along with the spacing when the ticks are too crowded.
     */
    private float intervalValue;
    /**
     * Left margin in pixels; the constructor's -1 marks it unset so onSizeChanged places it three
     * intervals in.
     */
    private float leftMargin;
    /**
     * True when the left margin lies right of the right margin; it flips the direction in which
     * indents are measured.
     */
    private boolean mirrored;
    private float rightMargin;
    /**
     * Pixel offset of the right marker inward from the right margin; null puts it on the margin.
     */
    private Float rightIndent;
    private TextEditor textEditor;
    /**
     * Height the marker paths were last built for; onSizeChanged rebuilds them only when the view
     * height differs.
     */
    private float rulerHeight;
    /**
     * Multiplier applied after unit conversion in every measurement setter.
     */
    private float scale;
    /**
     * Horizontal shift applied to everything drawn except the cleared background.
     */
    private float scrollX;
    /**
     * Height of the gray and white bands, half the view height, centred vertically.
     */
    private float bodyHeight;
    /* 文字大小 */
    private float textSize;
    /* 标尺宽度 */
    private float rulerWidth;

    /* 各种路径和画笔 */
    private Path firstLineIndentPath;
    private Path hangingIndentPath;
    private Paint indentFillPaint;
    private Paint indentStrokePaint;
    private Path rightIndentPath;
    private Paint bgPaint;
    private Paint tickPaint;
    private Paint textPaint;
    private Paint whitePaint;

    public BorderRulerView(Context context)
    {
        this(context, null);
    }

    public BorderRulerView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public BorderRulerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Starting text size, used until onSizeChanged derives one from the height.
        textSize = 20f / 2;
        /* 宽度 */
        rulerWidth = 320f;
        // Negative margins mean unset; onSizeChanged replaces them using the interval.
        leftMargin = -1.0f;
        rightMargin = -1.0f;
        intervalValue = 1.0f;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.GRAY);
        whitePaint = new Paint(bgPaint);
        whitePaint.setColor(Color.WHITE);
        // Indent markers are filled light gray here, then outlined with the stroke paint.
        indentFillPaint = new Paint(whitePaint);
        indentFillPaint.setAntiAlias(true);
        indentFillPaint.setColor(0xffeeeeee);
        tickPaint = new Paint();
        tickPaint.setStyle(android.graphics.Paint.Style.STROKE);
        // Markers share the tick paint's stroke style but add antialiasing.
        indentStrokePaint = new Paint(tickPaint);
        indentStrokePaint.setAntiAlias(true);
        hangingIndentPath = new Path();
        rightIndentPath = new Path();
        firstLineIndentPath = new Path();
    }

    /**
     * 画刻度
     * 
     * @param canvas
     * @param zoomed
     * @param interval
     *            刻度单位
     */
    private void drawTicks(Canvas canvas, boolean zoomed, float interval)
    {
        // Each interval is split into four: two quarter ticks and one taller half tick between
        // numbered positions.
        float tick = interval / 4;
        /* 栏宽度 */
        float rulerWidth = computeRulerWidth();
        // Walks rightward from the left margin until passing the editor width; e.g. margin 45,
        // interval 40 and width 300 give positions 45, 85, and so on up to 285.
        for (int i = 0; (leftMargin + i * interval) < rulerWidth; i++)
        {
            float x = leftMargin + i * interval;
            // The margin itself, where i is 0, gets no label.
            if (i != 0)
            {
                // Label is the step count times intervalValue, doubled when zoomed and truncated
                // to an int; ascent is negative, so the baseline sits half the ascent below the
                // middle.
                canvas.drawText(String.valueOf((int) ((zoomed ? 2 : 1) * (intervalValue * i))),
                		x,
                		(rulerHeight - textPaint
                				.ascent()) / 2, textPaint);
            }
            for (int k = 1; k < 4; k++)
            {
                // k equal to 2 is the half-interval tick, twice as tall; e.g. with rulerHeight 40
                // and textSize 12 it spans y 17 to 23 while quarter ticks span 18.5 to 21.5.
                if (k % 2 == 0)
                {
                    canvas.drawLine(x + k * tick, (rulerHeight - textSize / 2) / 2,
                    		x + k * tick,
                    		(rulerHeight + textSize / 2) / 2,
                    		tickPaint);
                }
                else
                {
                    canvas.drawLine(x + k * tick, (rulerHeight - textSize / 4) / 2, x
                            + k * tick,
                    		(rulerHeight + textSize / 4) / 2,
                    		tickPaint);
                }
            }
        }
    }

    /**
     * Also stores the result in the rulerWidth field, which onSizeChanged later uses for default
     * spacing and margins; textEditor must be set.
     */
    private float computeRulerWidth()
    {
    	rulerWidth = textEditor.getPaddingLeft() + textEditor.getBalloonView().getWidth();
    	return rulerWidth;
    }

    public final RectF getRulerBounds()
    {
        // min and max keep the rectangle valid when the margins are mirrored, e.g. left 300 and
        // right 50 give a body from 50 to 300.
        float l = Math.min(rightMargin, leftMargin);
        float r = Math.max(leftMargin, rightMargin);
        return new RectF(l, (rulerHeight - bodyHeight) / 2, r, (rulerHeight + bodyHeight) / 2);
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The view is cleared before the scroll translation, so the shift only moves the strip,
        // body, ticks and markers.
        canvas.drawColor(0xffcccccc);
        canvas.save();
        canvas.translate(scrollX, 0);
        canvas.drawRect(0, (rulerHeight - bodyHeight) / 2, 10 + computeRulerWidth(), 
        		(rulerHeight + bodyHeight) / 2,
        		bgPaint);
        canvas.drawRect(getRulerBounds(), whitePaint);
        // Ticks count as crowded when spacing is under 2.5 text sizes; e.g. interval 20 with
        // textSize 10 gives 20 < 25, so spacing becomes 40 and labels read 2, 4, 6 with
        // intervalValue 1.
        boolean zoomed = interval < textSize * 2.5f;
        float interval = this.interval * (zoomed ? 2 : 1);
        float tick = interval / 4f;
        int i = 0;
        // Leftward pass: steps from the left margin toward 0, stops at the first position at or
        // left of 0, and draws sub-ticks to the left of each position.
        while (true)
        {
            float x = leftMargin - i * interval;
            if (x > 0)
            {
                if (i != 0)
                {
                    canvas.drawText(String.valueOf((int) ((zoomed ? 2 : 1) * (intervalValue * i))),
                    		x,
                    		(rulerHeight - textPaint
                    		.ascent()) / 2, textPaint);
                }
                for (int j = 1; j < 4; j++)
                {
                    if (j % 2 == 0)
                    {
                        canvas.drawLine(x - j * tick,
                        		(rulerHeight - textSize / 2) / 2,
                        		x - j * tick,
                        		(rulerHeight + textSize / 2) / 2,
                        		tickPaint);
                    }
                    else
                    {
                        canvas.drawLine(x - j * tick, (rulerHeight - textSize / 4) / 2,
                        		x - j * tick,
                        		(rulerHeight + textSize / 4) / 2,
                        		tickPaint);
                    }
                }
                i++;
                continue;
            }
            break;
        }
        
        // The rightward pass gets the already doubled spacing, while zoomed still doubles its
        // labels so both sides number alike.
        drawTicks(canvas, zoomed, interval);
        // offset keeps the hanging indent so the first-line marker can be placed relative to it.
        float offset = 0.0f;
        
        canvas.save();
        if (hangingIndent != null)
        {
            offset = hangingIndent.floatValue();
            float x = leftMargin;
            // Mirrored rulers measure indents leftward from the left margin.
            canvas.translate(x + (mirrored ? -offset : offset), 0f);
            canvas.drawPath(hangingIndentPath, indentFillPaint);
            canvas.drawPath(hangingIndentPath, indentStrokePaint);
        }
        else
        {
            canvas.translate(leftMargin, 0f);
            canvas.drawPath(hangingIndentPath, indentFillPaint);
            canvas.drawPath(hangingIndentPath, indentStrokePaint);
        }
        canvas.restore();
        
        canvas.save();
        if (firstLineIndent != null)
        {
            // First-line position adds both indents; e.g. margin 45, hanging 20 and first-line -20
            // put it back at 45.
            float total = offset + firstLineIndent.floatValue();
            float x = leftMargin;
            canvas.translate(x + (mirrored ? -total : total), 0f);
            canvas.drawPath(firstLineIndentPath, indentFillPaint);
            canvas.drawPath(firstLineIndentPath, indentStrokePaint);
        }
        else
        {
            float x = leftMargin;
            canvas.translate(x + (mirrored ? -offset : offset), 0f);
            canvas.drawPath(firstLineIndentPath, indentFillPaint);
            canvas.drawPath(firstLineIndentPath, indentStrokePaint);
        }
        canvas.restore();
        canvas.save();
        if (rightIndent != null)
        {
            // Right indent points inward: it is subtracted when not mirrored and added when
            // mirrored.
            offset = rightIndent.floatValue();
            float x = rightMargin;
            if (!mirrored)
            {
                offset = -offset;
            }
            canvas.translate(x + offset, 0f);
            canvas.drawPath(rightIndentPath, indentFillPaint);
            canvas.drawPath(rightIndentPath, indentStrokePaint);
        }
        else
        {
            canvas.translate(rightMargin, 0f);
            canvas.drawPath(rightIndentPath, indentFillPaint);
            canvas.drawPath(rightIndentPath, indentStrokePaint);
        }
        canvas.restore();
        // Second restore undoes the save taken before the scroll translation.
        canvas.restore();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 20是控件的默认高度
    	setMeasuredDimension(
    			android.view.View.MeasureSpec.getSize(widthMeasureSpec),
    			resolveSize(20, heightMeasureSpec));
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Defaults use the stored ruler width (320 until set or updated by computeRulerWidth), not
        // the new view width w.
        float rulerWidth = this.rulerWidth;
        float rulerHeight = h;
        // e.g. width 320 gives an interval of about 15.24, a left margin of about 45.7 and a right
        // margin of about 274.3.
        if (this.interval <= 0.0f)
        {
            this.interval = rulerWidth / 21.0f;
        }
        if (this.leftMargin < 0.0f)
        {
            this.leftMargin = this.interval * 3.0f;
        }
        if (this.rightMargin < 0.0f)
        {
            this.rightMargin = rulerWidth - this.interval * 3.0f;
        }
        if (rulerHeight != this.rulerHeight)
        {
            // e.g. height 40 gives bodyHeight 20 and textSize 12.
            bodyHeight = rulerHeight / 2;
            this.textSize = this.bodyHeight * 0.6f;
            textPaint.setTextSize(this.textSize);
            // First-line marker is a pentagon pointing down to the centre line; for height 40 its
            // tip is at (0, 20), its sides at y 14 and its top at y 7.6, and it is 12 pixels wide.
            firstLineIndentPath.reset();
            firstLineIndentPath.moveTo(0.0f, rulerHeight / 2);
            firstLineIndentPath.lineTo(-this.textSize / 2, (rulerHeight - this.textSize) / 2);
            firstLineIndentPath.lineTo(-this.textSize / 2, (rulerHeight - this.bodyHeight) / 2
                    - this.textSize / 5);
            firstLineIndentPath.lineTo(this.textSize / 2, (rulerHeight - this.bodyHeight) / 2
                    - this.textSize / 5);
            firstLineIndentPath.lineTo(this.textSize / 2, (rulerHeight - this.textSize) / 2);
            firstLineIndentPath.close();
            // Hanging marker is the same shape pointing up; for height 40 its tip is at the
            // centre, its sides at y 26 and its bottom at y 31.2.
            hangingIndentPath.reset();
            hangingIndentPath.moveTo(0.0f, rulerHeight / 2);
            hangingIndentPath.lineTo(-this.textSize / 2, (rulerHeight + this.textSize) / 2);
            hangingIndentPath.lineTo(-this.textSize / 2, (rulerHeight + this.bodyHeight) / 2
                    + this.textSize / 10);
            hangingIndentPath.lineTo(this.textSize / 2, (rulerHeight + this.bodyHeight) / 2
                    + this.textSize / 10);
            hangingIndentPath.lineTo(this.textSize / 2, (rulerHeight + this.textSize) / 2);
            hangingIndentPath.close();
            rightIndentPath.reset();
            // The pentagon is copied before the next subpath is added, so the right marker lacks
            // the box below it.
            rightIndentPath.addPath(hangingIndentPath);
            // Extends the hanging marker with a box from its base to the bottom of the view.
            hangingIndentPath.moveTo(-this.textSize / 2, (rulerHeight + this.bodyHeight) / 2
                    + this.textSize / 10);
            hangingIndentPath.lineTo(-this.textSize / 2, rulerHeight);
            hangingIndentPath.lineTo(this.textSize / 2, rulerHeight);
            hangingIndentPath.lineTo(this.textSize / 2, (rulerHeight + this.bodyHeight) / 2
                    + this.textSize / 10);
            // Stored last so the rebuild is skipped until the height changes again.
            this.rulerHeight = rulerHeight;
        }
    }

    public void setFirstLineIndent(Float indent)
    {
        this.firstLineIndent = indent;
        if (this.firstLineIndent != null)
        {
        	// Null stays null; otherwise the value is converted and scaled once, using the scale
        	// current at this call.
        	this.firstLineIndent = this.scale * UnitConverter4.toPixels(this.firstLineIndent);
        }
    }

    public void setHangingIndent(Float indent)
    {
        this.hangingIndent = indent;
        if (this.hangingIndent != null)
        {
            this.hangingIndent = this.scale * UnitConverter4.toPixels(this.hangingIndent);
        }
    }

    public void setInterval(float f)
    {
        this.interval = f;
    }

    public void setIntervalValue(float f)
    {
        this.intervalValue = f;
    }

    public void setLeftMargin(float f)
    {
        this.leftMargin = this.scale * UnitConverter4.toPixels(f);
        // Both margin setters recompute this, so the flag reflects the latest pair; while the
        // right margin is still -1, any left margin of 0 or more reads as mirrored.
        this.mirrored = this.leftMargin > this.rightMargin;
    }

    public void setRightIndent(Float rightIndent)
    {
        this.rightIndent = rightIndent;
        if (this.rightIndent != null)
        {
            this.rightIndent = this.scale * UnitConverter4.toPixels(this.rightIndent);
        }
    }

    public void setRightMargin(float f)
    {
        this.rightMargin = this.scale * UnitConverter4.toPixels(f);
        this.mirrored = this.leftMargin > this.rightMargin;
    }

    /**
     * 设置标尺宽度
     * 
     * @param f
     */
    public void setRulerWidth(float f)
    {
        // onSizeChanged uses this for defaults; the next computeRulerWidth call replaces it with
        // the editor width.
        this.rulerWidth = this.scale * UnitConverter4.toPixels(f);
    }

    public void setScale(float scale)
    {
        this.scale = scale;
        // Overwrites any spacing passed to setInterval earlier, while margins and indents already
        // set keep their old scale.
        this.interval = (UnitConverter4.toPixels(1.0f) * this.scale * 28.35f);
    }

    public void setScroll_X(float f)
    {
        this.scrollX = f;
    }

    public void setTextEditor(TextEditor textEditor)
    {
        this.textEditor = textEditor;
        // Takes the editor's zoom as scale, which also resets the interval.
        setScale(this.textEditor.getLayoutController().getZoom());
    }

    public void setTextSize(float f)
    {
        // onSizeChanged replaces this whenever the view height changes.
        this.textSize = f;
        this.textPaint.setTextSize(f);
    }
}
