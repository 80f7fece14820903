/*
 * Runs the editing canvas for one slide at a time: it holds the current slide node, the focused
 * frame and the active tool controller, and paints through an overlay plus a slide formatting task
 * on the document's task queue. The constructor builds the helpers, a fixed table of overlay
 * listeners keyed 10001 to 10009 and the host components in the action registry, then enters EDIT
 * mode. setCurrentSlide locks the new slide's part, rebuilds its layout context, picks a focus
 * frame and creates a tool; setFocusShape and selectShape then keep the part locks and tool in
 * step with the focus. onAction forwards each message to the tool, marks the slide modified and
 * wakes host components by message type, while onMapEvent does the drawing. A static lock
 * serialises renderer moves, zoom and scroll changes with overlay drawing.
 */
package unnamed;

import cn.norvavio.moffice.presentation.interaction.view.decorativepainter.DecorativePainter;
import cn.norvavio.moffice.presentation.ui.views.CallbackSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class SlideCanvasController extends AttachableComponent implements SlideCallback {

    /**
     * Static, so it is shared by every instance; it guards renderer moves in scrollToPoint, zoomTo
     * and setScrollBy and the overlay drawing in onMapEvent, so a paint does not run while those
     * calls change the renderer's position.
     */
    private static final Object lock = new Object();
    public static        long   renderConfig;

    /**
     * Canvas over renderBitmap; set by createBackBuffer and set to null by releaseBackBuffer, so
     * it is null until the first createBackBuffer.
     */
    TextRenderer2                                 renderCanvas;
    /**
     * Stored by setSelectionRects and null until that is first called.
     */
    ArrayList<FloatRectangle>                     selectionRects;
    /**
     * Only built when the constructor's withBackBuffer flag is true; otherwise it stays null.
     */
    TextRenderer2                                 backCanvas;
    private SlideChangeListener                   slideChangeListener;
    /**
     * Slide node on show; null means no slide, and scrollToPoint, zoomTo and getActiveShape then
     * do nothing or return null.
     */
    private ElementNode                           currentSlide;
    /**
     * Frame chosen explicitly; while it is null, getFocusShape falls back to the current slide's
     * tree cache.
     */
    private Frame                                 focusShape;
    private PresentationContextImpl                           viewContext;
    /**
     * Controller made by shapeToolFactory in selectShape; when it is a TextSelectionTool with a
     * live selection, its state frame is what getActiveToolShape reports.
     */
    private BaseController                        activeTool;
    /**
     * Built lazily by initTextTool and dropped when the slide is cleared.
     */
    private EditorScreen                          textTool;
    /**
     * The host's text measurer; its clip state holds the scale and offset read by getScale,
     * centerOnShape and setScrollBy.
     */
    private TextRenderer2                         renderer;
    /**
     * Replaced with a new ViewRenderer for every new slide and destroyed when the slide is
     * cleared; refresh calls elsewhere need it non-null.
     */
    private Renderable                            overlay;
    private boolean                               active;
    private boolean                               layoutDirty;
    private boolean                               dragging;
    /**
     * Starts as the host's pixel size; computeFitScale and centerOnShape pass its sides through
     * EmuUnits.
     */
    private FloatRectangle                        viewRect;
    private BaseBitmap                            backBuffer;
    private ResizeHandles                         scrollController;
    private OfficeDocumentManager                   presentation;
    private RenderState                           animationManager;
    private ModeController                        modeManager;
    private ViewSettings                          toolModeState;
    private ScreenOrientation                     orientation;
    private SelectionTracker                      eventRouter;
    /**
     * Listeners keyed by fixed ids; other methods fetch them by id and cast, so the pairs made in
     * the constructor (10001 ResizeHandleOverlay, 10002 BlinkCursor, 10006 ShapeAnimator and so
     * on) must stay as they are.
     */
    private HashMap<Integer, MapEventListener>        toolbarItems;
    private InteractionController                 sidebar;
    /**
     * While true, onMapEvent draws nothing, not even the handle overlay; set by suspend and
     * cleared by resumeRendering.
     */
    private AtomicBoolean                         suspended;
    private Color2                                colorScheme;
    private HandlePositioner                      viewportController;
    /**
     * While true, onMapEvent skips slide formatting and rendering and draws only the overlay;
     * atomic because setFastRender may flip it during a paint.
     */
    private AtomicBoolean                         fastRender;
    private AtomicBoolean                         busy;
    /**
     * Only read by isReady and written by setReady.
     */
    private AtomicBoolean                         ready;
    private HitTester                             gestureHandler;
    /**
     * Picks a tool controller for a frame in selectShape; it may return null for frames it has no
     * tool for.
     */
    private ControllerFactory                     shapeToolFactory;
    /**
     * Holds the host components that onAction looks up by class and wakes with onAttach.
     */
    private ComponentRegistry                     actionQueue;
    private CommandHistory                        editorHelper;

    private BaseBitmap renderBitmap;
    /**
     * Starts empty.
     */
    private ArrayList<DecorativePainter> decorativePainters;

    /**
     * withBackBuffer decides whether backBuffer and backCanvas are allocated at the host's pixel
     * size.
     */
    public SlideCanvasController(OfficeDocumentManager context, EditorHost mapView, boolean withBackBuffer) {
        // colorScheme must be set before applyColorScheme runs below, because that call reads it.
        colorScheme = Color2.white();
        attach(mapView);
        this.suspended = new AtomicBoolean(false);
        this.fastRender = new AtomicBoolean(false);
        busy = new AtomicBoolean(false);
        ready = new AtomicBoolean(false);
        gestureHandler = new HitTester(this);
        shapeToolFactory = new ControllerFactory(this);
        actionQueue = new ComponentRegistry(this);
        editorHelper = new CommandHistory(this);
        presentation = context;
        currentSlide = null;
        activeTool = null;
        textTool = null;
        // renderer must be taken from the host before applyColorScheme and RenderState.create,
        // both of which use it.
        renderer = mapView.getTextMeasurer();
        applyColorScheme();
        overlay = null;
        active = true;
        layoutDirty = false;
        dragging = false;
        scrollController = new ResizeHandles(getMetrics());
        viewportController = new HandlePositioner(getMetrics());
        orientation = ScreenOrientation.LANDSCAPE;
        viewRect = new FloatRectangle(0.0f, 0.0f, mapView.getWidth(), mapView.getHeight());
        // Without the flag both back buffer fields stay null.
        if (withBackBuffer) {
            backBuffer = ImageFacade.createBlank(mapView.getWidth(), mapView.getHeight(),
                    BitmapConfig.RGB_565);
            backCanvas = CanvasFactoryHolder.createCanvas(backBuffer);
        }
        animationManager = RenderState.create(context.getSession(), null, renderer);
        modeManager = new ModeController(this);
        toolModeState = new ViewSettings(this);
        decorativePainters = new ArrayList<DecorativePainter>();

        toolbarItems = new HashMap<Integer, MapEventListener>();
        // The getById arguments pair each overlay with a handler entry; the ids 10001 to 10009 are
        // the keys getToolbarItem and the casts elsewhere rely on.
        toolbarItems.put(10001, new ResizeHandleOverlay(this, HandlerRegistry2.getById(2)));
        toolbarItems.put(10002, new BlinkCursor(this));
        toolbarItems.put(10003, new StartEndIconPainter(this, HandlerRegistry2.getById(4)));
        toolbarItems.put(10004, new RotateHandleOverlay(this, HandlerRegistry2.getById(5)));
        toolbarItems.put(10005, new HandleIconPainter(this, HandlerRegistry2.getById(6)));
        toolbarItems.put(10006, new ShapeAnimator(this));
        toolbarItems.put(10007, new OverlayPainter(this, HandlerRegistry2.getById(1)));
        toolbarItems.put(10008, new SunJavaPainter(this));
        toolbarItems.put(10009, new EdgeFrameOverlay(this));
        // One instance of each host class is registered, since onAction fetches them back by
        // class.
        actionQueue.register(new MediaHost());
        actionQueue.register(new PlaybackHost());
        actionQueue.register(new ArgCarryingHost());
        actionQueue.register(new StartStopHost());
        actionQueue.register(new ListenerHost());
        actionQueue.register(new ResumeHost());
        // The sidebar collects the host's touch, scroll and long-press handlers as hooks.
        sidebar = new InteractionController(this);
        final EditorHost authenticView = getMapView();
        sidebar.addHook(authenticView.getTouchHandler());
        sidebar.addHook(authenticView.getScrollHandler());
        sidebar.addHook(authenticView.getLongPressHandler());
        // EDIT mode makes isEditMode true, so computeFitScale leaves its 5 percent margin from the
        // start.
        modeManager.setMode(ViewMode.EDIT);
        eventRouter = new SelectionTracker(this);
        // The host is made editable and the shared surface view is then linked with the keyboard
        // view and the input callback view.
        mapView.setEditable(true);
        ((CallbackSurfaceView) PresentationCanvas.getSurfaceView())
                .setKeyboardView(PresentationCanvas.getKeyboardView());
        PresentationCanvas.getCallbackView()
                .setInputCallBackView((CallbackSurfaceView) PresentationCanvas.getSurfaceView());
    }

    private static void checkPlatform() {
        HostEnvironment.getInstance().getPlatformType().equals(PlatformType.ANDROID);
    }

    public static void placeholder() {
    }

    /**
     * Locks (flag true) or unlocks, in its document's memory monitor, the package part of the
     * slide holding node2. The climb starts at node2's start node and stops at a P2006_SLD node,
     * or at a node whose start node is itself, whose part is then used instead.
     */
    private static void updateSlideVisibility(final Node2 node2, final boolean flag) {
        if (node2 == null) {
            return;
        }
        ElementNode node3;
        ElementNode node4;
        // walk up to the slide node, stopping where a node is its own start node
        for (node3 = node2.asStartNode();
             node3 != null && !node3.getNodeType()
                     .equals(OfficeXmlElement.P2006_SLD);
             node3 = node4) {
            node4 = node3.getStartNode();
            if (node4 == node3) {
                break;
            }
        }
        // A chain that ends in null, or a node with no document part, locks nothing.
        if (node3 != null) {
            final PackagePart portion = node3.getRepository().getDocument();
            if (portion != null) {
                if (flag) {
                    ((SlideDocument) portion.getCollection().getDocument())
                            .getMemoryMonitor().lockPart(portion);
                    return;
                }
                ((SlideDocument) portion.getCollection().getDocument())
                        .getMemoryMonitor().unlockPart(portion);
            }
        }
    }

    /**
     * Acquires or releases the part behind a shape. A SlideShapeNode uses its own shape ref, and
     * one that is acquired also starts an async attach (a released one, such as a slide just
     * deleted, is not formatted again). Any other frame climbs to its enclosing SlideBase. A null
     * shape, or one with no SlideBase above it, leaves part null and does nothing.
     */
    private void updateShapeVisibility(Frame shape, boolean loadFlag) {
        PackagePart part = null;
        if (shape instanceof SlideShapeNode) {
            SlideShapeNode shapeNode = (SlideShapeNode) shape;
            part = shapeNode.getShapeRef();
            TaskExecutor executor = presentation.getTaskQueue();
            PresentationContextImpl finder = viewContext;
            new SlideCallbackTask(this, shapeNode);
            if (loadFlag) {
                shapeNode.attachShapeAsync(executor, finder);
            }
        } else {
            while (shape != null && !(shape instanceof SlideBase)) {
                shape = shape.getParent();
            }
            if (shape != null && shape.getPartRef() != null) {
                part = shape.getPartRef().getRepository().getDocument();
            }
        }
        if (part != null) {
            if (loadFlag) {
                ((SlideDocument) part.getCollection().getDocument())
                        .getMemoryMonitor().lockPart(part);
            } else {
                ((SlideDocument) part.getCollection().getDocument())
                        .getMemoryMonitor().unlockPart(part);
            }
        }
    }

    /**
     * Does nothing without a current slide.
     */
    public final void scrollToPoint(final float n, final float n2) {
        if (this.currentSlide != null) {
            synchronized (lock) {
                // The pixel pair is turned into a map size and the renderer moved to it, all under
                // the shared lock.
                final FloatSize2 b = this.getMetrics().getMapSize(n, n2);
                this.renderer.moveTo(b.getWidth(), b.getHeight());
            }
        }
    }

    public final FloatRectangle getViewRect() {
        return this.viewRect;
    }

    public final OfficeDocumentManager getPresentation() {
        return this.presentation;
    }

    /**
     * The current slide's tree cache, or null when no slide is set.
     */
    public final Frame getActiveShape() {
        return (this.currentSlide == null) ? null
                : this.currentSlide.getTreeCache();
    }

    public final PresentationContextImpl getViewContext() {
        return this.viewContext;
    }

    public final boolean isSuspended() {
        return this.suspended.get();
    }

    /**
     * Only a TextSelectionTool with a live text selection yields a frame; onAction compares this
     * value before and after handling to see a selection end.
     */
    public final Frame getActiveToolShape() {
        if (this.activeTool instanceof TextSelectionTool) {
            final TextSelectionTool selectionTool = (TextSelectionTool) this.activeTool;
            if (selectionTool.getTextSelection() != null) {
                return selectionTool.getState();
            }
        }
        return null;
    }

    public final ElementNode getCurrentSlide() {
        return this.currentSlide;
    }

    public final BaseController getActiveTool() {
        return this.activeTool;
    }

    public final EditorScreen getTextTool() {
        return this.textTool;
    }

    /**
     * Repeated calls keep the first EditorScreen.
     */
    public final void initTextTool() {
        if (this.textTool == null) {
            this.textTool = new EditorScreen(this, null);
        }
    }

    /**
     * An explicit focus wins; otherwise the slide's tree cache, which is null with no slide.
     */
    public final Frame getFocusShape() {
        return (this.focusShape == null) ? this.getActiveShape()
                : this.focusShape;
    }

    public final TextRenderer2 getRenderer() {
        return this.renderer;
    }

    /**
     * colorScheme becomes the fixed fill colour of the layout paint, with a transparent stroke and
     * a default fill state; onMapEvent also puts colorScheme on the layout colour at each paint.
     */
    public final void applyColorScheme() {
        final PaintStyle paintStyle = this.renderer.getLayout();
        paintStyle.setFillType(FillType.FIXED_COLOR);
        paintStyle.setColor(this.colorScheme);
        this.renderer.setStrokeState(new FillShape(Color2.transparent()));
        this.renderer.setFillState(new FillShape(Color2.defaultColor()));
    }

    /**
     * The host's pixel area from 0,0 to width and height, converted to map coordinates by the
     * metrics.
     */
    public final FloatRectangle getVisibleRect() {
        return this.getMetrics().toMapRect(0.0f, 0.0f, this.getWidth(), this.getHeight());
    }

    public final void centerOnActiveShape() {
        this.centerOnShape(this.getActiveShape());
    }

    public final ComponentRegistry getActionQueue() {
        return this.actionQueue;
    }

    public final CommandHistory getEditorHelper() {
        return this.editorHelper;
    }

    public final HitTester getGestureHandler() {
        return this.gestureHandler;
    }

    public final RenderState getAnimationManager() {
        return this.animationManager;
    }

    /**
     * The focus frame is cast to SlideShapeNode, so this needs a slide wrapper in focus; a null
     * text shape ends the call before any state changes.
     */
    public final void refreshCurrentSlide() {
        final ElementNode startNode = ((SlideShapeNode) this.getFocusShape()).getTextShape();
        if (startNode == null) {
            return;
        }
        this.updateSlideContext(startNode);
        // Setting the same focus again unlocks then relocks its part, restarts its async attach
        // and posts a listener call.
        this.setFocusShape(this.getFocusShape());
        this.centerOnShape(this.getFocusShape());
        this.selectShape(startNode.getTreeCache());
        final SlideShapeNode f = (SlideShapeNode) this.getFocusShape();
        // The shape ref is marked modified before the repaint at the end, so the renderer redraws
        // it.
        presentation.getSession().getRenderer().markModified(f.getShapeRef());
        final Renderable overlayPainter = this.overlay;
        this.getVisibleRect();
        // overlay is only non-null once a slide has been set, so this call needs setCurrentSlide
        // first.
        overlayPainter.refresh();
        this.updateShape(null);
    }

    public final Renderable getOverlay() {
        return this.overlay;
    }

    public final boolean isEditMode() {
        return this.modeManager.getMode() == ViewMode.EDIT;
    }


    public final InteractionController getSidebar() {
        return this.sidebar;
    }

    public final ResizeHandles getScrollController() {
        return this.scrollController;
    }

    public final HandlePositioner getViewportController() {
        return this.viewportController;
    }

    public final ScreenOrientation getOrientation() {
        return this.orientation;
    }

    /**
     * A null point event makes the resize handle overlay redraw.
     */
    public final void clearSelection() {
        ((ResizeHandleOverlay) this.toolbarItems.get(10001)).onPointEvent(null);
    }

    public final ArrayList<FloatRectangle> getSelectionRects() {
        return this.selectionRects;
    }

    public final ModeController getModeManager() {
        return this.modeManager;
    }

    public final ViewSettings getToolModeState() {
        return this.toolModeState;
    }

    /**
     * Delegates to the ShapeAnimator held under id 10006.
     */
    public final boolean hasPendingAnimation() {

        return ((ShapeAnimator) toolbarItems.get(10006))
                .hasPendingAnimation();
    }

    public final boolean isShowingOverlay() {
        return ((ShapeAnimator) toolbarItems.get(10006))
                .isShowingOverlay();
    }

    /**
     * Play-like modes are the ones in which refreshRender works and setFocusShape stops the
     * animator thread.
     */
    public final boolean isSpecialMode() {
        return this.modeManager.getMode().isPlayLike();
    }

    public final boolean isNonEditMode() {
        return this.modeManager.getMode().isSharedPlay();
    }

    public final boolean isLaserPenMode() {
        return this.modeManager.getMode() == ViewMode.LASERPEN;
    }

    public final boolean isFullscreenMode() {
        return this.modeManager.getMode() == ViewMode.FULLSCREEN;
    }

    public final boolean isWeiboMode() {
        return this.modeManager.getMode() == ViewMode.WEIBO;
    }

    public final boolean isReadOnlyMode() {
        return this.modeManager.getMode() == ViewMode.READONLY;
    }

    public final ShapeAnimator getMainToolbarItem() {
        return (ShapeAnimator) this.toolbarItems
                .get(10006);
    }

    public final boolean isReady() {
        return this.ready.get();
    }

    /**
     * The bitmap matches the focus frame's size turned into pixels by the metrics, cut down to
     * whole pixels; the focus frame must not be null.
     */
    public final void createBackBuffer() {
        this.renderBitmap = ImageFacade.createBlank(
                (int) this.getMetrics().toPixelX(this.getFocusShape().getWidth()),
                (int) this.getMetrics().toPixelY(this.getFocusShape().getHeight()),
                BitmapConfig.RGB_565);
        this.renderCanvas = CanvasFactoryHolder.createCanvas(this.renderBitmap);
    }

    /**
     * A second call finds renderBitmap null and only clears the fields again.
     */
    public final void releaseBackBuffer() {
        this.renderCanvas = null;
        if (this.renderBitmap != null) {
            this.renderBitmap.recycle();
        }
        this.renderBitmap = null;
    }

    /**
     * Outside play-like modes nothing happens; inside them renderCanvas must already exist, since
     * its clip state is read before the buffer is rebuilt.
     */
    public final void refreshRender() {
        if (!this.isSpecialMode()) {
            return;
        }
        final Transform transformMatrix = new Transform();
        this.renderCanvas.getClipState().copyTo(transformMatrix);
        if (this.renderBitmap != null) {
            this.releaseBackBuffer();
        }
        this.createBackBuffer();
        // While the animator shows its overlay, the new canvas is shifted by the focus frame's
        // top-left and scaled, so the frame's corner lands at 0,0: a frame at left 100, top 50
        // gets offset (-100, -50).
        if (this.getMainToolbarItem().isShowingOverlay()) {
            final FloatRectangle rectangle = this.getFocusShape()
                    .measureInto(new FloatRectangle());
            this.renderCanvas.getClipState()
                    .setOffset(new FloatPoint(-rectangle.getLeft(), -rectangle.getTop()));
            this.renderCanvas.getClipState().setScale(this.getScale());
            this.getMainToolbarItem().release();
            this.getMainToolbarItem().refreshAnimation();
        }
    }

    public final TextRenderer2 getRenderCanvas() {
        return renderCanvas;
    }

    public final BaseBitmap getRenderBitmap() {
        return renderBitmap;
    }

    /**
     * Same test as getActiveToolShape, as a boolean.
     */
    public final boolean hasActiveShapeTool() {
        return this.activeTool != null
                && this.activeTool instanceof TextSelectionTool
                && ((TextSelectionTool) this.activeTool)
                .getTextSelection() != null;
    }

    @Override
    public final void attachSlideFrame(final SlideShapeNode sldWrpFrm,
                                       final SlideBase sldFrm) {
        // Keeps sldFrm as the wrapper's only child: a different first child makes the list cleared
        // and refilled, an empty list just gets sldFrm, and an equal first child leaves it
        // untouched.
        if (sldWrpFrm.getChildren().getFirst() != null) {
            if (!sldWrpFrm.getChildren().getFirst().equals(sldFrm)) {
                sldWrpFrm.getChildren().clear();
                sldWrpFrm.getChildren().addLast(sldFrm);
            }
        } else {
            sldWrpFrm.getChildren().addLast(sldFrm);
        }
        // Whether the frame meets the visible area is only logged below.
        final FloatRectangle rectangle = sldFrm
                .measureInto(new FloatRectangle());
        final boolean intersects = this.getVisibleRect()
                .intersects(rectangle);

        if (intersects) {
            final Renderable overlayPainter = this.overlay;
            this.getActiveToolShape();
        }

        LogFacade.debug("Render",
                String.format("SldWrpFrmRender sldFrm notifier: %s, %b",
                        sldWrpFrm.getShapeRef().getTarget(), intersects));
    }

    /**
     * Nothing happens without an active tool. The tool handles the message first; then the focused
     * slide is marked modified and repainted as the message requires, and at the end host
     * components are woken by message type.
     */
    public final void onAction(Message2 message) {
        if (activeTool != null) {
            // Read before handleEvent so that a selection which the message ends can be detected
            // further down.
            final Frame shape = getActiveToolShape();
            activeTool.handleEvent(message);
            getToolbarItem(10001).onPointEvent(null);
            // An active message marks the focused slide modified, but only when the focus is a
            // slide wrapper.
            if(message.isActive()) {
                if(getFocusShape() instanceof SlideShapeNode){
                    SlideShapeNode shapeNode = (SlideShapeNode) getFocusShape();
                    presentation.getSession().getRenderer().markModified(shapeNode.getShapeRef());
                }
            }
            // A tool left active by handleEvent has changed the slide: it is marked modified and
            // repainted and the flag cleared, so the next message starts inactive. The cast needs
            // a slide wrapper in focus.
            if (activeTool.isActive()) {
                SlideShapeNode shapeNode = (SlideShapeNode) getFocusShape();
                presentation.getSession().getRenderer().markModified(shapeNode.getShapeRef());
                updateShape(null);
                activeTool.setActive(false);
            } else {
                // Offset, scroll offset and active flag messages move or change slide content, so
                // the slide is marked modified; these three and three other types also trigger a
                // repaint.
                if ((message instanceof OffsetMessage)
                        || (message instanceof ScrollOffsetMessage)
                        || (message instanceof ActiveFlagMessage)) {
                    SlideShapeNode shapeNode = (SlideShapeNode) getFocusShape();
                    presentation.getSession().getRenderer().markModified(shapeNode.getShapeRef());
                }
                if ((message instanceof OffsetMessage)
                        || (message instanceof ScrollOffsetMessage)
                        || (message instanceof ActiveFlagMessage)
                        || message instanceof Defaults2
                        || message instanceof ActivatedMessage
                        || message instanceof AlwaysActiveMessage) {
                    updateShape(null);
                }
                // Handles and cursor are redrawn after every message that left the tool inactive.
                getToolbarItem(10001).onPointEvent(null);
                getToolbarItem(10002).onPointEvent(null);
            }

            // A selection present before the message but gone after it needs one more repaint to
            // clear its marks.
            if (shape != null && getActiveToolShape() == null) {
                this.updateShape(null);
            }

            // DefaultMessage and EmptyMarker both wake ResumeHost and MediaHost and skip the type
            // tests below.
            if (message instanceof DefaultMessage) {
                this.actionQueue.getComponent(ResumeHost.class)
                        .onAttach();
                this.actionQueue.getComponent(MediaHost.class)
                        .onAttach();
            } else if (message instanceof EmptyMarker) {
                this.actionQueue.getComponent(ResumeHost.class)
                        .onAttach();
                this.actionQueue.getComponent(MediaHost.class)
                        .onAttach();
            } else {
                // Any other active message wakes ListenerHost and PlaybackHost before the type
                // tests run.
                if (message.isActive()) {
                    this.actionQueue.getComponent(ListenerHost.class)
                            .onAttach();
                    this.actionQueue.getComponent(PlaybackHost.class)
                            .onAttach();
                }
                // Defaults2 and ActivatedMessage fall to the last else and wake PlaybackHost and
                // MediaHost.
                if (!(message instanceof Defaults2)
                        && !(message instanceof ActivatedMessage)) {
                    // TripleRecord, PairIndex, SingleIndex and OffsetPair wake ArgCarryingHost.
                    if (!(message instanceof TripleRecord)
                            && !(message instanceof PairIndex)
                            && !(message instanceof SingleIndex)
                            && !(message instanceof OffsetPair)) {
                        // IndexedItem and LabeledIndex wake StartStopHost.
                        if (!(message instanceof IndexedItem)
                                && !(message instanceof LabeledIndex)) {
                            if (!(message instanceof StateMessage)
                                    && !(message instanceof FlagMessage)
                                    && !(message instanceof TargetHolder)
                                    && !(message instanceof ModelHolder)
                                    && !(message instanceof DirectionFlag)
                                    && !(message instanceof ViewHolder)
                                    && !(message instanceof ConfigHolder)
                                    && !(message instanceof FloatSize)
                                    && !(message instanceof RegionHolder)
                                    && !(message instanceof ScaleMessage)
                                    && !(message instanceof SessionMessage)
                                    && !(message instanceof TitledItemMessage)
                                    && !(message instanceof ActiveFlagMessage)
                                    && !(message instanceof StateMessage)
                                    && !(message instanceof LabelSizeMessage)
                                    && !(message instanceof MultiTextSizeMessage)
                                    && !(message instanceof HighlightedTextMessage)
                                    && !(message instanceof PlainTextMessage)
                                    && !(message instanceof LabelTextMessage)
                                    && !(message instanceof SelectableMessage)
                                    && !(message instanceof SimpleMessage)
                                    && !(message instanceof AlwaysActiveMessage)
                                    && !(message instanceof ColorMessage)
                                    && !(message instanceof WidthMessage)
                                    && !(message instanceof OutlineMessage)
                                    && !(message instanceof ShapeMessage)
                                    && !(message instanceof ColoredShapeMessage)
                                    && !(message instanceof PositionMessage)
                                    && !(message instanceof RangeMessage)
                                    && !(message instanceof AnchorMessage)
                                    && !(message instanceof SpanMessage)
                                    && !(message instanceof IntPair)
                                    && !(message instanceof IntSize)
                                    && !(message instanceof SizeMessage)
                                    && !(message instanceof RefMessage)
                                    && !(message instanceof OffsetMessage)
                                    && !(message instanceof ToggleMessage)
                                    && !(message instanceof ViewportOffsetMessage)
                                    && !(message instanceof EnabledMessage)) {
                                if (message instanceof TitledItemMessage) {
                                    this.actionQueue.getComponent(Component.class)
                                            .onAttach();
                                }
                            } else {
                                // Every type named in the long list above lands here and wakes
                                // MediaHost.
                                this.actionQueue.getComponent(MediaHost.class)
                                        .onAttach();
                            }
                        } else {
                            this.actionQueue.getComponent(StartStopHost.class)
                                    .onAttach();
                        }
                    } else {
                        this.actionQueue.getComponent(ArgCarryingHost.class)
                                .onAttach();
                    }
                } else {
                    this.actionQueue.getComponent(PlaybackHost.class)
                            .onAttach();
                    this.actionQueue.getComponent(MediaHost.class)
                            .onAttach();
                }
            }
        }
    }

    public final void setSlideListener(final SlideChangeListener slideChangeListener) {
        this.slideChangeListener = slideChangeListener;
    }

    /**
     * Only a real change rebuilds the current slide's layout, because updateSlideContext picks
     * root text direction from the orientation.
     */
    public final void setOrientation(final ScreenOrientation orientation) {
        if (!this.orientation.equals(orientation)) {
            this.orientation = orientation;
            this.updateSlideContext(this.currentSlide);
        }
    }

    @Override
    public final void onMapEvent(TextRenderer2 rend, Region2 region) {
        try {
            if (!suspended.get()) {
                // The slide is left unpainted only when play-like mode, a shown animator overlay
                // and animator editing all hold at once.
                if (!isSpecialMode() || !isShowingOverlay() || !getMainToolbarItem().isEditing()) {
                    checkPlatform();
                    if (getActiveShape() != null) {
                        // Each paint clips to the region and reapplies colorScheme before finish
                        // and the overlay draw.
                        rend.setClipRegion(region);
                        rend.getLayout().setColor(this.colorScheme);
                        rend.finish();
                        // A null or empty region makes the overlay draw the whole visible rect
                        // instead of the region's bounds.
                        if (region != null && !region.isEmpty()) {
                            synchronized (lock) {
                                this.overlay.draw(rend, region.getBounds());
                            }
                        } else {
                            synchronized (lock) {
                                this.overlay.draw(rend, this.getVisibleRect());
                            }
                        }
                        // Full render: the current clip is saved, the clip narrowed to the focus
                        // slide's bounds, the slide formatted by a high-priority task and then
                        // rendered; the finally block puts the saved clip back.
                        if (!this.fastRender.get()) {
                            Region2 clone = null;
                            // Without a paint cache the saved clip is null and that is what gets
                            // restored.
                            if (rend.getPaintCache() != null) {
                                clone = (Region2) rend.getPaintCache().clone();
                            }

                            SlideShapeNode shapeNode = (SlideShapeNode) this.getFocusShape();
                            rend.setClipRegion(new Region2(shapeNode.measureInto(new FloatRectangle())));
                            try {
                                final SlideBase sldFrm = shapeNode.getSlide();

                                final SlideFormatTask t = new SlideFormatTask(shapeNode.getShapeRef(),
                                        this.viewContext);
                                t.setPriority(Priority.HIGH);
                                // The result is taken right after the commit, before renderSlide
                                // runs.
                                this.presentation.getTaskQueue().commit(t);
                                t.takeResult();

                                // fastRender is checked again because it can be switched while
                                // formatting ran; a null slide frame also skips rendering.
                                if (!this.fastRender.get() && sldFrm != null) {
                                    this.presentation.getSession()
                                            .renderSlide(shapeNode.getShapeRef(),
                                                    this.isEditMode(), this.getActiveToolShape(),
                                                    rend, null);
                                }
                            } finally {
                                // Restoring the clip stops later drawing from staying confined to
                                // the slide's bounds.
                                rend.setClipRegion(clone);
                            }
                        }
                        final Iterator<DecorativePainter> iterator = decorativePainters.iterator();
                        if (iterator.hasNext()) {
                            iterator.next();
                            throw new UnsupportedOperationException();
                        }
                    }
                }
                // The handle overlay repaints whether or not the slide was drawn, as long as
                // rendering is not suspended.
                toolbarItems.get(10001).onPointEvent(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the scale is unchanged or no slide is set; otherwise the pixel point is
     * mapped and the renderer zooms around it under the shared lock.
     */
    public final void zoomTo(final FloatPoint floatPoint, final float scale) {
        synchronized (lock) {
            if (scale != getScale() && currentSlide != null) {
                checkPlatform();
                final FloatPoint b = getMetrics().toMapPoint(floatPoint);
                renderer.zoom(b, scale);
                final Renderable overlayPainter = overlay;
            }
        }
    }

    /**
     * A repaint request is passed to onPointEvent with the region.
     */
    public final void updateShape(final Region2 region2) {
        final ElementNode currentSlide = this.currentSlide;
        onPointEvent(region2);
    }

    /**
     * Only toggles anchor display on the resize handle overlay.
     */
    public final void setToolEnabled(final boolean showAnchors) {
        ((ResizeHandleOverlay) toolbarItems.get(10001))
                .setShowAnchors(showAnchors);
    }

    public final void setFastRender(final boolean useFastRender) {
        this.fastRender.set(useFastRender);
        LogFacade.debug("tmp", String.format("setUseFastRender:%b.", useFastRender));
    }

    public final void setReady(final boolean ready) {
        this.ready.set(ready);
    }

    /**
     * Clears suspension; a true argument also forces a repaint.
     */
    public final void resumeRendering(final boolean b) {
        this.suspended.set(false);
        if (b) {
            this.updateShape(null);
        }
    }

    public final void setColorScheme(final Color2 colorScheme) {
        this.colorScheme = colorScheme;
    }

    /**
     * A new slide gets a fresh overlay, locks its part, releases the old slide's part, rebuilds
     * its layout context and gets a focus frame and tool. A null slide unlocks the old part and
     * drops context, tools and overlay.
     */
    public void setCurrentSlide(final ElementNode slide) {
        // The same instance is ignored, so selecting it again does not rebuild the overlay.
        if (this.currentSlide == slide) {
            return;
        }
        if (slide != null) {

            if (overlay != null) {
                overlay.destroy();
            }
            overlay = new ViewRenderer(this);
            final Renderable overlayPainter = overlay;
            final FloatRectangle visibleRect = this.getVisibleRect();
            updateSlideVisibility(slide, true);
            updateSlideVisibility(this.currentSlide, false);
            this.currentSlide = slide;
            this.updateSlideContext(slide);

            // The focus becomes the first child of the slide's tree cache, or the tree cache
            // itself when it has no children.
            Frame focusShape = null;
            if (slide.getTreeCache().getChildren().getItemCount() > 0) {
                focusShape = slide.getTreeCache().getChildren().getFirst();
            } else {
                focusShape = slide.getTreeCache();
            }
            this.setFocusShape(focusShape);

            this.selectShape(focusShape);
            InteractionController.start();
        } else {
            // The old part is unlocked directly here rather than through updateSlideVisibility.
            if (this.currentSlide != null) {
                ((SlideDocument) this.currentSlide.getRepository().getDocument().getCollection()
                        .getDocument())
                        .getMemoryMonitor().unlockPart(this.currentSlide.getRepository().getDocument());
            }
            this.currentSlide = null;
            this.viewContext = null;
            this.activeTool = null;
            this.textTool = null;
            // A second null call returns at the identity check above, so destroy is never reached
            // with a null overlay.
            this.overlay.destroy();
            this.overlay = null;
            this.sidebar.resetAllModes();
        }
    }

    /**
     * Only the horizontal scale of the clip state is reported.
     */
    public final float getScale() {
        return this.renderer.getClipState().getScaleX();
    }

    /**
     * A null node does nothing, and so does a missing context; the presentation's context is
     * fetched again on every call and bound to the renderer.
     */
    public final void updateSlideContext(final ElementNode startNode) {
        if (startNode == null) {
            return;
        }
        viewContext = presentation.getContext();
        if (viewContext != null) {
            viewContext.setCanvas(this.renderer);
            // ROOT nodes are laid out by their formatter in a task on the document's task queue;
            // other nodes are only added to the context as a slide container.
            if (startNode.getNodeType().equals(OfficeXmlElement.ROOT)) {
                final Task task = new Task(null) {
                    @Override
                    public final Object compute() {
                        final BaseImporter baseImporter = RenderManager
                                .getInstance()
                                .getFormatter(startNode.getNodeType());
                        final LayoutContext layoutContext = baseImporter.createChildElement(
                                SlideCanvasController.this.viewContext, startNode);
                        // Maximum float bounds leave the layout with no size limit.
                        layoutContext
                                .setInBounds(
                                        new FloatRectangle(
                                                0.0f,
                                                0.0f,
                                                Float.MAX_VALUE,
                                                Float.MAX_VALUE));
                        layoutContext.nested = true;
                        final ShapeRow frame = (ShapeRow) layoutContext.frame;
                        // LANDSCAPE lays text vertically (VERT_UTD) and PORTRAIT horizontally left
                        // to right.
                        final Orientation vertUTD;
                        if (SlideCanvasController.this.getOrientation()
                                .equals(
                                        ScreenOrientation.LANDSCAPE)) {
                            vertUTD = Orientation.VERT_UTD;
                        } else {
                            vertUTD = Orientation.HORZ_LTR;
                        }
                        frame.setTextDirection(vertUTD);
                        frame.setLocked(true);
                        baseImporter.layout(layoutContext);
                        return null;
                    }
                };
                // The result is taken right after the commit, before the method returns.
                presentation.getTaskQueue().commit(task);
                task.takeResult();
            } else {
                this.viewContext.addSlideContainer(startNode);
            }
        }
    }

    public final MapEventListener getToolbarItem(final int n) {
        return this.toolbarItems.get(n);
    }

    /**
     * The first pair is turned from pixels into a map size and the second pair subtracted: a map
     * size of 200 by 100 with 50 and 20 gives an offset of (150, 80).
     */
    public final void setScrollBy(final float n, final float n2, final float n3, final float n4) {
        synchronized (lock) {
            final FloatSize2 b = this.getMetrics()
                    .getMapSize(n, n2);
            this.renderer.getClipState().getOffset()
                    .setLocation(b.getWidth() - n3,
                            b.getHeight() - n4);
        }
    }

    /**
     * The rects are always stored; only a range selection in a text tool also stops the blinking
     * cursor, writes the tool frame's bounds into the sidebar's bounds and redraws overlay 10003.
     */
    public final void setSelectionRects(final ArrayList<FloatRectangle> selectionRects) {
        this.selectionRects = selectionRects;
        if (this.activeTool instanceof TextSelectionTool
                && ((TextSelectionTool) this.activeTool)
                .getTextSelection() != null
                && ((TextSelectionTool) this.activeTool)
                .getTextSelection().isRange()) {
            final BlinkCursor blinkCursor = (BlinkCursor) this
                    .getToolbarItem(10002);
            if (blinkCursor.isBlinking()) {
                blinkCursor.stopBlink();
            }
            this.activeTool.getState().measureInto(this.sidebar.getBounds());
            this.getToolbarItem(10003).onPointEvent(null);
        }
    }

    /**
     * Moves part locks and the listener notice from the old focus to the new one, then refreshes
     * the overlay.
     */
    public final void setFocusShape(final Frame focusShape) {
        // A focus change in a play-like mode stops the animator thread when a frame was already in
        // focus.
        if (this.focusShape != null && this.isSpecialMode()) {
            this.getMainToolbarItem().stopThread();
        }
        // The old frame is released before the new one is acquired; passing the same frame unlocks
        // and relocks it.
        this.updateShapeVisibility(this.focusShape, false);
        this.updateShapeVisibility(focusShape, true);
        final Frame focusShape2 = this.focusShape;
        this.focusShape = focusShape;
        this.getMapView().post2(new Runnable() {
            @Override
            public void run() {
                // The listener receives the previous focus shape, not the new one. It is read
                // here, so the slide list that is set up right after the first slide is focused
                // hears of that slide too.
                if (SlideCanvasController.this.slideChangeListener != null) {
                    SlideCanvasController.this.slideChangeListener.onSlideChanged(focusShape2);
                }
            }
        });
        final Frame activeToolShape = this.getActiveToolShape();
        final Renderable overlayPainter = this.overlay;
        this.getFocusShape().measureInto(new FloatRectangle());
        // Needs a non-null overlay, which exists only once a slide is set.
        overlayPainter.refresh();
    }

    /**
     * Picks or keeps the tool controller for frame f and makes it activeTool.
     */
    public final void selectShape(final Frame f) {
        // A tool already bound to f is disposed and kept as activeTool.
        if (this.activeTool != null
                && this.activeTool.getState() == f) {
            this.activeTool.dispose();
        } else {
            // With no controller for f, one is tried for the focus frame; if neither exists the
            // old tool is deactivated and activeTool becomes null.
            BaseController activeTool = this.shapeToolFactory.createController(f);
            if (activeTool == null) {
                activeTool = this.shapeToolFactory.createController(getFocusShape());
            }
            if (activeTool != null) {
                if (this.activeTool != null) {
                    this.activeTool.deactivate();
                }
                activeTool.dispose();
            } else if (this.activeTool != null) {
                this.activeTool.deactivate();
            }
            // A new tool takes over the active flag of an old TextSelectionTool.
            if (this.activeTool instanceof TextSelectionTool && activeTool != null) {
                activeTool.setActive(this.activeTool.isActive());
            }
            this.activeTool = activeTool;
        }
    }

    /**
     * A non-null rect is converted from pixels to map units in place before the overlay refresh.
     */
    public final void refreshViewport(final FloatRectangle floatRectangle) {
        final Frame activeToolShape = this.getActiveToolShape();
        if (floatRectangle != null) {
            this.getMetrics().pixelRectToMap(floatRectangle);
        }
        this.overlay.refresh();
    }

    /**
     * Fits the frame into viewRect by the smaller of the two axis ratios after EmuUnits
     * conversion: ratios 0.5 and 0.4 give 0.4, and in edit, fullscreen or read-only mode 0.4 times
     * 0.95 is 0.38.
     */
    public final float computeFitScale(final Frame frame) {
        final float emuToPixelX = EmuUnits.emuToPixelX(this.viewRect.getWidth());
        final float emuToPixelY = EmuUnits.emuToPixelY(this.viewRect.getHeight());
        float n3 = emuToPixelX / frame.getWidth();
        final float n2 = emuToPixelY / frame.getHeight();
        if (!(n3 < n2)) {
            n3 = n2;
        }
        if (this.isEditMode()
                || this.isFullscreenMode()
                || this.isReadOnlyMode()) {
            return n3 * 0.95f;
        }
        return n3;
    }

    public final void setViewRect(final FloatRectangle viewRect) {
        this.viewRect = viewRect;
    }

    public final void setScale(final float n) {
        this.zoomTo(this.renderer.getClipState().getOffset(), n);
    }

    public final void suspend() {
        this.suspended.set(true);
    }

    public final void resume() {
        this.resumeRendering(true);
    }

    public final void centerOnShape(final Frame f) {
        checkPlatform();
        final FloatRectangle viewRect = this.viewRect;
        final float emuToPixelX = EmuUnits.emuToPixelX(viewRect.getLeft());
        final float emuToPixelY = EmuUnits.emuToPixelY(viewRect.getTop());
        final float emuToPixelX2 = EmuUnits.emuToPixelX(viewRect.getWidth());
        final float emuToPixelY2 = EmuUnits.emuToPixelY(viewRect.getHeight());
        final float scaleX = this.renderer.getClipState().getScaleX();
        final float scaleY = this.renderer.getClipState().getScaleY();
        final FloatRectangle measureInto = f.measureInto(new FloatRectangle());
        final float width = measureInto.getWidth();
        final float height = measureInto.getHeight();
        // The offset puts the frame's centre at the view's centre in scaled units: with the view's
        // converted left 0, width 1000, scale 2 and a frame of width 300 at left 100, x is 0 +
        // (500 - 300) / 2 - 100 = 0; y follows the same rule.
        this.renderer.getClipState()
                .getOffset()
                .setLocation(
                        emuToPixelX / scaleX
                                + ((emuToPixelX2 / scaleX - width)
                                / 2.0f - measureInto.getLeft()),
                        (emuToPixelY2 / scaleY - height)
                                / 2.0f - measureInto.getTop()
                                + emuToPixelY / scaleY);
    }

    /**
     * Set by setSlideListener and called on the host through post2.
     */
    public interface SlideChangeListener {
        void onSlideChanged(Frame frame);
    }
}
