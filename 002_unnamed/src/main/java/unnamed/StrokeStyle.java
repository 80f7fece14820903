/*
 * Stroke record read from a binary stream. When executed, it becomes a StrokeState and a stroke
 * colour on the render context's state. readBasic reads the style, width and colour, and
 * readWithDashes also reads a dash count and the dash lengths.
 */
package unnamed;

public final class StrokeStyle implements Command2
{
	public StrokeStyle()
	{

	}

	public StrokeStyle(int style, int width, ColorValue2 color)
	{
		this.style = style;
		this.width = width;
		this.color = color;
	}

	public static StrokeStyle readWithDashes(PictReader reader)
	{
		StrokeStyle strkStyle = new StrokeStyle();
		strkStyle.style = reader.readIntLe();
		strkStyle.width = reader.readIntLe();
		reader.skip(4);
		strkStyle.color = ColorValue2.fromColor(reader.readColorArgb());
		reader.skip(4);
		int nbDashes = reader.readIntLe();
		// A zero dash count is followed by four more bytes, which are skipped.
		if (nbDashes == 0)
		{
			reader.skip(4);
		}
		int[] dashesInt = reader.readIntArrayAlt(nbDashes);
		if (dashesInt != null)
		{
			strkStyle.dashes = new float[dashesInt.length];
			for (int i = 0; i < dashesInt.length; i++)
				strkStyle.dashes[i] = dashesInt[i];
		}
		return strkStyle;
	}

	public static StrokeStyle readBasic(BufferReader reader)
	{
		StrokeStyle strkStyle = new StrokeStyle();
		strkStyle.style = reader.readIntLe();
		strkStyle.width = reader.readIntLe();
		reader.skip(4);
		strkStyle.color = ColorValue2.fromColor(reader.readColorArgb());
		return strkStyle;
	}

	@Override
	public void execute(RenderContext2 renderContext)
	{
		// This overwrites the stored colour on the object itself, so later executions also use
		// TRANSPARENT.
		if ((style & 0xff) == 5)
		{
			// style 5 strokes are drawn transparent
			color = ColorValue2.TRANSPARENT;
		}

		// Cap and join come from bits 0x0F00 and 0xF000, the same ranges the StrokeState constants
		// use; the low byte selects the dash pattern.
		int cap = style & 0xf00;
		int join = style & 0xf000;
		float[] dashes = ShapeUtils.dashPattern(style & 0xff, this.dashes);
		int miter = renderContext.getState().getMiterLimit();

		StrokeState strkState = new StrokeState(
						width,
						cap,
						join,
						miter,
						dashes, 0);
		renderContext.getState().setFillColor(color);
		renderContext.getState().setClipState(strkState);
	}

	int style;
	int width;
	float[] dashes;
	ColorValue2 color;
}
