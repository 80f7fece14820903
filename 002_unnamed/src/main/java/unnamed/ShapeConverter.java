package unnamed;

public abstract class ShapeConverter {
    protected TextDocument textRange = null;
    protected ExtendedRunStyle fieldContext = null;
    protected StyleIdRegistry contextStore = null;
    protected Converter referenceResolver = null;
    protected Item paragraphProperties = null;
    protected ItemGroup drawingHandler = null;
    private ShapeProperties4 shapeModel = null;
    protected TextStyle3 positionSpec = null;
    private Boolean floating = null;
    protected Integer shapeId = null;
    protected StyleSheet4 styleContext = null;
    protected TableGridSpacing listContext;
    private static int shapeIdCounter = 0;
    private DocumentPartType documentKind;
    protected ShapeStyle frameProperties;
    private TextBoxPropertiesMapper elementBuilder;

    protected ShapeConverter() {
        referenceResolver = null;
        listContext = null;
        this.elementBuilder = new TextBoxPropertiesMapper();
    }

    private int encodeFieldChar(char charValue) {
        PropertyBuilder builder = new PropertyBuilder();
        if (this.fieldContext != null) {
            OoxmlAttributeConverter.applyRunProperties(builder, this.fieldContext, this.contextStore, this.textRange, this.listContext);
        }
        return OoxmlAttributeConverter.insertCharacter(this.textRange, charValue, builder);
    }

    private static float addHorizontalOffset(float f, TextStyle3.Length length) {
        return length != null ? f + OoxmlAttributeConverter.toPoints(length) : f;
    }

    private static void closeParagraph(TextDocument textDocument) {
        RowMarkerList rowMarkerList = textDocument.getHyperlinkModel();
        RowMarkerList.RowMarker rowMarker = findLastParagraph(rowMarkerList);
        if (rowMarker.getOffset() == textDocument.getLength()) {
            rowMarkerList.removeMarker(rowMarker);
        } else {
            OoxmlAttributeConverter.insertCharacterWithStyle(textDocument, '\r', PropertySet2.EMPTY, PropertySet2.EMPTY);
        }

    }

    private void startParagraph(TextDocument textDocument, RowMarkerList rowMarkerList) {
        RowMarkerList.RowMarker rowMarker = findLastParagraph(rowMarkerList);
        int length = OoxmlAttributeConverter.getLength(textDocument);
        if (rowMarker == null || length != rowMarker.getOffset()) {
            rowMarker = rowMarkerList.addRowMarker(length);
        }

        rowMarker.setCellIndex(this.shapeId);
        rowMarker.setFlags(1L);
        rowMarker.setWidthA((short) 0);
    }

    private void applyPositionDistances() {
        int scaleY = 0;
        FixedPoint x = null;
        FixedPoint y = null;
        TextStyle3.HorizontalRelativeTo horizontalRelativeTo = positionSpec != null ? positionSpec.getHorizontalRelativeTo() : null;
        TextStyle3.AnchorArea anchorArea = positionSpec != null ? positionSpec.getAnchorArea() : null;
        ShapeStyle frame = this.frameProperties;
        int scaleX;
        if (horizontalRelativeTo != null) {
            switch (horizontalRelativeTo) {
                case MARGIN:
                    scaleX = 0;
                    break;
                case PAGE:
                    scaleX = 1;
                    break;
                case LEFT_MARGIN_AREA:
                    scaleX = 2;
                    break;
                case RIGHT_MARGIN_AREA:
                    scaleX = 3;
                    break;
                case INNER_MARGIN_AREA:
                    scaleX = 4;
                    break;
                case OUTER_MARGIN_AREA:
                    scaleX = 5;
                    break;
                default:
                    scaleX = 1;
            }
        } else {
            scaleX = 1;
        }

        frame.setScaleX(scaleX);
        frame = this.frameProperties;
        if (anchorArea != null) {
            switch (anchorArea) {
                case MARGIN:
                    scaleY = 0;
                    break;
                case PAGE:
                    scaleY = 1;
                    break;
                case TOP_MARGIN_AREA:
                    scaleY = 2;
                    break;
                case BOTTOM_MARGIN_AREA:
                    scaleY = 3;
                    break;
                case INNER_MARGIN_AREA:
                    scaleY = 4;
                    break;
                case OUTER_MARGIN_AREA:
                    scaleY = 5;
                    break;
                default:
                    scaleY = 1;
            }
        } else {
            scaleY = 1;
        }

        frame.setScaleY(scaleY);
        String arrowVal = positionSpec != null ? positionSpec.getName() : null;
        String arrowEnd = positionSpec != null ? positionSpec.getDescription() : null;
        if (arrowVal != null) {
            x = new FixedPoint(arrowVal, 1);
        }

        if (x != null && 0.0F != x.floatValue()) {
            this.frameProperties.setStartArrow(x);
        }

        if (arrowEnd != null) {
            y = new FixedPoint(arrowEnd, 1);
        }

        if (y != null && 0.0F != y.floatValue()) {
            this.frameProperties.setEndArrow(y);
        }

    }

    private boolean isFloating() {
        if (positionSpec == null) {
            this.floating = false;
        } else {
            TextStyle3.PositionType positionType = positionSpec.getPositionType();
            if (positionType == null || TextStyle3.PositionType.STATIC == positionType) {
                this.floating = false;
            } else if (TextStyle3.PositionType.ABSOLUTE == positionType || TextStyle3.PositionType.RELATIVE == positionType) {
                this.floating = true;
            }
        }
        return this.floating;
    }

    private static float addVerticalOffset(float f, TextStyle3.Length length) {
        return length != null ? f + OoxmlAttributeConverter.toPoints(length) : f;
    }

    private static RowMarkerList.RowMarker findLastParagraph(RowMarkerList rowMarkerList) {
        OffsetList.ElementIterator elementIterator = rowMarkerList.endIterator();
        elementIterator.movePrev();
        return elementIterator.isHead() ? null : (RowMarkerList.RowMarker) elementIterator.getNode();
    }

    protected abstract boolean isInlineLayout();

    protected final void applyStyles(TextDocument textRange, ShapeProperties4 shapeModel, ItemGroup drawingHandler, ExtendedRunStyle fieldContext,
                                     StyleIdRegistry contextStore, StyleSheet4 styleContext, DocumentPartType documentKind, TableGridSpacing listContext, Converter referenceResolver) {
        this.textRange = textRange;
        this.fieldContext = fieldContext;
        this.contextStore = contextStore;
        this.referenceResolver = referenceResolver;
        this.paragraphProperties = null;
        this.drawingHandler = drawingHandler;
        this.shapeModel = shapeModel;
        this.positionSpec = shapeModel.getColor();
        this.floating = this.isFloating();
        this.shapeId = null;
        this.styleContext = styleContext;
        this.referenceResolver = referenceResolver;
        this.documentKind = documentKind;
        this.listContext = listContext;
        this.ensureShapeProperties();
        String shapeId = this.shapeModel.getId();
        if (shapeId != null && shapeId.length() > 0 && this.drawingHandler == null) {
            this.shapeId = CacheRegistry.findId(shapeId, this.textRange.getType());
            if (this.shapeId == null) {
                this.shapeId = CacheRegistry.lookupOrCreateId(shapeId, this.textRange.getBaseLayout());
            }
        } else {
            this.shapeId = CacheRegistry.currentId(this.textRange.getBaseLayout());
        }

        this.paragraphProperties.setAlignment(this.shapeId);
        this.configureShape();
        ItemState itemState = new ItemState();
        itemState.setEnabled(this.isInlineLayout());
        itemState.setChild(this.drawingHandler != null);
        itemState.setFocusable(false);
        itemState.setSelected(false);
        itemState.setLocked(false);
        itemState.setHidden(false);
        itemState.setRotatable(false);
        itemState.setResizable(true);
        itemState.setClipped(false);
        itemState.setDraggable(!this.isInlineLayout());
        this.applyFlip(itemState);
        this.paragraphProperties.setState(itemState);
        this.applyHidden();
        this.applyFrameLayout();
        this.applyShapeId();
        int wrapType;
        ShapeProperties4.WrapType wrap;
        if (this.floating) {
            wrap = this.shapeModel.getWrap();
            if (null != wrap) {
                switch (wrap) {
                    case NONE:
                        wrapType = 3;
                        break;
                    case SQUARE:
                        wrapType = 2;
                        break;
                    case TIGHT:
                        wrapType = 4;
                        break;
                    case THROUGH:
                        wrapType = 5;
                        break;
                    case TOP_AND_BOTTOM:
                        wrapType = 1;
                        break;
                    default:
                        wrapType = 3;
                }
            } else {
                wrapType = 3;
            }
        } else {
            wrapType = 3;
        }

        this.frameProperties.setState(wrapType);
        int wrapSide;
        ShapeProperties4.WrapSide side;
        if (this.floating) {
            side = this.shapeModel.getWrapSide();
            if (null != side) {
                switch (side) {
                    case BOTH:
                        wrapSide = 0;
                        break;
                    case LEFT:
                        wrapSide = 1;
                        break;
                    case RIGHT:
                        wrapSide = 2;
                        break;
                    case LARGEST:
                        wrapSide = 3;
                        break;
                    default:
                        wrapSide = 0;
                }
            } else {
                wrapSide = 0;
            }
        } else {
            wrapSide = 0;
        }

        this.frameProperties.setIndex(wrapSide);
        boolean lockedDefault = false;
        Boolean readOnly = this.positionSpec != null ? this.positionSpec.isReadOnly() : null;
        boolean locked = readOnly != null ? readOnly : lockedDefault;
        this.paragraphProperties.setLocked(locked);
        BorderFormat[] borders = this.shapeModel.getBorders();
        int borderCount = borders.length;
        if (borderCount > 0) {
            int documentIndex = 5;
            if (DocumentPartType.MAIN_DOCUMENT == this.documentKind) {
                documentIndex = 5;
            } else if (DocumentPartType.HEADER_DOCUMENT == this.documentKind) {
                documentIndex = 6;
            }

            TextDocument borderDocument = (TextDocument) this.textRange.getDocumentLock().getOrCreateStory(documentIndex);
            RowMarkerList list = borderDocument.getHyperlinkModel();
            this.startParagraph(borderDocument, list);
            ItemView renderer = (ItemView) this.paragraphProperties.getRenderer();
            int index = borderCount - 1;

            while (index >= 0) {
                BorderFormat border = borders[index];
                if (this.positionSpec != null) {
                    if (this.styleContext != null) {
                        this.elementBuilder.apply(border, renderer, borderDocument, this.positionSpec, this.contextStore, this.styleContext, this.referenceResolver);
                    } else {
                        this.elementBuilder.apply(border, renderer, borderDocument, this.positionSpec, this.contextStore, this.referenceResolver);
                    }
                } else if (this.styleContext != null) {
                    this.elementBuilder.apply(border, renderer, borderDocument, this.contextStore, this.styleContext, this.referenceResolver);
                } else {
                    this.elementBuilder.apply(border, renderer, borderDocument, this.contextStore, this.referenceResolver);
                }

                closeParagraph(borderDocument);
                --index;
            }

            int endOffset = OoxmlAttributeConverter.getLength(borderDocument);
            list.addRowMarker(endOffset);
        }

        ImageProperties fills = this.shapeModel.getFill();
        if (fills != null) {
            int documentIndex = 0;
            if (DocumentPartType.MAIN_DOCUMENT == this.documentKind) {
                documentIndex = 5;
            } else if (DocumentPartType.HEADER_DOCUMENT == this.documentKind) {
                documentIndex = 6;
            }
            // fill text is only written for main and header documents
            if (documentIndex != 0) {
                TextDocument fillDocument = (TextDocument) this.textRange.getDocumentLock().getOrCreateStory(documentIndex);
                RowMarkerList content = fillDocument.getHyperlinkModel();
                this.startParagraph(fillDocument, content);
                this.paragraphProperties.getRenderer();
                String fillText = fills.getString();
                if (fillText != null && fillText.length() > 0) {
                    TextStyle3 fillStyle = null;
                    PropertySet2 runProperties = null;
                    fillStyle = fills.getColor();
                    if (fillStyle != null) {
                        PropertyBuilder builder = new PropertyBuilder();
                        TextStyle3.Length textIndent = fillStyle.getTextIndent();
                        if (textIndent != null) {
                            builder.setFloat(10, OoxmlAttributeConverter.toPoints(textIndent));
                        } else {
                            builder.setFloat(10, 36.0F);
                        }

                        if (this instanceof AbstractFillConverter) {
                            ShapeAppearance appearance = (ShapeAppearance) this.shapeModel;
                            String symbol = appearance.getSymbol();
                            if (symbol != null && symbol.length() > 0) {
                                Integer color = ColorParser2.parseColor(symbol);
                                if (color != null) {
                                    builder.setInt(11, color);
                                }
                            }
                        }

                        runProperties = builder.build();
                    }

                    if (fillText.length() > 0) {
                        OoxmlAttributeConverter.insertText(fillDocument, fillText, runProperties);
                    }

                    closeParagraph(fillDocument);
                    RowMarkerList rowMarkerList = fillDocument.getHyperlinkModel();
                    OoxmlAttributeConverter.insertCharacterWithStyle(fillDocument, '\r', PropertySet2.EMPTY, PropertySet2.EMPTY);
                    int offset = OoxmlAttributeConverter.getLength(fillDocument);
                    rowMarkerList.addRowMarker(offset);
                }
            }
        }

        ImageFillHolder shadow = this.shapeModel.getShadow();
        if (shadow != null) {
            HyperlinkTarget hyperlink = shadow.getImageSource();
            if (hyperlink != null) {
                PictureFormat2 pictureFormat = OoxmlAttributeConverter.registerPicture(hyperlink, this.textRange.getBaseLayout().getStyle());
                this.paragraphProperties.setLink(pictureFormat);
            }
        }

        this.finishShape();
        String label = this.shapeModel.getLabel();
        if (label != null) {
            this.paragraphProperties.setDescription(label);
        }

        if (this.isFloating()) {
            this.paragraphProperties.setVisible(true);
        } else {
            this.paragraphProperties.setVisible(false);
        }

    }

    protected Item ensureShapeProperties() {
        Item shapeStyle;
        if (this.paragraphProperties != null) {
            shapeStyle = this.paragraphProperties;
        } else {
            this.paragraphProperties = OoxmlAttributeConverter.createDrawable(this.textRange.getBaseLayout(), this.isInlineLayout());
            shapeStyle = this.paragraphProperties;
        }

        return shapeStyle;
    }

    protected void configureShape() {
    }

    protected abstract void finishShape();

    protected void applyHidden() {
        boolean hidden = false;
        TextStyle3.Visibility visibility = this.positionSpec != null ? this.positionSpec.getVisibility() : null;
        if (visibility != null && TextStyle3.Visibility.HIDDEN == visibility) {
            hidden = true;
        }

        this.paragraphProperties.setLoaded(hidden);
    }

    protected void applyFrameLayout() {
        int gravity = 2;
        int priority = 0;
        this.frameProperties = new ShapeStyle();
        this.applyBorder();
        if (this.floating) {
            BoundsRect reflectionEffect = this.computeBounds(false);
            this.frameProperties.setBounds(reflectionEffect);
            this.frameProperties.setWidth(1.0F);
            this.frameProperties.setHeight(1.0F);
            TextStyle3.RelativeFrom softEdgesEffect = this.positionSpec != null ? this.positionSpec.getRelativeFrom() : null;
            TextStyle3.VerticalRelativeTo scene3DEffect = this.positionSpec != null ? this.positionSpec.getVerticalRelativeTo() : null;
            ShapeStyle effect = this.frameProperties;
            int effects;
            if (softEdgesEffect != null) {
                switch (softEdgesEffect) {
                    case TEXT:
                        effects = 2;
                        break;
                    case MARGIN:
                        effects = 0;
                        break;
                    case PAGE:
                        effects = 1;
                        break;
                    case CHAR:
                        effects = 3;
                        break;
                    case LEFT_MARGIN_AREA:
                        effects = 4;
                        break;
                    case RIGHT_MARGIN_AREA:
                        effects = 5;
                        break;
                    case INNER_MARGIN_AREA:
                        effects = 6;
                        break;
                    case OUTER_MARGIN_AREA:
                        effects = 7;
                        break;
                    default:
                        effects = 2;
                }
            } else {
                effects = 2;
            }

            effect.setGravity(effects);
            effect = this.frameProperties;
            if (scene3DEffect != null) {
                switch (scene3DEffect) {
                    case TEXT:
                        gravity = 2;
                        break;
                    case MARGIN:
                        gravity = 0;
                        break;
                    case PAGE:
                        gravity = 1;
                        break;
                    case LINE:
                        gravity = 3;
                        break;
                    case TOP_MARGIN_AREA:
                        gravity = 4;
                        break;
                    case BOTTOM_MARGIN_AREA:
                        gravity = 5;
                        break;
                    case INNER_MARGIN_AREA:
                        gravity = 6;
                        break;
                    case OUTER_MARGIN_AREA:
                        gravity = 7;
                        break;
                    default:
                        gravity = 2;
                }
            } else {
                gravity = 2;
            }

            effect.setColor(gravity);
            TextStyle3.HorizontalPosition scene3D = this.positionSpec != null ? this.positionSpec.getHorizontalPosition() : null;
            TextStyle3.VerticalPosition path = this.positionSpec != null ? this.positionSpec.getVerticalPosition() : null;
            effect = this.frameProperties;
            int lightRig;
            if (scene3D != null) {
                switch (scene3D) {
                    case ABSOLUTE:
                        lightRig = 0;
                        break;
                    case LEFT:
                        lightRig = 1;
                        break;
                    case RIGHT:
                        lightRig = 3;
                        break;
                    case CENTER:
                        lightRig = 2;
                        break;
                    case INSIDE:
                        lightRig = 4;
                        break;
                    case OUTSIDE:
                        lightRig = 5;
                        break;
                    default:
                        lightRig = 0;
                }
            } else {
                lightRig = 0;
            }

            effect.setPriority(lightRig);
            effect = this.frameProperties;
            if (path != null) {
                switch (path) {
                    case TOP:
                        priority = 1;
                        break;
                    case BOTTOM:
                        priority = 3;
                        break;
                    case CENTER:
                        priority = 2;
                        break;
                    case INSIDE:
                        priority = 4;
                        break;
                    case OUTSIDE:
                        priority = 5;
                        break;
                    default:
                        break;
                }
            }

            effect.setStyleId(priority);
            String glowEffectSize = this.positionSpec != null ? this.positionSpec.getTitle() : null;
            String reflectionEffect1 = this.positionSpec != null ? this.positionSpec.getAlternateText() : null;
            if (glowEffectSize != null) {
                this.frameProperties.setStartCap(new FixedPoint(glowEffectSize, 1));
            }

            if (reflectionEffect1 != null) {
                this.frameProperties.setEndCap(new FixedPoint(reflectionEffect1, 1));
            }

            this.applyPositionDistances();
        } else {
            BoundsRect overlay = this.computeBounds(true);
            this.frameProperties.setBounds(overlay);
            this.frameProperties.setWidth(1.0F);
            this.frameProperties.setHeight(1.0F);
            this.applyPositionDistances();
            this.paragraphProperties.setHidden(true);
        }

        this.paragraphProperties.setGeometry(this.frameProperties);
        Boolean cap = this.shapeModel.getVisible();
        if (cap != null) {
            this.paragraphProperties.setMovable(cap);
        }

    }

    protected void applyShapeId() {
        Integer zIndex = this.positionSpec != null ? this.positionSpec.getZIndex() : null;
        if (zIndex == null) {
            zIndex = 0;
        }

        if (true == this.shapeModel.isLocked()) {
            zIndex = ++shapeIdCounter;
        }

        zIndex.intValue();
        this.paragraphProperties.setZOrder(zIndex);
        if (zIndex.intValue() < 0) {
            this.paragraphProperties.setDraggable(true);
        }
    }

    protected void applyBorder() {
        if (this.positionSpec != null) {
            TextStyle3.Angle angleSpec = this.positionSpec.getAngle();
            if (angleSpec != null && angleSpec.numericValue != null) {
                FixedPoint angle = OoxmlAttributeConverter.angleToFixedPoint(angleSpec);
                this.frameProperties.setRotationValue(angle);
            }
        }

    }

    protected final void insertFieldCode() {
        // drawings of depth 75 are the placeholders written for SHAPE fields
        if (this.isFloating() || this.paragraphProperties.getDepth() == 75) {
            if (this.drawingHandler == null) {
                TextDocument document = this.textRange;
                char drawingChar = '\b';
                if (!this.floating.booleanValue()) {
                    drawingChar = '\u0001';
                }
                int fieldChar = this.encodeFieldChar(drawingChar);
                OoxmlAttributeConverter.attachItem(document, fieldChar, this.paragraphProperties);
            } else {
                ItemGroup handlerGroup = this.drawingHandler;
                handlerGroup.addChild(this.paragraphProperties);
            }
        } else {
            // a non-floating shape is wrapped in a SHAPE field with a placeholder drawing
            AbstractElementWriter writer;
            NumberingValues frame;
            switch (this.textRange.getType()) {
                case 0:
                    writer = new HyperlinkFieldWriter(this.textRange, this.contextStore, this.referenceResolver);
                    break;
                case 1:
                    writer = null;
                    break;
                case 2:
                    writer = new PageFieldWriter(this.textRange, this.contextStore, this.referenceResolver);
                    break;
                case 3:
                    writer = new RecordCache(this.textRange, this.contextStore, this.referenceResolver);
                    break;
                case 4:
                    writer = null;
                    break;
                case 5:
                    writer = new DefaultElementWriter(this.textRange, this.contextStore, this.referenceResolver);
                    break;
                case 6:
                    writer = new DefaultElementWriter(this.textRange, this.contextStore, this.referenceResolver);
                    break;
                default:
                    writer = null;
            }

            frame = new NumberingValues(null, null, null);
            writer.setDocumentSettings(frame);
            FieldType fieldType = FieldType.FieldShape;
            int beginRun = writer.addCharRun('\u0013', this.fieldContext, true);
            writer.createFieldMarker('\u0013', beginRun).setFieldType(fieldType.getCode());
            writer.writeText(" " + FieldType.FieldShape.toString() + " \\* MERGEFORMAT ", this.fieldContext);
            int separatorRun = writer.addCharRun('\u0014', this.fieldContext, false);
            writer.createFieldMarker('\u0014', separatorRun);
            ItemGeometry geom = this.paragraphProperties.getGeometry();
            geom.setGravity(2);
            geom.setBlendMode(2);
            geom.setLayer(2);
            geom.setColor(2);
            geom.setEnabled(true);
            this.paragraphProperties.setLoaded(true);
            this.paragraphProperties.setVisible(true);
            ItemFlags prop = this.paragraphProperties.getFlags();
            if (prop == null) {
                prop = new ItemFlags();
                this.paragraphProperties.setFlags(prop);
            }

            prop.setFlagG(false);
            prop.setFlagE(false);
            prop.setFlagD(false);
            prop.setFlagB(false);
            prop.setFlagA(false);
            prop.setFlagC(true);
            char drawingChar = '\b';
            int fieldChar = this.encodeFieldChar(drawingChar);
            OoxmlAttributeConverter.attachItem(this.textRange, fieldChar, this.paragraphProperties);
            TextDocument document = this.textRange;
            char placeholderChar = '\u0001';
            fieldChar = this.encodeFieldChar(placeholderChar);
            Item shapeProperties = this.paragraphProperties;
            Item shapeRect = OoxmlAttributeConverter.createDrawable(this.textRange.getBaseLayout(), false);
            shapeRect.setDepth(75);
            Integer numID = CacheRegistry.currentId(this.textRange.getBaseLayout());
            shapeRect.setAlignment(numID);
            shapeRect.setVisible(false);
            shapeRect.setHidden(true);
            shapeRect.setLoaded(true);
            ItemGeometry sourceGeom = shapeProperties.getGeometry();
            ItemGeometry tileGeom = shapeRect.getGeometry();
            if (tileGeom == null) {
                tileGeom = new ShapeStyle();
                shapeRect.setGeometry(tileGeom);
            }

            BoundsRect rect4 = sourceGeom.getBounds();
            tileGeom.setBounds(rect4);
            tileGeom.setEnabled(true);
            ItemState sourceState = shapeProperties.getState();
            ItemState shapeState = shapeRect.getState();
            if (shapeState == null) {
                shapeState = new ItemState();
                shapeRect.setState(shapeState);
            }

            shapeState.setClipped(sourceState.isClipped());
            shapeState.setChild(false);
            shapeState.setResizable(sourceState.isResizable());
            shapeState.setDraggable(true);
            shapeState.setEnabled(false);
            ItemFlags propp = shapeRect.getFlags();
            if (propp == null) {
                propp = new ItemFlags();
                shapeRect.setFlags(propp);
            }

            propp.setFlagG(false);
            propp.setFlagE(false);
            propp.setFlagD(false);
            propp.setFlagB(false);
            propp.setFlagA(false);
            propp.setFlagC(true);
            OoxmlAttributeConverter.attachItem(document, fieldChar, shapeRect);
            int endRun = writer.addCharRun('\u0015', this.fieldContext, false);
            writer.createFieldMarker('\u0015', endRun);
        }

    }

    protected void applyFlip(ItemState state) {
        boolean flipY = false;
        boolean flipX = true;
        TextStyle3.GridDirection flip = this.positionSpec != null ? this.positionSpec.getGridDirection() : null;
        if (flip == null) {
            flipX = false;
        } else {
            switch (flip) {
                case X:
                    break;
                case Y:
                    flipY = true;
                    flipX = false;
                    break;
                case XY:
                case YX:
                    flipY = true;
                    break;
                default:
                    String message = "Unrecognize Flip enum is met: " + flip;
                    flipX = false;
            }
        }

        state.setFlipX(flipX);
        state.setFlipY(flipY);
    }

    protected BoundsRect computeBounds(boolean inline) {
        BoundsRect bounds;
        if (inline) {
            TextStyle3.Length width = this.positionSpec != null ? this.positionSpec.getWidth() : null;
            TextStyle3.Length height = this.positionSpec != null ? this.positionSpec.getHeight() : null;
            float right = addHorizontalOffset(0.0F, width);
            float bottom = addVerticalOffset(0.0F, height);
            bounds = new BoundsRect(0.0F, 0.0F, right, bottom);
        } else {
            TextStyle3.Length width = this.positionSpec != null ? this.positionSpec.getWidth() : null;
            TextStyle3.Length height = this.positionSpec != null ? this.positionSpec.getHeight() : null;
            TextStyle3.Length marginTop = this.positionSpec != null ? this.positionSpec.getMarginTop() : null;
            TextStyle3.Length marginBottom = this.positionSpec != null ? this.positionSpec.getMarginBottom() : null;
            TextStyle3.Length marginRight = this.positionSpec != null ? this.positionSpec.getMarginRight() : null;
            TextStyle3.Length marginLeft = this.positionSpec != null ? this.positionSpec.getMarginLeft() : null;
            float left = 0.0F + (marginTop == null ? 0.0F : OoxmlAttributeConverter.toPoints(marginTop)) + (marginRight == null ? 0.0F : OoxmlAttributeConverter.toPoints(marginRight));
            float verticalOffset = 0.0F + (marginBottom == null ? 0.0F : OoxmlAttributeConverter.toPoints(marginBottom));
            float top = (marginLeft == null ? 0.0F : OoxmlAttributeConverter.toPoints(marginLeft)) + verticalOffset;
            float right = addHorizontalOffset(left, width);
            float bottom = addVerticalOffset(top, height);
            bounds = new BoundsRect(left, top, right, bottom);
        }

        return bounds;
    }
}
