/*
 * Edits the crop of a picture item by dragging. startClip puts the host into clip mode, and
 * beginDrag snapshots the shape bounds and derives the full picture rect. Each drag step then
 * either resizes the visible frame or pans the picture under a fixed frame, and endDrag commits or
 * rolls back. Both kinds of drag end by recomputing the four crop fractions from the frame
 * (moveBounds) and the full picture rect (clipBounds). clipState enforces the call order: drag and
 * endDrag act only after beginDrag has set it, and beginDrag acts only while it is type_none.
 */
package unnamed;

public class ClipTool extends ClipTransformBase {
  /**
   * Full, uncropped picture rect in the same space as the shape bounds; beginDrag sets it, drag
   * shifts it, and the crop fractions are read from it.
   */
  BoundsRect clipBounds;

  /**
   * type_none when idle, type_cliping while resizing the frame, type_moveing while panning the
   * picture.
   */
  ShapeTransformType clipState;

  public ClipTool(ShapeEditor host) {
    super(host);

    this.clipBounds = null;
    this.clipState = ShapeTransformType.type_none;
  }

  // expands the visible bounds by the crop fractions to get the full picture rect
  public static BoundsRect computeClipRect(Item para, BoundsRect bounds) {
    BoundsRect clipRect;
    PictureFormat2 pictureFormat = para.getLink();

    float cropTop = pictureFormat.getCropTop();
    float cropBottom = pictureFormat.getCropBottom();
    float cropLeft = pictureFormat.getCropLeft();
    float cropRight = pictureFormat.getCropRight();
    if ((cropTop == 0.0D) && (cropBottom == 0.0D) && (cropLeft == 0.0D)
        && (cropRight == 0.0D))
      clipRect = new BoundsRect(bounds);
    else {
      // Each pair of fractions is the share of the full extent hidden on two opposite sides, so
      // the visible extent is divided by the visible share. For example, width 80 with cropTop 0.1
      // and cropBottom 0.1 gives 80 / 0.8 = 100, so left moves out by 10 and right by 10.
      // cropTop/cropBottom act on the left and right edges and cropLeft/cropRight on the top and
      // bottom ones, the same mapping drag uses when writing them back.
      float fullHeight = bounds.width() / (1.0F - cropTop - cropBottom);
      float fullWidth = bounds.height() / (1.0F - cropLeft - cropRight);
      clipRect = new BoundsRect(
          bounds.left - cropTop * fullHeight,
          bounds.top - cropLeft * fullWidth, fullHeight * cropBottom
              + bounds.right,
          fullWidth * cropRight + bounds.bottom);
    }

    return clipRect;
  }

  /**
   * Keeps the picture rect's width and puts its left edge the cropTop share of that width before
   * bounds.left; e.g. width 100, cropTop 0.1 and bounds.left 50 give left 40 and right 140.
   */
  private void adjustLeft(PictureFormat2 pictureFormat,
      BoundsRect bounds) {
    float width = clipBounds.width();
    float deltaW = pictureFormat.getCropTop() * width;
    float left = bounds.left - deltaW;

    clipBounds.left = left;
    clipBounds.right = (left + width);
  }

  /**
   * Keeps the picture rect's width and pins its right edge cropBottom times that width past
   * bounds.right.
   */
  private void adjustRight(PictureFormat2 pictureFormat,
      BoundsRect bounds) {
    float width = clipBounds.width();
    float right = bounds.right + pictureFormat.getCropBottom() * width;

    clipBounds.right = right;
    clipBounds.left = (right - width);
  }

  /**
   * Keeps the picture rect's height and puts its top edge the cropLeft share of that height above
   * bounds.top.
   */
  private void adjustTop(PictureFormat2 pictureFormat,
      BoundsRect bounds) {
    float height = clipBounds.height();
    float deltaH = pictureFormat.getCropLeft() * height;
    float top = bounds.top - deltaH;

    clipBounds.top = top;
    clipBounds.bottom = (top + height);
  }

  /**
   * Keeps the picture rect's height and pins its bottom edge cropRight times that height below
   * bounds.bottom.
   */
  private void adjustBottom(PictureFormat2 pictureFormat,
      BoundsRect bounds) {
    float height = clipBounds.height();
    float bottom = bounds.bottom + pictureFormat.getCropRight() * height;

    clipBounds.bottom = bottom;
    clipBounds.top = (bottom - height);
  }

  /**
   * Applies one pointer move of a drag started by beginDrag and returns true while such a drag is
   * active. Each real step edits under the model lock, records an undo step for the shape and sets
   * host.changed, so endDrag commits instead of rolling back.
   */
  public final boolean drag(float x, float y) {
    boolean result = false;
    if ((host.selectedShape != null)
        && ((clipState == ShapeTransformType.type_cliping) || (clipState == ShapeTransformType.type_moveing)))
      if ((Math.abs(host.anchorPoint.x - x) < 1.0F) && (Math.abs(host.anchorPoint.y - y) < 1.0F)) {
        result = true;
      } else {
        WriterDocument docLock = host.getModel();
        docLock.lock();
        Item shape = host.selectedShape.shape;
        ShapeStyle style = (ShapeStyle) shape.getGeometry();
        BoundsRect originBounds = style.getBounds();
        ItemState shapeState = shape.getState();

        BoundsRect moveBounds = null;
        // Resizing always starts from the originalBounds and startPoint captured in beginDrag, so
        // each call computes the total change since the drag began rather than adding to the
        // previous step.
        if (clipState == ShapeTransformType.type_cliping) {
          style = (ShapeStyle) host.selectedShape.shape.getGeometry();
          moveBounds = new BoundsRect(originalBounds);
          float angle = this.rotation;
          FloatPoint2 delta = new FloatPoint2(
              x - startPoint.x, y - startPoint.y);
          // Turns the pointer delta into growth along the axes the handle moves, then divides it
          // by the style's width and height.
          delta = rotateVector(delta, angle);
          delta = unscale(delta, style);

          float offsetX = delta.x;
          float offsetY = delta.y;

          float scaleX = moveBounds.width();
          float scaleY = moveBounds.height();

          // The new size is the old size plus that growth; a result of zero or less is clamped to
          // 0.1, so the ratios below stay positive.
          float toScaleX = offsetX + scaleX;
          float toScaleY = offsetY + scaleY;

          float minDataWidth = 0.1F;
          float minDataHeight = 0.1F;
          if (toScaleX <= 0.0F) {
            toScaleX = minDataWidth;
          }
          if (toScaleY <= 0.0F) {
            toScaleY = minDataHeight;
          }

          BoundsRect toScaleRect = new BoundsRect(moveBounds);
          float originalWidth = moveBounds.width();
          float originalHeight = moveBounds.height();
          scaleX = toScaleX / originalWidth;
          scaleY = toScaleY / originalHeight;

          // An edge handle must not change the other axis, so that ratio is forced to 1.
          if (HandleDirections.isHorizontal(host.anchorSide))
            scaleY = 1.0F;
          else if (HandleDirections.isVertical(host.anchorSide)) {
            scaleX = 1.0F;
          }
          FloatPoint2 scale = new FloatPoint2(scaleX, scaleY);
          // scaleRect recentres the rect on the origin, so the rect has to be moved back into
          // place below.
          moveBounds = scaleRect(moveBounds, scale);

          float toScaleWidth = moveBounds.width();
          float toScaleHeight = moveBounds.height();
          angle = this.rotation;
          double theta = angle * 3.141592653589793D / 180.0D;
          FloatPoint2 cp = new FloatPoint2(toScaleRect.centerX(),
              toScaleRect.centerY());
          FloatPoint2 p = new FloatPoint2();
          // distance is half the new diagonal and a is that diagonal's angle; together with the
          // rotation theta they give the vector from the fixed corner to the new centre.
          float distance = (float) Math
              .sqrt(toScaleWidth * toScaleWidth + toScaleHeight
              * toScaleHeight)
              / 2.0F;
          double a = Math.atan(Math.abs(toScaleHeight / toScaleWidth));
          double startAngle = 0.0D;
          // pick the corner opposite to the dragged handle
          if ((host.anchorSide == DragHandle.Left)
              || (host.anchorSide == DragHandle.Top)
              || (host.anchorSide == DragHandle.LeftTop)) {
            p.x = toScaleRect.right;
            p.y = toScaleRect.bottom;
            startAngle = a + theta;
          } else if ((host.anchorSide == DragHandle.Right)
              || (host.anchorSide == DragHandle.Bottom)
              || (host.anchorSide == DragHandle.RightBottom)) {
            p.x = toScaleRect.left;
            p.y = toScaleRect.top;
            startAngle = 3.141592653589793D + a + theta;
          } else if (host.anchorSide == DragHandle.RightTop) {
            p.x = toScaleRect.left;
            p.y = toScaleRect.bottom;
            startAngle = 3.141592653589793D - a + theta;
          } else if (host.anchorSide == DragHandle.LeftBottom) {
            p.x = toScaleRect.right;
            p.y = toScaleRect.top;
            startAngle = theta - a;
          }

          // Corner p of the old rect is rotated about the old centre to its on-screen position.
          // The new rect is then shifted so its centre sits that half-diagonal vector away from p,
          // which keeps p fixed while the dragged side moves.
          scaleX = (float) (distance * Math.cos(startAngle));
          scaleY = (float) (distance * Math.sin(startAngle));
          p = GeometryUtils.rotatePointAround(p, cp, angle);
          FloatPoint2 delta2 = new FloatPoint2();
          delta2.x = (p.x - scaleX);
          delta2.y = (p.y - scaleY);

          moveBounds.offset(delta2.x, delta2.y);
          PictureFormat2 pictureFormat = shape.getLink();
          boolean flipX = shapeState.isFlipX();
          boolean flipY = shapeState.isFlipY();
          // Realigns the picture rect to the frame edge that stays fixed, so the picture does not
          // slide while the frame grows or shrinks; a horizontal flip swaps which picture edge is
          // pinned.
          if (HandleDirections.isLeftEdge(host.anchorSide)) {
            if (!flipX)
              adjustRight(pictureFormat, moveBounds);
            else
              adjustLeft(pictureFormat, moveBounds);
          }
          else if ((host.anchorSide == DragHandle.RightTop) || (host.anchorSide == DragHandle.RightBottom) || (host.anchorSide == DragHandle.Right)) {
            if (flipX)
              adjustRight(pictureFormat, moveBounds);
            else
              adjustLeft(pictureFormat, moveBounds);
          }

          // The same choice on the vertical axis, with a vertical flip swapping the pinned edge.
          if (HandleDirections.isTopEdge(host.anchorSide)) {
            if (!flipY)
              adjustBottom(pictureFormat, moveBounds);
            else
              adjustTop(pictureFormat, moveBounds);
          }
          else if ((host.anchorSide == DragHandle.LeftBottom) || (host.anchorSide == DragHandle.RightBottom) || (host.anchorSide == DragHandle.Bottom)) {
            if (flipY)
              adjustBottom(pictureFormat, moveBounds);
            else
              adjustTop(pictureFormat, moveBounds);
          }

          // The branches above skip the other axis for edge handles, so that axis is pinned at its
          // low side here.
          if (HandleDirections.isVertical(host.anchorSide))
            adjustLeft(pictureFormat, moveBounds);
          else if (HandleDirections.isHorizontal(host.anchorSide)) {
            adjustTop(pictureFormat, moveBounds);
          }

        }
        else
        {
          // Panning measures from the previous pointer position, because anchorPoint is updated at
          // the end of every call, so the picture rect moves step by step.
          FloatPoint2 delta = new FloatPoint2(x - host.anchorPoint.x,
              y - host.anchorPoint.y);

          float dx = delta.x;
          float dy = delta.y;

          float angle = this.rotation;
          boolean flipX = shapeState.isFlipX();
          boolean flipY = shapeState.isFlipY();
          FloatPoint2 newOffset = new FloatPoint2(dx, dy);
          double radius = angle * 3.141592653589793D / 180.0D;
          double xr = newOffset.x;
          double sinAngle = Math.sin(radius);
          double cosAngle = Math.cos(radius);
          // Rotates the delta by minus the shape rotation into the shape's own axes, and flipped
          // axes are then negated; e.g. at 90 degrees a move of (10, 0) becomes (0, -10).
          newOffset.x = (float) (cosAngle * newOffset.x + sinAngle
              * newOffset.y);
          newOffset.y = (float) (cosAngle * newOffset.y - sinAngle * xr);

          if (flipX) {
            newOffset.x = (-newOffset.x);
          }
          if (flipY) {
            newOffset.y = (-newOffset.y);
          }

          this.clipBounds.offset(newOffset.x, newOffset.y);
          // The frame keeps its bounds; only the picture rect has moved.
          moveBounds = originBounds;
        }

        PictureFormat2 pictureFormat = shape.getLink();
        // Each crop fraction is the gap between a frame edge and the matching picture edge,
        // divided by the picture size; e.g. picture left 0, right 100 with frame left 10, right 90
        // gives cropTop 0.1 and cropBottom 0.1.
        pictureFormat.setCropTop((moveBounds.left - this.clipBounds.left)
            / this.clipBounds.width());
        pictureFormat.setCropBottom((this.clipBounds.right - moveBounds.right)
            / this.clipBounds.width());
        pictureFormat.setCropLeft((moveBounds.top - this.clipBounds.top)
            / this.clipBounds.height());
        pictureFormat.setCropRight((this.clipBounds.bottom - moveBounds.bottom)
            / this.clipBounds.height());
        if (clipState == ShapeTransformType.type_cliping) {
          // When resizing, the new frame is written field by field into the object that getBounds
          // returned.
          originBounds.left = moveBounds.left;
          originBounds.top = moveBounds.top;
          originBounds.right = moveBounds.right;
          originBounds.bottom = moveBounds.bottom;
        }

        // Storing the point here makes the pan branch incremental and makes the small-move check
        // compare against the last step.
        host.anchorPoint.x = x;
        host.anchorPoint.y = y;

        host.changed = true;

        host.addUndoStep(shape, true);

        host.getModel().unlock();

        result = true;
      }
    return result;
  }

  /**
   * Starts a drag only when a shape is in clip mode, the handle is not None and no drag is
   * running; ClipPic selects panning and every other handle selects resizing. Under the model lock
   * it snapshots the bounds into originalBounds, derives clipBounds from them and the current
   * crops, and gives the style a new bounds object.
   */
  public final boolean beginDrag(DragHandle handle, float x, float y) {
    boolean result = false;

    if ((host.selectedShape != null) && (host.editType == ShapeTransformType.type_clip)
        && (handle != DragHandle.None)
        && (this.clipState == ShapeTransformType.type_none)) {
      this.clipState = ((handle == DragHandle.ClipPic) ? ShapeTransformType.type_moveing
          : ShapeTransformType.type_cliping);
      host.anchorPoint.x = x;
      host.anchorPoint.y = y;
      this.startPoint = new FloatPoint2(x, y);
      // drag reads anchorSide, both for rotateVector and to choose the fixed corner, so it must be
      // set here first.
      host.anchorSide = handle;

      updateRotation();

      host.setBatch(false);
      host.changed = false;

      host.getModel().lock();

      Item shape = host.selectedShape.shape;
      ShapeStyle style = (ShapeStyle) shape.getGeometry();
      BoundsRect rect = style.getBounds();

      this.originalBounds = new BoundsRect(rect);
      this.clipBounds = computeClipRect(shape, this.originalBounds);

      BoundsRect bounds = new BoundsRect(rect);
      style.setBounds(bounds);

      host.getModel().unlock();

      result = true;
    }

    return result;
  }

  /**
   * Enters clip mode for a shape that has a picture link; for null input or an item without a link
   * it returns false and changes nothing.
   */
  public final boolean startClip(ClipShape clipShape) {
    boolean result = false;

    if ((clipShape != null) && (clipShape.shape != null)
        && (clipShape.shape.getLink() != null)) {
      host.editType = ShapeTransformType.type_clip;
      host.selectedShape = clipShape;
      host.updateShapes(false);

      result = true;
    }

    return result;
  }

  /**
   * Ends an active drag: if any step changed the shape it commits an undoable edit named clip,
   * otherwise it rolls the model back, and then it resets clipState so beginDrag is accepted
   * again.
   */
  public final boolean endDrag() {
    boolean result = false;

    if ((host.selectedShape != null)
        && ((clipState == ShapeTransformType.type_cliping) || (clipState == ShapeTransformType.type_moveing))) {
      if (host.changed)
        host.endEdit("clip", false);
      else {
        host.getModel().rollback();
      }
      clipState = ShapeTransformType.type_none;

      result = true;
    }

    return result;
  }

  /**
   * Leaves clip mode and drops the selection; returns false when the host was not in clip mode.
   */
  public final boolean clearClip() {
    boolean result;
    if (host.editType != ShapeTransformType.type_clip) {
      result = false;
    } else {
      host.editType = ShapeTransformType.type_none;
      host.selectedShape = null;
      result = true;
    }

    return result;
  }

  /**
   * Resolves the picture's media id to a path through the base layout's media store and loads the
   * image via BitmapCache; returns null when no path is found.
   */
  public final ImageInfo getClipPicture(ClipShape clipShape) {
    String pathName;

    if ((clipShape != null) && (clipShape.isPicture())) {
      Item shape = clipShape.shape;
      if (shape == null)
        pathName = null;
      else {
        PictureFormat2 picture = shape
            .getLink();
        if (picture == null)
          pathName = null;
        else {
          int mediaId = picture.getLimit();
          Container baseLayout = host.getRange().getBaseLayout();
          MediaStore2 mediaStore = baseLayout.getStyle();

          pathName = mediaStore.pathOf(mediaId, MediaKind.PICTURE);
        }
      }
    } else {
      // For non-picture input this fails when assertions are enabled; otherwise the method returns
      // null.
      assert false;
      pathName = null;
    }

    return (pathName != null) ? BitmapCache.getInstance().getImageSource(
        pathName) : null;
  }
}
