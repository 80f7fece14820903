/*
 * Plain holder for three public boolean switches, each false until set.
 */
package unnamed;

public final class Flags extends ChartElement {
	public boolean dateAxis;
	public boolean hidden;
	public boolean stacked;
}
