package unnamed;

public final class ResizeCommand extends ShapeBoundsEdit
	{
        private int newWidth;
        private int newHeight;
        
        public ResizeCommand(final BaseController controller, final ElementNode n, final int newWidth, final int newHeight)
        {
        	super(controller, n);
        	this.newWidth = newWidth;
        	this.newHeight = newHeight;
        }
        
        @Override
        public final void execute()
        { 
        	// Keeps the left and top that the frame has now (a move run before it for the same handle
        	// stays) and sets the new size. Undo writes back the bounds held before the edit.
        	super.prepare();
    		Frame frame = targetShape.getTreeCache();
    		SlideShapeModel shapeObj = new SlideShapeModel(targetShape);
    		shapeObj.setOffset((int) frame.getOffsetX(), (int) frame.getOffsetY());
    		shapeObj.setSize(newWidth, newHeight);
        	super.apply();
        }

    	@Override
        public final void undo()
    	{
    		super.undo();
    		SlideShapeModel shapeObj = new SlideShapeModel(targetShape);
    		shapeObj.setOffset(left, top);
    		shapeObj.setSize(width, height);
        	super.apply();
    	}
	}
