package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.UUID;

final class ChartObjectWriter {
  protected Converter sourceFactory;
  private StyleIdRegistry sheetProvider;
  private TableGridSpacing styleSheet;
  private TextDocument document = null;
  private Container drawingPage = null;
  private SectionBase chartInfo = null;
  private ExtendedRunStyle frameData = null;
  private ChartObjectWriter.FrameWriter frameWriter = new ChartObjectWriter.FrameWriter();
  private ChartObjectWriter.ChartWriter chartWriter = new ChartObjectWriter.ChartWriter();

  public ChartObjectWriter() {
  }

  public final void configure(TextDocument textDocument, SectionBase chartInfo, ExtendedRunStyle frameData, StyleIdRegistry provider, TableGridSpacing styleSheet, Converter sourceFactory) {
    this.document = textDocument;
    this.drawingPage = this.document.getBaseLayout();
    this.chartInfo = chartInfo;
    this.frameData = frameData;
    this.sheetProvider = provider;
    this.styleSheet = styleSheet;
    this.sourceFactory = sourceFactory;
    PropertyBuilder props = new PropertyBuilder();
    if (this.frameData != null) {
      OoxmlAttributeConverter.applyRunProperties(props, this.frameData, this.sheetProvider, this.document, this.styleSheet);
    }

    ParagraphSettings paragraphSettings = chartInfo.getParagraphSettings();
    if (paragraphSettings != null) {
      this.chartWriter.writeObject(paragraphSettings, props);
    } else {
      SectionProperties sectionProperties = chartInfo.getProperties();
      if (sectionProperties != null) {
        this.frameWriter.writeObject(sectionProperties, props);
      }

    }
  }

  private final class ChartWriter extends ChartObjectWriter.BaseWriter {
    public ChartWriter() {
    }

    protected final void writeObject(Object drawingObj, PropertyBuilder ptProps) {
      Item item = OoxmlAttributeConverter.createDrawable(ChartObjectWriter.this.drawingPage, false);
      this.writeLayout(drawingObj, item, ChartObjectWriter.this.drawingPage.getStyle());

      Object chart = item.getProperty(469);
      if(chart != null){
        // Embed the chart as an OLE object inside an EMBED field
        AbstractElementWriter writer = this.createWriter();
        writer.setDocumentSettings(new NumberingValues(null, null, null));
        this.beginField(writer, FieldType.FieldEmbed, true);
        writer.writeText(" " + FieldType.FieldEmbed.toString() + " Excel.Chart.8 \\s ", ChartObjectWriter.this.frameData);
        this.embedOle(item, (DocumentIo)chart);
        this.beginFieldWithProps(writer, true, item);
        item.setHidden(true);
        item.getGeometry().setState(3);

        TextDocument doc = ChartObjectWriter.this.document;
        PropertyBuilder props = new PropertyBuilder();
        if (ChartObjectWriter.this.frameData != null) {
          OoxmlAttributeConverter.applyRunProperties(props, ChartObjectWriter.this.frameData, ChartObjectWriter.this.sheetProvider, ChartObjectWriter.this.document, ChartObjectWriter.this.styleSheet);
        }
        int characterID = OoxmlAttributeConverter.insertCharacter(ChartObjectWriter.this.document, '\u0001', props);

        // Picture drawn in place of the OLE object
        Item preview = OoxmlAttributeConverter.createDrawable(ChartObjectWriter.this.document.getBaseLayout(), false);
        preview.setProperty(467, item);
        item.setProperty(468, preview);
        preview.setDepth(75);
        preview.setAlignment(CacheRegistry.currentId(ChartObjectWriter.this.document.getBaseLayout()));
        preview.setVisible(false);
        preview.setHidden(true);
        preview.setLoaded(true);
        ItemGeometry itemGeometry = item.getGeometry();
        ItemGeometry previewGeometry = preview.getGeometry();
        if (previewGeometry == null) {
          previewGeometry = new ShapeStyle();
          preview.setGeometry(previewGeometry);
        }

        previewGeometry.setBounds(itemGeometry.getBounds());
        previewGeometry.setEnabled(true);
        Object pictureStream = item.getProperty(469);
        if(pictureStream != null){
          BoundsRect bounds = previewGeometry.getBounds();

          // 写成临时图片
          String imgName = UUID.randomUUID().toString() + ".png";
          String imgPath = Environment2.getPrimaryDir() + imgName;
          ((DocumentIo)pictureStream).draw(imgPath,0,0,(int)bounds.width(),(int)bounds.height());
          int temp = ChartObjectWriter.this.document.getBaseLayout().getStyle().add(imgName,imgPath, MediaKind.PICTURE);
          preview.setLink(new PictureFormat2(temp));
        }

        ItemGeometry itemWrapping = item.getGeometry();
        ItemGeometry previewWrapping = preview.getGeometry();
        if (previewWrapping == null) {
          previewWrapping = new ShapeStyle();
          preview.setGeometry(previewWrapping);
        }

        previewWrapping.setIndex(itemWrapping.getCount());
        preview.setDraggable(false);
        previewWrapping.setState(itemWrapping.getIndex());
        previewWrapping.setVisible(true);
        previewWrapping.setEnabled(false);
        ItemFlags flags = preview.getFlags();
        if (flags == null) {
          flags = new ItemFlags();
          preview.setFlags(flags);
        }

        flags.setFlagC(false);
        flags.setFlagE(false);
        flags.setFlagA(false);
        flags.setFlagB(false);
        flags.setFlagD(false);
        flags.setFlagG(true);
        OoxmlAttributeConverter.attachItem(doc, characterID, preview);
        this.endField(writer);
      } else {
        int characterID = OoxmlAttributeConverter.insertCharacter(ChartObjectWriter.this.document, '\u0001', ptProps);
        OoxmlAttributeConverter.attachItem(ChartObjectWriter.this.document, characterID, item);
      }
    }

    protected final void writeSizeProps(HyperlinkTarget target, Item item, Object o, Integer integer) {
      Integer targetHeight = null;
      if(o instanceof ParagraphSettings){
        Long width = ((ParagraphSettings)o).getLineId();
        Long height = ((ParagraphSettings)o).getIndentLeft();
        int dpi = Environment2.getPropertyStore().densityDpi;

        ShapeStyle frame2;
        if (width != null && height != null) {
          float emuPerInch = 914400.0F;
          float widthInches = (float)width.longValue() / emuPerInch;
          Integer targetWidth = target == null ? null : target.getStartIndex();
          float scaledWidth = targetWidth == null ? widthInches : UnitConverter5.ratio(targetWidth.intValue(), dpi);
          float scaleX = widthInches / scaledWidth;
          float heightInches = (float)height.longValue() / emuPerInch;
          if (target != null) {
            targetHeight = target.getEndIndex();
          }
          float scaledHeight = targetHeight == null ? heightInches : UnitConverter5.ratio(targetHeight.intValue(), dpi);
          float scaleY = heightInches / scaledHeight;
          BoundsRect bounds = new BoundsRect(0.0F, 0.0F, scaledWidth * 72.0F, scaledHeight * 72.0F);
          frame2 = new ShapeStyle();
          frame2.setBounds(bounds);
          frame2.setWidth(scaleX);
          frame2.setHeight(scaleY);
          if (integer != null) {
            short degrees = (short)((int)((float)integer.intValue() / 60000.0F));
            int fraction = (int)Math.abs((float)integer.intValue() % 60000.0F * 1.0922667F);
            frame2.setRotationValue(new FixedPoint(degrees, fraction));
          }
        } else {
          frame2 = new ShapeStyle();
          frame2.setBounds(new BoundsRect());
        }

        item.setGeometry(frame2);
      }
    }

    protected final void writeLayout(Object o, Item item, MediaStore2 store) {
      ParagraphSettings props = (ParagraphSettings)o;
      this.applyCommonProps(item, props, store);

      try {
        loadChartPicture(item,props);
      } catch (ClassNotFoundException ex) {
        ex.printStackTrace();
      } catch (InstantiationException ex) {
        ex.printStackTrace();
      } catch (IllegalAccessException ex) {
        ex.printStackTrace();
      }

      {
        ItemGeometry geometry = item.getGeometry();
        Long top = props.getTop();
        Long bottom = props.getBottom();
        Long left = props.getLeft();
        Long right = props.getRight();
        if(top != null) {
          geometry.setRotation(UnitConverter5.emuToPoints(top.floatValue()));
        }

        if(bottom != null) {
          geometry.setScaleY(UnitConverter5.emuToPoints(bottom.floatValue()));
        }

        if(left != null) {
          geometry.setOpacity(UnitConverter5.emuToPoints(left.floatValue()));
        }

        if(right != null) {
          geometry.setScaleX(UnitConverter5.emuToPoints(right.floatValue()));
        }

      }
      item.setDepth(75);
      item.setHidden(true);
      Long indentRight = props.getIndentRight();
      item.setAlignment(CacheRegistry.lookupOrCreateId(indentRight == null?null:indentRight.toString(), ChartObjectWriter.this.document.getBaseLayout()));
      String description = props.getDescription();
      if(description != null) {
        item.setDescription(description);
      }

      Toggleable tabs = props.getTabs();
      if(tabs != null) {
        ItemFlags disabled = new ItemFlags();
        Boolean enabled = tabs.isEnabled();
        if(enabled != null && true == enabled.booleanValue()) {
          disabled.setFlagB(true);
        }

        item.setFlags(disabled);
      }

      item.setVisible(false);
    }
  }

  private final class FrameWriter extends ChartObjectWriter.BaseWriter {
    public FrameWriter() {
    }

    private static int sideToInt(SectionProperties.BorderSides direction) {
      int side = 0;
      if(direction != null) {
        switch(direction) {
          case LEFT_SIDE_ONLY:
            side = 1;
            break;
          case RIGHT_SIDE_ONLY:
            side = 2;
            break;
          case LARGEST_SIDE_ONLY:
            side = 3;
            break;
          default:
            break;
        }
      }

      return side;
    }

    protected final void writeSizeProps(HyperlinkTarget manager, Item item, Object frame, Integer direction) {
      SectionProperties frame1 = (SectionProperties)frame;
      Long height = frame1.getLineId();
      Long width = frame1.getIndentLeft();
      Long horizPosOffset = null;
      Long vertPosOffset = null;
      SectionProperties.RelativeHorizontal horizKeep = null;
      SectionProperties.RelativeVertical vertKeep = null;
      Boolean keepLines = frame1.isKeepLines();
      if(keepLines != null && true == keepLines.booleanValue()) {
        horizPosOffset = frame1.getSpaceBefore();
        vertPosOffset = frame1.getSpaceAfter();
        horizKeep = SectionProperties.RelativeHorizontal.PAGE_EDGE;
        vertKeep = SectionProperties.RelativeVertical.PAGE_EDGE;
      }

      SectionProperties.HorizontalAlign horizAlign = null;
      SectionProperties.VerticalAnchor vertAnchor = null;
      if(horizPosOffset == null && vertPosOffset == null) {
        Integer firstLine = frame1.getFirstLine();
        Integer hangingIndent = frame1.getHangingIndent();
        horizAlign = frame1.getHorizontalAlign();
        vertAnchor = frame1.getVerticalAlign();
        if(firstLine != null) {
          horizPosOffset = Long.valueOf(firstLine.longValue());
        }

        if(hangingIndent != null) {
          vertPosOffset = Long.valueOf(hangingIndent.longValue());
        }

        if(firstLine != null || horizAlign != null || keepLines != null && true == keepLines.booleanValue()) {
          horizKeep = frame1.getRelativeHorizontal();
          vertKeep = frame1.getRelativeVertical();
        } else {
          horizPosOffset = frame1.getSpaceBefore();
          vertPosOffset = frame1.getSpaceAfter();
          horizKeep = SectionProperties.RelativeHorizontal.PAGE_EDGE;
          vertKeep = SectionProperties.RelativeVertical.PAGE_EDGE;
        }
      }

      if(horizPosOffset == null) {
        horizPosOffset = Long.valueOf(0L);
      }

      if(vertPosOffset == null) {
        vertPosOffset = Long.valueOf(0L);
      }

      if(horizKeep == null) {
        horizKeep = SectionProperties.RelativeHorizontal.PAGE_MARGIN;
      }

      if(vertKeep == null) {
        vertKeep = SectionProperties.RelativeVertical.PAGE_MARGIN;
      }

      Boolean keepNext = frame1.isKeepNext();
      Float left = Float.valueOf(0.0F);
      if(horizPosOffset != null) {
        left = Float.valueOf(UnitConverter5.emuToPoints(horizPosOffset.longValue()));
      }

      Float top = Float.valueOf(0.0F);
      if(vertPosOffset != null) {
        top = Float.valueOf(UnitConverter5.emuToPoints(vertPosOffset.longValue()));
      }

      Float right = left;
      if(height != null) {
        right = Float.valueOf((float)height.longValue() / 914400.0F * 72.0F + left.floatValue());
      }

      Float bottom = top;
      if(width != null) {
        bottom = Float.valueOf((float)width.longValue() / 914400.0F * 72.0F + top.floatValue());
      }

      BoundsRect bounds = new BoundsRect(left.floatValue(), top.floatValue(), right.floatValue(), bottom.floatValue());
      ShapeStyle frame2 = new ShapeStyle();
      frame2.setBounds(bounds);
      if(horizAlign != null) {
        int a2;
        switch(horizAlign) {
          case LEFT:
            a2 = 1;
            break;
          case RIGHT:
            a2 = 3;
            break;
          case CENTER:
            a2 = 2;
            break;
          case INSIDE:
            a2 = 4;
            break;
          case OUTSIDE:
            a2 = 5;
            break;
          default:
            a2 = 0;
            break;
        }

        frame2.setPriority(a2);
      }

      if(vertAnchor != null) {
        int a2;
        switch(vertAnchor) {
          case TOP:
            a2 = 1;
            break;
          case BOTTOM:
            a2 = 3;
            break;
          case CENTER:
            a2 = 2;
            break;
          case INSIDE:
            a2 = 4;
            break;
          case OUTSIDE:
            a2 = 5;
            break;
          default:
            a2 = 0;
            break;
        }

        frame2.setStyleId(a2);
      }

      if(horizKeep != null) {
        int b2;
        switch(horizKeep) {
          case PAGE_MARGIN:
            b2 = 0;
            break;
          case PAGE_EDGE:
            b2 = 1;
            break;
          case COLUMN:
            b2 = 2;
            break;
          case CHARACTER:
            b2 = 3;
            break;
          case LEFT_MARGIN:
            b2 = 4;
            break;
          case RIGHT_MARGIN:
            b2 = 5;
            break;
          case INSIDE_MARGIN:
            b2 = 6;
            break;
          case OUTSIDE_MARGIN:
            b2 = 7;
            break;
          default:
            b2 = 0;
            break;
        }

        frame2.setGravity(b2);
      }

      if(vertKeep != null) {
        int b2;
        switch(vertKeep) {
          case PAGE_MARGIN:
            b2 = 0;
            break;
          case PAGE_EDGE:
            b2 = 1;
            break;
          case PARAGRAPH:
            b2 = 2;
            break;
          case LINE:
            b2 = 3;
            break;
          case TOP_MARGIN:
            b2 = 4;
            break;
          case BOTTOM_MARGIN:
            b2 = 5;
            break;
          case INSIDE_MARGIN:
            b2 = 6;
            break;
          case OUTSIDE_MARGIN:
            b2 = 7;
            break;
          default:
            b2 = 0;
            break;
        }

        frame2.setColor(b2);
      }

      if(direction != null) {
        short a2 = (short)((int)((float)direction.intValue() / 60000.0F));
        int fraction = (int)Math.abs((float)direction.intValue() % 60000.0F * 1.0922667F);
        frame2.setRotationValue(new FixedPoint(a2, fraction));
      }

      if(keepNext != null) {
        frame2.setVisible(keepNext.booleanValue());
      }

      item.setGeometry(frame2);
    }

    protected final void writeLayout(Object o, Item item, MediaStore2 store) {
      SectionProperties frame = (SectionProperties)o;
      this.applyCommonProps(item, frame, store);

      try {
        loadChartPicture(item,frame);
      } catch (ClassNotFoundException ex) {
        ex.printStackTrace();
      } catch (InstantiationException ex) {
        ex.printStackTrace();
      } catch (IllegalAccessException ex) {
        ex.printStackTrace();
      }
      {
        ItemGeometry margins = item.getGeometry();
        Long top = frame.getTop();
        Long bottom = frame.getBottom();
        Long left = frame.getLeft();
        Long right = frame.getRight();
        if(top != null) {
          margins.setRotation(UnitConverter5.emuToPoints(top.floatValue()));
        }

        if(bottom != null) {
          margins.setScaleY(UnitConverter5.emuToPoints(bottom.floatValue()));
        }

        if(left != null) {
          margins.setOpacity(UnitConverter5.emuToPoints(left.floatValue()));
        }

        if(right != null) {
          margins.setScaleX(UnitConverter5.emuToPoints(right.floatValue()));
        }

      }
      Boolean locked = frame.isLocked();
      if(locked != null) {
        item.setDraggable(locked);
      } else {
        item.setDraggable(false);
      }

      Boolean hidden = frame.isHidden();
      if(hidden != null) {
        item.setLoaded(hidden);
      } else {
        item.setLoaded(false);
      }

      Boolean overlap = frame.isOverlap();
      if(overlap != null) {
        item.setMovable(overlap);
      } else {
        item.setMovable(false);
      }

      item.setSizable(false);
      item.setMovable(false);
      item.setDepth(75);
      Long indentRight = frame.getIndentRight();
      item.setAlignment(CacheRegistry.lookupOrCreateId(indentRight == null?null:indentRight.toString(), ChartObjectWriter.this.document.getBaseLayout()));
      String description = frame.getDescription();
      if(description != null) {
        item.setDescription(description);
      }

      Long zOrder = frame.getWidth();
      if(zOrder != null) {
        item.setZOrder(zOrder.intValue());
      }

      ItemGeometry geometry = item.getGeometry();
      if(frame.getWrapSide() != null) {
        geometry.setState(3);
      } else {
        SectionProperties.PositionSet positionSet = frame.getPositionSet();
        if(positionSet != null) {
          geometry.setState(2);
          Long top = positionSet.getTop();
          Long bottom = positionSet.getBottom();
          Long left = positionSet.getLeft();
          Long right = positionSet.getRight();
          if(top != null) {
            geometry.setRotation(UnitConverter5.emuToPoints(top.floatValue()));
          }

          if(bottom != null) {
            geometry.setScaleY(UnitConverter5.emuToPoints(bottom.floatValue()));
          }

          if(left != null) {
            geometry.setOpacity(UnitConverter5.emuToPoints(left.floatValue()));
          }

          if(right != null) {
            geometry.setScaleX(UnitConverter5.emuToPoints(right.floatValue()));
          }

          geometry.setIndex(sideToInt(positionSet.getSides()));
        } else {
          SectionProperties.ColumnSet columnSet = frame.getColumnSet();
          if(columnSet != null) {
            geometry.setState(4);
            Long left = columnSet.getLeft();
            Long right = columnSet.getRight();
            if(left != null) {
              geometry.setOpacity(UnitConverter5.emuToPoints(left.floatValue()));
            }

            if(right != null) {
              geometry.setScaleX(UnitConverter5.emuToPoints(right.floatValue()));
            }

            geometry.setIndex(sideToInt(columnSet.getSides()));
          } else {
            SectionProperties.ColumnSpan columnSpan = frame.getColumnSpan();
            if(columnSpan != null) {
              geometry.setState(5);
              Long left = columnSpan.getLeft();
              Long right = columnSpan.getRight();
              if(left != null) {
                geometry.setOpacity(UnitConverter5.emuToPoints(left.floatValue()));
              }

              if(right != null) {
                geometry.setScaleX(UnitConverter5.emuToPoints(right.floatValue()));
              }

              geometry.setIndex(sideToInt(columnSpan.getSides()));
            } else {
              SectionProperties.MarginSet marginSet = frame.getMarginSet();
              if(marginSet != null) {
                geometry.setState(1);
                Long top = marginSet.getTop();
                Long bottom = marginSet.getBottom();
                if(top != null) {
                  geometry.setRotation(UnitConverter5.emuToPoints(top.floatValue()));
                }

                if(bottom != null) {
                  geometry.setScaleY(UnitConverter5.emuToPoints(bottom.floatValue()));
                }
              }
            }
          }
        }
      }

      Toggleable tabs = frame.getTabs();
      if(tabs != null) {
        ItemFlags flags = new ItemFlags();
        Boolean enabled = tabs.isEnabled();
        if(enabled != null && true == enabled.booleanValue()) {
          flags.setFlagB(true);
        }

        item.setFlags(flags);
      }

      item.setVisible(true);
    }

    protected final void writeObject(Object o, PropertyBuilder ptProps) {
      Item item = OoxmlAttributeConverter.createDrawable(ChartObjectWriter.this.drawingPage, false);
      this.writeLayout(o, item, ChartObjectWriter.this.drawingPage.getStyle());

      Object pictureStream = item.getProperty(469);

      if(pictureStream != null){
        BoundsRect rectf = item.getGeometry().getBounds();

        // 写成临时图片
        String imgName = UUID.randomUUID().toString() + ".png";
        String imgPath = Environment2.getPrimaryDir() + imgName;
        ((DocumentIo)pictureStream).draw(imgPath,0,0,(int)rectf.width(),(int)rectf.height());
        int temp = ChartObjectWriter.this.document.getBaseLayout().getStyle().add(imgName,imgPath, MediaKind.PICTURE);
        PictureFormat2 pictColor = new PictureFormat2(temp);
        item.setLink(pictColor);
      }

      int characterID = OoxmlAttributeConverter.insertCharacter(ChartObjectWriter.this.document, (char)8, ptProps);
      OoxmlAttributeConverter.attachItem(ChartObjectWriter.this.document, characterID, item);
    }
  }

  private class BaseWriter {
    private BaseWriter() {
    }

    protected final void embedOle(Item item, DocumentIo drawable) {
      String oleLocationFile = "_" + new Random().nextInt(999999999);
      String docPath = oleLocationFile + ".bin";
      String tempPath = Environment2.getPrimaryDir() + "/" + docPath;
      String iconOleLocationFile = oleLocationFile + "";

      iconOleLocationFile = Environment2.getPrimaryDir() + "/" + iconOleLocationFile;
      drawable.save(iconOleLocationFile, Environment2.getPrimaryDir(),
          Environment2.getSecondaryDir(), 0);

      try {
        CompoundFile compoundFile = DocumentFactory.openWrite(tempPath, 2);
        Storage2 stg = compoundFile.getRoot();
        copyFileToPackage(stg, iconOleLocationFile);
        CfStream stmObject = stg.createStream("");
        byte[] data = new byte[0];
        stmObject.write(data);
        stmObject.close();
        data = new byte[] {1, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        CfStream stmOlePres = stg.createStream("");
        stmOlePres.write(data);
        stmOlePres.close();
        CfStream stmProperties = stg.createStream("");
        stmProperties.write(new byte[0]);
        byte[] lengthBytes = new byte[4];
        data = new byte[0];
        ByteCodec.writeInt(lengthBytes, 0, data.length);
        stmProperties.write(lengthBytes);
        stmProperties.write(data);
        data = new byte[0];
        ByteCodec.writeInt(lengthBytes, 0, data.length);
        stmProperties.write(lengthBytes);
        stmProperties.write(data);
        data = new byte[0];
        ByteCodec.writeInt(lengthBytes, 0, data.length);
        stmProperties.write(lengthBytes);
        stmProperties.write(data);
        stmProperties.write(new byte[0]);
        data = new byte[12];
        stmProperties.write(data);
        stmProperties.close();
        stg.close();
        compoundFile.close();
      } catch (IOException ex) {
        ex.printStackTrace();
      }

      int oleId = ChartObjectWriter.this.document.getBaseLayout().getStyle().indexOf(docPath, MediaKind.OLE);
      if(oleId == -1) {
        oleId = ChartObjectWriter.this.document.getBaseLayout().getStyle().add(docPath, tempPath, MediaKind.OLE);
      }

      // Write the OLE header
      ItemHeader oleHeader = new ItemHeader(oleId);
      StorageDirectory.ClassId abstractData = new StorageDirectory.ClassId(new byte[16]);
      oleHeader.setName(abstractData.toString());
      item.setHeader(oleHeader);
    }

    protected final AbstractElementWriter createWriter() {
      AbstractElementWriter writer = null;
      TextDocument documentPart = ChartObjectWriter.this.document;
      switch(ChartObjectWriter.this.document.getType()) {
        case 0:
          writer = new HyperlinkFieldWriter(ChartObjectWriter.this.document, ChartObjectWriter.this.sheetProvider, ChartObjectWriter.this.sourceFactory);
          break;
        case 2:
          writer = new PageFieldWriter(ChartObjectWriter.this.document, ChartObjectWriter.this.sheetProvider, ChartObjectWriter.this.sourceFactory);
          break;
        case 3:
          writer = new RecordCache(ChartObjectWriter.this.document, ChartObjectWriter.this.sheetProvider, ChartObjectWriter.this.sourceFactory);
          break;
        case 5:
          writer = new DefaultElementWriter(ChartObjectWriter.this.document, ChartObjectWriter.this.sheetProvider, ChartObjectWriter.this.sourceFactory);
          break;
        default:
          break;
      }

      return writer;
    }

    protected void writeObject(Object o, PropertyBuilder ptProps) {
    }

    protected void writeLayout(Object o, Item item, MediaStore2 storage) {
    }

    protected void writeSizeProps(HyperlinkTarget target, Item item, Object o, Integer rotation) {
    }

    protected final void applyCommonProps(Item item, Object obj, MediaStore2 storage) {
      Integer col = null;
      SectionProperties2 font = null;
      ParagraphFormat split = null;
      HyperlinkTarget header = null;
      SpacingSettings sz = null;
      if(obj instanceof ParagraphSettings) {
        font = ((ParagraphSettings)obj).getFont();
        split = ((ParagraphSettings)obj).getFormat();
      } else if(obj instanceof SectionProperties) {
        font = ((SectionProperties)obj).getFont();
        split = ((SectionProperties)obj).getFormat();
      }

      if(font != null) {
        header = font.getHeaderReference();
        if(header != null) {
          PictureFormat2 shape = OoxmlAttributeConverter.registerPicture(header, storage);
          if(shape != null) {
            item.setLink(shape);
            ShapeHolder labelValues = font.getPageSetup();
            if(labelValues != null) {
              sz = labelValues.getShape();
              if(sz != null) {
                // PictureFormat2 keeps the left crop as its crop top and the top as its crop left, and
                // right and bottom likewise, as the .doc reader and the drawing use them.
                Float top = sz.getTopSpacing();
                if(top != null) {
                  shape.setCropLeft(top);
                }

                Float bottom = sz.getBottomSpacing();
                if(bottom != null) {
                  shape.setCropRight(bottom);
                }

                Float left = sz.getLeftSpacing();
                if(left != null) {
                  shape.setCropTop(left);
                }

                Float right = sz.getRightSpacing();
                if(right != null) {
                  shape.setCropBottom(right);
                }
              }
            }
          }
        }

        SectionColumns columns = font.getColumns();
        if(columns != null) {
          HyperlinkTarget columnsInfo = columns.getColumnsInfo();
          if(columnsInfo != null) {
            PictureFormat2 columnsPicture = OoxmlAttributeConverter.registerPicture(columnsInfo, storage);
            Label val = new Label(columnsPicture.getLimit());
            val.setKind(3);
            item.setImageStyle(val);
          }

          Boolean equalWidth = columns.isEqualWidth();
          item.setMovable(Boolean.valueOf(equalWidth == null?true:equalWidth.booleanValue()));
        }

        ItemState pageFlags = OoxmlAttributeConverter.createPageFlags(columns);
        item.setState(pageFlags);
        if(columns != null) {
          col = columns.getNumColumns();
        }
      }

      if(split != null) {
        TextRenderer diagram = OoxmlAttributeConverter.createDiagram(split);
        item.setRenderSource(diagram);
      }

      this.writeSizeProps(header, item, obj, col);
    }

    protected final void endField(AbstractElementWriter writer) {
      int run = writer.addCharRun('\u0015', ChartObjectWriter.this.frameData, false);
      writer.createFieldMarker('\u0015', run);
    }

    protected final void beginField(AbstractElementWriter writer, FieldType prCode, boolean f) {
      int run = writer.addCharRun('\u0013', ChartObjectWriter.this.frameData, f);
      FieldLayer.FieldNode props = writer.createFieldMarker('\u0013', run);
      props.setFieldType(prCode.getCode());
    }

    protected final void beginFieldWithProps(AbstractElementWriter writer, boolean cp, Item oleDrawable) {
      int run = writer.addCharRunWithLink('\u0014', ChartObjectWriter.this.frameData, cp, oleDrawable);
      writer.createFieldMarker('\u0014', run);
    }

    protected final void loadChartPicture(Item item, Object o) throws ClassNotFoundException, InstantiationException, IllegalAccessException{
      ImageHolder picture = null;
      if(o instanceof ParagraphSettings)
        picture = ((ParagraphSettings) o).getFrameHolder();
      else if (o instanceof SectionProperties)
        picture = ((SectionProperties) o).getFrameHolder();

      if(picture != null) {
        ImageData image = picture.getImage();

        if (image != null) {
          ImageBlob preview = image.getPreview();
          String previewPath = null;
          if (preview != null) {
            previewPath = OoxmlAttributeConverter.writeDataFile(preview);
            if (previewPath != null && previewPath.length() > 0)
              item.setProperty(465, previewPath);
            else
              return;
          }

          String mimeType = image.getMimeType();
          if (mimeType != null && mimeType.length() >= 0)
            item.setProperty(466, mimeType);

          String imagePath = OoxmlAttributeConverter.writeDataFile(image);

          if (imagePath != null && imagePath.length() > 0) {
            item.setProperty(464, imagePath);

            Object pictureStream = null;
            pictureStream = ChartObjectWriter.this.document.getDocumentLock().getClassLoader().loadClass("cn.norvavio.moffice.chart.impl.KChart").newInstance();

            if(pictureStream != null){
              if(previewPath != null) {
                ((DocumentIo) pictureStream).open(imagePath,previewPath);
              }
              else
                ((DocumentIo) pictureStream).open(imagePath);
            }

            item.setProperty(469,pictureStream);
          }
        }
      }
    }

    private static void copyFileToPackage(Storage2 storage, String filename) throws IOException {
      CfStream stream = storage.createStream("workbook");
      FileInputStream input = new FileInputStream(filename);
      int count = 0;

      byte[] buffer = new byte[4096];
      while ((count = input.read(buffer)) > 0) {
        stream.write(buffer, 0, count);
      }

      input.close();
      stream.close();
    }
  }
}
