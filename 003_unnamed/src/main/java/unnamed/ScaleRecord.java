/*
 * A start, end and step triple; the constructor sets step to 1, while start and end stay zero.
 */
package unnamed;

public final class ScaleRecord extends ChartElement {
	public short start;
	public short end;
	public short step;

	public ScaleRecord() {
		super();
		this.step = 1;
	}
}
