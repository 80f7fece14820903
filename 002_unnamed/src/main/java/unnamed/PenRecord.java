/*
 * Holds a pen's style, width and color, read from a record or given directly; execute turns them
 * into a StrokeState and a color on the render state.
 */
package unnamed;

import java.io.IOException;

public final class PenRecord implements Command2
{
	int style;
	int width;
	ColorValue2 color;
	
	public PenRecord(int style, int width, ColorValue2 color)
	{
		this.style = style;
		this.width = width;
		this.color = color;
	}
	
	public PenRecord(WmfReader s) throws IOException
	{
		style = s.readUnsignedShort();
		width = s.readShort();
		// Two bytes after the width are skipped before the color.
		s.skip(2);
		color = ColorValue2.fromColor(s.readColorArgb());
	}
	
	@Override
	public final void execute(RenderContext2 context)
	{
		// Low style byte 5 swaps in a transparent color; the change stays on this record.
		if ((style & 0xff) == 5) 
			this.color = ColorValue2.TRANSPARENT;
		// Bits 8–11 give the end cap, bits 12–15 the line join, and the low byte picks the dash
		// pattern.
		int endCap = style & 0xF00;
		int lineJoin = style & 0xF000;
		float[] d = ShapeUtils.dashPattern(style & 0xFF, null);
		StrokeState state = new StrokeState(width, endCap, lineJoin, context.getState().getMiterLimit(), d, 0);
		
		// Dash lengths and phase are multiplied by the reciprocal of the state's x scale.
		float scale = 1 /  context.getState().getScaleX();
		
		if (state.dashes != null) 
		{
			for (int i = 0, n = state.dashes.length; i < n; i++)
				state.dashes[i] *= scale;
			state.dashPhase *= scale;
		}

		context.getState().setFillColor(this.color);
		context.getState().setClipState(state);
	}
	
}
