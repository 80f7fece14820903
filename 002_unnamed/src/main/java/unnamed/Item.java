/*
 * Models one drawable item whose attributes mostly live in a PropertyStore keyed by integer ids,
 * with typed getters and setters over those slots. Giving it a container attaches the item, its
 * store, state, geometry and link to the container's undo context; state, geometry, header and
 * link are also attached when they are set. Items form a hierarchy through parentItem, and
 * getContainer climbs it when no container is set directly. Hit testing maps a point back through
 * flip and rotation, pads tiny bounds, then uses either a path test or a plain bounds check. The
 * hit-area layout is built on first use and dropped on dispose.
 */
package unnamed;

public class Item extends MapBase implements Cloneable {
    /**
     * Every numbered slot read or written in this class lives here; copyItem gives the copy
     * properties.copy() in place of this store.
     */
    protected PropertyStore properties = new PropertyStore();
    /**
     * Direct owner; when it is null, getContainer falls back to the nearest ancestor that has one.
     */
    @Tracked
    private Container container = null;
    /**
     * Parent in the item hierarchy, set through setParentItem, for example by ItemGroup.addChild.
     */
    @Tracked
    private Item parentItem = null;
    /**
     * Plain field, not a stored property, and separate from the hidden flag in slot 412.
     */
    private boolean visible = true;
    /**
     * Replaced with copyProps in copyItem and cleared by dispose.
     */
    private PropertyBag transform = null;
    /**
     * Built on first use by ensureHitArea and then shared by hitTestBounds, pointAt and
     * getHitPoints.
     */
    private PathLayout hitArea = null;

    /**
     * Goes through setContainer, so a non-null container attaches the new item to its undo context
     * immediately. On that path getState also creates and stores an ItemState.
     */
    public Item(Container container) {
        setContainer(container);
    }

    private PathLayout ensureHitArea() {
        if (hitArea == null)
            hitArea = new PathLayout(this);
        return hitArea;
    }

    /**
     * Starts from super.clone(), then gives the copy its own property store, transform and hit
     * area where each exists. Other fields, such as container, parentItem and visible, keep
     * whatever super.clone put in the copy. clone() delegates here, so both calls give the same
     * result.
     */
    public Item copyItem() throws CloneNotSupportedException {
        Item item = (Item) super.clone();
        item.properties = properties != null ? properties.copy() : null;
        item.transform = transform != null ? transform.copyProps() : null;
        item.hitArea = hitArea != null ? hitArea.copy() : null;
        return item;
    }

    public final ItemHeader getHeader() {
        // Null until setHeader stores a header; setHeader ignores null, so a stored header cannot
        // be cleared through it.
        return (ItemHeader) properties.get(453);
    }

    public final PropertyStore getProperties() {
        return properties;
    }

    public final ItemPaint getPaint() {
        return (ItemPaint) properties.get(423);
    }

    public final ItemGeometry getGeometry() {
        return (ItemGeometry) properties.get(3);
    }

    /**
     * An unset z-order reads as 0.
     */
    public final int getZOrder() {
        return properties.getInt(433, 0);
    }

    public final SolidFill getTextStyle() {
        return (SolidFill) properties.get(276);
    }

    /**
     * The shape's fill: its solid fill, else its picture fill, else its gradient fill; null
     * when none is set.
     */
    public final ShapeStyle2 getFill() {
        // Tries picture before gradient, whereas getActiveStyle tries gradient before picture.
        ShapeStyle2 fill = getTextStyle();
        if (fill == null) {
            fill = getImageStyle();
        }
        if (fill == null) {
            fill = getShapeStyle();
        }
        return fill;
    }

    public final GradientFill getShapeStyle() {
        return (GradientFill) properties.get(277);
    }

    public final Label getImageStyle() {
        return (Label) properties.get(278);
    }

    public final boolean isStyled() {
        return properties.getBoolean(279, false);
    }

    public final LineFormat getBorder() {
        return (LineFormat) properties.get(306);
    }

    /**
     * Never returns null. A missing state is created here and stored through setState, which also
     * attaches it, so this getter can write to the store.
     */
    public final ItemState getState() {
        ItemState itemstate = (ItemState) properties.get(422);
        if (itemstate == null) {
            itemstate = new ItemState();
            setState(itemstate);
        }
        return itemstate;
    }

    public final boolean isLoaded() {
        return properties.getBoolean(424, false);
    }

    public final String getTag() {
        return properties.getStringOrDefault(425, Defaults.DEFAULT_NAME);
    }

    public final int getAlignment() {
        return properties.getInt(428, 0);
    }

    /**
     * Depth is stored in slot 426 and reads as 0 when unset.
     */
    public int getDepth() {
        return properties.getInt(426, 0);
    }

    /**
     * Reads slot 426, the same slot that getDepth and setDepth use.
     */
    public final Object getData() {
        return properties.get(426);
    }

    public final ItemFlags getFlags() {
        return (ItemFlags) properties.get(379);
    }

    /**
     * Delegates to the shared ItemFactory, whose getRenderer as shown returns null for every item.
     */
    public final ViewProps getRenderer() {
        return ItemFactory.getInstance().getRenderer(this);
    }

    public final boolean isMovable() {
        return properties.getBoolean(431, false);
    }

    public final boolean isSizable() {
        return properties.getBoolean(432, false);
    }

    public final boolean isDraggable() {
        return properties.getBoolean(429, false);
    }

    public final PictureFormat2 getLink() {
        return (PictureFormat2) properties.get(358);
    }

    public final TextStyle getAction() {
        return (TextStyle) properties.get(244);
    }

    public final VectorNode getAnimation() {
        return (VectorNode) properties.get(24);
    }

    public final FillFormat getEffect() {
        return (FillFormat) properties.get(97);
    }

    public final ThreeDFormat getFilter() {
        return (ThreeDFormat) properties.get(192);
    }

    public final SceneFormat getTransition() {
        return (SceneFormat) properties.get(213);
    }

    public final boolean isChild() {
        // getState never returns null, so this assert holds; the flag itself is a field of
        // ItemState, not a store slot.
        ItemState itemstate = getState();
        assert itemstate != null;
        return itemstate.isChild();
    }

    public final boolean isEnabled() {
        ItemState itemstate = getState();
        assert itemstate != null;
        return itemstate.isEnabled();
    }

    public final boolean isHidden() {
        // Reads slot 412, which is separate from ItemState's hidden field and from the visible
        // field.
        return properties.getBoolean(412, false);
    }

    public final ShapeStyle2 getActiveStyle() {
        // Order is solid, then gradient, then picture; the result is null when none is set.
        ShapeStyle2 shapestyle2 = getTextStyle();
        if (shapestyle2 == null) {
            shapestyle2 = getShapeStyle();
            if (shapestyle2 == null) {
                shapestyle2 = getImageStyle();
                if (shapestyle2 == null) {
                    shapestyle2 = null;
                }
            }
        }
        return shapestyle2;
    }

    public final Container getContainer() {
        // Each ancestor's getContainer climbs its own parents in turn, so the nearest ancestor
        // with a direct container wins. Example: C's parent is B and B's parent is A, and only A
        // has a container; C returns A's container. With no such ancestor the result is null.
        Container result = container;
        if (result == null) {
            for (Item item = parentItem; item != null; item = item.parentItem) {
                result = item.getContainer();
                if (result != null)
                    break;
            }

        }
        return result;
    }

    public boolean isVisible() {
        return visible;
    }

    public final FloatPoint2[] getPoints() {
        return (FloatPoint2[]) properties.get(439);
    }

    public final boolean isLocked() {
        return properties.getBoolean(440, false);
    }

    public final TextRenderer getRenderSource() {
        return (TextRenderer) properties.get(441);
    }

    public final void setProperty(int property, Object value) {
        properties.set(property, value);
    }

    /**
     * Attaches the state to this item's context before storing it; a null state throws at attach.
     */
    public final void setState(ItemState state) {
        state.attach(getContext());
        properties.set(422, state);
    }

    public final void setRenderSource(TextRenderer source) {
        properties.set(441, source);
    }

    /**
     * A null container only clears the field and detaches nothing. Otherwise the item, store,
     * state, geometry and link all attach to the container's undo context, and any stored geometry
     * must be a ShapeStyle for the cast to succeed.
     */
    public final void setContainer(Container item) {
        container = item;
        if (container != null) {
            UndoManager2 undo = container.getContext();
            attach(undo);
            properties.attach(undo);
            ItemState itemstate = getState();
            if (itemstate != null)
                itemstate.attach(undo);
            ShapeStyle shapestyle = (ShapeStyle) getGeometry();
            if (shapestyle != null)
                shapestyle.attach(undo);
            PictureFormat2 f = getLink();
            if (f != null)
                f.attach(undo);
        }
    }

    public final void setGeometry(ItemGeometry geometry) {
        ((ShapeStyle) geometry).attach(getContext());
        properties.set(3, geometry);
    }

    public final void setPaint(ItemPaint paint) {
        properties.set(423, paint);
    }

    public final void setHeader(ItemHeader header) {
        // A null header is ignored, leaving any existing header in place.
        if (header != null) {
            header.attach(getContext());
            properties.set(453, header);
        }
    }

    public final void setFlags(ItemFlags flags) {
        properties.set(379, flags);
    }

    public final void setFilter(ThreeDFormat filter) {
        properties.set(192, filter);
    }

    public final void setEffect(FillFormat effect) {
        properties.set(97, effect);
    }

    public final void setTransition(SceneFormat transition) {
        properties.set(213, transition);
    }

    public final void setAction(TextStyle action) {
        properties.set(244, action);
    }

    public final void setImageStyle(Label style) {
        properties.set(278, style);
    }

    public final void setStyle(ShapeStyle2 style) {
        // Keeps the three fill slots exclusive: storing one kind clears the other two. Any other
        // type, including null, changes nothing.
        if (style instanceof SolidFill) {
            setTextStyle((SolidFill) style);
            setShapeStyle(null);
            setImageStyle(null);
        } else if (style instanceof GradientFill) {
            setShapeStyle((GradientFill) style);
            setTextStyle(null);
            setImageStyle(null);
        } else if (style instanceof Label) {
            setImageStyle((Label) style);
            setTextStyle(null);
            setShapeStyle(null);
        }
    }

    public final void setShapeStyle(GradientFill gradientfill) {
        properties.set(277, gradientfill);
    }

    public final void setLink(PictureFormat2 link) {
        // A null link is ignored, so this cannot clear a stored link.
        if (link != null) {
            link.attach(getContext());
            properties.set(358, link);
        }
    }

    public final void setTextStyle(SolidFill textstyle) {
        properties.set(276, textstyle);
    }

    public final void setBorder(LineFormat border) {
        properties.set(306, border);
    }

    public final void setAnimation(VectorNode animation) {
        properties.set(24, animation);
    }

    public final void setPoints(FloatPoint2[] points) {
        properties.set(439, points);
    }

    /**
     * Tests pt in the item's unflipped, unrotated frame. A null bounds falls back to the
     * geometry's bounds, and the caller's point is copied, not changed. Flips are undone before
     * rotation.
     */
    public boolean hitTest(BoundsRect bounds, FloatPoint2 pt) {
        boolean result = false;
        if (bounds == null)
            bounds = getGeometry().getBounds();
        FloatPoint2 pt2 = new FloatPoint2(pt.x, pt.y);
        int rotation = (int) getGeometry().getRotationValue().floatValue();
        if (isFlipX())
            pt2.x = bounds.centerX() * 2F - pt2.x;
        if (isFlipY())
            pt2.y = bounds.centerY() * 2F - pt2.y;
        if (rotation != 0)
            pt2 = GeometryUtils.rotatePointAround(pt2, new FloatPoint2(bounds.centerX(), bounds.centerY()), -rotation);
        // Bounds narrower or lower than 10 units are widened around their center so they stay hittable.
        boolean narrow = bounds.width() < 10F;
        boolean low = bounds.height() < 10F;
        if (narrow || low) {
            // Example: width 4 gives padX = 3, so each side moves out 3 and width becomes 10.
            float padX = narrow ? (10F - bounds.width()) / 2F : 0F;
            float padY = low ? (10F - bounds.height()) / 2F : 0F;
            bounds = new BoundsRect(bounds.left - padX, bounds.top - padY, padX + bounds.right, padY + bounds.bottom);
        }
        // Without a render source the shape's path is tested; with one, any point inside the
        // padded bounds counts as a hit.
        if (getRenderSource() == null)
            result = PathHitTester.hitsShape(this, bounds, pt2.x, pt2.y);
        else
            result = bounds.contains(pt2.x, pt2.y);
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyItem();
    }

    public final void setStyled(boolean flag) {
        // Writes slot 279, the same slot as setStyledFlag.
        properties.setBoolean(279, flag);
    }

    public final void setLoaded(boolean flag) {
        properties.setBoolean(424, flag);
    }

    public final void setMovable(boolean flag) {
        properties.setBoolean(431, flag);
    }

    public final void setSizable(boolean flag) {
        properties.setBoolean(432, flag);
    }

    public final void setDraggable(boolean flag) {
        properties.setBoolean(429, flag);
    }

    public final void setHidden(boolean flag) {
        properties.setBoolean(412, flag);
    }

    public final void setStyledFlag(boolean flag) {
        // Same slot 279 as setStyled; either call has the same effect.
        properties.setBoolean(279, flag);
    }

    public void setVisible(boolean flag) {
        visible = flag;
    }

    public final void setLocked(boolean flag) {
        properties.setBoolean(440, flag);
    }

    /**
     * Unlike the property setters in this class, this goes through beforeChange.
     */
    public final void setParentItem(Item parent) {
        beforeChange();
        parentItem = parent;
    }

    public final Object getProperty(int property) {
        return properties.get(property);
    }

    public final void setZOrder(int order) {
        properties.setInt(433, order);
    }

    public final void setAlignment(int alignment) {
        properties.setInt(428, alignment);
    }

    public final void setDepth(int depth) {
        // Also changes what getData returns, since both use slot 426.
        properties.setInt(426, depth);
    }

    @Override
    public final void dispose() {
        container = null;
        parentItem = null;
        // The null check lets dispose run a second time without failing.
        if (properties != null) {
            properties.dispose();
            properties = null;
        }
        transform = null;
        hitArea = null;
    }

    public final void setTag(String tag) {
        properties.setString(425, tag);
    }

    public final void setDescription(String description) {
        properties.setString(427, description);
    }

    public final BoundsRect hitTestBounds(BoundsRect bounds) {
        // Builds the shared hit-area layout on first use, then fits the given bounds with it.
        return ensureHitArea().fitBounds(bounds);
    }

    public final String getDescription() {
        return properties.getStringOrDefault(427, Defaults.description);
    }

    public final BoundsRect pointAt(float x, float y) {
        return ensureHitArea().computeBounds(x, y);
    }

    public final PathData[] getHitPoints(float width, float height) {
        return ensureHitArea().layoutPath(width, height);
    }

    public final boolean isLockedFlag() {
        ItemState itemstate = getState();
        assert itemstate != null;
        return itemstate.isLocked();
    }

    public final boolean isFlipX() {
        ItemState itemstate = getState();
        assert itemstate != null;
        return itemstate.isFlipX();
    }

    public final boolean isFlipY() {
        ItemState itemstate = getState();
        assert itemstate != null;
        return itemstate.isFlipY();
    }

    public final boolean isClipped() {
        ItemState itemstate = getState();
        assert itemstate != null;
        return itemstate.isClipped();
    }

    public int countNodes() {
        // A plain item counts as one node; ItemGroup adds the counts of its children.
        return 1;
    }

    public final Typed getItemType() {
        // Reads only the direct container field, not the parent chain, so it throws
        // NullPointerException unless setContainer was given a non-null container.
        return container.getItemType();
    }

    public final boolean isFocusable() {
        ItemState itemstate = getState();
        assert itemstate != null;
        return itemstate.isFocusable();
    }

    public final boolean isSelected() {
        ItemState itemstate = getState();
        assert itemstate != null;
        return itemstate.isSelected();
    }

}
