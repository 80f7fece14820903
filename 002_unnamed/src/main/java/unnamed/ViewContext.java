/*
 * Holds the objects a rendering pass shares: document, painter, draw context, cursor, view
 * settings, page view and editor layout, which the renderers read through getters such as
 * getViewSettings and getPainter. Most setters only store a reference. setDocument and
 * setPageState also derive a second field, so those fields follow the most recent such call.
 * updateClipState recomputes isPasteClip for each item it is given.
 */
package unnamed;

import android.os.Handler;
import cn.norvavio.moffice.writer.view.LayoutConfig;

public final class ViewContext {

    public Handler handler;

    private DrawingObject drawContext = null;
    private DrawingTarget cursor = null;
    private Container document = null;
    private CanvasDrawer painter = null;
    private ViewSettings2 viewSettings = null;
    private LayoutConfig pageView = null;
    private MediaStore2 layoutEngine = null;
    private PageViewController pageState = null;
    public boolean isPasteClip = false;
    protected boolean isDrawing = false;
    private PictureProducer editorLayout;
    private boolean isAsync = true;

    public final Container getDocument() {
        return this.document;
    }

    /**
     * Also caches the document's style as the layout engine; a null document throws
     * NullPointerException here.
     */
    public final void setDocument(Container document) {
        this.document = document;
        this.layoutEngine = document.getStyle();
    }

    public final void setCursor(DrawingTarget cursor) {
        this.cursor = cursor;
    }

    /**
     * isPasteClip becomes true only when the editor is in clip mode and the item is the selected
     * shape; otherwise it is reset to false.
     */
    public final void updateClipState(ShapeEditor editor, Item item) {
        this.isPasteClip = false;
        if (editor.getEditType() == ShapeTransformType.type_clip && item == editor.getSelectedShape().getShape()) {
            this.isPasteClip = true;
        }

    }

    public final void setViewSettings(ViewSettings2 viewSettings) {
        this.viewSettings = viewSettings;
    }

    public final void setEditorLayout(PictureProducer editorLayout) {
        this.editorLayout = editorLayout;
    }

    /**
     * Also replaces pageView with the controller's viewport, so any earlier setPageView value is
     * lost.
     */
    public final void setPageState(PageViewController pageState) {
        this.pageState = pageState;
        this.pageView = pageState.getViewport();
    }

    public final DrawingObject getDrawContext() {
        return this.drawContext;
    }

    public final DrawingTarget getCursor() {
        return this.cursor;
    }

    public final CanvasDrawer getPainter() {
        return this.painter;
    }

    public final ViewSettings2 getViewSettings() {
        return this.viewSettings;
    }

    public final LayoutConfig getPageView() {
        return this.pageView;
    }

    public final PageViewController getPageState() {
        return this.pageState;
    }

    public final PictureProducer getEditorLayout() {
        return this.editorLayout;
    }

    public final void setPageView(LayoutConfig pageView) {
        this.pageView = pageView;
    }

    public final void setPainter(CanvasDrawer painter) {
        this.painter = painter;
    }

    public final boolean getAsync() {
        return this.isAsync;
    }

    public final void setDrawContext(DrawingObject drawContext) {
        this.drawContext = drawContext;
    }

    public final MediaStore2 getLayoutEngine() {
        return this.layoutEngine;
    }
}
