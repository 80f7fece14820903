package unnamed;

public final class LineBreak extends TextRun7
{
    private Break source;

    public LineBreak(Break source)
    {
        this.source = source;
    }

    @Override
    public final String getText()
    {
        String outerObj;

        NamedValue5 typeVal = this.source.getType();

        if (typeVal != null) switch (typeVal.code)
        {
            case 1:
                outerObj = "\f";
                return outerObj;
            case 2:
                outerObj = "\u000e";
                return outerObj;
            case 3:
                outerObj = "\u000b";
                return outerObj;
            default:
                break;
        }

        outerObj = "\u000b";

        return outerObj;
    }

}
