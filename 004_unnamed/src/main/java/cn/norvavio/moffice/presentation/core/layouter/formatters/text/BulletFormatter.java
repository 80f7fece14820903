package cn.norvavio.moffice.presentation.core.layouter.formatters.text;

import unnamed.BodyProperties;
import unnamed.BulletType;
import unnamed.Frame;
import unnamed.Fill;
import unnamed.FillShape;
import unnamed.LayoutContext;
import unnamed.Node2;
import unnamed.NumberFormatter;
import unnamed.NumberingType;
import unnamed.Orientation;
import unnamed.ParagraphStyle;
import unnamed.PackageContext;
import unnamed.OfficeXmlElement;
import unnamed.PictureShape;
import unnamed.SubContainerShape;
import unnamed.TextBodyNode;
import unnamed.TextRenderer2;
import unnamed.TextRun;
import unnamed.TextStyle2;
import unnamed.TextUtil;

public final class BulletFormatter
  extends TextUtil
{
  /**
   * Obtains a renderer from the context's pool and sets Arial. The size depends on what follows
   * the bullet: a text run, a picture, or anything else, which gets a fixed 1800.
   */
  private TextRenderer2 resolveFontSize(LayoutContext paramLayoutContext, Frame paramFrame)
  {
    SubContainerShape subShapeFrame;
    int i;
    subShapeFrame = (SubContainerShape)paramLayoutContext.frame;
    TextRenderer2 localTextRenderer = paramLayoutContext.presentation.getCanvas();
    TextStyle2 localTextStyle = localTextRenderer.getTextStyle();
    localTextStyle.setFontFamily("Arial");
    if ((subShapeFrame.getNext() instanceof TextRun))
    {
        TextRun tr = (TextRun)subShapeFrame.getNext();
        // A run without a piece node falls back to 1800 rather than its own size.
        if(TextRun.findPieceNode(tr.getPartRef())!=null){
        	i=tr.getFontSize();
        }
        else{
        	i= 1800;
        }
    	
    	
      // Walk up to the enclosing shape element
      Object localObject1 = paramFrame;
      // Stops at the nearest ancestor whose part is a P2006_SP element. It is null when there is
      // none, which skips the reduction.
      while ((localObject1 != null) && ((((Frame)localObject1).getPartRef() == null) || (((Frame)localObject1).getPartRef().getNodeType() != OfficeXmlElement.P2006_SP))){
          localObject1 = ((Frame)localObject1).getParent();
      }
      boolean bool = (localObject1 != null) && (((Frame)localObject1).getAttempts()!=0);
      if (bool)
      {
        // Inside a shape with nonzero attempts the size drops by 200, so 1800 becomes 1600.
        // Nothing keeps it above zero.
        i -= 200;
        localTextStyle.setSize(i);  
      }
      else
      {
         localTextStyle.setSize(i);  
      }
      

    }
    else if (subShapeFrame.getNext() instanceof PictureShape){
        i = 1800;
        
        // Use the font size of the last run of the previous paragraph, if any
        TextBodyNode localObject1 = (TextBodyNode)((SubContainerShape)paramLayoutContext.frame).getParent().getParent().getParent();
        // From here on, paramFrame is reused as a cursor.
        paramFrame = localObject1.getPrevious();
        if (paramFrame != null){
            paramFrame = paramFrame.getChildren().getLast();
            if (paramFrame != null){
               paramFrame = paramFrame.getChildren().getLast();
               if (paramFrame != null){
                  // Three last-child steps reach the final leaf of the previous paragraph. Its
                  // previous sibling supplies the size only if it is a TextRun; otherwise 1800
                  // stays.
                  paramFrame = paramFrame.getChildren().getLast();
                  if (paramFrame != null) {
                    paramFrame = paramFrame.getPrevious();
                    if ((paramFrame != null) && ((paramFrame instanceof TextRun)))
                      i = ((TextRun)paramFrame).getFontSize();
                  }
               }
            }
        }
        else {
           i = localObject1.getTextBody().getShapeStyle().getMaxWidth();
        }

    	
        localTextStyle.setSize(i);        
        
    }
    else
    {
      localTextStyle.setSize(1800.0F);
    }
    return localTextRenderer;
  }
  

  @Override
  public final LayoutContext createChildElement(PackageContext paramPresentation, Node2 paramNode)
  {
    // A fresh frame is made on every call; bullet frames are not cached.
    return LayoutContext.create(paramPresentation, new SubContainerShape(), null);
  }

  @Override
  public final void readContent(LayoutContext paramLayoutContext)   {}

  @Override
  public final void alignInParent(LayoutContext paramLayoutContext)
  {
	  // Only vertical and left-to-right text are sized; other directions leave the frame
	  // untouched.
	  Orientation tdtType = ((SubContainerShape)paramLayoutContext.frame).getParent().getTextDirection();

	  if(tdtType==Orientation.VERT_UTD){
		  	 SubContainerShape localSubContainerShape = (SubContainerShape)paramLayoutContext.frame;
			 TextBodyNode localTextBodyNode =(TextBodyNode)localSubContainerShape.getParent().getParent().getParent();
			 BulletType localBulletType = localTextBodyNode.getTextBody().getBulletFormat().getBulletType();
			 TextRenderer2 localObject;
			 int index;
			 float f2 = 0.0F;
			 float f4 = 0.0F;
			 StringBuffer localStringBuffer = null;
			 
			 if (localBulletType != BulletType.TextBulletType_buNone)
			 {
		          localObject = resolveFontSize(paramLayoutContext, localTextBodyNode);
		          // Both tests compare references, not values, so a visible flag equal to true but
		          // not the TRUE_VALUE instance still triggers recoloring.
		          boolean bool = (localTextBodyNode.getTextBody().getBulletVisible().booleanValue()
		                    && localTextBodyNode.getTextBody().getBulletVisible() != ParagraphStyle.TRUE_VALUE)
		                    || localTextBodyNode.getTextBody().getBulletColor() == ParagraphStyle.DEFAULT_FONT_FACE_HOLDER;
		          if (bool){
		            // Take the bullet color from the fill of the following run
		            Frame nextFrame = localSubContainerShape.getNext();
		            if ((nextFrame instanceof TextRun))
		            {
		              Fill localFill = ((TextRun)nextFrame).getRunProps().getFill();
		              if ((localFill instanceof FillShape)){
		            	  localTextBodyNode.getTextBody().setBulletColor(((FillShape)localFill).getColor());}
		            	  
		            }
		          }
				  switch (localBulletType) {
			          case TextBulletType_buChar:
			          {
			            String localObject1 = localTextBodyNode.getTextBody().getBulletFormat().getBulletChar();
			            // Every character bullet is measured with the same square glyph, so the
			            // actual bullet character does not affect the height.
			            f2 = ((TextRenderer2)localObject).measureFontHeight("■");
			            f4 =((TextRenderer2)localObject).measureRangeHeight("■", 0, 1,0.0F);
			            break;
			          	}
		  		
								case TextBulletType_buAutoNum:{
									NumberingType localObject1 = (NumberingType)localTextBodyNode.getTextBody().getBulletFormat().getNumberingScheme();
				
									localStringBuffer = new StringBuffer();
									// The label is formatted from a constant argument, so it
									// depends only on the numbering type, not on this paragraph's
									// number.
									NumberFormatter.format(3, (NumberingType)localObject1, localStringBuffer);
									index = localTextBodyNode.getTextBody().getLevel();
									// The parent's tab-stop array serves as per-level counters
									// shared by sibling paragraphs. The level must be a valid
									// index into it.
									int[] localIntrange = (int[])((BodyProperties)localTextBodyNode
											.getParent()).getTabStops();
									// Restart numbering after a lower level, or after a different numbering scheme at the same level
									if (localTextBodyNode.getPrevious() != null) {
										TextBodyNode localTextBodyNode1 = (TextBodyNode) localTextBodyNode.getPrevious();
										int j = localTextBodyNode1.getTextBody().getLevel();
										NumberingType previousNumberingType = (NumberingType)localTextBodyNode1
												.getTextBody().getBulletFormat().getNumberingScheme();
										
										// A previous level of Integer.MAX_VALUE counts as 0. For
										// example, previous level 0 and this level 1 reset counter
										// 1, and the increment below then numbers this paragraph
										// 1.
										if ((index > (j == Integer.MAX_VALUE ? 0 : j))||(index == (j == Integer.MAX_VALUE ? 0 : j) && (NumberingType) localObject1 != previousNumberingType)){
											localIntrange[index] = 0;
			
										}
									}
									if (((Frame)localSubContainerShape.getNext() instanceof TextRun)){
										TextRun tr = (TextRun) localSubContainerShape.getNext();
										// The counter advances only when the next frame is a run
										// with a piece node, so other paragraphs do not consume a
										// number.
										if(TextRun.findPieceNode(tr.getPartRef())!=null){
											int[] j = localIntrange;
											localTextBodyNode.setIndex(++j[index]);
										}
				
									}
				
									f2 = (((TextRenderer2)localObject).measureFontHeight(localStringBuffer.toString()));
				
									f4 = ((TextRenderer2)localObject).measureRangeHeight(localStringBuffer.toString(), 0, localStringBuffer.length(),0.0F);
									break;
								}				
							
								case TextBulletType_buBlip:{
									String localObject1 = "#";
									f2 = (((TextRenderer2)localObject).measureFontHeight(localObject1.toString()));
									f4 = ((TextRenderer2)localObject).measureRangeHeight(localObject1.toString(), 0, localObject1.length(),0.0F);
									break;
								}				
				
								case TextBulletType_buNone:
									break;
				
								default:
									break;
							}
							// Padding added after a non-empty bullet
							float localObject1 = 80000.0F;
			
			        
							if(localBulletType != BulletType.TextBulletType_buNone){
								// The padding applies only to a measured extent, so 120000 becomes
								// 200000. Zero stays zero and triggers the remeasure below.
								if(f4 > 0.0F)
			            	f4 += localObject1;

							}
				}
			 
			     float f5 = localTextBodyNode.getTextBody().getIndent();
			     float f6 = localTextBodyNode.getTextBody().getLeftMargin();

			     
			     // An indent of -342900 is treated as no indent
			     if (f5 == -342900)
			     {
			       f5 = 0.0F;
			     }
			     else if (f5 < 0){
			       // Indent -500000 with margin 200000 gives 300000. A negative indent with a
			       // nonnegative sum stays negative and is raised to f4 below.
			       if ((f5 + f6) < 0){
			          f5 = (f5 * -1.0F - f6);
			       }
			     }
			     


			   if(f5 < f4){	 
			     f5 = f4;
			   }			   
			     
			     // In vertical text the axes swap: height holds the advance along the line and
			     // width holds the font height.
			     localSubContainerShape.setHeight(f5);

			     
			     if((localSubContainerShape.getNext() instanceof PictureShape)||(f4 == 0.0F)){
								
					 // A new renderer is obtained so f2 is remeasured for the picture or
					 // zero-extent case.
					 TextRenderer2 param = resolveFontSize(paramLayoutContext, localTextBodyNode);					  																					
					switch (localBulletType) {
					case TextBulletType_buChar:
					{
						String localObject10 = "■";
						f2 = param.measureFontHeight(localObject10);
						break;
					}
			
					case TextBulletType_buAutoNum:{					
						// localStringBuffer is set only by the auto-number case above, which
						// always runs for this bullet type.
						f2 = param.measureFontHeight(localStringBuffer.toString());
						break;
					}				
			
					case TextBulletType_buBlip:{
						String localObject10 = "#";
						f2 = param.measureFontHeight(localObject10);
						break;
					}						
			
					default:
						break;
					}
			     	}
				
			     localSubContainerShape.setWidth(f2);
	  }
	  else if(tdtType==Orientation.HORZ_LTR){
		  
		   	 SubContainerShape localSubContainerShape = (SubContainerShape)paramLayoutContext.frame;
		   	 TextBodyNode localTextBodyNode =(TextBodyNode)localSubContainerShape.getParent().getParent().getParent();
		     BulletType localBulletType = localTextBodyNode.getTextBody().getBulletFormat().getBulletType();
		     
		     TextRenderer2 localObject = resolveFontSize(paramLayoutContext, localTextBodyNode);
	          
		     // Here indent and margin are ints, and -342900 gets no special case in this
		     // direction.
		     int f3 = (localTextBodyNode.getTextBody().getIndent());
		     int f4 = (localTextBodyNode.getTextBody().getLeftMargin());			     
		     
	          boolean bool = (localTextBodyNode.getTextBody().getBulletVisible().booleanValue()
	                    && localTextBodyNode.getTextBody().getBulletVisible() != ParagraphStyle.TRUE_VALUE)
	                    || localTextBodyNode.getTextBody().getBulletColor() == ParagraphStyle.DEFAULT_FONT_FACE_HOLDER;
	          if (bool){
	            // Take the bullet color from the fill of the following run
	            Frame nextFrame = localSubContainerShape.getNext();
	            if ((nextFrame instanceof TextRun))
	            {
	              Fill localFill = ((TextRun)nextFrame).getRunProps().getFill();
	              if ((localFill instanceof FillShape)){
	            	  localTextBodyNode.getTextBody().setBulletColor(((FillShape)localFill).getColor());}
	            }
	          }
			
	    	float f1 = 0.0F;
	    	float f2 = 0.0F;
	    	
		     switch (localBulletType) {
	          case TextBulletType_buChar:
	          {
	        	
				localTextBodyNode.getTextBody().getBulletFormat().getBulletChar();
	            f1 =  (((TextRenderer2)localObject).measureRangeWidth("■", 0, 1,0.0F));
	            f2 = ((TextRenderer2)localObject).measureFontWidth("■");
	            
				break;
			}
	  		
					case TextBulletType_buAutoNum:{
						NumberingType localObject1 = (NumberingType)localTextBodyNode.getTextBody().getBulletFormat().getNumberingScheme();
						
						StringBuffer localStringBuffer = new StringBuffer();
						NumberFormatter.format(3, (NumberingType)localObject1, localStringBuffer);
						int index = localTextBodyNode.getTextBody().getLevel();
		
						int[] localIntrange = (int[])((BodyProperties)localTextBodyNode
								.getParent()).getTabStops();
						// Restart numbering after a lower level, or after a different numbering scheme at the same level
						if (localTextBodyNode.getPrevious() != null) {
							TextBodyNode localTextBodyNode1 = (TextBodyNode) localTextBodyNode.getPrevious();
							int j = localTextBodyNode1.getTextBody().getLevel();
							NumberingType previousNumberingType = (NumberingType)localTextBodyNode1
									.getTextBody().getBulletFormat().getNumberingScheme();
			
							if ((index > (j == Integer.MAX_VALUE ? 0 : j))||(index == (j == Integer.MAX_VALUE ? 0 : j) && (NumberingType) localObject1 != previousNumberingType)){
								localIntrange[index] = 0;
							}			
							
						}
						if (((Frame)localSubContainerShape.getNext() instanceof TextRun)){
							TextRun tr = (TextRun) localSubContainerShape.getNext();
							// Unlike vertical text, an empty run also leaves the counter
							// unchanged.
							if((TextRun.findPieceNode(tr.getPartRef())!=null) && (tr.getText2().length()>0)){
								int[] j = localIntrange;
								localTextBodyNode.setIndex(++j[index]);
							}
						}
						f1 =(((TextRenderer2)localObject).measureRangeWidth(localStringBuffer.toString(), 0, localStringBuffer.length(),0.0F));
						f2 = ((TextRenderer2)localObject).measureFontWidth((localStringBuffer.toString()));
						break;
			}
			
		
						case TextBulletType_buBlip:{
							String localObject1 = "#";
							f1 = (((TextRenderer2)localObject).measureRangeWidth(localObject1, 0, localObject1.length(),0.0F));
							f2 = ((TextRenderer2)localObject).measureFontWidth((localObject1));
							break;
						}
		
						case TextBulletType_buNone:
							break;
		
						default:
							break;
					}								
		     
				float width;
				if(localBulletType != BulletType.TextBulletType_buNone){
				     // Indent -400000, margin 100000 and label 50000 give 400000. Indent -342900
				     // with margin 342900 gives 342900. A nonnegative indent takes the larger of
				     // label and indent.
				     if((f4 + f3)<0){
				    	if(f1>Math.abs(f3)){
				    		width = f1 ;
				    	}
				    	else{
				    		width = Math.abs(f3) ;
				    	}
				     }
				     
				     else if(f3<0){
				    	 width = Math.abs(f3);
				    }
				     
				    else{
				    	 if(f1>f3) width =  f1; else width = f3;
				    } 
				}
				else{
					width=0.0F;
				}
				
			     localSubContainerShape.setWidth(width);
				 
			     // Height falls back to the square's font width when a picture follows or the
			     // measured width is zero.
			     if((localSubContainerShape.getNext() instanceof PictureShape)||(f2 == 0.0F)){
			    	 f1 = ((TextRenderer2)localObject).measureFontWidth("■");
			     }
				 else{
					 f1 = f2;
				 }
				 
			     localSubContainerShape.setHeight(f1);			     
	  }
	}
}
