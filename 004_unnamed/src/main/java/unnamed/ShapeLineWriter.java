/*
 * Builds a line element from a shape's property set. writeLine reads a flags property to choose
 * between a no-fill marker, an empty line, or full line properties, and decides whether a solid
 * fill must be written without a color. writeLineProperties then appends the fill (solid, pattern
 * or picture), sets the width, compound and cap attributes, and appends dash style and head and
 * tail arrow elements. sizeName and arrowTypeName turn integer codes into attribute names, and
 * colors are resolved through this.geometry.
 */
package unnamed;

public final class ShapeLineWriter extends PresetShapeBase {
   public ShapeLineWriter(NodeTree context) {
      super(context);
   }

   public ShapeLineWriter(NodeTree context, PptContext pptContext) {
      super(context);
      this.geometry = pptContext;
   }

   /**
    * forceFill is passed on to writeFill, which then emits a black solid fill even when the color
    * property is absent.
    */
   private void writeLineProperties(ChangeListener3 properties, ChangeSink changeSink, ElementNode lineNode, NodeIndex index, boolean forceFill) {
      // The fill-type value picks the fill: absent or 0 gives a solid fill, 1 a pattern fill and 2
      // a picture fill; any other value writes no fill.
      IntProperty fillTypeProperty = (IntProperty)properties.getProperty(452);
      int value;
      if(fillTypeProperty == null) {
         this.writeFill((IntProperty)properties.getProperty(448), index, forceFill);
      } else {
         value = fillTypeProperty.getValue();
         if(value == 0) {
            this.writeFill((IntProperty)properties.getProperty(448), index, forceFill);
         } else if(value == 1) {
            IntProperty patternProperty = (IntProperty)properties.getProperty(453);
            IntProperty foreColorProperty = (IntProperty)properties.getProperty(448);
            IntProperty backColorProperty = (IntProperty)properties.getProperty(450);
            // Background color used when the pattern has no background property; it is handed to
            // FillWriter unchanged.
            int backColor = 167772151;
            if(backColorProperty != null) {
               backColor = backColorProperty.getValue();
            }

            // The pattern fill goes under the line node's end node directly rather than through
            // index; without both pattern and foreground properties it falls back to a solid fill.
            if(patternProperty != null && foreColorProperty != null) {
               FillWriter.writePatternFill(patternProperty.getValue(), lineNode.getEndNode(), foreColorProperty.getValue(), backColor, this.shape, this.geometry);
            } else {
               this.writeFill((IntProperty)properties.getProperty(448), index, forceFill);
            }
         } else if(value == 2) {
            ElementNode blipFill = this.shape.appendElement(index, OfficeXmlElement.A2006_BLIPFILL);
            // Rotate-with-shape is set only when a change sink is given.
            if(changeSink != null) {
               FillWriter.setRotateWithShape(changeSink, blipFill);
            }

            (new BlipConverter(this.shape, this.geometry)).writeBlip(properties, blipFill.getEndNode());
         }
      }

      // The width value is copied unchanged as an Integer into the w attribute.
      IntProperty widthProperty = (IntProperty)properties.getProperty(459);
      if(widthProperty != null) {
         lineNode.setProperty(OoxmlPropertyTag.PR_A2006_LN_W, Integer.valueOf(widthProperty.getValue()));
      }

      IntProperty compoundProperty = (IntProperty)properties.getProperty(461);
      if(compoundProperty != null) {
         value = compoundProperty.getValue();
         // Codes 0 to 4 map to sng, dbl, thickThin, thinThick and tri; any other code keeps sng.
         String compoundName = "sng";
         if(value != 0) {
            if(value == 1) {
               compoundName = "dbl";
            } else if(value == 2) {
               compoundName = "thickThin";
            } else if(value == 3) {
               compoundName = "thinThick";
            } else if(value == 4) {
               compoundName = "tri";
            }
         }

         lineNode.setProperty(OoxmlPropertyTag.PR_A2006_LN_CMPD, compoundName);
      }

      IntProperty capProperty = (IntProperty)properties.getProperty(471);
      if(capProperty != null) {
         value = capProperty.getValue();
         // Codes 1 and 2 give sq and flat; 0 and unknown codes give rnd.
         String capName = "rnd";
         if(value != 0) {
            if(value == 1) {
               capName = "sq";
            } else if(value == 2) {
               capName = "flat";
            }
         }

         lineNode.setProperty(OoxmlPropertyTag.PR_A2006_LN_CAP, capName);
      }

      IntProperty dashProperty = (IntProperty)properties.getProperty(462);
      if(dashProperty != null) {
         // Dash codes 0 to 10 map to preset styles; unknown codes fall back to solid.
         ElementNode dashNode = this.shape.appendElement(index, OfficeXmlElement.A2006_PRSTDASH);
         OoxmlPropertyTag dashTag = OoxmlPropertyTag.PR_A2006_PRSTDASH_VAL;
         LineDashStyle dashStyle;
         switch(dashProperty.getValue()) {
         case 0:
            dashStyle = LineDashStyle.LineStyle_Solid;
            break;
         case 1:
            dashStyle = LineDashStyle.LineStyle_SysDash;
            break;
         case 2:
            dashStyle = LineDashStyle.LineStyle_SysDot;
            break;
         case 3:
            dashStyle = LineDashStyle.LineStyle_SysDashDot;
            break;
         case 4:
            dashStyle = LineDashStyle.LineStyle_SysDashDotDot;
            break;
         case 5:
            dashStyle = LineDashStyle.LineStyle_Dot;
            break;
         case 6:
            dashStyle = LineDashStyle.LineStyle_Dash;
            break;
         case 7:
            dashStyle = LineDashStyle.LineStyle_LgDash;
            break;
         case 8:
            dashStyle = LineDashStyle.LineStyle_DashDot;
            break;
         case 9:
            dashStyle = LineDashStyle.LineStyle_LgDashDot;
            break;
         case 10:
            dashStyle = LineDashStyle.LineStyle_LgDashDotDot;
            break;
         default:
            dashStyle = LineDashStyle.LineStyle_Solid;
         }

         dashNode.setProperty(dashTag, dashStyle);
      }

      IntProperty arrowProperty = (IntProperty)properties.getProperty(464);
      String arrowValue;
      // arrowValue is reused: first for the head type, then for width and length, each reset to
      // med so that a missing size property yields med.
      if(arrowProperty != null) {
         arrowValue = arrowTypeName(arrowProperty.getValue());
         ElementNode headEnd = this.shape.appendElement(index, OfficeXmlElement.A2006_HEADEND);
         headEnd.setProperty(OoxmlPropertyTag.PR_A2006_HEADEND_TYPE, arrowValue);
         IntProperty sizeProperty = (IntProperty)properties.getProperty(466);
         arrowValue = "med";
         if(sizeProperty != null) {
            arrowValue = sizeName(sizeProperty.getValue());
         }

         headEnd.setProperty(OoxmlPropertyTag.PR_A2006_HEADEND_W, arrowValue);
         sizeProperty = (IntProperty)properties.getProperty(467);
         arrowValue = "med";
         if(sizeProperty != null) {
            arrowValue = sizeName(sizeProperty.getValue());
         }

         headEnd.setProperty(OoxmlPropertyTag.PR_A2006_HEADEND_LEN, arrowValue);
      }

      // The tail end mirrors the head end, with its own type, width and length properties.
      arrowProperty = (IntProperty)properties.getProperty(465);
      if(arrowProperty != null) {
         arrowValue = arrowTypeName(arrowProperty.getValue());
         ElementNode tailEnd = this.shape.appendElement(index, OfficeXmlElement.A2006_TAILEND);
         tailEnd.setProperty(OoxmlPropertyTag.PR_A2006_TAILEND_TYPE, arrowValue);
         IntProperty tailSizeProperty = (IntProperty)properties.getProperty(468);
         String tailSize = "med";
         if(tailSizeProperty != null) {
            tailSize = sizeName(tailSizeProperty.getValue());
         }

         tailEnd.setProperty(OoxmlPropertyTag.PR_A2006_TAILEND_W, tailSize);
         tailSizeProperty = (IntProperty)properties.getProperty(469);
         tailSize = "med";
         if(tailSizeProperty != null) {
            tailSize = sizeName(tailSizeProperty.getValue());
         }

         tailEnd.setProperty(OoxmlPropertyTag.PR_A2006_TAILEND_LEN, tailSize);
      }

   }

   /**
    * Writes nothing unless a color is given or force is set; when forced without a color, the fill
    * is black "000000". A given color index is resolved through geometry.resolveColor before hex
    * conversion.
    */
   private void writeFill(IntProperty colorProperty, NodeIndex index, boolean force) {
      if(colorProperty != null || force) {
         ElementNode fillNode = this.shape.appendElement(index, OfficeXmlElement.A2006_SOLIDFILL);
         String color = "000000";
         if(colorProperty != null) {
            int colorIndex = colorProperty.getValue();
            int rgb = this.geometry.resolveColor(colorIndex);
            color = ParagraphPropsWriter.toHexColor(rgb);
         }

         NodeIndex childIndex = new NodeIndex(fillNode.getEndNode());
         ElementNode colorNode = this.shape.appendElement(childIndex, OfficeXmlElement.A2006_SRGBCLR);
         colorNode.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, color);
      }
   }

   /**
    * 0, 1 and 2 give sm, med and lg; any other size gives med.
    */
   private static String sizeName(int size) {
      String name = "med";
      switch(size) {
      case 0:
         name = "sm";
         break;
      case 1:
         name = "med";
         break;
      case 2:
         name = "lg";
      }

      return name;
   }

   /**
    * 0 to 5 give none, triangle, stealth, diamond, oval and arrow; any other code gives none.
    */
   private static String arrowTypeName(int type) {
      String name = "none";
      switch(type) {
      case 0:
         name = "none";
         break;
      case 1:
         name = "triangle";
         break;
      case 2:
         name = "stealth";
         break;
      case 3:
         name = "diamond";
         break;
      case 4:
         name = "oval";
         break;
      case 5:
         name = "arrow";
      }

      return name;
   }

   /**
    * The line element is always appended first, and the flags decide what goes into it; without a
    * flags property the fill is forced only for an unfilled shape that requires a line.
    */
   public final void writeLine(ChangeListener3 properties, EndNode parent, ChangeSink changeSink, OfficeXmlElement element, boolean filled, boolean lineRequired) {
      boolean writeDefault = false;
      NodeIndex index = new NodeIndex(parent);
      ElementNode lineNode = this.shape.appendElement(index, element);
      // Stepped back once after the append; writeLineProperties and writeFill then append through
      // this same index.
      index.movePreviousNode();
      IntProperty flagsProperty = (IntProperty)properties.getProperty(511);
      if(flagsProperty != null) {
         int flags = flagsProperty.getValue();
         boolean hasLineFlag;
         // Each mask test reads one bit of flags; a negative flags value still tests correctly,
         // because the masked result is never negative.
         if((524288 & flags) > 0) {
            hasLineFlag = true;
         } else {
            hasLineFlag = false;
         }

         boolean lineOnFlag;
         if((flags & 8) > 0) {
            lineOnFlag = true;
         } else {
            lineOnFlag = false;
         }

         // With the 524288 bit set and the 8 bit clear, only a noFill child is added and no line
         // properties are written.
         if(hasLineFlag == true && !lineOnFlag) {
            this.shape.appendElement(index, OfficeXmlElement.A2006_NOFILL);
         } else {
            if(hasLineFlag == true) {
               // With both bits set and no line required, the fill is forced if a width property
               // exists, or if property 703 exists with its flag bit 3 clear. For example, flags
               // 524296 with a width property sets writeDefault to true, so writeFill emits a
               // solid fill even without a color.
               if(!lineRequired) {
                  if((IntProperty)properties.getProperty(459) != null) {
                     writeDefault = true;
                  }

                  IntProperty extraFlags = (IntProperty)properties.getProperty(703);
                  if(extraFlags != null && !PropertyUtils.getFlagBit(extraFlags, 3)) {
                     writeDefault = true;
                  }
               } else {
                  writeDefault = lineRequired;
               }
            } else {
               // With the 524288 bit clear, a clear flag bit 4 ends the method and leaves the line
               // element empty; otherwise the fill is forced only when the shape is not filled.
               if(!PropertyUtils.getFlagBit(flagsProperty, 4)) {
                  return;
               }

               writeDefault = !filled;
            }

            this.writeLineProperties(properties, changeSink, lineNode, index, writeDefault);
         }
      } else {
         this.writeLineProperties(properties, changeSink, lineNode, index, !filled && lineRequired);
      }

   }

   /**
    * Shorthand that writes the standard A2006_LN element.
    */
   public final void writeLine(ChangeListener3 properties, EndNode parent, ChangeSink changeSink, boolean filled, boolean lineRequired) {
      this.writeLine(properties, parent, changeSink, OfficeXmlElement.A2006_LN, filled, lineRequired);
   }
}
