/*
 * Classifies a node in the flat tree: the opening of an element group, its closing, or a leaf with
 * no children.
 */
package unnamed;

public enum NodeKind
{
    START,
    END,
    ATOM
}
