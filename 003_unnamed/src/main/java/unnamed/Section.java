/*
 * Groups a chart's Series cells with a style, type and span. accept visits every cell in list
 * order and rebuilds visibleCells from those not hidden, so getVisibleCells reflects only the last
 * visit. Both list getters return the live lists, and addCell appends without checking for
 * duplicates.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Section extends ChartElement {
	private short type;
	private short span;
	private SeriesEntry style;
	private List<Series> visibleCells = new ArrayList<Series>();
    private List<Series> cells = new ArrayList<Series>();
    private Chart owner;

    public Section(Chart owner) {
    	this.owner = owner;
    }
    
    @Override
    public final void accept(Visitor visitor) {
        Series curSeries;
        
        // Cleared first so that cells hidden or removed since the last visit drop out. Hidden is
        // tested after the visitor runs, so changes the visitor makes count.
        visibleCells.clear();
        int clen = this.cells.size();
        for (int i=0; i<clen; ++i) {
        	curSeries = this.cells.get(i);
        	curSeries.accept(visitor);
            if (!curSeries.isHidden())
            	visibleCells.add(curSeries);
        }
    }
    
    public final void setStyle(SeriesEntry style) {
    	this.style = style;
    }
    
    public final void addCell(Series series) {
    	cells.add(series);
    }
       
    public final void setType(short type) {
    	this.type = type;
    }
    
    public final short getType() { 
    	return type; 
    }
    
    public final Chart getOwner() { 
    	return owner; 
    }
    
    public final List<Series> getVisibleCells() { 
    	return visibleCells; 
    }
    
    public final List<Series> getCells() { 
    	return cells; 
    }
    
    public final short getSpan() { 
    	return span; 
    }
    
    public final SeriesEntry getStyle() { 
    	return style; 
    }
    
    public final void setSpan(short span){
    	this.span = span; 
    }
}
