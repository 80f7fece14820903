/*
 * Shows a picture file full-screen in a dialog and lets the user pan it with one finger and
 * pinch-zoom it with two, by editing a single Matrix applied to the ImageView. showImage decodes
 * the file, shows the dialog and registers a one-shot layout listener that centres the picture,
 * shrinks it to fit when it is too large, and derives the zoom range from the fitted scale. The
 * touch listener, the ZoomPresenter (through getScale and setScale) and the layout listener all
 * read and write the same matrix and the shared values array. Dismissing the dialog, including
 * from the presenter's done callback, recycles the bitmap.
 */
package cn.norvavio.moffice.writer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.ZoomContracts;
import cn.norvavio.moffice.common.beans.ZoomControlView;
import cn.norvavio.moffice.common.beans.ZoomPresenter;

import unnamed.BitmapUtils3;
import unnamed.Environment2;
import unnamed.StringTable;

/**
 * Acts as the zoom target of its own ZoomPresenter: the presenter reads getScale and sets an
 * absolute scale through setScale, while the fit-mode methods report false and do nothing.
 */
public final class ImagePreviewDialog implements ZoomContracts.ZoomTarget {
    /**
     * Single transform for the picture; entries 0 and 4 hold the x and y scale, which zoomImage
     * keeps equal, and entries 2 and 5 hold the x and y translation.
     */
    private Matrix imageMatrix;
    private Bitmap previewBitmap;
    private Dialog dialog;
    private ImageView imageView;
    private ZoomControlView zoomControl;
    private ZoomPresenter zoomHelper;
    private ZoomContracts.ZoomListener zoomListener;
    /**
     * Scratch buffer for the nine matrix entries, reused by every read-modify-write of
     * imageMatrix, so its contents are overwritten by the next read.
     */
    private float[] values;
    /**
     * Last known positions of up to two tracked fingers in slots 0 and 1; each move is measured
     * against them and then they are overwritten, so pan and zoom are applied in small increments.
     */
    private PointF[] startPoints;
    private PointF currentFirst;
    private PointF currentSecond;
    /**
     * Pointer ids for the two slots; ids are kept rather than indices because pointer indices
     * shift when another finger lifts.
     */
    private int[] pointerIds;
    private boolean firstTouch;
    /**
     * Both bounds start at 1, so the range is 1..1 until the layout listener computes the fitted
     * scale and its fivefold maximum.
     */
    private float minScale;
    private float maxScale;

    public ImagePreviewDialog(Context context) {
        minScale = 1.0f;
        maxScale = 1.0f;
        values = new float[9];
        imageMatrix = new Matrix();
        startPoints = new PointF[]{new PointF(), new PointF()};
        pointerIds = new int[2];
        currentFirst = new PointF();
        currentSecond = new PointF();
        firstTouch = true;
        StringTable stringTable = Environment2.getStringTable();
        String layoutName = "writer_showpicture";
        int layoutId = stringTable.lookupName(layoutName);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(layoutId, null);
        int controlId = stringTable.lookupTitle("writer_showpicture_control");
        zoomControl = (ZoomControlView) root.findViewById(controlId);
        // The zoom control stays hidden until the first touch on the image.
        zoomControl.setVisibility(View.GONE);
        zoomControl.setBackImageResource(stringTable.lookupLabel("writer_backtrack_gray"));
        int imageId = stringTable.lookupTitle("writer_showpicture_image");
        imageView = (ImageView) root.findViewById(imageId);
        ImageView imageView = this.imageView;
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                boolean result = true;
                // Strips the pointer index bits so that the secondary-finger actions match their
                // constants.
                int maskedAction = event.getAction() & MotionEvent.ACTION_MASK;
                switch (maskedAction) {
                    case MotionEvent.ACTION_DOWN:
                        if (firstTouch) {
                            firstTouch = false;
                            zoomControl.setVisibility(View.VISIBLE);
                        }
                        // A fresh gesture tracks pointer index 0 in slot 0.
                        recordPointer(0, event, 0);
                        break;
                    case MotionEvent.ACTION_POINTER_UP: {
                        int actionIndex = event.getActionIndex();
                        int index = 0;
                        // Re-seats slot 0 on the first pointer other than the one lifting;
                        // findNextPointer returns that pointer's index.
                        int nextIndex = findNextPointer(index, event, index, actionIndex);
                        // Three pointers before the lift means two remain, so slot 1 is re-seated
                        // on the next remaining pointer after slot 0's. Example: with pointers 0,
                        // 1, 2 and index 1 lifting, slot 0 takes index 0, the search resumes at 1,
                        // skips it, and slot 1 takes index 2. With two pointers only slot 0 is
                        // refreshed and the next move pans.
                        if (event.getPointerCount() == 3) {
                            nextIndex++;
                            findNextPointer(1, event, nextIndex, actionIndex);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // When a second finger lands, both slots are re-read from the current
                        // positions, so the pinch starts from zero change; a third finger
                        // refreshes only slot 0.
                        recordPointer(0, event, 0);
                        int pointerCount = event.getPointerCount();
                        int fingerCount = 2;
                        if (pointerCount == fingerCount) {
                            int index = 1;
                            recordPointer(index, event, index);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Any pointer count other than two, three fingers included, pans using
                        // slot 0's finger.
                        if (event.getPointerCount() != 2) {
                            // One finger pans the image
                            int pointerIndex = event.findPointerIndex(pointerIds[0]);
                            currentFirst.set(event.getX(pointerIndex), event.getY(pointerIndex));
                            translateImage(startPoints[0], currentFirst);
                            startPoints[0].set(currentFirst);
                        } else {
                            // Two fingers zoom around their midpoint, kept within the zoom range
                            int pointerIndex1 = event.findPointerIndex(pointerIds[0]);
                            int pointerIndex2 = event.findPointerIndex(pointerIds[1]);
                            currentFirst.set(event.getX(pointerIndex1), event.getY(pointerIndex1));
                            currentSecond.set(event.getX(pointerIndex2), event.getY(pointerIndex2));
                            PointF originalFirst = startPoints[0];
                            PointF originalSecond = startPoints[1];
                            PointF newFirst = currentFirst;
                            PointF newSecond = currentSecond;
                            // The zoom pivots on the midpoint of the previous positions, not the
                            // current ones.
                            float centerX = (originalFirst.x + originalSecond.x) / 2.0f;
                            float centerY = (originalFirst.y + originalSecond.y) / 2.0f;
                            float prevDistSq = distanceSquared(originalFirst, originalSecond);
                            float newDistSq = distanceSquared(newFirst, newSecond);
                            float epsilon = 0.001f;
                            // Skips the step when either span is below the epsilon, which keeps
                            // the division below from being by zero or nearly zero.
                            if (!(prevDistSq < epsilon) && !(newDistSq < epsilon)) {
                                // Squared distances give the span ratio after a square root.
                                // Example: a previous span of 100 (squared 10000) and a new span
                                // of 150 (squared 22500) give sqrt(2.25) = 1.5.
                                float scale = (float) Math.sqrt(newDistSq / prevDistSq);
                                float diff = Math.abs(scale - 1.0f);
                                if (!(diff < epsilon)) {
                                    imageMatrix.getValues(values);
                                    int scaleIndex = 0;
                                    float currentScale = values[scaleIndex];
                                    float resultScale = scale * currentScale;
                                    // Clamps the factor so the resulting scale lands on the bound.
                                    // Example: current scale 2, maxScale 2.5 and factor 1.5 would
                                    // give 3, so the factor becomes 1.25. Shrinking from scale 1
                                    // with minScale 1 gives factor 1, which zoomImage then
                                    // ignores.
                                    if (scale > 1.0f && resultScale > maxScale) {
                                        scale = maxScale / currentScale;
                                    } else if (resultScale < minScale) {
                                        scale = minScale / currentScale;
                                    }
                                    zoomImage(scale, centerX, centerY);
                                    if (zoomListener != null) {
                                        ZoomContracts.ZoomListener listener = zoomListener;
                                        listener.onFitModeChanged(true);
                                    }
                                }
                            }
                            // Stores the current positions as the new start, so the next move
                            // applies only its own increment.
                            startPoints[0].set(currentFirst);
                            PointF secondPoint = startPoints[1];
                            secondPoint.set(currentSecond);
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Every event is consumed, so the image view keeps receiving the rest of the
                // gesture.
                return result;
            }
        };
        imageView.setOnTouchListener(onTouchListener);
        // Transparent, title-less dialog whose content view fills the window.
        Dialog tempDialog = new CustomDialog.TrackedDialog(context,
                stringTable.lookupStyle("Theme_NoTitleBar_TransparentDialog"));
        dialog = tempDialog;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tempDialog.setContentView(root, params);
        Dialog dialog = this.dialog;
        DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                // Recycles the bitmap as the dialog closes, and drops the layout listener in case
                // the dialog closes before its first layout pass has run.
                if (previewBitmap != null) {
                    previewBitmap.recycle();
                    previewBitmap = null;
                }
                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
        };
        dialog.setOnDismissListener(listener);
        // The presenter drives the zoom control and calls back into this object; the same instance
        // also receives the zoom range and fit-mode reports.
        ZoomPresenter zoomHelper = new ZoomPresenter(zoomControl, this);
        this.zoomHelper = zoomHelper;
        zoomListener = zoomHelper;
        // Publishes the initial 1..1 range; the real range comes from the layout listener.
        if (zoomListener != null) {
            zoomListener.setZoomRange(minScale, maxScale);
        }
        zoomHelper.setDoneCallback(new Runnable() {
            @Override
            public final void run() {
                // Dismisses only while showing, so a repeated done callback does nothing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Scans pointer indices from startIndex for the first one other than excludeIndex, records it
     * into the given slot and returns its index. When none is found it returns the pointer count
     * and leaves the slot unchanged.
     */
    private int findNextPointer(int index, MotionEvent event, int startIndex, int excludeIndex) {
        int pointerCount = event.getPointerCount();
        int currentIndex = startIndex;
        while (currentIndex < pointerCount) {
            if (currentIndex != excludeIndex) {
                recordPointer(index, event, currentIndex);
                break;
            }
            currentIndex++;
        }
        return currentIndex;
    }

    /**
     * Copies the position at pointerIndex into the given slot and remembers that pointer's id,
     * which later moves use to find the same finger again.
     */
    private void recordPointer(int index, MotionEvent event, int pointerIndex) {
        PointF point = startPoints[index];
        float x = event.getX(pointerIndex);
        float y = event.getY(pointerIndex);
        point.set(x, y);
        pointerIds[index] = event.getPointerId(pointerIndex);
    }

    @Override
    public final float getScale() {
        // Reports the x scale as the uniform zoom, since zoomImage keeps the x and y scale equal.
        imageMatrix.getValues(values);
        return values[0];
    }

    public final void showImage(String path) {
        Bitmap bitmap = BitmapUtils3.decodeSampledFile(path);
        previewBitmap = bitmap;
        imageView.setImageBitmap(previewBitmap);
        dialog.show();
        // The layout listener is added after show, so it runs once the view has been laid out and
        // its width and height are known.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public final boolean isFitPage() {
        // The preview has no fit modes, so both queries report false and both setters do nothing.
        return false;
    }

    @Override
    public final boolean isFitContent() {
        return false;
    }

    @Override
    public final void setFitContent() {
    }

    @Override
    public final void setFitPage() {
    }

    @Override
    public final void setScale(float newScale) {
        Matrix matrix = imageMatrix;
        matrix.getValues(values);
        // Turns the requested absolute scale into a factor relative to the current one and zooms
        // about the view's centre. Example: a current scale of 2 and a requested 3 give a factor
        // of 1.5.
        float relativeScale = newScale / values[0];
        float centerX = (imageView.getRight() + imageView.getLeft()) / 2.0f;
        float centerY = (imageView.getTop() + imageView.getBottom()) / 2.0f;
        zoomImage(relativeScale, centerX, centerY);
    }

    /**
     * Squared distance, which avoids a square root where only ratios and thresholds are needed.
     */
    private static float distanceSquared(PointF a, PointF b) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        return dx * dx + dy * dy;
    }

    /**
     * Shifts the picture by the vector from one point to the other by adding it to the translation
     * entries, then applies the matrix to the view.
     */
    private void translateImage(PointF from, PointF to) {
        float dx = to.x - from.x;
        float dy = to.y - from.y;
        imageMatrix.getValues(values);
        int translateXIndex = 2;
        values[translateXIndex] = values[translateXIndex] + dx;
        int translateYIndex = 5;
        values[translateYIndex] = values[translateYIndex] + dy;
        imageMatrix.setValues(values);
        ImageView imageView = this.imageView;
        Matrix matrix = imageMatrix;
        imageView.setImageMatrix(matrix);
    }

    /**
     * Scales by the factor about a fixed screen point: each translation becomes (t - c) * s + c,
     * so point c stays put. Example: translation 0, centre 100 and factor 2 give -100, and the
     * picture pixel that was at 100 is drawn at 100 again. Factors within 0.001 of 1 are ignored.
     */
    private void zoomImage(float scale, float centerX, float centerY) {
        float absScale = Math.abs(scale - 1.0f);
        float threshold = 0.001f;
        if (!(absScale < threshold)) {
            imageMatrix.getValues(values);
            int scaleIndex = 0;
            float currentScale = values[scaleIndex];
            int translateXIndex = 2;
            values[translateXIndex] = ((values[translateXIndex] - centerX) * scale) + centerX;
            int translateYIndex = 5;
            values[translateYIndex] = ((values[translateYIndex] - centerY) * scale) + centerY;
            int scaleYIndex = 4;
            values[scaleIndex] = currentScale * scale;
            // The y scale is set to the new x scale, which forces a uniform scale.
            values[scaleYIndex] = values[scaleIndex];
            imageMatrix.setValues(values);
            ImageView imageView = this.imageView;
            Matrix matrix = imageMatrix;
            imageView.setImageMatrix(matrix);
        }
    }

    // Centres the image, shrinks it to fit when it is larger than the view and sets the zoom range
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public final void onGlobalLayout() {
            Matrix matrix = imageMatrix;
            // Runs once per show, so later layout passes keep the user's zoom and pan. The matrix
            // is reset, so the view is centred and fitted from scratch.
            imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            matrix.reset();
            Drawable drawable = imageView.getDrawable();
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            PointF start = new PointF(width, height);
            // Moving from (w, h) to ((viewW + w) / 2, (viewH + h) / 2) translates by ((viewW - w)
            // / 2, (viewH - h) / 2), which centres the picture. Example: a 400 x 200 picture in a
            // 1000 x 800 view shifts by (300, 300).
            float endX = imageView.getWidth() + width;
            float endX2 = endX / 2.0f;
            float endY = imageView.getHeight() + height;
            float endY2 = endY / 2.0f;
            PointF end = new PointF(endX2, endY2);
            translateImage(start, end);
            // Only a picture larger than the view is scaled, by the smaller of the two ratios so
            // both sides fit. Example: a 2000 x 1000 picture in a 1000 x 800 view gives min(0.5,
            // 0.8) = 0.5; smaller pictures stay at scale 1.
            if (width > imageView.getWidth() || height > imageView.getHeight()) {
                zoomImage(Math.min((float) imageView.getWidth() / width, (float) imageView.getHeight() / height),
                        (imageView.getRight() + imageView.getLeft()) / 2.0f,
                        (imageView.getTop() + imageView.getBottom()) / 2.0f);
            }
            matrix = imageMatrix;
            float[] values = ImagePreviewDialog.this.values;
            matrix.getValues(values);
            float[] values2 = ImagePreviewDialog.this.values;
            // The fitted scale becomes the minimum, so the user cannot zoom out past the fit, and
            // the maximum is five times that.
            minScale = values2[0];
            maxScale = 5.0f * minScale;
            if (zoomListener != null) {
                ZoomContracts.ZoomListener listener = zoomListener;
                float f1 = minScale;
                float f2 = maxScale;
                listener.setZoomRange(f1, f2);
            }
        }
    };
}
