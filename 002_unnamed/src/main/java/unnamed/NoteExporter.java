/*
 * Exports the current selection, or the whole document when nothing is selected, as an en-note XML
 * body and stores it in the cloud document supplied by the exporter. exportNote locks the model,
 * fills in the title and tags, then calls writeRange to walk the paragraphs. writeRange hands
 * paragraphs with a table marker to TableWriter3 and all others to ParagraphWriter2; each returns
 * the next cursor, so the loop can continue. appendBorder and colorToCss are shared CSS helpers
 * that the table and paragraph writers call. getNote saves the note built by the last exportNote
 * call.
 */
package unnamed;

import java.util.List;

/**
 * 笔记导出接口类
 */
public final class NoteExporter
{
    /**
     * 边框样式集合（样式编号与CSS样式名成对存放）
     */
    static Object[] borderStyles = new Object[] {
        Integer.valueOf(0xff), "none", Integer.valueOf(0x00), "none", Integer.valueOf(1),
        "solid", Integer.valueOf(2), "solid", Integer.valueOf(3), "double", Integer.valueOf(5), "solid", Integer.valueOf(6),
        "dotted", Integer.valueOf(7), "dashed", Integer.valueOf(8), "dashed", Integer.valueOf(9), "dotted", Integer.valueOf(10),
        "double", Integer.valueOf(11), "double", Integer.valueOf(12), "double", Integer.valueOf(13), "double", Integer.valueOf(14),
        "double", Integer.valueOf(15), "double", Integer.valueOf(16), "double", Integer.valueOf(17), "double", Integer.valueOf(18),
        "double", Integer.valueOf(19), "double", Integer.valueOf(20), "solid", Integer.valueOf(21), "double",
        Integer.valueOf(22), "dashed", Integer.valueOf(23), "dashed", Integer.valueOf(24), "ridge", Integer.valueOf(25), "ridge",
        Integer.valueOf(26), "outset", Integer.valueOf(27), "inset",
    };
    
    /**
     * 当前笔记
     */
    private CloudDocument note;
    
    /**
     * 标记
     */
    final String TAG = null;
    
    /**
     * 导出接口
     */
    private CloudService3 exporter;
    
    /**
     * 文档游标
     */
    private DocumentCursor document;
    
    /**
     * 构造方法
     * @param document 文档游标
     * @param exporter 云课接口
     */
    public NoteExporter(DocumentCursor document, CloudService3 exporter)
    {
        this.exporter = exporter;
        this.document = document;
    }
    
    /**
     * 递归写入文档范围内容
     * @param document 文档节点
     * @param s1 起始位置
     * @param s2 结束位置
     * @param depth 层深
     * @param writer XML文本编写器
     * @param cloudDoc 云课文档对象
     * @param exporter 云课接口
     */
    final static void writeRange(DocumentView document, int s1, int s2, int depth, XmlWriter writer, CloudDocument cloudDoc, CloudService3 exporter)
    {
        // The cursor starts at the paragraph that holds s1, and each writer returns the cursor
        // that follows what it wrote, which drives this loop.
        ParagraphCollection.ParagraphCursor entry = document.getLineModel().paragraphAt(s1);
        while (s1 < s2)
        {
            if (SpanTableBuilder.hasContinuation(entry, depth)) // 包含表格标记
            {
                entry = TableWriter3.writeTable(
                    document, entry, depth + 1, writer, cloudDoc, exporter, s1, s2);
            }
            else
            {
                entry = ParagraphWriter2.writeParagraph(
                    document, entry, writer, cloudDoc, exporter, s1, s2);
            }
            // A cursor at the end forces s1 to s2 so the loop stops; otherwise s1 jumps to the
            // next paragraph start, so for a range 0..120 whose first paragraph ends at 40, the
            // loop continues with s1 = 40.
            s1 = entry.isEnd() ? s2 : entry.position();
        }
    }
    
    /**
     * 附加边框样式
     * @param border 边框线
     * @param name CSS属性名
     * @param out 输出缓冲区
     */
    static void appendBorder(BorderLine border, String name, StringBuffer out)
    {
        if (border != null)
        {
            // A spacing of 255 or 0 counts as no style, so the lookup below never reaches the
            // entries for those two codes in borderStyles.
            int spacing = border.getSpacing();
            // 无边框样式时使用默认的灰色细线
            if ((spacing == 255)
                || (spacing == 0))
            {
                out.append(name);
                out.append(":1.0pt solid #888888;");
            }
            else
            {
                out.append(name);
                out.append(':');
                // Widths of at least 1, or exactly 0, are kept as they are; any other value
                // becomes 1, so 2.25 gives 2.25pt and 0.5 gives 1.0pt.
                out.append(!(border.getWidth() < 1F) || (border.getWidth() == 0F) ? border.getWidth() : 1F);
                out.append("pt ");
                String style = "none";
                // The loop scans the code/name pairs, stepping by two; a code missing from the
                // table, such as 4, leaves the style as none.
                int k = 0;
                do
                {
                    if (k >= borderStyles.length)
                    {
                        break;
                    }
                    if (((Integer)borderStyles[k]).intValue() != spacing)
                    {
                        k += 2;
                        continue;
                    }
                    style = (String)borderStyles[k + 1];
                    break;
                }
                while (true);
                out.append(style);
                out.append(' ');
                out.append(colorToCss(border.getColor()));
                out.append(';');
            }
        }
    }
    
    /**
     * 色彩转换为CSS格式文本
     * @param color 色彩值
     * @return 返回对应的CSS文本
     */
    final static String colorToCss(int color)
    {
        String str = "auto";
        // These two sentinel values map to auto instead of a hex color.
        if (color == -16777216)
        {
            str = "auto";
        }
        else
        if (color == -2)
        {
            str = "auto";
        }
        else
        {
            // Only the low 24 bits are used, printed as six lowercase hex digits, so 0xFF336699
            // gives #336699.
            str = String.format("#%06x", (color & 0xffffff));
        }
        return str;
    }
    
    /**
     * 设置标题名称
     * @param title 需要设置的标题
     */
    private void setTitle(String title)
    {
        if (title != null)
        {
            // note is assigned only in exportNote, so this must run after that assignment.
            note.setTitle(title);
        }
    }
    
    /**
     * 导出笔记
     * @param title 笔记标题
     * @param tags 标签列表
     */
    public final void exportNote(String title, List<String> tags)
    {
        // With no cursor, no service or no login, the call does nothing and leaves the previous
        // note unchanged.
        if ((document != null) && (exporter != null) && exporter.isLoggedIn())
        {
            note = exporter.getCurrentDocument();
            
            setTitle(title);
            if (tags != null)
            {
                note.setTags(tags);
            }
            // The model stays locked for the whole walk and is unlocked only after the content has
            // been set.
            document.getModel().lock(); 
            StringBuffer b = new StringBuffer();
            XmlWriter writer = new XmlWriter(b);
            writer.startElement("en-note");
            
            Span range = document.getRange2();
            DocumentView node = document.getRange();
            // An empty selection means export everything, so the range becomes 0 to the length of
            // the document view.
            if (range.start == range.end)
            {
                range.start = 0;
                range.end = node.getLength();
            }
            
            // With no title given, the first characters of the range become the title, at most
            // ten: range 5..40 reads 5..15, and range 5..8 reads 5..8. readChars reports how many
            // characters were stored.
            if ((note.getTitle() == null) || (note.getTitle().length() == 0))
            {
                char[] buffer = new char[10];
                int count = range.getLength() > 10 ? (range.start + 10) : range.end;
                count = node.readChars(range.start, count, buffer, 0);
                setTitle(String.valueOf(buffer, 0, count));
            }
            // Depth 0 marks the top level; the table writers call back into this method for cell
            // contents.
            NoteExporter.writeRange(document.getRange(), range.start, range.end, 0, writer, note, exporter);
            
            writer.endElement("en-note");
            note.setContent(b.toString());
            document.getModel().unlock();
        }
    }
    
    /**
     * 保存笔记
     * @return 保存后的笔记
     * @throws Exception 保存失败时抛出
     */
    public final CloudDocument getNote() throws Exception
    {
        // Saves whatever exportNote last stored in note; before any successful export, note is
        // still null.
        return exporter.saveDocument(this.note);
    }
}
