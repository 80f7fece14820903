/*
 * Range for the primary slot of its group: computeRange spans from the section marker's left
 * position to its right position, read afresh on each call; its end offset is where
 * EvenPagesHeaderRange starts.
 */
package unnamed;

final class PrimaryHeaderRange extends HeaderFooterRange
{
	
	
	
	PrimaryHeaderRange(HeaderFooterGroup pageGroup, TextDocument document)
	{
		super(pageGroup, document); 
	}

	 
	
	@Override
	public final DocumentCursor computeRange()
	{
		HeaderFooterGroup pageGroup = this.pageGroup;
		
	    
	    MarkerList.Marker sectionProperties = this.pageGroup.getDocument().getElementRef();
	    
	    CharPosition firstMethod = sectionProperties.getLeft();
	    
	    CharPosition nextMethod = sectionProperties.getRight();
	    
	     
	    
	    Span headerRange = new Span(firstMethod.getOffset(), nextMethod.getOffset());

	    int start = headerRange.start;

	    int end = headerRange.end;
	     
	    return new DocumentCursor(document, headerRange);
	}

	
	
}
