/*
 * Chooses a handler class by field type. Date and time share one class, and any unlisted type gets
 * a plain FieldBase, so create returns a handler for every non-null type.
 */
package unnamed;

public final class FieldFactory
{
     public static FieldHandler create(FieldType type)
    {
        FieldBase fbase = null;
        switch (type)
        {
        case FieldPage:
            fbase = new PageField();
            break;

        case FieldNumPages:
            fbase = new NumPagesField();
            break;

        case FieldSectionPages:
            fbase = new SectionPagesField();
            break;

        case FieldDate:
        // Both types use the no-argument DateTimeField constructor, which does no format parsing;
        // only the format-taking constructor fills result.
        case FieldTime:
            fbase = new DateTimeField();
            break;

        case FieldHyperlink:
            fbase = new HyperlinkField2();
            break;

        case FieldMacroButton:
            fbase = new MacroButtonField();
            break;

        default:
            fbase = new FieldBase();
            break;
        }

        return fbase;
    }
}
