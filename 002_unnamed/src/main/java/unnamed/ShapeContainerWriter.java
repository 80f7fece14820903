/*
 * Turns one item into a shape container record and appends it to a parent container. writeShape
 * runs the document writer's auto-save check and then delegates to buildShapeContainer. That
 * method adds children in a fixed order: the group rectangle for enabled groups, then the shape
 * record with id, depth and state bits. For items that are not clipped it next adds the shape
 * properties, the extra properties, and either insets (child items) or a client anchor (other
 * items). The field data comes last, and the container's count is set only after all children are
 * in place.
 */
package unnamed;

import java.io.IOException;

public final class ShapeContainerWriter
{

    public static void writeShape(DocumentWriter documentwriter, Item characterprops, ShapeContainer recordcontainer)
        throws IOException
    {
        if(characterprops == null || recordcontainer == null)
        {
            return;
        } else
        {
            // The auto-save check runs before the record is built, so an IOException from it stops
            // the write before anything is added.
            documentwriter.checkAutoSave();
            recordcontainer.addChild(buildShapeContainer(characterprops));
            return;
        }
    }

    public static ShapeContainer buildShapeContainer(Item characterprops)
    {
        ShapeContainer recordcontainer = (ShapeContainer)RecordHelper.createRecord((short)-4092, (short)0);
        // The group rectangle (FSPGR) is written only for groups (the enabled state is the FSP group
        // flag): the group's own bounds, which TextObjectConverter reads back with setBounds.
        // Coordinates are truncated toward zero.
        if(characterprops != null && recordcontainer != null && characterprops.isEnabled() && characterprops instanceof ItemGroup)
        {
            RectangleRecord rectanglerecord = (RectangleRecord)RecordHelper.createRecord((short)-4087, (short)0);
            BoundsRect floatrectangle = ((ItemGroup)characterprops).getBounds();
            rectanglerecord.setX1((int)floatrectangle.left);
            rectanglerecord.setY1((int)floatrectangle.top);
            rectanglerecord.setX2((int)floatrectangle.right);
            rectanglerecord.setY2((int)floatrectangle.bottom);
            recordcontainer.addChild(rectanglerecord);
        }
        if(characterprops != null && recordcontainer != null)
        {
            ShapeRecord3 shaperecord3 = (ShapeRecord3)RecordHelper.createRecord((short)-4086, (short)0);
            // The item's alignment serves as the shape id, and its depth, narrowed to short,
            // serves as the instance.
            shaperecord3.setShapeId(characterprops.getAlignment());
            shaperecord3.setInstance((short)characterprops.getDepth());
            // A missing state is written as a default ItemState.
            ItemState state = characterprops.getState();
            if(state == null)
                state = new ItemState();
            // Each state getter owns one bit, from 1 for enabled up to 2048 for draggable; an
            // enabled, hidden state gives 1 | 32 = 33.
            int i = 0;
            i = new BitField(1).setBoolean(i, state.isEnabled());
            i = new BitField(2).setBoolean(i, state.isChild());
            i = new BitField(4).setBoolean(i, state.isFocusable());
            i = new BitField(8).setBoolean(i, state.isSelected());
            i = new BitField(16).setBoolean(i, state.isLocked());
            i = new BitField(32).setBoolean(i, state.isHidden());
            i = new BitField(64).setBoolean(i, state.isFlipX());
            i = new BitField(128).setBoolean(i, state.isFlipY());
            i = new BitField(256).setBoolean(i, state.isRotatable());
            i = new BitField(512).setBoolean(i, state.isResizable());
            i = new BitField(1024).setBoolean(i, state.isClipped());
            i = new BitField(2048).setBoolean(i, state.isDraggable());
            shaperecord3.setFlags(i);
            recordcontainer.addChild(shaperecord3);
        }
        // Clipped items keep only the group rectangle, the shape record and the field data.
        if(!characterprops.isClipped())
            ShapePropertyWriter.writeShapeProperties(characterprops, recordcontainer);
        if(!characterprops.isClipped())
            ExtraPropertyWriter.writeExtraProperties(characterprops, recordcontainer);
        if(!characterprops.isClipped() && characterprops != null && recordcontainer != null && characterprops.isChild())
        {
            ShapeInsets shapeinsets = (ShapeInsets)RecordHelper.createRecord((short)-4081, (short)0);
            // Child anchors come from the geometry's old bounds, truncated toward zero, so a child
            // item needs a non-null geometry here.
            BoundsRect anchorBounds = characterprops.getGeometry().getBoundsOld();
            shapeinsets.setLeft((int)anchorBounds.left);
            shapeinsets.setRight((int)anchorBounds.right);
            shapeinsets.setTop((int)anchorBounds.top);
            shapeinsets.setBottom((int)anchorBounds.bottom);
            recordcontainer.addChild(shapeinsets);
        }
        if(!characterprops.isClipped() && characterprops != null && recordcontainer != null && !characterprops.isChild())
        {
            // Items that are not children get a client anchor carrying four zero bytes instead of
            // insets.
            ClientAnchorRecord shapeproperties2 = (ClientAnchorRecord)RecordHelper.createRecord((short)-4080, (short)0);
            shapeproperties2.setDataPresent(true);
            shapeproperties2.setDataLength(4);
            byte data[] = {
                0, 0, 0, 0
            };
            shapeproperties2.setData(data);
            recordcontainer.addChild(shapeproperties2);
        }
        FieldDataWriter.writeFieldData(characterprops, recordcontainer);
        RecordHelper.setCount(recordcontainer, 16);
        return recordcontainer;
    }
}
