/*
 * Writes an item tree into record containers. An enabled ItemGroup gets its own group container,
 * which is added to the parent first and then receives the group's own shape followed by each
 * selected child, written recursively. Any other item is written as a single shape directly into
 * the parent, but only when it is not clipped.
 */
package unnamed;

import java.io.IOException;

public final class GroupShapeWriter3
{

    public static void writeGroupShape(DocumentWriter documentwriter, Item characterprops, ShapeContainer recordcontainer)
        throws IOException
    {
        if(characterprops == null || recordcontainer == null)
            return;
        if(characterprops.isEnabled() && characterprops instanceof ItemGroup)
        {
            // The enabled state is the FSP group flag, so the shape is a group.
            ItemGroup ioptions = (ItemGroup)characterprops;
            ShapeContainer groupContainer = (ShapeContainer)RecordHelper.createRecord((short)-4093, (short)0);
            recordcontainer.addChild(groupContainer);
            ShapeContainerWriter.writeShape(documentwriter, characterprops, groupContainer);
            for(int i = 0; i < ioptions.getChildCount(); i++)
            {
                Item child = ioptions.getChild(i);
                // Children whose alignment is 0 are skipped; buildShapeContainer writes that same
                // alignment as the shape id.
                if(child.getAlignment() != 0)
                    writeGroupShape(documentwriter, child, groupContainer);
            }

            RecordHelper.setCount(groupContainer, 40);
        } else
        if(!characterprops.isClipped())
            ShapeContainerWriter.writeShape(documentwriter, characterprops, recordcontainer);
    }
}
