/*
 * Holds the page geometry and display settings for a TextEditor's layout: zoom, scale, ratios for
 * margins, padding and spacing, view and layout modes, and text style builders. Page width and
 * height come from the screen size divided by the zoom, while the scaled getters use the screen
 * width divided by the scale. Setters that change geometry send messages to the PageViewController
 * so the view relays out, flushes or repaints, and setLayoutMode also reports to a
 * LayoutModeListener. init must run before the style getters, which read builders that stay null
 * until then, and dispose clears those builders and every other reference.
 */
package cn.norvavio.moffice.writer.view;

import android.content.Context;

import java.util.Locale;

import unnamed.BuildFlags;
import unnamed.Environment2;
import unnamed.PageViewController;
import unnamed.PropertyBuilder;
import unnamed.PropertySet2;
import unnamed.UnitConverter4;
import unnamed.ViewUtils;

public class LayoutConfig
{
    /**
     * Layout mode 1 on web builds, 0 otherwise.
     */
    public static final int DEFAULT_LAYOUT_MODE = !BuildFlags.isWebVersion() ? 0 : 1;
    public boolean forceRedraw = false;
    /**
     * The zoom of the page; 0 means no zoom is applied to the page size.
     */
    float zoom = 0.0f;
    /**
     * The scale of the page.
     */
    float scale = 1.0f;
    /**
     * The page width, derived from the screen width and the zoom.
     */
    float pageWidth = 0f;
    /**
     * The page height, derived from the screen height and the zoom.
     */
    float pageHeight = 0f;
    /**
     * Fractions of the page height or width used by the padding and spacing getters; 0.05 of an
     * 800 page height gives 40.
     */
    float pageHeightPaddingRatio = 0.05f;
    float pageWidthPaddingRatio = 0.05f;
    float pageWidthSpacingRatio = 0.05f;
    float pageHeightSpacingRatio = 0.05f;
    /**
     * The fraction of the screen width used for the margin.
     */
    float marginRatio = 0.25f;
    /**
     * The fraction of the screen width used for the padding.
     */
    float paddingRatio = 0.02f;
    /**
     * The fraction of the screen width used for the spacing.
     */
    float spacingRatio = 0.01f;
    float maxZoom = 100.0f;
    boolean fitWidthFlag = false;
    boolean fitHeightFlag = false;
    boolean autoScrollFlag = false;
    /**
     * Modes 0 and 2 make getEffectiveWidth subtract the margin; setViewMode repaints when moving
     * between the groups {0, 1} and {2, 3}.
     */
    int viewMode = 1;
    int viewType = 0;
    int layoutMode = DEFAULT_LAYOUT_MODE;
    private int focusIndex = 0;
    /**
     * Editor holding the current layoutConfig.
     */
    TextEditor editor;
    PageViewController viewListener;
    protected PropertyBuilder primaryTextStyle;
    protected PropertyBuilder secondaryTextStyle;
    protected PropertyBuilder highlightStyle1;
    protected PropertyBuilder highlightStyle2;
    protected PropertyBuilder commentStyle;
    LayoutModeListener layoutModeListener;
    Context mContext;
    /** Set while a handwritten comment is being drawn; editing commands are off meanwhile. */
    private boolean handwriteEnabled;

    public LayoutConfig(TextEditor editor) {
        if (editor != null) {
            this.editor = editor;
        }
    }

    /**
     * With no context the previous sizes stay. For example, a 1080 px screen width at zoom 2 gives
     * fromPixels(540); zoom 0 uses the screen size unscaled instead of dividing by it.
     */
    private void updatePageSize() {
        Context context = getContext();
        if (context != null) {
            if (zoom != 0f) {
                pageWidth = UnitConverter4.fromPixels(ViewUtils.getScreenWidth(context) / zoom);
                pageHeight = UnitConverter4.fromPixels(ViewUtils.getScreenHeight(context) / zoom);
            } else {
                pageWidth = UnitConverter4.fromPixels(ViewUtils.getScreenWidth(context));
                pageHeight = UnitConverter4.fromPixels(ViewUtils.getScreenHeight(context));
            }
        }
    }

    public static String getPageBreakText() {
        return Environment2.getStringTable().getString("writer_page_break");
    }

    /**
     * Only the language code is checked, and only a code starting with "ar" yields 1.
     */
    public static int getRtlLocaleFlag() {
        String language = Locale.getDefault().getLanguage();
        boolean rtlFlag = language.startsWith("ar");
        return rtlFlag ? 1 : 0;
    }

    /**
     * Nothing is sent until a view listener has been set.
     */
    private void notifyLayoutChanged(int mode) {
        if (viewListener != null) {
            viewListener.sendCurrentPageMessage(mode);
        }
    }

    /**
     * With update false only the ratio changes and the view is not told until a later message.
     */
    public final void setMarginRatio(float r, boolean update, int mode) {
        marginRatio = r;
        if (update) {
            notifyLayoutChanged(mode);
        }
    }

    public final void setLayoutModeListener(LayoutModeListener l) {
        layoutModeListener = l;
    }

    /**
     * The page size is recomputed before the message so the layout pass sees the new values.
     */
    public final void updateLayout() {
        updatePageSize();
        if (viewListener != null) {
            viewListener.sendLayoutMessage();
        }
    }

    /**
     * Example: a 1080 px screen, margin ratio 0.25 and scale 2 give fromPixels(135); padding and
     * spacing below follow the same formula with their own ratios.
     */
    public float getScaledMargin() {
        return UnitConverter4.fromPixels(ViewUtils.getScreenWidth(getContext()) * marginRatio / scale);
    }

    public float getScaledPadding() {
        return UnitConverter4.fromPixels(ViewUtils.getScreenWidth(getContext()) * paddingRatio / scale);
    }

    public float getScaledSpacing() {
        return UnitConverter4.fromPixels(ViewUtils.getScreenWidth(getContext()) * spacingRatio / scale);
    }

    /**
     * The full page width is returned for view modes other than 0 and 2 unless spell checking is
     * on; otherwise the margin share is removed, so a width of 600 with ratio 0.25 gives 450.
     */
    public float getEffectiveWidth() {
        if (viewMode != 0 && 2 != viewMode &&
                (editor.getSpellCheckView() == null || !editor.getSpellCheckView().isSpellCheckEnabled())) {
            return pageWidth;
        }
        return pageWidth * (1.0f - marginRatio);
    }

    public float getPageHeight() {
        return pageHeight;
    }

    public float getPageHeightPadding() {
        return pageHeight * pageHeightPaddingRatio;
    }

    public float getPageWidthPadding() {
        return pageWidth * pageWidthPaddingRatio;
    }

    public float getPageWidthSpacing() {
        return pageWidth * pageWidthSpacingRatio;
    }

    public float getPageHeightSpacing() {
        return pageHeight * pageHeightSpacingRatio;
    }

    public final int getFocusIndex() {
        return focusIndex;
    }

    public final int getViewMode() {
        return viewMode;
    }

    public final int getViewType() {
        return viewType;
    }

    /**
     * Returns the result of build() on a builder filled in init; this and the other style getters
     * need init to have run.
     */
    public final PropertySet2 getPrimaryTextStyle() {
        return primaryTextStyle.build();
    }

    public final PropertySet2 getHighlightStyle1() {
        return highlightStyle1.build();
    }

    public final PropertySet2 getHighlightStyle2() {
        return highlightStyle2.build();
    }

    public final PropertySet2 getSecondaryTextStyle() {
        return secondaryTextStyle.build();
    }

    public final PropertySet2 getCommentStyle() {
        return commentStyle.build();
    }

    public final float getMarginRatio() {
        return marginRatio;
    }

    public final float getScale() {
        return scale;
    }

    public final boolean getForceRedraw() {
        return forceRedraw;
    }

    public final float getMaxZoom() {
        return maxZoom;
    }

    public final float getZoom() {
        return zoom;
    }

    /**
     * An equal zoom is a no-op even when update is true, so no layout message goes out.
     */
    public final void setZoom(float z, boolean update) {
        if (zoom != z) {
            zoom = z;
            if (update) {
                updateLayout();
            }
        }
    }

    public final void setViewListener(PageViewController l) {
        viewListener = l;
    }

    public final void setZoomWithRefresh(float z) {
        setZoom(z, true);
    }

    /**
     * Sends a current-page message with mode 0 but does not recompute the page size, which depends
     * only on zoom.
     */
    public final void setScale(float s) {
        scale = s;
        notifyLayoutChanged(0);
    }

    /**
     * Example: zoom 2, scale 4 and f = 10 give 5; with zoom 0 the result is 0.
     */
    public final float scaleValue(float f) {
        return zoom * f / scale;
    }

    /**
     * Afterwards getContext returns null and the style builders are gone until init runs again.
     */
    public final void dispose() {
        mContext = null;
        editor = null;
        viewListener = null;
        layoutModeListener = null;
        primaryTextStyle = null;
        secondaryTextStyle = null;
        highlightStyle1 = null;
        highlightStyle2 = null;
        commentStyle = null;
    }

    public final Context getContext() {
        // The editor's context is preferred; mContext from setContext is used only without an
        // editor.
        Context context = editor != null ? editor.getContext() : mContext;
        return context;
    }

    public final void setForceRedraw(boolean redraw) {
        forceRedraw = redraw;
    }

    public final void setHandwriteEnabled(boolean enabled) {
        handwriteEnabled = enabled;
    }

    /**
     * The layout takes no edits while handwriting is on.
     */
    public final boolean isLocked() {
        return handwriteEnabled;
    }

    /**
     * Calling init again replaces every builder with a fresh one holding only the fixed keys and
     * values below.
     */
    public final void init() {
        updatePageSize();
        primaryTextStyle = new PropertyBuilder();
        secondaryTextStyle = new PropertyBuilder();
        highlightStyle1 = new PropertyBuilder();
        highlightStyle2 = new PropertyBuilder();
        commentStyle = new PropertyBuilder();

        primaryTextStyle.put(5, Boolean.valueOf(true));
        primaryTextStyle.put(10, Float.valueOf(10.5f));
        primaryTextStyle.put(11, Integer.valueOf(-16777216));
        secondaryTextStyle.put(10, Float.valueOf(10.5f));
        highlightStyle1.put(8, Integer.valueOf(1));
        highlightStyle1.put(9, Integer.valueOf(-65536));
        highlightStyle2.put(11, Integer.valueOf(-65536));
        highlightStyle2.put(7, Integer.valueOf(1));
        commentStyle.put(11, Integer.valueOf(-8375127));
    }

    public final int getLayoutMode() {
        return layoutMode;
    }

    /**
     * Switching to mode 1 while the selection is of a special type leaves header or footer editing
     * first. Requires a view listener, and for mode 1 an editor, since both are used directly; the
     * listener of setLayoutMode is notified before the flush.
     */
    public final void setLayoutModeWithUpdate(int mode) {
        if (layoutMode != mode) {
            if (mode == 1 && editor.getSelection().isSpecialType()) {
                editor.exitHeaderFooter();
            }
            setLayoutMode(mode);
            updatePageSize();
            viewListener.sendFlushMessage();
        }
    }

    /**
     * The editor is refreshed only when the index really changes.
     */
    public final void setFocusIndex(int nextIndex) {
        if (nextIndex == focusIndex) {
            return;
        }
        focusIndex = nextIndex;
        if (editor != null) {
            editor.refreshShell();
        }
    }

    /**
     * The repaint, when needed, goes out before updateLayout: 1 to 3 sends a repaint then a layout
     * message, 2 to 3 only a layout message.
     */
    public final void setViewMode(int nextMode) {
        if (viewMode != nextMode) {
            boolean nextMode2 = false;

            // A repaint is needed when switching between modes {0, 1} and {2, 3}
            if ((viewMode == 0 || 1 == viewMode) && (2 == nextMode || 3 == nextMode)) {
                nextMode2 = true;
            } else if ((2 == viewMode || 3 == viewMode) &&
                    (nextMode == 0 || 1 == nextMode)) {
                nextMode2 = true;
            }
            viewMode = nextMode;
            if (viewListener != null && nextMode2) {
                viewListener.sendRepaintMessage();
            }
            updateLayout();
        }
    }

    public final void setContext(Context context) {
        mContext = context;
    }

    /**
     * Unlike setLayoutModeWithUpdate, this neither checks for a change nor recomputes the page
     * size, and the listener hears every call.
     */
    public final void setLayoutMode(int mode) {
        layoutMode = mode;
        if (layoutModeListener != null) {
            layoutModeListener.onLayoutModeChanged(mode);
        }
    }

    public interface LayoutModeListener {
        void onLayoutModeChanged(int i);
    }

}
