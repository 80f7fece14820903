/*
 * Presents a Sym as a FieldRun whose text is always an opening parenthesis, while the formula and
 * field id are read lazily from the symbol's font and char and kept once found.
 */
package unnamed;

public final class OpenParen extends FieldRun
{
    private Sym source;

    private String cachedLabel;
    private Integer cachedCount;
  
    public OpenParen(Sym source)
    {
        this.source = source;
    
        this.cachedLabel = null;
        this.cachedCount = null;
    }

    @Override
    public final String getFormula()
    {
        String outerObj;
        if (this.cachedLabel != null)
            outerObj = this.cachedLabel;
        else
        {
            String tempValue = this.source.getFont();
            // Both branches store tempValue itself, so a null font leaves the cache empty and the
            // next call reads the source again.
            if(tempValue == null)
            {
                this.cachedLabel = null;
            }
            else
            {
                this.cachedLabel = tempValue;
            }

            outerObj = this.cachedLabel;
        }
        return outerObj;
    }
  
    @Override
    public final Integer getFieldId()
    {
        Integer outerObj;
        if (this.cachedCount != null)
            outerObj = this.cachedCount;
        else
        {
            FrameElement tempValue = this.source.getChar();
            if(tempValue == null)
            {
                this.cachedCount = null;
            }
            else
            {
                // Stored as returned; if getInteger gives null, the next call repeats the lookup.
                this.cachedCount = tempValue.getInteger();
            }

            outerObj = this.cachedCount;
        }
        return outerObj;
    }
  
    @Override
    public final String getText()
    {
        String outerObj = "(";

        return outerObj;
    }

}
