/*
 * An empty final subclass of PlotGroup that adds no members.
 */
package unnamed;

public final class BlankGroup extends PlotGroup
{
}
