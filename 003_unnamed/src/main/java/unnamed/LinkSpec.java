/*
 * Pairs a ValueRecord link with an int id; both public.
 */
package unnamed;

public final class LinkSpec extends ChartElement {
    public ValueRecord link;
    public int id;
}
