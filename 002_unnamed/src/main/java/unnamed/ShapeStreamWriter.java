/*
 * Records a drawn-object descriptor for each visited position whose character is a backspace. It
 * then turns the item's nested pictures and rendered text into shape records among the drawing
 * objects. Descriptors go into one of two descriptor tables; begin() requires the table picked by
 * storyType to be empty, and end() closes it with an empty descriptor. Pictures replace an
 * existing child of the drawing container, while rendered text becomes a new child appended to it.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ShapeStreamWriter implements ContentWalker.ContentVisitor {
  int storyType;
  DocumentWriter document;

  /**
   * Renders the item's text at its scaled size, bounds size times geometry scale: width 100 with
   * scale 0.5 renders at 50, truncated to int.
   */
  public static String textOf(Item item, PropertyMap layoutCache) {
    TextRenderer textSource = item.getRenderSource();
    ItemGeometry geometry = item.getGeometry();
    BoundsRect relative = geometry.getBounds();
    float width = relative.width() * geometry.getWidth();
    float height = relative.height() * geometry.getHeight();

    return textSource.renderText(null, (int) width, (int) height, layoutCache);
  }

  public ShapeStreamWriter(DocumentWriter doc, int storyType) {
    this.document = doc;
    this.storyType = storyType;
  }

  /**
   * cpStart serves both as the media lookup key and as the index of the drawing child that is
   * replaced. The new record's reference count is one more than that of the replaced child.
   */
  private void insertPicture(DocumentView location, int cpStart, BoundsRect dims) throws IOException {
    MediaStore2 context = location.getBaseLayout().getStyle();
    String imageSource = context.pathOf(cpStart, MediaKind.PICTURE);
    ShapeRecord2 shapeRecord = PictureFactory.createPicture(imageSource, dims, true);
    ShapeContainer valueDrawingGroup = (ShapeContainer) document.getWordDoc().getDrawingObjects().getRecord((short) -4096);
    ShapeContainer drawingContainer = (ShapeContainer) valueDrawingGroup.getChildByType((short) -4095);

    shapeRecord.setOffset(-1);

    ShapeRecord2 shape = (ShapeRecord2) drawingContainer.getChild(cpStart);
    int offset = shape.getRefCount();

    shapeRecord.setRefCount(offset + 1);

    drawingContainer.setChild(cpStart, shapeRecord);
  }

  /**
   * Adds the item to the list when it has a link, image style or render source, and for enabled
   * items recurses into their children. It returns whether the list is non-empty, so earlier
   * entries count too. Enabled items are cast to ItemGroup.
   */
  private static boolean collectShapes(Item item, List<Item> items) {
    if (items == null) {
      items = new ArrayList<Item>();
    }

    boolean isShape = item != null && (item.getLink() != null || item.getImageStyle() != null || item.getRenderSource() != null);

    if (isShape) {
      items.add(item);
    }

    if (item.isEnabled()) {
      ItemGroup group = (ItemGroup) item;

      for (int childIndex = 0, childCount = group.getChildCount(); childIndex < childCount; ++childIndex) {
        collectShapes(group.getChild(childIndex), items);
      }
    }

    return !items.isEmpty();
  }

  private DocProperties getShapeTable() {
    return (storyType == 0) ? document.getWordDoc().getDocumentProperties() : document.getWordDoc().getDocumentProperties2();
  }

  private DocumentCounts getDocumentCounts() {
    return document.getFkpTables().getDocumentCounts();
  }

  @Override
  public final void visitItem(int position, Object value, ContentWalker.ContentPosition relative) throws IOException {
    CellMarkerList.CellMarker marker = (CellMarkerList.CellMarker) value;
    DocumentView text = relative.getStoryText();
    char ch = text.charAt(position);

    // Only backspace characters mark an anchored object; any other character is ignored.
    if (ch == '\b') {
      int idx = marker.getCellIndex();
      Container baseLayout = text.getBaseLayout();
      Item item = baseLayout.getItem(idx);
      ShapeDescriptor descriptor = new ShapeDescriptor();

      ItemGeometry geometry = item.getGeometry();
      float width = geometry.getWidth();
      float height = geometry.getHeight();
      BoundsRect dims = geometry.getBoundsOld();

      descriptor.setAlignment(item.getAlignment());
      descriptor.setAnchor((short) geometry.getAnchor());
      descriptor.setBlendMode((short) geometry.getBlendMode());
      descriptor.setLeft((int) (dims.left * 20));
      descriptor.setTop((int) (dims.top * 20));

      int kind = 0;

      // Geometry indexes 1 to 5 carry over unchanged; any other index gives kind 0.
      switch (geometry.getIndex()) {
      case 1:
        kind = 1;
        break;
      case 2:
        kind = 2;
        break;
      case 3:
        kind = 3;
        break;
      case 4:
        kind = 4;
        break;
      case 5:
        kind = 5;
      }

      descriptor.setKind((short) kind);
      descriptor.setCount((short) geometry.getCount());
      descriptor.setSizable(item.isSizable());
      descriptor.setMovable(item.isMovable());

      // When a scale differs from 1, the far edge is moved from the near edge by the scaled
      // extent: left 10, right 30 and width 0.5 give 10 + 20 * 0.5 = 20, stored as 400 after
      // scaling by 20.
      if (width != 1f || height != 1f) {
        descriptor.setRight((int) ((dims.left + (dims.right - dims.left) * width) * 20));
        descriptor.setBottom((int) ((dims.top + (dims.bottom - dims.top) * height) * 20));
      } else {
        descriptor.setRight((int) (dims.right * 20));
        descriptor.setBottom((int) (dims.bottom * 20));
      }

      // The table chosen here follows the story text's type, whereas begin() and end() pick theirs
      // by storyType.
      if (text.getType() == 2) {
        document.getWordDoc().getDocumentProperties2().add(descriptor, position);
      } else {
        document.getWordDoc().getDocumentProperties().add(descriptor, position);
      }

      List<Item> nestedShapes = new ArrayList<Item>();
      if (collectShapes(item, nestedShapes)) {
        for (Item shape : nestedShapes) {
          PictureFormat2 link = shape.getLink();

          if (link != null) {
            insertPicture(text, link.getLimit(), dims);
          }

          Label imageStyle = shape.getImageStyle();

          if (imageStyle != null) {
            insertPicture(text, imageStyle.getLimit(), dims);
          }

          TextRenderer textSource = shape.getRenderSource();

          if (textSource != null) {
            BoundsRect shapeDims = shape.getGeometry().getBounds();
            PropertyMap layoutCache = document.getDocument().getLayoutCache();
            String imageSource = textOf(shape, layoutCache);

            if (imageSource != null) {
              ShapeRecord2 shapeRecord = PictureFactory.createPicture(imageSource, shapeDims, true);

              shapeRecord.setOffset(-1);
              shapeRecord.setRefCount(1);

              ShapeContainer shapeTable = (ShapeContainer) document.getWordDoc().getDrawingObjects().getRecord((short) -4096);
              ShapeContainer container = (ShapeContainer) shapeTable.getChildByType((short) -4095);

              // With no child of the expected type, the first child container is used, creating
              // one when there are none, and its count is set before use.
              if (container == null) {
                List<ShapeContainer> childrenOldObsolete = shapeTable.getChildContainers();

                if (childrenOldObsolete.isEmpty()) {
                  shapeTable.addChild((ShapeContainer) RecordHelper.createRecord((short) -4095, (short) 0));
                  childrenOldObsolete = shapeTable.getChildContainers();
                }

                container = childrenOldObsolete.get(0);
                RecordHelper.setCount(container, 0x24);
              }

              // Each appended shape raises the container's instance value by one.
              container.setInstance((short) (container.getInstance() + 1));
              container.addChild(shapeRecord);
            }
          }
        }
      }

      nestedShapes.clear();
    }
  }

  @Override
  public final void begin() throws IOException {
    // The descriptor table must start empty for this story.
    TagUtil.assertEquals(0, this.getShapeTable().getCount());
  }

  @Override
  public final void end() throws IOException {
    // A closing empty descriptor is added only when at least one was recorded. It goes one past
    // the main end for story 0, so 200 becomes 201, or two past the header end for other stories.
    if (getShapeTable().getCount() > 0) {
      if (storyType == 0) {
        getShapeTable().add(new ShapeDescriptor(), getDocumentCounts().getMainEndCp() + 1);
      } else {
        getShapeTable().add(new ShapeDescriptor(), getDocumentCounts().getHeaderEndCp() + 2);
      }
    }
  }
}
