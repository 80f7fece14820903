/*
 * A popup view that shows an enlarged snapshot of the document around a selection cursor. The
 * constructor builds an offscreen ARGB bitmap the size of the magnifier drawable, with a clip
 * rectangle inset by padding on all sides and by bottomInset at the bottom. showForCursor works
 * out where the frame goes on screen and opens the full-window popup with this view as its content
 * while a selection exists. It then renders the document into the clipped bitmap at the editor
 * zoom times zoomScale and invalidates. onDraw paints that bitmap and then the frame drawable at
 * the same origin, and hide dismisses the popup and forgets the cursor.
 */
package cn.norvavio.moffice.writer.view.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.norvavio.moffice.writer.view.TextEditor;

import unnamed.CanvasRenderer2;
import unnamed.Environment2;
import unnamed.LayoutItem2;
import unnamed.PathShapes;
import unnamed.StringTable;
import unnamed.ViewUtils;

public class SelectionMagnifier extends View {
    
    /**
     * This Rect is static, so every instance writes to the same object. showForCursor first fills
     * it with the frame position and then overwrites it with the document area to render.
     */
    private static Rect sTempRect = new Rect();

    private LayoutItem2 cursor;
    private Path clipPath;
    private RectF clipRect;
    private int cursorX, cursorY;
    private float padding;
    private float bottomInset;
    /**
     * Filled by editor.getScreenLocation with the editor's screen x at index 0 and y at index 1.
     */
    final int[] windowLocation;
    private TextEditor editor;
    
    private float lineHeight;
    private float adjustedLineHeight;
    
    private Bitmap magnifierBitmap;
    private Canvas bitmapCanvas;
    private PopupWindow popupWindow;
    
    private Drawable magnifierDrawable;
    private int drawLeft;
    private int drawTop;
    private float horizontalOffset;
    private float zoomScale = 1.2f; // 放大倍数
    
    public SelectionMagnifier(TextEditor editor) {
        super(editor.getContext());
        
        this.windowLocation = new int[2];
        this.clipPath = new Path();
        this.clipRect = new RectF();
        
        // Sizes are given in dp and scaled by density. For example, density 2 gives a padding of
        // 10 px and a bottomInset of 17.6 px.
        this.padding = 5.0f * Environment2.getPropertyStore().density;
        this.bottomInset = 8.8f * Environment2.getPropertyStore().density;
        
        this.editor = editor;

        this.popupWindow = new PopupWindow(
                this.editor.getContext(), null, android.R.attr.textSelectHandleWindowStyle);
        this.popupWindow.setClippingEnabled(false);
        // The popup fills the whole window and clipping is off, so onDraw can place the frame
        // anywhere using the absolute drawLeft and drawTop.
        this.popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.popupWindow.setBackgroundDrawable(null);
        this.popupWindow.setAnimationStyle(Environment2.getStringTable()
                .lookupStyle("Animations_PopMagnifier_Reflect"));
        
        // 获取资源
        StringTable stringTable = Environment2.getStringTable();
        int resId = -1;
        // Tablets get the larger frame drawable. Its intrinsic size sets both the clip area and
        // the bitmap size.
        if (ViewUtils.isTablet(this.getContext()))
        	resId = stringTable.lookupLabel("writer_text_select_handle_magnifier_select_large");
        else
        	resId = stringTable.lookupLabel("writer_text_select_handle_magnifier_select");
        
        // 获取放大镜的图片
        this.magnifierDrawable = this.editor.getContext().getResources()
                .getDrawable(resId);

        // 初始化
        this.clipRect.set(this.padding, this.padding,
                this.magnifierDrawable.getIntrinsicWidth() - this.padding,
                this.magnifierDrawable.getIntrinsicHeight() - this.bottomInset
                        - this.padding);
        this.clipPath.addRect(this.clipRect.left, this.clipRect.top,
                this.clipRect.right, this.clipRect.bottom,
                Path.Direction.CW);
        this.horizontalOffset = 0.0f;

        // The bitmap is allocated once at the drawable's size and reused by every showForCursor
        // call.
        this.magnifierBitmap = Bitmap.createBitmap(
                this.magnifierDrawable.getIntrinsicWidth(),
                this.magnifierDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        this.bitmapCanvas = new Canvas(this.magnifierBitmap);
    }
    
    final void showForCursor(LayoutItem2 cursor, boolean top) {
        // A repeat call with the same item returns early, so nothing is re-rendered until the
        // cursor moves to another item or the magnifier is hidden.
        if (cursor == null || this.cursor == cursor) {
            return;
        }
        
        // 记录当前的cursor
        this.cursor = cursor;
        
        int width = this.magnifierDrawable.getIntrinsicWidth();
        int height = this.magnifierDrawable.getIntrinsicHeight();
        
        // 计算cursor的位置
        Rect rect = sTempRect;
        // The cursor's x and bottom, in editor content coordinates, are later scaled by zoomScale
        // to find the document area to render.
        this.cursorX = (int)cursor.getX();
        this.cursorY = (int)cursor.getBottom();
        this.lineHeight = PathShapes.clampSize(cursor.getLayoutHeight());
        this.adjustedLineHeight = this.lineHeight;
        
        if (cursor != null) {
            // The frame is centred on the cursor x. With x 300 and width 200, left is 200. With
            // top set, the frame sits a full line above the item: an item top of 500, height 150
            // and lineHeight 40 give a top of 310.
            rect.left = (int)(cursor.getX() - width / 2 - this.horizontalOffset);
            if (top) {
                rect.top = (int)(cursor.getTop() - height - this.adjustedLineHeight);
            } else {
                // Without top, the offset starts from the item's bottom (top plus layout height)
                // rather than its top, and the frame still rises by its own height plus one line.
                rect.top = (int)(cursor.getTop() + cursor.getLayoutHeight() - height - this.lineHeight);
            }
                
            rect.right = width + rect.left;
            rect.bottom = rect.top + height;
            
            // 计算draw的起始位置, 由左上角决定
            this.drawLeft = rect.left;
            this.drawTop = rect.top;
            
            // 加上偏移
            this.editor.getScreenLocation(this.windowLocation);
            
            // Adding the editor's screen origin and subtracting its scroll offset turns content
            // coordinates into window coordinates for the full-window popup.
            this.drawLeft += this.windowLocation[0] - this.editor.getScrollOffsetX();
            this.drawTop += this.windowLocation[1] - this.editor.getScrollOffsetY();
            
            // The popup is opened only on the first call. Later calls only re-render the bitmap
            // and invalidate.
            if (!this.popupWindow.isShowing()) {
                if (!this.editor.getSelection().hasSelection())
                    this.popupWindow.dismiss();
                else {
                    this.setLayoutParams(
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT));
                    this.popupWindow.setContentView(this);
                    this.popupWindow.showAtLocation(this.editor, 0, 0, 0);
                }
            }

            // 将文档内容画到放大镜的bitmap上
            if (this.bitmapCanvas != null) {
                this.bitmapCanvas.save();
                // save and restore around clipPath keep the clip from building up over repeated
                // renders on the same canvas.
                this.bitmapCanvas.clipPath(this.clipPath);

                // 原始的doc的区域
                Rect docRect = sTempRect;
                // With cursorX 300, a zoomScale of 1.2 and a width of 200, left is 360 − 100 = 260
                // and right is 460. The top is the bottom (cursorY × 1.2) minus round(150 − 8.8 −
                // 10) = 131, matching the clip height.
                docRect.left = (int) (cursorX * zoomScale)
                        - (magnifierDrawable.getIntrinsicWidth() / 2);
                docRect.right = docRect.left + magnifierDrawable.getIntrinsicWidth();
                docRect.bottom = (int) (cursorY * zoomScale);
                docRect.top = docRect.bottom
                        - Math.round(magnifierDrawable.getIntrinsicHeight()
                                - bottomInset - 2.0f * padding);

                // 放大后的缩放比例
                final float scale = this.editor.getLayoutController().getZoom()
                        * zoomScale;
                // The scale multiplies the editor's current zoom by 1.2, so the view looks 20%
                // larger than the page on screen.
                this.editor.getCanvasRenderer().renderWithOffset(this.bitmapCanvas,
                        scale, docRect, CanvasRenderer2.RenderMode.TYPE_MAGNIFIER);

                this.bitmapCanvas.restore();
            }
            
            // Invalidating schedules onDraw, which copies the freshly rendered bitmap to the
            // screen.
            this.invalidate();
        }
    }
    
    // 隐藏当前的magnifier
    public final void hide() {
        this.cursor = null;
        popupWindow.dismiss();
    }
    
    // 判断当前是否正在显示
    public final boolean isShowing() {
        return this.popupWindow.isShowing();
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        // The bitmap is drawn first and the frame drawable on top at the same origin, so the frame
        // border covers the edges of the render.
        canvas.drawBitmap(this.magnifierBitmap, this.drawLeft, this.drawTop, null);
        this.magnifierDrawable.setBounds(this.drawLeft, this.drawTop, 
                this.drawLeft + this.magnifierDrawable.getIntrinsicWidth(),
                this.drawTop + this.magnifierDrawable.getIntrinsicHeight());
        this.magnifierDrawable.draw(canvas);
    }
}
