/*
 * Serializes a workbook's theme color scheme as DrawingML elements in the "a" namespace through an
 * XmlVisitor. The constructor captures the palette from the workbook's macro store.
 * writeColorScheme emits a clrScheme element with the palette's name and one slot element per
 * custom color. The static helpers each write a scheme, sRGB or system color element followed by
 * its transform children.
 */
package unnamed;

/**
 * 该类用于写出颜色主题方案
 */
public final class ColorSchemeWriter2
{
    private ThemeColorPalette colorScheme;
    
    /**
     * 构造函数。
     * @param workbook 所依附的SharedStringTable
     */
    public ColorSchemeWriter2(SharedStringTable workbook) {

        this.colorScheme = workbook.book.getMacroStore().getPalette();
    }
    
    /**
     * Each transform becomes an empty child element named after its type enum constant, carrying
     * its value as val, in list order.
     */
    private static void writeColorList(ColorChoice list, XmlVisitor writer)
    {
        int c = list.size();
        for (int i = 0; i < c; i++)
        {
           ColorChoice.ColorTransform value = list.getTransform(i);
           String xmlName = value.type.name();
           writer.startTag("a", xmlName);
           writer.writeAttribute("val", value.value);
           writer.endTag("a", xmlName);
        }
    }

    public static void writeSchemeColor(LiteralColorChoice color, XmlVisitor writer)
    {
        writer.startTag("a", "schemeClr");
        writer.writeAttribute("val", color.value);

        writeColorList(color, writer);
        writer.endTag("a", "schemeClr");
    }

    public static void writeSrgbColor(SrgbColorValue color, XmlVisitor writer)
    {
        writer.startTag("a", "srgbClr");
        writer.writeAttribute("val", color.hexValue);

        // The cast hands the sRGB color to the shared transform writer as a ColorChoice.
        writeColorList((ColorChoice) color, writer);
        writer.endTag("a", "srgbClr");
    }

    public static void writeSysColor(SystemColorValue color, XmlVisitor writer)
    {
        writer.startTag("a", "sysClr");
        writer.writeAttribute("val", color.getSystemColorName());
        // lastClr records the raw value alongside the system color name.
        writer.writeAttribute("lastClr", color.getRawValue());

        writeColorList(color, writer);
        writer.endTag("a", "sysClr");
    }

    /**
     * 输出颜色主题方案
     * @param writer
     */
    public final void writeColorScheme(XmlVisitor writer)
    {
    	// With no palette nothing is written, not even an empty clrScheme element.
    	if (this.colorScheme != null) {
             writer.startTag("a", "clrScheme");
             writer.writeAttribute("name", this.colorScheme.name);
             ThemeColorPalette palette =this.colorScheme;
             // The slots come from the static getCustomColors list; only the scheme name is taken
             // from this instance's palette.
             for(ThemeColor color : ThemeColorPalette.getCustomColors()) {
	        	 String slot = color.getSlot().name();
	        	 writer.startTag("a", slot);

	        	 // 补足为六位十六进制
	        	 String rgb = Integer.toHexString(color.getValue());
	        	 StringBuilder sb = new StringBuilder();
	        	 // Integer.toHexString drops leading zeros, so the value is left-padded to six
	        	 // digits; e.g. 0xFF gives "ff", padded to "0000ff" and written as "0000FF".
	        	 // Strings of six or more digits are kept unchanged.
	        	 if (rgb.length() < 6) {
	        		 for (int i = 0; i < (6 - rgb.length()); i++) {
	        			 sb.append("0");
	        		 }
	        		 sb.append(rgb);
	        	 } else {
	        		 sb.append(rgb);
	        	 }
                 String trueRgb = sb.toString();
                 // The dk1 and lt1 slots are written as the system colors windowText and window,
                 // with the padded hex as lastClr; every other slot is written as a plain srgbClr.
                 if (slot.equals(ThemeColor.ThemeColorSlot.dk1.name())) {
                         writer.startTag("a", "sysClr");
                         writer.writeAttribute("val", "windowText");
                         writer.writeAttribute("lastClr", trueRgb.toUpperCase());
                         writer.endTag("a", "sysClr");
         	     } else if(slot.equals(ThemeColor.ThemeColorSlot.lt1.name())) {
                         writer.startTag("a", "sysClr");
                         writer.writeAttribute("val", "window");
                         writer.writeAttribute("lastClr", trueRgb.toUpperCase());
                         writer.endTag("a", "sysClr");
         	     } else {
                         writer.startTag("a", "srgbClr");
        	        	 writer.writeAttribute("val", trueRgb.toUpperCase());
                         writer.endTag("a", "srgbClr");
         	     }
                 writer.endTag("a", color.getSlot().name());
             }
             writer.endTag("a", "clrScheme");
        }
    }
}
