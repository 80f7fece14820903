/*
 * Maps between screen points and text positions for the editor's active tool. hitTest finds the
 * deepest frame under a point, starting at the tool's state frame. positionForPoint turns that
 * frame into a TextPosition using rules chosen per frame type, mostly snapping to the end of a
 * nearby text run. boundsForPosition and caretBounds go the other way, from a position to a
 * rectangle.
 */
package unnamed;

public final class HitTester {
	
	private SlideCanvasController editor;
	
	public HitTester(SlideCanvasController editor) {
		this.editor=editor;
	}
	
	// Walks down to the last child containing the point, repeating from that child.
	private Frame descendToPoint(Frame source,FloatPoint point){
	  OUTER:  
	  while (true){
	    FloatRectangle bounds=new FloatRectangle();
	    
	    for(Frame child=source.getChildren().getLast();
	       child!=null;child=child.getPrevious()){
		 // Only frames whose exact class is ShapeNode, not its subclasses, are tested against
		 // clipped bounds; every other frame uses its measured bounds.
		 if (child.getClass()==ShapeNode.class){
		   (((ShapeNode)child)).getClippedBounds().copyTo(bounds);
		 }
		 else{
		   child.measureInto(bounds);
		 }
		 
	     if (bounds.contains(point.getX(),point.getY())){
	       source=child;
	       continue OUTER;
	     }
	    }
	    
	  // Reached only when no child of the current frame contains the point.
	  return source;
	  }
	}
	
	/**
	 * Clamps negative offsets to 0, then resolves the offset within the node's element through a
	 * RunCursor.
	 */
	private static TextPosition positionAtOffset(LayoutHelper node,int offset){
		if(offset<0){
			offset=0;
		}
		RunCursor cursor=new RunCursor((ElementNode)node.getPartRef());
		return cursor.positionAt(offset);
	}
	
	/**
	 * Measures the distance from the node's leading edge along the text direction, using y for
	 * East Asian vertical text. measureExtent turns it into a character count, and getMinHeight is
	 * added, the value findTextNode treats as the node's first offset. Requires the active tool to
	 * be a TextSelectionTool.
	 */
	private TextPosition positionAtPoint(LayoutHelper node,FloatPoint point){
		FloatRectangle bounds=new FloatRectangle();
		node.measureInto(bounds);
		float x;
		if(((TextSelectionTool)editor.getActiveTool()).isEaVertical()){
			x=point.getY()-bounds.getTop();
		}
		else{
			x=point.getX()-bounds.getLeft();
		}
		TextRenderer2 textMetrics=editor.getRenderer();
		int offset=node.measureExtent(textMetrics, x);
		offset+=node.getMinHeight();
		RunCursor cursor=new RunCursor((ElementNode)node.getPartRef());
		return cursor.positionAt(offset);
	}
	
	/**
	 * Starts at the layout node cached for the position's element and follows getNext2 while the
	 * offset is at or past getMinHeight plus getMinWidth, stopping at the last node. Example: with
	 * nodes (0,5) and (5,5), offset 7 returns the second node.
	 */
	public static LayoutHelper findTextNode(TextPosition position){
		if (position==null){
			return null;
		}
		LayoutHelper node=(LayoutHelper)position.getNode().getStartNode().getStartNode().getTreeCache();
		while (node!=null &&
			  position.getOffset()>=node.getMinHeight()+node.getMinWidth() && node.getNext2()!=null){
			node = (LayoutHelper)node.getNext2();
		}
		return node;
	}
	
	/**
	 * When a TextRun holds the position, measures length characters from the run-relative offset
	 * and moves the result into the run's frame. A vertical run of zero width is widened to its
	 * height and centred on its left edge. Negative length, or a node that is not a TextRun, gives
	 * a default rectangle.
	 */
	public final FloatRectangle boundsForPosition(TextPosition position,int length){
		FloatRectangle textBounds=new FloatRectangle();
		LayoutHelper node=findTextNode(position);
		if (node!=null){
			if(node instanceof TextRun){
				TextRun run=(TextRun)node;
				FloatRectangle runBounds=new FloatRectangle();
				run.measureInto(runBounds);
				if(length>=0){
					TextRenderer2 textMetrics=editor.getRenderer();
					run.createBounds(textMetrics,
		        		  position.getOffset()-run.getMinHeight(),length).copyTo(textBounds);
					textBounds.offset(runBounds.getLeft(), runBounds.getTop());
					if(run.isVertical()){
						if(run.getMinWidth()==0){
							float width=run.getHeight();
							textBounds.setLeftOnly(textBounds.getLeft()-width/2);
							textBounds.setWidth(width);
						}
					}
				}
			}
		}
		else if(position!=null){
			BaseController tool=editor.getActiveTool();
			if(tool instanceof TextSelectionTool){
				TextSelectionTool selectionTool=(TextSelectionTool)tool;
				Frame frame=position.getNode().getStartNode().getStartNode().getTreeCache();
				if(frame!=null){
					frame.measureInto(textBounds);
					if(selectionTool.isEaVertical()){
						float width=frame.getHeight();
						textBounds.setLeftOnly(textBounds.getLeft()-width/2-1);
						textBounds.setWidth(width);
						if(selectionTool.isInShapeMode()){
							textBounds.setTopOnly(textBounds.getTop()-width);
						}
					}
				}
			}
		}
		return textBounds;
	}
	
	/**
	 * Returns null when the point lies outside the active tool's state frame; otherwise returns
	 * the deepest frame descendToPoint reaches.
	 */
	public final Frame hitTest(FloatPoint point){
		Frame source=editor.getActiveTool().getState();
		System.out.println(source.getClass().getSimpleName());
		FloatRectangle bounds=new FloatRectangle();
		source.measureInto(bounds);
		
		return bounds.containsPoint(point)?descendToPoint(source, point):null;
	}
	
	/**
	 * Each branch below handles one frame type. Several fall through to later checks when their
	 * own rule finds nothing.
	 */
	public final TextPosition positionForPoint(FloatPoint point){
		Frame hit=hitTest(point);
		
		// A picture snaps to the end of the preceding text run. When the picture has no previous
		// sibling, that run is the last child of the parent's previous sibling.
		if (hit instanceof PictureShape){
		  Frame nextSibling=hit.getPrevious();
		  if (nextSibling==null && hit.getParent().getPrevious()!=null){
		    Frame node = hit.getParent().getPrevious().getChildren().getLast();
		    if (node instanceof TextRun){
		    	nextSibling=node;
		    }
		  }
		  
		  if (nextSibling!=null && nextSibling instanceof TextRun){
		  TextRun run=(TextRun)nextSibling;
		  // getMinHeight plus getMinWidth minus 1 is the last offset inside the run; for example,
		  // start 10 and width 4 give 13.
		  return positionAtOffset(run,run.getMinHeight()+run.getMinWidth()-1 );
		  }
		}
		 // An empty body steps back to the nearest non-empty sibling. It then tries a run matching
		 // the point's vertical range, snapping to that run's end, and next a run matching its
		 // horizontal range, measured at the point.
		 if (hit instanceof TextBodyNode){
		    Frame[] holder=new Frame[1];
		    if(ShapeUtil.isEmptyRun((TextBodyNode)hit, false)){
		    	while (hit!=null){
		    		hit=hit.getPrevious();
		    		if(!ShapeUtil.isEmptyRun((TextBodyNode)hit)){
		    			break;
		    		}
		    	}
		    }
		    if (hit==null){
		    	return null;
		    }
		    ShapeUtil.findMatches(hit, new YRangeMatcher(point), holder);
		    LayoutHelper node=(LayoutHelper)holder[0];
		    if (node!=null){
		      return positionAtOffset(node,node.getMinHeight()+node.getMinWidth()-1 );
		    }
		    
		    ShapeUtil.findMatches(hit, new XRangeMatcher(point, (TextBodyNode)hit), holder);
		    node=(LayoutHelper)holder[0];
		    if (node!=null){
		      return positionAtPoint(node, point);
		    }
		    return null;
		 }
		 
		// A line group snaps to the end of its last child when that is a TextRun, else of the
		// child just before it.
		if (hit instanceof TextLineGroup){
			Frame lastChild=hit.getChildren().getLast();
			LayoutHelper lastHelper;
			if(lastChild instanceof TextRun){
				lastHelper=(TextRun)lastChild;
			}
			else{
				Frame beforeLast=lastChild.getPrevious();
				if(beforeLast instanceof TextRun){
					lastHelper=(TextRun)beforeLast;
				}
				else{
					lastHelper=null;
				}
			}
			if(lastHelper!=null){
				return positionAtOffset(lastHelper,lastHelper.getMinHeight()+lastHelper.getMinWidth()-1 );
			}
		}
		// A table finds the preceding run as the picture branch does. While that run's text is
		// empty, it moves to the last getNext2 continuation of the previous run, then snaps to the
		// end.
		if(hit instanceof TableShape){
			Frame next=hit.getPrevious();
			if(next==null && hit.getParent().getPrevious()!=null){
				 Frame xNext=hit.getParent().getPrevious().getChildren().getLast();
				 if(xNext instanceof TextRun){
					 next=xNext;
				 }
			}
			if(next instanceof TextRun){
				TextRun run=(TextRun)next;
				while (run.getText2().length()==0 && run.getPrevious() instanceof TextRun){
					TextRun previous=(TextRun)run.getPrevious();
					while (previous.getNext2()!=null){
						previous=(TextRun)previous.getNext2();
					}
					run=previous;
				}
				return positionAtOffset(run,run.getMinHeight()+run.getMinWidth()-1 );
			}
		}
		// A shape or body-properties frame snaps to the end of its first text run, backing over
		// empty runs. It skips this while a range selection is being dragged by pointer move. A
		// run of start 0 and width 0 gives offset 0 rather than -1.
		if(hit instanceof ShapeNode || hit instanceof BodyProperties){
			TextRange event=((TextSelectionTool)editor.getActiveTool()).getTextSelection();
			if (event==null || !event.isRange() ||
					editor.getSidebar().getTarget().getEventType()!=InputEventType.POINTER_MOVE){
				TextRun run=(TextRun)ShapeUtil.findChildRun(hit, TextRun.class);
				while (true){
					Frame previous = run.getPrevious();
					if (!(run.getText2().length()==0 && previous!=null && (previous instanceof TextRun))){
						break;
					}
					for(run=(TextRun)run.getPrevious();
							run.getNext2()!=null;run=(TextRun)run.getNext2()){
						
					}
				}
				int offset=run.getMinHeight()+run.getMinWidth()-1;
				return positionAtOffset(run, offset==-1?0:offset);
			}
		}
		// A group, unless a range is being dragged, descends to its first grandchild. A
		// SubContainerShape there is replaced by its next sibling; anything else that is not a
		// TextRun gives null.
		if(hit instanceof ShapeGroup){
			TextRange event=((TextSelectionTool)editor.getActiveTool()).getTextSelection();
			if (event==null || !event.isRange() || 
					editor.getSidebar().getTarget().getEventType()!=InputEventType.POINTER_MOVE){
				hit=hit.getChildren().getFirst().getChildren().getFirst();
				if(hit instanceof SubContainerShape){
					hit=hit.getNext();
				}
				else if(!(hit instanceof TextRun)){
					return null;
				}
			}
		}
		
		 // Snaps to offset 0 of a directly following TextRun. When the shape ends a TextLineGroup,
		 // it uses the first child of the next line instead. Exact class checks exclude
		 // subclasses.
		 if (hit instanceof SubContainerShape){
			    Frame nextHit = hit.getNext();
			    if (nextHit!=null && nextHit.getClass()==TextRun.class){
			      return positionAtOffset((TextRun)nextHit,0);
			    }
			    if (nextHit==null){
			      Frame parentX = hit.getParent();
			      if (parentX!=null && parentX.getClass()==TextLineGroup.class){
			        nextHit=parentX.getNext();
			        if (nextHit!=null && nextHit.getChildren().getItemCount()>0){
			          nextHit = nextHit.getChildren().get(0);
			          if (nextHit!=null && nextHit.getClass()==TextRun.class){
			            return positionAtOffset((TextRun)nextHit,0);
			          }
			        }
			      }
			    }
			  }
		 
		 // Any remaining layout node resolves by measuring the point against its text.
		 if (hit instanceof LayoutHelper){
			 return positionAtPoint((LayoutHelper)hit, point);
		 }
		 
		 return null;

	}
	
	/**
	 * The caret is the bounds of one character at the position.
	 */
	public final FloatRectangle caretBounds(TextPosition position){
		return boundsForPosition(position,1);
	}

}
