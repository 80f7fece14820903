/*
 * Builds a BodyProperties frame from a text body element and links its text styles into the slide
 * inheritance chain. formatTextBody drives the reading in this order: body properties, the
 * optional list style, the style parent chosen by document kind and placeholder, and then each
 * paragraph. Style parents come from the layout for a slide, from the master for a layout, and
 * from the master's own font scheme for a master. applyInBounds later works out text direction and
 * margins, and for horizontal text it also sets the frame size.
 */
package unnamed;

public class TextBodyFormatter
    extends BaseShapeImporter
{
    /**
     * Returns the first child of root, in child order, whose placeholder is compatible with key.
     * It returns null when root is null, has no children or has no match, and it casts every child
     * it visits to ShapeNode.
     */
    private static ShapeNode findMatchingStyleNode(Frame root, PlaceHolder key)
    {
        ShapeNode styleNode = null;
        if (root != null 
            && root.getChildren().getItemCount() != 0)
        {
            styleNode = (ShapeNode) root.getChildren().getFirst();
            while (styleNode != null)
            {
                if (PlaceHolder.isCompatible(key, styleNode.getGeometry()))
                {
                    break;
                }
                styleNode = (ShapeNode) styleNode.getNext();
            }
        }
        return styleNode;
    }

    /**
     * When a matching placeholder has a first body child, that child's default run properties
     * become the parent of level. A missing match, or a match with no children, falls back to the
     * font scheme style for the key's category.
     */
    private void applyStyle(LayoutContext ctx, PlaceHolder key, TextStyleLevel level,
                            MasterSlideBase root)
    {
        ShapeNode styleNode = findMatchingStyleNode(root, key);
        if (styleNode != null)
        {
            BodyProperties bodyDef = null;
            if (styleNode.getChildren().getItemCount() != 0)
            {
                bodyDef = (BodyProperties) styleNode.getChildren().getFirst();
            }
            if (bodyDef != null)
            {
                level.setParent(bodyDef.getDefaultRunProps());
            }
            else
            {
                applyStyleByType(key, level, root);
            }
        }
        else
        {
            applyStyleByType(key, level, root);
        }
    }

    /**
     * Maps the key's style category to the master's font scheme: the title, body or other style.
     * DEFAULT_STYLE also makes the other style inherit from the default text style before level
     * takes the default style. Any other category leaves level unchanged.
     */
    private static void applyStyleByType(PlaceHolder key,
                                         TextStyleLevel level,
                                         MasterSlideBase root)
    {
        switch (key.getStyleCategory())
        {
            case TITLE_STYLE:
                level.setParent(
                    root.getFontScheme().getTitleStyle());
                break;
            case BODY_STYLE:
                level.setParent(
                    root.getFontScheme().getBodyStyle());
                break;
            case OTHER_STYLE:
                level.setParent(
                    root.getFontScheme().getOtherStyle());
                break;
            case DEFAULT_STYLE:
                root.getFontScheme().getOtherStyle().setParent(
                    root.getDefaultTextStyle());
                level.setParent(root.getDefaultTextStyle());
                break;
            default:
                break;
        }
    }

    /**
     * Links the body to the first body child of the shape's getParent2 frame when the shape has a
     * placeholder and that frame exists. Every other case, including a missing first child or a
     * parent that is not a ShapeNode, falls back to applyDefaults.
     */
    protected static void applyTitleStyleLink(LayoutContext ctx)
    {
        BodyProperties level = (BodyProperties) ctx.frame;
        Frame parent = level.getParent();
        if (parent instanceof ShapeNode)
        {
            ShapeNode shape = (ShapeNode) parent;
            if (shape.getGeometry() != null)
            {
                if (shape.getParent2() != null)
                {
                    BodyProperties defaultBody =
                        (BodyProperties) shape.getParent2().getChildren()
                            .getFirst();
                    if (defaultBody != null)
                    {
                        level.setParent(defaultBody);
                    }
                    else
                    {
                        level.applyDefaults();
                    }
                }
                else
                {
                    level.applyDefaults();
                }
            }
            else
            {
                level.applyDefaults();
            }
        }
        else
        {
            level.applyDefaults();
        }
    }

    /**
     * a:lstStyle is optional and is parsed only when it is the current node; its levels are merged
     * into the existing default run properties. Otherwise the reader is left where it is.
     */
    protected static void readListStyle(LayoutContext ctx)
    {
        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_LSTSTYLE)
        {
            ctx.reader.moveNextNode();
            BodyProperties level = (BodyProperties) ctx.frame;
            level.setDefaultRunProps(ListStyleParser.parseListStyle(ctx, 
                                                                    level.getDefaultRunProps()));

            ctx.reader.moveNextNode();
        }
    }

    /**
     * Reads a:bodyPr and the elements that follow it, leaving the reader after the optional
     * extension list. Each attribute is applied only when present, so absent attributes keep the
     * frame's current values.
     */
    protected final void readBodyProperties(LayoutContext ctx)
    {
        assert ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BODYPR;
        Node2 bodyDef = ctx.reader.getNode();
        BodyProperties level = (BodyProperties) ctx.frame;
        Property anchor = bodyDef.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHOR);
        Property anchorCtr = bodyDef.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHORCTR);
        Property vert = bodyDef.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_VERT);
        Property lIns = bodyDef.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_LINS);
        Property rIns = bodyDef.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_RINS);
        Property tIns = bodyDef.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_TINS);
        Property bIns = bodyDef.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_BINS);
        Property rtlCol = bodyDef.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_RTLCOL);
        Property wrap = bodyDef.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_WRAP);

        if (!anchor.empty())
        {
            level.setAnchor((VAlign) anchor.getValue());

        }
        if (!anchorCtr.empty())
        {
            level.setWrapText((Boolean) anchorCtr.getValue());
        }
        if (!vert.empty())
        {
            level.setDirection((TextDirection) vert.getValue());
        }

        if (!lIns.empty())
        {
            level.setLeftInset(((Integer) lIns.getValue()).intValue());
        }

        if (!rIns.empty())
        {
            level.setRightInset(((Integer) rIns.getValue()).intValue());
        }

        if (!tIns.empty())
        {
            level.setTopInset(((Integer) tIns.getValue()).intValue());
        }

        if (!bIns.empty())
        {
            level.setBottomInset(((Integer) bIns.getValue()).intValue());
        }

        if (!rtlCol.empty())
        {
            level.setRotation(((Integer) rtlCol.getValue()).intValue());
        }

        if (!wrap.empty())
        {
            level.setAutoFit((Shadow) wrap.getValue());
        }

        // After the attributes, these optional elements are checked in order: the preset text
        // warp, one autofit choice, scene3d, and then sp3d or flatTx.
        ctx.reader.moveNextNode();
        Node2 geometries = ctx.reader.getNode();
        if (geometries.getNodeType() == OfficeXmlElement.A2006_PRSTTXWARP)
        {
            ((BodyProperties) ctx.frame)
                .setFill((TextEffect) geometries.getProperty(OoxmlPropertyTag.PR_A2006_PRSTTXWARP_PRST).getValue());
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
        }

        Node2 autofit = ctx.reader.getNode();
        // Each autofit kind sets a different flag that applyInBounds reads: noAutofit and the
        // default case set upright, spAutofit sets rtlColumns, and normAutofit sets wrapOverflow.
        switch (autofit.getNodeType())
        {
            case A2006_NOAUTOFIT:
                ((BodyProperties) ctx.frame).setUpright(Boolean.valueOf(true));//true
                ctx.reader.moveNextNode();
                ctx.reader.moveNextNode();
                break;
            case A2006_NORMAUTOFIT:
                Node2 normal = ctx.reader.getNode();
                BodyProperties level1 = (BodyProperties) ctx.frame;
                level1.setWrapOverflow(Boolean.valueOf(true));
                Property fontScale = normal.getProperty(OoxmlPropertyTag.PR_A2006_NORMAUTOFIT_FONTSCALE);
                Property lnSpcReduction = normal.getProperty(OoxmlPropertyTag.PR_A2006_NORMAUTOFIT_INSPCREDUCTION);
                // Both values are in thousandths of a percent, so fontScale 62500 becomes 0.625
                // and lnSpcReduction 20000 becomes 0.2.
                if (!fontScale.empty())
                {
                    level1.setScale(
                        ((Integer) fontScale.getValue()).intValue() / 100000.0F);
                }
                if (!lnSpcReduction.empty())
                {
                    level1.setSpacing(
                        ((Integer) lnSpcReduction.getValue()).intValue() / 100000.0F);
                }
                ctx.reader.toParent();
                ctx.reader.moveNextNode();
                break;
            case A2006_SPAUTOFIT:
                ((BodyProperties) ctx.frame).setRtlColumns(true);//true
                ctx.reader.moveNextNode();
                ctx.reader.moveNextNode();
                break;
            // When no autofit element is present, the upright flag is still set but no node is
            // consumed.
            default:
                ((BodyProperties) ctx.frame).setUpright(Boolean.valueOf(true));//true
        }

        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_SCENE3D)
        {
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
        }

        Node2 presentText = ctx.reader.getNode();
        switch (presentText.getNodeType())
        {

            case A2006_SP3D:
                ctx.reader.toParent();
                ctx.reader.moveNextNode();
                break;
            // This switch skips at most one of sp3d or flatTx; any other node is left for the
            // extension list check.
            case A2006_FLATTX:
                if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_FLATTX)
                {
                    ctx.reader.toParent();
                    ctx.reader.moveNextNode();
                }
                break;
        }

        skipDrawingExtLst(ctx);
        ctx.reader.moveNextNode();
    }

    /**
     * Does nothing unless the current node is p:txBody or a:txBody. The reads must follow the
     * element order, because each one consumes its nodes from the shared reader.
     */
    protected void formatTextBody(LayoutContext ctx)
    {

        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_TXBODY	||	ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_TXBODY)
        {
            ctx.reader.moveNextNode();
            readBodyProperties(ctx);
            readListStyle(ctx);

        
            // The document kind chooses where inherited styles are looked up, and the target
            // becomes part of the style level's name.
            BodyProperties bodyDef = (BodyProperties) ctx.frame;
            ContentType type =
                bodyDef.getPartRef().getRepository().getDocument()
                    .getKind();
            String target = bodyDef.getPartRef().getRepository().getDocument()
                        .getTarget();
            // The branches below change only the parent and name of level, leaving in place the
            // values parsed from lstStyle.
            TextStyleLevel level = bodyDef.getDefaultRunProps();
            ShapeNode shape = null;
            if (bodyDef.getParent() instanceof ShapeNode)
            {
                shape = (ShapeNode) bodyDef.getParent();
            }

            if (shape != null)
            {
                PlaceHolder key = shape.getGeometry();
                // A shape without a placeholder inherits the master's default text style. The
                // master is reached from the tree cache: two parent steps from a slide, one from a
                // layout and none on a master.
                if (key == null)
                {
                    MasterSlideBase root = null;
    
                    switch (type)
                    {
                        case SLIDE:
                            root = (MasterSlideBase)((LayoutSlide)(((SlideBase) ctx.reader
                                        .getContainer().getRoot()
                                        .getTreeCache()).getParentSlide()))
                                        .getParentSlide();
                            break;
                        case SLIDE_LAYOUT:
                            root = (MasterSlideBase)(((LayoutSlide) ctx.reader
                                        .getContainer().getRoot()
                                        .getTreeCache()).getParentSlide());
                            break;
                        case SLIDE_MASTER:
                            root = (MasterSlideBase) ctx.reader.getContainer().getRoot()
                                    .getTreeCache();
                            break;
                        default:
                            break;
                            
                    }
    
                    level.setParent(root.getDefaultTextStyle());
                }
    
                else
                {
    
                    switch (type)
                    {
    
                        case SLIDE:
                        {
                            // On a slide, the placeholder is matched first in the layout. If the
                            // matching layout shape has a body, its default run properties become
                            // the parent; otherwise the style comes from the layout's slide base,
                            // using the layout shape's own placeholder key.
                            String layoutTarget =
                                					((SlideElement) ctx.frame.getPartRef()
                                    					.getRepository().getRoot())
                                    						.getLayoutTarget();
                            ShapeNode styleNode =
                                findMatchingStyleNode(ctx.presentation
                                    .getLayoutHolder(layoutTarget), key);
                            if (styleNode != null)
                            {
                                PlaceHolder key2 = styleNode.getGeometry();
                                BodyProperties def = null;
                                if (styleNode.getChildren().getItemCount() != 0)
                                {
                                    def =
                                        (BodyProperties) styleNode.getChildren()
                                            .getFirst();
                                }
                                if (def != null)
                                {
                                    level.setParent(def.getDefaultRunProps());
                                }
                                else
                                {
                                    applyStyle(ctx, key2, level, ctx.presentation
                                                .getSlideBaseFromLayout(layoutTarget));
                                }
                            }else{
                            	applyStyle(ctx, key, level, ctx.presentation
                                        .getSlideBaseFromLayout(layoutTarget));
                            }
                            level.setName(key.toString() + " " + target);
    
                            break;
                        }
                        case SLIDE_LAYOUT:
                        {
                            // A layout resolves its placeholder styles against its master, while a
                            // master maps the category directly onto its own font scheme.
                            String masterTarget =
                                ((SlideLayoutElement) ctx.frame.getPartRef()
                                    .getRepository().getRoot())
                                    .getMasterTarget();
                            applyStyle(ctx, key, level, ctx.presentation.getMasterSlide(masterTarget));
                            level.setName(key.toString() + " " + target);
                            break;
                        }
                        case SLIDE_MASTER:
                            applyStyleByType(key, level,
                                             (MasterSlideBase) bodyDef.getPartRef().getRepository()
                                                .getRoot().getTreeCache());
                            level.setName(key.toString() + " " + target);
                            break;
                        default:
                            break;
                    }
                }
            }
            else
            {

                // A body whose parent is not a shape inherits the other style of the related
                // layout slide base or master, chosen by kind as above, and is named by the target
                // alone.
                MasterSlideBase root = null;

                switch (type)
                {
                    case SLIDE:
                    {
                        String layoutTarget =
                            ((SlideElement) ctx.frame.getPartRef()
                                .getRepository().getRoot()).getLayoutTarget();
                        root = ctx.presentation.getSlideBaseFromLayout(layoutTarget);
                        break;
                    }
                    case SLIDE_LAYOUT:
                    {
                        String masterTarget =
                            ((SlideLayoutElement) ctx.frame.getPartRef()
                                .getRepository().getRoot()).getMasterTarget();
                        root = ctx.presentation.getMasterSlide(masterTarget);
                        break;
                    }
                    case SLIDE_MASTER:
                        root = (MasterSlideBase) bodyDef.getPartRef().getRepository()
                                .getRoot().getTreeCache();
                        break;
                    default:
                        break;
                }

                level.setParent(root.getFontScheme().getOtherStyle());

                level.setName(target);
            }

            // Runs after the style chain is set. It links the BodyProperties frame itself, which
            // is separate from the run-property level handled above.
            applyTitleStyleLink(ctx);
            assert ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_P;
            // At least one a:p is expected. Each formatChildNode consumes one paragraph.
            while (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_P)
            {
                formatChildNode(ctx);
            }

            // After the paragraphs, only a p:extLst is skipped, and then the reader is advanced
            // once more.
            skipPresentationExtLst(ctx);
            ctx.reader.moveNextNode();
        }
    }

    /**
     * Every read method casts ctx.frame to BodyProperties, which is the type created here.
     */
    @Override
    public Frame createFrame()
    {
        return new BodyProperties();
    }

    @Override
    public void readContent(LayoutContext ctx)
    {
        formatTextBody(ctx);
    }

    /**
     * Clears tab stops, then works out orientation and margins; only for horizontal text does it
     * resize the body from the frame.
     */
    @Override
    public void applyInBounds(LayoutContext ctx)
    {

        super.applyInBounds(ctx);
        BodyProperties bodyDef = (BodyProperties) ctx.frame;
        bodyDef.clearTabStops();
        // EAVERT maps to HORZ_RTL and every other direction maps to VERT_UTD. A ShapeStyle3 parent
        // then overrides this with its own orientation.
        if (bodyDef.getDirection() == TextDirection.EAVERT)
        {
        	bodyDef.setTextDirection(Orientation.HORZ_RTL);
        }
        else
        {
        	bodyDef.setTextDirection(Orientation.VERT_UTD);
        }

        if (bodyDef.getParent() instanceof ShapeStyle3)
        {       
        	if (bodyDef.getParent().getTextDirection() == Orientation.HORZ_RTL)
            {
        		bodyDef.setTextDirection(Orientation.HORZ_RTL);
            }
            else
            {
            	bodyDef.setTextDirection(Orientation.VERT_UTD);   
            }
        }
      
        // A margin that is still 0 takes the inset read from bodyPr, so an explicit nonzero margin
        // wins.
        if (bodyDef.getMarginLeft() == 0.0f)
        {
        	bodyDef.setMarginLeft(bodyDef.getLeftInset());
        }
        if (bodyDef.getMarginRight() == 0.0f)
        {
        	bodyDef.setMarginRight(bodyDef.getRightInset());
        }
        if (bodyDef.getMarginTop() == 0.0f)
        {
        	bodyDef.setMarginTop(bodyDef.getTopInset());
        }
        if (bodyDef.getMarginBottom() == 0.0f)
        {
        	bodyDef.setMarginBottom(bodyDef.getBottomInset());
        }
       
        
        Orientation dir =  bodyDef.getTextDirection();
        // VERT_UTD bodies keep their current size; only HORZ_RTL bodies are resized below.
        if (dir  == Orientation.VERT_UTD)
            return;
        if (dir == Orientation.HORZ_RTL)
        {
            float width, height;
            if (bodyDef.getParent() instanceof ShapeNode)
            {          
                width = ctx.frame.getWidth();
                // Width is divided by 1.3 when autoFit is NONE and the body was marked rtlColumns
                // or upright, so 130 becomes 100.
                if (bodyDef.getAutoFit() == Shadow.NONE &&
                        (bodyDef.getRtlColumns() || bodyDef.getUpright()))
                {
                    width = width / 1.3f;
                }
                
                // Height is divided by 1000 under a shape and by 20 under a ShapeStyle3, so 20000
                // becomes 20 or 1000. Only the shape case republishes the in bounds.
                height = ctx.frame.getHeight() / 1000.0f;
                bodyDef.setWidth(width);
               
                bodyDef.setHeight(height);
                ctx.setInBounds(bodyDef.copyGeometryTo(new FloatRectangle()));

            }
            else if (bodyDef.getParent() instanceof ShapeStyle3)
            {
                width = ctx.frame.getWidth();
                height = ctx.frame.getHeight() / 20.0f;
              
                bodyDef.setWidth(width);
                bodyDef.setHeight(height);

            }
          
        }

    }


    @Override
    public void layout(LayoutContext ctx)
    {
        super.layout(ctx);

    }


    /**
     * Skips an optional p:extLst only when it is the current node; otherwise the reader is left
     * unchanged.
     */
    @Override
    protected final void skipPresentationExtLst(LayoutContext ctx)
    {
        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_EXTLST)
        {
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
        }
    }

}
