package unnamed;

/**
 * Lookups a formatter needs while parsing a package: owner parts, styles, theme colours, layouts,
 * masters and slide size.
 */
public interface PackageContext
        extends NodeTree.Listener {

    StyleTable createTextStyles(ColorScheme2 colors, SlideBase slide);

    ResourceTable getResourceTable(LayoutContext context);

    PackagePart getOwnerPart(LayoutContext context);

    ThemeColors getThemeColors(LayoutContext context);

    LayoutHolder getLayoutHolder(String a);

    SlideBase getSlideBase(String a);

    SlideBase getMasterSlide(String a);

    SlideBase getSlideBaseFromLayout(String a);

    ThemeColors getThemeColorsByName(String a);

    Presentation2 getDocument();

    TextRenderer2 getCanvas();

    SlideSizeNode getSlideSize();

    PackagePart getPresentationPart();

    ConversionContext getParentContext();

}
