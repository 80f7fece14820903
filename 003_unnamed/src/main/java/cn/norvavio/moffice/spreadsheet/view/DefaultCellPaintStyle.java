/*
 * Supplies the Paint settings the sheet view draws with. Each setter resets the caller's Paint
 * before applying a fixed style and color, so stroke, alpha or path effects from earlier use do
 * not carry over. The private basePaint holds the text style and is rebuilt by onSheetChanged from
 * the stored zoom metrics. maxDigitWidth, fontHeight and copyBasePaint all read basePaint, so they
 * follow the current zoom only after onSheetChanged has run. Subclasses can change that text style
 * by overriding applyBaseTextStyle.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Typeface;

import unnamed.SheetHost;
import unnamed.TextMeasureUtil;

public class DefaultCellPaintStyle implements PaintStyler {
    /**
     * Text paint read by the measuring methods; it stays a default Paint until onSheetChanged
     * passes it to applyBaseTextStyle.
     */
    protected Paint basePaint;
    protected ZoomMetrics scale = null;

    public DefaultCellPaintStyle(ZoomMetrics scaleMetrics) {
        basePaint = new Paint();
        scale = scaleMetrics;
    }

    private static int defaultFillColor() {
        return Color.rgb(228, 236, 247);
    }

    /**
     * The isEditing flag only picks between two fill colors; the reset first clears any stroke or
     * path effect left on the paint.
     */
    @Override
    public final void applyHighlightPaint(Paint paint, boolean isEditing) {
        paint.reset();
        paint.setStyle(Style.FILL);
        if (isEditing) {
            paint.setColor(-4332648);
        } else {
            paint.setColor(-1598);
        }
    }

    /**
     * Both arguments are ignored; the text style is rebuilt from the scale stored by the
     * constructor.
     */
    @Override
    public void onSheetChanged(SheetHost sheetHost, ZoomMetrics scaleMetrics) {
        applyBaseTextStyle(basePaint);
    }

    /**
     * Measures the ten digit glyphs in basePaint and returns the widest, so widths derived from it
     * fit any digit; for example, per-digit widths of 6.0 and 5.2 give 6.0.
     */
    @Override
    public final float maxDigitWidth() {
        int i = 0;
        float[] widths = new float[10];
        basePaint.getTextWidths("0123456789", widths);
        float max = 0.0f;
        while (i < widths.length) {
            if (max < widths[i]) {
                max = widths[i];
            }
            i++;
        }
        return max;
    }

    /**
     * Fills the FontMetrics object held by TextMeasureUtil instead of allocating one. It returns
     * bottom minus top, the full line extent, which is taller than ascent to descent.
     */
    @Override
    public final float fontHeight() {
        FontMetrics fontMetrics = TextMeasureUtil.fontMetrics;
        basePaint.getFontMetrics(fontMetrics);
        return fontMetrics.bottom - fontMetrics.top;
    }

    @Override
    public final void setHeaderFill(Paint paint) {
        paint.reset();
        paint.setStyle(Style.FILL);
        paint.setColor(defaultFillColor());
    }

    @Override
    public final void setTitleFill(Paint paint) {
        paint.reset();
        paint.setStyle(Style.FILL);
        paint.setColor(defaultFillColor());
    }

    /**
     * Overwrites every setting of copyTo with basePaint; NamedBoxDrawer uses this to turn its fill
     * paint into the text paint.
     */
    @Override
    public final void copyBasePaint(Paint copyTo) {
        copyTo.set(basePaint);
    }

    @Override
    public final void setWhiteFill(Paint paint) {
        paint.reset();
        paint.setStyle(Style.FILL);
        paint.setColor(-1);
    }

    @Override
    public final void setGridStroke(Paint paint) {
        paint.reset();
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(1.0f);
        paint.setColor(Color.rgb(208, 215, 229));
    }

    @Override
    public final void setBorderStroke(Paint paint) {
        paint.reset();
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(2.0f);
        paint.setColor(Color.rgb(158, 182, 206));
    }

    @Override
    public final void setGrayFill(Paint paint) {
        paint.reset();
        paint.setStyle(Style.FILL);
        paint.setColor(-7829368);
    }

    /**
     * Called with basePaint from onSheetChanged; reset first so only the settings below remain.
     */
    protected void applyBaseTextStyle(Paint paint) {
        paint.reset();
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG; setFlags replaces all flags rather than adding
        // one.
        paint.setFlags(1);
        paint.setTypeface(Typeface.DEFAULT);
        // Ten points are converted through the scale, then truncated to whole pixels before use,
        // so 13.7 becomes 13.
        paint.setTextSize((float) ((int) this.scale.pointToPixelX(10.0f)));
        paint.setTextAlign(Align.LEFT);
        paint.setColor(Color.rgb(39, 65, 62));
    }

    @Override
    public final void setOutlineStroke(Paint paint) {
        paint.reset();
        paint.setStyle(Style.STROKE);
        paint.setColor(-12214508);
        paint.setStrokeWidth(2.0f);
    }

    @Override
    public final void setHighlightFill(Paint paint) {
        paint.reset();
        paint.setStyle(Style.FILL);
        paint.setColor(-2820679);
        // Calling setAlpha after setColor replaces the color's own alpha with 140 of 255.
        paint.setAlpha(140);
    }

    @Override
    public final void setSelectionFill(Paint paint) {
        paint.reset();
        paint.setStyle(Style.FILL);
        // An alpha of 80 of 255 keeps the cells under the yellow tint visible.
        paint.setARGB(80, 255, 255, 0);
    }

    @Override
    public final void setDashedStroke(Paint paint) {
        paint.reset();
        paint.setStyle(Style.STROKE);
        paint.setColor(-16777216);
        paint.setStrokeWidth(2.0f);
        // The dash pattern alternates 5 pixels drawn and 5 skipped, starting 1 pixel into the
        // pattern.
        paint.setPathEffect(new DashPathEffect(new float[]{5.0f, 5.0f, 5.0f, 5.0f}, 1.0f));
    }

    @Override
    public final void setFadedRedFill(Paint paint) {
        paint.reset();
        paint.setStyle(Style.FILL);
        paint.setColor(-6296734);
        paint.setAlpha(140);
    }

    @Override
    public final void setFadedOrangeFill(Paint paint) {
        paint.reset();
        paint.setStyle(Style.FILL);
        paint.setColor(-1346974);
        paint.setAlpha(140);
    }

    /**
     * Applies the same settings as setDashedStroke.
     */
    @Override
    public final void setDashedBorder(Paint paint) {
        paint.reset();
        paint.setStyle(Style.STROKE);
        paint.setColor(-16777216);
        paint.setStrokeWidth(2.0f);
        paint.setPathEffect(new DashPathEffect(new float[]{5.0f, 5.0f, 5.0f, 5.0f}, 1.0f));
    }

    @Override
    public final void setLightGreenStroke(Paint paint) {
        paint.reset();
        paint.setColor(-10169050);
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Style.STROKE);
    }
}
