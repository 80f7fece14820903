package unnamed;

public final class MoveResizeCommand2 extends ShapeBoundsEdit
	{
		private int offsetX;
		private int offsetY;
        
        public MoveResizeCommand2(final BaseController controller, final ElementNode node, final int offsetX, final int offsetY)
        {
        	super(controller, node);
        	this.offsetX = offsetX;
        	this.offsetY = offsetY;
        }
        
        @Override
        public final void execute()
        { 
        	// Moves the frame's top-left corner to the given offset and keeps its right and bottom
        	// edges (a drag on a top or left handle), so the size is the one left between them, cut
        	// to int. Undo writes back the bounds held in left, top, width and height.
        	super.prepare();
    		Frame treeCache = this.targetShape.getTreeCache();	
    		treeCache.setCenterX(offsetX);
    		treeCache.setBaseline(offsetY);
    		
    		SlideShapeModel shapeObj = new SlideShapeModel(this.targetShape);
    		shapeObj.setOffset(offsetX, offsetY);
    		shapeObj.setSize((int)treeCache.getWidth(), (int)treeCache.getHeight());
    		
        	super.apply();
        }

    	@Override
        public final void undo()
    	{
    		super.undo();
    		
    		SlideShapeModel shapeObj = new SlideShapeModel(this.targetShape);
    		shapeObj.setOffset(left, top);
    		shapeObj.setSize(width, height);
    		
        	super.apply();
    	}
	}
