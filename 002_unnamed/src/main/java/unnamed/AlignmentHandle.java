/*
 * Records the controller and alignment that setAlignment used; nothing in this class reads them.
 */
package unnamed;

public final class AlignmentHandle
{
	private PageNumberController owner;
	
	private PageNumberAlignment alignment;
	
	
	public AlignmentHandle(PageNumberController owner, PageNumberAlignment alignment)
	{
		
	this.owner = owner;
	this.alignment = alignment; 	
		
	}

	
	
	
}
