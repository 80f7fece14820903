/*
 * Converts coordinates between screen positions and per-pane content positions for a layout split
 * into panes that scroll under a shared scrollOffset. Each pane supplies a currentRect in content
 * space and a screenOrigin on screen. Every lookup walks the layout's panes array in order, skips
 * null or empty panes, and uses the first match. findCellAt and the mapInArea methods go from
 * screen to content, while findNearestCell and the mapToSheet methods go the other way.
 * mapXCoordinate and mapYCoordinate clamp positions that fall outside the panes, and mapRect
 * applies them to each edge of a rectangle.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import unnamed.ViewPanes.Pane;

public final class CellPointMapper
{
    /**
     * Classifies a position against pane 3 and, when it lies before pane 3, against the earlier
     * pane. TOP is before the earlier pane, TOP_AREA is inside it, BETWEEN is between the two
     * panes, BOTTOM_AREA is inside pane 3, and BOTTOM is past pane 3.
     */
    private static enum Region2
    {
        TOP,
        TOP_AREA,
        BETWEEN,
        BOTTOM_AREA,
        BOTTOM,
        ;
    }
    
    /**
     * Holds one Point per thread, so obtainPoint allocates nothing after its first call on a given
     * thread.
     */
    static private final ThreadLocal<Point> pointCache = new ThreadLocal<Point>() {
		@Override
		protected final Point initialValue() {
			return new Point();
		}
    };
    
    /**
     * Returns the same thread-local Point on every call from a thread, overwritten with x and y. A
     * caller must copy the value before calling again, directly or through toCellPoint, or the
     * earlier value changes.
     */
    static public Point obtainPoint(final int x, final int y)
    {
    	final Point result = pointCache.get();
    	result.x = x;
    	result.y = y;
    	return result;
    }
    
    /**
     * Scratch rectangle reused by every hit test on this instance instead of allocating one per
     * call.
     */
    private Rect          tempRect;
    private ViewPanes      layout;
    
    public CellPointMapper(ViewPanes layout)
    {
        this.tempRect = new Rect();
        this.layout   = null;
        this.layout   = layout;
    }
	
	/**
	 * Screen-to-content hit test. The returned index also counts skipped null or empty panes, so
	 * it is the pane's position in the panes array. On no match it returns -1 and leaves p as (x,
	 * y). A hit inside a pane's screen area maps both axes. A hit in the strip above
	 * scrollOffset.y or left of scrollOffset.x maps only the axis the pane covers and keeps the
	 * other unchanged.
	 */
	public final short findCellAt(final int x, final int y, /* out */ Point p)
	{
	    final Point scrollOffset = this.layout.scrollOffset;
	    short target             = -1;
	    Pane[] pane               = this.layout.panes;
	    for(Pane currentPane : pane)
	    {
	        ++target;
	        target = (short)target;
	        if(currentPane == null || currentPane.currentRect.isEmpty())
	        {
	            continue;
	        }
	        
	        // Inside the pane's screen area.
            this.tempRect.left   = currentPane.screenOrigin.x;
            this.tempRect.top    = currentPane.screenOrigin.y;
            // Adding 1 makes the right and bottom edges count as inside, since Rect.contains
            // excludes them. For example, origin x 50 with width 100 accepts x up to 150.
            this.tempRect.right  = this.tempRect.left + currentPane.currentRect.width() + 1;
            this.tempRect.bottom = this.tempRect.top + currentPane.currentRect.height() + 1;
            if(this.tempRect.contains(x, y))
            {
                // Screen to content: with screenOrigin.x 50, currentRect.left 300 and x 60, the
                // content x is 310.
                p.set(currentPane.currentRect.left + (x - currentPane.screenOrigin.x),
                      currentPane.currentRect.top  + (y - currentPane.screenOrigin.y)); 
                return target;
            }
            
            // Within the pane's columns, above the scroll offset.
            this.tempRect.left   = currentPane.screenOrigin.x;
            this.tempRect.top    = 0;
            // This strip has no +1, so its right edge stays exclusive, unlike the pane-area test
            // above.
            this.tempRect.right  = this.tempRect.left + currentPane.currentRect.width();
            this.tempRect.bottom = scrollOffset.y;
            if(this.tempRect.contains(x, y))
            {
                p.set(currentPane.currentRect.left + (x - currentPane.screenOrigin.x),
                      y);
                return target;
            }
            
            // Within the pane's rows, left of the scroll offset.
            this.tempRect.left   = 0;
            this.tempRect.top    = currentPane.screenOrigin.y;
            this.tempRect.right  = scrollOffset.x;
            this.tempRect.bottom = this.tempRect.top + currentPane.currentRect.height();
            if(this.tempRect.contains(x, y))
            {
                p.set(x,
                      currentPane.currentRect.top + (y - currentPane.screenOrigin.y));
                return target;
            }
	    }
	    
	    p.set(x, y);
	    return -1;
	}
	
	/**
	 * Inverse of findCellAt. It tests the pane's currentRect with inclusive edges, then the same
	 * two strips measured in content columns and rows, and writes the screen position to p. The
	 * returned index and the no-match result follow the same rules as findCellAt.
	 */
	public final short findNearestCell(final int x, final int y, /* out */ Point p)
	{
	    final Point scrollOffset = this.layout.scrollOffset;
	    short target             = -1;
	    Pane[] pane               = this.layout.panes;
	    for(Pane currentPane : pane)
	    {
	        ++target;
	        target = (short)target;
	        if(currentPane == null || currentPane.currentRect.isEmpty())
	        {
	            continue;
	        }
	     
	        this.tempRect.set(currentPane.currentRect);
	        this.tempRect.right++;
	        this.tempRect.bottom++;
            if(this.tempRect.contains(x, y))
            {
                // Inside the pane's rectangle.
                p.set(x - currentPane.currentRect.left + currentPane.screenOrigin.x,
                      y - currentPane.currentRect.top  + currentPane.screenOrigin.y); 
                return target;
            }
            
            // Within the pane's columns, above the scroll offset.
            this.tempRect.left   =  currentPane.currentRect.left;
            this.tempRect.top    =  0;
            this.tempRect.right  =  currentPane.currentRect.right;
            this.tempRect.bottom =  scrollOffset.y;
            if(this.tempRect.contains(x, y))
            {
                p.set(x - currentPane.currentRect.left + currentPane.screenOrigin.x,
                      y); 
                return target;
            }
            
            // Within the pane's rows, left of the scroll offset.
            this.tempRect.left   = 0;
            this.tempRect.top    = currentPane.currentRect.top;
            this.tempRect.right  = scrollOffset.x;
            this.tempRect.bottom = currentPane.currentRect.bottom;
            if(this.tempRect.contains(x, y))
            {
                p.set(x,
                      y - currentPane.currentRect.top  + currentPane.screenOrigin.y); 
                return target;
            }
	    }
	    
	    p.set(x, y);
	    return -1;
	}
	
	/**
	 * Returns the thread-shared Point from obtainPoint and discards the pane index. The next
	 * obtainPoint or toCellPoint call on this thread replaces the value.
	 */
	public final Point toCellPoint(final int x, final int y)
	{
	    Point p = obtainPoint(0, 0);
	    this.findCellAt(x, y, p);
	    return p;
	}

	/**
	 * Maps content x to screen x using the first usable pane whose left-to-right span contains x,
	 * with both ends inclusive. Returns -1 when no pane matches.
	 */
	public final int mapXToSheet(final int x)
	{
	    for(Pane pane : this.layout.panes)
	    {
	        if(pane != null && !pane.currentRect.isEmpty() &&
	          (x >= pane.currentRect.left && x <= pane.currentRect.right))
	        {
	            return (x - pane.currentRect.left) + pane.screenOrigin.x;
	        }
	    }
	    
	    return -1;
	}
	
	public final int mapYToSheet(final int y)
	{
        for(Pane pane : this.layout.panes)
        {
            if(pane != null && !pane.currentRect.isEmpty() &&
              (y >= pane.currentRect.top && y <= pane.currentRect.bottom))
            {
                return (y - pane.currentRect.top) + pane.screenOrigin.y;
            }
        }
	    
	    return -1;
	}
	
	/**
	 * Maps screen x to content x through the first pane whose screen span, from screenOrigin.x to
	 * screenOrigin.x plus its width, contains x. Unlike mapXToSheet, it returns x unchanged when
	 * no pane matches.
	 */
	public final int mapXInArea(final int x)
	{
		for(Pane pane : this.layout.panes)
        {
            if(pane != null && !pane.currentRect.isEmpty() &&
              (x >= pane.screenOrigin.x && x <= (pane.screenOrigin.x + pane.currentRect.width())))
            {
                return pane.currentRect.left + (x - pane.screenOrigin.x);
            }
        }
		
		return x;
	}
	
	public final int mapYInArea(final int y)
	{
		for(Pane pane : this.layout.panes)
        {
            if(pane != null && !pane.currentRect.isEmpty() &&
              (y >= pane.screenOrigin.y && y <= (pane.screenOrigin.y + pane.currentRect.height())))
            {
                return pane.currentRect.top + (y - pane.screenOrigin.y);
            }
        }
		
		return y;
	}
	
	/**
	 * Maps content x to screen x and clamps positions outside the panes to pane borders. panes[3]
	 * is read without a null check. Inside panes[3], or inside a non-empty panes[2], the result
	 * comes from mapXToSheet. Left of panes[2] gives scrollOffset.x. Between the panes gives
	 * panes[3].screenOrigin.x, as does left of panes[3] when panes[2] is empty. Right of panes[3]
	 * gives its right screen edge. Example: panes[3] spanning 200 to 500 with origin 80 maps x 600
	 * to 80 + 300 = 380.
	 */
	public final int mapXCoordinate(final int x)
	{
	    final Pane[] panes = this.layout.panes;
	    Region2 pick = Region2.BOTTOM_AREA;
	    if(panes[3].currentRect.left - x > 0)
	    {
	        pick = Region2.BETWEEN;
	    }
	    else if(panes[3].currentRect.right - x < 0)
	    {
	        pick = Region2.BOTTOM;
	    }   
	     
	    // panes[2] only refines positions left of panes[3]; a null or empty panes[2] leaves them
	    // as BETWEEN.
	    if(panes[2] != null && !panes[2].currentRect.isEmpty() && pick == Region2.BETWEEN)
	    {
	        if(panes[2].currentRect.left > x)
	        {
	            pick = Region2.TOP;
	        }
	        else if(panes[2].currentRect.right < x)
	        {
	            pick = Region2.BETWEEN;
	        }
	        else
	        {
	            pick = Region2.TOP_AREA;
	        }
	    }
	    
	    return (pick != Region2.BOTTOM_AREA && pick != Region2.TOP_AREA) ?
	            (pick == Region2.TOP ? this.layout.scrollOffset.x : (pick == Region2.BETWEEN ? this.layout.panes[3].screenOrigin.x :
	            (pick == Region2.BOTTOM ? this.layout.panes[3].screenOrigin.x + this.layout.panes[3].currentRect.width() : 0))) : this.mapXToSheet(x);
	}
   
    /**
     * Vertical twin of mapXCoordinate: panes[1] takes the place of panes[2], and scrollOffset.y,
     * top, bottom and height replace the x-axis values.
     */
    public final int mapYCoordinate(final int y)
    {
        final Pane[] panes = this.layout.panes;
        Region2 pick = Region2.BOTTOM_AREA;
        if(panes[3].currentRect.top - y > 0)
        {
            pick = Region2.BETWEEN;
        }
        else if(panes[3].currentRect.bottom - y < 0)
        {
            pick = Region2.BOTTOM;
        }
     
        if(panes[1] != null && !panes[1].currentRect.isEmpty() && pick == Region2.BETWEEN)
        {
            if(panes[1].currentRect.top > y)
            {
                pick = Region2.TOP;
            }
            else if(panes[1].currentRect.bottom < y)
            {
                pick = Region2.BETWEEN;
            }
            else
            {
                pick = Region2.TOP_AREA;
            }
        }
        
        return (pick != Region2.BOTTOM_AREA && pick != Region2.TOP_AREA) ?
                (pick == Region2.TOP ? this.layout.scrollOffset.y : (pick == Region2.BETWEEN ? this.layout.panes[3].screenOrigin.y :
                (pick == Region2.BOTTOM ? this.layout.panes[3].screenOrigin.y + this.layout.panes[3].currentRect.height() : 0))) : this.mapYToSheet(y);
    }
	
	/**
	 * Maps each edge of src independently with the clamping mappers and writes the results to dst.
	 * Each edge is read before the matching edge is written, so src and dst may be the same Rect.
	 * A null src or dst leaves dst untouched.
	 */
	public final void mapRect(final Rect src, final Rect dst)
	{
	    if(src == null || dst == null)
	    {
	        return;
	    }

	    dst.left   = this.mapXCoordinate(src.left);
	    dst.right  = this.mapXCoordinate(src.right);
	    dst.top    = this.mapYCoordinate(src.top);
	    dst.bottom = this.mapYCoordinate(src.bottom);
	}
}
