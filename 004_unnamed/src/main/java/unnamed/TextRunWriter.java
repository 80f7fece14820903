/*
 * Writes a text run's character properties and hyperlink actions as a run property element.
 * Language and alternate language come from the ruler level, falling back to the context's
 * paragraph atom. They are also copied into the current slide's header/footer entry when the
 * placeholder is a header/footer type. Color, latin and east asian fonts, bold, italic, underline
 * and size come from the character run. Each text span then becomes a click or mouse-over link;
 * its action string and relationship depend on the decoded action, link and jump codes, with
 * targets looked up in the document's hyperlink records and custom shows.
 */
package unnamed;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class TextRunWriter
extends PresetShapeBase {
    public TextRunWriter(NodeTree nodeTree) {
        super(nodeTree);
    }

    public TextRunWriter(NodeTree nodeTree, PptContext pptContext) {
        super(nodeTree);
        this.geometry = pptContext;
    }

    /**
     * Appends a latin font element for script 0 or an east asian one for script 1, from the entry
     * the context finds for the record. Nothing is written for any other script, a null context, a
     * missing entry, or an entry with charset -1, null name and pitch -1. Typeface and charset are
     * each written only when set; pitch only decides whether the entry counts as empty.
     */
    private void applyFontTypeface(ColorIndexRecord fontIndexRecord, EndNode endNode, int script) {
        OoxmlPropertyTag charsetTag = null;
        NamedEntry namedEntry = null;
        if (this.geometry != null) {
            namedEntry = this.geometry.findNamedEntry(fontIndexRecord);
        }
        if (namedEntry != null) {
            OfficeXmlElement fontElement;
            int charset = namedEntry.getCharset();
            String typeface = namedEntry.getName();
            int pitch = namedEntry.getPitch();
            if (!(charset == -1 && typeface == null && pitch == -1)) {
                OoxmlPropertyTag typefaceTag;
                // 0 selects the latin font, 1 the east asian font
                if (script == 0) {
                    fontElement = OfficeXmlElement.A2006_LATIN;
                    typefaceTag = OoxmlPropertyTag.PR_A2006_LATIN_TYPEFACE;
                    charsetTag = OoxmlPropertyTag.PR_A2006_LATIN_CHARSET;
                } else if (script == 1) {
                    fontElement = OfficeXmlElement.A2006_EA;
                    typefaceTag = OoxmlPropertyTag.PR_A2006_EA_TYPEFACE;
                    charsetTag = OoxmlPropertyTag.PR_A2006_EA_CHARSET;
                } else {
                    typefaceTag = null;
                    fontElement = null;
                }
                if (fontElement != null) {
                    ElementNode elementNode = this.shape.appendElement(new NodeIndex(endNode), fontElement);
                    if (typeface != null) {
                        elementNode.setProperty(typefaceTag, typeface);
                    }
                    if (charset != -1) {
                        elementNode.setProperty(charsetTag, Integer.valueOf(charset));
                    }
                }
            }
        }
    }

    /**
     * Appends one element of the given kind under endNode and fills it. rulerLevel, characterRun
     * and actions may each be null, and a null one is skipped. The context must be set, because
     * the header/footer check reads it on every call.
     */
    public final void writeRunProperties(CharacterRun characterRun, RulerLevelsAtom.RulerLevel rulerLevel, EndNode endNode, OfficeXmlElement element, ArrayList<TextSpan> actions) {
        short altLanguageId = -1;
        short languageId = -1;
        if (rulerLevel != null) {
            // unset values of the level fall back to the paragraph atom
            ParagraphAtom paragraphAtom = this.geometry.getParagraphAtom();
            // The right margin serves as the alternate language id and the left margin as the
            // language id. -1 falls back to the paragraph atom, and for the language id 0 falls
            // back as well.
            altLanguageId = rulerLevel.getRightMargin();
            if (altLanguageId == -1) {
                altLanguageId = paragraphAtom.getRightMargin();
            }
            languageId = rulerLevel.getLeftMargin();
            if (languageId == -1 || languageId == 0) {
                languageId = paragraphAtom.getLeftMargin();
            }
            if (rulerLevel.getIndent() == -1) {
                paragraphAtom.getIndent();
            }
        }
        NodeIndex nodeIndex = new NodeIndex(endNode);
        ElementNode runNode = this.shape.appendElement(nodeIndex, element);
        String langTag = null;
        // An id with no known locale tag writes no attribute. langTag then stays null and is still
        // passed to the header/footer entry below.
        if (languageId != -1 && (langTag = LocaleDateFormats.localeTag(languageId)) != null) {
            runNode.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_LANG, langTag);
        }
        String altLangTag = null;
        if (altLanguageId != -1 && (altLangTag = LocaleDateFormats.localeTag(altLanguageId)) != null) {
            runNode.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_ALTLANG, altLangTag);
        }
        // With a header/footer placeholder, the entry in the set for this slide takes the run's
        // language as label and alternate language as format, null included.
        if (this.geometry.getHeaderFooterCount() != 0) {
            PlaceholderType placeholderType = this.geometry.getPlaceholderType();
            if (HeaderFooterSet.isHeaderFooterType(placeholderType)) {
                // The current id is taken as an unsigned 16-bit value, the key of its header/footer set.
                int slideIndex = this.geometry.getCurrentId() & 65535;
                HeaderFooterSet.HeaderFooterEntry headerFooterEntry = this.geometry.getHeaderFooterSet(slideIndex).getEntry(placeholderType);
                headerFooterEntry.setLabel(langTag);
                headerFooterEntry.setFormat(altLangTag);
            }
        }
        // The dirty flag is written as 0 on every run.
        runNode.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_DIRTY, Integer.valueOf(0));
        EndNode runEndNode = runNode.getEndNode();
        if (characterRun != null) {
            ColorIndexRecord colorRecord = characterRun.getProperty("font.color");
            if (colorRecord != null) {
                // The fill element is appended before the color is resolved, so a color with no
                // hex form leaves an empty solid fill.
                ElementNode fillNode = this.shape.appendElement(new NodeIndex(runEndNode), OfficeXmlElement.A2006_SOLIDFILL);
                int colorIndex = colorRecord.getValue();
                String hexColor = ParagraphPropsWriter.toHexColor(this.geometry.resolveColor(colorIndex));
                if (hexColor != null) {
                    this.shape.appendElement(new NodeIndex(fillNode.getEndNode()), OfficeXmlElement.A2006_SRGBCLR).setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, hexColor);
                }
            }
            ColorIndexRecord fontRecord = characterRun.getProperty("font.index");
            // "font.index" is written as the latin font and "asian.font.index" as the east asian
            // font.
            if (fontRecord != null) {
                this.applyFontTypeface(fontRecord, runEndNode, 0);
            }
            ColorIndexRecord asianFontRecord = characterRun.getProperty("asian.font.index");
            if (asianFontRecord != null) {
                this.applyFontTypeface(asianFontRecord, runEndNode, 1);
            }
            CharacterProperty characterProperty = (CharacterProperty)characterRun.getProperty(CharacterProperty.NAME);
            if (characterProperty != null) {
                // Flag bits 0, 1 and 2 give bold, italic and single underline; a clear bit writes
                // nothing.
                if (characterProperty.isFlagSet(0)) {
                    runNode.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_B, Integer.valueOf(1));
                }
                if (characterProperty.isFlagSet(1)) {
                    runNode.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_I, Integer.valueOf(1));
                }
                if (characterProperty.isFlagSet(2)) {
                    runNode.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_U, "sng");
                }
            }
            ColorIndexRecord sizeRecord = characterRun.getProperty("font.size");
            if (sizeRecord != null) {
                int fontSize = sizeRecord.getValue();
                // a size of 99 is written as 12 pt
                int points = fontSize == 99 ? 12 : fontSize;
                // The size is written in hundredths of a point: 18 becomes 1800, and 99 becomes
                // 1200.
                runNode.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_SZ, Integer.valueOf(points * 100));
            }
        }
        // Without actions the run element ends here, with no link children.
        if (actions == null) {
            return;
        }
        for (int i = 0; i < actions.size(); i++) {
            TextSpan branchActionDate = actions.get(i);
            InteractiveInfo interactiveInfo = branchActionDate.getSource();
            HyperlinkActions.ActionType actionType;
            // Action codes 0 to 7 map in order. Any other code gives a null type, which still gets
            // a link element with an empty relationship id.
            switch (interactiveInfo.getActionType()) {
                case 0: {
                    actionType = HyperlinkActions.ActionType.II_NoAction;
                    break;
                }
                case 1: {
                    actionType = HyperlinkActions.ActionType.II_MacroAction;
                    break;
                }
                case 2: {
                    actionType = HyperlinkActions.ActionType.II_RunProgramAction;
                    break;
                }
                case 3: {
                    actionType = HyperlinkActions.ActionType.II_JumpAction;
                    break;
                }
                case 4: {
                    actionType = HyperlinkActions.ActionType.II_HyperlinkAction;
                    break;
                }
                case 5: {
                    actionType = HyperlinkActions.ActionType.II_OLEAction;
                    break;
                }
                case 6: {
                    actionType = HyperlinkActions.ActionType.II_MediaAction;
                    break;
                }
                case 7: {
                    actionType = HyperlinkActions.ActionType.II_CustomShowAction;
                    break;
                }
                default: {
                    actionType = null;
                    break;
                }
            }
            // A no-action span produces no link element.
            if (actionType == HyperlinkActions.ActionType.II_NoAction) continue;
            String action = null;
            // A span with index 0 becomes a click link, and any other index becomes a mouse-over
            // link.
            OfficeXmlElement linkElement = branchActionDate.getIndex() == 0 ? OfficeXmlElement.A2006_HLINKCLICK : OfficeXmlElement.A2006_HLINKMOUSEOVER;
            ElementNode linkNode = this.shape.appendElement(new NodeIndex(runEndNode), linkElement);
            byte linkTypeCode = interactiveInfo.getLinkType();
            HyperlinkActions.LinkType linkType = null;
            // The code is read unsigned, so byte -1 matches 255 and gives Nil. Codes 4, 5 and
            // above 10 leave the link type null.
            switch (linkTypeCode & 0xff) {
                case 0: {
                    linkType = HyperlinkActions.LinkType.LT_NextSlide;
                    break;
                }
                case 1: {
                    linkType = HyperlinkActions.LinkType.LT_PreviousSlide;
                    break;
                }
                case 2: {
                    linkType = HyperlinkActions.LinkType.LT_FirstSlide;
                    break;
                }
                case 3: {
                    linkType = HyperlinkActions.LinkType.LT_LastSlide;
                    break;
                }
                case 255: {
                    linkType = HyperlinkActions.LinkType.LT_Nil;
                    break;
                }
                case 6: {
                    linkType = HyperlinkActions.LinkType.LT_CustomShow;
                    break;
                }
                case 7: {
                    linkType = HyperlinkActions.LinkType.LT_SlideNumber;
                    break;
                }
                case 8: {
                    linkType = HyperlinkActions.LinkType.LT_Url;
                    break;
                }
                case 9: {
                    linkType = HyperlinkActions.LinkType.LT_OtherPresentation;
                    break;
                }
                case 10: {
                    linkType = HyperlinkActions.LinkType.LT_OtherFile;
                    break;
                }
                default: {
                    break;
                }
            }
            // The relationship id stays empty unless a relationship is made below, and it is
            // written even when empty.
            String relationshipId = "";
            // Both action kinds look for the hyperlink record whose number equals the target id.
            // For a non-custom-show link type, the first match ends the search. For a custom show
            // link, every matching record is checked, and a later one that finds a show replaces
            // the action.
            if (actionType == HyperlinkActions.ActionType.II_HyperlinkAction || actionType == HyperlinkActions.ActionType.II_CustomShowAction) {
                int targetId = interactiveInfo.getTargetId();
                HyperlinkRecord[] hyperlinkRecords = this.geometry.getDocument().getHyperlinkSection().getHyperlinks();
                action = null;
                for (int j = 0; j < hyperlinkRecords.length; ++j) {
                    HyperlinkRecord hyperlinkRecord = hyperlinkRecords[j];
                    ContentType relationType = ContentType.RELATIONSHIPS_HYPERLINK;
                    TargetMode contentType = TargetMode.EXTERNAL;
                    if (hyperlinkRecord.getRef().getNumber() != targetId) continue;
                    if (linkType != HyperlinkActions.LinkType.LT_CustomShow) {
                        // The action string comes from the action and link types. The record's
                        // file name is the default target.
                        action = HyperlinkActions.getHyperlinkAction(actionType, null, linkType);
                        String target = hyperlinkRecord.getFileName();
                        if (linkType == HyperlinkActions.LinkType.LT_Url) {
                            String urlText = hyperlinkRecord.getUrlText();
                            if (urlText != null) {
                                // A null URL becomes an empty target. Otherwise "a?x=1&y=2"
                                // becomes "a?x=1&amp;y=2".
                                target = urlText.replaceAll("&", "&amp;");
                            } else {
                                target = "";
                            }
                        } else if (linkType == HyperlinkActions.LinkType.LT_SlideNumber) {
                            String slideText = hyperlinkRecord.getSlideText();
                            // The slide text must be a fixed three-character prefix, a space and
                            // digits. substring(3).trim() keeps the digits, so a prefix followed
                            // by " 4" targets "slide4.xml" as an internal slide relationship, and
                            // with no digits the target is "slide.xml". Any other text gives an
                            // empty target and no action, but a relationship is still added.
                            if (Pattern.compile("\u5e7b\u706f\u7247 [0-9]*").matcher(slideText).matches()) {
                                target = "slide" + slideText.substring(3).trim() + ".xml";
                                relationType = ContentType.RELATIONSHIPS_SLIDE;
                                contentType = TargetMode.INTERNAL;
                            } else {
                                target = "";
                                action = null;
                            }
                        }
                        // absolute Windows paths become file URLs
                        if (target != null && Pattern.compile("[a-zA-Z]:[\\\\].*").matcher(target).matches()) {
                            target = "file:///" + target;
                        }
                        // Target id 7 gives "ridHyperlink7". The relationship is external except
                        // for slide-number links, and it goes to the node tree's document part.
                        relationshipId = "ridHyperlink" + targetId;
                        Relationship relationship = new Relationship(relationType, target, relationshipId, contentType);
                        this.shape.getDocument().getRelationships().add(relationship);
                        break;
                    }
                    String customShowName = hyperlinkRecord.getCustomShowName();
                    DocumentRecord documentRecord = this.geometry.getDocument();
                    int customShowIndex = -1;
                    if (customShowName != null) {
                        CustomShow[] customShows = documentRecord.getCustomShows().getShows();
                        for (int k = 0; k < customShows.length; ++k) {
                            if (!customShowName.equals(customShows[k].getName())) continue;
                            customShowIndex = k;
                            break;
                        }
                    }
                    if (customShowIndex != -1) {
                        action = "ppaction://customshow?id=" + customShowIndex;
                    }
                }
            }
            // Jump codes 0 to 6 map in order, and any other code passes a null jump type. The
            // action string ignores the link type, and no relationship is made.
            if (actionType == HyperlinkActions.ActionType.II_JumpAction) {
                byte jumpTypeCode = interactiveInfo.getJumpType();
                HyperlinkActions.JumpType jumpType = null;
                switch (jumpTypeCode) {
                    case 0: {
                        jumpType = HyperlinkActions.JumpType.II_NoJump;
                        break;
                    }
                    case 1: {
                        jumpType = HyperlinkActions.JumpType.II_NextSlide;
                        break;
                    }
                    case 2: {
                        jumpType = HyperlinkActions.JumpType.II_PreviousSlide;
                        break;
                    }
                    case 3: {
                        jumpType = HyperlinkActions.JumpType.II_FirstSlide;
                        break;
                    }
                    case 4: {
                        jumpType = HyperlinkActions.JumpType.II_LastSlide;
                        break;
                    }
                    case 5: {
                        jumpType = HyperlinkActions.JumpType.II_LastSlideViewed;
                        break;
                    }
                    case 6: {
                        jumpType = HyperlinkActions.JumpType.II_EndShow;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                action = HyperlinkActions.getHyperlinkAction(actionType, jumpType, (HyperlinkActions.LinkType)null);
            }
            // The click relationship and action tags are used for both link kinds. The action is
            // written only when one was derived.
            linkNode.setProperty(OoxmlPropertyTag.PR_A2006_HLINKCLICK_RID, relationshipId);
            if (action != null) {
                linkNode.setProperty(OoxmlPropertyTag.PR_A2006_HLINKCLICK_ACTION, action);
            }
        }
    }
}
