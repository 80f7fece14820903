/*
 * Builds one property record for an item and appends it to the given container. Four boolean
 * properties, read only when the item's property map contains their keys, set bits in the shared
 * presentFlags array, and so do the geometry's visible and enabled states. The geometry's layer,
 * priority, gravity and color go through applyIntValue into the record. At the end, each non-zero
 * slot of presentFlags becomes one entry, and the number of values counted is stored as the
 * record's instance.
 */
package unnamed;

public final class ExtraPropertyWriter
{

    /**
     * Static and reused by every call, so it is cleared at the start of each call; two calls
     * running at once would share it.
     */
    public static int presentFlags[];


    public static void writeExtraProperties(Item characterprops, ShapeContainer recordcontainer)
    {
        if(characterprops == null || recordcontainer == null)
        {
            return;
        } else
        {
            ChangeSink changesink = (ChangeSink)RecordHelper.createRecord((short)-3806, (short)0);
            for(int i = 0; i < CharCodeTable.bitmapLength; i++)
                presentFlags[i] = 0;

            // Counts each integer value applyIntValue accepted plus each flag entry added below;
            // an item with no geometry and no set flags ends with instance 0.
            short count = 0;
            if(characterprops.getProperties().contains(0x19c))
                CharCodeTable.setBitFlagIfChanged(CharCodeTable.charCode1343b, characterprops.getProperties().getBoolean(0x19c, false), presentFlags);
            if(characterprops.getProperties().contains(0x117))
                CharCodeTable.setBitFlagIfChanged(CharCodeTable.charCode442a, characterprops.getProperties().getBoolean(0x117, false), presentFlags);
            if(characterprops.getProperties().contains(0x19d))
                CharCodeTable.setBitFlagIfChanged(CharCodeTable.charCode441, characterprops.getProperties().getBoolean(0x19d, false), presentFlags);
            if(characterprops.getProperties().contains(0x19e))
                CharCodeTable.setBitFlagIfChanged(CharCodeTable.charCode945, characterprops.getProperties().getBoolean(0x19e, false), presentFlags);
            ItemGeometry itemgeometry = characterprops.getGeometry();
            if(itemgeometry != null)
            {
                CharCodeTable.setBitFlagIfChanged(CharCodeTable.charCode950, itemgeometry.isVisible(), presentFlags);
                CharCodeTable.setBitFlagIfChanged(CharCodeTable.charCode944, itemgeometry.isEnabled(), presentFlags);
                if(CharCodeTable.applyIntValue(CharCodeTable.charCode911b, itemgeometry.getLayer(), false, changesink))
                    count++;
                if(CharCodeTable.applyIntValue(CharCodeTable.charCode913b, itemgeometry.getPriority(), false, changesink))
                    count++;
                if(CharCodeTable.applyIntValue(CharCodeTable.charCode912b, itemgeometry.getGravity(), false, changesink))
                    count++;
                if(CharCodeTable.applyIntValue(CharCodeTable.charCode914b, itemgeometry.getColor(), false, changesink))
                    count++;
            }
            // Slot j becomes an entry keyed by toCode((byte)j); slots left at zero add nothing and
            // are not counted.
            for(int j = 0; j < CharCodeTable.bitmapLength; j++)
                if(presentFlags[j] != 0)
                {
                    changesink.addProperty(CharCodeTable.createEntry(CharCodeTable.toCode((byte)j), false, presentFlags[j]));
                    count++;
                }

            changesink.setInstance(count);
            recordcontainer.addChild(changesink);
            return;
        }
    }

    static 
    {
        presentFlags = new int[CharCodeTable.bitmapLength];
    }
}
