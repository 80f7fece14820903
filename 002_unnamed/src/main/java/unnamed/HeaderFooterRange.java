/*
 * Base for one header/footer slot of a group. Its constructor makes sure the document has
 * header/footer marks, inserting them inside one start/commitAction bracket when missing, and
 * subclasses define computeRange from the section marker's positions.
 */
package unnamed;

public abstract class HeaderFooterRange
{


	 
	protected HeaderFooterGroup pageGroup;
	
	protected TextDocument document;
	


	/**
	 * Assigns both fields first because the setup below reads them; the group must already hold
	 * its ParagraphWrapper2, since getDocument is called here.
	 */
	HeaderFooterRange(HeaderFooterGroup pageGroup, TextDocument document)
	{
		this.pageGroup = pageGroup; 
		this.document = document;
		
        HeaderFooterGroup local_pageGroup = this.pageGroup;
        
        MarkerList markers = this.pageGroup.getDocument().getList().getElements();

        MarkerList.Marker sectionProperties = markers.getFirstMarker();
        
        TextDocument local_document = this.document;
        
        
        
        // Each range a group builds repeats this check, so marks are inserted only when the helper
        // finds none.
        if (!HeaderFooterHelper.hasHeaderFooter(markers, this.document))
        {   
            
        	this.document.getDocumentLock().start();
        	
        	HeaderFooterHelper.refreshCharacterFormats(sectionProperties, this.document.getListModel());
        	
        	// Both created ranges use the HeaderFooterPrimary type; character formats are
        	// refreshed before either mark is inserted.
        	HeaderFooterHelper.HeaderFooterRange primaryRange = HeaderFooterHelper.createHeaderFooterRange(this.document, sectionProperties, HeaderFooterType.HeaderFooterPrimary);
        	
        	HeaderFooterHelper.insertHeaderFooterMark(this.document, primaryRange);
        	
        	
        	HeaderFooterHelper.HeaderFooterRange evenFollowingRange = HeaderFooterHelper.createFollowingRange(this.document, sectionProperties, HeaderFooterType.HeaderFooterPrimary);

        	
        	HeaderFooterHelper.insertHeaderFooterMark(this.document, evenFollowingRange);
        	
        	this.document.getDocumentLock().commitAction("insertHeaderFooterOdd");
        }
		
	}
	
	
	public final HeaderFooterGroup getGroup()
	{
		HeaderFooterGroup local_pageGroup = this.pageGroup;
		
		return this.pageGroup;
	}


	/**
	 * Each call returns a new controller bound to this range.
	 */
	public final PageNumberController createPageNumberController()
	{
		return new PageNumberController(this);
	}


	public abstract DocumentCursor computeRange();

}
