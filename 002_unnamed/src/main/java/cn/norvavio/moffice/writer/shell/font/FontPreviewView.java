/*
 * Draws a preview of character formatting. setPreviewData stores the editor and the format, and
 * onDraw fills a white background, has a renderer built from that editor draw the format's word
 * art, then strokes a border. The renderer is created on the first draw after an editor has been
 * set, so until setPreviewData is called only the default view drawing appears.
 */
package cn.norvavio.moffice.writer.shell.font;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.norvavio.moffice.writer.view.TextEditor;

import unnamed.CanvasRenderer2;
import unnamed.CharacterProperties;
import unnamed.ViewUtils;

public class FontPreviewView extends View {
   
    
    public FontPreviewView(Context context) {
        this(context, null, 0);
    }
    
    public FontPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontPreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewUtils.setLayerType(this, null);
        
        paint = new Paint();
        paint.setColor(0xff000000);
        paint.setStyle(Paint.Style.STROKE);
    }

    
    /**
     * 设置数据
     * @param editor
     * @param previewFormat
     */
    public final void setPreviewData(TextEditor editor, CharacterProperties previewFormat) {
        this.previewFormat = previewFormat;
        this.editor = editor;
    }
    
    
    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /* 延迟初始化 */
        if (renderer == null && editor != null) {
            // The renderer is created once and kept. A later setPreviewData with another editor
            // does not rebuild it, because only a null renderer triggers creation.
            renderer = CanvasRenderer2.create(editor, null);
        }
        if (renderer != null) {
            /* 画一个矩形代表预览区 */
            int height = getHeight(), width = getWidth();
            // Colour and style are set again on every draw because the same Paint is left in
            // stroke mode for the border below.
            paint.setColor(0xffffffff);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 0, width - 1, height - 1, paint);
            /* 绘制预览文字 */
            renderer.drawWordArt(canvas, previewFormat, width, height);
            /* 给它画一个边框 */
            paint.setColor(0xff7d8cae);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2.0f);
            // The fill above stops one pixel short of width and height, while this 2px border
            // covers the full bounds, so the border's edges sit over the background.
            canvas.drawRect(0, 0, width, height, paint);
        }
    }
    
    CanvasRenderer2 renderer;

    Paint paint;

    TextEditor editor;
    
    CharacterProperties previewFormat;
}
