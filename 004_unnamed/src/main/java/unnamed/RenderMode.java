/*
 * Traversal modes read by BasePainter.render: NONE paints nothing, SELF paints a node without its
 * children, SHALLOW lets a group's children paint only themselves, and FULL paints the whole
 * subtree.
 */
package unnamed;

public enum RenderMode
{
    FULL, NONE, SELF, SHALLOW;
}
