/*
 * Base for text-related painters that adds nothing to BasePainter, so its paint draws nothing.
 */
package unnamed;

public class TextPainter
        extends BasePainter
{

}
