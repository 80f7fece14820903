/*
 * Group painter with no paint of its own, so render only runs the clip test and the walk over the
 * group's children.
 */
package unnamed;

public final class EmptyGroupPainter
        extends BasePainter
{

}
