/*
 * Plain holder for two public flip switches, both false until set.
 */
package unnamed;

public final class FlipFlags extends ChartElement {
	public boolean flipHorizontal;
	public boolean flipVertical;
}
