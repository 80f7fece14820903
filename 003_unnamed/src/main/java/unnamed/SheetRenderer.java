package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import cn.norvavio.moffice.spreadsheet.view.SheetLayout;
import cn.norvavio.moffice.spreadsheet.view.ZoomMetrics;

import java.util.List;

/**
 * 
 * ExcelSheet中的文本框渲染类，根据不同的布局算法渲染其内容
 * 
 */
public final class SheetRenderer
{
    /**
     * 支持的单个对象实例，由于Android设备上是单UI线程，保证只有一个对象
     */
    private static SheetRenderer instance = null;

    /**
     * 单个文本的裁剪区域
     */
    private Rect clipRect = new Rect();

    /**
     * 富文本的布局，只在第一次申请
     */
    private RichTextLayout richTextLayout = null;

    /**
     * 单个单元格的布局，绘制后清空以备重用
     */
    private CellTextLayout cellLayout = new CellTextLayout();

    /**
     * 避免外部调用
     */
    private SheetRenderer()
    {
    }

    /**
     * Create the canvas text drawing manager.
     * 
     * @return SheetRenderer
     */
    public static SheetRenderer getInstance()
    {
        // Created lazily without locking. The draw methods synchronize on this single instance, so
        // calls on different threads run one at a time.
        if (null == instance)
        {
            instance = new SheetRenderer();
        }
        return instance;
    }

    /**
     * Draws the string on the canvas.
     * 
     * @param canvas The canvas which to draw the string.
     * @param clipRect The position of the string to be on the canvas.
     * @param textSource The text source to draw on the canvas.
     * @return True if the call has no error, false otherwise
     */
    public synchronized boolean drawContent(Canvas canvas, Rect clipRect,
            CellTextBase textSource)
    {
        int width = (int)clipRect.width();
        int height = (int)clipRect.height();

        // Init the clip rectangle with the window size. We need to do this
        // because we pass the same rectangle between different layout renderers
        this.clipRect.set(0, 0, width, height);

        LayoutTextRenderer renderer = LayoutTextRenderer.getLayoutInstance();

        // Only the width and height are used for layout; the left and top become a canvas
        // translation.
        renderer.prepareLayout(textSource, this.clipRect, false);

        // Apply translation to make the rendering render on the position of the left-top corner.
        canvas.translate(clipRect.left, clipRect.top);
        // The translations around each draw must stay paired, or later drawing on the same canvas
        // is shifted.
        renderer.draw(canvas, this.clipRect);
        canvas.translate(-clipRect.left, -clipRect.top);

        // The source is cleared after drawing, so it must be filled again before the next draw.
        textSource.clear();
        return true;
    }

    /**
     * 真正工作部分，绘制Excel的单元格内容。
     * <p>
     * <b>注：此方法被synchronization所保护，不能递归调用此方法。</b>
     * </p>
     * 
     * @param sheetRef 工作表
     * @param canvas 画布
     * @param bounds 裁剪区域边界
     * @param drawX left 坐标
     * @param drawY top 坐标
     * @param strictMode 严格模式
     * @return 是否成功
     */
    public synchronized boolean drawGrid(SheetLayout sheetRef, Canvas canvas,
            Rect bounds, int drawX, int drawY, boolean strictMode)
    {
        // 布局一个单元格的字符逻辑。
        int width = (int)bounds.width();
        int height = (int)bounds.height();
        // Returns false before touching the canvas when the cell cannot be laid out.
        if (!cellLayout.layoutCell(sheetRef, width, height, drawX, drawY))
        {
            return false;
        }

        // Init the clip rectangle with the window size. We need to do this
        // because we pass the same rectangle between different layout renderers
        clipRect.set(0, 0, width, height);

        CellPainter renderer;

        // 选择不同的渲染模式
        if (cellLayout.hasRotation())
        {
            // Rotated text always uses the path renderer, whatever its content type.
            renderer = PathTextLayout.getPathInstance();
        } else
        {
            // Content type 1 wraps. Every other type, including 0, 4 and 5, uses the plain cell
            // renderer.
            switch (cellLayout.contentType)
            {
                case 1:
                    renderer = WrappedLayoutRenderer.getInstance();
                    break;

                case 0:
                case 4:
                case 5:
                    renderer = CellTextRenderer.getInstance();
                    break;

                default:
                    renderer = CellTextRenderer.getInstance();
                    break;
            }
        }

        // 由单元格信息，首先布局该单元格的文字
        renderer.layoutText(sheetRef, cellLayout, clipRect, strictMode);

        // Optimization: if the text size is smaller than the cell size, no
        // drawing needed
        if (strictMode || clipRect.width() > width)
        {
            // 使用文字真实宽度进行绘制
            canvas.translate(bounds.left, bounds.top);
            // Drawing happens only in strict mode or when layout widened clipRect beyond the cell
            // width; otherwise nothing is drawn for this cell.
            renderer.drawText(canvas, clipRect, cellLayout);
            canvas.translate(-bounds.left, -bounds.top);
        }
        // 绘制后，清空所占空间，以备重用
        cellLayout.clear();
        // cellLayout is shared across calls and cleared before this return, so a nested call would
        // overwrite it.
        return true;
    }

    /**
     * 绘制富文本内容。
     * <p>
     * <b>注：此方法被synchronization所保护，不能递归调用此方法。</b>
     * </p>
     * 
     * @param host 工作表宿主
     * @param metrics ZoomMetrics
     * @param canvas 画布
     * @param bounds 裁剪区域边界
     * @param text 富文本来源
     * @return 是否成功
     */
    public synchronized boolean drawRichText(SheetHost host, ZoomMetrics metrics, Canvas canvas,
            Rect bounds, TextSource2 text)
    {
        boolean ok = false;

        // The rich layout is created once and reused for every later call.
        if (null == richTextLayout)
        {
            richTextLayout = new RichTextLayout();
        }

        RichTextLayout richLayout = richTextLayout;
        richLayout.text = text.getText();

        // 如果字符信息为空，则直接返回false.
        if (richLayout.text == null || richLayout.text.length() == 0 || text.getFormatRuns() == null)
        {
            // Empty text or null format runs return false before anything is drawn.
            return false;
        }

        // The format structure.
        Event2.FormatRun format;

        // 构建文本字体相关属性
        List<Event2.FormatRun> formats = text.getFormatRuns();
        if (formats.size() > 0)
        {
            // The first format run's font loads into richLayout.font.
            format = formats.get(0);
            WorkbookStyles workbook = (host.getDataSource());
            ColorPalette3 palette = host.getViewModel();
            CharStyle font = workbook.getFont(format.getFontIndex());

            // 加载文字字符头
            richLayout.font.loadFont(metrics, palette, font,
                    format.getStartIndex(), 0);

            int length = formats.size();
            PaintPool runPool = PaintPool.getInstance();
            TextRun3 run = richLayout.font;
            TextRun3 lastRun = null;
            // Each later format sets the length of the run before it, then takes a run from
            // PaintPool and appends it to runs.
            for (int i = 1; i < length; i++)
            {
                format = formats.get(i);
                font = workbook.getFont(format.getFontIndex());

                run.charLength = format.getStartIndex();
                lastRun = run;
                run = runPool.obtain();

                run.loadFont(metrics, palette, font, lastRun.charLength,
                        lastRun.charLength);
                richLayout.runs.add(run);
            }
            lastRun = run;
            // The last run's length is set to the full text length.
            lastRun.charLength = richLayout.text.length();
        } else
        {
            // 没有格式信息时使用默认字体：宋体，8磅，黑色
            richLayout.font.fontName = ("宋体");
            // The size is 8 points converted to pixels with the current zoom metrics.
            richLayout.font.fontSize = (metrics.pointToPixelX(8.0F));
            richLayout.font.color = (Color.BLACK);
            richLayout.font.charLength = (richLayout.text.length());
            richLayout.font.bold = (false);
        }

        richLayout.format.wrapped = true;
        richLayout.format.hAlign = text.getHAlign();
        richLayout.format.rotation = text.getRotation();
        // Wrapping is on only when there is more than one format run.
        richLayout.autoWrap = richLayout.runs.size() > 0;

        ok = true;

        // 再画文档信息
        if (ok == false)
        {
            return false;
        } else
        {
            // 此处统一使用简单渲染布局
            int width = (int)bounds.width();
            int height = (int)bounds.height();
            clipRect.set(0, 0, width, height);

            // Rich text always goes through the simple renderer, whatever its rotation or
            // alignment.
            SimpleLayoutRenderer renderer = SimpleLayoutRenderer.getSimpleInstance();

            renderer.prepareLayout(richLayout, clipRect, false);

            // Apply translation to make the rendering render on the position of the left-top
            // corner.
            canvas.translate(bounds.left, bounds.top);
            renderer.draw(canvas, clipRect);
            canvas.translate(-bounds.left, -bounds.top);

            // 绘制后清空数据
            richLayout.clear();
            ok = true;
        }

        return ok;
    }
}
