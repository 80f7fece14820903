/*
 * Base formatter that lays out a frame tree built from document nodes. createChildElement gives
 * each node one cached frame, linked into its parent's child list in node order. layout then
 * applies the incoming bounds, measures the content area, walks the children through
 * layoutChildren and aligns the frame in its parent. layoutChildren reuses one child context,
 * picks each child's formatter through RenderManager, and advances, retries or stops according to
 * the FormatState left behind. Subclasses change behaviour by overriding the hook methods, and the
 * static thread settings apply to every instance.
 */
package unnamed;

public class BaseImporter {
	
	/**
	 * layout reads this only when enforceTaskThread and the context's checkTaskThread are both
	 * true, so it must be set before that combination is used.
	 */
	public static TaskExecutor taskExecutor;
    public static boolean enforceTaskThread = false;

	/**
	 * Called once per node by createChildElement; subclasses return their own frame type here.
	 */
	public Frame createFrame() {
        GapLayoutVariant frame = new GapLayoutVariant();
        return frame;
    }

    /**
     * Only the size of the content area is kept, so the result can serve as the children's slot.
     * For example, content at (30,40) sized 200×100 becomes (0,0) sized 200×100.
     */
    public static FloatRectangle measureContent(FloatRectangle outBounds, LayoutContext context) {

        Frame frame = context.frame;
        frame.getContentBounds(outBounds);
        outBounds.setLocation(0, 0);
        return outBounds;
    }

	/**
	 * context.parent holds the child context set up in layoutChildren. This formats the child
	 * frame it currently points at and leaves the result in context.parent.state.
	 */
	private void formatParent(LayoutContext context) {
        BaseImporter formatter = RenderManager.getInstance().getFormatter(context.parent.frame);
        formatter.layout(context.parent);
    }
	
	/**
	 * When the reader sits on a drawing-namespace extLst element, it is stepped past it with the
	 * same move that readContent uses; on any other node the reader is left as it is.
	 */
	protected static void skipDrawingExtLst(LayoutContext context) {
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_EXTLST) {
            context.reader.toParent();
            context.reader.moveNextNode();
        }
    }

    /**
     * A frame is created only when the node has none cached, so repeated calls reuse it. The new
     * frame goes before the frame of the nearest later node that already has one, which keeps
     * frames in node order whatever order they are created in. With frames for A and C, B's frame
     * lands before C's; with no parent frame it stays unlinked.
     */
    public LayoutContext createChildElement(PackageContext presentation, Node2 aNode) {
        assert (aNode != null) : "aNode can't be null.";

        if (aNode.getTreeCache() == null) {
            Frame frame = createFrame();
            aNode.setTreeCache(frame);
            frame.setPartRef(aNode);

            ElementNode parentNode = aNode.findParentStart();

            Frame parent = null;
            if (parentNode != null) {
                parent = parentNode.getTreeCache();
            }
            if (parent != null) {
                Node2 nextNode = aNode.getNextNode();
                while (nextNode != null && nextNode.getTreeCache() == null) {
                    nextNode = nextNode.getNextNode();
                }

                if (nextNode != null) {
                    parent.getChildren().insertBefore(nextNode.getTreeCache(), frame);
                } else {
                    parent.getChildren().addLast(frame);
                }
            }
        }

        // No inBounds is passed, so the returned context starts with an empty one.
        LayoutContext context = LayoutContext.create(presentation, aNode.getTreeCache(), null);
        return context;
    }

    /**
     * Computes the slot left for the next child: the container's outBounds are copied into child,
     * then the edge set by the container's text direction is moved to the extra or offset value of
     * the child frame just formatted. For example, top-to-bottom text sets the top to that child's
     * extraY. Directions not listed keep the plain copy.
     */
    public FloatRectangle offsetFromParent(FloatRectangle child, LayoutContext context) {

        FloatRectangle out = context.outBounds;
        out.copyTo(child);

        Orientation direction = context.frame.getTextDirection();
        if (Orientation.VERT_UTD == direction) {
            child.setTop(context.parent.frame.getExtraY());
        } else if (Orientation.HORZ_LTR == direction) {
            child.setLeft(context.parent.frame.getExtraX());
        } else if (Orientation.VERT_DTU == direction) {
            child.setBottom(context.parent.frame.getOffsetY());
        } else if (Orientation.HORZ_RTL == direction) {
            child.setRight(context.parent.frame.getOffsetX());
        }
        return child;
    }

    /**
     * The default reads no content; it only steps the reader on. formatChildNode then moves the
     * reader the same way after calling it.
     */
    public void readContent(LayoutContext context) {
        context.reader.toParent();
        context.reader.moveNextNode();
    }

    public void applyInBounds(LayoutContext context) {
        if (!context.frame.isFixed()) {
            context.frame.setBoundsFrom(context.inBounds);
        }
    }

    public void resetState(LayoutContext context) {
    }

    /**
     * Locked frames are left alone. For NeedPutOutside the insets reset to zero; otherwise they
     * become the right and bottom of the frame's bounds, measured up to the frame held in
     * context.parent.
     */
    public void alignInParent(LayoutContext context) {
        Frame frame = context.frame;
        if (!frame.isLocked()) {
            if (context.state == FormatState.FormatStateType_NeedPutOutside) {
                frame.setLeftInset(0);
                frame.setTopInset(0);
            } else {
                FloatRectangle rect = new FloatRectangle();
                frame.getBoundsUntil(rect, context.parent.frame);
                frame.setLeftInset(rect.getRight());
                frame.setTopInset(rect.getBottom());
            }
        }
    }

    /**
     * Formats the node under the reader in nested mode and then steps past it. With no formatter
     * for the node type and assertions off, nothing happens and the reader stays on the node.
     */
    public void formatChildNode(LayoutContext context) {
        Node2 node = context.reader.getNode();
        BaseImporter formatter = RenderManager.getInstance().getFormatter(node.getNodeType());
        assert (formatter != null) : "fmt is null.";

        if (formatter != null) {
            LayoutContext ctx = formatter.createChildElement(context.presentation, node);
            ctx.nested = true;

            formatter.readContent(ctx);

            context.reader.toParent();
            context.reader.moveNextNode();
        }
    }

    /**
     * Frames flagged neither positioned nor sized are skipped. A frame that ends with state OK has
     * both flags cleared, so a later call does nothing until something sets them again.
     */
    public void layout(LayoutContext ctx) {
        if (enforceTaskThread && ctx.checkTaskThread) {
            if (!taskExecutor.isWorkerThread(Thread.currentThread().getId())) {
                throw new WrongThreadException("Formatter must run in special TaskExecutor.");
            }
        }

        if (!ctx.frame.isPositioned() && !ctx.frame.isSized()) {
            return;
        }

        if (ctx.nested) {
            readContent(ctx);
        }

        ctx.measuredBounds = new FloatRectangle();
        ctx.frame.copyGeometryTo(ctx.measuredBounds);

        // applyInBounds runs before measureContent, so the content area is read from the bounds
        // just applied. Children are laid out into that area before the frame is aligned.
        if (ctx.inBounds.hasArea()) {
            if (ctx.frame.isPositioned()) {
                applyInBounds(ctx);
            }
            if (ctx.allowLayout) {
                if (!ctx.frame.isCollapsible() && ctx.frame.isSized()) {
                    FloatRectangle rect = new FloatRectangle();
                    rect = measureContent(rect, ctx);
                    ctx.setOutBounds(rect);
                    beforeChildren(ctx);
                    layoutChildren(ctx);
                    afterChildren(ctx);
                }
            }
            if (ctx.frame.isPositioned()) {
                resetState(ctx);
                alignInParent(ctx);
            }
            if (FormatState.FormatStateType_OK == ctx.state) {
                ctx.frame.setPositioned(false);
                ctx.frame.setSized(false);
            }
        } else {
            // An empty slot means no room: the frame's extent is pinned at the slot's top-left
            // corner, and NotFit is reported for the caller's layoutChildren to handle.
            FloatRectangle in = ctx.inBounds;
            ctx.frame.setExtent(in.getLeft(), in.getTop());
            ctx.state = FormatState.FormatStateType_NotFit;
        }

        // Both paths mark the frame grouped and drop the child context left by layoutChildren.
        ctx.frame.setGrouped(true);
        ctx.parent = null;

        new FloatRectangle();
    }

    /**
     * rect is the space still free in the container. It starts as outBounds and loses one edge as
     * offsetFromParent steps past each placed child.
     */
    public void layoutChildren(LayoutContext context) {
        Frame frame = context.frame.getChildren().getFirst();
        FloatRectangle rect = new FloatRectangle();
        context.outBounds.copyTo(rect);

        // One child context serves every child; its frame and inBounds are replaced on each pass.
        context.parent = LayoutContext.create(context.presentation, frame, rect);

        while (frame != null) {
            context.parent.frame = frame;
            context.parent.setInBounds(rect);
            boolean bNext = true;
            // A fixed child keeps its own place, so rect is not advanced after it; only NeedRepeat
            // makes it run again.
            if (frame.isFixed()) {
                formatParent(context);

                FormatState state = context.parent.state;
                if (FormatState.FormatStateType_NeedRepeat == state) {
                    bNext = false;
                }
            } else {
                formatParent(context);

                FormatState state = context.parent.state;

                // The loop body runs once and is left by break or return, so it acts as a dispatch
                // on the child's state.
                do {
                    // Failed, and NeedPutOutside below, end the whole walk and leave the later
                    // children unformatted.
                    if (FormatState.FormatStateType_Failed == state) {
                        return;
                    }

                    if (FormatState.FormatStateType_OK == state) {
                        offsetFromParent(rect, context);
                        break;
                    }

                    if (FormatState.FormatStateType_Splitted == state) {
                        offsetFromParent(rect, context);
                        break;
                    }

                    // NeedRepeat formats the same child again with rect unchanged.
                    if (FormatState.FormatStateType_NeedRepeat == state) {
                        bNext = false;
                        break;
                    }

                    // If the slot moved and still has area, the same child is retried there.
                    // Otherwise the child and those after it go to the front of the next frame's
                    // children, and the walk goes on from the previous child, which is now the
                    // last. The walk stops when either frame is missing.
                    if (FormatState.FormatStateType_NotFit == state) {
                        // The copy is taken before offsetFromParent overwrites rect, which is what
                        // makes the move detectable.
                        FloatRectangle last = new FloatRectangle(rect);
                        offsetFromParent(rect, context);

                        if (rect.hasArea() && !last.equalsRect(rect)) {
                            bNext = false;
                            break;
                        }

                        Frame nextFrame = context.frame.getNext2();
                        Frame notFit = frame;
                        frame = frame.getPrevious();
                        if (nextFrame == null || frame == null) {
                            return;
                        }

                        Frame.isEnabled();

                        context.frame.getChildren().spliceBefore(nextFrame.getChildren(), notFit);

                        context.parent.state = FormatState.FormatStateType_OK;
                        context.parent.frame = frame;
                        break;
                    }

                    if (FormatState.FormatStateType_NeedPutOutside == state) {
                        return;
                    }

                    // The same child is retried in the advanced slot.
                    if (FormatState.FormatStateType_IntersectWithHole == state) {
                        offsetFromParent(rect, context);
                        bNext = false;
                        break;
                    }
                    // Any other state moves on to the next child without advancing rect.
                    break;
                } while (true);
            }

            if (bNext) {
                frame = frame.getNext();
            }
        }
    }

    /**
     * These hooks run right before and after layoutChildren, and only when layout goes on to lay
     * out children; the defaults do nothing.
     */
    public void beforeChildren(LayoutContext context) {
    }

    public void afterChildren(LayoutContext context) {
    }

    /**
     * Same as skipDrawingExtLst, but for the presentation-namespace extLst element.
     */
    protected void skipPresentationExtLst(LayoutContext context) {
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.P2006_EXTLST) {
            context.reader.toParent();
            context.reader.moveNextNode();
        }
    }
	
}
