/*
 * Holds a short position and two flags, printable and selectable, that both start true. Border,
 * shade and link are private but are set and read only through plain setters and getters. They
 * stay null until set, and nothing is checked.
 */
package unnamed;

public final class CellRef2 extends ChartElement {
    public short position;
    private LabelStyle border;
    private ShapeProperties shade;
    private ValueRecord link;
    public boolean printable = true;
    public boolean selectable = true;
    
    public final void setBorder(LabelStyle border){
    	this.border = border;
    }
    
    public final void setShade(ShapeProperties shade){
    	this.shade = shade;
    }
    
    public final void setLink(ValueRecord link){
    	this.link = link;
    }
    
    public final LabelStyle getBorder(){
    	return border; 
    }
    
    public final ShapeProperties getShade(){
    	return shade;
    }
    
    public final ValueRecord getLink(){
    	return link; 
    }
}
