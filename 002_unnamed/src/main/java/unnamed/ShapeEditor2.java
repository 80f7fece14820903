/*
 * Front end for shape editing on a text view. Screen coordinates are converted to document units
 * (pixel conversion, then division by the zoom) and passed to the session's clip overlay, its
 * scaler or the drag handler. A move runs as onDragBegin, any number of onDragMove calls, then
 * onDragEnd. Begin succeeds only when shapes are selected and the edit type is none, and it primes
 * the handler's shared state. The class also inserts frame shapes and pictures through the view's
 * table and picture helpers, applies wrap, rotation and deletion to the selection, and computes
 * corner guide bounds. lastPoint and documentChanged are read and written directly by
 * ShapeDragHandler.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.TextEditor;

public final class ShapeEditor2
{
	//~ Instance fields --------------------------------------------------------------------------------------

	FloatPoint2 lastPoint;
	/**
	 * Created by the constructor with this object, and shares lastPoint, documentChanged and
	 * session with it.
	 */
	ShapeDragHandler dragHandler;
	ShapeEditor session;
	SelectionController hostView;
	TextEditor textEditor;
	/**
	 * Set by the drag handler when a move changes text positions; endDrag uses it to choose a
	 * recorded or an unlabelled end of edit, and onDragBegin resets it.
	 */
	boolean documentChanged;

	//~ Constructors -------------------------------------------------------------------------------------------

	public ShapeEditor2(SelectionController hostView, ShapeEditor session)
	{
		lastPoint = new FloatPoint2();
		documentChanged = false;
		this.hostView = hostView;
		this.textEditor = hostView.getTextEditor();
		this.session = session;
		this.dragHandler = new ShapeDragHandler(this);
	}

	//~ Methods ------------------------------------------------------------------------------------------------

	public final boolean hitTestShapes(float screenX, float screenY)
	{
		// Screen-to-document conversion: convert the units, then divide by the zoom. At zoom 2, a
		// value that converts to 100 document units becomes 50.
		float unitsPerScreen = this.textEditor.getLayoutController().getZoom();
		float docX = UnitConverter4.fromPixelsX(screenX) / unitsPerScreen;
		float docY = UnitConverter4.fromPixelsY(screenY) / unitsPerScreen;
		ClipTool ctrl = this.session.getOverlay();

		return ctrl.drag(docX, docY);
	}

	/**
	 * 判断是否按中图形
	 *
	 * @return
	 */
	public final boolean hitTestFrame(float screenX, float screenY)
	{
		// Same conversion as hitTestShapes; the result is the scaler's dragScale outcome at the
		// converted point.
		float unitsPerScreen = this.textEditor.getLayoutController().getZoom();
		float docX = UnitConverter4.fromPixelsX(screenX) / unitsPerScreen;
		float docY = UnitConverter4.fromPixelsY(screenY) / unitsPerScreen;
		ScaleTracker sh = this.session.scaler;

		return sh.dragScale(docX, docY);
	}

	public final boolean onDragMove(float screenX, float screenY)
	{
		float unitsPerScreen = this.textEditor.getLayoutController().getZoom();
		float docX = UnitConverter4.fromPixelsX(screenX) / unitsPerScreen;
		float docY = UnitConverter4.fromPixelsY(screenY) / unitsPerScreen;

		return this.dragHandler.dragMove(docX, docY);
	}

	public final boolean onDragEnd(float screenX, float screenY)
	{
		float unitsPerScreen = this.textEditor.getLayoutController().getZoom();
		float docX = UnitConverter4.fromPixelsX(screenX) / unitsPerScreen;
		float docY = UnitConverter4.fromPixelsY(screenY) / unitsPerScreen;

		return this.dragHandler.endDrag(docX, docY);
	}

	/**
	 * 开始变换
	 */
	public final boolean onDragBegin(float screenX, float screenY)
	{
		float unitsPerScreen = this.textEditor.getLayoutController().getZoom();
		float docX = UnitConverter4.fromPixelsX(screenX) / unitsPerScreen;
		float docY = UnitConverter4.fromPixelsY(screenY) / unitsPerScreen;
		ShapeDragHandler dragCtl = this.dragHandler;
		boolean performed;

		// Fails while another transform is active or nothing is selected, which keeps two drags
		// from overlapping.
		if ((dragCtl.session.shapes.size() == 0) || (dragCtl.controller.session.editType != ShapeTransformType.type_none))
		{
			performed = false;
		}
		else
		{
			// Clears offsets, marker, dragShape and movementStarted left from any earlier drag,
			// because dragMove relies on them starting empty.
			dragCtl.shapeOffsets.clear();
			dragCtl.session.setBatch(false);
			dragCtl.controller.documentChanged = false;
			dragCtl.controller.session.editType = ShapeTransformType.type_moveing;
			// The press point becomes the reference for the first one-unit threshold check in
			// dragMove.
			dragCtl.controller.lastPoint.x = docX;
			dragCtl.controller.lastPoint.y = docY;
			dragCtl.session.getModel().lock();
			dragCtl.dropMarker = null;
			dragCtl.movementStarted = false;
			dragCtl.dragShape = null;
			// Captured so endDrag can restore the model's edit mode when the drag changes nothing.
			dragCtl.wasLockedBefore = dragCtl.session.getModel().isEditMode();

			// Only the first selected shape decides the mode: hidden means a placeholder drag of
			// that one shape, otherwise all visible selected shapes move freely.
			ClipShape shape = dragCtl.session.getShape(0);

			if (shape.shape.isHidden())
			{
				dragCtl.isShapeDrag = true;
				dragCtl.dragShape = shape;
			}
			else
			{
				dragCtl.isShapeDrag = false;
			}

			dragCtl.session.getModel().unlock();
			performed = true;
		}
		return performed;
	}

	/**
	 * 是否在调整区域
	 *
	 * @return
	 */
	public final boolean isOverResizeArea(float screenX, float screenY)
	{
		float unitsPerScreen = this.textEditor.getLayoutController().getZoom();
		float docX = UnitConverter4.fromPixelsX(screenX) / unitsPerScreen;
		float docY = UnitConverter4.fromPixelsY(screenY) / unitsPerScreen;
		ScaleTracker sh = this.session.scaler;

		return sh.endScale();
	}

	/*
	 * 插入一个页面framed shape
	 */
	public final ClipShape insertFrameShape(PageState section, VectorNode identifier, float dx, float dy,
		float width, float height, String actionDesc)
	{
		ClipShape shape;

		// Missing input returns null without taking the document lock.
		if ((identifier == null) || (section == null))
		{
			shape = null;
		}
		else
		{
			this.hostView.getActiveDocument().getDocumentLock().lock();

			// Used as the insert position when the hit test at the shape's centre finds nothing.
			int start = section.getStartOffset();
			// gloabl
			float global_x = section.getLeft() + dx;
			// Section origin plus offset plus margin gives page coordinates, with global_right
			// holding the vertical value; a section left of 100, dx of 20 and margin of 50 give
			// 170.
			float global_left = global_x + section.getMarginLeft();
			float global_y = section.getTop() + dy;
			float global_right = global_y + section.getMarginTop();
			BoundsRect rect = new BoundsRect(dx, dy, dx + width, dy + height);
			HitTester2 hitTester = this.textEditor.getLayoutEngine().getRenderer();
			// Hit test at the centre of the new shape picks the text position that will anchor it.
			HitResult hit =
				hitTester.hitTestAtPoint(global_left + (width / 2), global_right + (height / 2), true,
					this.hostView.isSpecialType());

			if (hit != null)
			{
				start = hit.getRow();

				if (hit.isMerged())
				{
					// A merged hit steps back one position.
					--start;
				}

				FieldLayer commm = this.hostView.getActiveDocument().getCommentModel();

				if (commm != null)
				{
					FieldLayer.FieldRange fr = commm.findFieldAt(start);

					if (fr != null)
					{
						// A position inside a field is moved to the field's start so that the
						// anchor does not split it.
						start = fr.begin.getOffset();
					}
				}

				LayoutItem2 item = hitTester.getPositionFinder().locateWithFlags(this.hostView.getActiveDocument(), start, 0);

				if (item != null)
				{
					// The rectangle is rebased to the located layout item, using the item's y when
					// detached and its rectangle top otherwise.
					if (item.isDetached())
					{
						rect.offsetTo(global_left - (item.getX()), global_right - (item.getY()));
					}
					else
					{
						rect.offsetTo(global_left - (item.getX()), global_right - (item.getRect().top));
					}
				}
			}

			shape = this.hostView.getTableHelper().insertGeometry(start, identifier, rect, actionDesc);
			// The lock taken above is released only after insertion finishes.
			this.hostView.getActiveDocument().getDocumentLock().unlock();
		}

		return shape;
	}

	/*
	 * 在某一页插入一个图片shape
	 */
	public final ClipShape insertImageInRect(String imagePath, boolean startNewPage, boolean needScale,
		BoundsRect rect)
	{
		ClipShape newShape = null;
		ImageInfo imageInfo = BitmapCache.getInstance().getImageSource(imagePath);

		if (imageInfo == null)
		{
			// An image the bitmap cache cannot resolve yields null and nothing is inserted.
			newShape = null;
		}
		else
		{
			float textWidth, textHeight;
			float unitsPerScreen = this.textEditor.getLayoutController().getZoom();
			// The rect's centre and half its size are converted to document units, so the picture
			// may fill at most half the rect on each axis.
			float mC_docX = UnitConverter4.fromPixelsX(rect.centerX()) / unitsPerScreen;
			float mC_docY = UnitConverter4.fromPixelsY(rect.centerY()) / unitsPerScreen;
			float docX = UnitConverter4.fromPixelsX(rect.width()) / unitsPerScreen / 2;
			float docY = UnitConverter4.fromPixelsY(rect.height()) / unitsPerScreen / 2;
			// Defaults to the selection start when the hit test at the centre misses.
			int row = this.hostView.getStart();
			PageViewController renderer = this.textEditor.getLayoutEngine();
			boolean specialType = this.textEditor.getSelection().isSpecialType();
			HitResult hit = renderer.getRenderer().hitTestAtPoint(mC_docX, mC_docY, false, specialType);

			if (hit != null)
			{
				row = hit.getRow();
			}

			FloatPoint2 PointInfo = renderer.getPointRect(mC_docX, mC_docY);

			float px = PointInfo.x;
			float py = PointInfo.y;
			// Text area of the page at the target row is the page size minus its margins.
			PageSize ph = this.session.getModel().getPageSetup(row);

			textWidth = ph.getWidth();
			textWidth -= ph.getMarginLeft();
			textWidth -= ph.getMarginRight();
			textHeight = ph.getHeight();
			textHeight -= ph.getMarginTop();
			textHeight -= ph.getMarginBottom();

			// 从图片本身获取宽高
			float iconWidth = imageInfo.getWidth();
			float iconHeight = imageInfo.getHeight();

			// 图片不超过半个框和页面正文区域，超出时按比例缩小
			float maxWidth = Math.min(docX, textWidth);
			float maxHeight = Math.min(docY, textHeight);
			float docWidth = UnitConverter4.fromPixelsX(iconWidth);
			float docHeight = UnitConverter4.fromPixelsY(iconHeight);

			float xRatio = maxWidth / docWidth;
			float yRatio = maxHeight / docHeight;

			// Scales down only, by the smaller ratio to keep the aspect ratio; limits of 100 by
			// 200 and an image of 400 by 200 give ratios 0.25 and 1, so 100 by 50.
			if ((xRatio < 1) || (yRatio < 1))
			{
				float ratio = (xRatio > yRatio) ? yRatio : xRatio;

				docWidth = docWidth * ratio;
				docHeight = ratio * docHeight;
			}

			// Centred on the renderer's point for the rect centre.
			BoundsRect boundy =
				new BoundsRect(px - docWidth / 2, py - docHeight / 2, docWidth / 2 + px, docHeight / 2 + py);

			newShape = this.hostView.getTableHelper().insertPicture(imagePath, boundy, row, WrapType.Square);
			// The selection is replaced by the new shape, then selected and scrolled to at its
			// row.
			this.session.shapes.clear();
			this.session.addShape(newShape);
			this.hostView.setSelectionDefault(SelectionMode.SHAPE, this.session.getRange(), row, row + 1);
			this.hostView.scrollToPosition(this.session.getRange().getType(), row);
		}

		return newShape;
	}

	/**
	 * 修改所选图形的环绕方式
	 *
	 * @param wrapType
	 */
	public final void applyWrap(WrapType wrapType)
	{
		int len = getShapeCount();

		if (len != 0)
		{
			// Batch mode groups every shape's wrap change into the single "edit shape" edit.
			this.session.setBatch(true);

			Span range = null;

			for (int i = 0; i < len; ++i)
			{
				ClipShape shape = getShape(i);

				if (shape != null)
				{
					PageViewController engine = this.textEditor.getLayoutEngine();
					DocumentView range1 = this.session.getRange();
					Item item = shape.shape;
					int index = TableUtils.getCellPosition(range1, item);

					// A hidden item is anchored at the start of the field enclosing it, so the
					// line rectangle is taken there.
					if (item.isHidden())
					{
						FieldLayer commm = range1.getCommentModel();

						if (commm != null)
						{
							FieldLayer.FieldRange fr = commm.findFieldAt(index);

							if (fr != null)
							{
								index = fr.begin.getOffset();
							}
						}
					}
					range1 = this.session.getRange();

					FloatPoint2 rect = engine.getLineRect(index);

					// range keeps the result for the last non-null shape and sets the final
					// selection.
					range = this.session.editShape(shape, wrapType, rect);
				}
			}

			if (range != null)
			{
				// Inline wrap selects as an inline shape; every other wrap type selects as a
				// floating shape.
				SelectionMode selMode =
					(wrapType == WrapType.Inline) ? SelectionMode.INLINESHAPE : SelectionMode.SHAPE;
				DocumentView hostRange = this.session.getRange();

				this.hostView.setSelectionDefault(selMode, hostRange, range.start, range.end);
			}

			this.session.endEdit("edit shape", true);
			this.hostView.onChanged();
		}
	}

	public final boolean hitTestAnchor(DragHandle anchor, float screenX, float screenY)
	{
		float unitsPerScreen = this.textEditor.getLayoutController().getZoom();
		float docX = UnitConverter4.fromPixelsX(screenX) / unitsPerScreen;
		float docY = UnitConverter4.fromPixelsY(screenY) / unitsPerScreen;
		ClipTool ctrl = this.session.getOverlay();

		return ctrl.beginDrag(anchor, docX, docY);
	}

	public final boolean containsShape(ClipShape shape)
	{
		ClipTool ctrl = this.session.getOverlay();

		return ctrl.startClip(shape);
	}

	public final boolean hitTestShapeAnchor(ClipShape shape, DragHandle anchor, float screenX,
		float screenY)
	{
		float unitsPerScreen = this.textEditor.getLayoutController().getZoom();
		float docX = UnitConverter4.fromPixelsX(screenX) / unitsPerScreen;
		float docY = UnitConverter4.fromPixelsY(screenY) / unitsPerScreen;
		ScaleTracker sh = this.session.scaler;

		return sh.beginScale(shape, anchor, docX, docY);
	}

	public final ShapeTransformType getEditMode()
	{
		return this.session.editType;
	}

	public final boolean isMultiSelecting()
	{
		return this.session.scaler.ratioLocked;
	}

	public final float[] getAnchorBounds()
	{
		float[] mBounds = null;
		// The longer side of the guide is 80, and the other is scaled by the rectangle's aspect
		// ratio; a 200 by 100 rectangle gives 80 by 40.
		float anchor_length = 80;
		float anchor_width = 80;

		// Only a selected non-picture shape dragged by a corner handle gets guide bounds;
		// otherwise null is returned.
		if ((this.session.selectedShape != null) && !this.session.selectedShape.isPicture())
		{
			DragHandle selectedAnchor = this.session.anchorSide;

			if (HandleDirections.isCorner(selectedAnchor))
			{
				DocumentView hostRange = this.session.getRange();

				// Locked only while reading the shape's rectangle from the renderer.
				this.session.getModel().lock();

				PageViewController renderer = this.textEditor.getLayoutEngine();
				ClipShape dragShape = this.session.selectedShape;
				BoundsRect rect = renderer.getRectAt(dragShape.shape, hostRange);

				this.session.getModel().unlock();

				if (rect != null)
				{
					mBounds = new float[] { 0, 0, 0, 0 };

					float shapeWidth, shapeHeight;

					if (rect.width() > rect.height())
					{
						shapeWidth = anchor_length;
						shapeHeight = rect.height() * anchor_width / rect.width();
					}
					else
					{
						shapeHeight = anchor_length;
						shapeWidth = rect.width() * anchor_width / rect.height();
					}

					boolean activeOnLeft = HandleDirections.isLeftEdge(selectedAnchor);
					boolean activeOnTop = HandleDirections.isTopEdge(selectedAnchor);

					// Start x, start y, end x, end y: the guide runs from the corner opposite the
					// active handle to a point past the active corner by the guide size.
					mBounds[0] = activeOnLeft ? rect.right : rect.left;
					mBounds[1] = activeOnTop ? rect.bottom : rect.top;
					mBounds[2] = activeOnLeft ? (rect.left - shapeWidth) : (shapeWidth + rect.right);
					mBounds[3] = activeOnTop ? (rect.top - shapeHeight) : (shapeHeight + rect.bottom);
				}
			}
		}
		return mBounds;
	}

	/**
	 * 移动图形到安放态
	 *
	 * @return
	 */
	public final boolean commitLayout()
	{
		ClipTool ctrl = this.session.getOverlay();
		boolean performed = ctrl.clearClip();

		if (performed)
		{
			// Input is disabled in the layout engine only when the overlay's clearClip reports
			// success.
			this.textEditor.getLayoutEngine().disableInput();
		}

		return performed;
	}

	/**
	 * 判断是否按中锚
	 *
	 * @return
	 */
	public final boolean hitTestHandle(float screenX, float screenY)
	{
		float unitsPerScreen = this.textEditor.getLayoutController().getZoom();
		float docX = UnitConverter4.fromPixelsX(screenX) / unitsPerScreen;
		float docY = UnitConverter4.fromPixelsY(screenY) / unitsPerScreen;
		ClipTool ctrl = this.session.getOverlay();

		return ctrl.endDrag();
	}

	public final void setRotation(float degrees)
	{
		this.session.rotate(degrees);
		this.hostView.onChanged();
	}

	public final ClipShape insertInlinePicture(String imagePath, boolean compactLayout, boolean break1)
	{
		ClipShape newShape;
		WriterDocument doc = this.session.getModel();

		// The picture helper call and the "add inline picture" commit are bracketed, and a
		// non-empty selection is deleted first so the picture replaces it.
		doc.start();

		DocumentCursor range = this.hostView.getRangeCopy();

		if (range.getStart() != range.getEnd())
		{
			this.hostView.deleteBackward(true);
		}

		// In special type the wrap width passed is 50; otherwise it is 9999.
		float wrapWidth = this.hostView.isSpecialType() ? 50 : 9999;

		newShape = this.hostView.getPictureHelper().insertPicture(imagePath, range, 9999, wrapWidth);
		this.session.getModel().commitAction("add inline picture");

		if (newShape != null)
		{
			this.session.shapes.clear();
			this.session.addShape(newShape);

			DocumentView hostRange = this.session.getRange();
			Item shape = newShape.shape;
			// The new shape's character index gives the one-character inline selection.
			int start = TableUtils.getCellPosition(hostRange, shape);

			this.hostView.setSelectionDefault(SelectionMode.INLINESHAPE, hostRange, start, start + 1);
		}
		return newShape;
	}

	public final void delete()
	{
		int shapeCount = this.session.shapes.size();

		if (shapeCount != 0)
		{
			// Batch mode groups the deletion of all selected shapes into one "delete shape" edit.
			this.session.setBatch(true);

			this.session.delete();

			if (shapeCount > 0)
			{
				// The caret collapses at the selection start; the edit is recorded, then the range
				// is refreshed and scrolled into view.
				int after = this.hostView.getStart();

				this.hostView.selectRangeWithFlags(this.hostView.getActiveDocument(), after, after, false, false);
				this.session.endEdit("delete shape", true);
				this.hostView.updateRange(this.hostView.getDocType(), after, after + 1);
				this.hostView.scrollToPosition(this.hostView.getDocType(), after);
			}
			else
			{
				this.session.endEdit("delete shape", true);
			}

			this.hostView.onChanged();
		}
	}

	public final ClipShape getShape(int i)
	{
		return this.session.getShape(i);
	}

	public final int getShapeCount()
	{
		return this.session.shapes.size();
	}

	/**
	 * Starts resizing shape from the handle side at the screen point. The points of the
	 * resize and clip steps below are screen points, converted as in onDragBegin.
	 */
	public final boolean beginResize(ClipShape shape, DragHandle side, float screenX, float screenY)
	{
		float unitsPerScreen = this.textEditor.getLayoutController().getZoom();
		return this.session.scaler.beginScale(shape, side,
				UnitConverter4.fromPixelsX(screenX) / unitsPerScreen,
				UnitConverter4.fromPixelsY(screenY) / unitsPerScreen);
	}

	public final boolean updateResize(float screenX, float screenY)
	{
		float unitsPerScreen = this.textEditor.getLayoutController().getZoom();
		return this.session.scaler.dragScale(UnitConverter4.fromPixelsX(screenX) / unitsPerScreen,
				UnitConverter4.fromPixelsY(screenY) / unitsPerScreen);
	}

	public final boolean endResize(float screenX, float screenY)
	{
		return this.session.scaler.endScale();
	}

	/**
	 * Starts cropping (or moving the picture inside its crop) from the handle at the screen point.
	 */
	public final boolean beginClip(DragHandle handle, float screenX, float screenY)
	{
		float unitsPerScreen = this.textEditor.getLayoutController().getZoom();
		return this.session.getOverlay().beginDrag(handle,
				UnitConverter4.fromPixelsX(screenX) / unitsPerScreen,
				UnitConverter4.fromPixelsY(screenY) / unitsPerScreen);
	}

	public final boolean updateClip(float screenX, float screenY)
	{
		float unitsPerScreen = this.textEditor.getLayoutController().getZoom();
		return this.session.getOverlay().drag(UnitConverter4.fromPixelsX(screenX) / unitsPerScreen,
				UnitConverter4.fromPixelsY(screenY) / unitsPerScreen);
	}

	public final boolean endClip(float screenX, float screenY)
	{
		return this.session.getOverlay().endDrag();
	}
}
