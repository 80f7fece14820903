/*
 * Holds the three header/footer ranges that a subclass constructor assigns and the
 * ParagraphWrapper2 whose element marker the ranges read their offsets from.
 */
package unnamed;

public abstract class HeaderFooterGroup
{


	
	protected HeaderFooterRange primaryRange;
	
	protected HeaderFooterRange evenRange;
	
	protected HeaderFooterRange firstPageRange;
	
	private ParagraphWrapper2 documentSettings;
	
	
	
	/**
	 * Runs before a subclass builds its ranges, which matters because the range constructors
	 * already call getDocument.
	 */
	HeaderFooterGroup(ParagraphWrapper2 documentSettings)
	{
		this.documentSettings = documentSettings;
	}
	
	
	/**
	 * Returns one of the three range fields chosen by type; a slot the subclass never set yields
	 * null.
	 */
	public final HeaderFooterRange getSection(HeaderFooterType type)
	{
		HeaderFooterRange local_primaryRange = this.primaryRange;
		
		HeaderFooterRange local_evenRange = this.evenRange;
		
		HeaderFooterRange local_firstPageRange = this.firstPageRange;
		
		
		HeaderFooterRange returnRange = null;
		
		
		switch(type) {
		  case HeaderFooterEvenPages :
			  returnRange = this.primaryRange;
		  break;

		  case HeaderFooterPrimary:
			  returnRange = this.evenRange;
		  break;
		  
		  case HeaderFooterFirstPage:
			  returnRange = this.firstPageRange;
		  break;
		}

		return returnRange;
		
	}
	
	
	public final ParagraphWrapper2 getDocument()
	{
		ParagraphWrapper2 local_documentSettings = this.documentSettings;
		
		return this.documentSettings;
		
	}
	
	
}
