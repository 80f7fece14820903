/*
 * Collects the distinct fonts used by the styles and writes them as the fonts element of a
 * spreadsheet style part. addFont deduplicates by a key the caller supplies and returns the font's
 * position. writeFonts emits the fonts in that same position order, using writeFontProperties for
 * each font's child elements.
 */
package unnamed;

import java.util.HashMap;
import java.util.Vector;

/**
 * 表示字体表
 */
public final class FontTable
{
    /**
     * fonts and fontKeys are parallel lists: entry i of fontKeys is the key under which entry i of
     * fonts was added.
     */
    private Vector<CharStyle> fonts;
    private Vector<Integer> fontKeys;
    
    private static HashMap<Byte, String> underlineNames = null;

    FontTable()
    {
        this.fonts = new Vector<CharStyle>();
        this.fontKeys = new Vector<Integer>();
    }

    /**
     * 获得下划线的名字
     * @param underline 下划线的类型
     * @return 下划线的名字
     */
    public static String getUnderlineName(byte underline)
    {
        // Code 1 returns null before the map is consulted, so a single underline is written as a
        // bare u element without val; codes not in the map also give null.
        if (underline == 1)
           return null;
        if (underlineNames == null)
        {
           underlineNames = new HashMap<Byte, String>(5);
           underlineNames.put(new Byte((byte) 2), "double");
           underlineNames.put(new Byte((byte) 34), "doubleAccounting");
           underlineNames.put(new Byte((byte) 0), "none");
           underlineNames.put(new Byte((byte) 1), "single");
           underlineNames.put(new Byte((byte) 33), "singleAccounting");
        }
        return underlineNames.get(new Byte(underline));
    }

    /**
     * 写字体属性
     * @param xlsxWriter
     * @param font
     */
    public static void writeFontProperties(XmlVisitor xlsxWriter, CharStyle font)
    {
        //粗体
        if (font.getBoldWeight() == 700)
        {
           // Only a weight of exactly 700 emits b; any other weight produces no bold element.
           xlsxWriter.startElement("b");
           xlsxWriter.endElement("b");
        }
        //斜体
        if (font.isItalic())
        {
           xlsxWriter.startElement("i");
           xlsxWriter.endElement("i");
        }
        //删除线
        if (font.isStrikeout())
        {
           xlsxWriter.startElement("strike");
           xlsxWriter.endElement("strike");
        }
        //charset
        int charset = getCharset(font);
        // A zero charset is omitted; getCharset has already mapped a signed byte into 0..255.
        if (charset != 0)
        {
           xlsxWriter.startElement("charset");
           xlsxWriter.writeIntAttribute("val", charset);
           xlsxWriter.endElement("charset");
        }
        //下划线
        byte underline = font.getUnderline();
        // Underline 0 writes no u element at all; 2 writes val="double", and 33 and 34 write the
        // accounting variants.
        if (underline != 0)
        {
           xlsxWriter.startElement("u");
           String underlineName = getUnderlineName(underline);
           if (underlineName != null)
              xlsxWriter.writeAttribute("val", underlineName);
           xlsxWriter.endElement("u");
        }
        //上标或下标 vertAlign_subscript vertAlign_superscript
        short offset = font.getEscapement();
        if (offset != 0)
        {
           // Escapement 1 is superscript; any other non-zero value is written as subscript.
           String superscript = offset == 1 ? "superscript" : "subscript";
           xlsxWriter.startElement("vertAlign");
           xlsxWriter.writeAttribute("val", superscript);
           xlsxWriter.endElement("vertAlign");
        }
        //sz
        short size = font.getFontHeight();
        xlsxWriter.startElement("sz");
        // The height is divided by 20 with integer division, so 220 gives sz 11 and 230 also gives
        // 11.
        xlsxWriter.writeIntAttribute("val", size / 20);
        xlsxWriter.endElement("sz");
        //color
        int colormapIndex = font.getColor();
        // An invalid color index writes no color element; a transparent one is written by palette
        // index, and any other as an ARGB hex string.
        if (PaletteMatcher.isValidColor(colormapIndex))
        {
           if (PaletteMatcher.isTransparent(colormapIndex))
           {
              xlsxWriter.startElement("color");
              xlsxWriter.writeIntAttribute("indexed", colormapIndex);
              xlsxWriter.endElement("color");
           }
           else
           {
              xlsxWriter.startElement("color");
              xlsxWriter.writeAttribute("rgb", HexUtil.toArgbHex(colormapIndex));
              xlsxWriter.endElement("color");
           }
        }
    }

    /**
     * 获得字符集
     * @param font 字体
     * @return 字符集
     */
    private static int getCharset(CharStyle font)
    {
        int charset = font.getCharset();
        // Negative values from a signed byte are shifted into 0..255; e.g. -122 becomes 134.
        charset = charset >= 0 ? charset : 256 + charset;
        return (charset);
    }

    /**
     * 获得字体的索引
     * @return 字体的索引
     */
    public final int addFont(CharStyle font, int fontKey)
    {
        // Linear scan by key: a repeated key returns the first index even if a different font
        // object is passed, and that font is not stored.
        for (int i = 0; i < this.fonts.size(); ++i)
        {
           if (fontKey == (this.fontKeys.get(i)).intValue())
           {
              return (i);
           }
        }
        this.fonts.add(font);
        this.fontKeys.add(Integer.valueOf(fontKey));
        // A new font's index is its position after appending, e.g. 0 for the first font added.
        return (this.fonts.size() - 1);
    }

    /**
     * 写字体
     * @param xlsxWriter
     */
    public final void writeFonts(XmlVisitor xlsxWriter)
    {
        // An empty table writes nothing, not an empty fonts element.
        if (this.fonts.size() == 0)
        {
           return;
        }
        xlsxWriter.startElement("fonts");
        for (int i = 0; i < this.fonts.size(); ++i)
        {
           CharStyle font = this.fonts.get(i);
           xlsxWriter.startElement("font");
           xlsxWriter.startElement("name");
           xlsxWriter.writeAttribute("val", font.getFontName());
           xlsxWriter.endElement("name");
           writeFontProperties(xlsxWriter, font);
           xlsxWriter.endElement("font");
        }
        xlsxWriter.endElement("fonts");
    }
}
