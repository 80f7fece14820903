/*
 * Holds one parsed bracket format as an immutable record: the raw text, the segment it starts
 * with, the arrangement chosen for it and the text found before and after. Nothing here parses or
 * validates, so the code that builds it decides which combinations are allowed.
 */
package unnamed;

/**
 * Container class to hold the parsed bracket format info
 * 
 */
public final class BracketFormat
{
    public static enum Segment
    {
        HEAD,
        HEAD_SPACE,
        SPACE_END,
        END
    }

    public static enum Arrangement
    {
        BRACKET_HEAD,
        SCN,
        CSN,
        CNS,
        BRACKET_END,
        SNC,
        NSC,
        NCS,
        SNPC,
        SCPN,
        NPCS,
        CPNS,
        CPSN,
        NSPC,
        BRACKET_HEAD_SPACE,
        BRACKET_SPACE_END,
    }

    public final String text;
    public final Segment headSegment;
    public final Arrangement arrangement;
    public final String headText;
    public final String endText;

    /**
     * Stores each argument as given, so nulls stay null.
     */
    public BracketFormat(String text,
            Segment headSegment,
            Arrangement arrangement,
            String headText,
            String endText)
    {
        this.text = text;
        this.headSegment = headSegment;
        this.arrangement = arrangement;
        this.headText = headText;
        this.endText = endText;
    }
}
