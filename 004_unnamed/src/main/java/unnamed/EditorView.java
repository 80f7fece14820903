/*
 * Slide canvas controller that reorders slide shapes and keeps three display flags. Insert, remove
 * and move first change the owning list and refresh the slide context for the current slide. They
 * then focus, select and center the affected shape and call updateShape(null). During those steps
 * insert and remove raise updating, so isUpdating reports true only while they run.
 */
package unnamed;

public class EditorView extends SlideCanvasController {
	
	private SlideRecorder selectionHelper;
	private boolean enabled;
	private boolean visible;
	private boolean highlighted;
	private boolean updating;
	
	public EditorView(OfficeDocumentManager presentationContext,
			EditorHost editorHost, boolean editable) {
		super(presentationContext, editorHost, editable);
		selectionHelper=new SlideRecorder(this);
		enabled=false;
		visible=false;
		highlighted=false;
	}
	
	/**
	 * Returns the count FrameGroup.countNodes gives for the focused shape when it is a slide
	 * shape, otherwise 0.
	 */
	public final int getCurrentIndex(){
		Frame shape=this.getFocusShape();
		int result=0;
		if(shape instanceof SlideShapeNode){
			 shape.getParent().getChildren();
		     result=FrameGroup.countNodes(shape);
		}
		return result;
	}
	
	public final boolean isVisible(){
		return visible;
	}
	
	/**
	 * Returns the part reference of the focused slide shape's first child as an ElementNode. It
	 * returns null when focus is not on a slide shape or that shape has no children.
	 */
	public final ElementNode getFirstStyle(){
		Frame shape=this.getFocusShape();
		return shape instanceof SlideShapeNode && shape.getChildren().getItemCount()>0?
				(ElementNode)shape.getChildren().getFirst().getPartRef():null;
	}
	
	public final SlideRecorder getSelectionHelper(){
		return selectionHelper;
	}
	
	public final boolean isEnabled(){
		return enabled;
	}
	
	public final boolean isHighlighted(){
		return highlighted;
	}
	
	public final boolean isUpdating(){
		return this.updating;
	}
	
	/**
	 * Chooses the shape to focus next. The following shape is chosen only when the removed shape
	 * had no predecessor. Otherwise, after removal, the predecessor's new next sibling is chosen,
	 * falling back to the predecessor itself. Example: removing B from A,B,C focuses C, removing A
	 * focuses B, removing C focuses B, and removing a sole shape focuses null.
	 */
	public final void removeItem(SlideShapeNode shape){
		SlideShapeNode prev=(SlideShapeNode)shape.getPrevious();
		SlideShapeNode next=null;
		if(prev==null){
			next=(SlideShapeNode)shape.getNext();
		}
		shape.getOwner().remove(shape);
		this.updateSlideContext(this.getCurrentSlide());
		if(next==null&&prev!=null){
			next=prev;
			if(prev.getNext()!=null){
				next=(SlideShapeNode)prev.getNext();
			}
		}
		updating=true;
		this.setFocusShape(next);
		this.selectShape(next);
		this.centerOnShape(next);
		this.updateShape(null);
		updating=false;
	}
	
	/**
	 * Wraps the part in a new slide shape placed before or after target, and calls
	 * setDirtyAll(true) on the target's parent before refreshing and focusing the new shape.
	 */
	public final void insertItem(SlideShapeNode target,PackagePart source,boolean insertBefore){
		SlideShapeNode newShape=new SlideShapeNode();
		newShape.setShapeRef(source);
		if(insertBefore){
			target.getOwner().insertBefore(target, newShape);
		}
		else{
			target.getOwner().insertAfter(target, newShape);
		}
		target.getParent().setDirtyAll(true);
		
		this.updateSlideContext(this.getCurrentSlide());
		this.updating=true;
		this.setFocusShape(newShape);
		this.selectShape(newShape);
		this.centerOnShape(newShape);
		this.updateShape(null);
		this.updating=false;
	}
	
	/**
	 * Detaches the source first so it can be reinserted next to the target; unlike insert and
	 * remove, this method leaves updating false.
	 */
	public final void moveItem(SlideShapeNode sourceShape,SlideShapeNode targetShape,boolean insertBefore){
		sourceShape.getOwner().remove(sourceShape);
		if(insertBefore){
			targetShape.getOwner().insertBefore(targetShape, sourceShape);
		}
		else{
			targetShape.getOwner().insertAfter(targetShape, sourceShape);
		}
		
		this.updateSlideContext(this.getCurrentSlide());
		this.setFocusShape(sourceShape);
		this.selectShape(sourceShape);
		this.centerOnShape(sourceShape);
		this.updateShape(null);
	}
	
	public final void setVisible(boolean visible){
		this.visible=visible;
	}
	
	public final void setEnabled(boolean enabled){
		this.enabled=enabled;
	}
	
	public final void setHighlighted(boolean value){
		this.highlighted=value;
	}
	
	/**
	 * Throws IllegalArgumentException for any slide that is not a RootElement2, before the
	 * superclass sees it.
	 */
	@Override
	public final void setCurrentSlide(ElementNode slide){
		if(!(slide instanceof RootElement2)){
			throw new IllegalArgumentException();
		}
		super.setCurrentSlide(slide);
		if(this.getActiveShape()!=null){
			if(this.getActiveShape() instanceof ShapeRow){
				this.getActiveShape();
			}
		}
	}

}
