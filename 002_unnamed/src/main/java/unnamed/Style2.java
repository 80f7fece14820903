/*
 * Holds one style's own properties with its id, name, base id and next id, and resolves them
 * against the base chain through the StyleSheet2 it belongs to. The resolved set is computed once
 * and cached until setProperties replaces the own properties. A clone or a bare instance has no
 * sheet, so it resolves to its own properties only. Display names come from the shared built-in
 * style cache.
 */
package unnamed;

public final class Style2 extends MapBase
{
    /**
     * Each triple lists a primary key followed by two companion keys; removeOverriddenKeys relies
     * on that order.
     */
    static final int[] spaceBeforeKeys = new int[]{177, 178, 179};
    static final int[] spaceAfterKeys = new int[]{174, 175, 176};
    String displayName;
    @Tracked
    int outlineLevel;
    @Tracked
    boolean visibleFlag;
    StyleSheet2 styleSheet = null;
    @Tracked
    PropertySet2 properties = PropertySet2.EMPTY;
    PropertySet2 resolvedProperties = null;
    @Tracked
    int id;
    @Tracked
    String name;
    @Tracked
    int basedOnId;
    @Tracked
    int nextId;
    @Tracked
    int type;

    public Style2() {}

    public Style2(int id, String name, int basedOnId, int nextId, int type, PropertySet2 properties)
    {
        this.id = id;
        this.name = name;
        this.basedOnId = basedOnId;
        this.nextId = nextId;
        this.type = type;
        this.properties = properties == null ? PropertySet2.EMPTY : properties;
    }

    /**
     * Drops inherited companions that the style's own setting overrides. If the source has
     * keys[0], keys[1] and keys[2] go; if it has only keys[1], keys[2] goes. Example: an own 177
     * removes inherited 178 and 179. It runs before the own properties are merged, so only
     * inherited entries are removed.
     */
    private static void removeOverriddenKeys(int[] keys, PropertyBuilder target, PropertySet2 source)
    {
        if (source.contains(keys[0]))
        {
            target.remove(keys[1]);
            target.remove(keys[2]);
        } else if (source.contains(keys[1]))
        {
            target.remove(keys[2]);
        }
    }

    public final int getBasedOnId()
    {
        return this.basedOnId;
    }

    public final int getNextId()
    {
        return this.nextId;
    }

    public final int getOutlineLevel()
    {
        return this.outlineLevel;
    }

    public final boolean isHidden()
    {
        return this.visibleFlag;
    }

    public final boolean isBuiltIn()
    {
        // Only ids 0, 65, 105 and 107 count as built in; isCustom instead tests for ids from 4096
        // up, so 4095 is neither.
        return this.id == 0 || this.id == 65 || this.id == 105 || this.id == 107;
    }

    public final boolean isCustom()
    {
        return this.id >= 4096;
    }

    public final PropertySet2 getProperties()
    {
        return this.properties;
    }

    /**
     * Order: the base's resolved set (4095 means no base; a missing base falls back to style 0),
     * then stale spacing companions removed, then own properties on top. Without a sheet, the own
     * properties are returned uncached.
     */
    public final PropertySet2 getResolvedProperties()
    {
        if (this.resolvedProperties != null)
            return this.resolvedProperties;
        if (this.styleSheet == null)
            return this.properties;
        PropertyBuilder resolvedProps = new PropertyBuilder();
        if (this.basedOnId != 4095)
        {
            Style2 baseStyle = this.styleSheet.getStyleByIdOrDefault(this.basedOnId);
            if (baseStyle != null)
                resolvedProps.putAll(baseStyle.getResolvedProperties());
        }
        removeOverriddenKeys(spaceBeforeKeys, resolvedProps, this.properties);
        removeOverriddenKeys(spaceAfterKeys, resolvedProps, this.properties);
        // Key 57 is read from the inherited set before the own properties overwrite it, because an
        // own OPPOSITE or CURRENT needs the base value.
        ToggleMode renderMode = (ToggleMode) resolvedProps.getOrDefault(57, StandardValues.nullStyle);
        resolvedProps.putAll(this.properties);
        PropertySet2 pl = this.properties;
        if (pl.contains(57))
        {
            ToggleMode generalProperty = ToggleMode.OFF;
            switch ((ToggleMode) pl.get(57))
            {
                case OFF:
                    renderMode = ToggleMode.OFF;
                    break;
                case ON:
                    renderMode = ToggleMode.ON;
                    break;
                // OPPOSITE flips the inherited value: null or OFF becomes ON and anything else
                // becomes OFF. For example, a base of ON with an own OPPOSITE resolves to OFF.
                // CURRENT keeps the inherited value, and unlisted modes resolve to OFF.
                case OPPOSITE:
                    if (renderMode == null)
                    {
                        renderMode = ToggleMode.ON;
                        break;
                    }
                    if (ToggleMode.OFF == renderMode)
                    {
                        renderMode = ToggleMode.ON;
                        break;
                    }
                    renderMode = ToggleMode.OFF;
                    break;
                case CURRENT:
                    break;
                default:
                    renderMode = generalProperty;
                    break;
            }
            resolvedProps.put(57, renderMode);
        }
        this.resolvedProperties = resolvedProps.build();
        return this.resolvedProperties;
    }

    /**
     * The copy shares the same properties reference, while its sheet and cache stay null until
     * addStyle attaches it.
     */
    public final Object clone()
    {
        Style2 copy = new Style2(this.id, this.name, this.basedOnId, this.nextId, this.type, this.properties);
        copy.displayName = this.displayName;
        copy.outlineLevel = this.outlineLevel;
        copy.visibleFlag = this.visibleFlag;
        copy.styleSheet = null;
        copy.resolvedProperties = null;
        return copy;
    }

    public final void dispose()
    {
        this.name = null;
        this.displayName = null;
        this.styleSheet = null;
        this.properties = null;
        if (this.resolvedProperties != null)
        {
            this.resolvedProperties.dispose();
            this.resolvedProperties = null;
        }
    }

    /**
     * Compares id, name, base id, next id, type and properties; display name, outline level and
     * the hidden flag are ignored, and a null name equals an empty one.
     */
    public final boolean equals(Object o)
    {
        if (o == this)
            return true;
        Style2 style = (Style2) o;
        String name = this.name;
        String otherName = style.name;
        if (this.id == style.id && (name == otherName ? true : (name == null ? "" : name).equals(otherName == null ? "" : otherName)) && this.basedOnId == style.basedOnId && this.nextId == style.nextId && this.type == style.type)
        {
            return PropertySet2.sameProperties(this.properties, style.properties);
        }
        return false;
    }

    /**
     * Looks up the built-in cache by this style's id; with no cached entry or no cached display
     * name, this.name is returned.
     */
    public final String getDisplayName()
    {
        Style2 nameStyle = StyleSheet2.getStyleCache().get(this.id);
        if (nameStyle == null || nameStyle.displayName == null)
            return this.name;
        return nameStyle.displayName;
    }

    public final int getId()
    {
        return this.id;
    }

    public final String getName()
    {
        return this.name;
    }

    public final int getType()
    {
        return this.type;
    }

    public final void setDisplayName(String value)
    {
        this.displayName = value;
    }

    public final void setOutlineLevel(int value)
    {
        this.outlineLevel = value;
    }

    /**
     * Clears the cached resolved set so the next getResolvedProperties rebuilds it from the new
     * properties.
     */
    public final void setProperties(PropertySet2 properties)
    {
        beforeChange();
        resolvedProperties = null;
        this.properties = properties;
    }

    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName()).append(": {\n");
        sb.append("name = " + this.name + "\n");
        sb.append("display name = " + getDisplayName() + "\n");
        sb.append("id = " + this.id + "\n");
        if (this.properties == null)
        {
            sb.append("property = null\n");
        } else
        {
            sb.append("property = " + this.properties.toString() + "\n");
        }
        return sb.append("}\n").toString();
    }
}
