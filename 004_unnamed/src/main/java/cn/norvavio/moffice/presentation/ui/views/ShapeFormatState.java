/*
 * Holds one shared set of shape-format values (an x/y offset, a scale and a LineDashStyle
 * selection) reached through the lazily created getInstance. Each setter stores its value and
 * then, when a QuickStylePanel2 view listener is set, tells it to update: setOffset passes both
 * offsets to highlightColor, setOffsetX calls refreshAdapters, and the scale, selection and
 * offsetY setters call refreshSelection.
 */
package cn.norvavio.moffice.presentation.ui.views;

import unnamed.LineDashStyle;

public class ShapeFormatState {
    private int offsetX;
    private int offsetY;
    private LineDashStyle selectionFormat = null;
    private static ShapeFormatState instance = null;
    private QuickStylePanel formatListener = null;
    private QuickStylePanel2 viewListener = null;
    private float scale;

    public static ShapeFormatState getInstance() {
        if (instance == null) {
            instance = new ShapeFormatState();
        }

        return instance;
    }

    public final LineDashStyle getSelectionFormat() {
        return this.selectionFormat;
    }

    public final float getScale() {
        return this.scale;
    }

    public final void setSelectionFormat(LineDashStyle format) {
        this.selectionFormat = format;
        if (viewListener != null) {
            viewListener.refreshSelection();
        }
    }

    public final void setFormatListener(QuickStylePanel listener) {
        this.formatListener = listener;
    }

    public final void setViewListener(QuickStylePanel2 listener) {
        this.viewListener = listener;
    }

    public final void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;

        if (viewListener != null) {
            viewListener.highlightColor(this.offsetX, this.offsetY);
        }
    }

    public final void setScale(float newScale) {
        this.scale = newScale;
        if (viewListener != null) {
            viewListener.refreshSelection();
        }
    }

    public final void setOffsetX(int offset) {
        this.offsetX = offset;
        if (viewListener != null) {
            viewListener.refreshAdapters();
        }
    }

    public final void setOffsetY(int offset) {
        this.offsetY = offset;
        if (viewListener != null) {
            viewListener.refreshSelection();
        }
    }
}
