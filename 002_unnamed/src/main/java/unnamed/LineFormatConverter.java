/*
 * Translates a ShapeAppearance's outline settings into a new LineFormat: color, width in points,
 * dash style or custom dash, cap, join, both arrowheads, an outline picture fill and the fill
 * type. convertLine stores its arguments in the instance fields, so each call replaces the
 * previous call's state. It then reads the outline once per property, falling back to the
 * appearance's own title for color and its own stroke for width. The useDefaults flag decides
 * whether an absent color, width, cap or join gets a fallback value or stays unset. The three
 * static helpers turn arrowhead enum values into the integer codes passed to ArrowHead.
 */
package unnamed;

final class LineFormatConverter {
    private Item shapeProps=null;
    private ShapeAppearance lineSpec =null;
    /**
     * When true, an absent or unparsable color becomes 0, an absent width becomes 0.75 points, and
     * an absent cap or join becomes 2; when false, those setters are skipped.
     */
    private boolean useDefaults=true;
    /**
     * Context whose base layout style is passed to OoxmlAttributeConverter.registerPicture; it is
     * only dereferenced when the outline carries a geometry.
     */
    private TextDocument shapeContext;

    protected LineFormatConverter() {

    }

    /**
     * Maps SHORT to 0 and LONG to 2; every other constant keeps the starting 1, the same value
     * convertLine uses when no length is given. Callers check for null first, because a switch on
     * a null enum throws NullPointerException.
     */
    private static int arrowLengthCode(FillProperties.LineDashLength length){
        int value=1;
        switch (length){
            case SHORT:
                value=0;
                break;
            case LONG:
                value=2;
                break;
        }
        return value;
    }
    /**
     * BLOCK through OPEN map to 1 through 5; any other constant gives 0, which is also the code
     * convertLine uses when no arrowhead type is set.
     */
    private static int arrowTypeCode(FillProperties.ArrowHead length){
        int value=0;
        switch (length){
            case BLOCK:
                value=1;
                break;
            case CLASSIC:
                value=2;
                break;
            case DIAMOND:
                value=3;
                break;
            case OVAL:
                value=4;
              break;
            case OPEN:
                value=5;
                break;

        }
        return value;
    }

     /**
      * NARROW gives 0 and WIDE gives 2; anything else stays 1, matching the width code convertLine
      * uses when none is set.
      */
     private static int arrowWidthCode(FillProperties.LineWidthPreset length){
        int value=1;
        switch (length){
            case NARROW:
                value=0;
                break;
            case WIDE:
                value=2;
                break;

        }
        return value;
    }


    /**
     * line must be non-null, because its outline is read before any check; ctx is only needed when
     * the outline has a geometry to register.
     */
    public final LineFormat convertLine(Item shapeProps2, ShapeAppearance line, TextDocument ctx,boolean defaults){
        this.shapeProps=shapeProps2;
        this.lineSpec =line;
        this.useDefaults=defaults;
        this.shapeContext=ctx;
        Item processableObject = shapeProps;
        LineFormat lineFormat=new LineFormat();
      //COLOR
        String path=null;
        FillProperties outline=lineSpec.getOutline();
        if(outline!=null){
            path=outline.getName();
        }
        // The outline's name takes precedence; the appearance's title is used only when there is
        // no outline or the outline has no name.
        if(path==null){
            path= lineSpec.getTitle();
        }
           if(path!=null){
                    // A null from parseColor is treated the same as no color at all: 0 with
                    // defaults on, nothing otherwise.
                    Integer color_mode=OoxmlAttributeConverter.parseColor(path);
                        if(color_mode!=null){
                            lineFormat.setColor(color_mode);

                        }else if(this.useDefaults){
                            lineFormat.setColor(0);
                        }
           }else if(this.useDefaults){
               lineFormat.setColor(0);
           }

        //WIDTH
        float because = 1F;
        // Width starts at 1 point; these starting values are what a stroke weight with no number
        // ends up using.
        StrokeWeight.StrokeWeightUnit units = StrokeWeight.StrokeWeightUnit.PT;
        outline=lineSpec.getOutline();
        StrokeWeight weight4=null;
        if(outline!=null){
            weight4=outline.getStrokeWeight();
        }
        // The outline's stroke weight wins; the appearance's own stroke is the fallback.
        if(weight4==null){
            weight4= lineSpec.getStroke();
        }
        if (weight4== null) {

        } else {
            if (weight4.numericValue == null) {
                units = StrokeWeight.StrokeWeightUnit.PT;
                because = 1F;
            } else {
                because = weight4.numericValue.floatValue();
                units = weight4.unitType;
            }
        // Every case stores points. PI and PC share unitsToPoints, EMU uses emuToPoints, CM uses
        // cmToPoints, MM is handed to tenthsMmToPoints, and IN multiplies by 72, so 0.5 inches
        // gives 36 points.
        switch (units) {
            case PI:
            case PC:
                lineFormat.setWidth(UnitConverter5.unitsToPoints(because));
                break;
            case EMU:
                lineFormat.setWidth(UnitConverter5.emuToPoints(because));
                break;
            case PT:
                lineFormat.setWidth(because);
                break;
            case CM:
                lineFormat.setWidth(UnitConverter5.cmToPoints(because));
                break;
            case MM:
                lineFormat.setWidth(UnitConverter5.tenthsMmToPoints(because));
                break;
            case IN:
                lineFormat.setWidth(72F*because);
                break;
            // An unrecognized unit keeps the raw number as if it were points.
            default:
                path = "A unit has not been processed: " + weight4.unitType;
                lineFormat.setWidth(because);
                break;
        }
        } if(weight4 == null) {  if(useDefaults){
            lineFormat.setWidth(0.75f);}
        }
        //setting up the dash type of the line
        path=null;


        outline=lineSpec.getOutline();
        if(outline!=null){
            path=outline.getDashStyle();
        }
        if(path!=null){
            Integer fillMode=OoxmlAttributeConverter.parseDashStyle(path);
            if(fillMode!=null){
                lineFormat.setDashStyle(fillMode);

            }
            // Both parsers read the same string: a preset from parseDashStyle is set first, and a
            // non-empty custom pattern then overrides it with style 11 plus the dash array.
            float[] dashInfo=OoxmlAttributeConverter.parseDashPattern(path);
            if(dashInfo!=null&&dashInfo.length>0){
                lineFormat.setDashStyle(11);
                lineFormat.setCustomDash(dashInfo);
            }
        }

        outline=lineSpec.getOutline();
        FillProperties.LineCap cap=null;
        if(outline!=null){
            cap=outline.getCap();
        }
        if(cap!=null){
            // FLAT maps to 2, ROUND to 0 and SQUARE to 1; 2 is also the code for any other
            // constant and the default when no cap is set.
            switch (cap){
                case FLAT:
                    lineFormat.setCapStyle(2);
                    break;
                case ROUND:
                    lineFormat.setCapStyle(0);
                    break;
                case SQUARE:
                    lineFormat.setCapStyle(1);
                    break;
                default:
                    lineFormat.setCapStyle(2);
                    break;
            }
        }else if(useDefaults) {
            lineFormat.setCapStyle(2);
        }
        outline=lineSpec.getOutline();
         FillProperties.LineJoin join=null;
        if(outline!=null){
            join=outline.getJoin();
        }
        if(join!=null){
            // MITER maps to 1, ROUND to 2 and BEVEL to 0; other constants and the missing-join
            // default both use 2.
            switch (join){
                case MITER:
                    lineFormat.setJoinStyle(1);
                    break;
                case ROUND:
                    lineFormat.setJoinStyle(2);
                    break;
                case BEVEL:
                    lineFormat.setJoinStyle(0);
                    break;
                default:
                    lineFormat.setJoinStyle(2);
                    break;
            }
        }else if(useDefaults) {
            lineFormat.setJoinStyle(2);
        }

        outline=lineSpec.getOutline();
    //NOW WE'RE GOING TO APPLY THE START TYPE
        if(outline!=null){
            // The outline's head-end settings are stored as the LineFormat's tail arrow, and the
            // tail-end settings below become its head arrow.
            FillProperties.ArrowHead type=outline.getHeadEnd();
            FillProperties.LineWidthPreset moderation=outline.getHeadWidth();
            FillProperties.LineDashLength len=outline.getHeadLength();
            // An arrow is created if any one of type, width or length is present. Missing parts
            // take type 0, width 1 and length 1, so a lone LONG head length yields ArrowHead(0, 1,
            // 2).
            if(type!=null||len!=null||moderation!=null){
                int typ_val=type==null?0:arrowTypeCode(type);
                int moderation_val=moderation==null?1:arrowWidthCode(moderation);
                int len_val=len==null?1:arrowLengthCode(len);
                lineFormat.setTailArrow(new ArrowHead(typ_val,moderation_val,len_val));
            }
        }
    //NOW WE'RE GOING TO APPLY THE end TYPE
        outline=lineSpec.getOutline();
        if(outline!=null){
            FillProperties.ArrowHead type=outline.getTailEnd();
            FillProperties.LineWidthPreset moderation=outline.getTailWidth();
            FillProperties.LineDashLength len=outline.getTailLength();
            if(type!=null||len!=null||moderation!=null){
                int typ_val=type==null?0:arrowTypeCode(type);
                int moderation_val=moderation==null?1:arrowWidthCode(moderation);
                int len_val=len==null?1:arrowLengthCode(len);
                lineFormat.setHeadArrow(new ArrowHead(typ_val,moderation_val,len_val));
            }
        }

        //REGISTER OUTLINE GRAPHIC
        outline=lineSpec.getOutline();
        if(outline!=null) {
            HyperlinkTarget img=outline.getGeometry();
            if(img!=null){
                // The geometry is registered with the document's base-layout style, and the
                // getLimit value of the result becomes the line's fill label.
                PictureFormat2 fileInfo=OoxmlAttributeConverter.registerPicture(img,shapeContext.getBaseLayout().getStyle());
                lineFormat.setFill(new Label(fileInfo.getLimit()));
            }
        }
        // fill type of the line; unlisted types map to 0
        outline=lineSpec.getOutline();
        if(outline!=null) {
            FillProperties.FillPattern type=outline.getFillPattern();
            if(type != null) {
                String msg="line type not allowed : "+type;
                if(FillProperties.FillPattern.SOLID == type || FillProperties.FillPattern.TILE == type || FillProperties.FillPattern.PATTERN == type || FillProperties.FillPattern.FRAME == type) {

                } else {
                    FillProperties.FillPattern fallbackType = FillProperties.FillPattern.FRAME;
                }

                      // When the outline has no fill pattern, setType is never called, even with
                      // defaults on; SOLID, PATTERN, TILE and FRAME give 0 to 3 in that order.
                      switch (type) {
                         case SOLID:
                              lineFormat.setType(0);
                          break;
                         case PATTERN:
                             lineFormat.setType(1);
                             break;
                         case TILE:
                              lineFormat.setType(2);
                             break;
                         case FRAME:
                             lineFormat.setType(3);
                             break;
                         default:
                             lineFormat.setType(0);
                    }

                }
        }


// Properties with no source value and no applicable default are left unset on the returned format.
return lineFormat;

}

}
