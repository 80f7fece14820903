/*
 * Applies or clears list numbering on the paragraphs of a range by finding or registering a
 * numbering face and class for the list id and writing the class index into paragraph properties
 * 195 and 194, all inside the model's lock.
 */
package unnamed;

public final class ListFormatApplier
{


	private DocumentCursor range;
	
	
	ListFormatApplier(DocumentCursor range)
	{
		this.range = range; 
		
	}
	
	
	/**
	 * A listID of -1 clears numbering instead, and only when property 195 is present somewhere in
	 * the range.
	 */
	public final void applyListFormat(int listID, Boolean continuePrevious, ListApplyScope applyTo, ListBehavior listBehavior)
	{
		if(!(continuePrevious != null))
		   {
				boolean bGlobal = false;
		   }
		else
		   {
				boolean bGlobal = continuePrevious.booleanValue();
		   }
		
	    if(!(applyTo != null))
	       {
	            ListApplyScope scope = ListApplyScope.kListApplyToWholeList;
	       }
	    else
	       {
	            ListApplyScope scope = applyTo;
	       }
	    
	    if(!(listBehavior != null))
	       {
	            ListBehavior behavior = ListBehavior.kWord10ListBehavior;
	       }
	    else
	       {
	            ListBehavior behavior = listBehavior;
	       }
	    
	    this.range.getModel().lock();
	        
			if (listID != -1)
			{
			    // The list id is offset by magicSeed, so listID 5 looks up face and class id 5 +
			    // magicSeed.
			    int sid = listID+BuiltinNumberingLoader.magicSeed;
			    
			    // stays null until an existing class for this face is found or a new one is registered
			    Integer index = null;
			    
			    WriterDocument doc = range.getModel();
			    
			    WriterDocument.SerialIdSource idSource = doc.getIdCounter();
			    
			    StyleSheets store = doc.getHeaderFooterStore();
			    
			    FaceRegistry ls = store.faces;
			    
			    ClassRegistry cs = store.classes;
			    
			    
			    // Only an existing face leads to a search for a matching class; a face registered
			    // here always gets a new class below.
			    if(ls.getFace(sid) != null)
			    {
					for (Integer key : cs.getClasses().keySet())
			    	{
			    		if(cs.find(key).info.classId==sid)
				          {
				              index = key;
				              break;
				          }
			    	}
			    	
			    }
			    else  // no face exists, so register it
			    {
			    	ls.addFace(
				           BuiltinNumberingLoader.loadNumbering(doc.getIdSource(),new Converter(doc.getIdCounter())).getFace(sid));					    
			    }
			    
			    if(index == null)
			    {
			        // A new key comes from the document's id counter, and the class records sid so
			        // later calls with the same listID can find it.
			        index = idSource.getId();
			            
			        ClassInfo info = new ClassInfo();
			        
			        info.classId = sid;
			        
			        CodeGroup newinfo = new CodeGroup();
			        
			        newinfo.info = info;
			        
			        cs.addClass(index, newinfo);
			    }
			    
				PropertyBuilder properties = new PropertyBuilder();
				 
				properties.setInt(195, index);
				
				properties.setInt(194, 0);
				
				// Sets 195 to the class index and 194 to 0 with mode 2; the clearing branch below
				// writes 0 to both with mode 3.
				range.applyParagraphFormat(properties.build(), 2);
			}
			else if (this.range.hasAttrInRange(195))
			{
				PropertyBuilder localProperties = new PropertyBuilder();
	        	
				localProperties.setInt(195, 0);
				
				localProperties.setInt(194, 0);
	        	
	        	this.range.applyParagraphFormat(localProperties.build(), 3);
			}
	        	
	        	
	        this.range.getModel().unlock();
	        
	}
	
	
}
