/*
 * Builds a FontSpec from a font record at construction and, when executed, makes it the canvas
 * text style. The constructor fills a LogFont inside a FontDefinition and reads the face name.
 * From these it derives a point size, style bits, a charset name and angles.
 */
package unnamed;

import java.io.IOException;

public final class FontRecord implements Command2
{
	FontSpec font;
	
	public FontRecord(WmfReader stream, int size) throws IOException
	{
		
		FontDefinition fontSpec = new FontDefinition();
		fontSpec.logFont.height = stream.readShort();
		fontSpec.logFont.weight = stream.readShort();
		fontSpec.logFont.escapement = stream.readShort();
		fontSpec.logFont.orientation = stream.readShort();
		fontSpec.logFont.weight = stream.readShort(); //weight
		if (stream.readUnsignedByte() != 0) 
		{
			fontSpec.logFont.italic = true;
		}
		if (stream.readUnsignedByte() != 0)
			fontSpec.logFont.underline = true;
		if (stream.readUnsignedByte() != 0)
			fontSpec.logFont.strikeOut = true;
		fontSpec.logFont.charSet = stream.readUnsignedByte();
		fontSpec.logFont.outPrecision = stream.readUnsignedByte();
		fontSpec.logFont.clipPrecision = stream.readUnsignedByte();
		fontSpec.logFont.quality = stream.readUnsignedByte();
		fontSpec.logFont.pitchAndFamily = stream.readUnsignedByte();

		// The fixed part is five shorts and eight bytes, 18 in all, so the face name takes the
		// remaining size - 18.
		fontSpec.faceName = stream.readCString(size - 18);
		// An odd size leaves one pad byte.
		if ((size & 1) == 1)
			stream.skip(1);

		int textHeight = 12;

		// Height 0 keeps 12; otherwise |height| is scaled by 72/96 with integer division, e.g. -16
		// gives 12 and 13 gives 9.
		if (fontSpec.logFont.height != 0) 
			textHeight = Math.abs(fontSpec.logFont.height) * 72 / 96;

		String Charset = CharsetUtil2.getCharsetName(fontSpec.logFont.charSet);

		// style bits: 1 bold, 2 italic, 4 underline, 8 strikethrough
		int fontStyle = 0;
		// Only weight exactly 700 adds the bold bit, so 800 does not; italic, bold and underlined
		// gives 7.
		if (fontSpec.logFont.italic)
			fontStyle = 2;
		if (fontSpec.logFont.weight == 700)// font weight
			fontStyle++;
		if (fontSpec.logFont.underline)
			fontStyle += 4;
		if (fontSpec.logFont.strikeOut)
			fontStyle += 8;

		this.font = new FontSpec(fontSpec.faceName, fontStyle, textHeight, Charset);
		font.setSpacing(fontSpec.logFont.orientation);	
		// Division truncates, so 455 becomes 45.
		font.setOrientation(fontSpec.logFont.orientation / 10);
		// Both angles are stored in tenths of a degree.
		font.setEscapement(fontSpec.logFont.escapement / 10);
	}
	
	@Override
	public final void execute(RenderContext2 context) 
	{	
		// The font is built once, so every execute reinstalls the same FontSpec.
		context.getCanvas().setTextStyle(font); 
	}
	
	/**
	 * Holder for the record's fields; only the constructor writes it.
	 */
	public final class LogFont
	{
		public boolean underline;
		public boolean strikeOut;
		public int escapement;
		public int charSet;
		public int outPrecision;
		public int clipPrecision;
		public int pitchAndFamily;
		public boolean italic;
		public int height;
		public int orientation;
		public int quality;
		public int weight;
	}

	/**
	 * Pairs the face name with a LogFont created along with it.
	 */
	public final class FontDefinition
	{
		public String faceName;
		public LogFont logFont = new LogFont();
	}
}
