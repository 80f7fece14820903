package unnamed;

import java.io.IOException;

public final class PictureInserter {
  private static final String TAG = null;

  private static int loadPicture(String pathName, DocumentCursor cursor, BoundsRect bounds) {
    int id;
    ImageInfo source = BitmapCache.getInstance().getImageSource(pathName);
    if (source == null)
      id = -1;
    else {
      String filename = PathUtil.getFileName(pathName);
      String suffix = null;

      int pos = filename.lastIndexOf(".");
      if (-1 != pos)
        suffix = filename.substring(pos + 1).toLowerCase();
      else {
        String msg = "no suffix in the pic filename: " + filename;
      }

      Container baseLayout = cursor.getRange().getBaseLayout();

      MediaStore2 mediaStore = baseLayout.getStyle();
      try {
        filename = PathUtil.digestToName(FileDigest.digestFile(pathName));
        if ((null != suffix) && (suffix.length() > 0)) {
          filename = filename + "." + suffix;
        }

        id = mediaStore.indexOf(filename, MediaKind.PICTURE);
        if (id == -1) {
          String dstPath = Environment2.getPrimaryDir() + filename;
          FileUtil.copyFile(pathName, dstPath);
          int mediaId = mediaStore.add(filename, dstPath, MediaKind.PICTURE);

          id = mediaId;
        }
      } catch (IOException e) {
        String msg = TAG;
        return -1;
      }

      PageSize page = cursor.getModel().getPageSetup(cursor.getStart());
      float picWidth = source.getWidth();
      float picHeight = source.getHeight();
      float pageWidth = page.getWidth() - page.getMarginLeft() - page.getMarginRight();
      float pageHeight = page.getHeight() - page.getMarginTop() - page.getMarginBottom();

      float width = UnitConverter4.fromPixelsX(picWidth);
      float height = UnitConverter4.fromPixelsY(picHeight);

      float widthRatio = pageWidth / width;
      float heightRatio = pageHeight / height;

      // shrink the picture to fit on the page
      if ((widthRatio < 1.0F) || (heightRatio < 1.0F)) {
        float ratio = (widthRatio > heightRatio) ? heightRatio : widthRatio;
        width *= ratio;
        height *= ratio;
      }

      FloatPoint2 scale = new FloatPoint2(width, height);
      bounds.left = 0.0F;
      bounds.right = scale.x;
      bounds.top = 0.0F;
      bounds.bottom = scale.y;
    }

    return id;
  }

  public final ClipShape insertPicture(String pathName, DocumentCursor cursor,
      float maxWidth, float maxHeight) {
    ClipShape clipShape = null;

    BoundsRect bounds = new BoundsRect();
    int mediaId = loadPicture(pathName, cursor, bounds);
    if ((bounds.width() > maxWidth) || (bounds.height() > maxHeight)) {
      float ratio = Math.min(maxWidth / bounds.width(), maxHeight / bounds.height());

      float width = bounds.width() * ratio;
      float height = bounds.height() * ratio;
      bounds.right = (width + bounds.left);
      bounds.bottom = (height + bounds.top);
    }

    if (mediaId != -1) {
      DocumentView documentView = cursor.getRange();
      Item item = ItemFactory.getInstance().create(
          documentView
              .getBaseLayout());
      item.setContainer(documentView.getBaseLayout());
      item.setDepth(75);

      PictureFormat2 pictureFormat = new PictureFormat2(mediaId);
      item.setLink(pictureFormat);
      item.setHidden(true);
      item.setMovable(true);

      ShapeStyle style = new ShapeStyle();
      style.setBounds(bounds);
      item.setGeometry(style);

      ItemState state = new ItemState();
      state.setSelected(true);
      item.setState(state);
      int alignment = documentView.getBaseLayout().getZIndex();
      item.setAlignment(alignment);

      documentView.getDocumentLock().start();
      state.setSelected(false);

      Span range = cursor.getRange2();
      AttributeEditor model = documentView
          .getPageModel();
      int pos = range.start;
      model.insertSpecialChar(pos,
          '\u0001', item, PropertySet2.of(28, Boolean.valueOf(true)));

      documentView.getDocumentLock().commitAction("insert pictrue");

      cursor.setRange(range.start + 1, range.start + 1);

      clipShape = new ClipShape(item);
    }

    return clipShape;
  }

  public final ClipShape insertPictureUnbounded(String pathName, boolean needsUndoRedo,
      boolean needsScroll, DocumentCursor cursor) {
    return insertPicture(pathName, cursor, 9999.0F, 9999.0F);
  }
}
