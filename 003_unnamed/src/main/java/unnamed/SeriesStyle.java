/*
 * Plain public record of a series's visibility, line, shadow and glow options, pattern, fill and
 * border indexes, and colors; no behavior.
 */
package unnamed;

public final class SeriesStyle extends ChartElement
{
	public boolean visible;
	public boolean dashed;
	public boolean rounded;
	public boolean shadow;
	public boolean glow;
	public short lineWidth;
	public short patternIndex;
	public short fillIndex;
	public short borderIndex;
	public int lineColor;
	public int shadowColor;
}
