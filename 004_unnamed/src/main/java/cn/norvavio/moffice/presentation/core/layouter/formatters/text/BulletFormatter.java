/*
 * Lays out the bullet frame that precedes a paragraph's text: createChildElement gives each bullet
 * a fresh SubContainerShape, and alignInParent sizes it. The paragraph is found three parents
 * above the bullet frame. Before any measuring, resolveFontSize sets the shared canvas text style
 * to Arial at a size taken from a neighbouring run. Auto-numbered bullets advance per-level
 * counters held on the paragraphs' parent, so paragraphs must be aligned in document order.
 * Vertical text swaps the roles of width and height relative to horizontal text.
 */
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
   * Mutates the canvas's shared text style and returns that renderer, so later measurements use
   * this size until another call changes it. A following TextRun gives its own size, or 1800 when
   * findPieceNode finds nothing for its part reference. A following picture borrows a size from
   * the previous paragraph, and anything else gets 1800.
   */
  private TextRenderer2 resolveFontSize(LayoutContext layoutContext, Frame frame)
  {
    SubContainerShape subShapeFrame;
    int i;
    subShapeFrame = (SubContainerShape)layoutContext.frame;
    TextRenderer2 textRenderer = layoutContext.presentation.getCanvas();
    TextStyle2 textStyle = textRenderer.getTextStyle();
    textStyle.setFontFamily("Arial");
    if ((subShapeFrame.getNext() instanceof TextRun))
    {
        TextRun tr = (TextRun)subShapeFrame.getNext();
        if(TextRun.findPieceNode(tr.getPartRef())!=null){
        	i=tr.getFontSize();
        }
        else{
        	i= 1800;
        }
    	
    	
      // Walk up to the enclosing shape element
      Object localObject1 = frame;
      // Climbs to the nearest ancestor whose part reference is a P2006_SP element, ending with
      // null at the root.
      while ((localObject1 != null) && ((((Frame)localObject1).getPartRef() == null) || (((Frame)localObject1).getPartRef().getNodeType() != OfficeXmlElement.P2006_SP))){
          localObject1 = ((Frame)localObject1).getParent();
      }
      boolean bool = (localObject1 != null) && (((Frame)localObject1).getAttempts()!=0);
      if (bool)
      {
        // A non-zero getAttempts() on that shape shrinks the size by 200, so 2400 becomes 2200.
        i -= 200;
        textStyle.setSize(i);  
      }
      else
      {
         textStyle.setSize(i);  
      }
      

    }
    else if (subShapeFrame.getNext() instanceof PictureShape){
        i = 1800;
        
        // Use the font size of the last run of the previous paragraph, if any
        TextBodyNode localObject1 = (TextBodyNode)((SubContainerShape)layoutContext.frame).getParent().getParent().getParent();
        // From here on, frame is reused as a cursor.
        frame = localObject1.getPrevious();
        if (frame != null){
            // Descends three levels of last children into the previous paragraph, then steps to
            // the node before the last one. A TextRun there replaces 1800 with its size; a null
            // anywhere along the way keeps 1800.
            frame = frame.getChildren().getLast();
            if (frame != null){
               frame = frame.getChildren().getLast();
               if (frame != null){
                  frame = frame.getChildren().getLast();
                  if (frame != null) {
                    frame = frame.getPrevious();
                    if ((frame != null) && ((frame instanceof TextRun)))
                      i = ((TextRun)frame).getFontSize();
                  }
               }
            }
        }
        else {
           // With no previous paragraph, the size is the shape style's getMaxWidth() value.
           i = localObject1.getTextBody().getShapeStyle().getMaxWidth();
        }

    	
        textStyle.setSize(i);        
        
    }
    else
    {
      textStyle.setSize(1800.0F);
    }
    return textRenderer;
  }
  

  @Override
  public final LayoutContext createChildElement(PackageContext packageContext, Node2 node)
  {
    // Bullet frames are not cached on the node; each call makes a new one.
    return LayoutContext.create(packageContext, new SubContainerShape(), null);
  }

  @Override
  public final void readContent(LayoutContext layoutContext)   {}

  @Override
  public final void alignInParent(LayoutContext layoutContext)
  {
	  // The parent's text direction picks the branch. Directions other than VERT_UTD and HORZ_LTR
	  // leave the frame's size unchanged.
	  Orientation tdtType = ((SubContainerShape)layoutContext.frame).getParent().getTextDirection();

	  if(tdtType==Orientation.VERT_UTD){
		  	 SubContainerShape subContainer = (SubContainerShape)layoutContext.frame;
			 TextBodyNode textBodyNode =(TextBodyNode)subContainer.getParent().getParent().getParent();
			 BulletType bulletType = textBodyNode.getTextBody().getBulletFormat().getBulletType();
			 TextRenderer2 localObject;
			 int index;
			 float f2 = 0.0F;
			 float f4 = 0.0F;
			 StringBuffer numberText = null;
			 
			 if (bulletType != BulletType.TextBulletType_buNone)
			 {
		          localObject = resolveFontSize(layoutContext, textBodyNode);
		          // The colour comes from the following run's FillShape in two cases: the
		          // visibility flag is true but is not the TRUE_VALUE instance, or the colour is
		          // still the DEFAULT_FONT_FACE_HOLDER marker. The colour is written back onto the
		          // paragraph's text body.
		          boolean bool = (textBodyNode.getTextBody().getBulletVisible().booleanValue()
		                    && textBodyNode.getTextBody().getBulletVisible() != ParagraphStyle.TRUE_VALUE)
		                    || textBodyNode.getTextBody().getBulletColor() == ParagraphStyle.DEFAULT_FONT_FACE_HOLDER;
		          if (bool){
		            // Take the bullet color from the fill of the following run
		            Frame nextFrame = subContainer.getNext();
		            if ((nextFrame instanceof TextRun))
		            {
		              Fill fill = ((TextRun)nextFrame).getRunProps().getFill();
		              if ((fill instanceof FillShape)){
		            	  textBodyNode.getTextBody().setBulletColor(((FillShape)fill).getColor());}
		            	  
		            }
		          }
				  switch (bulletType) {
			          case TextBulletType_buChar:
			          {
			            String localObject1 = textBodyNode.getTextBody().getBulletFormat().getBulletChar();
			            // Character bullets are measured with the ■ glyph rather than the bullet
			            // character just read, so all character bullets get the same size.
			            f2 = ((TextRenderer2)localObject).measureFontHeight("■");
			            f4 =((TextRenderer2)localObject).measureRangeHeight("■", 0, 1,0.0F);
			            break;
			          	}
		  		
								case TextBulletType_buAutoNum:{
									NumberingType localObject1 = (NumberingType)textBodyNode.getTextBody().getBulletFormat().getNumberingScheme();
				
									numberText = new StringBuffer();
									NumberFormatter.format(3, (NumberingType)localObject1, numberText);
									index = textBodyNode.getTextBody().getLevel();
									// Counters live in the int array from the parent's
									// getTabStops(), so sibling paragraphs share them across
									// layouts. The level index must be a valid position in that
									// array.
									int[] levelCounters = (int[])((BodyProperties)textBodyNode
											.getParent()).getTabStops();
									// Restart numbering after a lower level, or after a different numbering scheme at the same level
									if (textBodyNode.getPrevious() != null) {
										TextBodyNode previousParagraph = (TextBodyNode) textBodyNode.getPrevious();
										int j = previousParagraph.getTextBody().getLevel();
										NumberingType previousNumberingType = (NumberingType)previousParagraph
												.getTextBody().getBulletFormat().getNumberingScheme();
										
										// A previous level of Integer.MAX_VALUE counts as 0. If
										// the previous paragraph is at level 0 and this one is at
										// level 1, counter 1 resets and this paragraph becomes 1.
										// Going back from level 1 to level 0 does not reset
										// counter 0, so it continues its count.
										if ((index > (j == Integer.MAX_VALUE ? 0 : j))||(index == (j == Integer.MAX_VALUE ? 0 : j) && (NumberingType) localObject1 != previousNumberingType)){
											levelCounters[index] = 0;
			
										}
									}
									if (((Frame)subContainer.getNext() instanceof TextRun)){
										TextRun tr = (TextRun) subContainer.getNext();
										// Only when the following run resolves through
										// findPieceNode does the counter advance and setIndex run.
										if(TextRun.findPieceNode(tr.getPartRef())!=null){
											int[] j = levelCounters;
											textBodyNode.setIndex(++j[index]);
										}
				
									}
				
									f2 = (((TextRenderer2)localObject).measureFontHeight(numberText.toString()));
				
									f4 = ((TextRenderer2)localObject).measureRangeHeight(numberText.toString(), 0, numberText.length(),0.0F);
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
			
			        
							// A measured extent of 100000 becomes 180000 after padding. An extent
							// of 0 gets no padding and triggers the re-measure below.
							if(bulletType != BulletType.TextBulletType_buNone){
								if(f4 > 0.0F)
			            	f4 += localObject1;

							}
				}
			 
			     float f5 = textBodyNode.getTextBody().getIndent();
			     float f6 = textBodyNode.getTextBody().getLeftMargin();

			     
			     // An indent of -342900 is treated as no indent
			     if (f5 == -342900)
			     {
			       f5 = 0.0F;
			     }
			     else if (f5 < 0){
			       // When indent plus margin is negative, the part beyond the margin is used: an
			       // indent of -500000 with a margin of 200000 gives 300000. A negative indent
			       // that the margin covers stays negative and is raised to f4 below.
			       if ((f5 + f6) < 0){
			          f5 = (f5 * -1.0F - f6);
			       }
			     }
			     


			   if(f5 < f4){	 
			     f5 = f4;
			   }			   
			     
			     subContainer.setHeight(f5);

			     
			     // A following picture or a zero extent re-resolves the font, which resets the
			     // canvas style, and re-measures the font height. For buNone, f2 stays 0, giving a
			     // width of 0.
			     if((subContainer.getNext() instanceof PictureShape)||(f4 == 0.0F)){
								
					 TextRenderer2 param = resolveFontSize(layoutContext, textBodyNode);					  																					
					switch (bulletType) {
					case TextBulletType_buChar:
					{
						String localObject10 = "■";
						f2 = param.measureFontHeight(localObject10);
						break;
					}
			
					case TextBulletType_buAutoNum:{					
						// numberText is set only by the auto-number case above, which
						// always runs for this bullet type.
						f2 = param.measureFontHeight(numberText.toString());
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
				
			     subContainer.setWidth(f2);
	  }
	  else if(tdtType==Orientation.HORZ_LTR){
		  
		   	 SubContainerShape subContainer = (SubContainerShape)layoutContext.frame;
		   	 TextBodyNode textBodyNode =(TextBodyNode)subContainer.getParent().getParent().getParent();
		     BulletType bulletType = textBodyNode.getTextBody().getBulletFormat().getBulletType();
		     
		     TextRenderer2 localObject = resolveFontSize(layoutContext, textBodyNode);
	          
		     // Unlike the vertical branch, this branch gives -342900 no special treatment.
		     int f3 = (textBodyNode.getTextBody().getIndent());
		     int f4 = (textBodyNode.getTextBody().getLeftMargin());			     
		     
	          boolean bool = (textBodyNode.getTextBody().getBulletVisible().booleanValue()
	                    && textBodyNode.getTextBody().getBulletVisible() != ParagraphStyle.TRUE_VALUE)
	                    || textBodyNode.getTextBody().getBulletColor() == ParagraphStyle.DEFAULT_FONT_FACE_HOLDER;
	          if (bool){
	            // Take the bullet color from the fill of the following run
	            Frame nextFrame = subContainer.getNext();
	            if ((nextFrame instanceof TextRun))
	            {
	              Fill fill = ((TextRun)nextFrame).getRunProps().getFill();
	              if ((fill instanceof FillShape)){
	            	  textBodyNode.getTextBody().setBulletColor(((FillShape)fill).getColor());}
	            }
	          }
			
	    	float f1 = 0.0F;
	    	float f2 = 0.0F;
	    	
		     switch (bulletType) {
	          case TextBulletType_buChar:
	          {
	        	
				textBodyNode.getTextBody().getBulletFormat().getBulletChar();
	            f1 =  (((TextRenderer2)localObject).measureRangeWidth("■", 0, 1,0.0F));
	            f2 = ((TextRenderer2)localObject).measureFontWidth("■");
	            
				break;
			}
	  		
					case TextBulletType_buAutoNum:{
						NumberingType localObject1 = (NumberingType)textBodyNode.getTextBody().getBulletFormat().getNumberingScheme();
						
						StringBuffer numberText = new StringBuffer();
						NumberFormatter.format(3, (NumberingType)localObject1, numberText);
						int index = textBodyNode.getTextBody().getLevel();
		
						int[] levelCounters = (int[])((BodyProperties)textBodyNode
								.getParent()).getTabStops();
						// Restart numbering after a lower level, or after a different numbering scheme at the same level
						if (textBodyNode.getPrevious() != null) {
							TextBodyNode previousParagraph = (TextBodyNode) textBodyNode.getPrevious();
							int j = previousParagraph.getTextBody().getLevel();
							NumberingType previousNumberingType = (NumberingType)previousParagraph
									.getTextBody().getBulletFormat().getNumberingScheme();
			
							if ((index > (j == Integer.MAX_VALUE ? 0 : j))||(index == (j == Integer.MAX_VALUE ? 0 : j) && (NumberingType) localObject1 != previousNumberingType)){
								levelCounters[index] = 0;
							}			
							
						}
						if (((Frame)subContainer.getNext() instanceof TextRun)){
							TextRun tr = (TextRun) subContainer.getNext();
							// Here the counter also requires the following run's text to be
							// non-empty.
							if((TextRun.findPieceNode(tr.getPartRef())!=null) && (tr.getText2().length()>0)){
								int[] j = levelCounters;
								textBodyNode.setIndex(++j[index]);
							}
						}
						f1 =(((TextRenderer2)localObject).measureRangeWidth(numberText.toString(), 0, numberText.length(),0.0F));
						f2 = ((TextRenderer2)localObject).measureFontWidth((numberText.toString()));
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
				// f1 is the measured width. If indent plus margin is negative, the width is the
				// larger of f1 and the indent's magnitude. Otherwise a negative indent alone gives
				// its magnitude: an indent of -342900 with a margin of 342900 gives 342900
				// whatever f1 is. Otherwise the width is the larger of f1 and the indent.
				if(bulletType != BulletType.TextBulletType_buNone){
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
				
			     subContainer.setWidth(width);
				 
			     // The height is the string's font width, or the ■ glyph's font width when a
			     // picture follows or nothing was measured.
			     if((subContainer.getNext() instanceof PictureShape)||(f2 == 0.0F)){
			    	 f1 = ((TextRenderer2)localObject).measureFontWidth("■");
			     }
				 else{
					 f1 = f2;
				 }
				 
			     subContainer.setHeight(f1);			     
	  }
	}
}
