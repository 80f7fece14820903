/*
 * Presents a Comment2 as a SheetReference: the sheet name comes from the comment's initials, the
 * label from its author, the right indent from its id as a Long and the date from its date holder.
 * Nothing is cached, so every getter reads the current source.
 */
package unnamed;

import java.util.Date;

public final class HeaderInfo extends SheetReference
{
    private Comment2 source;

    /**
     * Leaves source null; every getter throws NullPointerException until setSource is called.
     */
    public HeaderInfo()
    {

    }

    public HeaderInfo(Comment2 source)
    {
        this.source = source;
    }

    public final void setSource(Comment2 source)
    {
        this.source = source;
    }

    @Override
    public final String getSheetName()
    {
        String outerObj;
        Comment2 tempSource = this.source;

        outerObj = this.source.getInitials();

        return outerObj;
    }

    @Override
    public final String getLabel()
    {
        String outerObj;
        Comment2 tempSource = this.source;

        outerObj = this.source.getAuthor();

        return outerObj;
    }

    @Override
    public final Long getIndentRight()
    {
        Long outerObj;
        Comment2 tempSource = this.source;

        RawElement tempValue = this.source.getId();
        outerObj = tempValue != null ? tempValue.getLongValue() : null;

        return outerObj;
    }

    @Override
    public final Date getDate()
    {
        Date outerObj;
        Comment2 tempSource = this.source;

        DateHolder tempValue = this.source.getDate();
        outerObj = tempValue != null ? tempValue.getValue() : null;

        return outerObj;
    }

}
