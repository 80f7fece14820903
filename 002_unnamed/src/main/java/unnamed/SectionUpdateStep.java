/*
 * A layout step that prunes a section's drawing objects both when it starts and when it ends.
 * Start-list items with no anchor are removed and recycled. End-list items are removed unless
 * their anchor has a container. onStart also clears the layouter's revision handler, and onEnd
 * unflags the section and sets pendingIterator to null.
 */
package unnamed;

public class SectionUpdateStep extends AbstractLayoutStep 
{
    public SectionUpdateStep(LayoutCoordinator layouter) {
        super(layouter);
    }

    private void updateSectionObjects() 
    {
    	// Nothing is pruned when the environment has no section.
    	if (this.env.section != null) {
    		CircularList.Cursor2<DrawingObject> cursor = this.env.section.getStartItems().iterator();
    				
    	    while (!cursor.isEnd()) 
    	    {
    	          DrawingObject o = cursor.next();
    	          Object owner = o.getAnchor();
    	          
    	          if (owner == null) {
    	        	  // removeNode returns the list element, which is passed to
    	        	  // ElementPools.recycleElement.
    	        	  LayoutElement e = (LayoutElement) this.env.section.getStartItems().removeNode(o);
    	        	  ElementPools.recycleElement(e);
    	          }
    	    }
    	    
    	    CircularList.Cursor2<DrawingObject> cursor2 = this.env.section.getEndItems().iterator();
    	    
    	    while (!cursor2.isEnd()) 
    	    {
    	          DrawingObject o = cursor2.next();

    	          if (o.getAnchor() != null && o.getAnchor().getContainer() != null) {
    	        	  // Only objects whose anchor exists and has a container stay in the end list.
    	        	  continue;
    	          }

    	          LayoutElement e = (LayoutElement) this.env.section.getEndItems().removeNode(o);
    	          ElementPools.recycleElement(e);
    	    }
    	}
    }

    @Override
    protected void onEnd() 
    {
        // The flag is cleared before pruning, so the section counts as unflagged once the step has
        // ended.
        this.env.section.setFlagged(false);
       
        this.updateSectionObjects();
        this.env.pendingIterator = null;
    }
    
    @Override
    protected final void onRectChanged() {
    }

    @Override
    protected void onStart() 
    {
        this.updateSectionObjects();
        // The revision handler is cleared each time the step starts, after the stale objects are
        // pruned.
        this.layouter.revisionHandler.clear();
    }
}
