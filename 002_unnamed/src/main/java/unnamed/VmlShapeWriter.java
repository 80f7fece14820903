/*
 * Serializes a tree of drawing items into VML markup wrapped in a w:pict element, using a
 * TrackedXmlWriter. writePict starts the walk: an item whose isEnabled() is true is treated as a
 * group and written by writeGroup, which recurses into its children, and any other item goes to
 * writeElement. writeElement either emits one of four predefined tags or hands the item to
 * writeShape. Every element is built the same way: helper methods append alternating name and
 * value strings to one ArrayList, the element is opened with those attributes, writeShapeExtras
 * emits its child elements, and endElement closes it. A static cache of shape types keeps its
 * entries across calls until clear() runs, and the PathCommand enum and a small tag table turn
 * numeric codes into VML keywords.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members, and attribute order in the output follows the order of the append
 * calls into the shared name and value list.
 */
public final class VmlShapeWriter extends OoxmlValues {

    /**
     * Appends fill, stroke, line endpoint, alt text, style, wrap polygon and in-cell attributes
     * for one item, in that order. With a shape type, filled and stroked are written only when the
     * item differs from that type's defaults; with no type, they are written only to turn off a
     * missing fill or border.
     */
    private static void appendFillAndStroke(Item item, VmlShapeTypes.ShapeType shapeType, ArrayList<String> attributes) {
        boolean hasFill = false;
        ShapeStyle2 fillStyle = item.getActiveStyle();
        if (fillStyle != null) {
            int color = fillStyle.getColor();
            hasFill = true;
            // A color of 0xFFFFFF still counts as a fill for the filled flag below but adds no
            // fillcolor attribute.
            if (0xFFFFFF != color) {
                String fillColor = colorName(color);
                attributes.add("fillcolor");
                attributes.add(fillColor);
            }
        }

        if (shapeType != null) {
            // Example: a type whose filled default is true and an item with no active style give
            // filled="f", and an item with a style on a type that is not filled gives filled="t";
            // matching cases add nothing.
            if (!hasFill && shapeType.filled) {
                attributes.add("filled");
                attributes.add("f");
            } else if (hasFill && !shapeType.filled) {
                attributes.add("filled");
                attributes.add("t");
            }
        } else if (shapeType == null && !hasFill) {
            attributes.add("filled");
            attributes.add(toTrueFalseFlag(false));
        }

        boolean hasBorder = false;
        LineFormat border = item.getBorder();
        if (border != null) {
            hasBorder = true;
            String lineColor = colorName(border.getColor());
            float lineWeight = border.getWidth();
            attributes.add("strokecolor");
            attributes.add(lineColor);
            attributes.add("strokeweight");
            // The border width goes through formatDecimal and then gets a point unit suffix from
            // appendPt.
            attributes.add(appendPt(formatDecimal(lineWeight)));
        }

        // Same rule as the fill flags, compared against the type's stroked default.
        if (shapeType != null) {
            if (!hasBorder && shapeType.stroked) {
                attributes.add("stroked");
                attributes.add("f");
            } else if (hasBorder && !shapeType.stroked) {
                attributes.add("stroked");
                attributes.add("t");
            }
        } else if (shapeType == null && !hasBorder) {
            attributes.add("stroked");
            attributes.add(toTrueFalseFlag(false));
        }

        // Depth 20 is the id that vmlTagName maps to v:line, so only line items get from and to,
        // taken from the top-left and bottom-right corners of the geometry bounds.
        if (20 == item.getDepth()) {
            String pointPair = null;
            ShapeStyle style = (ShapeStyle)item.getGeometry();
            if (style != null) {
                BoundsRect bounds = style.getBounds();
                if (bounds != null) {
                    pointPair = formatPointPair(bounds.left, bounds.top);
                    // A null or empty formatted pair is skipped so that neither from nor to
                    // carries an empty value.
                    if (pointPair != null && pointPair.length() != 0) {
                        attributes.add("from");
                        attributes.add(pointPair);
                    }
                    pointPair = formatPointPair(bounds.right, bounds.bottom);
                    if (pointPair != null && pointPair.length() != 0) {
                        attributes.add("to");
                        attributes.add(pointPair);
                    }
                }
            }
        }

        String alt = item.getDescription();
        if (alt != null) {
            attributes.add("alt");
            attributes.add(alt);
        }

        // ShapeStyleWriter appends into the same list, so its attributes land after alt and before
        // wrapcoords.
        ShapeStyleWriter.writeShapeStyle(item, attributes);

        FloatPoint2[] points = item.getPoints();
        if (points != null) {
            StringBuilder sb = new StringBuilder();
            int len = points.length;
            // Coordinates are truncated toward zero and separated by single spaces with no
            // trailing space, so points (1.7, 2) and (3, 4.9) give "1 2 3 4".
            for (int i = 0; i < len; i++) {
                FloatPoint2 point = points[i];
                sb.append((int)point.x);
                sb.append(' ');
                sb.append((int)point.y);
                if (i != len - 1) {
                    sb.append(' ');
                }
            }

            // An empty points array leaves the builder empty, so no wrapcoords attribute is added.
            if (sb.length() > 0) {
                attributes.add("wrapcoords");
                attributes.add(sb.toString());
            }
        }

        ItemGeometry geometry = item.getGeometry();
        if (geometry != null) {
            // Only a true value is written, so o:allowincell never appears as false.
            boolean enable = geometry.isEnabled();
            if (enable) {
                attributes.add("o:allowincell");
                attributes.add(String.valueOf(enable));
            }
        }
    }

    /**
     * Takes the coordinate space from the group bounds for a group, or from the vector node's view
     * box otherwise. It appends coordsize, and also coordorigin when the origin is not at zero.
     */
    private static void appendCoordinates(Item item, ArrayList<String> attributes) {
        BoundsRect bounds = null;
        if (item.isEnabled()) {
            // group
            ItemGroup group = (ItemGroup)item;
            if (group != null) {
                bounds = group.getBounds();
            }
        }
        else {
            // An item that is neither a group nor has a vector node gets no coordinate attributes.
            VectorNode animation = item.getAnimation();
            if (animation != null) {
                bounds = animation.getViewBox();
            }
        }

        if (bounds != null) {
            attributes.add("coordsize");
            // Width and height are truncated to ints, so bounds 200.9 wide and 100 high give the
            // pair 200 and 100.
            attributes.add(joinPair(Integer.toString((int) bounds.width()), Integer.toString((int) bounds.height())));
            // coordorigin is omitted only when left and top are both exactly 0; left 0 with top 5
            // still writes it.
            if (0.0f != bounds.left || 0.0f != bounds.top) {
                attributes.add("coordorigin");
                attributes.add(joinPair(Integer.toString((int) bounds.left), Integer.toString((int) bounds.top)));
            }
        }
    }

    /**
     * Writes a v:group in this order: its own attributes (with no shape type), every child in
     * index order, the group's extras, and the closing tag.
     */
    private static void writeGroup(DocumentContext2 context, TrackedXmlWriter writer, ItemGroup group) {
        ArrayList<String> attributes = new ArrayList<String>();
        appendId(group, attributes);
        appendFillAndStroke(group, null, attributes);
        appendCoordinates(group, attributes);
        // appendId always adds an id pair, so the list is never empty here and the attribute-list
        // branch is the one taken.
        if (attributes == null || attributes.size() == 0) {
            writer.beginElement("v:group");
        } else {
            writer.writeEmptyElementList("v:group", attributes);
        }

        int childerCount = group.getChildCount();
        for (int i = 0; i < childerCount; i++) {
            Item child = group.getChild(i);

            // Children are dispatched on isEnabled() just as writePict dispatches the top item, so
            // nested groups recurse to any depth.
            if (child.isEnabled()) { // is group
                ItemGroup childGroup = (ItemGroup) child;
                writeGroup(context, writer, childGroup);
            } else {
                writeElement(context, writer, child);
            }
        }

        writeShapeExtras(context, writer, group);

        writer.endElement("v:group");
    }

    /**
     * Public entry point: the w:pict wrapper is opened, the item is written as a group or a single
     * element, and the wrapper is closed.
     */
    public static void writePict(DocumentContext2 context, TrackedXmlWriter writer, Item item) {
        writer.beginElement("w:pict");

        if (item.isEnabled()) {
            writeGroup(context, writer, (ItemGroup) item);
        } else {
            writeElement(context, writer, item);
        }

        writer.endElement("w:pict");
    }

    /**
     * Writes a v:shape whose geometry comes either from a referenced shape type or from an inline
     * path. When useTypeRef is true, the type is taken from the cache or from
     * VmlShapeTypes.writeShapeType and referenced as "#" plus its shapeId. When it is false, a
     * nonzero type id is referenced by a fixed prefix plus the id, and id 0 gets inline coordsize,
     * coordorigin and path.
     */
    private static void writeShape(DocumentContext2 context, TrackedXmlWriter writer, Item item, boolean useTypeRef) {
        ArrayList<String> attributes = new ArrayList<String>();

        appendId(item, attributes);

        VmlShapeTypes.ShapeType shapeType = null;
        int shapeTypeID = item.getDepth();
        if (useTypeRef) {
            // A cache hit skips VmlShapeTypes.writeShapeType, so each type id is passed to it only
            // once until clear() runs. A null result is not cached and is requested again the next
            // time.
            shapeType = shapeTypeCache != null && shapeTypeCache.containsKey(shapeTypeID)
                        ? shapeTypeCache.get(shapeTypeID)
                        : VmlShapeTypes.writeShapeType(writer, shapeTypeID);
            if (shapeType != null) {
                shapeTypeCache.put(shapeTypeID, shapeType);
                String shapeId = shapeType.shapeId;
                if (shapeId != null && shapeId.length() != 0) {
                    attributes.add("type");
                    StringBuilder sb = new StringBuilder();
                    sb.append("#").append(shapeId);
                    attributes.add(sb.toString());
                }
            }
        } else {
            if (shapeTypeID != 0) {
                String info = "you should write shaptType :" + shapeTypeID;

                attributes.add("type");
                StringBuilder sb = new StringBuilder();
                // Example: type id 7 gives the reference "#_x0000_t7".
                sb.append("#_x0000_t").append(Integer.toString(shapeTypeID));
                attributes.add(sb.toString());

            } else {
                // Id 0 has no type to refer to, so the coordinate space and the path are written
                // inline.
                appendCoordinates(item, attributes);       // coordsize, origin

                // A null or empty path adds no path attribute, although coordsize and coordorigin
                // may already have been added.
                String path = buildPathString(item);
                String pathInfo = "path should not be null! shapeType :" + shapeTypeID;

                if (path != null && path.length() != 0) {
                    attributes.add("path");
                    attributes.add(path);
                }
            }
        }

        // Adjustments are added on every branch, after the type or path and before fill and
        // stroke.
        appendAdjustments(item, attributes);

        // When the type could not be resolved or had no shapeId, the shape is handled as inline,
        // so its formulas are written below.
        if (useTypeRef && !attributes.contains("type")) {
            useTypeRef = false;
        }

        // Fill and stroke come last so that the filled and stroked flags are compared against the
        // resolved type's defaults.
        appendFillAndStroke(item, shapeType, attributes);
        if (attributes == null || attributes.size() == 0) {
            writer.beginElement("v:shape");
        } else {
            writer.writeEmptyElementList("v:shape", attributes);
        }

        writeShapeExtras(context, writer, item);

        // writeShape is reached only when vmlTagName returns null, so only useTypeRef decides
        // here: a shape with a resolved type reference skips the formulas.
        if (!useTypeRef && vmlTagName(item.getDepth()) == null) {
            writeFormulas(writer, item);
        }

        writer.endElement("v:shape");
    }

    /**
     * Emits a v:formulas block with one v:f for each recognized equation of the item's vector
     * node. Each ElementTag becomes an eqn string made of a name followed by space-separated
     * arguments.
     */
    private static void writeFormulas(TrackedXmlWriter writer, Item item) {
        int[] values;
        VectorNode animation = item.getAnimation();
        if (animation != null) {
            ElementTag[] formulas = animation.getElementTags();
            if (formulas != null) {
                ArrayList<String> formulaArray = new ArrayList<String>();
                String name;
                for ( ElementTag equation : formulas )
                {
                    if (equation != null) {

                        // Find the Formula name, such as "sum", "mid"...
                        name = null;
                        // Numeric operation codes map to VML formula names; an unrecognized code
                        // leaves name null, and that equation is dropped entirely.
                        switch (equation.name) {
                            case 16:
                                name = "val";
                                break;
                            case 1:
                                name = "sum";
                                break;
                            case 0:
                                name = "prod";
                                break;
                            case 2:
                                name = "mid";
                                break;
                            case 4:
                                name = "abs";
                                break;
                            case 12:
                                name = "sinatan2";
                                break;
                            case 6:
                                name = "cosatan2";
                                break;
                            case 5:
                                name = "atan2";
                                break;
                            case 13:
                                name = "sin";
                                break;
                            case 7:
                                name = "cos";
                                break;
                            case 8:
                                name = "max";
                                break;
                            case 9:
                                name = "min";
                                break;
                            case 14:
                                name = "sqrt";
                                break;
                            case 10:
                                name = "mod";
                                break;
                            case 3:
                                name = "if";
                                break;
                            case 15:
                                name = "tan";
                                break;
                            case 17:
                                name = "sumangle";
                                break;
                            case 18:
                                name = "ellipse";
                                break;
                        }

                        if (name != null) {

                            // Append the name first...
                            StringBuilder sbf = new StringBuilder();
                            sbf.append(name);

                            // ...then append the list of arguments - (remember they are *not* comma separated in VML)...
                            values = equation.values;
                            for (int value : values) {
                                StringBuilder sb = new StringBuilder();
                                // Arguments are encoded in bands at the bottom of the int range.
                                // Integer.MIN_VALUE up to MIN_VALUE+126 are formula references, so
                                // MIN_VALUE+3 becomes "@3".
                                if (value >= Integer.MIN_VALUE && value < -2147483521) {
                                    // reference to another formula
                                    sb.append("@");
                                    int formulaID = value - Integer.MIN_VALUE;
                                    sb.append(String.valueOf(formulaID));
                                } else if (value >= -2147483521 && value < -2147483511) {
                                    // reference to an adjust value
                                    sb.append("#");
                                    // The next 10 values are adjust references; -2147483519 gives
                                    // offset 2 and is written as "#2".
                                    int adjustmentID = value - -2147483521;
                                    sb.append(String.valueOf(adjustmentID));
                                } else if (value >= -2147483511 && value < -2147483463) {
                                    // built-in shape value
                                    int defIndex = value - -2147483511;
                                    String shapeDefName = null;
                                    switch (defIndex) {
                                        case 2:
                                            shapeDefName = "xcenter";
                                            break;
                                        case 3:
                                            shapeDefName = "ycenter";
                                            break;
                                        case 0:
                                            shapeDefName = "width";
                                            break;
                                        case 1:
                                            shapeDefName = "height";
                                            break;
                                        case 4:
                                            shapeDefName = "xlimo";
                                            break;
                                        case 5:
                                            shapeDefName = "ylimo";
                                            break;
                                        case 9:
                                            shapeDefName = "pixelwidth";
                                            break;
                                        case 10:
                                            shapeDefName = "pixelheight";
                                            break;
                                        case 11:
                                            shapeDefName = "emuwidth";
                                            break;
                                        case 12:
                                            shapeDefName = "emuheight";
                                            break;
                                        case 13:
                                            shapeDefName = "emuwidth2";
                                            break;
                                        case 14:
                                            shapeDefName = "emuheight2";
                                            break;
                                        case 8:
                                            shapeDefName = "pixellinewidth";
                                            break;
                                        case 6:
                                            shapeDefName = "hasstroke";
                                            break;
                                        case 7:
                                            shapeDefName = "hasfill";
                                            break;
                                        case 47:
                                            shapeDefName = "linedrawn";
                                            break;
                                    }
                                    sb.append(shapeDefName);
                                } else {
                                    sb.append(String.valueOf(value));
                                }

                                // Each argument is preceded by one space, so code 1 with arguments
                                // MIN_VALUE and 5 yields "sum @0 5".
                                if (sb != null) {
                                    sbf.append(' ');
                                    sbf.append(sb);
                                }

                            }

                            // Add this name and value set to the array of formulas
                            if (sbf.length() != 0) {
                                formulaArray.add(sbf.toString());
                            }
                        }
                    }
                }
                if (formulaArray != null) {
                    int formulaList = formulaArray.size();
                    // The container is written only when at least one formula was recognized, so a
                    // shape with only unknown operations gets no empty v:formulas.
                    if (formulaList != 0) {

                        // Write start tag
                        writer.beginElement("v:formulas");

                        // Write the empty formula elements with the formulaArray values in their"eqn" attributes
                        for (int i = 0; i < formulaList; i++) {
                            String formula = formulaArray.get(i);
                            // Formulas keep the order of the ElementTag array, minus dropped
                            // entries, and the @n references in arguments and paths count
                            // positions in this written list.
                            writer.writeEmptyElementVarargs("v:f", "eqn", formula);
                        }

                        // Write end tag
                        writer.endElement("v:formulas");
                    }
                }
            }
        }
    }

    /**
     * Puts the id pair first in every attribute list, using the string form of getAlignment(),
     * with "Shape" as the fallback for an empty result.
     */
    private static void appendId(Item item, ArrayList<String> attributes) {
        String id = String.valueOf(item.getAlignment());
        if (id != null && id.length() != 0) {
            attributes.add("id");
            attributes.add(id);
        } else {
            attributes.add("id");
            attributes.add("Shape");
        }
    }

    /**
     * Dispatches an item that is not a group. Ids 1, 2, 3 and 20 use a predefined tag with id,
     * fill and stroke attributes plus extras. All other ids go through writeShape, with a type
     * reference only when VmlShapeTypes.getShapeName knows the id.
     */
    private static void writeElement(DocumentContext2 context, TrackedXmlWriter writer, Item item) {
        int shapeTypeID = item.getDepth();
        String tagName = vmlTagName(shapeTypeID);
        if (tagName != null) {
            // An empty tag name makes the item produce no output at all.
            if (tagName.length() == 0) {
                return;
            }
            ArrayList<String> attributes = new ArrayList<>();
            appendId(item, attributes);
            appendFillAndStroke(item, (VmlShapeTypes.ShapeType) null, attributes);
            if (attributes == null || attributes.size() == 0) {
                writer.beginElement(tagName);
            } else {
                writer.writeEmptyElementList(tagName, attributes);
            }

            writeShapeExtras(context, writer, item);

            writer.endElement(tagName);
        } else {
            boolean isShape = VmlShapeTypes.getShapeName(shapeTypeID) != null ? true : false;
            if (isShape) {
                writeShape(context, writer, item, true);
            } else {
                writeShape(context, writer, item, false);
            }
        }
    }

    /**
     * Appends an adj attribute built from the vector node's command arguments. When a ShapeStyle
     * geometry supplies bounds and the type is neither 0 nor 100, the arguments are first
     * converted with ShapeAdjustConverter.
     */
    private static void appendAdjustments(Item item, ArrayList<String> attributes) {
        VectorNode animation = item.getAnimation();
        if (animation != null) {
            CommandArgs args = animation.getCommandArgs();
            if (args != null) {
                ShapeStyle shapeStyle = null;
                ItemGeometry geometry = item.getGeometry();
                if (geometry instanceof ShapeStyle) {
                    shapeStyle = (ShapeStyle) geometry;
                }
                
                int shapeTypeID = item.getDepth();
                if (shapeStyle != null && shapeTypeID != 0 && 100 != shapeTypeID) {
                    BoundsRect bounds = shapeStyle.getBounds();
                    // The width-to-height ratio is the conversion input: bounds 200 wide and 100
                    // high give 2.0, and a zero height gives an infinite or NaN float instead of
                    // an exception.
                    float dX = bounds.right - bounds.left;
                    float dY = bounds.bottom - bounds.top;
                    CommandArgs GspaceArgs = ShapeAdjustConverter.convertAdjGSpace2VML(args, shapeTypeID, dX / dY);
                    // A null conversion result keeps the original arguments.
                    if (GspaceArgs != null) {
                        args = GspaceArgs;
                    }
                }

                int size = args.getSize();
                StringBuilder sb = new StringBuilder();
                // Non-null arguments are joined with commas, so 5400 and 10800 give "5400,10800";
                // a null entry adds no value.
                for (int i = 0; i < size; i++) {
                    Integer arg = args.getArg(i);
                    if (arg != null) {
                        sb.append(arg);
                        if (i + 1 < size) {
                            sb.append(',');
                        }
                    }
                }
                if (sb != null && sb.length() > 0) {
                    attributes.add("adj");
                    attributes.add(sb.toString());
                }
            }
        }
    }

    /**
     * Writes the child elements of a shape or group in a fixed order: anchor lock, image data,
     * stroke, lock, wrap, fill, extrusion, shadow, text box, text path and geometry. Each one
     * depends on its source on the item being present, except the text box writer, which is called
     * for every item.
     */
    private static void writeShapeExtras(DocumentContext2 context, TrackedXmlWriter writer, Item item) {
        if (item.isSizable()) {
            writer.writeEmptyElementVarargs("w10:anchorlock");
        }

        PictureFormat2 fill = item.getLink();
        if (fill != null) {
            // No image element is written when resolveImageRelation returns null, so an unresolved
            // picture leaves the shape without image data.
            String rId = resolveImageRelation(context, fill.getLimit(), writer);
            if (rId != null) {
                ArrayList<String> attributes = new ArrayList<String>();
                attributes.add("r:id");
                attributes.add(rId);

                // A crop value of exactly 0 is omitted; any other value is formatted by
                // formatPercent.
                float cropLeft = fill.getCropLeft();
                if (0.0f != cropLeft) {
                    attributes.add("croptop");
                    attributes.add(formatPercent(cropLeft));
                }
                float cropTop = fill.getCropTop();
                if (0.0f != cropTop) {
                    attributes.add("cropleft");
                    attributes.add(formatPercent(cropTop));
                }
                float cropRight = fill.getCropRight();
                if (0.0f != cropRight) {
                    attributes.add("cropbottom");
                    attributes.add(formatPercent(cropRight));
                }
                float cropBottom = fill.getCropBottom();
                if (0.0f != cropBottom) {
                    attributes.add("cropright");
                    attributes.add(formatPercent(cropBottom));
                }

                // The image element is opened with its attributes and closed at once, so it has no
                // children.
                writer.writeEmptyElementList("v:imagedata", attributes);
                writer.endElement("v:imagedata");
            }
        }

        // The same border that fed strokecolor and strokeweight in appendFillAndStroke drives the
        // stroke child element here.
        LineFormat stroke = item.getBorder();
        if (stroke != null) {
            StrokeWriter.writeStroke(context, writer, stroke);
        }

        ItemFlags flags = item.getFlags();
        if (flags != null) {
            ArrayList<String> attributes = new ArrayList<String>();

            // Each lock flag is written only when true, and its value is then the string "true".
            boolean val = flags.isFlagB();
            if (val) {
                attributes.add("aspectratio");
                attributes.add(String.valueOf(val));
            }

            val = flags.isFlagA();
            if (val) {
                attributes.add("rotation");
                attributes.add(String.valueOf(val));
            }

            val = flags.isFlagC();
            if (val) {
                attributes.add("position");
                attributes.add(String.valueOf(val));
            }

            val = flags.isFlagD();
            if (val) {
                attributes.add("selection");
                attributes.add(String.valueOf(val));
            }

            val = flags.isFlagE();
            if (val) {
                attributes.add("cropping");
                attributes.add(String.valueOf(val));
            }

            val = flags.isFlagF();
            if (val) {
                attributes.add("verticies");
                attributes.add(String.valueOf(val));
            }

            val = flags.isFlagG();
            if (val) {
                attributes.add("text");
                attributes.add(String.valueOf(val));
            }

            val = flags.isFlagH();
            if (val) {
                attributes.add("adjusthandles");
                attributes.add(String.valueOf(val));
            }

            val = flags.isFlagI();
            if (val) {
                attributes.add("grouping");
                attributes.add(String.valueOf(val));
            }

            val = flags.isFlagJ();
            if (val) {
                attributes.add("ungrouping");
                attributes.add(String.valueOf(val));
            }

            int size = attributes.size();
            if (size != 0) {
                // v:ext="view" is added only after at least one lock attribute exists, so an item
                // whose flags are all false gets no o:lock element.
                attributes.add("v:ext");
                attributes.add("view");
                String[] strings = attributes.toArray( new String[attributes.size()] );
                if (strings != null && strings.length != 0) {
                    writer.writeEmptyElement("o:lock", strings, attributes.size());
                }
            }
        }

        ItemGeometry wrap = item.getGeometry();
        if (wrap != null) {
            int size = 2;
            ArrayList<String> attributes = new ArrayList<String>(size);

            // Wrap codes 0 and 3 add no type attribute. Codes 1, 2, 4 and 5 map to topAndBottom,
            // square, tight and through, and any other code falls back to square.
            int wrapType = wrap.getIndex();
            if (0 != wrapType && 3 != wrapType) {
                attributes.add("type");
                String type = "square";
                switch (wrapType) {
                    case 3:
                        type = "none";
                        break;
                    case 2:
                        type = "square";
                        break;
                    case 4:
                        type = "tight";
                        break;
                    case 5:
                        type = "through";
                        break;
                    case 1:
                        type = "topAndBottom";
                        break;
                }
                attributes.add(type);
            }

            int side = wrap.getCount();
            // A side of 0 adds nothing. Codes 1, 2 and 3 map to left, right and largest, and other
            // codes fall back to both.
            if (0 != side) {
                attributes.add("side");
                String wrapSide = "both";
                switch (side) {
                    case 0:
                        wrapSide = "both";
                        break;
                    case 1:
                        wrapSide = "left";
                        break;
                    case 3:
                        wrapSide = "largest";
                        break;
                    case 2:
                        wrapSide = "right";
                        break;
                }
                attributes.add(wrapSide);
            }

            size = attributes.size();
            // w10:wrap is skipped when neither a type nor a side was added.
            if (size != 0) {
                String[] strings = attributes.toArray( new String[size] );
                writer.writeEmptyElement("w10:wrap", strings, strings.length );
            }
        }

        // The fill child element uses the same active-style test as the fillcolor attribute.
        if (item.getActiveStyle() != null) {
            FillWriter2.writeFill(context, writer, item );
        }

        SceneFormat shapeExtrusion = item.getTransition();
        ThreeDFormat shapeSpPr3d = item.getFilter();
        // Extrusion is written when either the scene or the 3D format exists, and the writer
        // receives both, either of which may be null.
        if (shapeExtrusion != null || shapeSpPr3d != null) {
            ExtrusionWriter.writeExtrusion(writer, shapeExtrusion, shapeSpPr3d);
        }

        FillFormat shadow = item.getEffect();
        if (shadow != null) {
            ShadowWriter.writeShadow(writer, shadow);
        }

        TextBoxWriter2.writeTextBox(context, writer, item);

        TextStyle textPath = item.getAction();
        if (textPath != null) {
            TextPathWriter.writeTextPath(writer, textPath);
        }

        // Geometry is written last, after the text path.
        VectorNode animation = item.getAnimation();
        if (animation != null) {
            GeometryWriter.writeGeometry(writer, animation);
        }
    }

    /**
     * Empties both static caches. Since a cached shape type skips VmlShapeTypes.writeShapeType,
     * this must run before writing independent output that needs those types requested again.
     */
    public static void clear() {
        intCache.clear();
        shapeTypeCache.clear();
    }

    private static Map<Integer, Integer> intCache = new HashMap<Integer, Integer>();

    /**
     * Keyed by the shape type id taken from getDepth(), and shared by every writeShape call until
     * clear() runs.
     */
    private static Map<Integer, VmlShapeTypes.ShapeType> shapeTypeCache = new HashMap<Integer, VmlShapeTypes.ShapeType>();

    /**
     * Builds the inline VML path from the vector node. Each ShortPair holds a command code in low
     * and the start index of its coordinates in high, and a command's coordinates run up to the
     * next pair's start index, capped at the coords array length.
     */
    private static String buildPathString(Item item) {
        String pathString = null;
        VectorNode animation = item.getAnimation();
        if (animation != null) {
            // Null instructions make the method return null; when instructions exist, coords is
            // read for its length.
            ShortPair[] instructions = animation.getCoordPairs();
            int[] coords = animation.getClipIndices();
            if (instructions != null) {
                StringBuilder sb = new StringBuilder();

                int len = instructions.length;
                int coordsLength = coords.length;
                int stopIndex = 0;

                // Example: pairs (0x40, 0), (0x00, 2), (0x60, 4) with coords 0, 0, 100, 50 give
                // "m0,0l100,50x".
                for (int i = 0; i < len; i++) {
                    ShortPair pair = instructions[i];
                    short command = pair.low;
                    int startCoordsIndex = pair.high;

                    // Get the PathCommand segment string for the command
                    Short shortCommand = Short.valueOf(command);
                    // fromCode returns null for a code that has no PathCommand.
                    PathCommand pc = PathCommand.fromCode(shortCommand);

                    String commandString = null;
                    switch(pc) {
                        case M:
                            commandString = "m";
                            break;
                        case L:
                            commandString = "l";
                            break;
                        case C:
                            commandString = "c";
                            break;
                        case X:
                            commandString = "x";
                            break;
                        case E:
                            commandString = "e";
                            break;
                        case NF:
                            commandString = "nf";
                            break;
                        case NS:
                            commandString = "ns";
                            break;
                        case AE:
                            commandString = "ae";
                            break;
                        case AL:
                            commandString = "al";
                            break;
                        case AT:
                            commandString = "at";
                            break;
                        case AR:
                            commandString = "ar";
                            break;
                        case WA:
                            commandString = "wa";
                            break;
                        case WR:
                            commandString = "wr";
                            break;
                        case QX:
                            commandString = "qx";
                            break;
                        case QY:
                            commandString = "qy";
                            break;
                        case QB:
                            commandString = "qb";
                            break;
                        case HA:
                            commandString = "ha";
                            break;
                        case HB:
                            commandString = "hb";
                            break;
                        case HC:
                            commandString = "hc";
                            break;
                        case HD:
                            commandString = "hd";
                            break;
                        case HE:
                            commandString = "he";
                            break;
                        case HF:
                            commandString = "hf";
                            break;
                        case HG:
                            commandString = "hg";
                            break;
                        case HH:
                            commandString = "hh";
                            break;
                        case HI:
                            commandString = "hi";
                            break;
                        default:
                            // Just return a moveto if command has no match
                            commandString = "m";
                            break;
                    }
                    sb.append(commandString);

                    // Iterate over the coordinate data by adding values from the coords array
                    if (i + 1 < len) {
                        pair = instructions[i + 1];
                        stopIndex = pair.high;
                        int value;
                        int columnDiff = stopIndex - startCoordsIndex;
                        if (columnDiff != 0) {
                            // Only add coord pairs if it doesn't fall outside arrays
                            for (int k = startCoordsIndex; k < stopIndex && k < coordsLength; k++) {
                                value = coords[k];
                                // Formula and adjust references use the same bands as
                                // writeFormulas and are appended with no leading comma. A literal
                                // gets a comma unless it is the command's first value, so a
                                // literal 10 followed by formula 3 writes "10@3".
                                if (value >= Integer.MIN_VALUE && value < -2147483521) {
                                    // reference to a formula
                                    sb.append('@');
                                    int formulaID = value - Integer.MIN_VALUE;
                                    sb.append(String.valueOf(formulaID));
                                } else if (value >= -2147483521 && value < -2147483511) {
                                    // reference to an adjust value
                                    sb.append('#');
                                    int adjustmentID = value - -2147483521;
                                    sb.append(String.valueOf(adjustmentID));
                                } else {
                                    if (startCoordsIndex != k) {
                                        sb.append(',');
                                    }
                                    sb.append(String.valueOf(value));
                                }
                            }
                        }
                    }
                }

                pathString = sb.toString();
            }
        }

        return pathString;
    }

    /**
     * Maps VML path command keywords to the numeric codes found in the low half of each ShortPair.
     */
    public enum PathCommand {
        M(((short)0x40)),
        L(((short)0x00)),
        C(((short)0x20)),
        X(((short)0x60)),
        E(((short)0x80)),
        NF(((short)0xAA)),
        NS(((short)0xAB)),
        AE(((short)0xA1)),
        AL(((short)0xA2)),
        AT(((short)0xA3)),
        AR(((short)0xA4)),
        WA(((short)0xA5)),
        WR(((short)0xA6)),
        QX(((short)0xA7)),
        QY(((short)0xA8)),
        QB(((short)0xA9)),
        HA(((short)0xAC)),
        HB(((short)0xAD)),
        HC(((short)0xAE)),
        HD(((short)0xAF)),
        HE(((short)0xB0)),
        HF(((short)0xB1)),
        HG(((short)0xB2)),
        HH(((short)0xB3)),
        HI(((short)0xB4));

        /**
         * Must stay without an initializer: static initializers run after the enum constants are
         * built, so an initializer here would replace the map that the constructors filled.
         */
        private static Map<Short, PathCommand> codeToCommand;

        private PathCommand(Short code) {
            register(code, this);
        }

        // enum constructors may not touch static fields directly
        private static void register(Short code, PathCommand command) {
            // The map is created by the first constant's registration, because the constructors
            // run before any static field initializer of the enum.
            if (codeToCommand == null) {
                codeToCommand = new HashMap<Short, PathCommand>();
            }
            codeToCommand.put(code, command);
        }

        /**
         * Each constant has a distinct code, so every registered code finds exactly one constant.
         */
        public static PathCommand fromCode(Short code) {
            return codeToCommand.get(code);
        }
    }

    /**
     * Built on the first lookup and never emptied by clear().
     */
    private static Map<Integer, String> vmlTagNames = null;
    private static String vmlTagName(int type) {
        if (vmlTagNames == null) {
            vmlTagNames = new HashMap<Integer, String>();
            vmlTagNames.put( 1, "v:rect" );
            vmlTagNames.put( 2, "v:roundrect" );
            vmlTagNames.put( 3, "v:oval" );
            vmlTagNames.put( 20, "v:line" );
        }
        // Any id other than 1, 2, 3 and 20 returns null, which routes the item to writeShape and
        // allows formula output there.
        return vmlTagNames.get(Integer.valueOf(type));
    }
}
