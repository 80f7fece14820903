/*
 * Lays out a shape's text frame in three layout calls that share state through the LayoutContext
 * (measuredBounds, outBounds, state) and through the scaled size left on the ShapeNode.
 * applyInBounds sizes the shape. resetState runs while the height is still scaled, and either
 * requests a repeat pass after flattening paragraph fields or marks the frame finished.
 * alignInParent restores the real size and shifts lines, columns and paragraphs to match the
 * body's anchor and each paragraph's alignment. The private helpers move a frame's children with
 * setBottom or setCenterY and put each child's width or height back afterwards, and the parse
 * overrides read the shape id.
 */
package unnamed;

/**
 * Lays out a shape's text body. applyInBounds scales the canvas height by 1000 and, for stretchable
 * bodies, its width by 1.3. alignInParent divides by the same factors, so the two must change
 * together. resetState can ask for another pass when vertical text overflows.
 */
public class CanvasLayoutHandler extends ShapeParser
{
   /**
    * True only when the shape has a geometry whose style category is TITLE_STYLE. A title shape
    * never gets a repeat pass in resetState, and alignInParent recentres its overflowing lines.
    */
   private static boolean isTitleStyle(LayoutContext c)
   {
      ShapeNode s = (ShapeNode)c.frame; 
      return (s.getGeometry() != null && StyleType.TITLE_STYLE == s.getGeometry().getStyleCategory());
   }
   
   /**
    * Sets the same dirty flag on the first child of ctx.frame and on four levels of descendants
    * under it; frames deeper than that keep their old flag.
    */
   private static void setNestedFlags(LayoutContext ctx, boolean value) {
      // ctx.frame must have a first child here, because the result is used without a null check.
      Frame group = ctx.frame.getChildren().getFirst();
      group.setDirtyAll(value);
      for(Frame child = group.getChildren().getFirst(); child != null; child = child.getNext()) {
         child.setDirtyAll(value);
         for(Frame grand = child.getChildren().getFirst(); grand != null; grand = grand.getNext()) {
            grand.setDirtyAll(value);
            for(Frame greats = grand.getChildren().getFirst(); greats != null; greats = greats.getNext()) {
               greats.setDirtyAll(value);
               for(Frame ggrates = greats.getChildren().getFirst(); ggrates != null; ggrates = ggrates.getNext()) {
                  ggrates.setDirtyAll(value);
               }
            }
         }
      }
   }
   
   /**
    * A null body is never stretchable. Otherwise autoFit must equal Shadow.NONE and at least one
    * of rtlColumns or upright must be set. applyInBounds, alignInParent and the left-align
    * free-space step all use this same test, so their results stay consistent.
    */
   private static boolean isStretchable(BodyProperties body) {
      return (body != null && body.getAutoFit() == Shadow.NONE && (body.getRtlColumns() || body.getUpright()));
   }
   
   /**
    * Calls setBottom on every direct child of group with the same extraX, then writes back the
    * width read beforehand so that the call does not change it.
    */
   private static void scaleChildWidths(Frame group, float extraX) {
      for(Frame child = group.getChildren().getFirst(); child != null; child = child.getNext()) {
         float originalWidth = child.getWidth();
         child.setBottom(extraX);
         child.setWidth(originalWidth);
      }
   }
  
   /**
    * Same pattern as scaleChildWidths on the vertical axis: setCenterY with extraY, then the
    * child's earlier height is restored.
    */
   private static void scaleChildHeights(Frame group, float extraY) {
      for(Frame child = group.getChildren().getFirst(); child != null; child = child.getNext()) {
         float originalHeight = child.getHeight();
         child.setCenterY(extraY);
         child.setHeight(originalHeight);
      }
   }  
   
   /**
    * Has the same steps as scaleChildHeights but is public. applyAlignment and the title-style
    * recentring in alignInParent use it.
    */
   public static void adjustChildHeights(Frame parent, float extraY) {
      for(Frame child = parent.getChildren().getFirst(); child != null; child = child.getNext()) {
         float originalHeight = child.getHeight();
         child.setCenterY(extraY);
         child.setHeight(originalHeight);
      }
   }
   
   /**
    * Supplies a ShapeNode, the type that applyInBounds, alignInParent and isTitleStyle cast
    * c.frame to.
    */
   @Override
   public Frame createFrame()
   {
      return new ShapeNode();
   }

   /**
    * Shifts the children of parent vertically for a T, CTR or other anchor. Nothing moves when
    * parent has no children.
    */
   public void applyAlignment(Frame parent, VAlign textAnchor) {
      if(parent.getChildren().getItemCount() != 0) {
         // The free height is the inner height minus the extraY of the last child. For example, an
         // inner height of 100 and a last extraY of 60 give ty = 40, and a CTR anchor halves that
         // to 20.
         float ty = parent.getInnerHeight() - parent.getChildren().getLast().getExtraY();
         // With room to spare, a top anchor keeps the lines where they are, a centre anchor moves
         // them by half the gap, and any other anchor moves them by the whole gap.
         if (ty > 0.0F)
         {
            if (VAlign.CTR == textAnchor)
            {
               ty /= 2.0F;
            }
            else if (VAlign.T == textAnchor)
            {
               return;
            }
         }
         else if(ty < 0.0F) {
            // When the content overflows and the first child already sits above the top (negative
            // offsetY), centring is skipped and a top anchor flips the sign of ty. Otherwise the
            // overflow is handled like the positive case.
            if(parent.getChildren().getFirst().getOffsetY() < 0.0F) {
               if(VAlign.CTR == textAnchor) {
                  return;
               }
               if(VAlign.T == textAnchor) {
                  ty *= -1.0F;
               }
            } else if(VAlign.CTR == textAnchor) {
               ty /= 2.0F;
            } else if(VAlign.T == textAnchor) {
               return;
            }
         }
         // Also reached when ty is exactly 0, in which case each child gets a zero shift.
         adjustChildHeights(parent, ty);
      }
   }
   
   @Override
   public final void applyInBounds(LayoutContext c)
   {
      // The superclass step runs first; after it, c.frame is read as the ShapeNode that
      // createFrame supplies.
      super.applyInBounds(c);
      ShapeNode shape = (ShapeNode)c.frame;
      // The shape keeps the bounds it read from its xfrm (or its placeholder's), which layout
      // snapshots into measuredBounds; inBounds is the whole slide. Without them, a fixed square
      // is used so the shape still gets a size.
      FloatRectangle bounds = c.measuredBounds;
      if(bounds == null) {
         bounds = new FloatRectangle(0.0F, 0.0F, 3416320.0F, 3416320.0F);
      }

      shape.setBoundsFrom(bounds);
      // The factor 1000 is undone in alignInParent and assumed by the height check in
      // resetState. For example, a height of 200 is stored as 200000.
      shape.setHeight(bounds.getHeight() * 1000.0F);

      // body stays null for a shape without children, and isStretchable then returns false, so the
      // width is not widened.
      BodyProperties body = null;
      if(shape.getChildren().getItemCount() != 0) {
         body = (BodyProperties)shape.getChildren().getFirst();
      }
      
      // Widened by 1.3 here. alignInParent divides by the same factor.
      if (isStretchable(body))
      {
         shape.setWidth(bounds.getWidth() * 1.3F);
      }
     
      // The out bounds come from the shape's geometry after scaling. They therefore carry the
      // scaled height, and also the 1.3 width when the body is stretchable, until alignInParent
      // replaces them.
      c.setOutBounds(shape.copyGeometryTo(new FloatRectangle()));
   }

   @Override
   public final void resetState(LayoutContext c)
   {
      // Without a parent frame the method returns before setting c.state, so it keeps whatever
      // value it had on entry.
      if (c.parent.frame == null)
    	  return;
     
      Frame canvas = c.frame;
      Frame group = canvas.getChildren().getFirst();
      BodyProperties body = (BodyProperties) group; 
      // retry becomes true only in the vertical top-to-bottom case, when the text from the first
      // paragraph through the last non-blank one is taller than the unscaled canvas.
      boolean retry = false;

      // Check whether the text is higher than the canvas
      if(group != null && (body.getWrapOverflow() || body.getRtlColumns()))
      {
         // Only VERT_UTD text is measured against the height; every other direction leaves retry
         // false.
         if(body.getTextDirection() == Orientation.VERT_UTD )
         {
            // Scans back over the trailing blank paragraphs to the last non-blank one. If all are
            // blank, prevNode ends at the first paragraph. With no paragraphs, both stay null and
            // the check is skipped.
            Frame lastNode = body.getChildren().getLast();
            Frame prevNode = lastNode;
            while( lastNode != null && ShapeUtil.isEmptyRun((TextBodyNode) lastNode, true) && (prevNode = lastNode.getPrevious()) != null )
            {
               boolean isLastBlank = ShapeUtil.isEmptyRun((TextBodyNode) lastNode, true);
               boolean isPrevBlank = ShapeUtil.isEmptyRun((TextBodyNode) prevNode, true);
                            
               if (isLastBlank && !isPrevBlank)
               {
                  break;
               }
               lastNode = prevNode;
            }
            if (prevNode == null)
            {
               prevNode = lastNode;
            }
            
            if(prevNode != null)
            {
               // Heights are summed from the first paragraph up to and including prevNode, because
               // the loop stops at the node after it. For example, paragraphs of 120, 150 and a
               // trailing blank 40 give 270 when prevNode is the second.
               Frame run = body.getChildren().getFirst();
               float totalH = 0;
               while(run != null && run != prevNode.getNext())
               {
                  totalH += run.getHeight();
                  run = run.getNext();
               }

               // The canvas height still carries the factor 1000 from applyInBounds. For example, a
               // height of 300000 is compared as 300.
               if (totalH > body.getParent().getHeight() / 1000.0F)
               {
                  retry = true;
               }
            }
           
         }
         else if (body.getTextDirection() == Orientation.HORZ_RTL)
         {
            
         }
      }

      // A repeat is requested only when the text overflowed, the shape is not a title, and the
      // canvas reports that it has not yet exceeded its attempts.
      if (retry && !isTitleStyle(c) && !canvas.hasExceeded())
      {
         // NeedRepeat tells the caller to lay the frame out again. The steps below reshape the
         // paragraph tree so that the next pass starts from one field per paragraph.
         c.state = FormatState.FormatStateType_NeedRepeat;

         group = c.frame.getChildren().getFirst();
         if(group != null) {
            // move the first child of every following field into the first field of its paragraph
            for(Frame paraChild = group.getChildren().getFirst(); paraChild != null; paraChild = paraChild.getNext()) {
               // Only a-namespace paragraph elements that hold more than one field are touched. A
               // paragraph with a single field is left as it is.
               if(paraChild.getPartRef().getNodeType() == OfficeXmlElement.A2006_P && paraChild.getChildren().getItemCount() > 1){
                  Frame fieldNode = paraChild.getChildren().getFirst();
                  for(Frame subChild = fieldNode.getNext(); subChild != null; subChild = subChild.getNext()) {
                     Frame text = subChild.getChildren().getFirst();
                     subChild.getChildren().spliceRange(fieldNode.getChildren(), text, null);
                  }
               }
            }
            
            // cut all following fields from their paragraph
            for(Frame paraChild = group.getChildren().getFirst(); paraChild != null; paraChild = paraChild.getNext()) {
               if(paraChild.getPartRef().getNodeType() == OfficeXmlElement.A2006_P && paraChild.getChildren().getItemCount() > 1){
                  Frame fieldNode = paraChild.getChildren().getFirst();
                  Frame subChild = null;
                  fieldNode.setNext((Frame) null);
                  // subChild is read from fieldNode each time, so the loop keeps taking whatever
                  // now follows the first field until nothing does.
                  for(subChild = fieldNode.getNext(); subChild != null; subChild = fieldNode.getNext()) {
                     subChild.setNext((Frame) null);
                     paraChild.getChildren().remove(subChild);
                  }
               }
            }
         }
                  
         // Calls setTicksMax on every part of every text under the first field of each paragraph.
         // The walk stops at the first paragraph that has no field at all.
         for(Frame paragraph = c.frame.getChildren().getFirst().getChildren().getFirst(); paragraph != null; paragraph = paragraph.getNext()) {
            if(paragraph.getPartRef().getNodeType() == OfficeXmlElement.A2006_P) {
               Frame field = paragraph.getChildren().getFirst();
               if(field == null) {
                  break;
               }
               for(Frame text = field.getChildren().getFirst(); text != null; text = text.getNext()) {
                  for(Frame parts = text.getChildren().getFirst(); parts != null; parts = parts.getNext())
                     parts.setTicksMax();
               }
            }
         }
         // nextAttempt runs before the nested frames are marked dirty, so the repeat pass sees the
         // new attempt and the changed subtree together.
         canvas.nextAttempt();
         setNestedFlags(c, true);
      }
      else
      {
         // The non-repeat path also resets the canvas and clears the dirty flags on the same five
         // levels that the repeat path sets.
         c.state = FormatState.FormatStateType_OK;
         canvas.reset();
         setNestedFlags(c, false);
      }
   }
   
   @Override
   public final void alignInParent(LayoutContext c)
   {
      ShapeNode canvas = (ShapeNode) c.frame;
      
      // Undoes the factor 1000 applied in applyInBounds, for example 200000 back to 200.
      float cvHeight = canvas.getHeight() / 1000.0F;
      
      // From here on the canvas holds its real height. The row-sum growth at the end of this
      // method compares against that unscaled value.
      canvas.setHeight(cvHeight);

      BodyProperties body = null;
      if(canvas.getChildren().getItemCount() != 0) {
         body = (BodyProperties) canvas.getChildren().getFirst();
      }
      
      if (isStretchable(body))
      {
         // Reverses the 1.3 widening from applyInBounds, so the body must still be stretchable here for
         // the width to return.
         canvas.setWidth(canvas.getWidth() / (1.3F));
      }
      
      FloatRectangle bounds = c.outBounds;
      // Keeps left, top and width from the out bounds set in applyInBounds and replaces only the
      // height with the unscaled one.
      FloatRectangle boundsN = new FloatRectangle(bounds.getLeft(), bounds.getTop(), bounds.getWidth(), cvHeight);
      
      c.setOutBounds(boundsN);
      
      // Adjust again with new Height.
      ShapeNode cv = (ShapeNode) c.frame;
      // A title whose lines run past the inner height is moved up by half of the overflow. For
      // example, a last extraY of 120 against an inner height of 100 gives empty = 20 and a shift
      // of -10.
      if(isTitleStyle(c) && cv.getChildren().getItemCount() != 0)
      {
         float empty = cv.getChildren().getLast().getExtraY() - cv.getInnerHeight();         
         if (empty > 0.0)
         {
            adjustChildHeights(cv, (empty / 2.0F) * -1);
         }
      }

      // Every step below needs body, so a shape without children ends its alignment here.
      if(body != null) {
         VAlign textAnchor = body.getAnchor();
         // The label lets the centre-anchor overflow case leave the anchor step and still run the
         // wrap and row steps that follow.
         alignment:
         if(VAlign.DIST != textAnchor && VAlign.JUST != textAnchor) {
            // The direction is read from the last child of the frame, which is cast to
            // BodyProperties, while body is its first child.
            if(((BodyProperties) c.frame.getChildren().getLast()).getDirection() == TextDirection.EAVERT) {
               Frame bodyl = c.frame;
               // In EAVERT text the anchor acts along the width. A top anchor needs no move, so
               // only CTR and other anchors go on.
               if(bodyl.getChildren().getItemCount() != 0 && VAlign.T != textAnchor) {
                  // The gap is the offsetX of the last line under the last body. A positive gap is
                  // halved for CTR, and a negative gap is halved for CTR only when the body's
                  // extraX is not negative.
                  float empty = bodyl.getChildren().getLast().getChildren().getLast().getOffsetX();
                  if(empty > 0.0F) {
                     if(textAnchor == VAlign.CTR) {
                        empty /= 2.0F;
                     }
                  } else if(empty < 0.0F) {
                     if(bodyl.getChildren().getLast().getExtraX() < 0.0F) {
                        if(textAnchor == VAlign.CTR) {
                           break alignment;
                        }
                     } else if(textAnchor == VAlign.CTR) {
                        empty /= 2.0F;
                     }
                  }

                  float originalWidth;
                  // Columns are visited from last to first. Each is moved with setBottom by the
                  // negated gap while its width is restored.
                  for(Frame columnNode = bodyl.getChildren().getFirst().getChildren().getLast(); columnNode != null; columnNode = columnNode.getPrevious()) {
                     originalWidth = columnNode.getWidth();
                     columnNode.setBottom(empty * -1.0F);
                     columnNode.setWidth(originalWidth);
                  }
               }
            } else {
               // Horizontal text uses the vertical shift in applyAlignment with the same anchor.
               applyAlignment(c.frame, textAnchor);
            }
         }

         // Paragraph and row alignment run only when the body wraps text.
         if(body.getWrapText()) {
            BodyProperties firstBody = (BodyProperties) c.frame.getChildren().getFirst();
            Frame sp = null;
            // sp ends as the first paragraph with more than one column, or null when every
            // paragraph has at most one.
            for(sp = firstBody.getChildren().getFirst(); sp != null; sp = sp.getNext()) {
               if(sp.getChildren().getItemCount() > 1) {
                  break;
               }
            }

            // no paragraph has more than one column: align every left or right aligned paragraph on its own
            if(sp == null) {
               // Only paragraphs aligned L or R are moved. Other alignments keep their positions.
               for(Frame paragraph = firstBody.getChildren().getFirst(); paragraph != null; paragraph = paragraph.getNext()) {
                  // getFont returns the paragraph's TextAlign here, and the same call is used for
                  // alignment everywhere in this method.
                  TextAlign paraAlign = ((TextBodyNode) paragraph).getTextBody().getFont();
                  if(paraAlign == TextAlign.L || paraAlign == TextAlign.R) {
                     TextBodyNode textNode = (TextBodyNode) paragraph;
                     if(((BodyProperties) c.frame.getChildren().getFirst()).getDirection() == TextDirection.EAVERT) {
                        Frame group = textNode.getChildren().getFirst();
                        Frame line = group.getChildren().getLast();
                        Frame lastPart = line.getChildren().getLast();
                        if(lastPart != null) {
                           line.getExtraY();
                           if(TextAlign.L == paraAlign) {
                              float trailing;
                              // For vertical left alignment, trailing is a container's or table's
                              // own height, the space left below a final text run, or 0 for any
                              // other part.
                              if(!(lastPart instanceof ContainerShape) && !(lastPart instanceof TableShape)) {
                                 if(lastPart instanceof TextRun) {
                                    trailing = group.getParent().getHeight() - line.getExtraY();
                                 } else {
                                    trailing = 0.0F;
                                 }
                              } else {
                                 trailing = lastPart.getHeight();
                              }
                              // The group moves by half of trailing. For example, trailing = 30
                              // gives scaleChildHeights(group, 15).
                              if(trailing > 0.0F) {
                                 scaleChildHeights(group, trailing / 2.0F);
                              }
                           } else if(TextAlign.R == paraAlign) {
                              // For right alignment, a positive offsetY on the first line is taken
                              // back by half, in the negative direction.
                              float offset = group.getChildren().getFirst().getOffsetY();
                              if(offset > 0.0F) {
                                 scaleChildHeights(group, offset / 2.0F * -1.0F);
                              }
                           }
                        }
                     } else {
                        Frame group = textNode.getChildren().getFirst();
                        Frame line = group.getChildren().getLast();
                        Frame lastPart = line.getChildren().getLast();
                        if(lastPart != null) {
                           // lineWidth starts as the last line's extraX and is reduced by the
                           // trailing space that follows visible content.
                           float lineWidth = line.getExtraX();
                           if(TextAlign.L == paraAlign) {
                              float trailing;
                              if(!(lastPart instanceof ContainerShape) && !(lastPart instanceof TableShape)) {
                                 if(lastPart instanceof TextRun) {
                                    TextRun run = (TextRun) lastPart;
                                    // For a text run, trailing is the part of its width outside
                                    // its inner width.
                                    trailing = run.getWidth() - run.getInnerWidth();
                                    lineWidth -= trailing;
                                 } else {
                                    trailing = 0.0F;
                                 }
                              } else {
                                 // A container or table counts its whole width as trailing, plus
                                 // the trailing space of a text run just before it.
                                 trailing = 0.0F + lastPart.getWidth();
                                 if(lastPart.getPrevious() != null && lastPart.getPrevious() instanceof TextRun) {
                                    TextRun run = (TextRun) lastPart.getPrevious();
                                    trailing = run.getWidth() - run.getInnerWidth() + trailing;
                                 }
                                 lineWidth -= trailing;
                              }
                              float free;
                              // A stretchable body measures free space against the width of the
                              // frame three levels up from the line group; otherwise it uses the
                              // group's own inner width. For example, an inner width of 200 with
                              // lineWidth 140 gives free = 60 and a shift of 30.
                              if(isStretchable((BodyProperties) group.getParent().getParent())) {
                                 free = group.getParent().getParent().getParent().getWidth() - lineWidth;
                              } else {
                                 free = group.getInnerWidth() - lineWidth;
                              }
                              if(free > 0.0F) {
                                 scaleChildWidths(group, free / 2.0F);
                                 // After the shift, a trailing container or table is given zero
                                 // width.
                                 if(trailing != 0.0F && (lastPart instanceof ContainerShape || lastPart instanceof TableShape)) {
                                    lastPart.setWidth(0.0F);
                                 }
                              }
                           } else if(TextAlign.R == paraAlign) {
                              float offset = group.getChildren().getFirst().getOffsetX();
                              if(offset > 0.0F) {
                                 scaleChildWidths(group, offset / 2.0F * -1.0F);
                              }
                           }
                        }
                     }
                  }
               }
            }
            
            BodyProperties node = null;
            if(((ShapeNode) c.frame).getChildren().getItemCount() != 0) {
               node = (BodyProperties) ((ShapeNode) c.frame).getChildren().getFirst();
            }
            // The label lets any paragraph with more than one column end the row alignment at
            // once, because the measuring loops break out to it.
            columns:
            if(node != null && node.getChildren().getItemCount() > 1) {
               // check whether all paragraphs share the same alignment
               boolean match = true;
               // match stays true only when every paragraph has the same alignment as the first
               // one.
               TextBodyNode firstNode = (TextBodyNode) node.getChildren().getFirst();
               TextAlign align = firstNode.getTextBody().getFont();
               for(TextBodyNode node2 = (TextBodyNode) firstNode.getNext(); node2 != null; node2 = (TextBodyNode) node2.getNext()) {
                  if(align != node2.getTextBody().getFont()) {
                     match = false;
                     break;
                  }
               }

               // With one shared alignment, all paragraphs are aligned against the longest one.
               // Only L and R lead to any movement.
               if(match) {
                  TextBodyNode first = (TextBodyNode) ((BodyProperties) ((ShapeNode) c.frame).getChildren().getFirst()).getChildren().getFirst();
                  if(first.getTextBody().getFont() == TextAlign.L || first.getTextBody().getFont() == TextAlign.R) {
                     align = first.getTextBody().getFont();
                     BodyProperties prop = (BodyProperties) c.frame.getChildren().getFirst();
                     if(prop.getDirection() == TextDirection.EAVERT) {
                        // maxH collects the largest total text-run height over the lines of each
                        // paragraph's first group.
                        float maxH = 0.0F;
                        for(TextBodyNode subProp = (TextBodyNode) prop.getChildren().getFirst(); subProp != null; subProp = (TextBodyNode) subProp.getNext()) {
                           if(subProp.getChildren().getItemCount() > 1) {
                              break columns;
                           }
                           float w = 0.0F;
                           for(TextLineGroup line = (TextLineGroup) ((ShapeGroup) subProp.getChildren().getFirst()).getChildren().getFirst(); line != null; line = (TextLineGroup) line.getNext()) {
                              for(Frame part = line.getChildren().getFirst(); part != null; part = part.getNext()) {
                                 if(part instanceof TextRun) {
                                    w += part.getHeight();
                                 }
                              }
                           }
                           // Together with the next line, this keeps maxH as the running maximum.
                           // For example, totals of 50, 80 and 70 leave maxH = 80.
                           if(!(w > maxH)) {
                              w = maxH;
                           }
                           maxH = w;
                        }

                        // Every paragraph is known to have at most one child here, since the
                        // measuring loop would otherwise have left the block.
                        for(TextBodyNode subProp = (TextBodyNode) prop.getChildren().getFirst(); subProp != null && subProp.getChildren().getItemCount() <= 1; subProp = (TextBodyNode) subProp.getNext()) {
                           ShapeGroup subSubProp = (ShapeGroup) subProp.getChildren().getFirst();
                           float w = 0.0F;
                           for(TextLineGroup line = (TextLineGroup) subSubProp.getChildren().getFirst(); line != null; line = (TextLineGroup) line.getNext()) {
                              for(Frame part = line.getChildren().getFirst(); part != null; part = part.getNext()) {
                                 if(part instanceof TextRun) {
                                    w += part.getHeight();
                                 }
                              }
                           }

                           // difh is half of the shortfall against the tallest paragraph. For
                           // example, maxH = 80 and w = 50 give 15, with the sign chosen by L or
                           // R.
                           float difh;
                           if(w < maxH) {
                              difh = (maxH - w) / 2.0F;
                           } else {
                              difh = 0.0F;
                           }

                           if(TextAlign.L == align) {
                              scaleChildHeights(subSubProp, difh * -1.0F);
                           } else if(TextAlign.R == align) {
                              scaleChildHeights(subSubProp, difh);
                           }
                        }
                     } else {
                        // Same steps as the EAVERT branch, but with run widths and
                        // scaleChildWidths.
                        float maxW = 0.0F;
                        for(TextBodyNode subProp = (TextBodyNode) prop.getChildren().getFirst(); subProp != null; subProp = (TextBodyNode) subProp.getNext()) {
                           if(subProp.getChildren().getItemCount() > 1) {
                              break columns;
                           }
                           float w = 0.0F;
                           for(TextLineGroup line = (TextLineGroup) ((ShapeGroup) subProp.getChildren().getFirst()).getChildren().getFirst(); line != null; line = (TextLineGroup) line.getNext()) {
                              for(Frame part = line.getChildren().getFirst(); part != null; part = part.getNext()) {
                                 if(part instanceof TextRun) {
                                    w += part.getWidth();
                                 }
                              }
                           }
                           if(!(w > maxW)) {
                              w = maxW;
                           }
                           maxW = w;
                        }

                        // This loop has no child-count test. It does not need one, because the
                        // measuring loop above already guarantees at most one child per paragraph.
                        for(TextBodyNode subProp = (TextBodyNode) prop.getChildren().getFirst(); subProp != null; subProp = (TextBodyNode) subProp.getNext()) {
                           ShapeGroup subSubProp = (ShapeGroup) subProp.getChildren().getFirst();
                           float w = 0.0F;
                           for(TextLineGroup line = (TextLineGroup) subSubProp.getChildren().getFirst(); line != null; line = (TextLineGroup) line.getNext()) {
                              for(Frame part = line.getChildren().getFirst(); part != null; part = part.getNext()) {
                                 if(part instanceof TextRun) {
                                    w += part.getWidth();
                                 }
                              }
                           }

                           // difw is half of the shortfall against the widest paragraph, and 0 for
                           // the widest itself.
                           float difw;
                           if(w < maxW) {
                              difw = (maxW - w) / 2.0F;
                           } else {
                              difw = 0.0F;
                           }

                           if(TextAlign.L == align) {
                              scaleChildWidths(subSubProp, difw * -1.0F);
                           } else if(TextAlign.R == align) {
                              scaleChildWidths(subSubProp, difw);
                           }
                        }
                     }
                  }
               } else {
                  // With mixed alignments, each paragraph is aligned on its own against the body's
                  // full extent rather than against the longest paragraph.
                  BodyProperties prop = (BodyProperties) ((ShapeNode) c.frame).getChildren().getFirst();
                  if(prop.getDirection() == TextDirection.EAVERT) {
                     TextBodyNode subProp = (TextBodyNode) prop.getChildren().getFirst();
                     // The reference length is the height of the first paragraph's parent, the
                     // body itself, and it is the same for every paragraph.
                     float w = subProp.getParent().getHeight();
                     // The walk stops at the first paragraph with more than one column, so later
                     // paragraphs stay in place.
                     for(; subProp != null && subProp.getChildren().getItemCount() <= 1; subProp = (TextBodyNode) subProp.getNext()) {
                        ShapeGroup subSubProp = (ShapeGroup) subProp.getChildren().getFirst();
                        float h = 0.0F;
                        for(TextLineGroup line = (TextLineGroup) subSubProp.getChildren().getFirst(); line != null; line = (TextLineGroup) line.getNext()) {
                           for(Frame part = line.getChildren().getFirst(); part != null; part = part.getNext()) {
                              if(part instanceof TextRun) {
                                 h += part.getHeight();
                              }
                           }
                        }

                        // A paragraph that fills or exceeds the reference length gets a zero
                        // shift.
                        float difh = 0.0F;
                        if(h < w) {
                           difh = (w - h) / 2.0F;
                        }

                        TextAlign textAlign = subProp.getTextBody().getFont();
                        if(TextAlign.L == textAlign) {
                           scaleChildHeights(subSubProp, difh * -1.0F);
                        } else if(TextAlign.R == textAlign) {
                           scaleChildHeights(subSubProp, difh);
                        }
                     }
                  } else {
                     TextBodyNode subProp = (TextBodyNode) prop.getChildren().getFirst();
                     // Horizontal text measures against the width of the body's parent, the
                     // canvas.
                     float w = prop.getParent().getWidth();
                     for(; subProp != null && subProp.getChildren().getItemCount() <= 1; subProp = (TextBodyNode) subProp.getNext()) {
                        ShapeGroup subSubProp = (ShapeGroup) subProp.getChildren().getFirst();
                        float h = 0.0F;
                        for(TextLineGroup line = (TextLineGroup) subSubProp.getChildren().getFirst(); line != null; line = (TextLineGroup) line.getNext()) {
                           for(Frame part = line.getChildren().getFirst(); part != null; part = part.getNext()) {
                              if(part instanceof TextRun) {
                                 h += part.getWidth();
                              }
                           }
                        }

                        float difw = 0.0F;
                        if(h < w) {
                           difw = (w - h) / 2.0F;
                        }

                        TextAlign textAlign = subProp.getTextBody().getFont();
                        if(TextAlign.L == textAlign) {
                           scaleChildWidths(subSubProp, difw * -1.0F);
                        } else if(TextAlign.R == textAlign) {
                           scaleChildWidths(subSubProp, difw);
                        }
                     }
                  }
               }
            }
         }

         // With RTL columns, the canvas grows to hold the summed paragraph extent, and it never
         // shrinks.
         ShapeNode originalCanvas;
         if(body.getRtlColumns()) {
            // Vertical top-to-bottom text sums paragraph heights. For example, paragraphs of 100
            // and 150 raise a canvas of 200 to 250.
            if(body.getTextDirection() == Orientation.VERT_UTD) {
               float h = 0.0F;
               for(TextBodyNode node2 = (TextBodyNode) body.getChildren().getFirst(); node2 != null; node2 = (TextBodyNode) node2.getNext()) {
                  h += (node2).getHeight();
               }

               originalCanvas = (ShapeNode) body.getParent();
               if(originalCanvas.getHeight() < h) {
                  originalCanvas.setHeight(h);
               }
            } else if(body.getTextDirection() == Orientation.HORZ_RTL) {
               float width = 0.0F;
               for(TextBodyNode node2 = (TextBodyNode) body.getChildren().getFirst(); node2 != null; node2 = (TextBodyNode) node2.getNext()) {
                  width += (node2).getWidth();
               }

               originalCanvas = (ShapeNode) body.getParent();
               if(originalCanvas.getWidth() < width) {
                  originalCanvas.setWidth(width);
               }
            }
         }
      }

   }

   @Override
   protected final void parseNvShapeBase(LayoutContext c)
   {
      // The non-visual base is read through parseSp.
      parseSp(c);
   }

   @Override
   protected final void parseCNvSpPr(LayoutContext c)
   {
      // Checked only when assertions are enabled. The non-visual shape properties are skipped
      // whole.
      assert(c.reader.getNode().getNodeType() == OfficeXmlElement.P2006_CNVSPPR);
      // Moving to the parent and then to the next node leaves the reader past this element, so
      // none of its content is read here.
      c.reader.toParent();
      c.reader.moveNextNode();
   }

   @Override
   protected final void parseCNvPr(LayoutContext c)
   {
      Node2 n = c.reader.getNode();
      
      // The id must be stored as an Integer. A different type throws ClassCastException, and a
      // null value throws NullPointerException on unboxing.
      int id = (Integer) n.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID).getValue();
      ((ShapeNode) c.frame).setShapeId(id);
   }
   
}
