/*
 * An EditText that rules horizontal lines under its text. The rules fill the whole box when the
 * text is short and extend with the text when it is long. The view's context menu is suppressed by
 * an empty override.
 */
package cn.norvavio.moffice.presentation.ui.note;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.EditText;

public class LinedEditText extends EditText {
    private int lineHeight;
    private Rect lineBounds = new Rect();
    private Paint linePaint = new Paint();
    private int visibleLineCount;

    @Override // android.view.View
    protected void onCreateContextMenu(ContextMenu menu) {
    }

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(1.0f);
        this.linePaint.setColor(867416464);
        setLineSpacing(17.0f, 1.0f);
        setPadding(5, 15, 5, 15);
    }

    @Override // android.widget.TextView, android.view.View
    protected void onDraw(Canvas canvas) {
        int count = getLineCount();
        Rect r = this.lineBounds;
        Paint paint = this.linePaint;
        // The visible line count assumes 20 px per line; for example, a height of 400 gives 20
        // rules.
        this.visibleLineCount = getHeight() / 20;
        try {
            this.lineHeight = getLineBounds(1, r) - getLineBounds(0, r);
        } catch (Exception e) {
            this.lineHeight = getLineHeight() - 1;
        }
        // Short text gets enough rules to fill the box; otherwise there is one rule per text line.
        // Rules sit at multiples of the pitch measured from the top of the view and span the line
        // bounds horizontally.
        if (this.visibleLineCount > count) {
            getLineBounds(0, r);
            for (int i = 0; i < this.visibleLineCount; i++) {
                canvas.drawLine(r.left, this.lineHeight * (i + 1), r.right, this.lineHeight * (i + 1), paint);
            }
        } else {
            for (int i = 0; i < count; i++) {
                getLineBounds(i, r);
                canvas.drawLine(r.left, this.lineHeight * (i + 1), r.right, this.lineHeight * (i + 1), paint);
            }
        }
        // Text is drawn after the rules so it sits above them.
        super.onDraw(canvas);
    }
}
