/*
 * Plain public record of a data range: row and column bounds, a step, a scale factor and type
 * bytes.
 */
package unnamed;

public final class DataPointStyle extends ChartElement
{
	public boolean hasData;
	public byte dataType;
	public byte dataFormat;
	public short startRow;
	public short endRow;
	public short startColumn;
	public short endColumn;
	public short stepSize;
	public double scaleFactor;
}
