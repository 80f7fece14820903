/*
 * Builds and positions a paragraph frame. createChildElement reuses the TableShape cached on the
 * node, or builds one and attaches it under the parent element's last TextLineGroup. alignInParent
 * then copies the incoming bounds and sets the extent across the line direction.
 */
package cn.norvavio.moffice.presentation.core.layouter.formatters.text;

import unnamed.Frame;
import unnamed.Node2;
import unnamed.ElementNode;
import unnamed.LayoutContext;
import unnamed.Orientation;
import unnamed.PackageContext;
import unnamed.PictureShape;
import unnamed.TableShape;
import unnamed.TextLineGroup;
import unnamed.TextUtil;

public final class ParagraphFormatter
  extends TextUtil
{
  @Override
  public final Frame createFrame()
  {
    return new TableShape();
  }

  @Override
  public final LayoutContext createChildElement(PackageContext packageContext, Node2 node)
  {
    Frame frame = node.getTreeCache();
    int rebuild = 1;
    // A cached frame is reused unless its container is dirty
    if (frame != null){
        // When the cached frame's great-grandparent is dirty, the frame is unlinked and the cache
        // is cleared, so the rebuild branch creates a replacement.
        if (frame.getParent().getParent().getParent().isDirty()){
            frame.getParent().getChildren().remove(frame);
            node.setTreeCache((Frame) null);
        }else{
            rebuild = 0;
        }
    }
    if (rebuild != 0){
      frame = new TableShape();
      node.setTreeCache(frame);
      frame.setPartRef(node);
      ElementNode parentNode = node.findParentStart();
      Frame container;
      if(parentNode!=null){
    	  container=parentNode.getTreeCache();
      }else{
    	  container=null;
      }
      if (container != null){
          // Follows last children down to a TextLineGroup. If none is found, container becomes
          // null and the new frame stays cached but unattached.
          while (container != null){
            container = container.getChildren().getLast();
            if ((container instanceof TextLineGroup)){
              break;
            }
          }
          // Keep a trailing picture after the new paragraph frame
          Frame nf=container != null ? container.getChildren().getLast() : null;
          // isInstance is false for null, so an empty group takes the append branch. A trailing
          // picture stays after the new frame.
          if (PictureShape.class.isInstance(nf)){
        	  
        	  Frame bService = nf;
        	  container.getChildren().insertBefore(bService, frame);
          }else if (container != null){
        	  container.getChildren().addLast(frame);
          }
      }
    }
    // Returns the reused frame or the one just built.
    return LayoutContext.create(packageContext, node.getTreeCache(), null);
    
  }

  @Override
  public final void alignInParent(LayoutContext layoutContext){
    Frame frame = layoutContext.frame;
    frame.setBoundsFrom(layoutContext.inBounds);
    Orientation tdtType = frame.getParent().getTextDirection();
    // Horizontal paragraphs copy the previous sibling's height and vertical ones its width. The
    // first paragraph gets 0.
    if(tdtType == Orientation.HORZ_LTR){
	      if (frame.getPrevious() != null){
	          frame.setHeight(frame.getPrevious().getHeight());
	      }
	      else{
	          frame.setHeight(0.0F);
	      }
    }else if(tdtType == Orientation.VERT_UTD){
  	  if (frame.getPrevious() != null){
          frame.setWidth(frame.getPrevious().getWidth());
      }
      else{
          frame.setWidth(0.0F);
      }    
    }
  }
}
