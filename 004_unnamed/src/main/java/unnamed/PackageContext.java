/*
 * Lookup contract for layout code: it yields text styles, diagram resource tables, owning master
 * parts, theme colors, formatted layouts and masters, the slide size, the canvas and the
 * presentation part, and receives NodeTree change notifications.
 */
package unnamed;

public interface PackageContext
        extends NodeTree.Listener {

    StyleSheet createTextStyles(ColorScheme2 colors, MasterSlideBase slide);

    ResourceTable getResourceTable(LayoutContext context);

    PackagePart getOwnerPart(LayoutContext context);

    ContentBuilder getThemeColors(LayoutContext context);

    LayoutSlide getLayoutHolder(String a);

    MasterSlideBase getSlideBase(String a);

    MasterSlideBase getMasterSlide(String a);

    MasterSlideBase getSlideBaseFromLayout(String a);

    ContentBuilder getThemeColorsByName(String a);

    Presentation2 getDocument();

    TextRenderer2 getCanvas();

    SlideSizeNode getSlideSize();

    PackagePart getPresentationPart();

    NodeTree getParentContext();

}
