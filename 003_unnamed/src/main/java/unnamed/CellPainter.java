package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

/**
 * 
 * 这个单元格内容绘制接口
 * 
 * 
 */
public interface CellPainter
{
    /**
     * 在画布上根据布局信息和裁剪区域绘制文本
     * 
     * @param canvas 画布
     * @param clipArea 剪切区域
     * @param layout 文本的布局信息
     */
    public void drawText(android.graphics.Canvas canvas, Rect clipArea,
        CellTextLayout layout);

    /**
     * 根据工作表信息，布局信息， 裁剪区域以及渲染模式构建文本的布局信息。
     * 
     * @param sheet 工作表
     * @param layout 逻辑布局
     * @param clipArea 裁剪区域
     * @param strictMode 是否使用严格模式
     */
    public void layoutText(SheetLayout sheet, CellTextLayout layout,
        Rect clipArea, boolean strictMode);
}
