/*
 * Wraps the shape named by the editor state into a copy of the fragment held on the document
 * clipboard, keeping the original subtree for undo. On the first execute the shape comes from the
 * current selection and the slide from that shape's repository root. Later runs find it again by
 * its position in the slide's shape tree. execute cuts the shape into a detached NodeChain stored
 * as the text body, inserts the clipboard fragment in its place and records that new group's
 * position in shapeIndex. undo uses that position to swap the saved shape back in.
 */
package unnamed;

public final class GroupShapesCommand extends EditCommand
	{
	/**
	 * Fragment that the shape is wrapped in. It is read once from the clipboard, saved fragment
	 * first and copied fragment second, and reused on every later execute.
	 */
	private NodeTree targetTree;
	private SlideElement slide;
	/**
	 * Position of the shape among the shape tree's top-level children; -1 means execute has not
	 * run yet. After execute it holds the group's position.
	 */
	private int shapeIndex = -1;
	
	public GroupShapesCommand(BaseController ctx)
    {
    	super(ctx);
    }
	
	/**
	 * Steps over top-level children only, jumping from each child's end node to the node after it.
	 * For example, index 2 returns the third shape, and an index past the last shape returns null.
	 */
	@SuppressWarnings("unused")
	private static ElementNode getShapeAt (SlideElement slide, int index)
	{
    	int i = 0;
    
    	//Находим дерево фигур слайда
    	Node2 spTree = slide.getChild(OfficeXmlElement.P2006_CSLD, 0).getChild(OfficeXmlElement.P2006_SPTREE, 0);
    	//Смещаем курсор к первой фигуре
    	NodeIndex cursor = new NodeIndex(spTree);
    	EndNode spTreeEnd = spTree.getEndNode();
    	cursor.moveNextNode();
    	Node2 shape = cursor.getNode();
    	//Цикл перебора всех фигур пока курсор не достигнет конца дерева
    	while(!shape.equals(spTreeEnd))
    	{
    		//Находим требуемую фигуру по индексу
    		if(index == i)
    			return (ElementNode)cursor.getNode();
    		//Увеличиваем счётчик
    		i++;
    		//Переходим к следующей фигуре
    		cursor = new NodeIndex(shape.getEndNode());
        	cursor.moveNextNode();
        	shape = cursor.getNode();
    	}
    	return null;
	}

	/**
	 * Detaches the shape from the frame cache so the cache does not keep pointing at nodes that
	 * are about to move or be removed.
	 */
	private static void clearShapeLinks(Node2 shape)
	{
		shape.getTreeCache().getChildren().clear();
		// Removes the shape's frame from its parent frame and drops the frame's child list.
		shape.getTreeCache().getParent().getChildren().remove(shape.getTreeCache());
        NodeIndex idx = new NodeIndex(shape);
        NodeIndex end = new NodeIndex(shape.getEndNode());
        // Clears the cached frame on every node from the shape's start node up to, but not
        // including, its end node.
        while(!idx.isSameNode(end))
        {
        	if(idx.getNode().getTreeCache() != null)
            	idx.getNode().setTreeCache(null);
        	idx.moveNextNode();
        }
	}
	
	/**
	 * Walks forward in document order, nested nodes included, and returns the first nvSpPr start
	 * node inside the element, or null.
	 */
	private static Node2 findNonVisualProps(Node2 slideElement)
	{
		Node2 result = null;
		EndNode spTreeEnd = slideElement.getEndNode();
		NodeIndex cursor = new NodeIndex(slideElement);
		cursor.moveNextNode();
        Node2 propNode = cursor.getNode();
		while (propNode != null && !propNode.equals(spTreeEnd))
		{
            if(propNode.isStart() && propNode.getNodeType().equals(OfficeXmlElement.P2006_NVSPPR))
            {
            	result = propNode;
            	break;
            }
            cursor.moveNextNode();
            propNode = cursor.getNode();
		}
		return result;
	}
	
	@Override
    public final boolean canRedo()
    {
    	return true;
    }
	
	@Override
    public final void execute()
    {
		Node2 shape = null;
		// On the first run the shape and slide come from the current selection. On a redo they
		// come from the stored shape position.
		if(shapeIndex == -1)
		{
			shape = getContext().getState().getPartRef();
    		slide = (SlideElement)getContext().getState().getPartRef().getRepository().getRoot();
    		getContext().getApp().selectShape(slide.getTreeCache());
        	getContext().getApp().getActiveTool().setActive(true);
        	context = getContext().getApp().getActiveTool();
		}
		else
			shape = getShapeAt(slide, shapeIndex);
		
		NodeTree repository = slide.getRepository();
		if(repository != null)
		{
			ClipboardHelper clipboard = ((SlideDocument)shape.getDocument()).getEmbeddedInfo().getOptions();
			if(targetTree == null)
			{
				targetTree = clipboard.getSavedFragment();
				if(targetTree == null) targetTree = clipboard.getCopiedFragment();
			}
			NodeTree root = targetTree;
			
			NodeIndex startIndex = new NodeIndex(shape);
			startIndex.movePreviousNode();
			startIndex.getNode();
			// The node after the shape's end node is both the end of the range to move and the
			// place where the group is inserted.
			NodeIndex endIndex = new NodeIndex(shape.getEndNode());
			endIndex.moveNextNode();
			Node2 end = endIndex.getNode();

    		// The links must be cleared before the nodes move out of the slide.
    		clearShapeLinks(shape);
			NodeChain groupedShapes = new NodeChain();
			// Moves the shape's nodes into the detached chain, which undo later copies back.
			repository.moveNode(new NodeIndex(groupedShapes),
					shape, end);
			//Устанавливаем сохранённое значение для группировки
			this.setTextBody(groupedShapes);
			
			// Inserts a copy of the fragment just before the node that followed the old shape, so
			// the group takes the old shape's place.
			ElementNode shapeGroup = RunCursor.copyRange((ElementNode)root.getRoot(), end);
			Node2 spTree = slide.getChild(OfficeXmlElement.P2006_CSLD, 0).getChild(OfficeXmlElement.P2006_SPTREE, 0);
        	//Смещаем курсор к первой фигуре и получаем конец дерева
        	NodeIndex cursor = new NodeIndex(spTree);
            EndNode spTreeEnd = spTree.getEndNode();
            cursor.moveNextNode();
        	Node2 tempNode = cursor.getNode();
        	//Цикл перебора всех фигур пока курсор не достигнет конца дерева
        	int counterIndex = 0;
        	// Counts the top-level shapes that come before the new group. That count lets undo and
        	// redo find the group again.
        	while(!tempNode.equals(spTreeEnd) && !tempNode.equals(shapeGroup))
        	{
        		//Переходим к следующей фигуре
        		cursor = new NodeIndex(tempNode.getEndNode());
            	cursor.moveNextNode();
            	tempNode = cursor.getNode();
            	//Увеличиваем счётчик
            	counterIndex++;
        	}
        	shapeIndex = counterIndex;
        	
        	Node2 originalGrpSpPr = GroupShapesCommand.findNonVisualProps(groupedShapes.getRoot());
			Node2 copiedGrpSpPr = GroupShapesCommand.findNonVisualProps(shapeGroup);
			// Inserts the original nvSpPr ahead of the copied one and then deletes the copy, so
			// the group keeps the source shape's non-visual properties.
			if(originalGrpSpPr != null && copiedGrpSpPr != null) 
			{
				RunCursor.copyRange((ElementNode)originalGrpSpPr, copiedGrpSpPr);
				repository.removeSubtree((ElementNode)copiedGrpSpPr);
			}
			slide.getTreeCache().setDirtyAll(true);
        	getContext().getApp().updateSlideContext(slide);
			
			getContext().getApp().selectShape(shapeGroup.getTreeCache());
			getContext().getApp().getActiveTool().setActive(true);
		}
		else this.setTextBody((NodeTree)null);
    }
	
	/**
	 * Runs only while a saved subtree exists, and clears it afterwards, so a second undo does
	 * nothing.
	 */
	@Override
    public final void undo()
    {
		//Проверяем наличие сохранённых данных об исходной фигуре
		if(this.getTextBody() != null)
		{
			ElementNode currentShape = GroupShapesCommand.getShapeAt(slide, shapeIndex);
			if(currentShape != null)
			{
				GroupShapesCommand.clearShapeLinks(currentShape);
				
				//Находим узел, следующий за концом текущей фигуры
				NodeIndex endIndex = new NodeIndex(currentShape.getEndNode());
	        	// The restored shape is inserted before the node that follows the group, so it
	        	// takes the group's position.
	        	endIndex.moveNextNode();
	        	
        		//Восстанавливаем сохранённую фигуру перед этим узлом
    			ElementNode restoredShape = RunCursor.copyRange((ElementNode)this.getTextBody().getRoot(), endIndex.getNode());
    	
				// The group is removed only after the restored copy is in the tree.
				currentShape.getRepository().removeSubtree(currentShape);
				this.setTextBody((NodeTree)null);
				slide.getTreeCache().setDirtyAll(true);
	        	getContext().getApp().updateSlideContext(slide);
				
				getContext().getApp().selectShape(restoredShape.getTreeCache());
				getContext().getApp().getActiveTool().setActive(true);
			}
		}
    }
	}
