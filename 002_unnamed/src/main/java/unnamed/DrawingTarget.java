/*
 * Drawing surface backed by an Android Canvas. Callers save and restore state, translate and clip,
 * and apply line formats. They draw path data with line and fill styles, with optional alpha and
 * flips, or draw pictures with rotation and flips.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

/** 绘图画布抽象 */
public interface DrawingTarget {

	void save();

	void translate(float left, float top);

	TypedValue2 getCurrentState();

	void drawShapeWithEffects(PathData data, LineFormat line, ShapeStyle2 fill, float alpha, boolean horizontalFlip, boolean verticalFlip, boolean drawFill);

	void drawShape(PathData data, LineFormat line, ShapeStyle2 fill);

	Canvas getCanvas();

	void drawPicture(PictureFormat2 pic, RectF rect, float rotation, boolean bHorizontalFlip, boolean bVerticalFlip);

	void drawPictureWithFlag(PictureFormat2 pic, RectF rect, float rotation, boolean bHorizontalFlip, boolean bVerticalFlip, boolean bFlag);

	void clipRect(RectF rect);

	void applyLine(LineFormat line);

	void restore();

	void flush();
}
