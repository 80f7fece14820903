/*
 * Holds document title and subject plus a print colour mode, a header reference and a footer label
 * box. The nested classes are inner, so their instances need an enclosing PageProps, and the
 * header reaches its DocMeta through headingRef.
 */
package unnamed;

public final class PageProps {
    public String title;
    public String subject;
    public ColorModeSettings printMode;
    public HeaderFooterRef header;
    public LabelBox footer;

    public final class LabelBox{
        public TextLabel.LabelAlign labelAlign;
        public LayoutSpec.LayoutAxisMode axisMode;
        public String prefix;
        public String suffix;
        public String format;
        public String separator;
    }

    public final class HeaderFooterRef{
        public DocMeta headingRef;
    }

    public final class DocMeta{
        public String author;
        public String company;
        public String manager;
        public String comments;
    }
}
