/*
 * PackageContext backed by a DiagramRenderer: the resource table, theme colors and parent context
 * come from the diagram, the canvas is the held TextRenderer2, and every other lookup returns null
 * whatever its argument. onPackageChanged ignores the part, so callers get no styles, slides,
 * document, slide size or parts from this context.
 */
package unnamed;

import cn.norvavio.moffice.diagrams.DiagramRenderer;
import cn.norvavio.moffice.diagrams.PartType;

public final class DiagramNode implements PackageContext
{
    private DiagramRenderer diagram;
    /**
     * Package-private and also replaceable through setLayout; getCanvas returns whichever layout
     * is current.
     */
    TextRenderer2 layout;

    public DiagramNode(DiagramRenderer diagram, TextRenderer2 layout)
    {
        this.diagram = diagram;
        this.layout = layout;
    }

    @Override
    public final StyleSheet createTextStyles(ColorScheme2 colorScheme, MasterSlideBase slide)
    {
        return null;
    }

    @Override
    public final ResourceTable getResourceTable(LayoutContext context)
    {
        // The context argument is ignored, and the diagram's colors node serves as the resource
        // table.
        return this.diagram.getColorsNode();
    }

    @Override
    public final void onPackageChanged(PackagePart part)
    {
    }

    public final void setLayout(TextRenderer2 layout)
    {
        this.layout = layout;
    }

    @Override
    public final PackagePart getOwnerPart(LayoutContext context)
    {
        return null;
    }

    @Override
    public final ContentBuilder getThemeColors(LayoutContext context)
    {
        // Delegates to the diagram's createStyleBuilder and ignores the context.
        return this.diagram.createStyleBuilder();
    }

    @Override
    public final LayoutSlide getLayoutHolder(String name)
    {
        return null;
    }

    @Override
    public final MasterSlideBase getSlideBase(String name)
    {
        return null;
    }

    @Override
    public final MasterSlideBase getMasterSlide(String name)
    {
        return null;
    }

    @Override
    public final MasterSlideBase getSlideBaseFromLayout(String name)
    {
        return null;
    }

    @Override
    public final ContentBuilder getThemeColorsByName(String name)
    {
        return null;
    }

    @Override
    public final Presentation2 getDocument()
    {
        return null;
    }

    @Override
    public final TextRenderer2 getCanvas()
    {
        return this.layout;
    }

    @Override
    public final SlideSizeNode getSlideSize()
    {
        return null;
    }

    @Override
    public final PackagePart getPresentationPart()
    {
        return null;
    }

    @Override
    public final NodeTree getParentContext()
    {
        // The parent is the diagram's Drawing part.
        return this.diagram.findPart(PartType.Drawing);
    }
}
