/*
 * Reads and writes paragraph formatting for the selection held by a DocumentCursor. Setters turn
 * keys and values into a PropertySet2 through the model's string pool, apply it with a flag and
 * record an undo step. Compound setters wrap several such applies in an outer beginEdit and a
 * closing recordUndo. Getters ask the cursor for one key's uniform value, and the static helpers
 * filter sets by two lazily built key sets shared by all instances.
 */
package unnamed;

import java.util.HashSet;

public final class ParagraphFormatter implements AttributeKeys
{
    private static HashSet<Integer> supportedPropertyIds = null;
    private static HashSet<Integer> layoutPropertyIds = null;
    DocumentCursor host;

    ParagraphFormatter(DocumentCursor host)
    {
        this.host = host;
    }

    /**
     * Shorthand for flag 2, which most setters use for the value being set; companion keys that
     * are reset first go through flag 3 instead.
     */
    private void applyProperty(int key, Object value, String name)
    {
        applyPropertyWithFlag(key, value, name, 2);
    }

    /**
     * Each call opens its own edit and records its own undo entry under name, so setters that call
     * it several times also bracket those calls with their own beginEdit and recordUndo.
     */
    private void applyPropertyWithFlag(int key, Object value, String name, int flag)
    {
        PropertySet2 pros = this.host.getModel().getStringPool().createProperty(key, value);
        this.host.beginEdit();
        this.host.applyParagraphFormat(pros, flag);
        this.host.recordUndo(name);
    }

    /**
     * Same as applyPropertyWithFlag, but builds one set from parallel arrays, pairing keys[i] with
     * values[i].
     */
    private void applyProperties(int[] keys, Object[] values, String name, int flag)
    {
        PropertySet2 pros = this.host.getModel().getStringPool().createProperties(keys, values);
        this.host.beginEdit();
        this.host.applyParagraphFormat(pros, flag);
        this.host.recordUndo(name);
    }

    /**
     * Returns a new set holding only keys listed in supportedIds, or PropertySet2.EMPTY when none
     * match. For example, keys {A, B} with only A supported yield a set holding A and its value.
     */
    public static PropertySet2 keepSupportedProperties(PropertySet2 pros)
    {
        int i;
        // The supported-key set is built on first use by either filter and reused after that.
        if (supportedPropertyIds == null)
        {
            supportedPropertyIds = new HashSet<>();
            for (int id : supportedIds)
                supportedPropertyIds.add(id);
        }
        PropertyBuilder pl = new PropertyBuilder();
        int[] keys = new int[pros.size()];
        Object[] values = new Object[pros.size()];
        pros.copyTo(keys, values);
        for (i = 0; i < keys.length; i++)
        {
            if (supportedPropertyIds.contains(Integer.valueOf(keys[i])))
                pl.put(keys[i], values[i]);
        }
        if (pl.size() == 0)
            return PropertySet2.EMPTY;
        return pl.build();
    }

    /**
     * Inverse of keepSupportedProperties, followed by a second pass that also removes layout keys.
     * Null comes back as null and an empty set as the same instance. If every key is supported,
     * the result is EMPTY and the layout pass is skipped.
     */
    public static PropertySet2 dropSupportedProperties(PropertySet2 props)
    {
        int i;
        if (props == null)
            return null;
        if (props.isEmpty())
            return props;
        if (supportedPropertyIds == null)
        {
            supportedPropertyIds = new HashSet<>();
            for (int id : supportedIds)
                supportedPropertyIds.add(id);
        }
        int[] keys = new int[props.size()];
        Object[] values = new Object[props.size()];
        props.copyTo(keys, values);
        PropertyBuilder pl = new PropertyBuilder();
        for (i = 0; i < keys.length; i++)
        {
            if (!supportedPropertyIds.contains(keys[i]))
                pl.put(keys[i], values[i]);
        }
        if (pl.size() == 0)
            pl = null;
        PropertySet2 result = pl == null ? PropertySet2.EMPTY : pl.build();
        if (!result.isEmpty())
            return dropLayoutProperties(result);
        return result;
    }

    /**
     * Removes every key listed in layoutIds, returning EMPTY when nothing remains.
     */
    private static PropertySet2 dropLayoutProperties(PropertySet2 props)
    {
        int i;
        if (layoutPropertyIds == null)
        {
            layoutPropertyIds = new HashSet<Integer>();
            for (int id : layoutIds)
                layoutPropertyIds.add(id);
        }
        int[] keys = new int[props.size()];
        Object[] values = new Object[props.size()];
        props.copyTo(keys, values);
        PropertyBuilder pl = new PropertyBuilder();
        for (i = 0; i < keys.length; i++)
        {
            if (!layoutPropertyIds.contains(keys[i]))
                pl.put(keys[i], values[i]);
        }
        if (pl.size() == 0)
            pl = null;
        if (pl == null)
            return PropertySet2.EMPTY;
        return pl.build();
    }

    /**
     * The casting getters below pass a null result from the cursor straight through.
     */
    private Object getProperty(int property)
    {
        return this.host.getUniformAttr(property);
    }

    /**
     * Resets keys 169 and 171 to 0 with flag 3 before writing the first-line and left values to
     * 168 and 170, the same order the single-indent setters use one key at a time.
     */
    public final void setIndents(float firstLine, float left)
    {
        this.host.beginEdit();
        int[] propertiesToClear = new int[]{169, 171};
        Object[] valuesToClear = new Object[]{Integer.valueOf(0), Integer.valueOf(0)};
        applyProperties(propertiesToClear, valuesToClear, "Set FirstLineIndent and LeftIndent", 3);
        propertiesToClear = new int[]{168, 170};
        valuesToClear = new Object[]{Float.valueOf(firstLine), Float.valueOf(left)};
        applyProperties(propertiesToClear, valuesToClear, "Set FirstLineIndent and LeftIndent", 2);
        this.host.recordUndo("Set FirstLineIndent and LeftIndent");
    }

    /**
     * Under right-to-left reading order, key 153 is stored with 0 and 2 swapped, so this swaps
     * them back; other values and null pass unchanged. Example: under RTL, setAlignment(0) stores
     * 2 and this returns 0.
     */
    public final Integer getAlignment()
    {
        Integer alignment = (Integer) getProperty(153);
        if (alignment != null && ReadingOrder.wtReadingOrderRtl == this.host.getReadingOrder())
        {
            switch (alignment.intValue())
            {
                case 0:
                    alignment = Integer.valueOf(2);
                    break;
                case 2:
                    alignment = Integer.valueOf(0);
                    break;
            }
        }
        return alignment;
    }

    public final Float getFirstLineIndent()
    {
        return (Float) getProperty(168);
    }

    public final Float getLeftIndent()
    {
        return (Float) getProperty(170);
    }

    public final Float getRightIndent()
    {
        return (Float) getProperty(172);
    }

    public final ReadingOrder getReadingOrder()
    {
        return this.host.getReadingOrder();
    }

    /**
     * A missing style reads as 4095, the same id that Style2 treats as having no base style.
     */
    public final int getStyle()
    {
        Integer style = (Integer) getProperty(151);
        if (style == null)
            return 4095;
        return style.intValue();
    }

    public final void setAlignment(int alignment)
    {
        // Mirrors the swap in getAlignment, so a value set and read under the same reading order
        // comes back unchanged.
        if (ReadingOrder.wtReadingOrderRtl == this.host.getReadingOrder())
        {
            switch (alignment)
            {
                case 0:
                    alignment = 2;
                    break;
                case 2:
                    alignment = 0;
                    break;
            }
        }
        applyProperty(153, Integer.valueOf(alignment), "Set Alignment");
    }

    public final void setFirstLineIndent(float value)
    {
        this.host.beginEdit();
        // Companion key 169 is zeroed before 168 is written; setLeftIndent and setRightIndent
        // follow the same order with 171/170 and 173/172.
        applyPropertyWithFlag(169, Integer.valueOf(0), "Set First Line Indent", 3);
        applyProperty(168, Float.valueOf(value), "Set First Line Indent");
        this.host.recordUndo("Set First Line Indent");
    }

    public final void setLeftIndent(float value)
    {
        this.host.beginEdit();
        applyPropertyWithFlag(171, Integer.valueOf(0), "Set Left Indent", 3);
        applyProperty(170, Float.valueOf(value), "Set Left Indent");
        this.host.recordUndo("Set Left Indent");
    }

    public final void setRightIndent(float value)
    {
        this.host.beginEdit();
        applyPropertyWithFlag(173, Integer.valueOf(0), "Set Right Indent", 3);
        applyProperty(172, Float.valueOf(value), "Set Right Indent");
        this.host.recordUndo("Set Right Indent");
    }

    public final void setSpaceAfter(float value)
    {
        this.host.beginEdit();
        // 176 is set false and 175 set to 0 before the value goes into 174; these are the three
        // keys Style2 groups as spaceAfterKeys.
        applyPropertyWithFlag(176, Boolean.valueOf(false), "Set Space After Auto", 3);
        applyPropertyWithFlag(175, Integer.valueOf(0), "Set Space After lines", 3);
        applyProperty(174, Float.valueOf(value), "Set Space After");
        this.host.recordUndo("Set Space After");
    }

    public final void setSpaceBefore(float value)
    {
        this.host.beginEdit();
        // Same pattern for the triple 177 to 179, which matches Style2.spaceBeforeKeys.
        applyPropertyWithFlag(179, Boolean.valueOf(false), "Set Space Before Auto", 3);
        applyPropertyWithFlag(178, Integer.valueOf(0), "Set Space Before lines", 3);
        applyProperty(177, Float.valueOf(value), "Set Space Before");
        this.host.recordUndo("Set Space Before");
    }

    public final void setStyle(int style)
    {
        // Existing formatting and pending attributes are dropped first, and the model ensures the
        // style exists before key 151 is applied with flag 1; the undo step is recorded with an
        // empty name.
        this.host.beginEdit();
        this.host.resetFormatting();
        this.host.clearPendingAttrs();
        this.host.getOwner().getDocumentLock().ensureStyle(style);
        applyPropertyWithFlag(151, Integer.valueOf(style), "Set Paragraph Style", 1);
        this.host.recordUndo("");
    }
}
