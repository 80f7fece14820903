/*
 * Pastes the clipboard fragment into the slide's shape tree as a new last shape, or puts back the
 * shape that undo removed. On the first execute it reads the paste kind and placeholder type from
 * the clipboard, looks up a matching placeholder in the slide's layout, gives the copy a new shape
 * id and fixes its geometry, position, text direction and picture relationship. It records the
 * shape's index for undo and the previously selected shape's index for restoring the selection.
 * undo saves a copy of the inserted shape and the shape after it, so the next execute takes the
 * short redo branch. Both methods lock the part in the memory monitor while they work.
 */
package unnamed;

import java.util.Collection;

public final class ShapePlacementCommand extends BaseShapeCommand
	{
		private int offsetX;
		int offsetY;		
		private SlideElement slide;
		/**
		 * Index of the shape that was selected before the paste, or -1 when nothing was selected;
		 * -1 never matches in getShapeAt.
		 */
		private int previousIndex;
		/**
		 * Index of the pasted shape among the shape tree's top-level children, set by execute and
		 * used by undo to find it.
		 */
		private int currentIndex;
		/**
		 * Set once a saved fragment is found on the clipboard; only then is the layout placeholder
		 * lookup tried.
		 */
		private boolean hasPlaceholder;
		/**
		 * Clipboard fragment that is copied into the slide, cached after the first execute.
		 */
		private NodeTree placeholderNode;
		/**
		 * PasteKind.None means the paste kind has not been read from the clipboard yet.
		 */
		PasteKind placeholderType;
		/**
		 * null means the layout lookup has not run. An empty string means it ran but found no
		 * ORIDENT value, and the text-direction step still runs.
		 */
		private String placeholderId;
		PlaceholderType placeholderKind;
		/**
		 * Text direction taken from the matched layout placeholder's bodyPr; null makes execute
		 * remove the vert property.
		 */
		private TextDirection bodyVertical;
		
        public ShapePlacementCommand(final BaseController controller, final SlideElement slide)
        {
        	super(controller, slide);
        	this.offsetX = 0;
        	this.offsetY = 0;
        	this.slide = slide;
            this.previousIndex = -1;
            this.currentIndex = -1;
            this.hasPlaceholder = false;
            this.placeholderNode = null;
            this.placeholderType = PasteKind.None;
            this.placeholderId = null;
            this.placeholderKind = null;
            this.bodyVertical = null;
        }
		
		/**
		 * Returns the top-level shape at the index, or null when the index is negative or past the
		 * last shape.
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
		 * With overwrite false it only reads the property. With overwrite true it creates the
		 * property when empty, or else replaces its value, and returns the current property.
		 */
		private static Property getOrSetProperty(Node2 node, OoxmlPropertyTag tag, Object value, boolean overwrite)
		{
			Property property = node.getProperty(tag);
			if(overwrite)
			{
				if (property.empty())
				{		
					node.setProperty(tag,value);
					property = node.getProperty(tag);
				}
				else
					property.setValue(value);
			}
			return property;
		}

        /**
         * Returns the shape's zero-based position. When the shape is absent it returns the number
         * of shapes; for three shapes and no match that is 3.
         */
        private static int indexOfShape(SlideElement slide, ElementNode shape)
        {
        	int i = 0;
        	
        	//Находим дерево фигур слайда
        	Node2 spTree = slide.getChild(OfficeXmlElement.P2006_CSLD, 0).getChild(OfficeXmlElement.P2006_SPTREE, 0);
        	//Смещаем курсор к первой фигуре
        	NodeIndex cursor = new NodeIndex(spTree);
        	EndNode spTreeEnd = spTree.getEndNode();
        	cursor.moveNextNode();
        	Node2 shapeNode = cursor.getNode();
        	//Цикл перебора всех фигур пока курсор не достигнет конца дерева
        	while(!shapeNode.equals(spTreeEnd))
        	{
        		//Находим требуемую фигуру и возвращаем её индекс
        		if(shapeNode.equals(shape))
        			return i;
        		//Переходим к следующей фигуре
        		cursor = new NodeIndex(shapeNode.getEndNode());
            	cursor.moveNextNode();
            	shapeNode = cursor.getNode();
            	//Увеличиваем счётчик
        		i++;
        	}
        	return i;
        }
        
		/**
		 * Only sp nodes are searched, so a pic or group gives null. The scan covers every nested
		 * node and keeps the last ph found.
		 */
		private static Node2 findPlaceholder(Node2 parent)
		{
			Node2 ph = null;
			
			//Проверяем, является ли переданный узел фигурой
			if(parent.getNodeType().equals(OfficeXmlElement.P2006_SP))
			{
				//Если да, то итерируем узлы фигуры для поиска PlaceHolder (остаётся последний найденный)
				NodeIndex cursor = new NodeIndex(parent);
	            Node2 node = cursor.getNode();
				EndNode parentEnd = parent.getEndNode();
				while (!cursor.isLast() && !node.equals(parentEnd))
				{
					switch (node.getNodeType())
	            	{
						case P2006_PH:
						{
							ph = node;
							break;
						}
						default:
							break;
	            	}
				    cursor.moveNextNode();
				    node = cursor.getNode();
				}
			}
			return ph;
		}
		
		/**
		 * Returns the first child of the given type. If there is none, it creates a start node and
		 * a matching end node right after the node's start, which makes the new element its first
		 * child.
		 */
		private static Node2 getOrCreateChild(Node2 node, OfficeXmlElement type)
        {
			Node2 result = node.getChild(type, 0);
			if(result == null)
			{
				NodeIndex index = new NodeIndex(node);
				index.moveNextNode();
				result = NodeFactory.acquireNode(index, type, null);
				NodeFactory.acquireNode(index, OfficeXmlElement.ENDNODE, (ElementNode)result);
			}
			return result;
        }
		
		/**
		 * Marks the shape's frame dirty together with all of its descendants and ancestors, so the
		 * whole branch is laid out again. Does nothing when the shape has no frame.
		 */
		@Override
	    public final void markModified()
		{
			Frame f = targetShape.getTreeCache();
			if(f != null)
			{
				f.markDescendants(true);
				f.setDirty(true);
	        	f.markAncestors(true);
			}
		}
		
        @Override
        public final void execute()
        {
        	super.refreshShape();
        	OfficeDocumentManager pc = getContext().getApp().getPresentation();
        	// Locked here and unlocked at the end of execute. An exception in between would leave
        	// the part locked.
        	pc.getDocument().getMemoryMonitor().lockPart(part);
        	
        	if(slide != null)
        	{
        		// The part's current root replaces the slide reference when the part's tree has
        		// been reloaded, and the slot follows it.
        		if(slide != ((SlideElement)part.getSource().getRoot()))
				{
					slide = ((SlideElement)part.getSource().getRoot());
					this.setSlot(slide);
				}
        		if(this.getSlot() == null)
        			this.setSlot(slide);
        	}
        	
        	// Redo branch: undo left a saved copy of the shape in the text body.
        	if(this.getTextBody() != null && this.getSlot() != null)
        	{
        		// Moves the saved shape back into the slot, with the shape that undo recorded as
        		// its neighbour as the anchor.
        		SlideShapeModel.moveNodeTo(this.getSlot(), (ElementNode)this.getShape(), (ElementNode)this.getTextBody().getRoot());	
        		super.findAndBindShape();
        		if (slide.getTreeCache() != null)
        			slide.getTreeCache().setDirtyAll(true);
        		getContext().getApp().updateSlideContext(slide);
    			context = getContext().getApp().getActiveTool();
    			getContext().getApp().selectShape(targetShape.getTreeCache());
        		getContext().getApp().getActiveTool().setActive(true);
        	}
        	else
        	{
        		// Remembers the selected shape's index so undo can select it again.
        		ElementNode selNode = (ElementNode)getContext().getState().getPartRef();
        		if(selNode != null)
        			previousIndex = indexOfShape(slide, selNode);
        		
            	EndNode spTreeEnd = slide.getChild(OfficeXmlElement.P2006_CSLD, 0).getChild(OfficeXmlElement.P2006_SPTREE, 0).getEndNode();
            	//Буфер обмена документа
            	ClipboardHelper clipboard = ((SlideDocument)slide.getDocument()).getEmbeddedInfo().getOptions();
            	
            	//Определяем тип вставки и тип PlaceHolder копируемой фигуры
            	if(placeholderType.equals(PasteKind.None)) 
            		placeholderType = clipboard.getPasteKind(spTreeEnd);
            	// Reads the placeholder type only once, on the first execute. The type comes from
            	// ph's type attribute, or from idx when type is empty: 0 maps to title and 1 to
            	// body, and other idx values leave it null.
            	if(placeholderNode == null)
            	{	
        			if(clipboard.getSavedFragment() != null)
        			{
        				hasPlaceholder = true;
        				Node2 ph = findPlaceholder(clipboard.getSavedFragment().getRoot());
        				if(ph != null)
        				{
        					Property typeProp = ph.getProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE);
        					if(!typeProp.empty()) placeholderKind = (PlaceholderType)typeProp.getValue();
                    		else
                    		{
                    			Property idProp = ph.getProperty(OoxmlPropertyTag.PR_P2006_PH_IDX);
                    	        if (!idProp.empty())
                    	        {
                    	        	long id =  (Long)idProp.getValue();
                    	        	if(id == 0) placeholderKind = PlaceholderType.title;
                    	        	if(id == 1) placeholderKind = PlaceholderType.body;
                    	        }
                    		}
        				}
        			}
        			placeholderNode = clipboard.getCopiedFragment();
        		}
        		
        		NodeTree phNode = placeholderNode;
        		if(hasPlaceholder)
        		{
	        		if(placeholderKind != null && placeholderId == null)
	        		{
	        			// The empty string marks the lookup as done before it runs, so a redo does
	        			// not repeat it even when it finds nothing.
	        			placeholderId = "";
	                	Node2 slideLayout = null;
	                	PlaceholderType key = placeholderKind;                	
	                	
	                	//Получаем значение имени макета
	                	String layoutName = slide.getLayoutTarget();
	                	// With no layout name or no layout part, no placeholder is matched, but
	                	// placeholderId stays empty and not null.
	                	if(layoutName == null || layoutName.equals("")) 
	                		slideLayout = null;
	                	else 
	                	{
	                		//Получаем сам макет и сохраняем его в локальной переменной
	                		PackagePart currentLayout = slide.getDocument().getSlideLayout(layoutName);
	                		if(currentLayout != null) slideLayout = currentLayout.getSource().getRoot();                        
	                	}
	                	
	                	Node2 matchedPlaceholder = null;
	                	if(slideLayout != null)
	                	{
		                	//Получаем shape-tree макета и находим PlaceHolder с искомым типом
	                		Node2 layoutTree = slideLayout.getChild(OfficeXmlElement.P2006_CSLD, 0).getChild(OfficeXmlElement.P2006_SPTREE, 0);
		                	NodeIndex cursor = new NodeIndex(layoutTree);
		                	EndNode layoutTreeEnd = layoutTree.getEndNode();
		                	cursor.moveNextNode();
		                	Node2 layoutShape = cursor.getNode();
		                	// At most 11 layout shapes are checked (idx 0 to 10); a match beyond
		                	// that is not found.
		                	int idx = 0;
		                	//Цикл перебора фигур пока курсор не достигнет конца дерева
		                	while(!layoutShape.equals(layoutTreeEnd) && idx <= 10)
		                	{
		                		ElementNode shapeNode = (ElementNode)cursor.getNode();
		                		//Находим плейсхолдер фигуры
		                		Node2 ph = findPlaceholder(shapeNode);
		                		// A layout placeholder matches when its type equals the key, when
		                		// both are title or ctrTitle in any mix, or when both are subTitle
		                		// or body. For example, a subTitle key matches a body placeholder,
		                		// while an obj key matches only obj. A placeholder with no type
		                		// never matches.
		                		boolean isCorrectPlaceHolder = (ph != null) && 
		                		(ph.getProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE).empty() == false &&
		                		(key.equals(ph.getProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE).getValue()) ||
		                			(  	(key.equals(PlaceholderType.title) || 
		                					key.equals(PlaceholderType.ctrTitle)
		                				) && 
		                				(					
		                  					ph.getProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE).getValue().equals(PlaceholderType.title) ||
		                					ph.getProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE).getValue().equals(PlaceholderType.ctrTitle) 
		                          		)
		                          	) ||
		                          	(   (                    				
		                          			key.equals(PlaceholderType.subTitle) ||
		                          			key.equals(PlaceholderType.body)
		                          		) &&
		                          		(
		                          			ph.getProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE).getValue().equals(PlaceholderType.subTitle) ||
				                			ph.getProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE).getValue().equals(PlaceholderType.body)
		                          		)
		                            )			
		                		));
		                		//Если тип фигуры совпадает с искомым, то сохраняем найденный узел и 
		                		//выходим из цикла
		                		if(isCorrectPlaceHolder) 
		                		{	
		                			// Takes the text direction from the matched layout shape's
		                			// txBody/bodyPr, when that exists.
		                			Node2 bodyPr = shapeNode.getChild(OfficeXmlElement.P2006_TXBODY, 0);
		                			if(bodyPr != null) bodyPr = bodyPr.getChild(OfficeXmlElement.A2006_BODYPR, 0);
		                			if(bodyPr != null)
		                			{
		                				Property vert = bodyPr.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_VERT);
	                				    if (!vert.empty()) bodyVertical = (TextDirection)vert.getValue();
		                			}
		                			matchedPlaceholder = ph;
		                            break;
		                        }
		                		//Переходим к следующей фигуре
		                		cursor = new NodeIndex(layoutShape.getEndNode());
		                    	cursor.moveNextNode();
		                    	layoutShape = cursor.getNode();
		                        //Увеличиваем счётчик
		                    	idx++;
		                	}
	                	}
	                	//Берём ORIDENT найденного плейсхолдера макета
	                	if(matchedPlaceholder != null)
	                	{
	                		// placeholderId stays empty when the matched placeholder has no
	                		// ORIDENT property.
	                		Property oriDent = matchedPlaceholder.getProperty(OoxmlPropertyTag.PR_P2006_PH_ORIDENT);
		                	if(!oriDent.empty()) placeholderId = (String)oriDent.getValue();
	                	}	            		
	        		}
        		}
        		//Выполняем копирование фрагмента
            	ElementNode newShapeNode = (ElementNode)ClipboardHelper.copyFragment(phNode, spTreeEnd);
            	SlideShapeModel pptShape = new SlideShapeModel(newShapeNode);   
            	
            	//Устанавливаем идентификатор для новой фигуры
        		Node2 nvPr = newShapeNode.getChild(OfficeXmlElement.P2006_NVSPPR, 0);
        		// The copied fragment has been inserted before the shape tree's end node, so it is
        		// now the last top-level shape. Its new id is the record's selected index plus
        		// one, and that value is written back. For example, 7 gives the shape id 8 and
        		// stores 8.
        		if(nvPr != null)
    			{
        			Node2 cNvPr = nvPr.getChild(OfficeXmlElement.P2006_CNVPR, 0);
        	    	if(cNvPr != null)
				    {
        	    		SelectionState2 state = cNvPr.getDocument().getEmbeddedInfo().getRecord(cNvPr.getRepository().getDocument().getTarget());
				    	int MaxshapeId = state.getSelectedIndex(); 
						MaxshapeId++;
					
						state.setSelectedIndex(MaxshapeId);
					
						getOrSetProperty(cNvPr, OoxmlPropertyTag.PR_P2006_CNVPR_ID, MaxshapeId, true);
						this.shapeId = MaxshapeId;
				    }
    			}
        		else
        		{
        			// Pictures keep their cNvPr under nvPicPr, so they get a new id the same way.
        			nvPr = newShapeNode.getChild(OfficeXmlElement.P2006_NVPICPR, 0);
        			if(nvPr != null)
        			{
        				Node2 cNvPr = nvPr.getChild(OfficeXmlElement.P2006_CNVPR, 0);
        	    		if(cNvPr != null)
				    	{
        	    			SelectionState2 state = cNvPr.getDocument().getEmbeddedInfo().getRecord(cNvPr.getRepository().getDocument().getTarget());
				    		int MaxshapeId = state.getSelectedIndex(); 
				    		MaxshapeId++;
					
				    		state.setSelectedIndex(MaxshapeId);
					
				    		getOrSetProperty(cNvPr, OoxmlPropertyTag.PR_P2006_CNVPR_ID, MaxshapeId, true);
				    		this.shapeId = MaxshapeId;
				        }
        			}
        		}
        		
        		// When there is a saved fragment, the copy is given a preset geometry of type rect
        		// if its spPr lacks prstGeom.
        		if (clipboard.getSavedFragment() != null) 
        		{
	        		Node2 spPr = newShapeNode.getChild(OfficeXmlElement.P2006_SPPR, 0);
	        		if(spPr != null)
	        		{
		        		EndNode spPrEnd = spPr.getEndNode();
		        		if(spPrEnd != null)
		        		{
		        			//Находим узел prstGeom через итератор узлов
		        			Node2 prstGeom = null;
		        			NodeIndex cursor = new NodeIndex(spPr);
		        			cursor.moveNextNode();
		        			Node2 startSpPr = cursor.getNode();
		        			// Checks only spPr's direct children: for each start node the cursor
		        			// jumps to its end node, then moves on from there.
		        			while(!startSpPr.equals(spPrEnd))
		        			{
		        				if(startSpPr.isStart())
		        				{
		        					if(startSpPr.getNodeType().equals(OfficeXmlElement.A2006_PRSTGEOM))
		        						prstGeom = startSpPr;
		        					cursor = new NodeIndex(startSpPr.getEndNode());
		        				}
		        				else cursor.moveNextNode();
		        				startSpPr = cursor.getNode();
		        			}
		        			if(prstGeom == null)
		        			{
		        				// Uses whatever node PropertyFilter.firstChildOfType returns for
		        				// spPr, sets prst to rect and makes sure it has an avLst child.
		        				ElementNode prstGeomNode = PropertyFilter.firstChildOfType((ElementNode)spPr, OfficeXmlElement.A2006_PRSTGEOM);
		        				getOrSetProperty(prstGeomNode, OoxmlPropertyTag.PR_A2006_PRSTGEOM_PRST, "rect", true);
		        				getOrCreateChild(prstGeomNode, OfficeXmlElement.A2006_AVLST);
		        			}
		        		}
	        		}
        		}
        				
            	//Для плейсхолдера удаляем xfrm, иначе удаляем плейсхолдер и смещаем фигуру
        		if(newShapeNode.getNodeType().equals(OfficeXmlElement.P2006_SP) && placeholderType.equals(PasteKind.PlaceHolder)) 
        		{
        			// A pasted placeholder shape loses its xfrm, so its position is no longer set
        			// by this shape.
        			Node2 spPr = newShapeNode.getChild(OfficeXmlElement.P2006_SPPR, 0);
        			if(spPr != null) {
        				Node2 xfrm = spPr.getChild(OfficeXmlElement.A2006_XFRM, 0);
            			if(xfrm != null) xfrm.getRepository().removeSubtree((ElementNode)xfrm);
        			}
            	}
            	else
            	{
            		// Any other shape loses its ph element and becomes an ordinary shape.
            		Node2 phHashNode = findPlaceholder(newShapeNode);
                	if(phHashNode != null)
                		newShapeNode.getRepository().removeSubtree((ElementNode)phHashNode);
            	
            		//Устанавливаем новые координаты для данного слайда
	        		Node2 spPr = newShapeNode.getChild(OfficeXmlElement.P2006_SPPR, 0);
	        		if(spPr != null) {
	        			Node2 xfrm = spPr.getChild(OfficeXmlElement.A2006_XFRM, 0);
	            		if(xfrm != null) {
	            			Node2 off = xfrm.getChild(OfficeXmlElement.A2006_OFF, 0);
	            			if(off != null)
	            			{
	            				//Устанавливаем смещение фигуры
	            				if(offsetX <= 0 || offsetY <= 0)
	            				{
		            				// Shifts the pasted shape from the copied offset. For example,
		            				// off (500000, 300000) becomes (600000, 360000).
		            				int x = (Integer)off.getProperty(OoxmlPropertyTag.PR_A2006_OFF_X).getValue() + 100000;
		            				int y = (Integer)off.getProperty(OoxmlPropertyTag.PR_A2006_OFF_Y).getValue() + 60000;
		            				pptShape.setOffset(x,y);
		            				//Назначаем такие же координаты фигуре в буфере обмена
		            	            Node2 newPhNode = phNode.getRoot();
		            	            // The same offset is written to the clipboard's own shape, so
		            	            // the next paste from the clipboard starts from the shifted
		            	            // position.
		            	            if(newPhNode.getNodeType().equals(OfficeXmlElement.P2006_SP) ||
		            	            	newPhNode.getNodeType().equals(OfficeXmlElement.P2006_PIC))
		            	            {
		            	            	SlideShapeModel textShape = new SlideShapeModel((ElementNode)newPhNode);
		                				textShape.setOffset(x,y);
		            	            }
		            	            // Keeps the computed position in offsetX and offsetY; both are
		            	            // now above zero, so any later use of this step takes the
		            	            // explicit-offset branch.
		            	            offsetX = x;
		            	            offsetY = y;
		            			}
	            				else 
	            				{
	            					// A positive offset on both axes is used as given.
	            					pptShape.setOffset(offsetX,offsetY);
	            					//Назначаем такие же координаты фигуре в буфере обмена
		            	            Node2 newPhNode = phNode.getRoot();
		            	            if(newPhNode.getNodeType().equals(OfficeXmlElement.P2006_SP) ||
		            	            	newPhNode.getNodeType().equals(OfficeXmlElement.P2006_PIC))
		            	            {
		            	            	SlideShapeModel textShape = new SlideShapeModel((ElementNode)newPhNode);
		                				textShape.setOffset(offsetX,offsetY);
		            	            }
	            				}
	            			}
	            		}
	        		}
	        		//Устанавливаем направление текста, взятое из плейсхолдера макета
	              	if(placeholderId != null)
	              	{
	              		// Runs whenever the layout lookup was tried: sets vert from the layout
	              		// placeholder, or removes it when none was found.
	              		Node2 gpr = newShapeNode.getChild(OfficeXmlElement.P2006_TXBODY, 0);
	              		if(gpr != null) {
	              			gpr = getOrCreateChild(gpr, OfficeXmlElement.A2006_BODYPR);
	              			if(gpr != null)
	              			{
	              				if(bodyVertical != null)
	              					getOrSetProperty(gpr, OoxmlPropertyTag.PR_A2006_BODYPR_VERT, bodyVertical, true);
	              				else
	              					gpr.removeProperty(OoxmlPropertyTag.PR_A2006_BODYPR_VERT);
	              			}
	              		}
	              	}
	              	//Устанавливаем BLIP_EMBED в значении, совпадающем с Id изображения в этом файле
	              	if(newShapeNode.getNodeType().equals(OfficeXmlElement.P2006_PIC) && 
	              		clipboard.getPicHash() == slide.getDocument().hashCode())
	              	{
	              		// Runs only for pictures, and only when the clipboard's picture hash
	              		// equals this document's hashCode.
	              		Relationship sourceRelation = clipboard.getCopiedObject();
	              		if(sourceRelation != null)
	              		{
	              			Collection<Relationship> oldRelations = newShapeNode.getRepository().
	              				getDocument().getRelationships().getByKind(sourceRelation.getType());
		              		//Инициализируем необходимые переменные
		    				String relationId = "";
		    				//Если имеются Relation'ы, то производим поиск у них Id
		    				if(oldRelations != null && oldRelations.size() > 0)
		    				{
		    					// Reuses the id of an existing relationship of the same type when
		    					// one has the same target as the copied relationship.
		    					Object[] array = oldRelations.toArray();
		    					for(int i = 0; i < array.length; i++)
		    					{
		    						if(((Relationship)array[i]).getTarget().equals(sourceRelation.getTarget()))
		    						{
		    							relationId = ((Relationship)array[i]).getId();
		    							break;
		    						}
		    					}
		    				}
		    				if(relationId.equals(""))
		    				{
				    			// Otherwise the copied relationship gets a new id and is added to
				    			// the slide document's relationships.
				    			relationId = newShapeNode.getRepository().getDocument().getRelationships().generateId();
					            //Добавим Relation в список Relation документа новой фигуры
				    			sourceRelation.setId(relationId);
				    			newShapeNode.getRepository().getDocument().getRelationships().add(sourceRelation);
				    		}
				            //Записываем идентификатор связи в узел изображения
	              			Node2 blipFill = newShapeNode.getChild(OfficeXmlElement.P2006_BLIPFILL, 0);
	              			// The blip's embed property is set to the relationship id found or
	              			// created above.
	              			if(blipFill != null)
	              			{
	              				Node2 blip = blipFill.getChild(OfficeXmlElement.A2006_BLIP, 0);
	              				if(blip != null)
	              					blip.getProperty(OoxmlPropertyTag.PR_A2006_BLIP_EMBED).setValue(relationId);
	              			}
	              		}
	              	}
            	}
            		
            	targetShape = pptShape.getShape();
            	// Index of the new shape, which undo uses to find it again.
            	currentIndex = indexOfShape(slide, pptShape.getShape());
        		slide.getTreeCache().setDirtyAll(true);
        		getContext().getApp().updateSlideContext(slide);
    			getContext().getApp().selectShape(targetShape.getTreeCache());
        		getContext().getApp().getActiveTool().setActive(true);
        	}
        	// Released on both branches, matching the lock taken at the start of execute.
        	pc.getDocument().getMemoryMonitor().unlockPart(part);
        }
        
		@Override
		public final void undo()
        {
        	super.undo();
        	OfficeDocumentManager pc = getContext().getApp().getPresentation();
        	pc.getDocument().getMemoryMonitor().lockPart(part);
        	// Uses the part's current root in case the tree has been reloaded since execute.
        	if(slide != null && slide != ((SlideElement)part.getSource().getRoot()))
        		slide = ((SlideElement)part.getSource().getRoot());
        	
			//Удаление вставляемой фигуры
			ElementNode n = getShapeAt(slide, currentIndex);
			// Clears the cached frames from the shape's start node up to, but not including, its
			// end node.
			if(n != null)
			{
				if(this.targetShape.getTreeCache() != null)
				{
					this.targetShape.getTreeCache().getChildren().clear();
					this.targetShape.getTreeCache().getParent().getChildren().remove(this.targetShape.getTreeCache());
		            Node2 current = this.targetShape;
		            while (current != this.targetShape.getEndNode())
		            {
		            	current.setTreeCache(null);
		            	current = current.getNext();
		            }
				}
				// Records the next shape as the anchor and a copy of the removed shape as the text
				// body, which sends the next execute down the redo branch. When the shape was
				// last, the anchor is null.
				SlideShapeModel ppts = new SlideShapeModel(n);
				SlideShapeModel nextShape = ppts.getNextShape();
				this.setShape(nextShape == null ? null : nextShape.getShape());
				this.setTextBody(ppts.copyNode());
				getContext().getApp().selectShape(null);
				getContext().getApp().getActiveTool().setActive(true);
        	}
			//Восстановление ранее выделенной фигуры
			ElementNode selNode = getShapeAt(slide, this.previousIndex);
			// Selects the previously selected shape again; with previousIndex -1 nothing is
			// selected here.
			if(selNode != null)
			{
				getContext().getApp().selectShape(selNode.getTreeCache());
				getContext().getApp().getActiveTool().setActive(true);
			}
			pc.getDocument().getMemoryMonitor().unlockPart(part);
        }
	}
