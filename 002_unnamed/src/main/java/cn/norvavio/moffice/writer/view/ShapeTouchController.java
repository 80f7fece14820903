/*
 * Turns touches on the text editor into selecting, dragging, resizing and cropping shapes.
 * dispatchTouch copies each event, shifts it into content coordinates when asked, and feeds it to
 * a TextGestureDetector, which calls back onDown, onMove, onSingleTapConfirmed and onDoubleTap.
 * onDown hit-tests the point, takes the touch mode from the hit result and starts the matching
 * ShapeEditor2 operation. onMove continues that operation, and dispatchTouch finishes it on a
 * lift, a cancel or a second finger. drawOverlay paints the drag preview and a dashed anchor line,
 * and a double tap on an inline picture opens it in an ImagePreviewDialog.
 */
package cn.norvavio.moffice.writer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Toast;

import cn.norvavio.moffice.writer.view.controller.TextGestureDetector;
import cn.norvavio.moffice.writer.view.controller.TwoFingerGestureDetector;

import unnamed.BoundsRect;
import unnamed.ClipShape;
import unnamed.DocumentView;
import unnamed.Environment2;
import unnamed.HitResult;
import unnamed.ImageInfo;
import unnamed.Item;
import unnamed.LayoutItem2;
import unnamed.SelectionController;
import unnamed.SelectionMode;
import unnamed.ShapeEditor;
import unnamed.ShapeEditor2;
import unnamed.ShapeTransformType;
import unnamed.TableUtils;
import unnamed.UnitConverter4;

public class ShapeTouchController implements TextGestureDetector.OnDoubleTapListener,
        TextGestureDetector.OnGestureListener, TwoFingerGestureDetector.Listener {

    private TextEditor textEditor;
    /**
     * Mode of the current gesture, taken from the hit result in onDown and read by onMove, by
     * drawOverlay and by dispatchTouch when the gesture ends.
     */
    private SelectionMode touchMode = SelectionMode.NONE;
    private boolean selected = false;
    private boolean resizing = false;
    /**
     * True only while this controller owns the current gesture, that is, after onDown started a
     * selection, drag, resize or crop.
     */
    private boolean touchActive = false;
    /**
     * True when the selection's list helper holds the first selected shape; clearAnchored commits
     * the layout and resets the flag.
     */
    private boolean anchored = false;
    /**
     * False when the touched shape is not the first shape of the current selection.
     */
    private boolean inBounds = true;
    /**
     * True when the touched shape is a picture; a double tap opens the preview only then.
     */
    private boolean inlineSelected;

    /**
     * Latest touch point in content coordinates, where the drag preview is drawn.
     */
    private PointF lastTouchPoint = new PointF();
    private Rect tmpRect = new Rect();
    private BoundsRect shapeBounds;
    private HitResult selectedShape = null;
    /**
     * A 100 x 100 preview, created once and redrawn at each drag start of an inline shape.
     */
    private Bitmap dragBitmap;
    private Paint dashPaint;
    private boolean enabled = false;
    /**
     * Set once the list helper reports that a drag actually moved the shape; the preview is drawn
     * only after that.
     */
    private boolean moved = false;

    private TextGestureDetector gestureDetector;

    public ShapeTouchController(TextEditor textEditor) {
        this.textEditor = textEditor;

        gestureDetector = new TextGestureDetector(textEditor.getContext(), this);
        gestureDetector.setDoubleTapListener(this);
        // Long press is off, so presses reach this class only as down, move, single tap and double
        // tap.
        gestureDetector.setIsLongpressEnabled(false);

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setColor(0xee33ccff);
        dashPaint.setStrokeWidth(2f);
        // Dashed stroke of 5 pixels on and 5 off, used for the anchor line and the preview border.
        dashPaint.setPathEffect(new DashPathEffect(new float[] { 5, 5 }, 10));
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean dispatchTouch(MotionEvent event, boolean scrollAdjust) {
        // Works on a copy so the caller's event keeps its coordinates; the copy is recycled before
        // returning.
        MotionEvent copy = MotionEvent.obtain(event);
        float x = copy.getX();
        float y = copy.getY();
        // Adding the scroll offset turns view coordinates into content coordinates, the space that
        // hitTestAt and the shape editor work in.
        if (scrollAdjust) {
            x += textEditor.getScrollOffsetX();
            y += textEditor.getScrollOffsetY();
        }
        copy.setLocation(x, y);

        boolean consumed = gestureDetector.onTouchEvent(copy);
        boolean result;

        switch (copy.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            // A lift, a cancel or a second finger ends the shape gesture. It finishes whichever
            // operation the touch mode from the last onDown names, and the event is then reported
            // as not consumed.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                if (touchMode == SelectionMode.SHAPE || touchMode == SelectionMode.INLINESHAPE) {
                    ShapeEditor2 editor = textEditor.getSelection().getListHelper();
                    editor.onDragEnd(x, y);
                } else if (touchMode == SelectionMode.SCALE) {
                    ShapeEditor2 listHelper = textEditor.getSelection().getListHelper();
                    listHelper.endResize(x, y);
                } else if (touchMode == SelectionMode.CLIP) {
                    ShapeEditor2 listHelper = textEditor.getSelection().getListHelper();
                    listHelper.endClip(x, y);
                }
                textEditor.refreshSurface();
                textEditor.refreshShell();
                result = false;
                break;
            default:
                // Other events count as handled when the detector consumed them or a shape gesture
                // is under way.
                result = consumed || touchActive;
        }

        copy.recycle();
        return result;
    }

    /**
     * Pinch gestures are declined here, leaving them to other handlers.
     */
    @Override
    public final boolean onScaleBegin() {
        return false;
    }

    @Override
    public final boolean onScale(TwoFingerGestureDetector detector) {
        return false;
    }

    @Override
    public final void onScaleEnd() {
    }

    public final boolean isInlineSelected() {
        return inlineSelected;
    }

    public final boolean isResizing() {
        return resizing;
    }

    public final boolean isAnchored() {
        return anchored;
    }

    @Override
    public final boolean onSingleTapConfirmed() {
        // Clears any anchored state first. A tap with no active shape gesture deselects without
        // selecting the shape's text range. A tap on a shape outside the selection is left
        // unhandled; otherwise the shape menu appears.
        boolean handled = true;
        SelectionController selectionController = textEditor.getSelection();
        clearAnchored(selectionController);
        if (!touchActive) {
            setSelectedState(false, false);
        } else if (anchored || !inBounds) {
            handled = false;
        } else {
            textEditor.showShapeMenu();
        }
        return handled;
    }

    @Override
    public final boolean onDoubleTap() {
        SelectionController selectionController;
        if (anchored) {
            selectionController = textEditor.getSelection();
            clearAnchored(selectionController);
        }
        // Only an inline picture touched by the current gesture opens the preview; other double
        // taps are left unhandled.
        if (!inlineSelected || !touchActive) {
            return false;
        }
        ImagePreviewDialog dialog = new ImagePreviewDialog(textEditor.getContext());
        selectionController = textEditor.getSelection();
        ShapeEditor formFields = selectionController.getFormFields();
        ClipShape clip = selectedShape.getNote();
        // A hit without its own clip is wrapped from the table cell at its row, as onDown does for
        // inline shapes.
        if (clip == null) {
            DocumentView docView = textEditor.getDocument().getStory(selectedShape.getSpanCount());
            clip = new ClipShape(TableUtils.getCellAt(docView, selectedShape.getRow()));
        }
        ImageInfo image = formFields.getOverlay().getClipPicture(clip);
        // Returns true even when no picture is found, so the double tap is still consumed.
        if (image != null) {
            dialog.showImage(image.getPath());
        }
        return true;
    }

    /**
     * Top centre of the cached shape bounds, rounded to whole pixels, or (0, 0) when no bounds are
     * cached. Example: left 10, right 31 and top 40 give (21, 40).
     */
    public final Point getShapeAnchorPoint() {
        float x;
        float y;
        Point point = new Point();
        if (shapeBounds != null) {
            x = (shapeBounds.left + shapeBounds.right) / 2.0f;
            y = shapeBounds.top;
            point.x = Math.round(x);
            point.y = Math.round(y);
        }
        return point;
    }

    public final void refreshAnchored(SelectionController selectionController) {
        ShapeEditor2 listHelper = selectionController.getListHelper();
        ShapeEditor formFields = selectionController.getFormFields();
        anchored = listHelper.containsShape(formFields.getShape(0));
    }

    public final void clearAnchored(SelectionController selectionController) {
        // The flag is reset right after the commit, so each anchored period commits the layout at
        // most once.
        if (anchored) {
            ShapeEditor2 listHelper = selectionController.getListHelper();
            listHelper.commitLayout();
            anchored = false;
        }
    }

    public final void setShapeBounds(BoundsRect bounds) {
        shapeBounds = bounds;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setResizing(boolean value) {
        resizing = value;
    }

    public final void setInlineSelected(boolean value) {
        inlineSelected = value;
    }

    public final void drawOverlay(Canvas canvas) {
        // Draws only during a gesture this controller owns.
        if (touchActive) {
            ShapeEditor2 listHelper = textEditor.getSelection().getListHelper();
            if (moved && touchMode == SelectionMode.INLINESHAPE) {
                ShapeTransformType editMode = listHelper.getEditMode();
                if (editMode == ShapeTransformType.type_moveing && dragBitmap != null) {
                    // The preview is centred horizontally on the finger, with 85% of its height
                    // above it. Example: a finger at (200, 300) draws the 100 x 100 bitmap at
                    // (150, 215).
                    canvas.drawBitmap(dragBitmap, lastTouchPoint.x - dragBitmap.getWidth() / 2,
                            lastTouchPoint.y - dragBitmap.getHeight() * 0.85f, null);
                }
            }
            ShapeTransformType editMode = listHelper.getEditMode();
            if (editMode == ShapeTransformType.type_scaleing) {
                boolean multiSelecting = listHelper.isMultiSelecting();
                if (multiSelecting) {
                    float[] bounds = listHelper.getAnchorBounds();
                    // The dashed line joins two corner points of the anchor bounds, converted from
                    // document units to pixels and multiplied by the zoom. It is drawn only while
                    // a multi-selection is being resized and only when exactly four values come
                    // back.
                    if (bounds != null && bounds.length == 4) {
                        float ratio = textEditor.getLayoutController().getZoom();
                        float startX = UnitConverter4.toPixelsX(bounds[0]) * ratio;
                        float startY = UnitConverter4.toPixelsY(bounds[1]) * ratio;
                        float endX = UnitConverter4.toPixelsX(bounds[2]) * ratio;
                        float endY = UnitConverter4.toPixelsY(bounds[3]) * ratio;
                        canvas.drawLine(startX, startY, endX, endY, dashPaint);
                    }
                }
            }
        }
    }

    public final void setSelectedState(boolean state, boolean showMenu) {
        // Acts only on a change of state. Deselecting clears the anchored state and the selected
        // shapes and, when showMenu is set and a shape was hit, selects the one-row range of that
        // shape in its story. Selecting only sets the flag.
        if (selected != state) {
            if (!state) {
                SelectionController selectionController = textEditor.getSelection();
                clearAnchored(selectionController);
                ShapeEditor formFields = selectionController.getFormFields();
                formFields.clear();
                if (selectedShape != null && showMenu) {
                    int spanCount = selectedShape.getSpanCount();
                    DocumentView span = textEditor.getDocument().getStory(spanCount);
                    int row = selectedShape.getRow();
                    selectionController.selectRange(span, row, row);
                }
            }
            selected = state;
        }
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Each press starts with no owned gesture and in bounds, so results from the previous
        // press do not carry over.
        touchActive = false;
        inBounds = true;
        lastTouchPoint.x = x;
        lastTouchPoint.y = y;
        selectedShape = textEditor.hitTestAt(x, y);
        touchMode = selectedShape.getLineStyle();
        // Presses on nothing, or on a hit already marked selected, are left to other handlers.
        if (touchMode == SelectionMode.NONE || selectedShape.isSelected()) {
            return false;
        }
        DocumentView docView = textEditor.getDocument().getStory(selectedShape.getSpanCount());
        SelectionController selectionController = textEditor.getSelection();
        ShapeEditor formFields = selectionController.getFormFields();
        ShapeEditor2 listHelper = selectionController.getListHelper();
        ClipShape clip = selectedShape.getNote();
        boolean isPicture;
        if (clip != null) {
            // A shape that is not the first selected one ends handling here, while inlineSelected
            // still records whether it is a picture.
            inBounds = matchesFirstItem(formFields, clip);
            isPicture = clip.isPicture();
            inlineSelected = isPicture;
            if (!inBounds) {
                return false;
            }
        } else {
            if (touchMode == SelectionMode.INLINESHAPE) {
                int row = selectedShape.getRow();
                Item cell = TableUtils.getCellAt(docView, row);
                assert cell != null;
                clip = new ClipShape(cell);
                inBounds = matchesFirstItem(formFields, clip);
                isPicture = clip.isPicture();
                inlineSelected = isPicture;
                if (!inBounds) {
                    return false;
                }
            }
        }
        int row = selectedShape.getRow();
        // Bounds are refreshed only from a valid layout item; otherwise the previously cached
        // bounds stay.
        LayoutItem2 layoutItem = textEditor.getLayoutEngine().getLayoutItemNoCache(docView, row);
        if (layoutItem != null) {
            boolean valid = layoutItem.isValid();
            if (valid) {
                shapeBounds = layoutItem.getRect();
            }
        }
        if (touchMode == SelectionMode.SHAPE || touchMode == SelectionMode.INLINESHAPE) {
            textEditor.setShapeSelection(selectedShape);
            // The first press on a shape only selects it; a press on a shape that is already
            // selected starts a drag.
            if (!selected) {
                setSelectedState(true, true);
            } else {
                if (touchMode == SelectionMode.INLINESHAPE) {
                    HitResult shapes = selectedShape;
                    if (shapes != null) {
                        // Translucent preview of the inline shape, drawn under the finger while it is dragged
                        if (dragBitmap == null) {
                            dragBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_4444);
                        }

                        Canvas canvas = new Canvas(dragBitmap);
                        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        RectF rect = new RectF(0f, 0f, 100f, 100f);
                        // The preview is rendered into an alpha-50 layer and framed by a dashed
                        // square. The two restores undo the saveLayerAlpha and the save in turn.
                        canvas.saveLayerAlpha(rect, 50, Canvas.ALL_SAVE_FLAG);
                        canvas.save();
                        int spanCount = selectedShape.getSpanCount();
                        docView = textEditor.getDocument().getStory(spanCount);
                        int index = selectedShape.getIndex();
                        textEditor.getCanvasRenderer().renderFloatingItem(canvas, docView, index);
                        canvas.restore();
                        canvas.drawLine(0f, 0f, 0f, 100f, dashPaint);
                        canvas.drawLine(0f, 100f, 100f, 100f, dashPaint);
                        canvas.drawLine(100f, 100f, 100f, 0f, dashPaint);
                        canvas.drawLine(100f, 0f, 0f, 0f, dashPaint);
                        canvas.restore();
                    }
                }
                listHelper.onDragBegin(x, y);
                moved = false;
            }
            touchActive = true;
        } else if (touchMode == SelectionMode.SCALE) {
            // A resize is refused with a short message when hasCrop reports true, and the press is
            // then left unhandled.
            if (clip.hasCrop()) {
                String noScale = "writer_smartart_no_scale";
                int scaleID = Environment2.getStringTable().lookupCode(noScale);
                Context context = (Context) Environment2.getUserData();
                Toast.makeText(context, scaleID, Toast.LENGTH_SHORT).show();
                return false;
            }
            listHelper.beginResize(clip, selectedShape.getKind(), x, y);
            touchActive = true;
        } else if (touchMode == SelectionMode.CLIP) {
            listHelper.beginClip(selectedShape.getKind(), x, y);
            touchActive = true;
        }
        if (touchActive) {
            // Makes the editor focusable in touch mode before requesting focus, since requestFocus
            // on a view that is not focusable in touch mode fails while in touch mode.
            if (!textEditor.isFocused()) {
                boolean focusable = true;
                textEditor.setFocusable(focusable);
                textEditor.setFocusableInTouchMode(focusable);
                textEditor.requestFocus();
            }
            textEditor.refreshSurface();
        }
        // The return value tells the detector whether this press is handled.
        return touchActive;
    }

    public final void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setSelected(boolean state) {
        setSelectedState(state, true);
    }

    @Override
    public final boolean onMove(MotionEvent event) {
        // Moves are ignored unless onDown took ownership of the gesture.
        if (!touchActive) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // Tracks the finger for the drag preview drawn in drawOverlay.
        lastTouchPoint.x = x;
        lastTouchPoint.y = y;
        if (touchMode == SelectionMode.SHAPE || touchMode == SelectionMode.INLINESHAPE) {
            // The editor's left and right edges, shifted by the scroll offset as the finger's point
            // is. A point exactly on an edge counts as outside.
            int left = textEditor.getScrollOffsetX();
            int right = left + textEditor.getWidth();
            if (x > left && x < right) {
                // A move counts as real only when the list helper reports a change.
                if (textEditor.getSelection().getListHelper().onDragMove(x, y)) {
                    moved = true;
                }
            } else {
                // Outside the editor: pin to the nearest edge and finish the move there
                if (x > left) {
                    x = right;
                } else {
                    x = left;
                }
                ShapeEditor2 listHelper = textEditor.getSelection().getListHelper();
                listHelper.onDragEnd(x, y);
            }
            // Inline drags repaint on every move so that the preview follows the finger.
            if (touchMode == SelectionMode.INLINESHAPE) {
                textEditor.refreshSurface();
            }
            int reference = 0;
            boolean trueVal = false;
            int intX = (int) x;
            int intY = (int) y;
            // Scrolls toward the point, pinned to an edge when the finger is outside, so the
            // dragged shape stays in view.
            textEditor.scrollToVisible(intX, intY, reference, trueVal);
        } else if (touchMode == SelectionMode.SCALE) {
            SelectionController selection = textEditor.getSelection();
            ShapeEditor2 listHelper = selection.getListHelper();
            listHelper.updateResize(x, y);
        } else if (touchMode == SelectionMode.CLIP) {
            SelectionController selection = textEditor.getSelection();
            ShapeEditor2 listHelper = selection.getListHelper();
            listHelper.updateClip(x, y);
        }
        return touchActive;
    }

    /**
     * With no clip, every shape counts as matching. Otherwise the clip's shape must be the same
     * object as the first selected shape's, and an empty selection does not match.
     */
    private static boolean matchesFirstItem(ShapeEditor formFields, ClipShape clip) {
        if (clip == null) {
            return true;
        }
        if (formFields.getShapeCount() > 0) {
            return formFields.getShape(0).getShape() == clip.getShape();
        }
        return false;
    }
}
