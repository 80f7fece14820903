/*
 * Reads the paragraph-property elements of a list style into ParagraphStyle objects and attaches
 * them to a TextStyleLevel, using a shared forward-moving XML reader. parseListStyle asks
 * parseParagraphProperties for the default level (9) first and then for levels 0 to 8, in that
 * fixed order. Each call checks the reader's current node against the element expected for its
 * level, then either consumes that element or returns null without moving.
 * parseParagraphProperties walks a fixed sequence of optional children, testing the current node
 * before each step: line spacing, space before, space after, bullet color, size, font and style,
 * tab list, run properties, extension list. All methods share their position through
 * context.reader, so each step relies on the one before it leaving the reader on the next sibling.
 */
package unnamed;

/**
 * Parses list style nodes
 */
public final class ListStyleParser {

    /**
     * Fills the default level and levels 0-8 of master in place. Each level only consumes its
     * element when that element is the current node, so the source must present defPPr first and
     * then lvl1pPr to lvl9pPr in ascending order. An absent level gets an empty ParagraphStyle.
     * For example, if the reader sits on lvl3pPr, levels 0 and 1 get empty styles and level 2
     * consumes the node. A trailing extLst, if present, is skipped before returning.
     */
    public static TextStyleLevel parseListStyle(LayoutContext context, TextStyleLevel master) {
        // master text default.
        ParagraphStyle paragraphStyle = parseParagraphProperties(context, 9);
        // A null result means the current node was not defPPr; the empty style keeps the default
        // level non-null on master.
        if (paragraphStyle == null) {
            paragraphStyle = new ParagraphStyle();
        }
        // Setting the level after parsing overrides any lvl attribute that
        // parseParagraphProperties read from the element, so this slot is tagged 9 whatever the
        // source says.
        paragraphStyle.setLevel(9);
        paragraphStyle.setMasterOwner(master);
        master.setDefaultLevel(paragraphStyle);

        // 0
        ParagraphStyle paragraphStyle0 = parseParagraphProperties(context, 0);
        // Level 0 corresponds to lvl1pPr. parseParagraphProperties maps level n to lvl(n+1)pPr, so
        // each level index is one less than the element's number.
        if (paragraphStyle0 == null) {
            paragraphStyle0 = new ParagraphStyle();
        }
        paragraphStyle0.setLevel(0);
        paragraphStyle0.setMasterOwner(master);
        master.setLevel0(paragraphStyle0);

        // 1
        ParagraphStyle paragraphStyle1 = parseParagraphProperties(context, 1);
        if (paragraphStyle1 == null) {
            paragraphStyle1 = new ParagraphStyle();
        }
        paragraphStyle1.setLevel(1);
        paragraphStyle1.setMasterOwner(master);
        master.setLevel1(paragraphStyle1);

        // 2
        ParagraphStyle paragraphStyle2 = parseParagraphProperties(context, 2);
        if (paragraphStyle2 == null) {
            paragraphStyle2 = new ParagraphStyle();
        }
        paragraphStyle2.setLevel(2);
        paragraphStyle2.setMasterOwner(master);
        master.setLevel2(paragraphStyle2);

        // 3
        ParagraphStyle paragraphStyle3 = parseParagraphProperties(context, 3);
        if (paragraphStyle3 == null) {
            paragraphStyle3 = new ParagraphStyle();
        }
        paragraphStyle3.setLevel(3);
        paragraphStyle3.setMasterOwner(master);
        master.setLevel3(paragraphStyle3);

        // 4
        ParagraphStyle paragraphStyle4 = parseParagraphProperties(context, 4);
        if (paragraphStyle4 == null) {
            paragraphStyle4 = new ParagraphStyle();
        }
        paragraphStyle4.setLevel(4);
        paragraphStyle4.setMasterOwner(master);
        master.setLevel4(paragraphStyle4);

        // 5
        ParagraphStyle paragraphStyle5 = parseParagraphProperties(context, 5);
        if (paragraphStyle5 == null) {
            paragraphStyle5 = new ParagraphStyle();
        }
        paragraphStyle5.setLevel(5);
        paragraphStyle5.setMasterOwner(master);
        master.setLevel5(paragraphStyle5);

        // 6
        ParagraphStyle paragraphStyle6 = parseParagraphProperties(context, 6);
        if (paragraphStyle6 == null) {
            paragraphStyle6 = new ParagraphStyle();
        }
        paragraphStyle6.setLevel(6);
        paragraphStyle6.setMasterOwner(master);
        master.setLevel6(paragraphStyle6);

        // 7
        ParagraphStyle paragraphStyle7 = parseParagraphProperties(context, 7);
        if (paragraphStyle7 == null) {
            paragraphStyle7 = new ParagraphStyle();
        }
        paragraphStyle7.setLevel(7);
        paragraphStyle7.setMasterOwner(master);
        master.setLevel7(paragraphStyle7);

        // 8
        ParagraphStyle paragraphStyle8 = parseParagraphProperties(context, 8);
        if (paragraphStyle8 == null) {
            paragraphStyle8 = new ParagraphStyle();
        }
        paragraphStyle8.setLevel(8);
        paragraphStyle8.setMasterOwner(master);
        master.setLevel8(paragraphStyle8);

        // skip the rest of the extension list
        skipExtLst(context);
        // master has been changed in place; the return value is the same instance that was passed
        // in.
        return master;
    }

    /**
     * Builds a ParagraphStyle from the current node when it matches the element for level: 0-8 map
     * to lvl1pPr-lvl9pPr, 9 to defPPr and 1000 to pPr. Any other level skips the check and reads
     * whatever node is current. On a mismatch it returns null without moving the reader. On a
     * match it reads the element's attributes, then advances through its children in a fixed order
     * and ends past the element, so the next caller sees the following sibling.
     */
    public static ParagraphStyle parseParagraphProperties(LayoutContext context, int level) {
        // Stays null so each mismatch branch below can return it directly.
        ParagraphStyle paraStyle = null;
        // These three are set only inside their own bullet-style cases further down; they are
        // declared here with null meaning not found.
        Boolean visibility = null;
        NumberingType autoNumType = null;
        String bulletChar = null;

        // The match is decided by node type alone, and the reader is not moved until a match is
        // confirmed.
        OfficeXmlElement elementType = context.reader.getNode().getNodeType();
        switch (level) {
            case 0:
                if (elementType != OfficeXmlElement.A2006_LVL1PPR) {
                    return paraStyle;
                }
                break;
            case 1:
                if (elementType != OfficeXmlElement.A2006_LVL2PPR) {
                    return paraStyle;
                }
                break;
            case 2:
                if (elementType != OfficeXmlElement.A2006_LVL3PPR) {
                    return paraStyle;
                }
                break;
            case 3:
                if (elementType != OfficeXmlElement.A2006_LVL4PPR) {
                    return paraStyle;
                }
                break;
            case 4:
                if (elementType != OfficeXmlElement.A2006_LVL5PPR) {
                    return paraStyle;
                }
                break;
            case 5:
                if (elementType != OfficeXmlElement.A2006_LVL6PPR) {
                    return paraStyle;
                }
                break;
            case 6:
                if (elementType != OfficeXmlElement.A2006_LVL7PPR) {
                    return paraStyle;
                }
                break;
            case 7:
                if (elementType != OfficeXmlElement.A2006_LVL8PPR) {
                    return paraStyle;
                }
                break;
            case 8:
                if (elementType != OfficeXmlElement.A2006_LVL9PPR) {
                    return paraStyle;
                }
                break;
            case 9:
                if (elementType != OfficeXmlElement.A2006_DEFPPR) {
                    return paraStyle;
                }
                break;
            case 1000:      // reading tx style paragraph
                if (elementType != OfficeXmlElement.A2006_PPR) {
                    return paraStyle;
                }
                break;
            // Unlisted levels fall through with no type check, so the caller must already have
            // positioned the reader on a suitable element.
            default:
                break;
        }

        // Read properties as attributes from root element
        paraStyle = new ParagraphStyle();

        // Each attribute is optional; an empty Property leaves the style's own default in place.
        // The casts assume the properties hold an int, TextAlign or Boolean; any other stored type
        // would throw ClassCastException.
        Property marl = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_TXPPR_MARL);
        if (!marl.empty()) {
            paraStyle.setLeftMargin((int) marl.getValue());
        }
        Property algn = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_TXPPR_ALGN);
        if (!algn.empty()) {
            paraStyle.setFont((TextAlign) algn.getValue());
        }
        Property lvl = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_TXPPR_LVL);
        if (!lvl.empty()) {
            paraStyle.setLevel((int) lvl.getValue());
        }
        Property indent = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_TXPPR_INDENT);
        if (!indent.empty()) {
            paraStyle.setIndent((int) indent.getValue());
        }
        Property rtl = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_TXPPR_RTL);
        if (!rtl.empty()) {
            paraStyle.setVisible((Boolean) rtl.getValue());
        }

        // Steps from the element to its first child. Every block below tests that current node and
        // advances only when it handles a matching element.
        context.reader.moveNextNode();
        //read spcPct (line spacing) read block
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_LNSPC) {
            //next is A_spcPct
            context.reader.moveNextNode();
            // Inside lnSpc the child is either spcPct or spcPts. Integer.MAX_VALUE acts as a
            // not-present marker, so only a value actually read is applied; a stored value equal
            // to Integer.MAX_VALUE would be ignored. A percent value goes to space-before and a
            // points value to space-after.
            switch(context.reader.getNode().getNodeType()) {
                case A2006_SPCPCT:
                    Property paraSpacePct = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_SPCPCT_VAL);
                    int paraSpacePctVal = Integer.MAX_VALUE;
                    if (!paraSpacePct.empty()) {
                        paraSpacePctVal = (int) paraSpacePct.getValue();
                    }
                    // The value is captured before moving, because the current node changes once
                    // the reader steps past the child.
                    context.reader.toParent();
                    context.reader.moveNextNode();
                    if (paraSpacePctVal != Integer.MAX_VALUE) {
                        paraStyle.setSpaceBefore(paraSpacePctVal);
                    }
                    break;
                case A2006_SPCPTS:
                    Property paraSpacePts = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_SPCPTS_VAL);
                    int paraSpacePtsVal = Integer.MAX_VALUE;
                    if (!paraSpacePts.empty()) {
                        paraSpacePtsVal = (int) paraSpacePts.getValue();
                    }
                    context.reader.toParent();
                    context.reader.moveNextNode();
                    if (paraSpacePtsVal != Integer.MAX_VALUE) {
                        paraStyle.setSpaceAfter(paraSpacePtsVal);
                    }
                    break;
                default:
                    // No line spacing. Skip to next element (possibly a_spcBef)
                    break;
            }
            // Runs after every branch of the inner switch, the default included, to move on to the
            // element that may follow lnSpc.
            context.reader.moveNextNode();
        }

        // read spcBefore
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_SPCBEF) {
            // Same pattern as lnSpc: a percent value sets the top margin and a points value the
            // bottom margin.
            context.reader.moveNextNode();
            switch(context.reader.getNode().getNodeType()) {
                case A2006_SPCPCT:
                    Property paraSpacePct = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_SPCPCT_VAL);
                    int paraSpacePctVal = Integer.MAX_VALUE;
                    if (!paraSpacePct.empty()) {
                        paraSpacePctVal = (int) paraSpacePct.getValue();
                    }
                    context.reader.toParent();
                    context.reader.moveNextNode();
                    if (paraSpacePctVal != Integer.MAX_VALUE) {
                        paraStyle.setMarginTop(paraSpacePctVal);
                    }
                    break;
                case A2006_SPCPTS:
                    Property paraSpacePts = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_SPCPTS_VAL);
                    int paraSpacePtsVal = Integer.MAX_VALUE;
                    if (!paraSpacePts.empty()) {
                        paraSpacePtsVal = (int) paraSpacePts.getValue();
                    }
                    context.reader.toParent();
                    context.reader.moveNextNode();
                    if (paraSpacePtsVal != Integer.MAX_VALUE) {
                        paraStyle.setMarginBottom(paraSpacePtsVal);
                    }
                    break;
                default:
                    // No line spacing. Skip to next element (possibly a_spcAf)
                    break;
            }
            context.reader.moveNextNode();
        }

        // read spcAfter
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_SPCAFT) {
            // Same pattern again: a percent value sets the top padding and a points value the
            // bottom padding.
            context.reader.moveNextNode();
            switch(context.reader.getNode().getNodeType()) {
                case A2006_SPCPCT:
                    Property paraSpacePct = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_SPCPCT_VAL);
                    int paraSpacePctVal = Integer.MAX_VALUE;
                    if (!paraSpacePct.empty()) {
                        paraSpacePctVal = (int) paraSpacePct.getValue();
                    }
                    context.reader.toParent();
                    context.reader.moveNextNode();
                    if (paraSpacePctVal != Integer.MAX_VALUE) {
                        paraStyle.setPaddingTop(paraSpacePctVal);
                    }
                    break;
                case A2006_SPCPTS:
                    Property paraSpacePts = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_SPCPTS_VAL);
                    int paraSpacePtsVal = Integer.MAX_VALUE;
                    if (!paraSpacePts.empty()) {
                        paraSpacePtsVal = (int) paraSpacePts.getValue();
                    }
                    context.reader.moveNextNode();
                    context.reader.moveNextNode();
                    if (paraSpacePtsVal != Integer.MAX_VALUE) {
                        paraStyle.setPaddingBottom(paraSpacePtsVal);
                    }
                    break;
                default:
                    // No line spacing. Skip to next element (possibly a_buClrTx or a_buClr)
                    break;
            }
            context.reader.moveNextNode();
        }

        // Bullet color
        switch(context.reader.getNode().getNodeType()) {
            // buClrTx carries no value, so its presence alone records a true flag on the style,
            // marking the bullet as taking the text color.
            case A2006_BUCLRTX:         // bullet color text
                Boolean textColor = null;
                if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BUCLRTX) {
                    // empty property, skip to next element (if any)
                    context.reader.toParent();
                    context.reader.moveNextNode();
                    // use text color
                    textColor = true;
                }
                if (textColor != null) {
                    paraStyle.setBulletVisible(textColor);
                }
                break;
            // buClr wraps a color child: the code steps into it, lets ColorParser read the color,
            // then steps once more. A null color leaves the style unchanged.
            case A2006_BUCLR:           // bullet color set explicitly
                Color2 bulletColor = null;
                if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BUCLR) {
                    context.reader.moveNextNode();
                    // Parse bullet color
                    bulletColor = ColorParser.parseColor(context);
                    // skip to endTag
                    context.reader.moveNextNode();
                }
                if (bulletColor != null) {
                    paraStyle.setBulletColor(bulletColor);
                }
                break;
            default:
                break;
        }

        // Bullet size ratio
        switch(context.reader.getNode().getNodeType()) {
            // buSzTx is flag-only and stores true on the style. buSzPct and buSzPts are stepped
            // past without reading their values.
            case A2006_BUSZTX:
                // Use text size for bullet size
                Boolean autoSize = null;
                if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BUSZTX) {
                    // empty node, no value.
                    context.reader.toParent();
                    context.reader.moveNextNode();
                    autoSize = true;
                }
                if (autoSize != null) {
                    paraStyle.setKerned(autoSize);
                }
                break;
            case A2006_BUSZPCT:
                // Use percentage for bullet size compared to text
                if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BUSZPCT) {
                    // empty property, not using
                    context.reader.toParent();
                    context.reader.moveNextNode();
                    // skip endtag
                }
                break;
            case A2006_BUSZPTS:
                // Use explicit points for bullet size
                if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BUSZPTS) {
                    // empty property, not using
                    context.reader.toParent();
                    context.reader.moveNextNode();
                    // skip endtag
                }
                break;
        }

        // Bullet font
        switch(context.reader.getNode().getNodeType()) {
            // buFontTx is flag-only like buSzTx. buFont supplies a typeface attribute, which
            // becomes the style's font face when present.
            case A2006_BUFONTTX:
                // Use text font for bullet font
                Boolean followFont = null;
                if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BUFONTTX) {
                    // empty node, no value.
                    context.reader.toParent();
                    context.reader.moveNextNode();
                    followFont = true;
                }
                if (followFont != null) {
                    paraStyle.setWrap(followFont);
                }
                break;
            case A2006_BUFONT:
                // Bullet uses specific font
                String buFont = null;
                if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BUFONT) {
                    // read right-hand property
                    Property buFontFace = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_BUFONT_TYPEFACE);
                    if (!buFontFace.empty()) {
                        buFont = (String) buFontFace.getValue();
                    }
                    // skip to end tag
                    context.reader.moveNextNode();
                    // to next tag
                    context.reader.moveNextNode();
                }
                if (buFont != null) {
                    // Bullet font
                    paraStyle.setFontFace(buFont);
                }
                break;
            default:
                break;
        }



        // Bullet style
        switch(context.reader.getNode().getNodeType()) {
            // Only one bullet-style element is handled. buNone produces a BulletProps of type
            // buNone whose enabled flag comes from visibility, which this branch sets to true.
            case A2006_BUNONE:
                // No bullet
                if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BUNONE) {
                    // empty node, no value.
                    context.reader.toParent();
                    context.reader.moveNextNode();
                    visibility = true;
                }
                if (visibility != null) {
                    BulletProps visibilityBullet = new BulletProps();
                    visibilityBullet.setBulletType(BulletType.TextBulletType_buNone);
                    visibilityBullet.setBulletEnabled(visibility);
                    paraStyle.setBulletFormat(visibilityBullet);
                }
                break;
            // A BulletProps is built only when the type attribute is present. Without it the
            // element is stepped past and no bullet format is set.
            case A2006_BUAUTONUM:
                // use auto numbers
                if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BUAUTONUM) {
                    Property autonumType = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_BUAUTONUM_TYPE);
                    if (!autonumType.empty()) {
                        // contains value
                        autoNumType = (NumberingType) autonumType.getValue();
                    }
                    // skip to self-closing tag.
                    context.reader.toParent();
                    // skip to next element
                    context.reader.moveNextNode();
                }
                if (autoNumType != null) {
                    BulletProps currentBullet = new BulletProps();
                    currentBullet.setBulletType(BulletType.TextBulletType_buAutoNum);
                    currentBullet.setNumberingScheme(autoNumType);
                    paraStyle.setBulletFormat(currentBullet);
                }
                break;
            // The char attribute becomes the bullet character. If the attribute is absent, no
            // bullet format is set.
            case A2006_BUCHAR:
                // use specific character for bullets
                if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BUCHAR) {
                    Property buCharPr = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_BUCHAR_CHAR);
                    if (!buCharPr.empty()) {
                        bulletChar = (String) buCharPr.getValue();
                    }
                    // skip to closing tag
                    context.reader.moveNextNode();
                    // skip to next element
                    context.reader.moveNextNode();
                }
                if (bulletChar != null) {
                    BulletProps currentBullet = new BulletProps();
                    currentBullet.setBulletType(BulletType.TextBulletType_buChar);
                    currentBullet.setBulletChar(bulletChar);
                    paraStyle.setBulletFormat(currentBullet);
                }
                break;
            // buBlip is stepped past and no image bullet is recorded.
            case A2006_BUBLIP:
                // use image to represent bullets
                if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BUBLIP) {
                    // skip to closing tag
                    context.reader.toParent();
                    // skip to next element
                    context.reader.moveNextNode();
                }
                break;
        }

        // Tab stops are not read; the whole element is skipped.
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_TABLST) {
            // skip A_tabLst
            context.reader.toParent();
            context.reader.moveNextNode();
        }

        //read run properties if any
        TextRunStyle shapeStyle = RunPropertiesReader.readRunProperties(context);

        // RunPropertiesReader handles any run-property children at the current position; a null
        // result means none were found.
        if (shapeStyle != null) {
            paraStyle.setShapeStyle(shapeStyle);
        }

        // An extension list is only recognised after the run properties, matching the fixed child
        // order this method expects.
        skipExtLst(context);

        // skip to the next element.
        context.reader.moveNextNode();

        // set para style
        return paraStyle;
    }

    /**
     * Skips a:extLst only when it is the current node and leaves the reader untouched otherwise,
     * so callers can invoke it unconditionally.
     */
    private static void skipExtLst(LayoutContext context) {
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_EXTLST) {
            context.reader.toParent();
            context.reader.moveNextNode();
            // end extLst
        }
    }
}
