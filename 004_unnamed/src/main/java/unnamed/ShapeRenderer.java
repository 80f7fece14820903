/*
 * Paints a ShapeNode frame in one of three ways: its picture fill; its shape through GraphEdge or
 * GraphNode; or, for an empty placeholder, an outline plus a hint string laid out inside the
 * node's bounds. paint measures the node into a rectangle and pushes the canvas state. It then
 * uses the node's geometry and the state's flags to decide whether to draw at all. Finally it
 * scans the node's child tree for text to choose between the placeholder path and the normal path.
 * Every exit restores the canvas, so push and restore stay paired.
 */
package unnamed;

public final class ShapeRenderer extends BasePainter {
   @Override
public final void paint(RenderState state) {
      FloatRectangle floatRectangle = new FloatRectangle();
      ShapeNode shapeNode = (ShapeNode)state.current;
      // These bounds are reused for the outline, the picture and the hint layout below.
      shapeNode.measureInto(floatRectangle);
      TextRenderer2 textRenderer = state.getCanvas();
      textRenderer.push();
      PresetShapeType shapeType = shapeNode.getTextProps().getShapeType();
      // A node with geometry is drawn only when isSkipPlaceholder is true; a node without geometry
      // is drawn only when isOutlineEnabled is true. Both early exits restore the canvas to
      // balance the push above.
      if (shapeNode.getGeometry() != null) {
         if (!state.isSkipPlaceholder()) {
            textRenderer.restore();
            return;
         }
      } else if (!state.isOutlineEnabled()) {
         textRenderer.restore();
         return;
      }

      // The shape has content once a non-empty text run is found below it or it has more than one entry at the first level
      int hasText = 0;
      // The scan starts at the first child's children and looks for a non-empty TextRun four
      // levels below each of those entries, and every loop stops once hasText is 1. Example: a
      // single entry whose only run has empty text leaves hasText at 0, whereas a second entry
      // sets it to 1 once the counter reaches 2, even if both entries are empty.
      if (shapeNode.getChildren().getFirst() != null) {
         Frame child = shapeNode.getChildren().getFirst().getChildren().getFirst();
         int childCount = 0;

         for (; child != null && hasText == 0; child = child.getNext()) {
            for (Frame grandChild = child.getChildren().getFirst(); grandChild != null && hasText == 0; grandChild = grandChild.getNext()) {
               for (Frame greatGrandChild = grandChild.getChildren().getFirst(); greatGrandChild != null && hasText == 0; greatGrandChild = greatGrandChild.getNext()) {
                  for (Frame descendant = greatGrandChild.getChildren().getFirst(); descendant != null && hasText == 0; descendant = descendant.getNext()) {
                     if (descendant instanceof TextRun && ((TextRun)descendant).getText2().length() > 0) {
                        hasText = 1;
                     }
                  }
               }
            }

            ++childCount;
            if (childCount > 1) {
               hasText = 1;
            }
         }
      }

      // The placeholder path needs all three conditions: no content found, a geometry, and a
      // recursive render. Any other combination falls through to the normal drawing in the else
      // branch.
      if (hasText == 0 && shapeNode.getGeometry() != null && state.isRecursive()) {
         LineFormat2 lineFormat;
         // A line of width exactly 1.0 with the transparent ARGB counts as unset. For the eight
         // placeholder types listed, it is replaced by a solid line in #E8E8E8 whose width is 0.75
         // converted from MAP_EMU to MAP_POINT. For any other type, lineFormat is null and no
         // outline path is set. A line with any other width or colour is used unchanged.
         if (shapeNode.getLine().getWidth() == 1.0F && shapeNode.getLine().getColor().getArgb() == Color2.transparent().getArgb()) {
            if (shapeNode.getGeometry().getType() != PlaceholderType.ctrTitle && shapeNode.getGeometry().getType() != PlaceholderType.title && shapeNode.getGeometry().getType() != PlaceholderType.subTitle && shapeNode.getGeometry().getType() != PlaceholderType.body && shapeNode.getGeometry().getType() != PlaceholderType.obj && shapeNode.getGeometry().getType() != PlaceholderType.ftr && shapeNode.getGeometry().getType() != PlaceholderType.hdr && shapeNode.getGeometry().getType() != PlaceholderType.pic) {
               lineFormat = null;
            } else {
               float lineWidth = UnitConverter3.convert(MapMode.MAP_EMU, MapMode.MAP_POINT, 0.75F, Platform2.getInstance());
               lineFormat = new LineFormat2(new FillShape(Color2.fromHex("#E8E8E8")), lineWidth);
               lineFormat.setStyle(LineDashStyle.LineStyle_Solid);
            }
         } else {
            lineFormat = shapeNode.getLine();
         }

         Fill fill = shapeNode.getFill();
         // UNKNOW shape types draw nothing here. Other preset types go through GraphEdge, which
         // gets a path only when lineFormat is non-null. GEOTYPE goes through GraphNode, which
         // gets lineFormat even when it is null. Both paths reuse the object from getTextProps, so
         // these setters overwrite whatever a previous paint left in it.
         if (shapeType != PresetShapeType.UNKNOW && shapeType != PresetShapeType.GEOTYPE) {
            GraphEdge edge = (GraphEdge)shapeNode.getTextProps();
            if (lineFormat != null) {
               edge.setPath(lineFormat);
            }

            edge.setText(fill);
            edge.setPaint(floatRectangle);
            edge.setY(shapeNode.getMarginLeft2());
            edge.setRotation(shapeNode.getMarginTop2());
            edge.setX(shapeNode.getDurationMinutes());
            textRenderer.drawShape(edge);
         } else if (shapeType == PresetShapeType.GEOTYPE) {
            GraphNode node = (GraphNode)shapeNode.getTextProps();
            node.setPath(lineFormat);
            node.setText(fill);
            node.setPaint(floatRectangle);
            node.setY(shapeNode.getMarginLeft2());
            node.setRotation(shapeNode.getMarginTop2());
            node.setX(shapeNode.getDurationMinutes());
            textRenderer.drawShape(node);
         }

         // The hint is skipped when this node is the state's anchor. Otherwise the node's first
         // grandchild must be a TextBodyNode, because it is cast without a check. Its shape style
         // supplies the font size, read from getMaxWidth, and the colour passed to setClip; fills
         // that are not FillShape fall back to Color2.defaultColor.
         if (state.getAnchor() != shapeNode) {
            TextBodyNode textBodyNode = (TextBodyNode)shapeNode.getChildren().getFirst().getChildren().getFirst();
            int fontSize = textBodyNode.getTextBody().getShapeStyle().getMaxWidth();
            textRenderer.getTextStyle().setSize(fontSize);
            Fill textFill = textBodyNode.getTextBody().getShapeStyle().getTextFill();
            if (textFill instanceof FillShape) {
               textRenderer.setClip(((FillShape)textFill).getColor());
            } else {
               textRenderer.setClip(Color2.defaultColor());
            }

            String hint = null;
            // ctrTitle and title use hintTitle, subTitle uses hintSubtitle, ftr uses hintFooter,
            // and body and obj use hintText. Any other type leaves hint null, so no text is drawn.
            if (shapeNode.getGeometry().getType() != PlaceholderType.ctrTitle && shapeNode.getGeometry().getType() != PlaceholderType.title) {
               if (shapeNode.getGeometry().getType() == PlaceholderType.subTitle) {
                  hint = SlideRenderer.hintSubtitle;
               } else if (shapeNode.getGeometry().getType() == PlaceholderType.ftr) {
                  hint = SlideRenderer.hintFooter;
               } else if (shapeNode.getGeometry().getType() == PlaceholderType.body || shapeNode.getGeometry().getType() == PlaceholderType.obj) {
                  hint = SlideRenderer.hintText;
               }
            } else {
               hint = SlideRenderer.hintTitle;
            }

            Frame firstChild = shapeNode.getChildren().getFirst();
            boolean wrapText;
            VAlign anchor;
            int vertical;
            // Anchor, wrap and direction come only from a BodyProperties first child, and EAVERT
            // is the only direction treated as vertical. Without BodyProperties the text is
            // horizontal and unwrapped with no anchor, so the coordinate chosen by anchor stays 0.
            if (firstChild instanceof BodyProperties) {
               BodyProperties bodyProperties = (BodyProperties)firstChild;
               anchor = bodyProperties.getAnchor();
               wrapText = bodyProperties.getWrapText();
               switch(bodyProperties.getDirection()) {
               case EAVERT:
                  vertical = 1;
                  break;
               default:
                  vertical = 0;
               }
            } else {
               wrapText = false;
               anchor = null;
               vertical = 0;
            }

            if (hint != null) {
               TextAlign align = textBodyNode.getTextBody().getFont();
               // charWidth is the average advance, the measured width divided by the hint length;
               // for example, 200 over 20 characters gives 10. The measured font width serves as
               // the line height.
               float textWidth = textRenderer.measureWidth(hint, 0.0F);
               float fontWidth = textRenderer.measureFontWidth(hint);
               int harfCharCount = hint.length();
               int end = 0;
               float charWidth = textWidth / harfCharCount;
               float width = floatRectangle.getWidth();
               float height = floatRectangle.getHeight();
               if (textBodyNode.getTextBody() == null && hint == SlideRenderer.hintTitle) {
                  align = TextAlign.CTR;
                  Node2 partRef = textBodyNode.getPartRef();
                  Node2 pprNode = partRef.getChild(OfficeXmlElement.A2006_PPR, 0);
                  if (pprNode != null) {
                     if (pprNode.getProperty(OoxmlPropertyTag.PR_A2006_TXPPR_ALGN).empty()) {
                        pprNode.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_ALGN, align);
                     } else {
                        pprNode.getProperty(OoxmlPropertyTag.PR_A2006_TXPPR_ALGN).setValue(align);
                     }
                  } else {
                     partRef.getRepository().appendElement(new NodeIndex(partRef.getNext()), OfficeXmlElement.A2006_PPR).setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_ALGN, align);
                  }
               }

               if (vertical != 0) {
                  // Vertical text: characters run top to bottom in columns laid out from right to left
                  float columnStep;
                  // When the first character is A to Z, columns step by the measured font width
                  // and each character advances downwards by charWidth; otherwise columns step by
                  // charWidth and characters advance by the font width.
                  if (hint.charAt(0) >= 'A' && hint.charAt(0) <= 'Z') {
                     columnStep = fontWidth;
                     fontWidth = charWidth;
                  } else {
                     columnStep = charWidth;
                  }

                  // Characters per column are clamped to the range 1 to the hint length. Example:
                  // height 100, advance 12 and 20 characters give floor(8.33) = 8 per column and
                  // ceil(20 / 8) = 3 columns.
                  int charsPerColumn = (int)Math.floor(height / fontWidth);
                  if (charsPerColumn == 0) {
                     charsPerColumn = 1;
                  } else if (charsPerColumn > harfCharCount) {
                     charsPerColumn = harfCharCount;
                  }

                  int columnCount = (int)Math.ceil((float)harfCharCount / charsPerColumn);
                  float x = 0.0F;
                  // T puts the first column at the right edge, B puts the last column at the left
                  // edge, and CTR centres the block of columns. Columns are then drawn leftwards,
                  // each one columnStep further left.
                  if (anchor != null) switch(anchor) {
                  case T:
                     x = floatRectangle.getRight() - columnStep;
                     break;
                  case B:
                     x = floatRectangle.getLeft() + (columnCount - 1) * columnStep;
                     break;
                  case CTR:
                     x = floatRectangle.getLeft() + width / 2.0F + columnCount * columnStep / 2.0F - columnStep;
                     break;
                  default:
                     x = 0.0F;
                     break;
                  }

                  float alignedY;
                  // align sets the column top: CTR centres charsPerColumn characters in the
                  // height, L uses the top edge, R ends the column at the bottom edge, and other
                  // values give 0. wrapText replaces this with the centred value.
                  switch(align) {
                  case CTR:
                     alignedY = floatRectangle.getTop() + (height - charsPerColumn * fontWidth) / 2.0F;
                     break;
                  case L:
                     alignedY = floatRectangle.getTop();
                     break;
                  case R:
                     alignedY = floatRectangle.getTop() + height - charsPerColumn * fontWidth;
                     break;
                  default:
                     alignedY = 0.0F;
                     break;
                  }

                  float y = wrapText ? floatRectangle.getTop() + (height - fontWidth * charsPerColumn) / 2.0F : alignedY;

                  for(int column = 0; column < columnCount; ++column) {
                     int start = column * charsPerColumn;
                     // end starts at 0 and afterwards equals the previous column's end, which is
                     // this column's start, so only the last column is clamped. With 20 characters
                     // and 8 per column, the slices are 0 to 8, 8 to 16 and 16 to 20.
                     if (end + charsPerColumn > harfCharCount) {
                        end = harfCharCount;
                     } else {
                        end = start + charsPerColumn;
                     }

                     textRenderer.drawTextLine(hint.substring(start, end), new FloatPoint(x - column * columnStep, y), 0.0F);
                  }
               } else {
                  // Characters per line are clamped to the range 1 to the hint length. Example:
                  // width 200, charWidth 10 and 25 characters give 20 per line and 2 lines, sliced
                  // 0 to 20 and 20 to 25.
                  int charsPerLine = (int)Math.floor(width / charWidth);
                  if (charsPerLine == 0) {
                     charsPerLine = 1;
                  } else if (charsPerLine > harfCharCount) {
                     charsPerLine = harfCharCount;
                  }

                  int lineCount = (int)Math.ceil((float)harfCharCount / charsPerLine);
                  float x;
                  // align places a line of charsPerLine characters horizontally, and unlisted
                  // values give 0. wrapText then always centres the line.
                  switch(align) {
                  case CTR:
                     x = floatRectangle.getLeft() + (width - charsPerLine * charWidth) / 2.0F;
                     break;
                  case L:
                     x = floatRectangle.getLeft();
                     break;
                  case R:
                     x = floatRectangle.getLeft() + (width - charsPerLine * charWidth);
                     break;
                  default:
                     x = 0.0F;
                     break;
                  }

                  if (wrapText) {
                     x = floatRectangle.getLeft() + (width - charWidth * charsPerLine) / 2.0F;
                  }

                  float y = 0.0F;
                  // T starts at the top, B ends lineCount lines above the bottom, and CTR centres
                  // the block; with no anchor, y stays 0.
                  if (anchor != null) switch(anchor) {
                  case T:
                     y = floatRectangle.getTop();
                     break;
                  case B:
                     y = floatRectangle.getBottom() - lineCount * fontWidth;
                     break;
                  case CTR:
                     y = floatRectangle.getTop() + (height - lineCount * fontWidth) / 2.0F;
                     break;
                  default:
                     y = 0.0F;
                     break;
                  }

                  int lineEnd = 0;

                  for(int line = 0; line < lineCount; ++line) {
                     int start = line * charsPerLine;
                     if (lineEnd + charsPerLine > harfCharCount) {
                        lineEnd = harfCharCount;
                     } else {
                        lineEnd = start + charsPerLine;
                     }

                     // Each line is drawn at y plus (line + 1) times the font width, so the first
                     // line sits one line height below y.
                     textRenderer.drawText(hint.substring(start, lineEnd), new FloatPoint(x, line * fontWidth + y + fontWidth), 0.0F);
                  }
               }
            }
         }
      } else {
         Fill fill = shapeNode.getFill();
         // Fill type 2 is treated as a PictureShape2. With no source nothing is drawn, and a fill
         // of this type never reaches the shape drawing below.
         if (fill != null && fill.getType() == 2) {
            if (((PictureShape2)fill).getSource() != null) {
               int durationMinutes = shapeNode.getDurationMinutes();
               // marginLeft2 equal to 1 adds 1 and marginTop2 equal to 1 adds 16, so both together
               // give 17. These flags, getDurationMinutes and a rectangle of zeros are passed to
               // drawPicture.
               int pictureFlags = 0;
               if (shapeNode.getMarginLeft2() == 1) {
                  pictureFlags = 1;
               }

               if (shapeNode.getMarginTop2() == 1) {
                  pictureFlags += 16;
               }

               drawPicture(state, floatRectangle, (PictureShape2)fill, durationMinutes, pictureFlags, new FloatRectangle(0.0F, 0.0F, 0.0F, 0.0F));
            }
         } else if (shapeType != PresetShapeType.UNKNOW && shapeType != PresetShapeType.GEOTYPE) {
            // This is the same shape drawing as on the placeholder path, except that the node's
            // own line and fill are always used and GraphEdge always receives the line.
            GraphEdge edge = (GraphEdge)shapeNode.getTextProps();
            edge.setPath(shapeNode.getLine());
            edge.setText(shapeNode.getFill());
            edge.setPaint(floatRectangle);
            edge.setY(shapeNode.getMarginLeft2());
            edge.setRotation(shapeNode.getMarginTop2());
            edge.setX(shapeNode.getDurationMinutes());
            textRenderer.drawShape(edge);
         } else if (shapeType == PresetShapeType.GEOTYPE) {
            GraphNode node = (GraphNode)shapeNode.getTextProps();
            node.setPath(shapeNode.getLine());
            node.setText(shapeNode.getFill());
            node.setPaint(floatRectangle);
            node.setY(shapeNode.getMarginLeft2());
            node.setRotation(shapeNode.getMarginTop2());
            node.setX(shapeNode.getDurationMinutes());
            textRenderer.drawShape(node);
         }
      }

      // Matches the push at the top for every path that did not return early.
      textRenderer.restore();
   }
}
