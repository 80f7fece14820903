/*
 * Renders a thumbnail bitmap of the editor's first laid-out page while the document is locked. It
 * returns null when there are no pages, or when the first page is empty or flagged. In layout mode
 * 1 the page height comes from the width and a fixed 37:26 ratio.
 */
package unnamed;

import android.graphics.Bitmap;

import cn.norvavio.moffice.writer.view.TextEditor;

public final class BitmapCapture
{
    public static Bitmap capture(TextEditor editor, int dstWidth, int dstHeight)
    {
        Bitmap dstBitmap = null;
        PageViewController controller = editor.getLayoutEngine();
        // The document stays locked while a page is chosen and rendered; the finally block below
        // unlocks it.
        controller.getDocument().lock();
        try
        {

        LayoutDocument layoutDoc = controller.getLayoutManager();
        LayoutContainer page = null;

        if (layoutDoc.hasPages())
        {
            page = layoutDoc.getPages().first();
            // Pages with no height or a set flag give no thumbnail.
            if (page == null || page.height() <= 0 || page.isFlagged())
            {
                page = null;
            }
            else if (page.getType() == 0 && ((PageState) page).isFirstPage())
            {
                page = null;
            }
        }

        if (page != null)
        {
            float pageWidth = page.width();
            float pageHeight = page.height();

            // For example, width 260 gives height 260 * 37 / 26 = 370.
            if (editor.getLayoutController().getLayoutMode() == 1)
                pageHeight = (pageWidth * ratioHeight) / ratioWidth;

            SizeF size = fitSize(pageWidth, pageHeight, dstWidth, dstHeight);
            SizeF size2 = fitSize(pageWidth, pageHeight, dstHeight, dstWidth);

            CanvasRenderer2 canvasRenderer2 = editor.getCanvasRenderer();

            // Picks the orientation whose fitted area is larger. For a 260x370 page and a 200x100
            // target, the fits are 70.3x100 (area 7027) and, swapped, 100x142.3 (area 14230), so
            // it renders at 100x200.
            dstBitmap = size.width * size.height > size2.width * size2.height ?
                    canvasRenderer2.renderBitmap(pageWidth, pageHeight, dstWidth, dstHeight)
                    : canvasRenderer2.renderBitmap(pageWidth, pageHeight, dstHeight, dstWidth);
        }
        }
        finally
        {
            controller.getDocument().unlock();
        }

        return dstBitmap;
    }

    /**
     * Returns the largest size with the source aspect that fits inside maxWidth by maxHeight. It
     * fills the full width when the scaled height stays under maxHeight, otherwise the full
     * height.
     */
    private static SizeF fitSize(float srcWidth, float srcHeight, int maxWidth, int maxHeight)
    {
        SizeF size = null;

        if (maxHeight > (maxWidth * srcHeight) / srcWidth)
            size = new SizeF(maxWidth, (maxWidth * srcHeight) / srcWidth);
        else
            size = new SizeF((maxHeight * srcWidth) / srcHeight, maxHeight);

        return size;
    }

    public static float ratioHeight = 37F;
    public static float ratioWidth = 26F;
}
