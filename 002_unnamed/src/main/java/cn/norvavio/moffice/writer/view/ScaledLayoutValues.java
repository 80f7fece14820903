/*
 * Derives page layout sizes from a fixed width and height given at construction, together with
 * ratio, scale, zoom and view-mode values held in LayoutConfig. Margin, padding and spacing are a
 * ratio of the width divided by scale; effective width and page height are divided by zoom. Page
 * paddings and spacings are ratios of those zoomed values, so zoom reaches them too.
 */
package cn.norvavio.moffice.writer.view;

public final class ScaledLayoutValues extends LayoutConfig
{

    public ScaledLayoutValues(float aWidth, float aHeight)
    {
        super(null);
        width = aWidth;
        height = aHeight;
    }

    @Override
    public final float getScaledMargin()
    {
        // Width 800, marginRatio 0.05 and scale 2 give a margin of 20.
        return (marginRatio * width) / scale;
    }

    @Override
    public final float getScaledPadding()
    {
        return (paddingRatio * width) / scale;
    }

    @Override
    public final float getScaledSpacing()
    {
        return (spacingRatio * width) / scale;
    }

    @Override
    public final float getEffectiveWidth()
    {
        float f;
        // The margin share is removed from the width only in view modes 0 and 2 or while spell
        // check is active; width 1000, zoom 2, marginRatio 0.1 gives 450, otherwise 500.
        if (viewMode != 0 && 2 != viewMode && (editor.getSpellCheckView() == null || !editor.getSpellCheckView().isSpellCheckEnabled()))
            f = width / zoom;
        else
            f = (width / zoom) * (1.0F - marginRatio);
        return f;
    }

    @Override
    public final float getPageHeight()
    {
        return height / zoom;
    }

    @Override
    public final float getPageHeightPadding()
    {
        // Built on getPageHeight, so height 1200 at zoom 2 with a ratio of 0.1 gives 60.
        return pageHeightPaddingRatio * getPageHeight();
    }

    @Override
    public final float getPageWidthPadding()
    {
        // Follows getEffectiveWidth, so the margin share is already removed in the view modes that
        // subtract it.
        return pageWidthPaddingRatio * getEffectiveWidth();
    }

    @Override
    public final float getPageWidthSpacing()
    {
        return pageWidthSpacingRatio * getEffectiveWidth();
    }

    @Override
    public final float getPageHeightSpacing()
    {
        return pageHeightSpacingRatio * getPageHeight();
    }

    float width;
    float height;
}
