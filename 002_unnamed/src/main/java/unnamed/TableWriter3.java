/*
 * Writes one table as a table element with inline CSS and fills its cells through
 * NoteExporter.writeRange. writeTable builds the table model with SpanTableBuilder, turns the
 * table attributes into a style string, then writes each row. writeRow clips every cell to the
 * requested range and emits td elements styled by cellStyle. borderNames is a shared lookup filled
 * on first use by either border helper. The cursor that writeTable returns tells the caller where
 * to resume.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 表格写入类
 */
public final class TableWriter3
{

    /**
     * Stays null until the first border helper runs; its order (top, left, bottom, right, insideH,
     * insideV) matches the border indexes used by appendCellBorders.
     */
    static String[] borderNames = null;

    /**
     * 编写表格内容
     * @param node 文档节点
     * @param entry 单元格入口
     * @param depth 层深
     * @param writer 文本编写器
     * @param cloudDoc 云课文档节点
     * @param exporter 云课接口
     * @param s1 文本范围起始位置
     * @param s2 文本范围结束位置
     * @return 返回单元入口
     */
    public static ParagraphCollection.ParagraphCursor writeTable(
        DocumentView node, ParagraphCollection.ParagraphCursor entry,
        int depth, XmlWriter writer, CloudDocument cloudDoc, CloudService3 exporter, int s1, int s2)
    {
        // SpanTableBuilder 表格构造器 
        SpanTableBuilder builder = new SpanTableBuilder(node, entry, depth);
        String[] attrs = new String[2];
        attrs[0] = "style";
        // The properties are read below without a null check, so the built set must be non-null.
        PropertySet2 ps = builder.attributes.build();
        Object aObj;
        int rc;
        ArrayList<TableRow2> rows;
        StringBuffer sb = new StringBuffer();
        aObj = ps.getProperty(0xff); // 宽度
        if (aObj != null)
        {
            appendLength((Measure2) aObj, "width", sb);
        }
        aObj = ps.getProperty(263); // 对齐
        if (aObj != null)
        {
            // Alignment code 2 gives right, 1 gives center, and any other value gives left.
            rc = ((Integer) aObj).intValue();
            sb.append("align:");
            switch (rc)
            {
                case 2:
                    sb.append("right");
                    break;
                case 1:
                    sb.append("center");
                    break;
                default:
                    sb.append("left");
                    break;
            }
            sb.append(';');
        }
        aObj = ps.getProperty(259); // 间距
        if (aObj != null)
        {
            appendLength(((SizeRule) aObj).getValue(), "cellspacing", sb);
        }
        else
        {
            // Without a spacing property, cellspacing is written as 0 explicitly.
            sb.append("cellspacing:0;");
        }
        aObj = ps.getProperty(258); // 左边距
        if (aObj != null)
        {
            appendLength((Measure2) aObj, "margin-left", sb);
        }
        CellBorders3 borders = (CellBorders3) ps.getProperty(270);
        if (borders != null)
        {
            appendCellBorders(borders, sb);
        }
        attrs[1] = sb.toString();

        // Rows are written whole, but writeRow clips each cell to s1..s2.
        writer.startElement("table", attrs);
        rows = builder.segments;
        int rowCount = rows.size();
        for (rc = 0; rc < rowCount; rc++)
        {
            writeRow(node, rows.get(rc), writer, cloudDoc, exporter, s1, s2);
        }
        writer.endElement("table");
        // Resumes with the paragraph after the table's last one, so the loop in writeRange skips
        // the paragraphs this table has consumed.
        return builder.endRange.nextParagraph();
    }
    
    /**
     * 获取单元格样式
     * @param cell 表格单元格对象
     * @return 返回文本
     */
    private static String cellStyle(TableCell5 cell)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("width:");
        // Cell width is stored in twentieths of a point, so 1440 becomes 72.0pt.
        sb.append((float) cell.width / 20F);
        sb.append("pt;");
        TableCell4 border = cell.border;
        if (borderNames == null)
        {
            borderNames = new String[6];
            borderNames[0] = "top";
            borderNames[1] = "left";
            borderNames[2] = "bottom";
            borderNames[3] = "right";
            borderNames[4] = "insideH";
            borderNames[5] = "insideV";
        }
        
        // 检查是否存在边框设置
        BorderLine borderLines[] = border.getBorders();
        // Only the four outer sides are written for a cell, and only when the border array has at
        // least four entries; insideH and insideV are not used here.
        if (borderLines != null && borderLines.length >= 4)
        {
            NoteExporter.appendBorder(border.getTopBorder(), "border-" + borderNames[0], sb);
            NoteExporter.appendBorder(border.getLeftBorder(), "border-" + borderNames[1], sb);
            NoteExporter.appendBorder(border.getBottomBorder(), "border-" + borderNames[2], sb);
            NoteExporter.appendBorder(border.getRightBorder(), "border-" + borderNames[3], sb);
        }

        return sb.toString();
    }

    /**
     * 编写表格行
     * @param node 文档对象节点
     * @param row 表格行对象
     * @param writer 文本编写器
     * @param note 笔记内容
     * @param exporter 云课接口
     * @param s1 起始位置
     * @param s2 结束位置
     */
    private static void writeRow(
        DocumentView node, TableRow2 row,
        XmlWriter writer, CloudDocument note, CloudService3 exporter, int s1, int s2)
    {
        writer.startElement("tr");
        int cellCount = row.cells.size();
        for (int index = 0; index < cellCount; index++)
        {
            TableCell5 cell = row.cells.get(index);
            int cellStart = cell.startPos.position();
            // A cell that starts at or after s2 lies past the range, so it is skipped.
            if (cellStart >= s2)
            {
                continue;
            }
            int cellEnd = cell.cellEnd.nextParagraph().position(); // TableCell5  cellEnd的结束位置
            // Cells ending at or before s1 are skipped and produce no td.
            if (cellEnd <= s1)
            {
                continue;
            }
            // Cells that are only partly covered are trimmed: with s1 = 50 and s2 = 120, a cell
            // spanning 40..90 writes only 50..90, and one spanning 100..150 writes 100..120.
            if (cellStart < s1)
            {
                cellStart = s1;
            }
            if (cellEnd > s2)
            {
                cellEnd = s2;
            }
            int spanCount = cell.colSpan;
            if (spanCount > 1)
            {
                // 横向合并的单元格
                writer.startElement("td", new String[] { "colspan", String.valueOf(spanCount), "style", cellStyle(cell) });
            }
            else
            {
                writer.startElement("td", new String[] { "style", cellStyle(cell) });
            }
            // The row's startColumn is passed as the depth for the nested range.
            NoteExporter.writeRange(node, cellStart, cellEnd, cell.row.startColumn, writer, note, exporter);
            writer.endElement("td");
        }

        writer.endElement("tr");
    }
    
    /**
     * 附加单元格边框
     * @param borders 边框集合
     * @param out 输出缓冲区
     */
    private static void appendCellBorders(CellBorders3 borders, StringBuffer out)
    {
        // The name table is filled here as well, so either helper may run first.
        int k = 0;
        if (borderNames == null)
        {
            borderNames = new String[6];
            borderNames[k++] = "top";
            borderNames[k++] = "left";
            borderNames[k++] = "bottom";
            borderNames[k++] = "right";
            borderNames[k++] = "insideH";
            borderNames[k++] = "insideV";
        }
        // Walks all six border indexes and writes only those the collection returns as non-null.
        k = 0;
        do
        {
            if (k >= 6)
            {
                break;
            }
            BorderLine borderLine = borders.getBorder(k);
            if (borderLine != null)
            {
                NoteExporter.appendBorder(borderLine, "border-" + borderNames[k], out);
            }
            k++;
        }
        while (true);
    }
    
    /**
     * 附加边框尺寸
     * @param length 尺寸信息
     * @param name 名称
     * @param buffer 缓冲区
     */
    private static void appendLength(Measure2 length, String name, StringBuffer buffer)
    {
        if (length != null)
        {
            buffer.append(name);
            buffer.append(':');
            // Type 2 writes a percentage, type 0 writes points and type 3 writes inches; any other
            // type writes auto. A null length writes nothing at all.
            switch (length.getType())
            {
                case 2:
                    buffer.append(length.getPercent());
                    buffer.append('%');
                    break;

                case 0:
                    buffer.append(length.getValue());
                    buffer.append("pt");
                    break;

                case 3:
                    buffer.append(length.getValue());
                    buffer.append("inch");
                    break;

                default:
                    buffer.append("auto");
                    break;
            }
            buffer.append(';');
        }
    }
}
