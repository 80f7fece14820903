/*
 * Carries a single public short count, zero until assigned.
 */
package unnamed;

public final class IndexRecord extends ChartElement {
	public short count;
}
