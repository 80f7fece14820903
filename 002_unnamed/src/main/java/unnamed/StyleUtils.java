/*
 * Static comparison of the formatting of two TextRun4 runs; the checks run in a fixed order and
 * stop at the first mismatch.
 */
package unnamed;

public final class StyleUtils
{
    /**
     * True only when both runs are struck and are normal runs with non-null props, and either the
     * props are the same object or they agree on strikethrough, underline, italic and bold while
     * the runs agree on font name and size. When the props are shared, the font is not compared at
     * all. Both runs must be non-null, and when the props differ the first run's font name must be
     * non-null too.
     */
    public static boolean isSameStyle(TextRun4 first, TextRun4 second)
    {
        boolean same = true;
        if (first.isStruck() && second.isStruck())
        {
            if (first.isNormalRun() && second.isNormalRun())
            {
                if (first.props != null && second.props != null)
                {
                    if (first.props != second.props)
                    {
                        if (first.props.isStrikethrough() != second.props.isStrikethrough())
                        {
                            same = false;
                        }
                        else if (first.props.isUnderline() != second.props.isUnderline())
                        {
                            same = false;
                        }
                        else if (first.props.getItalic() != second.props.getItalic())
                        {
                            same = false;
                        }
                        else if (first.props.getBold() != second.props.getBold())
                        {
                            same = false;
                        }
                        else if (!first.getFontName().equals(second.getFontName()))
                        {
                            same = false;
                        }
                        else if (first.getFontSize() != second.getFontSize())
                        {
                            same = false;
                        }
                    }
                }
                else
                {
                    same = false;
                }
            }
            else
            {
                same = false;
            }
        }
        else
        {
            same = false;
        }

        return same;
    }
}
