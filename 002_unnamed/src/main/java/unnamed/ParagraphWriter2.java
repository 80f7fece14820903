package unnamed;

import android.graphics.Bitmap;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 段落编写器
 */
public final class ParagraphWriter2
{
    /**
     * 属性解析器
     */
    static PropertyResolver styleCache;

    /**
     * 编写段落块
     * @param document 文档节点
     * @param entry 段落入口
     * @param writer XML编写器
     * @param cloudDoc 云课文档对象
     * @param exporter 云课接口
     * @param s1 起始位置
     * @param s2 结束位置
     * @return 返回下一个段落入口
     */
    public static ParagraphCollection.ParagraphCursor writeParagraph(
        DocumentView document, ParagraphCollection.ParagraphCursor entry,
        XmlWriter writer, CloudDocument cloudDoc, CloudService3 exporter, int s1, int s2)
    {
        if (styleCache == null)
        {
            styleCache = new PropertyResolver(document);
        }
        else
        {
            styleCache.setContext(document);
        }
        String[] attrs = new String[2];
        attrs[0] = "style";
        PropertySet2 ps = styleCache.buildProperties(entry);
        StringBuffer sb = new StringBuffer();
        float fv;
        int size;
        if (ps != null)
        {
            size = ps.getInt(0xab, 0);
            if (size != 0)
            {
                sb.append("margin-left:" + ((size * 10.5D) / 100D) + "pt;");
            }
            fv = ps.getFloat(0xaa, 0.0F);
            if (fv != 0.0F)
            {
                sb.append("margin-left:" + fv + "pt;");
            }
            size = ps.getInt(0xa9, 0);
            if (size != 0)
            {
                sb.append("text-indent:" + ((size * 10.5D) / 100D) + "pt;");
            }
            fv = ps.getFloat(0xa8, 0.0F);
            if (fv != 0.0F)
            {
                sb.append("text-indent:" + fv + "pt;");
            }
            size = ps.getInt(0xad, 0);
            if (size != 0)
            {
                sb.append("margin-right:" + ((size * 10.5D) / 100D) + "pt;");
            }
            fv = ps.getFloat(0xac, 0.0F);
            if (fv != 0.0F)
            {
                sb.append("margin-right:" + fv + "pt;");
            }
            if (!ps.getBoolean(176, false))
            {
                size = ps.getInt(0xaf, 0);
                fv = ps.getFloat(0xae, 0.0F);
                if (fv != 0.0F)
                {
                    sb.append("margin-bottom:" + fv + "pt;");
                }
            }
        }
        attrs[1] = sb.toString();
        writer.startElement("p", attrs);
        Run run;
        int size1 = entry.getRange().end - 1;
        if (size1 >= s2)
        {
            size1 = s2;
        }
        run = document.getColumnModel().runAt2(size1);
        size1 = entry.position();
        if (size1 <= s1)
        {
            size1 = s1;
        }
        writeSpans(document, document.getColumnModel().runAt2(size1), run, writer, cloudDoc, exporter, s1, s2);
        writer.endElement("p");
        return entry.nextParagraph();
    }
    
    /**
     * 写入文本片段
     * @param document 文档节点
     * @param run 起始文本片段
     * @param first 最后一个文本片段
     * @param writer XML编写器
     * @param cloudDoc 云课文档对象
     * @param exporter 云课接口
     * @param start 起始位置
     * @param end 结束位置
     */
    private static void writeSpans(
        DocumentView document, Run run, Run first,
        XmlWriter writer, CloudDocument cloudDoc, CloudService3 exporter, int start, int end)
    {
        int s1 = 0;
        char segment[];
        int segment_length;
        if (start >= run.position())
        {
            s1 = start - run.position();
        }
        segment_length = run.getLength();
        if (end <= run.getRange().end)
        {
            segment_length = end - run.position() - s1;
        }
        while (segment_length > 0)
        {
            segment = new char[segment_length];
            int segment_off = run.position();
            document.readChars(segment_off + s1, segment_off + s1 + segment_length, segment, 0);
            if (!document.getPageModel().isFieldChar(run))
            {
                if (styleCache == null)
                {
                    styleCache = new PropertyResolver(document);
                }
                else
                {
                    styleCache.setContext(document);
                }
                run.getAttrs();
                String attrs[] = new String[2];
                attrs[0] = "style";
                PropertySet2 ps = styleCache.computeNodeProperties(run);
                StringBuffer sb = new StringBuffer();
                if (ps != null)
                {
                    int color = ps.getInt(0xb, 0);
                    if (color != 0)
                    {
                        // 白色文字按黑色输出
                        if ((color & 0xffffff) == 0xffffff)
                        {
                            color = 0;
                        }
                        sb.append("color:" + NoteExporter.colorToCss(color) + ";");
                    }
                    float fv = ps.getFloat(0xa, 0.0F);
                    if (fv != 0.0F)
                    {
                        sb.append("font-size:" + fv + "pt;");
                    }
                    if (ps.hasProperty(45))
                    {
                        sb.append("display:none;");
                    }
                }
                attrs[1] = sb.toString();
                writer.startElement("span", attrs);
                if (!run.getAttrs().getBoolean(28, false))
                {
                    writeText(segment, segment_length, writer);
                }
                writer.endElement("span");

            }
            else
            {
                CellMarkerList.CellMarker mark = document.getParagraphModel().findCellMarker(run.position());
                Item item = document.getBaseLayout().getItem(mark.getCellIndex());
                
                // 仅导出类型为75且带有链接的对象
                if (item != null && item.getDepth() == 75)
                {
                    MediaStore2 store = document.getBaseLayout().getStyle();
                    PictureFormat2 sp = item.getLink();
                    if (sp != null)
                    {
                        BoundsRect bounds = item.getGeometry().getBounds();
                        writeImage(store.pathOf(sp.getLimit(), MediaKind.PICTURE), bounds, writer, cloudDoc, exporter);
                    }
                }
            }
            if (run == first)
            {
                break;
            }
            run = run.next3();
            s1 = 0;
            segment_length = run.getLength();
            if (end <= run.getRange().end)
            {
                segment_length = end - run.position();
            }
        }
    }
    
    /**
     * 写入图像
     * @param imgid 图像标识
     * @param bounds 尺寸范围
     * @param writer XML编写器
     * @param cloudDoc 云课文档对象
     * @param exporter 云课对象
     */
    private static void writeImage(String imgid, BoundsRect bounds, XmlWriter writer, CloudDocument cloudDoc, CloudService3 exporter)
    {
        CloudFile file = exporter.getCurrentFile();
        try
        {
            ImageDecoder imageSource = new ImageDecoder();
            Bitmap bitmap = imageSource.decodeSampled(ImageSizes.readSize(imgid), (int)bounds.width(), (int)bounds.height());
            StringBuffer sb = new StringBuffer();
            sb.append(OfficeApp.getInstance().baseDir);
            sb.append(PathUtil.getBaseName(PathUtil.getFileName(imgid)));
            sb.append("temp");
            sb.append(".png");
            File imgfile = new File(sb.toString());
            FileOutputStream outStream = null;
            try
            {
                outStream = new FileOutputStream(imgfile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
                return;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (outStream != null)
                {
                    try
                    {
                        outStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            ByteSource tcontent = exporter.loadContent(sb.toString());
            file.setContent(tcontent);
            file.setId("image/png");
            FileInfo info = exporter.getCurrentFolder();
            info.setFileName(PathUtil.getFileName(sb.toString()));
            file.setInfo(info);
            cloudDoc.addFile(file);
            String hash = PathUtil.digestToName(tcontent.getBytes());
            
            writer.emptyElement("en-media", new String[] { "type", file.getName(), "hash", hash });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 写入字符文本
     * @param chars 字符缓冲区
     * @param length 缓冲区长度
     * @param writer 写入文本编写器
     */
    private static void writeText(char[] chars, int length, XmlWriter writer)
    {
        int s1 = 0, s2 = 0;
        do
        {
            if (s1 >= length)
            {
                break;
            }
            // 遇到这些控制字符时分段，控制字符本身不输出
            for (s2 = s1; s2 < length; s2++)
            {
                char ch = chars[s2];
                if ((ch == '\t')
                    || (ch == '\u000b')
                    || (ch == '\f')
                    || (ch == '\u000e'))
                {
                    break;
                }
            }
            if (s2 > s1)
            {
                writer.writeChars(chars, s1, s2);
            }
            s1 = s2 + 1;
        }
        while (true);
    }
}
