/*
 * Carries out the move steps of a shape drag in document coordinates, in one of two modes fixed
 * when the drag begins. In placeholder mode the dragged shape stays where it is. A hidden
 * one-character marker item is inserted into the host text and moved to the row under the pointer.
 * endDrag then moves the shape's character, or its whole shape field, to where the marker ended
 * up. In free mode every visible selected shape follows the pointer at the offset recorded on the
 * first move, and its anchor character is moved when the hit index changes.
 * ShapeEditor2.onDragBegin must run first, because it resets this handler's fields and sets the
 * edit type to moving, which both methods require.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.LayoutConfig;
import cn.norvavio.moffice.writer.view.TextEditor;

import java.util.HashMap;
import java.util.Map;

final class ShapeDragHandler
{
	//~ Instance fields --------------------------------------------------------------------------------------

	ClipShape dragShape;
	ShapeEditor session;
	ShapeEditor2 controller;
	/**
	 * Marker item inserted into the host text at the prospective drop row in placeholder mode, or
	 * null while there is no marker.
	 */
	Item dropMarker;
	/**
	 * Edit mode of the model captured in onDragBegin and restored by endDrag when the drag changed
	 * nothing.
	 */
	boolean wasLockedBefore;
	/**
	 * True when onDragBegin found the first selected shape hidden and chose placeholder mode;
	 * false for free movement of the selection.
	 */
	boolean isShapeDrag;
	/**
	 * Set on the first move that passes the one-unit threshold, so per-drag setup runs once;
	 * endDrag restores the scale and records undo only when it is set.
	 */
	boolean movementStarted = false;
	/**
	 * Scale X of the dragged shape's style before the first move changed it, put back by endDrag;
	 * stays 0 when the shape had no style.
	 */
	float savedScale;
	/**
	 * Offset from the pointer to each shape's caret rectangle, filled on the first free move and
	 * cleared by onDragBegin; a shape without an entry is never moved.
	 */
	Map<ClipShape, FloatPoint2> shapeOffsets = new HashMap<ClipShape, FloatPoint2>();

	//~ Constructors -------------------------------------------------------------------------------------------

	public ShapeDragHandler(ShapeEditor2 controller)
	{
		this.controller = controller;
		// Same object as controller.session, so session and controller.session refer to one editor
		// state.
		this.session = controller.session;
	}

	//~ Methods ------------------------------------------------------------------------------------------------

	public final boolean dragMove(float x, float y)
	{
		// Taken on entry and reused by the free-move loop below.
		int shapeCount = this.controller.session.shapes.size();
		boolean performed;

		// Refuses unless a move is in progress and there is something to move, either selected
		// shapes or a placeholder-mode shape.
		if (
			(this.controller.session.editType != ShapeTransformType.type_moveing) || ((shapeCount == 0) && (this.dragShape == null))
		)
		{
			performed = false;
		}
		else
		{
			// Moves under one unit on both axes are ignored and lastPoint is left alone, so small
			// steps add up until they cross the threshold; from (10,10), a move to (10.5,10.9)
			// returns false.
			if ((Math.abs(this.controller.lastPoint.x - x) < 1.0f) && (Math.abs(this.controller.lastPoint.y - y) < 1.0f))
			{
				performed = false;
			}
			else
			{
				// The model stays locked for every edit below and is unlocked just before
				// lastPoint is updated.
				this.session.getModel().lock();

				if (isShapeDrag)
				{
					ClipShape shape = this.dragShape;

					if (!movementStarted && !this.movementStarted)
					{
						// First placeholder move: the shape becomes selectedShape, its style scale
						// moves halfway toward 1 (0.4 becomes 0.7), and an undo step is recorded.
						this.movementStarted = true;
						this.session.selectedShape = shape;

						Item item = shape.shape;
						ShapeStyle2 style = item.getActiveStyle();

						if (style == null)
						{
							style = item.getLink();
						}

						float ratio = 0.0f;

						if (style != null)
						{
							ratio = style.getScaleX();
							style.setScaleX(1.0f - (1.0f - ratio) / 2);
						}

						this.savedScale = ratio;
						this.session.addUndoStep(this.dragShape.shape, true);
					}

					boolean specialType = this.controller.textEditor.getSelection().isSpecialType();
					LayoutConfig vp = this.controller.textEditor.getLayoutController();
					float scale = vp.getZoom();
					// The hit test uses a point 40 pixels above the pointer, converted to document
					// units and divided by the zoom; maxDx is a 30-pixel side probe distance used
					// to step off the marker's own row.
					float offsetY = UnitConverter4.fromPixelsY(40) / scale;
					float maxDx = UnitConverter4.fromPixelsX(30) / scale;

					float shiftedY = y - offsetY;

					Item dragging = this.dragShape.shape;
					DocumentView hostRange = (DocumentView)dragging.getItemType();
					PageViewController renderer = this.controller.textEditor.getLayoutEngine();
					HitTester2 hitTester = renderer.getRenderer();
					HitResult hit = hitTester.hitTestAtPoint(x, shiftedY, true, specialType);

					if (hit != null)
					{
						// A negative row from the hit leaves the marker as it is.
						int dropPos = hit.getRow();

						if (dropPos >= 0)
						{
							AttributeEditor editor = hostRange.getPageModel();
							int currentPos = TableUtils.getCellPosition(hostRange, dragging);

							// Pointer back over the shape's own position: the marker is removed so
							// that no drop happens.
							if (dropPos == currentPos)
							{
								if (this.dropMarker != null)
								{
									currentPos = TableUtils.getCellPosition(hostRange, this.dropMarker);

									editor.deleteRange(currentPos, currentPos + 1);
									this.dropMarker = null;
								}
							}
							else if (this.dropMarker == null)
							{
								Item item = this.dragShape.shape;

								// The new marker shares the shape's container and is hidden, with
								// a 90-pixel-wide, one-unit-high solid-filled geometry, then
								// inserted as one character at dropPos.
								this.dropMarker = new Item(item.getContainer());

								Item range = this.dropMarker;

								range.setDepth(75);
								range.setHidden(true);
								range.setAlignment(1);

								float unitPerDx = this.controller.textEditor.getLayoutController().getZoom();

								float sx = 0;
								float sy = 0;
								float sw = UnitConverter4.fromPixelsX(90) / unitPerDx;
								float sh = 1;

								ShapeStyle si;

								si = new ShapeStyle();
								si.setBounds(new BoundsRect(sx, sy, sw, sh));
								range.setGeometry(si);

								ShapeStyle2 effect;

								effect = new SolidFill(0xEE44DDFF);
								effect.setScaleX(1);

								range = this.dropMarker;
								range.setStyle(effect);
								ShapeRangeHelper.insertCharAt(hostRange, dropPos, (char)1, this.dropMarker);
							}
							else
							{
								int markerPos = TableUtils.getCellPosition(hostRange, this.dropMarker);

								// A hit on the marker itself is retried maxDx to the right and
								// then to the left, so that a neighbouring row can be reached; if
								// both probes still land on the marker, nothing changes.
								if (dropPos == markerPos)
								{
									HitResult hit2 = hitTester.hitTestAtPoint(x + maxDx, shiftedY, true, specialType);

									if (hit2 != null)
									{
										dropPos = hit2.getRow();
									}
								}

								if (dropPos == markerPos)
								{
									HitResult hit2 = hitTester.hitTestAtPoint(x - maxDx, shiftedY, true, specialType);

									if (hit2 != null)
									{
										dropPos = hit2.getRow();
									}
								}

								if (dropPos != markerPos)
								{
									// Deleting the marker first shifts later positions left by
									// one, so a marker at 5 moving to 9 is reinserted at 8.
									if (dropPos > markerPos)
									{
										--dropPos;
									}

									// Character and run attributes are read before deletion so the
									// reinserted marker keeps them.
									char markerChar = hostRange.charAt(markerPos);
									RunManager cm = hostRange.getColumnModel();
									Run markerRun = cm.runAt2(markerPos);

									editor.deleteRange(markerPos, markerPos + 1);
									editor.insertSpecialChar(dropPos, markerChar, this.dropMarker,
										markerRun.getAttrs());
								}
							}
						}
					}
				}
				else
				{
					// lastPoint is the previous pointer position, which on the first move is the
					// point stored by onDragBegin.
					float x1 = this.controller.lastPoint.x;
					float y1 = this.controller.lastPoint.y;

					if (!this.movementStarted)
					{
						if ((this.movementStarted == false) && (0 != this.session.shapes.size()))
						{
							float shapeWidth;

							// Begin first movement: record the offset of each shape
							this.movementStarted = true;

							// First free move: for each visible selected shape, the offset from
							// the pointer to its caret rectangle is stored, and its geometry is
							// reset and moved to the top-left of getRectAtPoint's rectangle.
							PageViewController layoutEngine = this.controller.textEditor.getLayoutEngine();
							int shapeNum = session.shapes.size();

							for (int i = 0; i < shapeNum; ++i)
							{
								ClipShape shape = session.getShape(i);

								if ((shape != null) && !shape.shape.isHidden())
								{
									BoundsRect shapeRect =
										layoutEngine.getRectAtPoint(shape.shape, this.session
											.getRange(), x1, y1);
									BoundsRect rect;

									rect = layoutEngine.getCaretRect(shape.shape,
											this.session.getRange(), x1, y1);

									if (rect != null)
									{
										float offsetX = rect.left - x1;
										float offsetY = rect.top - y1;

										this.shapeOffsets.put(shape, new FloatPoint2(offsetX, offsetY));

										Item item = shape.shape;

										shapeWidth = shapeRect.left;

										float shapeHeight = shapeRect.top;

										ShapeStyle si = (ShapeStyle)item.getGeometry();

										si.setBlendMode(0);
										si.setLayer(0);
										si.setPriority(0);
										si.setStyleId(0);

										BoundsRect re = si.getBounds();
										// A copy of the bounds is offset and set back rather than
										// changing the returned rectangle.
										BoundsRect oldRect = new BoundsRect(re);

										oldRect.offsetTo(shapeWidth, shapeHeight);
										si.setBounds(oldRect);
									}
								}
							}
						}

					}

					for (int i = 0; i < shapeCount; ++i)
					{
						// Shapes are read through the controller, which reads from the same
						// session.
						ClipShape shape = this.controller.getShape(i);

						if ((shape != null) && !shape.shape.isHidden())
						{
							FloatPoint2 offset = this.shapeOffsets.get(shape);

							if (offset != null)
							{
								TextEditor textEditor = this.controller.textEditor;
								PageViewController layoutEngine = textEditor.getLayoutEngine();
								SelectionController selection = textEditor.getSelection();
								TextPosition2 info =
									layoutEngine.getHitInfo(shape.shape, selection.getDocType(), x, y);

								// A null hit or a negative index leaves this shape untouched for
								// this move.
								if ((info != null) && (info.getIndex() >= 0))
								{
									ShapeStyle si = (ShapeStyle)shape.shape.getGeometry();
									BoundsRect re = si.getBounds();
									float offsetX = info.getOffsetX() + offset.x;
									float offsetY = info.getOffsetY();

									// The hit offsets plus the stored offsets give the new
									// top-left, written into the geometry's bounds object in
									// place.
									re.offsetTo(offsetX, offsetY + offset.y);

									DocumentView hostRange = this.session.getRange();
									AttributeEditor model = hostRange.getPageModel();
									int oldIndex = TableUtils.getCellPosition(hostRange, shape.shape);
									RunManager cm = hostRange.getColumnModel();
									Run run = cm.runAt2(oldIndex);

									// Marked changed even when the index stays the same, so
									// endDrag records the edit under "move shape".
									this.controller.documentChanged = true;

									int newIndex = info.getIndex();

									if (newIndex != oldIndex)
									{
										// Same shift rule as for the marker: deleting the old
										// character moves later indices left by one.
										if (newIndex > oldIndex)
										{
											--newIndex;
										}

										char ch = hostRange.charAt(oldIndex);

										model.deleteRange(oldIndex, oldIndex + 1);
										model.insertSpecialChar(newIndex, ch, shape.shape, run.getAttrs());
										// Selection is set to the shape's new single-character
										// range.
										this.controller.hostView.setSelectionDefault(SelectionMode.SHAPE, hostRange,
											newIndex, newIndex + 1);
									}
									else
									{
										this.session.addUndoStep(shape.shape, true);
									}
								}
							}
						}
					}
				}

				// Unlocked before lastPoint is updated so the next threshold check compares
				// against this point.
				this.session.getModel().unlock();
				this.controller.lastPoint.x = x;
				this.controller.lastPoint.y = y;
				performed = true;
			}
		}
		return performed;
	}

	public final boolean endDrag(float x, float y)
	{
		boolean performed;

		if (
			(this.controller.session.editType != ShapeTransformType.type_moveing) || ((this.session.shapes.size() == 0) && (this.dragShape == null))
		)
		{
			performed = false;
		}
		else
		{
			// The outer lock spans the final move and every edit below; dragMove takes its own
			// lock on the same model inside it.
			WriterDocument doc = this.session.getModel();

			doc.lock();
			// The release point is applied as a last move; within one unit of lastPoint it has no
			// effect.
			dragMove(x, y);

			if (this.isShapeDrag && (this.dragShape != null))
			{
				Item shape = this.dragShape.shape;

				// Scale is restored and undo recorded only if a move actually began; a
				// press-and-release leaves the style untouched.
				if (movementStarted)
				{
					float s = this.savedScale;
					ShapeStyle2 style = shape.getActiveStyle();

					if (style == null)
					{
						style = shape.getLink();
					}

					if (style != null)
					{
						style.setScaleX(s);
					}

					this.session.addUndoStep(shape, true);
					this.session.addShape(this.dragShape);
					this.session.selectedShape = null;
				}

				// Cleared here, while the local shape reference is still used for the marker
				// handling below.
				this.dragShape = null;

				if (this.dropMarker != null)
				{
					DocumentView hostRange = (DocumentView)shape.getItemType();
					AttributeEditor editor = hostRange.getPageModel();
					int markerPos = TableUtils.getCellPosition(hostRange, this.dropMarker);

					// The marker is deleted first and every position below is read after that
					// deletion.
					editor.deleteRange(markerPos, markerPos + 1);

					int pos = TableUtils.getCellPosition(hostRange, shape);

					// Equal positions mean the marker sat directly before the shape, so no move is
					// needed; marker at 4 and shape at 5 give 4 and 4.
					if (markerPos != pos)
					{
						this.controller.documentChanged = true;

						Run run = editor.findRunAt(pos, new int[1]);
						WriterDocument doc2 = this.session.getModel();
						FieldLayer.FieldRange range = hostRange.getCommentModel().findFieldAt(pos);

						// When the shape's character starts a shape field, the whole field is
						// rebuilt at the marker position instead of moving one character.
						if ((range != null) && (range.begin.fieldType == FieldType.FieldShape.getCode()))
						{
							int srBegin = range.begin.getOffset();
							int srEnd = range.end.getOffset() + 1;

							// The whole shape field moves with the item
							if (markerPos > pos)
							{
								markerPos -= srEnd - srBegin;
							}

							// The run after the shape's run gives the field's second item, and
							// both characters and attribute sets are captured before deletion.
							Run textRun = run.next3();
							Item textItem = TableUtils.getCellAt(hostRange, textRun.position());
							char ch = hostRange.charAt(run.position());
							char ch2 = hostRange.charAt(textRun.position());

							editor.deleteRange(srBegin, srEnd);

							// The field is rebuilt at markerPos with begin mark, shape character,
							// second character and end mark; the selection spans from markerPos to
							// the end position.
							int srCur = ShapeInserter.insertShapeField(hostRange, doc2.getContext(), markerPos);

							editor.insertSpecialChar(srCur, ch, shape, run.getAttrs());
							srCur++;
							editor.insertSpecialChar(srCur, ch2, textItem, textRun.getAttrs());
							srCur++;
							ShapeInserter.insertShapeEnd(hostRange, doc2.getContext(), srCur);
							this.controller.hostView.setSelectionDefault(SelectionMode.SHAPE, hostRange, markerPos, srCur);
						}
						else
						{
							// Plain case: with the shape at 3 and the marker at 10, deleting the
							// shape character first puts the target at 9.
							if (markerPos > pos)
							{
								markerPos--;
							}

							char ch = hostRange.charAt(pos);

							editor.deleteRange(pos, pos + 1);
							editor.insertSpecialChar(markerPos, ch, shape, run.getAttrs());
							this.controller.hostView.setSelectionDefault(SelectionMode.SHAPE, hostRange, markerPos, markerPos + 1);
						}
					}
				}
			}

			// Changed drags end with a recorded "move shape" edit; otherwise the edit ends without
			// a label and the captured edit mode is restored.
			if (this.controller.documentChanged)
			{
				this.session.endEdit("move shape", false);
			}
			else
			{
				this.session.getModel().endEdit(false);
				doc.setEditMode(this.wasLockedBefore, false);
			}

			doc.unlock();
			// Resetting the edit type lets the next onDragBegin pass its guard.
			this.controller.session.editType = ShapeTransformType.type_none;
			this.controller.session.selectedShape = null;
			this.controller.textEditor.requestLayout();
			performed = true;
		}
		return performed;
	}
}
