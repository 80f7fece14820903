package unnamed;

/**
 * Lookups a formatter needs while parsing a package: owner parts, styles, theme colours, layouts,
 * masters and slide size.
 */
public interface PackageContext
        extends ConversionContext.Listener {

    StyleTable createTextStyles(ColorScheme2 colors, SlideBase slide);

    ResourceTable getResourceTable(ParseContext context);

    Part getOwnerPart(ParseContext context);

    ThemeColors getThemeColors(ParseContext context);

    LayoutHolder getLayoutHolder(String a);

    SlideBase getSlideBase(String a);

    SlideBase getMasterSlide(String a);

    SlideBase getSlideBaseFromLayout(String a);

    ThemeColors getThemeColorsByName(String a);

    Document2 getDocument();

    Canvas2 getCanvas();

    SlideSizeNode getSlideSize();

    Part getPresentationPart();

    ConversionContext getParentContext();

}
