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
        	// Keeps left and top and sets the new size. Undo writes back the width and height held
        	// before the edit.
        	super.prepare();
    		SlideShapeModel shapeObj = new SlideShapeModel(targetShape);
    		shapeObj.setOffset(left, top);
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
