/*
 * Plain holder of one cell's presentation: border, shade, link, margin, padding, text style and
 * alignment, plus its row, column and column span. Every member is a final setter or getter that
 * stores or returns the field as is. Nothing is copied, validated or derived, so callers see and
 * share the same objects they passed in.
 */
package unnamed;

public final class CellStyle extends ChartElement {
    private LabelStyle border;
    private ShapeProperties shade;
    private ValueRecord link;
    /**
     * Row, column and columnSpan start at 0 until set. Nothing here checks their range, or that a
     * span fits beside its column.
     */
    private short row;
    private short column;
    private short columnSpan;
    private BarRecord margin;
    private IndexRecord padding;
    private ChartFlags textStyle;
    private Flags alignment;//对齐方式

    public final void setColumnSpan(short columnSpan){
    	this.columnSpan = columnSpan; 
    }
    
    public final void setBorder(LabelStyle border){
    	this.border = border; 
    }
    
    public final void setTextStyle(ChartFlags textStyle){
    	this.textStyle = textStyle; 
    }
    
    public final void setShade(ShapeProperties shade){
    	this.shade = shade;
    }
    
    public final void  setLink(ValueRecord link){
    	this.link = link;
    }
    
    public final void setMargin(BarRecord margin){
    	this.margin = margin; 
    }
    
    public final void setPadding(IndexRecord padding){
    	this.padding = padding; 
    }
    
    public final void setAlignment(Flags alignment){
    	this.alignment = alignment; 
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
    
    public final short getRow(){
    	return row; 
    }
    
    public final short getColumn(){
    	return column; 
    }
    
    public final short getColumnSpan(){
    	return columnSpan; 
    }
    
    public final BarRecord getMargin(){
    	return margin; 
    }
    
    public final IndexRecord getPadding(){
    	return padding; 
    }
    
    public final ChartFlags getTextStyle(){
    	return textStyle; 
    }
    
    public final Flags getAlignment(){
    	return alignment; 
    }
    
    public final void setRow(short row){
    	this.row = row; 
    }
    
    public final void setColumn(short column){
    	this.column = column; 
    }
}
