/*
 * Pair of text positions marking a selection or a caret. A caret is shown by start and end being
 * the very same TextPosition object, which isRange tests by identity. The two-position constructor
 * orders its arguments with precedes, so start is the earlier position.
 */
package unnamed;

final public class TextRange implements EditRange 
{    
	private TextPosition start;
    private TextPosition end;
    
	public TextRange(Node2 n)
	{
		this(n, 0);
	}
	
	public TextRange(Node2 n, int o)
	{
		// A single shared position makes this a caret, so isRange returns false.
		super(); start = end = new TextPosition((TimeNodeBase)n, o);
	}
	
	public TextRange(Node2 sn,int so,Node2 en,int eo)
	{
		super();
		start = new TextPosition(sn.asSubNode(), so);
		end =  new TextPosition(en.asSubNode(), eo);
	}

	public TextRange(TextPosition pos)
	{
		start = pos; 
		end = start;     
	}
	
	public TextRange(TextPosition p1, TextPosition p2)
	{	    
	  // precedes is true when p1 lies after p2. In that case p2 already comes first; otherwise the
	  // two are swapped. Either way start gets the earlier position.
	  if (!p1.precedes(p2)) {
        TextPosition copy = p2;
        p2 = p1;
        p1 = copy;
	  }
	  start = p2;
	  end = p1;
	}

	public TextRange(TextRange other)
	{
		this.start = new TextPosition(other.start);
		// A copied caret shares one new position object for start and end, so the copy stays a
		// caret.
		this.end = other.isRange() ? new TextPosition(other.end) : start;		
	}

	public final boolean isRange() 
	{
	    // Identity test: two separate positions at the same place still count as a range.
	    return !(start == end);
	}
	
	public final TextPosition getStart() 
	{
		return start;
	}

    public final TextPosition getEnd() 
    {
    	return end;
    }
    
    public final void setStart(TextPosition start)
    {
    	this.start = start;
    }
    
    public final void setEnd(TextPosition end)
    {
    	this.end = end;
    }
}
