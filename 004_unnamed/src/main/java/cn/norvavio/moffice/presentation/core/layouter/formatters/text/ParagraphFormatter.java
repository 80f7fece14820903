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
  /**
   * This is the same frame type that createLayoutContext builds and caches.
   */
  @Override
  public final Frame createFrame()
  {
    return new TableShape();
  }

  @Override
  public final LayoutContext createChildElement(PackageContext paramPresentation, Node2 paramNode2)
  {
    Frame localObject = paramNode2.getTreeCache();
    int i = 1;
    // A cached frame is reused unless its container is dirty
    if (localObject != null){
        // Dirtiness is checked three levels up. A dirty cache is detached from its parent and
        // cleared so a new frame is built.
        if (localObject.getParent().getParent().getParent().isDirty()){
            localObject.getParent().getChildren().remove(localObject);
            paramNode2.setTreeCache((Frame) null);
        }else{
            i = 0;
        }
    }
    if (i != 0){
      localObject = new TableShape();
      paramNode2.setTreeCache(localObject);
      localObject.setPartRef(paramNode2);
      ElementNode parentNode = paramNode2.findParentStart();
      Frame container;
      if(parentNode!=null){
    	  container=parentNode.getTreeCache();
      }else{
    	  container=null;
      }
      // Without a cached frame on the parent start, the new frame is cached but attached nowhere.
      if (container != null){
          while (container != null){
            // Descends through last children to the first TextLineGroup.
            container = container.getChildren().getLast();
            if ((container instanceof TextLineGroup)){
              break;
            }
          }
          // Keep a trailing picture after the new paragraph frame
          Frame nf=container != null ? container.getChildren().getLast() : null;
          if (PictureShape.class.isInstance(nf)){
        	  
        	  Frame bService = nf;
        	  container.getChildren().insertBefore(bService, localObject);
          }else if (container != null){
        	  container.getChildren().addLast(localObject);
          }
      }
    }
    // Returns the cached frame in both the reuse and the rebuild path.
    return LayoutContext.create(paramPresentation, paramNode2.getTreeCache(), null);
    
  }

  @Override
  public final void alignInParent(LayoutContext paramLayoutContext){
    Frame localObject = paramLayoutContext.frame;
    localObject.setBoundsFrom(paramLayoutContext.inBounds);
    Orientation tdtType = localObject.getParent().getTextDirection();
    // A paragraph frame copies its cross-axis size from the previous sibling, or 0 for the first;
    // other directions keep only the bounds.
    if(tdtType == Orientation.HORZ_LTR){
	      if (localObject.getPrevious() != null){
	          localObject.setHeight(localObject.getPrevious().getHeight());
	      }
	      else{
	          localObject.setHeight(0.0F);
	      }
    }else if(tdtType == Orientation.VERT_UTD){
  	  if (localObject.getPrevious() != null){
          localObject.setWidth(localObject.getPrevious().getWidth());
      }
      else{
          localObject.setWidth(0.0F);
      }    
    }
  }
}
