/*
 * Lays out a table row as a CellLayout frame. readContent copies values from the parent
 * ParagraphProps and the row's h attribute onto the frame, then formats each cell. applyInBounds
 * turns the row span and column span into width and height, falling back to the height of the
 * following graphic frame. afterChildren enlarges the row and its children by the largest opacity
 * value among the children. Between these calls, the row span carries the width and the column
 * span carries the height.
 */
package unnamed;

public class FrameHeightFormatter
   extends BaseShapeImporter
{
	private static final boolean assertionsOff = !FrameHeightFormatter.class.desiredAssertionStatus();
	
    /**
     * Reads the cy extent of the first following p:graphicFrame, through its xfrm and ext
     * descendants, as the row height. That path must exist and hold an Integer, or the lookup or
     * the cast fails.
     */
    private static	int	getFrameHeight(Frame root)
    {
    	Node2	sibling	=	((TableRowElement)root.getPartRef()).getNextNode();
    	
    	while	(sibling	!=	null	&&	sibling	instanceof	TableRowElement)
    	{
    		sibling	=	sibling.getNextNode();
    	}
    	
    	//take	the	height	from	the	extent	of	the	following	graphic	frame
    	Property prCy	=	root.getPartRef().getChildBy(new FollowingSiblingStep(new NodeTypeTest(OfficeXmlElement.P2006_GRAPHICFRAME))
																		.append(new DescendantStep(new NodeTypeTest(OfficeXmlElement.P2006_XFRM)))
																		.append(new DescendantStep(new NodeTypeTest(OfficeXmlElement.A2006_EXT))))
											.getProperty(OoxmlPropertyTag.PR_A2006_EXT_CY);
		
		int	height	=	(Integer) prCy.getValue();
		
    	return	height;
    }

    @Override
    public final Frame createFrame()
    {
        return new CellLayout();
    }

    @Override
    public final void readContent(LayoutContext ctx)
    {
        CellLayout	frame	=	(CellLayout) ctx.frame;

		ParagraphProps	paraProp	= (ParagraphProps)	frame.getParent();
		// The row span holds the width that applyInBounds reads later; here it is taken from the
		// parent's bullet type.
		frame.setRowSpan(paraProp.getBulletType());
		frame.setColumnIndices(paraProp.getBulletList());
		
		//set	level	as	row	index
		frame.setRowIndex(((ParagraphProps)(frame.getParent())).getLevel());
		
		Property heightProp	=	ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_TR_H);
		// The column span holds the row height and is set only when h is present. A height of 0
		// makes applyInBounds fall back to getFrameHeight.
		if	(!heightProp.empty())	frame.setColumnSpan(((Integer)(heightProp.getValue())).intValue());
		ctx.reader.moveNextNode();
		
        // Each formatChildNode consumes one a:tc; the loop stops at the first node that is not a cell.
        while (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_TC)
        {
            formatChildNode(ctx);
        }
        
        skipDrawingExtLst(ctx);
		
		ctx.reader.moveNextNode();
    }

    @Override
    public final void applyInBounds(LayoutContext ctx)
    {
        super.applyInBounds(ctx);

        Frame		syncRoot	=	ctx.frame;
        
		int	cellWidth	=	((CellLayout)syncRoot).getRowSpan();
		
		// Integer.MAX_VALUE is treated as invalid. It raises an AssertionError only when
		// assertions are enabled; otherwise the value is used as it is.
		if	(Integer.MAX_VALUE	==	cellWidth)
		{
			if	(assertionsOff)
			{				
			}
			else
			{
				throw	new	AssertionError("TrFrmFormatter:Tr width is error!");
			}
		}
		
		//cell	height
		int	cellHeight	=	((CellLayout)syncRoot).getColumnSpan();
		
		//no	row	height	given:	use	the	graphic	frame's	height
		if	(0	==	cellHeight)
		{ 
		    cellHeight	=	getFrameHeight(syncRoot);
		}
		
		if	(Integer.MAX_VALUE	==	cellHeight)
		{
			if	(assertionsOff)
			{				
			}
			else
			{
				throw	new	AssertionError("TrFrmFormatter:Tr height is error!");
			}
		}
		
		syncRoot.setWidth(cellWidth);
		syncRoot.setHeight(cellHeight);

		// The in bounds are published from the frame's geometry only after width and height are
		// set, so children see the final size.
		ctx.setInBounds(syncRoot.copyGeometryTo(new FloatRectangle()));
		
    }

    @Override
    public final void afterChildren(LayoutContext ctx)
    {
    	Frame	syncRoot	=	ctx.frame;
    	
  		//handle	the	sub-frames'	height	effect	on	the	parent's	height
  		float height	=	syncRoot.getHeight();
  	    float calheight	=	height;
  	    
  	    FrameGroup	frms	=	syncRoot.getChildren();
  	    
  	    int	num_fr	=	frms.getItemCount();
  	    
  	    Frame	sfr;
  	    
  	    ShapeStyle3	ss3;
  	    
  	    float op	=	0;
  	    
  	    float tmpOp	=	0;
  	    
  	    // op becomes the largest child opacity, starting from 0. Every child must be a
  	    // ShapeStyle3, or the cast fails.
  	    for	(int	i	=	0;i	<	num_fr;i++)
  	    {
  	    	ss3				=	(ShapeStyle3)frms.get(i);
  	    	tmpOp			=	ss3.getOpacity();
  	    	if	(tmpOp	>	op)
  	    	{
  	    		op	=	tmpOp;
  	    	}		
  	    }
  	    
  	    //op	<=	0	then	stay	still
  	    if	(op	<=	0)
  	    {  	    		
				//非递增情况
			}
		else
		{
			// For example, with a row height of 10 and child opacities 2 and 5, op is 5 and the
			// row becomes 15. A child with opacity 2 and height 8 becomes 11, and the child with
			// opacity 5 keeps its height.
			calheight	=	op	+	height;
			syncRoot.setHeight(calheight);

			sfr	=	syncRoot.getChildren().getFirst();
			while	(sfr	!=	null)
			{
				float	childHeight	=	sfr.getHeight();
				calheight	=	op	-	((ShapeStyle3)sfr).getOpacity()	+	childHeight;
				//设置每个子结点的董的长度
				sfr.setHeight(calheight);
				sfr	=	sfr.getNext();
			}
			
			FloatRectangle oldClipBounds	=	ctx.inBounds;
			// The out bounds keep the in-bounds position and width but use the row height from
			// before the increase.
			ctx.setOutBounds(new	FloatRectangle(oldClipBounds.getLeft(),oldClipBounds.getTop(),oldClipBounds.getWidth(),height));
		}
		
    }
}
