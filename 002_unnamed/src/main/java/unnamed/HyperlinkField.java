/*
 * Wraps one hyperlink field and exposes cursors over its parts, each built from the field range's
 * begin, separator and end offsets at the time of the call. delete removes the field's characters
 * in one document action, drops it from the owning HyperlinkList and marks it invalid; afterwards
 * the part getters return null, getFieldRange returns the range cached during deletion and delete
 * does nothing.
 */
package unnamed;

public final class HyperlinkField
{


	
	private HyperlinkList manager;
	
	/**
	 * True from construction until delete finishes; gates every range getter and delete itself.
	 */
	private boolean valid;
	
	/**
	 * Null until delete runs; then it holds the range recorded at deletion and is what
	 * getFieldRange returns.
	 */
	private DocumentCursor cachedRange;
	
	private HyperlinkField2 field = null;
	
	
	public HyperlinkField(HyperlinkList manager, FieldLayer.FieldRange field_range, DocumentView master)
	{
		// The factory result is cast, so it must produce a HyperlinkField2 for FieldHyperlink.
		field  = (HyperlinkField2) FieldFactory.create(FieldType.FieldHyperlink);
		
		field.apply(field_range, master, null);
		
		this.manager = manager;

		valid = true; 
		
		cachedRange = null;
		
	}
	
	public final String getDisplayText()
	{
	    
		return field.getText();
	}
	
	public final String getTarget()
	{
		return field.getResultText();
	}
	
	public final String getTooltip()
	{
		return field.getSubjectArgument();
	}

	public final String getAddress()
	{
		return field.getAddress();
	}
	
	public final void hideFieldCodes()
	{
		HyperlinkField2 local_field = this.field;
		
		this.field.getRange().end.setHidden(true);
	}
	
	
	/**
	 * With begin 10, separator 20 and end 30 this gives 11..20, the begin-marker range 10..11, the
	 * separator range 20..21 and the field range 10..31.
	 */
	public final DocumentCursor getResultRange()
	{	
		if(valid)
		   {
				FieldLayer.FieldRange range = field.getRange();
				
				return new DocumentCursor(field.getSource(), 
		                  range.begin.getOffset() + 1, 
		                  range.getSeparatorOffset());				
		   }
		
		return null;

	}
	
	
	public final DocumentCursor getBeginMarkerRange()
	{	
		if(valid)
		   {
				FieldLayer.FieldRange range = field.getRange();
				
				return new DocumentCursor(field.getSource(), 
				                         range.begin.getOffset(), 
				                         range.begin.getOffset() + 1);				
		   }
		
		return null;
	}


	public final DocumentCursor getSeparatorRange()
	{
		if(valid)
		   {
				FieldLayer.FieldRange range = field.getRange();
				
				return new DocumentCursor(field.getSource(), 
										 range.getSeparatorOffset(), 
										 range.getSeparatorOffset() + 1);				
		   }
		
		return null;
	}

	
	public final DocumentCursor getFieldRange()
	{
		if(valid)
		   {
				FieldLayer.FieldRange range = field.getRange();
				
				return new DocumentCursor(field.getSource(), 
				                         range.begin.getOffset(), 
				                         range.end.getOffset() + 1);				
		   }
		
		return this.cachedRange;
	}

	
	public final void delete()
	{
		if(valid)
		   {
			DocumentCursor local_cachedRange = this.cachedRange;
				
			HyperlinkField2 local_field = this.field;
				
			this.cachedRange = new DocumentCursor(field.getSource(),0,0);
			 
			    WriterDocument document = this.field.getSource().getDocumentLock();
			 
			    document.start();
			    
			    FieldLayer.FieldRange range = field.getRange(); 
			    
			    DocumentCursor content = new DocumentCursor(field.getSource(), 
			                          range.getSeparatorOffset() + 1, 
			                          range.end.getOffset());
			    
			    // Before anything is removed, sets property 2 to 0 on the text from just after the
			    // separator up to the end marker.
			    PropertyBuilder resetFormatProperties = new PropertyBuilder();
			    
			    resetFormatProperties.setValue(2, Integer.valueOf(0));
			    
			    
			    content.applyFormat(resetFormatProperties.build(), 3);
			    
			    
			    
			    // Each part's range is rebuilt from field.getRange() right before its deletion
			    // rather than computed once at the start.
			    DocumentCursor result = (getResultRange());
			    result.deleteSelection();
			    
			    DocumentCursor begin = (getBeginMarkerRange());
			    begin.deleteSelection();
			    
			            
			    DocumentCursor separator = (getSeparatorRange());
			    separator.deleteSelection();
			    
			    DocumentCursor end = null;
				
				if(valid)
				   {
						FieldLayer.FieldRange endFieldRange = field.getRange();
						
						end = new DocumentCursor(field.getSource(), 
						                         endFieldRange.end.getOffset(), 
						                         endFieldRange.end.getOffset() + 1);				
				   }
			    
			    end.deleteSelection();

				
				// Records the cached range from the start positions of the deleted separator and
				// end cursors.
				this.cachedRange.setRange(separator.getStart(),end.getStart());
				
				document.commitAction("delete hyperlink field");
				
				HyperlinkList manager = this.manager;
				
				// The field leaves the owner's list before valid is cleared; the list is edited
				// directly.
				this.manager.hyperlinks.remove(this);
				
				valid=false;
		   }
	}

	public final int getType()
	{
		
        return field.getType();
	}
	
	public final boolean isValid()
	{
		
        return valid;
	}

	
}
