/*
 * Shape painter whose inherited paint draws nothing, so render only runs the visibility, clip and
 * child traversal steps.
 */
package unnamed;

public final class EmptyShapePainter
        extends BasePainter
{
}
