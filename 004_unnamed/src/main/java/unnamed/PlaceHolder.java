/*
 * Reads a placeholder's type, index, orientation and size from a P2006_PH node, keeping the
 * defaults obj, 0, "horz" and "full" for any property that is empty. isCompatible decides whether
 * two placeholders match by the class of each node repository's root. A slide against a layout
 * compares indices, a layout against a master compares style categories, and a slide against a
 * master does the latter only for one particular index. getStyleCategory groups types into the
 * categories those checks use, and equals and hashCode work from the four read values.
 */
package unnamed;

/**
 * Placeholder descriptor
 */
public final class PlaceHolder
{
    private PlaceholderType phType;
    private long phIndex;
    private String size;
    private String orientation;
    private boolean extraFlag;
    private Node2 node;

    public PlaceHolder(Node2 partNode)
    {
        this.phType = PlaceholderType.obj;
        this.phIndex = 0L;
        this.size = "full";
        this.orientation = "horz";
        this.extraFlag = false;
        // The node must be non-null and of type P2006_PH, or IllegalArgumentException is thrown;
        // the defaults above are then kept or overwritten one property at a time.
        if(partNode == null || !partNode.getNodeType().equals(OfficeXmlElement.P2006_PH))
        {
            throw new IllegalArgumentException("This node _type must be P2006_PH");
        }
        this.node = partNode;

        // Each cast assumes the stored value's class: a PlaceholderType, a Long index or a String.
        // A value of another class throws ClassCastException.
        Property p = partNode.getProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE);
        if(!p.empty()) {
            this.phType = (PlaceholderType)p.getValue();
        }
        p = partNode.getProperty(OoxmlPropertyTag.PR_P2006_PH_IDX);
        if(!p.empty()) {
            this.phIndex = ((Long)p.getValue()).longValue();
        }
        p = partNode.getProperty(OoxmlPropertyTag.PR_P2006_PH_ORIDENT);
        if(!p.empty()) {
            this.orientation = (String)p.getValue();
        }
        p = partNode.getProperty(OoxmlPropertyTag.PR_P2006_PH_SZ);
        if(!p.empty()) {
            this.size = (String)p.getValue();
        }
    }

    /**
     * The class of the repository root decides which branch of isCompatible applies.
     */
    private Class<?> getElementClass()
    {
        return this.node.getNodeRepository().getRoot().getClass();
    }


    /**
     * A null argument gives false. Otherwise the first root class must be SlideElement or
     * SlideLayoutElement, the second must be SlideLayoutElement or SlideMasterElement, and the two
     * must differ, or IllegalArgumentException is thrown. So two layouts throw, and the allowed
     * pairs are slide-layout, slide-master and layout-master.
     */
    public static boolean isCompatible(PlaceHolder placeholder1, PlaceHolder placeholder2)
    {
        boolean result = true;
        boolean bool = false;

        if(placeholder1 == null || placeholder2 == null)
        {
            return bool;
        }
        Class<?> class1 = placeholder1.getElementClass();
        Class class2 = placeholder2.getElementClass();
        if(class1 == SlideElement.class || class1 == SlideLayoutElement.class)
        {
            if(class2 == SlideLayoutElement.class || class2 == SlideMasterElement.class)
            {
                if(class1 != class2)
                {
                    if(class1 == SlideElement.class && class2 == SlideLayoutElement.class)
                    {
                        // True only when the indices are equal and the slide's index is not
                        // 4294967295; two placeholders that both hold that value don't match.
                        bool = (placeholder1.phIndex != 4294967295L)
                            && (placeholder1.phIndex == placeholder2.phIndex);
                    } else
                    {
                        if(class1 == SlideLayoutElement.class && class2 == SlideMasterElement.class)
                        {
                            // The categories must be equal, and when both are DEFAULT_STYLE the
                            // types must match too. Example: a layout title against a master
                            // ctrTitle gives true, since both are TITLE_STYLE, while dt against
                            // ftr gives false despite sharing DEFAULT_STYLE.
                            StyleType styleType1 = placeholder1.getStyleCategory();
                            StyleType styleType2;
                            if(styleType1 == (styleType2 = placeholder2.getStyleCategory()))
                            {
                                if(styleType1 == StyleType.DEFAULT_STYLE)
                                {
                                    result = placeholder1.phType.equals(placeholder2.phType);
                                }
                            } else
                            {
                                result = false;
                            }
                            bool = result;
                        } else
                        {
                            // Reached only when the slide placeholder's index is 4294967295, and
                            // then the same category rule applies; with any other index the result
                            // stays false.
                            if(class1 == SlideElement.class && class2 == SlideMasterElement.class && placeholder1.phIndex == 4294967295L)
                            {
                                StyleType styleType1 = placeholder1.getStyleCategory();
                                StyleType styleType2;
                                if(styleType1 == (styleType2 = placeholder2.getStyleCategory()))
                                {
                                    bool = (styleType1 == StyleType.DEFAULT_STYLE) ? placeholder1.phType.equals(placeholder2.phType) : true;
                                }
                            }
                        }
                    }
                    return bool;
                }
                throw new IllegalArgumentException();
            }
            throw new IllegalArgumentException();
        }
        throw new IllegalArgumentException();
    }


    public final PlaceholderType getType()
    {
        return this.phType;
    }

    public final long getIndex()
    {
        return this.phIndex;
    }

    /**
     * Types not listed fall to OTHER_STYLE; the constructor default obj lands in BODY_STYLE.
     */
    public final StyleType getStyleCategory()
    {
        StyleType styleCategory;
        switch(this.phType)
        {
            case title:
            case ctrTitle:
                styleCategory = StyleType.TITLE_STYLE;
                break;
            case body:
            case subTitle:
            case obj:
            case chart:
            case clipArt:
            case dgm:
            case media:
            case pic:
            case tbl:
                styleCategory = StyleType.BODY_STYLE;
                break;
            case dt:
            case ftr:
            case sldNum:
                styleCategory = StyleType.DEFAULT_STYLE;
                break;
            default:
                styleCategory = StyleType.OTHER_STYLE;
                break;
        }
        return styleCategory;
    }

    /**
     * Compares only type, index, orientation and size. The node, its repository and extraFlag are
     * ignored, so placeholders read from different parts can be equal.
     */
    @Override
    public final boolean equals(Object other)
    {
        boolean result = true;
        if(other != this)
        {
            if(other instanceof PlaceHolder)
            {
                PlaceHolder placeholder = (PlaceHolder)other;
                if(placeholder.phType.equals(this.phType))
                {
                    if(placeholder.phIndex == this.phIndex)
                    {
                        if(placeholder.orientation.equals(this.orientation))
                        {
                            if(placeholder.size.equals(this.size))
                            {
                                return result;
                            }
                        }
                    }
                }
            }
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode()
    {
        // The int hashes are widened to long before the XOR, and the cast keeps the low 32 bits.
        // The constant false term is the same for every instance, so hashCode stays consistent
        // with equals.
        return(int)(this.phIndex ^ this.phType.hashCode() ^ this.orientation.hashCode() ^ this.size.hashCode() ^ Boolean.valueOf(false).hashCode());
    }

    @Override
    public final String toString()
    {
        return "PlaceHolder {" + this.phType + ", " + this.phIndex + ", " + this.size + ", " + this.orientation + ", " + false + "}";
    }
}
