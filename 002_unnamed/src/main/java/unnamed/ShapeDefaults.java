/*
 * Builds a shape from a ValueFormat by layering its settings over a shape type fetched by id from
 * ElementDispatcher's cache, which ShapeDefaultsRegistrar fills. Each applyShapeProps variant
 * clears shapeTypeDefaults, records the source path, runs the inherited initialize and then
 * insertFieldCode. ensureShapeProperties resolves the type and takes a copy of its layout as
 * paragraphProperties. From then on, a found type switches off default generation and supplies
 * fallbacks for visibility, fill type, fill kind, position and size. The style hooks merge each
 * incoming property store with the matching store on paragraphProperties before handing it to the
 * base class.
 */
package unnamed;

public final class ShapeDefaults extends ShapeBuilder {
    private static final String TAG = null;
    /**
     * The shape being applied; every apply variant reads its path at once, so it must be non-null.
     */
    private ValueFormat shapeProps=null;
    /**
     * Options of the shape type found by ensureShapeProperties, or null; while it is null,
     * isDefaultEnabled and every should-build check return true.
     */
    private ParagraphOptions shapeTypeDefaults=null;
    /**
     * A non-empty path makes applyCustomData fall back to default position and size instead of the
     * shape type's.
     */
    private String sourcePath=null;

    /**
     * Returns the first non-null of the text, image and shape styles of paragraphProperties, or
     * null if none is set; paragraphProperties must already exist.
     */
    private ShapeStyle2 findFallbackProps(){
        Item gid=paragraphProperties;
        ShapeStyle2 fallbackProps=paragraphProperties.getTextStyle();
        if(fallbackProps==null){
            fallbackProps=(paragraphProperties.getImageStyle());
            if(fallbackProps==null){
                fallbackProps=paragraphProperties.getShapeStyle();
                if(fallbackProps==null){
                    fallbackProps=null;
                }
            }
        }
        return fallbackProps;
    }

    /**
     * Merges only when both the incoming fill and the item's image style carry property stores,
     * passing the image style's store first and the fill's store second; otherwise the fill
     * reaches the base class unchanged.
     */
    @Override
    protected final void applyFillStyle(Label fill){

        Item gid=paragraphProperties;
        Label imgFill=paragraphProperties.getImageStyle();
        boolean isTypeSetted=imgFill!=null&&imgFill.properties!=null;
        if(fill!=null&&fill.properties!=null&&isTypeSetted){
            fill.properties=PropertyStore.merge(imgFill.properties,fill.properties);
        }
        super.applyFillStyle(fill);
    }
    /**
     * Same merge as applyFillStyle, with the item's shape style supplying the first store.
     */
    @Override
    protected final void applyGradientStyle(GradientFill gradient){
        Item gid=paragraphProperties;
        GradientFill imgFill=paragraphProperties.getShapeStyle();
        boolean isTypeSetted=imgFill!=null&&imgFill.properties!=null;
        if(gradient!=null&&gradient.properties!=null&&isTypeSetted){
            gradient.properties=PropertyStore.merge(imgFill.properties,gradient.properties);
        }
        super.applyGradientStyle(gradient);
    }

    /**
     * Same merge, with the item's text style supplying the first store.
     */
    @Override
    protected final void applySolidStyle(SolidFill fill){

        Item gid=paragraphProperties;
        SolidFill imgFill=paragraphProperties.getTextStyle();
        boolean isTypeSetted=imgFill!=null&&imgFill.properties!=null;
        if(fill!=null&&fill.properties!=null&&isTypeSetted){
            fill.properties=PropertyStore.merge(imgFill.properties,fill.properties);
        }

        super.applySolidStyle(fill);
    }



    /**
     * Passes both the base group and the style sheet through to initialize.
     */
    public final void applyShapeProps(TextDocument ctx,ValueFormat props,ItemGroup base,ExtendedRunStyle pps, StyleIdRegistry sts, StyleSheet4 mgr, DocumentPartType plc, TableGridSpacing group, Converter conv){
        shapeProps=props;
        this.shapeTypeDefaults = null;
        this.sourcePath=shapeProps.getPath();
        super.initialize(ctx,props,base,pps,sts,mgr,plc,group,conv);
        this.insertFieldCode();
    }

    /**
     * Like applyShapeProps, but with a null style sheet.
     */
    public final void applyShapePropsNoTable(TextDocument ctx,ValueFormat props,ItemGroup base,ExtendedRunStyle pps, StyleIdRegistry sts, DocumentPartType plc, TableGridSpacing group, Converter conv){
        shapeProps=props;
        this.shapeTypeDefaults =null;
        this.sourcePath=shapeProps.getPath();
        super.initialize(ctx,props,base,pps,sts,null,plc,group,conv);
        this.insertFieldCode();
    }
    /**
     * Like applyShapeProps, but with a null base group.
     */
    public final void applyShapePropsNoAix(TextDocument ctx,ValueFormat props,ExtendedRunStyle pps, StyleIdRegistry sts, StyleSheet4 mgr, DocumentPartType plc, TableGridSpacing group, Converter conv){
        shapeProps=props;
        this.shapeTypeDefaults =null;
        this.sourcePath=shapeProps.getPath();
        super.initialize(ctx,props,null,pps,sts,mgr,plc,group,conv);
        this.insertFieldCode();
    }
    /**
     * Both the base group and the style sheet are null here.
     */
    public final void applyShapePropsNoAixTable(TextDocument ctx,ValueFormat props,ExtendedRunStyle pps, StyleIdRegistry sts,  DocumentPartType plc, TableGridSpacing group, Converter conv){
        shapeProps=props;
        this.shapeTypeDefaults =null;
        this.sourcePath=shapeProps.getPath();
        super.initialize(ctx,props,null,pps,sts,null,plc,group,conv);
        this.insertFieldCode();
    }

/**
 * Takes the first non-null of the fill's isFlipped, the shape's getFlipH and the type's keepNext,
 * which ShapeDefaultsRegistrar fills with the base fill-visibility result; when none is set, the
 * fill is visible.
 */
@Override
    protected final boolean isFillVisible(Fill2 fill){
    Boolean visible=null;
    if(fill!=null){
        visible=fill.isFlipped();
    }
    if(visible==null){
        visible=shapeProps.getFlipH();
    }
    if(visible==null&&this.shapeTypeDefaults!=null){
        visible= this.shapeTypeDefaults.keepNext;
    }
    if(visible==null){
        visible=true;
    }
    return visible;
}

    /**
     * Same chain for the line: the fill properties' hidden flag, then the shape's getFlipV, then
     * the type's keepLines, else true.
     */
    @Override
    protected final boolean isLineVisible(FillProperties fillProperties){
        Boolean visible=null;
        if(fillProperties!=null){
            visible=fillProperties.getHidden();
        }
        if(visible==null){
            visible=shapeProps.getFlipV();
        }
        if(visible==null&&this.shapeTypeDefaults!=null){
            visible= this.shapeTypeDefaults.keepLines;
        }
        if(visible==null){
            visible=true;
        }
        return visible;
    }

    /**
     * This check and the four should-build checks below return true only when no shape type was
     * resolved, so an inherited type turns off defaults and the building of fill, geo text, shadow
     * and 3D.
     */
    @Override
    protected final boolean isDefaultEnabled(){
        return  this.shapeTypeDefaults ==null;
    }

    @Override
    protected final boolean shouldBuildFill(){
        return this.shapeTypeDefaults ==null;
    }
    @Override
    protected final boolean shouldBuildGeoText(){
        return this.shapeTypeDefaults ==null;
    }
    @Override
    protected final boolean shouldBuildShadow(){
        return this.shapeTypeDefaults ==null;
    }
    @Override
    protected final boolean shouldBuild3D(){
        return this.shapeTypeDefaults ==null;
    }
    /**
     * An existing paragraphProperties is returned as is. Otherwise the shape's type is trimmed and
     * a leading '#' removed, so '#abc' is looked up as 'abc'. A hit stores the type's options and
     * the result of copyItem on its layout; if copyItem throws CloneNotSupportedException, the
     * cached layout object itself stays assigned. With no type, an empty type or no cache entry,
     * the base class supplies the item.
     */
    @Override
    protected final Item ensureShapeProperties(){
        String id=null;
       if(this.paragraphProperties!=null){
           return this.paragraphProperties;
       }else{
           id=this.shapeProps.getType();
           if(id!=null&&id.length()>0){
                id=id.trim();
               if(id.startsWith("#")){
                   id=id.substring(1);
               }
               this.shapeTypeDefaults =ElementDispatcher.getCache().get(id);
               String msg="Cannot find the shapeType whose id is: "+id;
               if(this.shapeTypeDefaults !=null){
                   Item layout= this.shapeTypeDefaults.layout;
                   this.paragraphProperties = this.shapeTypeDefaults.layout;
               }else{
                   this.paragraphProperties =null;
               }
              if(this.paragraphProperties!=null){
                  try{
                      this.paragraphProperties=this.paragraphProperties.copyItem();
                  }catch (   CloneNotSupportedException e){
                      msg= TAG;
                  }
              }
              }
              if(this.paragraphProperties==null){
                  this.paragraphProperties=super.ensureShapeProperties();
              }
              return this.paragraphProperties;

       }

    }

    /**
     * After the base finish, an item with no data gets depth 75 if it has a link and 0 otherwise;
     * items that have data keep their depth.
     */
    @Override
    protected final void finishShape(){
        super.finishShape();
        Item base=paragraphProperties;
        if(paragraphProperties.getData()==null){
            if(paragraphProperties.getLink()!=null){
                paragraphProperties.setDepth(75);
            }else{
                paragraphProperties.setDepth(0);
            }
        }
    }

    /**
     * The fill's own type comes first, then the shape type's shading. SOLID is the last resort
     * only when no shape type is resolved, so a type without shading yields null.
     */
    @Override
    protected final Fill2.FillType getFillTypeOrDefault(Fill2 fill){
        Fill2.FillType fillType=null;
        if(fill!=null){
            fillType=fill.getFillType();
        }
        if(fillType==null&& this.shapeTypeDefaults!=null){
            fillType= this.shapeTypeDefaults.shading;
        }
        if(fillType==null&&this.isDefaultEnabled()){
            fillType= Fill2.FillType.SOLID;
        }
        return fillType;
    }

    /**
     * Unlike getFillTypeOrDefault, there is no final default, so null comes back when neither the
     * fill nor the shape type gives a kind.
     */
    @Override
    protected final Fill2.BlipFillType getFillKind(Fill2 fill){
        Fill2.BlipFillType fillType=null;
        if(fill!=null){
            fillType=fill.getBlipFillType();
        }

        if(fillType==null&& this.shapeTypeDefaults!=null){
            fillType= this.shapeTypeDefaults.border;
        }
      
        return fillType;
    }

    /**
     * Sets the node's view box from the shape's origin and size, falling back to
     * the shape type's values or the defaults.
     *
     * @param node the node receiving the view box
     */
    @Override
    protected final void applyCustomData(VectorNode node){
        // With no position: a non-empty source path gives a copy of emptyPosition; otherwise the
        // type's horizontalAlign, which holds the registrar's position, is used directly;
        // otherwise a copy of emptyPosition. An existing position has a missing x or y filled in
        // place on the shape's own object.
        ShapeProperties4.Position pos4 =shapeProps.getPosition();
        ShapeProperties4.Position copiedPos=pos4;
        if(pos4==null){
            if (this.sourcePath!=null&&this.sourcePath.length()!=0){
                copiedPos=ShapeProperties4.emptyPosition.copy();
            }else if(this.shapeTypeDefaults !=null&&shapeTypeDefaults.horizontalAlign!=null){
                copiedPos=this.shapeTypeDefaults.horizontalAlign;
            }else{
                copiedPos=ShapeProperties4.emptyPosition.copy();
            }
        }else{
            if(pos4.x==null){
                pos4.x= ShapeProperties4.emptyPosition.x;
            }
            if(pos4.y==null){
                pos4.y=ShapeProperties4.emptyPosition.y;
            }
        }
        ShapeProperties4.Dimension shDim =shapeProps.getExtent();
        ShapeProperties4.Dimension copiedDim=shDim;

        // Missing size: if the shape has its own position, defaultDimension is used; else a source
        // path gives defaultExtent; else the type's verticalAlign, which holds the registrar's
        // size; else defaultDimension if the type has a position; otherwise defaultExtent.
        if(shDim==null){
            if (pos4!=null){
                copiedDim= ShapeProperties4.defaultDimension.copy();
            }else if(this.sourcePath!=null&&this.sourcePath.length()!=0){
                copiedDim=ShapeProperties4.defaultExtent.copy();
            }else if(this.shapeTypeDefaults !=null&&shapeTypeDefaults.verticalAlign!=null){
                copiedDim = this.shapeTypeDefaults.verticalAlign;
            }else if(this.shapeTypeDefaults !=null&&shapeTypeDefaults.horizontalAlign!=null){
                copiedDim=ShapeProperties4.defaultDimension.copy();
            }else{
                copiedDim=ShapeProperties4.defaultExtent.copy();
            }
        }else{

            Integer wid=copiedDim.width;
            Integer hei=copiedDim.height;
            // A missing side becomes 21600 only if there is no shape type and the other side is
            // exactly 21600; otherwise it becomes 1000. A null width with height 21600 gives 21600
            // by 21600 without a type, but 1000 by 21600 with one.
            if(wid==null){
                if (this.shapeTypeDefaults ==null&&null!=hei&&21600==hei.intValue()){
                    copiedDim.width=21600;
                }else{
                    copiedDim.width=1000;
                }
            }
            if(hei==null){
                if (this.shapeTypeDefaults ==null&&null!=wid&&21600==wid.intValue()){
                    copiedDim.height=21600;
                }else{
                    copiedDim.height=1000;
                }
            }

        }
        // The view box runs from the position to the position plus the size, so x 100, y 50, width
        // 1000 and height 1000 give left 100, top 50, right 1100 and bottom 1050.
        BoundsRect viewBox=new BoundsRect();
        viewBox.left =copiedPos.x.intValue();
        viewBox.top =copiedPos.y.intValue();
        viewBox.right =copiedPos.x.intValue()+copiedDim.width.intValue();
        viewBox.bottom =copiedPos.y.intValue()+copiedDim.height.intValue();
        node.setViewBox(viewBox);

    }

    @Override
    protected final void applyPathData(VectorNode node){
        super.applyPathData(node);
    }

    @Override
    protected final float getFillAlpha(ShapeStyle2 styleProps){
        float alpha=0f;
        // Key 280 in the style's property store means scaleX is taken from this style; otherwise
        // it comes from findFallbackProps, or from the style itself when that finds nothing.
        if(styleProps.properties.contains(280)){
            alpha=styleProps.getScaleX();
        }else{
            Item gid=paragraphProperties;
            ShapeStyle2 imgFill=findFallbackProps();
            alpha=(imgFill!=null?imgFill:styleProps).getScaleX();
        }


        return alpha;
    }


    @Override
    protected final float getLineAlpha(ShapeStyle2 styleProps){
        float alpha=0f;
        // Same rule as getFillAlpha, using key 281 and scaleY.
        if(styleProps.properties.contains(281)){
            alpha=styleProps.getScaleY();
        }else{
            Item gid=paragraphProperties;
            ShapeStyle2 imgFill=findFallbackProps();
            alpha=(imgFill!=null?imgFill:styleProps).getScaleY();


        }



        return alpha;
    }

    @Override
    protected final int getFillColor(ShapeStyle2 styleProps){
        int color;
        // Same rule with key 289 for the color and key 290 for the line color in getLineColor.
        if(styleProps.properties.contains(289)){
            color=styleProps.getColor();
        }else{
            Item gid=paragraphProperties;
            ShapeStyle2 fallbackProps=findFallbackProps();
            color=(fallbackProps!=null?fallbackProps:styleProps).getColor();
        }
        return color;
    }

    /**
     * Reads getBorderColor under the rule noted in getFillColor.
     */
    @Override
    protected final int getLineColor(ShapeStyle2 styleProps){
        int value;
        if(styleProps.properties.contains(290)){
            value=styleProps.getBorderColor();
        }else{
            Item gid=paragraphProperties;
            ShapeStyle2 fallbackProps=findFallbackProps();
            value=(fallbackProps!=null?fallbackProps:styleProps).getBorderColor();
        }
        return value;
    }

/**
 * The merged line format replaces the item's border outright, so a null argument clears it;
 * merging needs property stores on both sides.
 */
@Override
protected final void applyPatternFill(LineFormat lineFormat) {
    
    LineFormat shapeLineFormat = paragraphProperties.getBorder();
    boolean isTypeSetted = shapeLineFormat != null && shapeLineFormat.properties != null;
    if (lineFormat != null && lineFormat.properties != null && isTypeSetted) {
        lineFormat.properties = PropertyStore.merge(shapeLineFormat.properties, lineFormat.properties);
    }
    paragraphProperties.setBorder(lineFormat);
}


    /**
     * Converts the node's VML adjust values into the geometry space of the shape.
     *
     * @param node the node holding the adjust values
     */
    @Override
    protected final void applyIndexData(VectorNode node){
        super.applyIndexData(node);
        // Conversion runs only when there are command args. The item's depth is passed as the
        // type, and the geometry bounds' width over height as the ratio, so bounds 200 wide and
        // 100 high give 2.
        CommandArgs dom =node.getCommandArgs();
        if(dom!=null&&dom.getSize()>0){
            int type=paragraphProperties.getDepth();
            BoundsRect source =paragraphProperties.getGeometry().getBounds();
            float ratio=((source.right - source.left)/( source.bottom - source.top));
            dom= ShapeAdjustConverter.convertAdjVML2GSpace(dom,type, ratio);
            node.setCommandArgs(dom);
        }

    }

}
