/*
 * Range for the even-pages slot of its group: computeRange spans from the section marker's right
 * position to its parent position, read afresh on each call. The right offset is also where
 * PrimaryHeaderRange ends, so the two spans meet.
 */
package unnamed;

final class EvenPagesHeaderRange extends HeaderFooterRange
{

	
	
	EvenPagesHeaderRange(HeaderFooterGroup pageGroup, TextDocument document)
	{
		super(pageGroup, document); 
	}

	

	@Override
	public final DocumentCursor computeRange()
	{
		HeaderFooterGroup pageGroup = this.pageGroup;
		
	    
	    MarkerList.Marker sectionProperties = this.pageGroup.getDocument().getElementRef();
	    
	    CharPosition methodRight = sectionProperties.getRight();
	    
	    CharPosition nextParent = sectionProperties.getParent();
	     
	    
	    Span headerRange = new Span(methodRight.getOffset(), nextParent.getOffset());

	    int begin = headerRange.start;

	    int end = headerRange.end;
	    
	    return new DocumentCursor(document, headerRange);
	}
 
	
	
}
