/*
 * Builds a shape-type template through the ShapeBuilder pipeline and stores it in
 * ElementDispatcher's cache under the source's id, where ShapeDefaults later looks it up by type.
 * applyDefaults resets the recorded values, runs the inherited initialize and then registers them.
 * During initialize, the overridden hooks capture the base class's results for fill and line
 * visibility, fill type, fill kind, position and size. Those hooks return true so every part is
 * built, and the hidden, flip, shape id and border steps do nothing. registerDefaults copies the
 * captured values onto the ParagraphOptions fields that ShapeDefaults reads.
 */
package unnamed;

import java.util.HashMap;

public final class ShapeDefaultsRegistrar extends ShapeBuilder {

    /**
     * Source definition; its id becomes the item's tag and therefore the cache key.
     */
    private BlipFormat shapeSource;
    private ShapeProperties4.Position anchorSpec;
    private ShapeProperties4.Dimension sizeSpec;
    /**
     * Captured values, restored by resetDefaults before each registration: the line, fill and
     * shadow flags start true, flip and hidden start false, and fill type and kind start null.
     */
    private boolean lineFlagDefault;
    private boolean fillFlagDefault;
    private boolean shadowFlagDefault;
    private boolean flipFlagDefault;
    private boolean hiddenFlagDefault;
    private Fill2.FillType fillTypeDefault;
    private Fill2.BlipFillType fillColorTypeDefault;


    /**
     * Nothing is stored when the tag is null or empty, and a repeated tag replaces the earlier
     * entry because HashMap.put overwrites. The built item itself becomes the layout;
     * ShapeDefaults calls copyItem on it before use.
     */
    private void registerDefaults(){
        HashMap<String, ParagraphOptions> cache= ElementDispatcher.getCache();
        String keyVal=paragraphProperties.getTag();
        if(keyVal!=null&&keyVal.length()!=0){

            ParagraphOptions props=new ParagraphOptions();
            props.layout=paragraphProperties;
            props.horizontalAlign =anchorSpec;
            props.verticalAlign =sizeSpec;
            props.keepNext =lineFlagDefault;
            props.keepLines =fillFlagDefault;
            props.pageBreakBefore =shadowFlagDefault;
            props.widowControl =flipFlagDefault;
            props.shading =fillTypeDefault;
            props.suppressHyphens =hiddenFlagDefault;
            props.border =fillColorTypeDefault;
            cache.put(keyVal,props);

        }
    }


    /**
     * Clears the captured values so a template whose hooks are not reached does not carry the
     * previous template's values.
     */
    private void resetDefaults(){
        shapeSource = null;
        anchorSpec = null;
        sizeSpec = null;

        lineFlagDefault = true;
        fillFlagDefault = true;
        shadowFlagDefault = true;
        flipFlagDefault = false;
        hiddenFlagDefault = false;
        fillTypeDefault = null;
        fillColorTypeDefault = null;
        
    }

    public ShapeDefaultsRegistrar() {
        super();
        this.resetDefaults();
    }



    /**
     * Order matters: the captured values are reset, initialize runs the hooks that fill them, and
     * only then are they registered.
     */
    public final void applyDefaults(TextDocument ctx, BlipFormat props, StyleIdRegistry sts, StyleSheet4 mgr, DocumentPartType plc, TableGridSpacing group, Converter conv){
        this.resetDefaults();
        shapeSource =props;
        super.initialize(ctx,props,null,null,sts,mgr,plc,group,conv);
        this.registerDefaults();


    }
    /**
     * Same flow, with a null style sheet.
     */
    public final void applyDefaults(TextDocument ctx, BlipFormat props, StyleIdRegistry sts,  DocumentPartType plc, TableGridSpacing group, Converter conv){
        this.resetDefaults();
        shapeSource =props;
        super.initialize(ctx,props,null,null,sts,null,plc,group,conv);
        this.registerDefaults();
    }
    /**
     * Stores the base class's fill verdict for the template and still returns true, so the fill is
     * always built.
     */
    @Override
    protected final boolean isFillVisible(Fill2 fill){

        this.lineFlagDefault=super.isFillVisible(fill);
        return true;

    }

     /**
      * Line counterpart; the base verdict is captured into fillFlagDefault.
      */
     @Override
    protected final boolean isLineVisible(FillProperties fillProperties){
            this.fillFlagDefault=super.isLineVisible(fillProperties);
        return true;
    }
  
     /**
      * This check and the should-build checks below all return true, so a template always includes
      * every part.
      */
     @Override
    protected final boolean isDefaultEnabled(){
        return true;
    }
  
     @Override
    protected final boolean shouldBuildFill(){
        return true;
    }

     @Override
    protected final boolean shouldBuildGeoText(){
        return true;
    }


     @Override
    protected final boolean shouldBuildShadow(){
        return true;
    }

     @Override
    protected final boolean shouldBuild3D( ){
            return true;
    }

    /**
     * Created from the text range's base layout by ItemFactory when no item exists yet.
     */
    @Override
   protected final Item ensureShapeProperties(){
       if(this.paragraphProperties!=null){
           return this.paragraphProperties;
       }else{
           this.paragraphProperties= ItemFactory.getInstance().create(this.textRange.getBaseLayout());
           return this.paragraphProperties;
       }
   }

    /**
     * getId must be non-null, because the length call throws NullPointerException otherwise.
     */
    @Override
   protected final void configureShape(){

        String path=shapeSource.getId();
        path.length();
        paragraphProperties.setTag(path);

   }


    /**
     * The hidden, flip, shape id and border steps are not applied to a template.
     */
    @Override
   protected final void applyHidden(   ){
        return;
    }
    @Override
  protected final void applyFlip( ItemState state ){
        return;
    }


  @Override
  protected final void applyFrameLayout(){
        // frameProperties gets a new ShapeStyle, and no frame layout is computed.
        this.frameProperties=new ShapeStyle();
        return;
    }
    
    @Override
    protected final void applyShapeId(){
        return;
    }
    
    @Override
    protected final void applyBorder(){
        return;
    }
    
    @Override
    protected final Fill2.FillType getFillTypeOrDefault(Fill2 fill){
        // Captures the base class's fill type, which becomes the template's shading.
        fillTypeDefault=super.getFillTypeOrDefault(fill);
        return fillTypeDefault;
    }

    /**
     * Records the shape's origin and size, filling in missing coordinates and dimensions.
     *
     * @param node the node being built
     */
    @Override
    protected final void applyCustomData(VectorNode node){

        // A missing x or y is filled in on the source's own position object, which is then kept as
        // the template's position.
        ShapeProperties4.Position pos4 =shapeSource.getPosition();
        if(pos4!=null){
            anchorSpec =pos4;
            if(pos4.x==null){
                pos4.x= ShapeProperties4.emptyPosition.x;
            }
            if(pos4.y==null){
                pos4.y=ShapeProperties4.emptyPosition.y;
            }

        }else{
            anchorSpec =null;
        }
        ShapeProperties4.Dimension shDim =shapeSource.getExtent();
        if(shDim!=null){
            Integer wid=shDim.width;
            Integer hei=shDim.height;
            // Same sizing rule as ShapeDefaults without a shape type: a missing side becomes 21600
            // only when the other side is 21600, otherwise 1000; an absent extent leaves sizeSpec
            // null.
            if(wid==null){
                if (null!=hei&&21600==hei.intValue()){
                    shDim.width=21600;
                }else{
                    shDim.width=1000;
                }
            }
            if(hei==null){
                if (null!=wid&&21600==wid.intValue()){
                    shDim.height=21600;
                }else{
                    shDim.height=1000;
                }
            }
            sizeSpec =shDim;
        }else{
            sizeSpec =null;
        }


    }

    @Override
    protected final Fill2.BlipFillType getFillKind(Fill2 fill){
       // Captures the base fill kind as the template's border value.
       fillColorTypeDefault=super.getFillKind(fill);
        return fillColorTypeDefault;

    }




}
