/*
 * Reads one shape element from a slide, layout or master part into the ShapeNode held in
 * context.frame by stepping a shared forward-only reader through the element's children in schema
 * order. parseSp, parsePic and parseCxnSp each check their start tag, then call
 * parseNonVisualProps, parseShapeProps and parseStyleHelper in turn, and each step only acts if
 * the reader sits on the element it expects. parseNonVisualProps also records placeholder shapes
 * in the owning slide's shape registry and links a slide or layout placeholder to its layout or
 * master counterpart. The later geometry, text-property and bound steps fall back on the shape
 * returned by getParent2 when an element is absent. Subclasses supply parseNvShapeBase,
 * parseCNvSpPr and parseCNvPr.
 */
package unnamed;

public abstract class ShapeParser extends BaseShapeImporter {
    /**
     * With a custGeom or prstGeom element under the reader, GeometryFactory reads it and the
     * result goes to setTextProps; otherwise the frame takes getParent2's text props, and keeps
     * what it had if there is no such parent.
     */
    protected static void applyGeometry(LayoutContext context) {
        Node2 partRef = context.reader.getNode();
        ShapeNode frame = (ShapeNode) context.frame;
        if (partRef.getNodeType() == OfficeXmlElement.A2006_CUSTGEOM || partRef.getNodeType() == OfficeXmlElement.A2006_PRSTGEOM) {
            ShapeNode3 geometry = GeometryFactory.readGeometry(context);
            frame.setTextProps(geometry);
        } else {
            ShapeNode parent = ((ShapeNode) context.frame).getParent2();
            if (parent != null) {
                frame.setTextProps(parent.getTextProps());
            }
        }
    }

    /**
     * The apply calls run in spPr child order (transform, geometry, fill, line, effects, scene3d,
     * sp3d, extension list), because each one reads or skips only from where the previous one left
     * the reader. Reordering them would make later steps miss their elements.
     */
    private void parseShapeProps(LayoutContext context) {
        if (context.reader.getNode().getNodeType() != OfficeXmlElement.P2006_SPPR) {
            return;
        }
        context.reader.moveNextNode();
        applyXfrm(context);
        applyGeometry(context);
        applyOutline(context);
        applyAltText(context);
        applyEffects(context);
        applyScene3d(context);
        applySp3d(context);
        skipDrawingExtLst(context);
        context.reader.moveNextNode();
    }

    /**
     * FillFactory.readFill reads from the current position and its result always replaces the
     * frame's fill, even when it yields nothing.
     */
    protected static void applyOutline(LayoutContext context) {
        ShapeNode frame = (ShapeNode) context.frame;
        Fill fill = FillFactory.readFill(context);
        frame.setFill(fill);
    }

    /**
     * Effects are not read: toParent then moveNextNode, the pair this class uses to leave an
     * element it does not parse, moves past an effectLst or effectDag.
     */
    protected static void applyEffects(LayoutContext context) {
        Node2 partRef = context.reader.getNode();
        switch (partRef.getNodeType()) {
            case A2006_EFFECTLST:
            case A2006_EFFECTDAG:
                context.reader.toParent();
                context.reader.moveNextNode();
                break;
            default:
                break;
        }
    }

    protected static void applyScene3d(LayoutContext context) {
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_SCENE3D) {
            context.reader.toParent();
            context.reader.moveNextNode();
        }
    }

    protected static void applySp3d(LayoutContext context) {
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_SP3D) {
            context.reader.toParent();
            context.reader.moveNextNode();
        }
    }

    /**
     * Reads lnRef and fillRef, then steps over the next two elements, one in skipUnsupported and
     * one in parseStyleTail, which subclasses may override.
     */
    private void parseStyleHelper(LayoutContext context) {
        if (context.reader.getNode().getNodeType() != OfficeXmlElement.P2006_STYLE) {
            return;
        }
        context.reader.moveNextNode();
        applyLineStyleRef(context);
        applyFillStyleRef(context);
        skipUnsupported(context);
        parseStyleTail(context);
        context.reader.moveNextNode();
    }

    /**
     * Reads the idx attribute, moves into the reference to parse its colour, and asks the theme
     * (getThemeColors) for a line built from idx and that colour. An explicit line keeps its own
     * values unless its width is exactly 1.0f and the frame's class is not ShapeNode2; a frame
     * with no line takes the theme line whole. The idx attribute is cast to Integer without a
     * check, so it must be present.
     */
    protected static void applyLineStyleRef(LayoutContext context) {
        int index = (Integer) context.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_LNREF_IDX).getValue();
        context.reader.moveNextNode();
        Color2 color = ColorParser.parseColor(context);
        context.reader.moveNextNode();
        ContentBuilder m = context.presentation.getThemeColors(context);
        LineFormat2 line = m.createLine(index, color);
        ShapeNode shape = (ShapeNode) context.frame;
        LineFormat2 selfStyle = shape.getLine();
        if (selfStyle != null) {
            if ((selfStyle.getWidth() == 1.0f) && !(context.frame.getClass().equals(ShapeNode2.class))) {
                selfStyle.setColor(line.getColor());
                selfStyle.setWidth(line.getWidth());
            }
        } else {
            shape.setLine(line);
        }
    }

    /**
     * The theme fill from createPicture is used only when spPr gave no fill, so explicit fills
     * take precedence over the style reference.
     */
    protected static void applyFillStyleRef(LayoutContext context) {
        int index = (Integer) context.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_FILLREFF_IDX).getValue();
        context.reader.moveNextNode();
        Color2 smth = ColorParser.parseColor(context);
        context.reader.moveNextNode();
        ContentBuilder m = context.presentation.getThemeColors(context);
        Fill f = m.createPicture(index, smth);
        ShapeNode shape = (ShapeNode) context.frame;
        if (shape.getFill() == null) {
            shape.setFill(f);
        }
    }

    protected static void skipUnsupported(LayoutContext context) {
        context.reader.toParent();
        context.reader.moveNextNode();
    }

    /**
     * nextTag is nvSpPr, nvPicPr or nvCxnSpPr depending on the caller. After cNvPr and the
     * shape-specific cNvSpPr, the reader must be on nvPr; the assert checks this only when
     * assertions are enabled.
     */
    private void parseNonVisualProps(LayoutContext context, OfficeXmlElement nextTag) {
        if (context.reader.getNode().getNodeType() != nextTag) {
            return;
        }
        context.reader.moveNextNode();
        parseCNvPr(context);
        context.reader.toParent();
        context.reader.moveNextNode();
        parseCNvSpPr(context);
        assert (context.reader.getNode().getNodeType() == OfficeXmlElement.P2006_NVPR);
        context.reader.moveNextNode();
        // A ph element makes the shape a placeholder. It is registered in the root slide's
        // registry and then resolved against the inherited slides.
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.P2006_PH) {

            Node2 phNode = context.reader.getNode();
            ShapeNode shape = (ShapeNode) context.frame;
            PlaceHolder phData = new PlaceHolder(phNode);
            shape.setGeometry(phData);

            ContentType relType = phNode.getRepository().getDocument().getKind();
            SlideBase rootSlide = (SlideBase) phNode.getRepository().getRoot().getTreeCache();
            // Layout placeholders are keyed by numeric index. Master placeholders are keyed by
            // type when their style category is DEFAULT_STYLE and by category otherwise. These are
            // the keys the lookups below use.
            switch (relType) {
                case SLIDE_LAYOUT: {
                    rootSlide.getShapeRegistry().putShapeByKey(shape.getGeometry().getIndex(), shape);
                    break;
                }
                case SLIDE_MASTER: {
                    StyleType styleId = shape.getGeometry().getStyleCategory();
                    if (styleId == StyleType.DEFAULT_STYLE) {
                        rootSlide.getShapeRegistry().putShapeByKey(shape.getGeometry().getType(), shape);
                    } else {
                        rootSlide.getShapeRegistry().putShapeByKey(styleId, shape);
                    }
                    break;
                }
                default:
                    break;
            }

            Node2 node = shape.getPartRef();
            relType = node.getRepository().getDocument().getKind();
            phData = shape.getGeometry();
            ShapeNode phNodeResolved = null;
            long phId = phData.getIndex();
            // On a slide, an indexed placeholder is found in the layout registry by index; on a
            // layout, the master is searched by category or type; a master has nothing above it,
            // so phNodeResolved stays null. A missing key also leaves null, which setParent
            // receives as is.
            switch (relType) {
                case SLIDE: {
                    rootSlide = (SlideBase) node.getRepository().getRoot().getTreeCache();
                    LayoutSlide layout = (LayoutSlide) rootSlide.getParentSlide();
                    MasterSlideBase master = (MasterSlideBase) layout.getParentSlide();
                    // without an index the placeholder is looked up on the master by style category or type
                    if (phId == 0xffffffffL) {
                        StyleType styleId = phData.getStyleCategory();
                        if (styleId != StyleType.DEFAULT_STYLE) {
                            phNodeResolved = master.getShapeRegistry().getShapeByKey(styleId);
                        } else {
                            phNodeResolved = master.getShapeRegistry().getShapeByKey(phData.getType());
                        }
                    } else {
                        phNodeResolved = layout.getShapeRegistry().getShapeByKey(phId);
                    }
                    break;
                }
                case SLIDE_LAYOUT: {
                    LayoutSlide layout = (LayoutSlide) node.getRepository().getRoot().getTreeCache();
                    MasterSlideBase master = (MasterSlideBase) layout.getParentSlide();
                    StyleType styleId = phData.getStyleCategory();
                    if (styleId != StyleType.DEFAULT_STYLE) {
                        phNodeResolved = master.getShapeRegistry().getShapeByKey(styleId);
                    } else {
                        phNodeResolved = master.getShapeRegistry().getShapeByKey(phData.getType());
                    }
                    break;
                }
                case SLIDE_MASTER: {
                    break;
                }
                default:
                    break;
            }
            shape.setParent(phNodeResolved);
            context.reader.toParent();
            context.reader.moveNextNode();
        }
        // The optional media, custDataLst and extLst elements of nvPr are each stepped over if
        // present, in this order. The two moves at the end leave nvPr and the non-visual block.
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_AUDIOCD ||
            context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_WAVAUDIOFILE ||
            context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_AUDIOFILE ||
            context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_VIDEOFILE ||
            context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_QUICKTIMEFILE) {
            context.reader.toParent();
            context.reader.moveNextNode();
        }
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.P2006_CUSTDATALST) {
            context.reader.toParent();
            context.reader.moveNextNode();
        }
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.P2006_EXTLST) {
            context.reader.toParent();
            context.reader.moveNextNode();
        }
        context.reader.moveNextNode();
        context.reader.moveNextNode();
    }

    /**
     * Text bodies are only formatted for sp, not for pic or cxnSp. The final move leaves the sp
     * element itself.
     */
    protected final void parseSp(LayoutContext context) {
        if (context.reader.getNode().getNodeType() != OfficeXmlElement.P2006_SP) {
            return;
        }
        context.reader.moveNextNode();
        parseNonVisualProps(context, OfficeXmlElement.P2006_NVSPPR);
        parseShapeProps(context);
        parseStyleHelper(context);
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.P2006_TXBODY) {
            formatChildNode(context);
        }
        skipPresentationExtLst(context);
        context.reader.moveNextNode();
    }

    protected final void parsePic(LayoutContext context) {
        if (context.reader.getNode().getNodeType() != OfficeXmlElement.P2006_PIC) {
            return;
        }
        context.reader.moveNextNode();
        parseNonVisualProps(context, OfficeXmlElement.P2006_NVPICPR);
        parsePicFill(context);
        parseShapeProps(context);
        parseStyleHelper(context);
        skipPresentationExtLst(context);
        context.reader.moveNextNode();
    }

    /**
     * Does nothing here; parsePic calls it after the non-visual block and before spPr, so an
     * override must leave the reader at spPr.
     */
    void parsePicFill(LayoutContext context) {

    }

    protected final void parseCxnSp(LayoutContext context) {
        if (context.reader.getNode().getNodeType() != OfficeXmlElement.P2006_CXNSP) {
            return;
        }
        context.reader.moveNextNode();
        parseNonVisualProps(context, OfficeXmlElement.P2006_NVCXNSPPR);
        parseShapeProps(context);
        parseStyleHelper(context);
        skipPresentationExtLst(context);
        context.reader.moveNextNode();
    }

    /**
     * Without an ext element, the frame takes getParent2's width and height; with no such parent,
     * the bounds stay untouched. With one, cx and cy are scaled by the first ScaledShapeNode found
     * as the frame's parent or, failing that, grandparent. The class comparison uses equals, so
     * subclasses of ScaledShapeNode do not match. For example, cx 1000 with scaleX 2 gives 2000.
     * When the frame has no geometry yet, left and top are set to Integer.MIN_VALUE and only the
     * size is meaningful.
     */
    protected void applyExtent(LayoutContext context) {
        if (context.reader.getNode().getNodeType() != OfficeXmlElement.A2006_EXT) {
            ShapeNode parent = ((ShapeNode) context.frame).getParent2();
            if (parent != null) {
                FloatRectangle rectangle = new FloatRectangle();
                if (context.frame.copyGeometryTo(rectangle) != null) {
                    context.frame.copyGeometryTo(rectangle).setSize(
                        parent.copyGeometryTo(new FloatRectangle()).getWidth(),
                        parent.copyGeometryTo(new FloatRectangle()).getHeight()
                    );
                    context.frame.setBoundsFrom(rectangle);
                } else {
                    context.frame.setBoundsFrom(new FloatRectangle(
                        Integer.MIN_VALUE,
                        Integer.MIN_VALUE,
                        parent.copyGeometryTo(rectangle).getWidth(),
                        parent.copyGeometryTo(rectangle).getHeight()
                    ));
                }
            }
        } else {
            Node2 absExt = context.reader.getNode();
            int cx = (Integer) absExt.getProperty(OoxmlPropertyTag.PR_A2006_EXT_CX).getValue();
            int cy = (Integer) absExt.getProperty(OoxmlPropertyTag.PR_A2006_EXT_CY).getValue();
            if (context.frame.getParent().getClass().equals(ScaledShapeNode.class)) {
                ScaledShapeNode parent = (ScaledShapeNode) context.frame.getParent();
                cx *= parent.getScaleX();
                cy *= parent.getScaleY();
            } else if (context.frame.getParent().getParent() != null &&
                       context.frame.getParent().getParent().getClass().equals(ScaledShapeNode.class)) {
                ScaledShapeNode parent = (ScaledShapeNode) context.frame.getParent().getParent();
                cx *= parent.getScaleX();
                cy *= parent.getScaleY();
            }
            FloatRectangle rectangle = new FloatRectangle();
            if (context.frame.copyGeometryTo(rectangle) != null) {
                context.frame.copyGeometryTo(rectangle).setSize(cx, cy);
                context.frame.setBoundsFrom(rectangle);
            } else {
                context.frame.setBoundsFrom(new FloatRectangle(
                    (float) Integer.MIN_VALUE,
                    (float) Integer.MIN_VALUE,
                    cx,
                    cy
                ));
            }
            // Two moves: one past ext and one past the end of xfrm's children, so applyXfrm's last
            // move leaves xfrm.
            context.reader.moveNextNode();
            context.reader.moveNextNode();
        }
    }

    /**
     * LineFactory.readLine's result always replaces the frame's line, so a later lnRef only
     * adjusts it or fills it when it is null.
     */
    protected void applyAltText(LayoutContext context) {
        ((ShapeNode) context.frame).setLine(LineFactory.readLine(context));
    }

    protected void parseStyleTail(LayoutContext context) {
        context.reader.toParent();
        context.reader.moveNextNode();
    }

    /**
     * Once the subclass has parsed the element, a frame whose parent is a SlideBase is also added
     * to the shape registry of its part's root slide.
     */
    @Override
    public void readContent(LayoutContext context) {
        parseNvShapeBase(context);
        if (context.frame.getParent() instanceof SlideBase) {
            SlideBase slide = (SlideBase) context.frame.getPartRef().getRepository().getRoot().getTreeCache();
            slide.getShapeRegistry().addShape((ShapeNode) context.frame);
        }
    }

    protected abstract void parseNvShapeBase(LayoutContext context);

    protected abstract void parseCNvSpPr(LayoutContext context);

    protected abstract void parseCNvPr(LayoutContext context);

    /**
     * Without xfrm, all four bounds come from getParent2, or are left unset when there is none.
     * The rot, flipH and flipV attributes go to setDurationMs, setMarginLeft and setMarginTop, and
     * Integer.MIN_VALUE is stored for each attribute that is empty.
     */
    protected void applyXfrm(LayoutContext context) {
        if (context.reader.getNode().getNodeType() != OfficeXmlElement.A2006_XFRM) {
            ShapeNode parent = ((ShapeNode) context.frame).getParent2();
            if (parent != null) {
                FloatRectangle rectangle = new FloatRectangle();
                context.frame.setBoundsFrom(new FloatRectangle(
                    parent.copyGeometryTo(rectangle).getLeft(),
                    parent.copyGeometryTo(rectangle).getTop(),
                    parent.copyGeometryTo(rectangle).getWidth(),
                    parent.copyGeometryTo(rectangle).getHeight()
                ));
            }
        } else {
            Node2 xfrm = context.reader.getNode();

            ShapeNode frame = (ShapeNode) context.frame;
            Property rotProp = xfrm.getProperty(OoxmlPropertyTag.PR_A2006_XFRM_ROT);
            Property flipHProp = xfrm.getProperty(OoxmlPropertyTag.PR_A2006_XFRM_FLIPH);
            Property flipVProp = xfrm.getProperty(OoxmlPropertyTag.PR_A2006_XFRM_FLIPV);
            frame.setDurationMs(rotProp.empty() ? Integer.MIN_VALUE : (int) rotProp.getValue());
            frame.setMarginLeft(flipHProp.empty() ? Integer.MIN_VALUE : (int) flipHProp.getValue());
            frame.setMarginTop(flipVProp.empty() ? Integer.MIN_VALUE : (int) flipVProp.getValue());

            context.reader.moveNextNode();
            // Without an off element, only the position is taken from getParent2, and the size is
            // set to Integer.MIN_VALUE until applyExtent runs.
            if (context.reader.getNode().getNodeType() != OfficeXmlElement.A2006_OFF) {
                ShapeNode parent = ((ShapeNode) context.frame).getParent2();
                if (parent != null) {
                    FloatRectangle rectangle = new FloatRectangle();
                    context.frame.setBoundsFrom(new FloatRectangle(
                        parent.copyGeometryTo(rectangle).getLeft(),
                        parent.copyGeometryTo(rectangle).getTop(),
                        Integer.MIN_VALUE,
                        Integer.MIN_VALUE
                    ));
                }
            } else {
                Node2 absPos = context.reader.getNode();
                int x = (int) absPos.getProperty(OoxmlPropertyTag.PR_A2006_OFF_X).getValue();
                int y = (int) absPos.getProperty(OoxmlPropertyTag.PR_A2006_OFF_Y).getValue();
                // Offsets inside a scaled group are moved into the group's space by subtracting
                // its offset and multiplying by its scale. For example, x 500, offsetX2 100 and
                // scaleX 0.5 give (500 − 100) × 0.5 = 200, truncated to int.
                if (context.frame.getParent().getClass().equals(ScaledShapeNode.class)) {
                    ScaledShapeNode parent = (ScaledShapeNode) context.frame.getParent();
                    x = (int) ((x - parent.getOffsetX2()) * parent.getScaleX());
                    y = (int) ((y - parent.getOffsetY2()) * parent.getScaleY());
                } else if (context.frame.getParent().getParent() != null &&
                           context.frame.getParent().getParent().getClass().equals(ScaledShapeNode.class)) {
                    ScaledShapeNode parent = (ScaledShapeNode) context.frame.getParent().getParent();
                    x = (int) ((x - parent.getOffsetX2()) * parent.getScaleX());
                    y = (int) ((y - parent.getOffsetY2()) * parent.getScaleY());
                }
                context.frame.setBoundsFrom(new FloatRectangle(
                    x,
                    y,
                    (float) Integer.MIN_VALUE,
                    (float) Integer.MIN_VALUE
                ));
                context.reader.moveNextNode();
                context.reader.moveNextNode();
            }
            applyExtent(context);
            context.reader.moveNextNode();
        }
    }
}
