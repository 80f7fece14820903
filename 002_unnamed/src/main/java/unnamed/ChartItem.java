/*
 * Exposes a Drawing through the SectionBase interface, building a LayoutAdapter from its inline
 * part and a PageLayoutAdapter from its anchor part, each on first request, and passing the shared
 * Part context to both. setSource replaces the drawing and empties both caches so the next getter
 * calls rebuild from it.
 */
package unnamed;

public final class ChartItem extends SectionBase
{
  private Drawing source;
  
  @Deprecated
  private Part context;
  
  private ParagraphSettings cachedStart;
  private SectionProperties cachedEnd;
  
  /**
   * Source stays null here, so getParagraphSettings and getProperties throw NullPointerException until setSource is
   * called.
   */
  public ChartItem(Part context)
  {
    this.source = null;
    
    this.context = context;
    
    this.cachedStart = null;
    this.cachedEnd = null;
  }
  
  public ChartItem(Drawing source, Part context)
  {
    this.source = source;
    
    this.context = context;
    
    this.cachedStart = null;
    this.cachedEnd = null;
  }
  
  public final void setSource(Drawing source)
  {
    Part tempContext = this.context;
    
    this.source = source;
    
    // Clearing both caches here keeps the getters from returning adapters built over the previous
    // drawing.
    this.cachedStart = null;
    this.cachedEnd = null;
  }
  
  @Override
  public final ParagraphSettings getParagraphSettings()
  {
    ParagraphSettings outerObj;
    if (this.cachedStart != null)
      outerObj = this.cachedStart;
    else
    {
      Part tempContext = this.context;
      
      Drawing tempSource = this.source;
      
      InlineDrawing tempValue = this.source.getInline();
      // A missing inline part leaves the cache null, so the lookup is repeated on every later
      // call.
      if(tempValue == null)
      {
        this.cachedStart = null;
      }
      else
      {
        this.cachedStart = new LayoutAdapter(tempValue, this.context);
      }
      
      outerObj = this.cachedStart;
    }
    return outerObj;
  }
  
  @Override
  public final SectionProperties getProperties()
  {
    SectionProperties outerObj;
    if (this.cachedEnd != null)
      outerObj = this.cachedEnd;
    else
    {
      Part tempContext = this.context;
      
      Drawing tempSource = this.source;
      
      AnchorDrawing tempValue = this.source.getAnchor();
      if(tempValue == null)
      {
        this.cachedEnd = null;
      }
      else
      {
        // Built once per source; later calls return this same adapter until setSource clears it.
        this.cachedEnd = new PageLayoutAdapter(tempValue, this.context);
      }
      
      outerObj = this.cachedEnd;
    }
    return outerObj;
  }

}
