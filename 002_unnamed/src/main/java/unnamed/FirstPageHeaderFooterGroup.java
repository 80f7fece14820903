/*
 * Fills the three range slots with primary, even-pages and first-page ranges, each running the
 * base header/footer setup in turn.
 */
package unnamed;

public final class FirstPageHeaderFooterGroup extends HeaderFooterGroup
{


	FirstPageHeaderFooterGroup(ParagraphWrapper2 paragraph, TextDocument document)
	{
		super(paragraph);
		
		this.primaryRange = new PrimaryHeaderRange(this, document); 
		
		this.evenRange = new EvenPagesHeaderRange(this, document); 
		
        this.firstPageRange = new FirstPageHeaderRange(this, document);
		
	}
	
	
}
