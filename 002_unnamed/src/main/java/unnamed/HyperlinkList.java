package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds HyperlinkField objects. HyperlinkField.delete removes its own entry directly from
 * hyperlinks.
 */
public final class HyperlinkList
{


	List<HyperlinkField> hyperlinks = new ArrayList<HyperlinkField>();
	
	
	/**
	 * Returns null when range is null, when both address and target are null or empty, or when no
	 * field is inserted. An empty screen tip falls back to address, then to target; a null display
	 * text keeps the range's own text.
	 */
	public final HyperlinkField addHyperlink(DocumentCursor range, String address, 
	                          String target, String screenTip, String displayText)
	{
		if (range == null || ((address == null || address.length() == 0) &&
		    ((target == null || target.length() == 0))))
		{
		    return null;
		}
		
	    int start = range.getStart();
	    
	    int end   = range.getEnd();
	    
	    if (screenTip == null || screenTip.length() == 0)
	        screenTip = address;
	        
	    if (screenTip == null || screenTip.length() == 0)
	        screenTip = target;

	    FieldLayer.FieldRange field = range.insertHyperlink(address,target,screenTip,displayText);
	    
	    return field != null ? new HyperlinkField(this, field, range.getRange()) : null;
	}
	
	
	/**
	 * Only the first hyperlink's type is checked, and types 1, 2 and 3 pass. An empty list gives
	 * -1 and returns false.
	 */
	public final boolean hasValidType()
	{
	    int masterType;
		
		if(hyperlinks != null && count() > 0)
		   {
				masterType = getHyperlink(0).getType();
		   }
		else
		   {
				masterType = -1;
		   }
		
		if (masterType == 1 ||
		        masterType == 3 ||
		        masterType == 2) 
		   {
		      	  return true;
		   }
		else
		   {
		      	  return false;
		   }
		
	}
	
	
	/**
	 * Throws IndexOutOfBoundsException when id is outside 0 to count()-1.
	 */
	public final HyperlinkField getHyperlink(int id)
	{
		return hyperlinks.get(id);		
	}
	
	/**
	 * determine the number of HyperlinkField objects in this HyperlinkList
	 * 
	 * @return count as integer
	 */
	public final int count()
	{
        return hyperlinks.size();
	}	
	
}
