/*
 * Tiles the sheet's preview bitmap with a repeating shader, either over the whole destination
 * rectangle or over a given rectangle. The second form serves CellFillRenderer for merged regions.
 * Both shift the canvas by the header size and move the target rectangle back by the same amount,
 * then align the tiling to whole tiles before drawing. The canvas is saved and restored around the
 * work, and nothing happens when there is no preview bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public final class ImageFillRenderer extends RegionRenderer {
    public ImageFillRenderer(SheetCacheRenderer cacheRenderer) {
        super(cacheRenderer);
    }

    /**
     * Moves the canvas origin by whole multiples of the bitmap size and the rectangle back by the
     * same amount. The rectangle stays where it was on screen, and the repeating shader keeps the
     * same tile phase. Example: width 64 and left 200 give n 3, a 192 translation and a new left
     * of 8. A zero-size bitmap is left alone, since it would divide by zero.
     */
    private static void alignTile(final Rect rect, final Canvas canvas, final Bitmap bitmap) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        if (width != 0 && height != 0) {
            final int n = rect.left / width;
            final int n2 = rect.top / height;
            canvas.translate((float) (width * n), 0.0f);
            rect.offset(-width * n, 0);
            canvas.translate(0.0f, (float) (height * n2));
            rect.offset(0, -height * n2);
        }
    }

    public final void drawTiledBitmap(final Canvas canvas, final Rect rect, final SheetLayout sheetLayout) {
        final Bitmap previewBitmap = sheetLayout.getPreviewBitmap();
        if (previewBitmap != null) {
            // save and restore bracket the translations, so the caller's canvas transform is
            // unchanged afterwards.
            canvas.save();
            final BitmapShader fillShader = new BitmapShader(previewBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            final BitmapDrawable bitmapDrawable = new BitmapDrawable(previewBitmap);
            bitmapDrawable.setFilterBitmap(true);
            final int headerWidth = sheetLayout.getHeaderWidth();
            final int headerHeight = sheetLayout.getHeaderHeight();
            // The rectangle is copied into this renderer's own clipRect, so the caller's rect is
            // not moved.
            this.clipRect.set(rect);
            // The translate and the opposite offset cancel on screen but put the tiling origin at
            // the corner after the headers.
            canvas.translate(headerWidth, headerHeight);
            this.clipRect.offset(-headerWidth, -headerHeight);
            alignTile(this.clipRect, canvas, previewBitmap);
            bitmapDrawable.setBounds(this.clipRect);
            bitmapDrawable.getPaint().setShader(fillShader);
            bitmapDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected final void drawContent2(final Canvas canvas, final Paint paint, final CellRange cellRange, final SheetLayout sheetLayout) {
        final Bitmap previewBitmap = sheetLayout.getPreviewBitmap();
        if (previewBitmap != null) {
            canvas.save();
            final BitmapShader fillShader = new BitmapShader(previewBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            final BitmapDrawable bitmapDrawable = new BitmapDrawable(previewBitmap);
            bitmapDrawable.setFilterBitmap(true);
            final int headerWidth = sheetLayout.getHeaderWidth();
            final int headerHeight = sheetLayout.getHeaderHeight();
            this.clipRect.set(this.layout.dstRect);
            canvas.translate(headerWidth, headerHeight);
            this.clipRect.offset(-headerWidth, -headerHeight);
            alignTile(this.clipRect, canvas, previewBitmap);
            bitmapDrawable.setBounds(this.clipRect);
            bitmapDrawable.getPaint().setShader(fillShader);
            bitmapDrawable.draw(canvas);
            canvas.restore();
        }
    }
}
