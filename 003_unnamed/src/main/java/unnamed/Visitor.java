/*
 * Callback passed down through each accept call; it receives SeriesRecord objects.
 */
package unnamed;

public interface Visitor
{
	void visit(SeriesRecord abstractPointsComponent);
}
