/*
 * Cell text layout whose run list starts empty with capacity one. clear only defers to the base
 * class.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 
 * 富文本布局，在单元格布局之上重要添加了格式记录。
 * 
 * 
 */
public final class RichTextLayout extends CellTextBase
{
    /**
     * 富文本布局的构造函数
     */
    public RichTextLayout()
    {
        this.runs = new ArrayList<TextRun3>(1);
    }

    @Override
    public final void clear()
    {
        super.clear();
    }
}
