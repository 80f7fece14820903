/*
 * Range for the first-page slot of its group: computeRange spans from the section marker's
 * getNext3 position to its getPrevious position, both read from the group's document element
 * marker on each call.
 */
package unnamed;

final class FirstPageHeaderRange extends HeaderFooterRange
{

	
	
	FirstPageHeaderRange(HeaderFooterGroup pageGroup, TextDocument document)
	{
		super(pageGroup, document); 
	}

	

	
	@Override
	public final DocumentCursor computeRange()
	{
		HeaderFooterGroup pageGroup = this.pageGroup;
		
	    
	    MarkerList.Marker sectionProperties = this.pageGroup.getDocument().getElementRef();
	    
	    CharPosition lastMethod = sectionProperties.getNext3();
	    
	    CharPosition endMethod = sectionProperties.getPrevious();
	     
	    
	    Span headerRange = new Span(lastMethod.getOffset(), endMethod.getOffset());

	    int begin = headerRange.start;

	    int end = headerRange.end;
	    
	    return new DocumentCursor(document, headerRange);
	    
	}

	
	
}
