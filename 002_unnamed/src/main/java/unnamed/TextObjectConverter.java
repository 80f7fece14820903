/*
 * Walks a tree of shape containers, building an ItemGroup for each group container and an Item for
 * each ordinary shape. Each new group or item is attached to its parent group, or to the context's
 * base layout when there is no parent. convertContainer recurses into nested groups (-4093). For
 * each shape child (-4092), bit 0 of the header flags decides whether it is an ordinary shape,
 * passed to convertShape and then to ShapeWriter2, or the group's own header shape. The header's
 * records set the group's id-based alignment, state, depth, flags, geometry, style values and
 * bounds.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;

/**
 * Converts shape containers into item groups and items.
 */
public final class TextObjectConverter
{

    /**
     * The resource holder for this document converter.
     */
    DocumentView                    context    = null;

    /**
     * The document for this document converter.
     */
    WordDocumentFile                document   = null;

    /**
     * The fallback.
     */
    ObjectStorage                   fallback   = new DefaultRecordFactory();

    /**
     * The inner shape converter.
     */
    ShapeWriter2                  innerConverter = null;


    /**
     * Creates a converter for converting the shape tree.
     *
     * @param document
     * @param context
     */
    public TextObjectConverter(final WordDocumentFile document,
            final DocumentView context)
    {
        // innerConverter is built from the same document and context, so shapes it writes use the
        // same base layout as the groups created here.
        this.context = context;
        this.document = document;
        this.innerConverter = new ShapeWriter2(document,
                context);
    }


    /**
     * Converts a shape container (a shape group).
     */
    public final ItemGroup convertContainer(
            final ShapeContainer container, // ShapeContainer: This shape
            final ShapeContainer parent, // ShapeContainer: The parent of the shape
            final ItemGroup parentShape) throws IOException // ItemGroup: The parent grouping
    {
        // Create the new shape item
        ItemGroup group = new ItemGroup(this.context.getBaseLayout());

        // The z-order is copied before any children are converted or attached.
        group.setZOrder(container.getZOrder());

        // Process all shapes in this group
        for (Iterator<BlipRecord> it = container.getChildIterator(); it.hasNext();)
        {
            // The cast assumes every child is a ShapeContainer; any other child throws
            // ClassCastException.
            ShapeContainer shape = (ShapeContainer) it.next();

            // Only nested groups (-4093) and shapes (-4092) are handled; children with any other
            // record id are skipped.
            switch (shape.getRecordId())
            {
                // Nested group
                case -4093:
                {
                    // The recursive call passes the same parent container, and it attaches the
                    // nested group to this group before this group is itself attached to its
                    // parent.
                    convertContainer(shape, parent, group);
                }

                break;

                // Single shape or the header shape of this group
                case -4092:
                {
                    // A shape without a -4086 header is skipped entirely.
                    ShapeRecord3 header = (ShapeRecord3) shape.getChildById(
                            (short) -4086);

                    if (header == null)
                    {
                        break;
                    }

                    // BitField(1) masks bit 0 of the flags. For flags 0x0A the result is 0, so the
                    // child is an ordinary shape. For flags 0x05 the result is 1, so the child is
                    // the group's header shape.
                    if (new BitField(1).getValue(header.getFlags()) == 0)
                    {
                        // Normal shape
                        convertShape(shape, parent, group);

                        break;
                    }

                    // The header shape of the group: its properties apply to the group itself

                    group.setAlignment(ValueCache.resolveInteger(
                            Integer.valueOf(header.getShapeId()).toString(),
                            this.context.getBaseLayout()));

                    // Set flags
                    group.setState(
                            FlagsDecoder.createStateFlags(header.getFlags()));

                    // The group's depth is the header's shape type, which getDepth returns from
                    // the record instance.
                    group.setDepth(header.getDepth());

                    // Everything that depends on the option record is skipped when the record is
                    // absent.
                    ChangeListener3 options = (ChangeListener3)
                            shape.getChildById((short) -4085);

                    if (options != null)
                    {
                        // These are the same five flags that ShapeStyleApplier sets on a single
                        // item.
                        ItemFlags flags = new ItemFlags();

                        if (FieldReader.isFlagSet(
                                CharCodeTable.charCode119,
                                options))
                        {
                            flags.setFlagA(true);
                        }

                        if (FieldReader.isFlagSet(
                                CharCodeTable.charCode120,
                                options))
                        {
                            flags.setFlagB(true);
                        }

                        if (FieldReader.isFlagSet(
                                CharCodeTable.charCode124,
                                options))
                        {
                            flags.setFlagD(true);
                        }

                        if (FieldReader.isFlagSet(
                                CharCodeTable.charCode125,
                                options))
                        {
                            flags.setFlagE(true);
                        }

                        if (FieldReader.isFlagSet(
                                CharCodeTable.charCode127,
                                options))
                        {
                            flags.setFlagG(true);
                        }

                        group.setFlags(flags);

                        // Transform information
                        ItemGeometry geometry = group.getGeometry();

                        if (geometry == null)
                        {
                            geometry = new ShapeStyle();
                            group.setGeometry(geometry);
                        }

                        // Rotation
                        IntProperty rotation = (IntProperty) options
                                .getProperty(CharCodeTable.charCode4);

                        if (rotation != null)
                        {
                            geometry.setRotationValue(
                                    new FixedPoint(rotation.getValue()));
                        }

                        // Opacity, scale X, the charCode901 value and scale Y are each divided by
                        // 12700.0F; for example, a raw 25400 becomes 2.0.
                        Integer opacity = FieldReader.getInt(
                                CharCodeTable.charCode900, options);

                        if (opacity != null)
                        {
                            geometry.setOpacity(
                                    opacity.intValue() / 12700.0F);
                        }

                        Integer x = FieldReader.getInt(
                                CharCodeTable.charCode902, options);

                        if (x != null)
                        {
                            geometry.setScaleX(
                                    x.intValue() / 12700.0F);
                        }

                        Integer alignment = FieldReader.getInt(
                                CharCodeTable.charCode901, options);

                        if (alignment != null)
                        {
                            // The charCode901 value is stored with setRotation, apart from the
                            // FixedPoint value passed to setRotationValue above.
                            geometry.setRotation(
                                    alignment.intValue() / 12700.0F);
                        }

                        Integer y = FieldReader.getInt(
                                CharCodeTable.charCode903, options);

                        if (y != null)
                        {
                            geometry.setScaleY(
                                    y.intValue() / 12700.0F);
                        }

                        if (FieldReader.isFlagSet(
                                CharCodeTable.charCode954, options))
                        {
                            // Draggable is only ever set to true here; it is never cleared.
                            group.setDraggable(true);
                        }
                    }

                    // Colors and certain style information
                    ChangeSink format = (ChangeSink)
                            shape.getChildById((short) -3806);

                    if (format != null)
                    {
                        // The group is new, so any geometry it has was created as a ShapeStyle in
                        // the option branch above, and the cast holds.
                        ShapeStyle style = (ShapeStyle) group.getGeometry();

                        if (style == null)
                        {
                            // A new style is attached only by setGeometry below, after all its
                            // values are filled in.
                            style = new ShapeStyle();
                        }

                        Integer branch = FieldReader.getInt(
                                CharCodeTable.charCode912b,
                                format);

                        if (branch != null)
                        {
                            style.setBlendMode(branch);
                        }

                        Integer highlighting = FieldReader
                                .getInt(
                                CharCodeTable.charCode911b, format);

                        if (highlighting != null)
                        {
                            style.setPriority(highlighting);
                        }

                        Integer text1 = FieldReader.getInt(
                                CharCodeTable.charCode914b, format);

                        if (text1 != null)
                        {
                            style.setLayer(text1);
                        }

                        Integer ref = FieldReader.getInt(
                                CharCodeTable.charCode913b, format);

                        if (ref != null)
                        {
                            style.setStyleId(ref);
                        }

                        Boolean access1 = FieldReader.isFlagSet(
                                CharCodeTable.charCode944, format);

                        if (access1 != null)
                        {
                            style.setEnabled(access1);
                        }

                        Boolean focusable = FieldReader.isFlagSet(
                                CharCodeTable.charCode950, format);

                        if (focusable != null)
                        {
                            style.setVisible(focusable);
                        }

                        group.setGeometry(style);

                        Boolean text = FieldReader.isFlagSet(
                                CharCodeTable.charCode1343b, format);

                        if (text != null)
                        {
                            // For a group this flag is stored as property 412, while for a single
                            // item it is applied with setHidden.
                            group.setProperty(412, text);
                        }

                        Boolean behindDocument = FieldReader.isFlagSet(
                                CharCodeTable.charCode442a, format);

                        if (behindDocument != null)
                        {
                            group.setProperty(279, behindDocument);
                        }

                        Boolean text2 = FieldReader.isFlagSet(
                                CharCodeTable.charCode441, format);

                        if (text2 != null)
                        {
                            group.setProperty(413, text2);
                        }
                    }

                    // Bounds of the object
                    BoundsRect bounds = new BoundsRect();
                    // Without a -4087 record the bounds stay as the BoundsRect default constructor
                    // leaves them.
                    RectangleRecord location = (RectangleRecord)
                            shape.getChildById((short) -4087);

                    if (location != null)
                    {
                        bounds.left = location
                                .getLeft();
                        bounds.top = location
                                .getTop();
                        bounds.right = location
                                .getRight();
                        bounds.bottom = location
                                .getBottom();
                    }

                    // Insets are read only for a group that is not focusable and is a child; they
                    // are stored through setBoundsOld on the group's geometry.
                    if ((!group.isFocusable() && group.isChild()))
                    {
                        ShapeInsets inset = (ShapeInsets) shape
                                .getChildById((short) -4081);

                        if (inset != null)
                        {
                            ItemGeometry geometry = group.getGeometry();

                            if (geometry == null)
                            {
                                // A newly created geometry is attached by the setGeometry call
                                // after the insets are set.
                                geometry = new ShapeStyle();
                            }

                            geometry.setBoundsOld(new BoundsRect(
                                    inset.getInsetLeft(),
                                    inset.getInsetTop(),
                                    inset.getInsetRight(),
                                    inset.getInsetBottom()));
                            group.setGeometry(geometry);
                        }
                    }

                    // Set group location and size
                    group.setBounds(bounds);
                }

                break;
            }
        }

        // The group is attached only after all of its children are converted. A group with no
        // parent goes straight to the base layout.
        if (parentShape != null)
        {
            parentShape.addChild(group);
        }
        else
        {
            this.context.getBaseLayout().addItem(group);
        }

        return group;
    }

    /**
     * Converts a single shape container into an item.
     */
    public final Item convertShape(final ShapeContainer shape,
            final ShapeContainer parent,
            final ItemGroup parentGroup) throws IOException
    {
        // A null shape gives null, and no item is created.
        if (shape == null)
        {
            return null;
        }

        // Create the shape
        ItemFactory.getInstance();
        Item item = ItemFactory.create(this.context
                .getBaseLayout());
        // The z-order is set before writeShape fills in the rest of the shape data.
        item.setZOrder(shape.getZOrder());

        // Convert shape data
        this.innerConverter.writeShape(shape, parent, item);

        // Add the newly created shape to its parent group or to the base layout
        if (parentGroup != null)
        {
            // A shape with no parent group is added directly to the base layout instead.
            parentGroup.addChild(item);
        }
        else
        {
            this.context.getBaseLayout().addItem(item);
        }

        return item;
    }
}
