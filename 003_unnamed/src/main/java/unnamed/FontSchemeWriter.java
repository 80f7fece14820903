/*
 * Serializes a workbook's theme font scheme as DrawingML elements in the "a" namespace. The
 * constructor captures the font scheme from the workbook's macro store. writeFontScheme emits
 * majorFont and then minorFont. Each group holds its latin, east Asian and complex-script fonts,
 * written through writeThemeFont, followed by that group's supplemental script fonts, written
 * through writeScriptFont. Nothing is written when the scheme is absent.
 */
package unnamed;

/**
 * 该类用来输出字体主题方案
 */
public final class FontSchemeWriter {
	/**
	 * 字体主题
	 */
	private FontScheme fontScheme;
	
	/**
	 * 仅初始化字体主题
	 */
	public FontSchemeWriter(SharedStringTable workbook) {
		this.fontScheme = workbook.book.getMacroStore().getFontScheme();
	}
	
	/**
	 * 写出主题字体函数
	 */
	private static void writeThemeFont(XmlVisitor writer,
			FontScheme.FontSlot font) {
		// A slot the scheme lacks is skipped, so a group may contain fewer than three font
		// elements.
		if (font == null) {
			return;
		}
		// The element name is the slot's scriptType enum constant name.
		writer.startTag("a", font.scriptType.name());
		writer.writeAttribute("typeface", font.getScript());
		writer.writeAttribute("panose", font.getPanose());
		// -1 marks an unset charset or pitch family, and the attribute is then omitted; other
		// values are narrowed to short.
		if (font.getCharset() != -1 ) {
			writer.writeShortAttribute("charset", (short) font.getCharset());
		}
		if (font.getPitchFamily() != -1) {
			writer.writeShortAttribute("pitchFamily", (short) font.getPitchFamily());
		}
		writer.endTag("a", font.scriptType.name());
	}

	/**
	 * 写出脚本字体
	 */
	private static void writeScriptFont(XmlVisitor writer,
			FontScheme.FontSupplement font) {
		writer.startTag("a", "font");
		writer.writeAttribute("typeface", font.getScript());
		writer.writeAttribute("script", font.getTypeface());
		writer.endTag("a", "font");
	}

	public final void writeFontScheme(XmlVisitor writer) {
        // Only the minor supplement loop uses this counter; the major loop has its own index.
        int i = 0;
        if (this.fontScheme != null) {
        	writer.startTag("a", "fontScheme");
            writer.writeAttribute("name", this.fontScheme.name);
            writer.startTag("a", "majorFont");
            FontScheme.FontSlot major_font = fontScheme.findComplexScriptFont("majorFont");
            FontScheme.FontSlot latin_font = fontScheme.findLatinFont("majorFont");
            FontScheme.FontSlot east_asian_font = fontScheme.findEastAsianFont("majorFont");
            //写入latin字体、EA字体、Complex字体
            this.writeThemeFont(writer, latin_font);
            this.writeThemeFont(writer, east_asian_font);
            this.writeThemeFont(writer, major_font);
            //写入script字体
            int majorCount = fontScheme.getMajorSupplementCount();
            // Supplements are written by index from 0 up to the reported count, keeping the
            // scheme's order.
            for (int j = 0; j < majorCount; j++) {
            	FontScheme.FontSupplement font = fontScheme.getMajorSupplement(j);
            	this.writeScriptFont(writer, font);
            }
            writer.endTag("a", "majorFont");
            writer.startTag("a", "minorFont");
            FontScheme.FontSlot minor_font = fontScheme.findLatinFont("minorFont");
            FontScheme.FontSlot minor_east_asian_font = fontScheme.findEastAsianFont("minorFont");
            FontScheme.FontSlot minor_complex_font = fontScheme.findComplexScriptFont("minorFont");
            //写入latin字体、EA字体、Complex字体
            this.writeThemeFont(writer, minor_font);
            this.writeThemeFont(writer, minor_east_asian_font);
            this.writeThemeFont(writer, minor_complex_font);
            //写入script字体
            int minorCount = fontScheme.getMinorSupplementCount();
            for (; i < minorCount; i++) {
            	FontScheme.FontSupplement font = fontScheme.getMinorSupplement(i);
            	this.writeScriptFont(writer, font);
            }
            writer.endTag("a", "minorFont");
            writer.endTag("a", "fontScheme");
        }
	}
}
