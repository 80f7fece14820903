/*
 * Hit-tests the click point once, in the constructor, against the focused shape and keeps the
 * text-capable frame found there. execute selects that frame, or clears the selection when nothing
 * qualifies. undo restores the selection captured at construction. None of it is recorded in the
 * undo journal.
 */
package unnamed;

/**
 * Команда для выделения фигуры с текстом.
 * Выделяет фигуру, если щелчок произошёл по фигуре с текстом.
 * Если фигуру с текстом не найдено, то выделение сбрасывается.
 * Не заносится в журнал ввода Undo/Redo.
 */
public final class SelectTextShapeCommand extends ShapeCommandBase
{
		private int offsetX;
		private int offsetY;
		/**
		 * Editor state captured when the command is built, so undo can select it again.
		 */
		private Frame savedShape;
		/**
		 * Stays null when the hit frame is not a ShapeNode or carries a placeholder of another
		 * type.
		 */
		private Frame textShape;
        
        public SelectTextShapeCommand(final BaseController controller, final int offsetX, final int offsetY)
        {
        	super(controller, null);
        	this.offsetX = offsetX;
        	this.offsetY = offsetY;
        	this.savedShape = controller.getState();
        	getContext().getApp().getEditorHelper();
        	Frame textShape = PresentationContextImpl.findShapeAt(getContext().getApp().getFocusShape(), this.offsetX, this.offsetY);
        	// A ShapeNode with no placeholder counts as a text shape. One that has a placeholder
        	// qualifies only for the five types below.
        	if(textShape != null && textShape instanceof ShapeNode)
        	{
        		PlaceHolder ph = ((ShapeNode)textShape).getGeometry();
            	if(ph != null)
        		{
            		if(   (ph.getType() == PlaceholderType.ctrTitle) || 
            				(ph.getType() == PlaceholderType.title) || 
            				(ph.getType() == PlaceholderType.subTitle)|| 
    	        			(ph.getType() == PlaceholderType.body) ||
    	        			(ph.getType() == PlaceholderType.obj)
    	        		)
            			this.textShape = textShape;
        		}
            	else this.textShape = textShape;
        	}
        }
        
        @Override
        public final boolean canUndo()
        {
        	return false;
        }
        
        @Override
        public final boolean canRedo()
        {
        	return false;
        }
        
        @Override
        public final boolean isRecorded()
    	{
    		return false;
    	}
        
        @Override
        public final void execute()
        {
        	// A null textShape is passed on as is, which clears the selection.
        	getContext().getApp().selectShape(textShape);
        }

    	@Override
        public final void undo()
    	{
    		getContext().getApp().selectShape(savedShape);
    	}
}
