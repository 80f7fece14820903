/*
 * Text painter that adds nothing, so nodes given to it are traversed but draw nothing themselves.
 */
package unnamed;

public final class EmptyTextPainter
        extends TextPainter
{
}
