package unnamed;

import cn.norvavio.moffice.diagrams.DiagramRenderer;
import cn.norvavio.moffice.diagrams.PartType;

/**
 * Presentation3 view of a diagram. The colour table, style builder and drawing tree come from the
 * DiagramRenderer; slide, master, layout and package lookups all return null.
 */
public final class DiagramNode implements Presentation3
{
    private DiagramRenderer diagram;
    TextRenderer2 layout;

    public DiagramNode(DiagramRenderer diagram, TextRenderer2 layout)
    {
        this.diagram = diagram;
        this.layout = layout;
    }

    @Override
    public final StyleSheet loadStyles(ColorScheme2 colorScheme, MasterSlideBase slide)
    {
        return null;
    }

    @Override
    public final ResourceTable getTable(LayoutContext context)
    {
        // The context is ignored; the table is always the diagram's colors node.
        return this.diagram.getColorsNode();
    }

    @Override
    public final void setPart(PackagePart part)
    {
    }

    public final void setLayout(TextRenderer2 layout)
    {
        this.layout = layout;
    }

    @Override
    public final PackagePart getPart(LayoutContext context)
    {
        return null;
    }

    @Override
    public final ContentBuilder createBuilder(LayoutContext context)
    {
        return this.diagram.createStyleBuilder();
    }

    @Override
    public final LayoutSlide getLayoutHolder(String name)
    {
        return null;
    }

    @Override
    public final MasterSlideBase findSlide(String name)
    {
        return null;
    }

    @Override
    public final MasterSlideBase findMasterSlide(String name)
    {
        return null;
    }

    @Override
    public final MasterSlideBase findLayoutSlide(String name)
    {
        return null;
    }

    @Override
    public final ContentBuilder findBuilder(String name)
    {
        return null;
    }

    @Override
    public final Presentation2 getPresentation()
    {
        return null;
    }

    @Override
    public final TextRenderer2 getLayout()
    {
        return this.layout;
    }

    @Override
    public final SlideSizeNode getSlideSize()
    {
        return null;
    }

    @Override
    public final PackagePart getPackagePart()
    {
        return null;
    }

    @Override
    public final NodeTree getDrawingTree()
    {
        return this.diagram.getTree(PartType.Drawing);
    }
}
