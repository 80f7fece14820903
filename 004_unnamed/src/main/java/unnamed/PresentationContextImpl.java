/*
 * Resolves presentation parts to formatted frames for layout code. Each lookup takes a part's
 * source root, asks RenderManager for the BaseImporter matching the root node type, creates a
 * LayoutContext with bounds from 0,0 to Float.MAX_VALUE and nested set, runs layout, and reads the
 * result from the root node's tree cache. Layouts, masters and themes are kept in lazily created
 * maps keyed by name, and text styles and slide size in single fields, so later calls reuse the
 * first result. getOwnerPart maps any part being laid out back to the slide master it inherits
 * from.
 */
package unnamed;

import java.util.HashMap;

public final class PresentationContextImpl
        implements PackageContext {

    private Presentation2 document;

    private StyleSheet textStyles;

    /**
     * Keyed by the toPartName form of the requested name; it holds the tree-cache frame of each
     * formatted layout.
     */
    private HashMap<String, LayoutSlide> layoutCache;

    /**
     * Filled by getSlideBase, with the same toPartName keying.
     */
    private HashMap<String, MasterSlideBase> slideCache;

    /**
     * Keyed by the theme name exactly as passed, with no toPartName conversion.
     */
    private HashMap<String, ContentBuilder> themeCache;

    private SlideSizeNode slideSize;

    /**
     * Package-private; set by the constructor and by setCanvas.
     */
    TextRenderer2 canvas;

    /**
     * Hit test in slide coordinates. For a NoteSlide the search runs on its first child. Children
     * are tried from last to first, so the topmost one wins. Only a ShapeNode supplies
     * clipped bounds; any other child is tested against a freshly built Bounds.
     */
    public static Frame findShapeAt(Frame shape, int dctX, int dctY) {
        if (shape == null || shape.getChildren() == null)
            return null;

        if ( shape instanceof SlideShapeNode )
            shape = shape.getChildren().getFirst();

        if (shape == null || shape.getChildren() == null)
            return null;

        Frame lastChild = shape.getChildren().getLast();

        while (lastChild != null) {
            FloatRectangle bounds = new FloatRectangle();
            if (lastChild instanceof ShapeNode) {
                ((ShapeNode) lastChild).getClippedBounds().copyTo(bounds);
            }
            if (bounds.contains(dctX, dctY)) {
                return lastChild;
            }
            // Steps to earlier siblings until none remain; reaching null means no child contains
            // the point.
            lastChild = lastChild.getPrevious();
        }

        return null;
    }

    public PresentationContextImpl(Presentation2 document, TextRenderer2 canvas) {
        this.document = document;
        this.canvas = canvas;
    }

    @Override
    public final StyleSheet createTextStyles(ColorScheme2 colors, MasterSlideBase slide) {
        // Built only on the first call; later calls return the same StyleSheet and ignore their
        // colors and slide arguments. The source is the table-styles part, and the new frame gets
        // its master through setMaster before layout, which getOwnerPart's TABLESYLES case later
        // reads back.
        if (textStyles == null) {
            Node2 presource = document.getTableStyles().getSource().getRoot();
            BaseImporter formatter = RenderManager.getInstance().getFormatter(presource.getNodeType());
            LayoutContext context = formatter.createChildElement(this, presource);
            context.colorScheme = colors;
            ((StyleSheet) context.frame).setMaster(slide);
            context.setInBounds(new FloatRectangle(0, 0, Float.MAX_VALUE, Float.MAX_VALUE));
            context.nested = true;
            formatter.layout(context);
            textStyles = (StyleSheet) presource.getTreeCache();
        }
        return textStyles;
    }

    @Override
    public final ResourceTable getResourceTable(LayoutContext context) {
        // context.frame must be a BulletElement. Its footer text is used as a relationship id to
        // reach the diagram part.
        TextShape bullet = (TextShape) context.frame;
        if (bullet == null)
            return null;
        String footer = bullet.getFooterText();

        // The context's reader node must be a DiagramDataModel; the relationships come from its
        // data-model root's owning part and the colors from that part's root frame.
        Node2 source = ((DiagramDataModel) context.reader.getNode()).getDataModelRoot();
        Relationships relations = source.getRepository().getDocument().getRelationships();
        ColorScheme2 colors = ((SlideBase) source.getRepository().getRoot().getTreeCache()).getColorMap();

        Relationship rel = relations.getById(footer);

        // The diagram part is reached through the presentation recorded in the context, not
        // through this object's document field.
        PackagePart table = context.presentation.getDocument().getDiagram(rel.getTarget());

        Node2 dcy = table.getSource().getRoot();

        ResourceTable dc = (ResourceTable) dcy.getTreeCache();
        // Formatted only when the diagram root has no tree cache yet; either way the tree cache is
        // returned, so a repeat call does no layout.
        if (dc == null) {
            BaseImporter formatter = RenderManager.getInstance().getFormatter(dcy.getNodeType());

            LayoutContext fc = formatter.createChildElement(this, dcy);

            fc.colorScheme = colors;
            fc.setInBounds(new FloatRectangle(0, 0, Float.MAX_VALUE, Float.MAX_VALUE));
            fc.nested = true;
            formatter.layout(fc);
        }

        return (ResourceTable) dcy.getTreeCache();
    }

    /**
     * Change notifications are accepted and ignored, so cached frames are not invalidated when a
     * part changes.
     */
    @Override
    public final void onPackageChanged(PackagePart part) {

    }

    public final void setCanvas(TextRenderer2 canvas) {
        this.canvas = canvas;
    }

    @Override
    public final PackagePart getOwnerPart(LayoutContext context) {
        // Dispatches on the kind of the part that owns the node being laid out. Every branch
        // returns a slide master part, except unknown kinds, which return null. Example: for a
        // slide, its layout target gives the layout part, whose master target gives the returned
        // master part.
        ContentType type = context.reader.getNode().getRepository().getDocument().getKind();
        switch (type) {

            case SLIDE_LAYOUT: {
                SlideLayoutElement n = (SlideLayoutElement) context.reader.getContainer().getRoot();
                return document.getSlideMaster(n.getMasterTarget());
            }
            case SLIDE_MASTER: {
                return context.reader.getContainer().getDocument();
            }
            case SLIDE: {
                SlideElement s = (SlideElement) context.reader.getContainer().getRoot();
                SlideLayoutElement l = (SlideLayoutElement) document.getSlideLayout(s.getLayoutTarget()).getSourceTarget();
                return document.getSlideMaster(l.getMasterTarget());
            }
            case TABLESYLES: {
                StyleSheet dc = (StyleSheet) context.frame;
                return dc.getMaster().getPartRef().getRepository().getDocument();
            }
            case DIAGRAMDRAWIN: {
                // For a diagram drawing the chain goes from the drawing root to its data model and
                // up to that model's repository root; the slide, layout and master cases above are
                // then applied to that root's node type.
                Node2 source = ((DiagramDataModel) ((DrawingElement) context.reader.getNode().getRepository().getRoot()).getDrawingRoot().getRepository().getRoot()).getDataModelRoot().getRepository().getRoot();

                switch (source.getNodeType()) {

                    case P2006_SLDLAYOUT: {
                        SlideLayoutElement l = (SlideLayoutElement) source;
                        return document.getSlideMaster(l.getMasterTarget());
                    }
                    case P2006_SLDMASTER: {
                        return source.getRepository().getDocument();
                    }
                    case P2006_SLD: {
                        SlideElement s = (SlideElement) source;
                        SlideLayoutElement l = (SlideLayoutElement) document.getSlideLayout(s.getLayoutTarget()).getSourceTarget();
                        return document.getSlideMaster(l.getMasterTarget());
                    }
                    default: {
                        return null;
                    }

                }
            }
            default:
                return null;
        }
    }

    @Override
    public final ContentBuilder getThemeColors(LayoutContext context) {
        // getOwnerPart must yield a part whose source target is a SlideMasterElement; its theme
        // target names the theme fetched through the theme cache.
        PackagePart part = getOwnerPart(context);
        return getThemeColorsByName(((SlideMasterElement) part.getSourceTarget()).getThemeTarget());
    }

    @Override
    public final LayoutSlide getLayoutHolder(String a) {
        if (layoutCache == null)
            layoutCache = new HashMap<String, LayoutSlide>();
        String name = PartNameUtil.toPartName(a);
        LayoutSlide layout = layoutCache.get(name);
        if (layout == null) {
            // The name from relativeName is created as a master when the package lacks one, and
            // then the layout is created if missing, so formatting below always finds a layout
            // part.
            String master = document.getPackage().relativeName(name);
            if ( document.getSlideMaster(master) == null )
                document.getPackage().createMaster(master);
            if (document.getSlideLayout(name) == null)
                document.getPackage().createLayout(name);

            Node2 source = document.getSlideLayout(name).getSource().getRoot();
            BaseImporter formatter = RenderManager.getInstance().getFormatter(source.getNodeType());
            LayoutContext context = formatter.createChildElement(this, source);
            // The frame is read from the tree cache and stored right after createChildElement,
            // before layout runs, so a lookup of the same name made during that layout finds the
            // cache entry instead of formatting again.
            layout = (LayoutSlide) source.getTreeCache();
            layoutCache.put(name, layout);
            context.setInBounds(new FloatRectangle(0, 0, Float.MAX_VALUE, Float.MAX_VALUE));
            context.nested = true;
            formatter.layout(context);
        }
        return layout;
    }

    @Override
    public final MasterSlideBase getSlideBase(String a) {
        if (slideCache == null)
            slideCache = new HashMap<String, MasterSlideBase>();
        String name = PartNameUtil.toPartName(a);
        MasterSlideBase slide = slideCache.get(name);
        if (slide == null) {
            // A missing master part is created, so an unknown name yields a newly created master
            // rather than null.
            if ( document.getSlideMaster(name) == null )
                document.getPackage().createMaster(name);

            Node2 source = document.getSlideMaster(name).getSource().getRoot();
            BaseImporter formatter = RenderManager.getInstance().getFormatter(source.getNodeType());
            LayoutContext context = formatter.createChildElement(this, source);
            // The same order as getLayoutHolder: the frame is cached before layout runs.
            slide = (MasterSlideBase) source.getTreeCache();
            slideCache.put(name, slide);
            context.setInBounds(new FloatRectangle(0, 0, Float.MAX_VALUE, Float.MAX_VALUE));
            context.nested = true;
            formatter.layout(context);
        }
        return slide;
    }

    @Override
    public final MasterSlideBase getMasterSlide(String a) {
        // Shares getSlideBase's cache, so both names return the same frame for one master.
        return getSlideBase(a);
    }

    @Override
    public final MasterSlideBase getSlideBaseFromLayout(String a) {
        LayoutSlide layout = getLayoutHolder(a);
        // Fetches or formats the layout first, then the master named by its master target.
        return getSlideBase(((SlideLayoutElement) layout.getPartRef()).getMasterTarget());
    }

    @Override
    public final ContentBuilder getThemeColorsByName(String a) {
        if (themeCache == null)
            themeCache = new HashMap<String, ContentBuilder>();
        String name = a;
        ContentBuilder theme = themeCache.get(name);
        if (theme == null) {
            // Unlike layouts and masters, a missing theme part is not created here. An existing
            // tree cache is reused without running layout.
            Node2 source = document.getTheme(name).getSource().getRoot();
            if (source.getTreeCache() == null) {
                BaseImporter formatter = RenderManager.getInstance().getFormatter(source.getNodeType());
                LayoutContext context = formatter.createChildElement(this, source);
                context.setInBounds(new FloatRectangle(0, 0, Float.MAX_VALUE, Float.MAX_VALUE));
                context.nested = true;
                formatter.layout(context);
            }
            theme = (ContentBuilder) source.getTreeCache();
            // The stored value is whatever the tree cache holds, null included; a null entry makes
            // the next call look the theme up again.
            themeCache.put(name, theme);
        }
        return theme;
    }

    /**
     * Formats any node with the same unbounded box; nothing is cached here beyond what layout
     * stores in the node's tree cache.
     */
    public final void addSlideContainer(ElementNode node) {
        BaseImporter formatter = RenderManager.getInstance().getFormatter(node.getNodeType());
        LayoutContext context = formatter.createChildElement(this, node);
        context.setInBounds(new FloatRectangle(0, 0, Float.MAX_VALUE, Float.MAX_VALUE));
        context.nested = true;
        formatter.layout(context);
    }

    public final void addNoteSlideContainer(Frame shape) {

        // Only a SlideShapeNode is handled: its first child's part ref is formatted as a slide
        // container, and any other frame is ignored.
        if ( shape instanceof SlideShapeNode )
        {
            ElementNode node = (ElementNode) shape.getChildren().getFirst().getPartRef();

            addSlideContainer(node);
        }
    }

    @Override
    public final Presentation2 getDocument() {
        return document;
    }

    @Override
    public final TextRenderer2 getCanvas() {
        return canvas;
    }

    @Override
    public final SlideSizeNode getSlideSize() {
        // Formatted once from the presentation part root; later calls return the cached node even
        // after setCanvas.
        if (slideSize == null) {
            Node2 presource = document.getPresentation().getSource().getRoot();
            BaseImporter formatter = RenderManager.getInstance().getFormatter(presource.getNodeType());
            LayoutContext context = formatter.createChildElement(this, presource);
            // The static enforceTaskThread flag is saved and turned off, and the context's
            // checkTaskThread is cleared, for this layout only; the finally block restores the
            // static flag even if layout throws.
            boolean c = BaseImporter.enforceTaskThread;
            BaseImporter.enforceTaskThread = false;
            context.checkTaskThread = false;
            try {
                context.setInBounds(new FloatRectangle(0, 0, Float.MAX_VALUE, Float.MAX_VALUE));
                context.nested = true;
                formatter.layout(context);
            } finally {
                BaseImporter.enforceTaskThread = c;
            }
            slideSize = (SlideSizeNode) presource.getTreeCache();
        }
        return slideSize;
    }

    @Override
    public final PackagePart getPresentationPart() {
        return document.getPresentation();
    }

    @Override
    public final NodeTree getParentContext() {
        // Always null for this implementation.
        return null;
    }

}
