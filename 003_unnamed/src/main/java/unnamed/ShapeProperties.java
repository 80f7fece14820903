/*
 * Stores shape style properties in a map keyed by integer id and renders the known ones as text.
 * getValue and setValue guard against null keys, so the accessors never add a null key, though
 * null values may be stored. toString walks a fixed sequence of StyleIds keys and, for each one
 * present, appends a label, a colon and the value, ending every line with CR LF. Most values print
 * through their own toString. Three colour keys are byte-swapped and printed in hex, the fill-type
 * key maps 0 to 9 to names, and the opacity key is also shown scaled.
 */
package unnamed;

import java.util.HashMap;

public final class ShapeProperties extends ChartElement
{
    /**
     * Package-private, so classes in the same package can read or change entries without the
     * null-key guard the accessors apply.
     */
    HashMap<Integer,Object> properties;

    public ShapeProperties()
    {
        this.properties = new HashMap<Integer,Object>();
    }

    /**
     * A null key returns null straight away; otherwise the result is null both for an absent key
     * and for a key stored with a null value.
     */
    public final Object getValue(Integer key)
    {
        if (key == null)
        {
            return null;
        }
        return properties.get(key);
    }

    /**
     * A null key is ignored, leaving the map unchanged; an existing key has its value replaced.
     */
    public final void setValue(Integer key, Object value)
    {
        if (key != null)
        {
            properties.put(key,value);
        }
    }

    /**
     * Output order follows the checks below, not the map's order, and absent keys add nothing, so
     * an empty map gives an empty string. The colour, fill-type and opacity branches cast the
     * stored value to Integer, so those keys must hold Integer values; the other branches call
     * toString on whatever is stored.
     */
    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        // typeKey is an int that autoboxes to Integer for containsKey and get, matching the map's
        // key type.
        int typeKey = StyleIds.TitleFontId;
        if (properties.containsKey(typeKey))
        {
            // The swap below keeps the middle byte and exchanges the low and third bytes, dropping
            // the top byte: 0x00123456 becomes 0x12 + 0x560000 + 0x3400 = 0x563412.
            int typeValue = (Integer)properties.get(typeKey);
            // colours are stored with red and blue swapped
            int typeColor = (typeValue >> 0x10 & 0xFF) + (((typeValue & 0x0FF) << 0x10) + (typeValue & 0x00FF00));
            // Integer.toHexString writes no leading zeros, so 0x0000FF prints as ff0000 but
            // 0xFF0000 prints only as ff.
            builder.append("FillColor : 0x" + Integer.toHexString(typeColor) + "\r\n");
        }
        typeKey = StyleIds.LabelFontId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fillType : ");
            int fillType = (Integer)properties.get(typeKey);
            // Values 0 to 9 map to names; any other value matches no case, so only the label and
            // the line break are written.
            switch (fillType)
            {
                case 0:
                {
                    builder.append("msofillSolid");
                    break;
                }
                case 1:
                {
                    builder.append("msofillPattern");
                    break;
                }
                case 2:
                {
                    builder.append("msofillTexture");
                    break;
                }
                case 3:
                {
                    builder.append("msofillPicture");
                    break;
                }
                case 4:
                {
                    builder.append("msofillShade");
                    break;
                }
                case 5:
                {
                    builder.append("msofillShadeCenter");
                    break;
                }
                case 6:
                {
                    builder.append("msofillShadeShape");
                    break;
                }
                case 7:
                {
                    builder.append("msofillShadeScale");
                    break;
                }
                case 8:
                {
                    builder.append("msofillShadeTitle");
                    break;
                }
                case 9:
                {
                    builder.append("msofillBackground");
                    break;
                }
            }
            builder.append("\r\n");
        }
        typeKey = StyleIds.AxisFontId;
        if (properties.containsKey(typeKey))
        {
            int typeValue = (Integer)properties.get(typeKey);
            // Prints the raw value, then the value times 255 divided by 65536 in integer
            // arithmetic: 65536 gives 255 and 32768 gives 127, with the .5 cut off. The int
            // product wraps once the value exceeds 8,421,504.
            builder.append("fillOpacity : " + typeValue + " (" + typeValue * 0xFF / 0x010000 + ")\r\n");
        }
        typeKey = StyleIds.LegendFontId;
        if (properties.containsKey(typeKey))
        {
            // Plain branches like this one append the value's toString, so a key stored with a
            // null value makes them throw NullPointerException.
            builder.append("fillCrMod : " + properties.get(typeKey).toString() + "\r\n");
        }
        // Each StyleIds constant is looked up once in this sequence; if two constants held the
        // same id, that value would print under both labels.
        typeKey = StyleIds.TickFontId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fillBlip : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.MarkerSizeId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fillWidth : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.MarkerShapeId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fillHeight : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.LineWidthId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fillAngle : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.LineStyleId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fillFocus : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.FillPatternId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fillToLeft : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.BorderStyleId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fillToTop : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.ShadowId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fillToRight : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.GlowId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fillToBottom : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.ArrowId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fillRectLeft : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.GridId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fillRectTop : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.TextColorId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fillRectRight : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.AxisColorId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fillRectBottom : " + properties.get(typeKey).toString() + "\r\n");
        } 
        typeKey = StyleIds.SeriesColorId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fillDztype : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.PointColorId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fillShadePreset : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.PlotColorId;
        if (properties.containsKey(typeKey))
        {
            // The 0x is only prepended to the value's toString; unlike the colour branches,
            // nothing is converted to hex here.
            builder.append("fillShadeColors : 0x" + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.BackgroundId;
        if (properties.containsKey(typeKey))
        {
            int typeValue = (Integer)properties.get(typeKey);
            // Same byte swap as the fill colour: 0x00AABBCC prints as ccbbaa.
            int typeColor = (typeValue >> 0x10 & 0xFF) + (((typeValue & 0x0FF) << 0x10) + (typeValue & 0x00FF00));
            builder.append("fillBackColor : 0x" + Integer.toHexString(typeColor) + "\r\n");
        }
        typeKey = StyleIds.AreaColorId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fillOriginX : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.BarColorId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fillOriginY : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.PieColorId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fillShapeOriginX : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.DoughnutColorId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fillShapeOriginY : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.BubbleColorId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fillShadeType : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.RadarColorId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fillColorExt : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.NoneId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fNoFillHitTest : " + properties.get(typeKey).toString() + "\r\n");
        }

        // The keys from here on print after every fill-labelled one, under line-related labels.
        typeKey = StyleIds.DefaultFillId;
        if (properties.containsKey(typeKey))
        {
            int typeValue = (Integer)properties.get(typeKey);
            // Same byte swap again, so 0x000000FF prints as ff0000.
            int typeColor = (typeValue >> 0x10 & 0xFF) + (((typeValue & 0x0FF) << 0x10) + (typeValue & 0x00FF00));
            builder.append("lineColor : 0x" + Integer.toHexString(typeColor) + "\r\n");
        }
        typeKey = StyleIds.ClipId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineOpacity : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.ZOrderId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineBackColor : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.RotationId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineCrMod : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.ScaleId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineType : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.OffsetId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineFillBlip : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.SpacingId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineFillBlipName : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.GapId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineFillBlipFlags : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.OverlapId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineFillWidth : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.DepthId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineFillHeight : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.ThicknessId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineFillDztype : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.LengthId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineWidth : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.WidthId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineMiterLimit : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.HeightId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineStyle : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.AlignId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineDashing : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.WrapId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineDashStyle : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.IndentId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineStartArrowhead : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.MarginId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineEndArrowhead : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.PaddingId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineStartArrowWidth : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.BorderId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineStartArrowLength : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.EdgeId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineEndArrowWidth : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.CornerId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineEndArrowLength : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.RadiusId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineJoinStyle : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.AngleId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineEndCapStyle : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.HatchId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fArrowheadsOK : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.DashId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fLine : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.DotId;
        if (properties.containsKey(typeKey))
        {
            builder.append("fHitTestLine : " + properties.get(typeKey).toString() + "\r\n");
        }
        typeKey = StyleIds.SymbolId;
        if (properties.containsKey(typeKey))
        {
            builder.append("lineFillShape : " + properties.get(typeKey).toString() + "\r\n");
        }
        // Keys not named in these checks are never printed, whatever the map holds.
        return builder.toString();
    }
}
