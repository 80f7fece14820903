/*
 * Reads a shape's text body into a TimeOffset frame, chooses a text colour, applies it to every
 * list level and then reads the paragraphs. The colour lookup starts from the parent ShapeNode2's
 * name, which is a point model id. The title of that point's TitleRecord leads to the record with
 * (model id, style label) pairs, and a label's body colour list in the data model's ResourceTable
 * supplies the colour. If that fails, the colour of the owner FillShape is used. Heights are
 * stored multiplied by 1000 between applyInBounds and alignInParent. resetState uses that stored
 * height to detect overflowing vertical text and requests another formatting pass.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;

public class TxBodyParser extends TextBodyFormatter {

    @Override
    public final Frame createFrame() {
        TimeOffset shape = new TimeOffset();
        return shape;
    }

    @Override
    protected final void formatTextBody(LayoutContext ctx) {
        if ((ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_TXBODY) ||
                (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_TXBODY) ||
                (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DSP2008_TXBODY)) {
            ctx.reader.moveNextNode();

            readBodyProperties(ctx);
            readListStyle(ctx);

            // Compute proper style for this title
            Color2 color = null;

            // The casts assume this frame sits under a ShapeNode2 whose grandparent is the data
            // model TextShape.
            TimeOffset info = (TimeOffset) ctx.frame;

            // extract styles
            TextStyleLevel style = info.getDefaultRunProps();
            style.resolveDefaults();

            // extract color helper
            ShapeNode2 a = (ShapeNode2) info.getParent();
            String modelId = a.getName();

            // extract data model helper
            TextShape d = (TextShape) a.getParent().getParent();

            // extract shape color
            TitleRecord rec = d.getShapeData().getEntry(modelId);
            if (rec != null) {
                // is there a text association?
                String titleId = rec.getTitle();
                if (titleId != null) {
                    TitleRecord rec2 = d.getShapeData().getEntry(titleId);
                    if (rec2 != null) {
                        // update color based on quick style
                        ArrayList<Pair<String, String>> pairs = rec2.getPairs();
                        int pairCount = rec2.getPairs().size();

                        int count = 0;
                        boolean firstCheckComplete = false;

                        // Worked example: pairs (A,l1), (B,l2), (C,l3), (D,l4) with modelId B.
                        // Index 0 is skipped. Index 1 matches, count becomes 1 and l2 is checked.
                        // If l2 gives a non-null first body colour, the loop stops. Otherwise
                        // index 2 checks l3 at count 2, and index 3 reaches count 3 and breaks
                        // without checking l4. At most the matching label and the one after it are
                        // tried.
                        for (int index = 0; index < pairCount; index++) {
                            if ((pairs.get(index).first.equals(modelId)) ||
                                    firstCheckComplete) {
                                firstCheckComplete = true;

                                if (++count == 3)
                                    break;

                                String key = pairs.get(index).second;
                                HeaderFooterSettings headerFooterSettings = d.getResources().getEntry(key);
                                if (headerFooterSettings != null) {
                                    ArrayList<Color2> bodies = headerFooterSettings.getBodies();
                                    if (bodies != null) {
                                        // Only the first colour of the body list is used.
                                        color = bodies.get(0);
                                        if (color != null)
                                            break;

                                        firstCheckComplete = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The fallback colour comes from the parent shape's owner, which is cast to FillShape.
            if (color == null)
                color = ((FillShape) a.getOwner2()).getColor();

            if (color != null) {
                // found, let's apply this color
                FillShape f = new FillShape(color);

                // apply color
                style.getDefaultLevel().getShapeStyle().setFill(f);
                // The same FillShape instance is shared by the default level and all nine numbered
                // levels.
                style.getLevel0().getShapeStyle().setFill(f);
                style.getLevel1().getShapeStyle().setFill(f);
                style.getLevel2().getShapeStyle().setFill(f);
                style.getLevel3().getShapeStyle().setFill(f);
                style.getLevel4().getShapeStyle().setFill(f);
                style.getLevel5().getShapeStyle().setFill(f);
                style.getLevel6().getShapeStyle().setFill(f);
                style.getLevel7().getShapeStyle().setFill(f);
                style.getLevel8().getShapeStyle().setFill(f);
            }

            applyTitleStyleLink(ctx);

            assert (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_P);
            // Each formatChildNode must consume one paragraph, or this loop never ends.
            while (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_P)
                formatChildNode(ctx);

            skipPresentationExtLst(ctx);

            ctx.reader.moveNextNode();
        }
    }

    @Override
    public final void readContent(LayoutContext ctx) {
        formatTextBody(ctx);
    }

    @Override
    public final void applyInBounds(LayoutContext ctx) {
        super.applyInBounds(ctx);

        FloatRectangle donor = ctx.inBounds;

        // Worked example: a donor height of 12.5 is stored as 12500. alignInParent divides it
        // back, and resetState compares against height/1000.
        ctx.frame.setBoundsFrom(donor);

        float height = donor.getHeight();
        height *= 1000.0f;

        ctx.frame.setHeight(height);
    }

    @Override
    public final void resetState(LayoutContext ctx) {
        // Nothing happens, and the state is left unchanged, when there is no parent frame.
        if (ctx.parent.frame != null) {
            if ((ctx.frame != null) &&
                    (ctx.frame.getChildren().getItemCount() != 0)) {
                boolean outOfBounds = false;

                boolean vertical = false;
                boolean reversed = false;

                // Which vtext?
                Orientation vText = ctx.frame.getTextDirection();
                // Only VERT_UTD text is measured. For any other direction outOfBounds stays false
                // and the state becomes OK.
                if (vText == Orientation.VERT_UTD)
                    vertical = true;
                else if (vText == Orientation.HORZ_RTL)
                    reversed = true;

                if (vertical) {
                    float offset = 0;
                    Frame lastR = ctx.frame.getChildren().getLast();

                    // find last text row: step back until an edge row follows a non-edge row
                    while (lastR != null) {
                        if (!ShapeUtil.isEmptyRun((TextBodyNode) lastR, true))
                            break;
                        Frame prevR = lastR.getPrevious();
                        if (prevR == null)
                            break;
                        boolean lastIsEdge = ShapeUtil.isEmptyRun((TextBodyNode) lastR, true);
                        boolean prevIsEdge = ShapeUtil.isEmptyRun((TextBodyNode) prevR, true);
                        lastR = prevR;
                        if (lastIsEdge && !prevIsEdge)
                            break;
                    }

                    if (lastR != null) {
                        Frame firstR = ctx.frame.getChildren().getFirst();
                        Frame fR = firstR;

                        // Sums the heights from the first row through lastR inclusive.
                        while ((fR != null) && (fR != lastR.getNext())) {
                            offset += fR.getHeight();
                            fR = fR.getNext();
                        }

                        // For example, rows of height 30 and 40 give 70. Against a stored height
                        // of 50000, that is 50, so the text is out of bounds.
                        outOfBounds = (offset > ((float) ctx.frame.getHeight() / 1000.0f));
                    }
                } else if (reversed) {
                    // overflow reverse detection
                }

                // A repeat is requested only while hasExceeded is false.
                if (outOfBounds && !ctx.frame.hasExceeded()) {
                    ctx.state = FormatState.FormatStateType_NeedRepeat;

                    Frame firstP;
                    Frame secondP;
                    Frame firstR;

                    // Phase 1: merge all rows to the first
                    firstP = ctx.frame;
                    if (firstP != null) {
                        firstP = firstP.getChildren().getFirst();
                        while (firstP != null) {
                            if ((firstP.getPartRef().getNodeType() == OfficeXmlElement.A2006_P) &&
                                    (firstP.getChildren().getItemCount() > 1)) {
                                firstR = firstP.getChildren().getFirst();

                                for (Frame fR = firstR.getNext(); fR != null; fR = fR.getNext()) {
                                    Frame node = fR.getChildren().getFirst();

                                    // move this row's children into the first row
                                    fR.getChildren().spliceRange(firstR.getChildren(), node, null);
                                }
                            }
                            firstP = firstP.getNext();
                        }
                    }

                    // Step 2: remove rows
                    firstP = ctx.frame;
                    if (firstP != null) {
                        firstP = firstP.getChildren().getFirst();
                        while (firstP != null) {
                            if ((firstP.getPartRef().getNodeType() == OfficeXmlElement.A2006_P) &&
                                    (firstP.getChildren().getItemCount() > 1)) {
                                secondP = firstP;
                                firstR = firstP.getChildren().getFirst();

                                firstR.setNext((Frame) null);
                                for (Frame fR = firstR.getNext(); fR != null; fR = firstR.getNext()) {
                                    fR.setNext((Frame) null);

                                    // detach the emptied row from the paragraph
                                    secondP.getChildren().remove(fR);
                                }
                            }
                            firstP = firstP.getNext();
                        }
                    }

                    // Phase 3: reset all measurable elements in the paragraph
                    firstP = ctx.frame.getChildren().getFirst();
                    while (firstP != null) {
                        if (firstP.getPartRef().getNodeType() == OfficeXmlElement.A2006_P) {
                            Frame fR = firstP.getChildren().getFirst();
                            if (fR == null)
                                break;

                            Frame node = fR.getChildren().getFirst();
                            while (node != null) {
                                Frame fC = node.getChildren().getFirst();
                                while (fC != null) {
                                    fC.setTicksMax();
                                    fC = fC.getNext();
                                }
                                node = node.getNext();
                            }
                        }

                        firstP = firstP.getNext();
                    }

                    // Marks every descendant of the parent dirty and returns with NeedRepeat,
                    // which skips the reset below.
                    ctx.frame.nextAttempt();

                    // mark all children dirty
                    ctx.frame.getParent().markDescendants(true);
                    return;
                }
            }

            // Without overflow, the frame is reset and the parent's descendants are marked clean.
            ctx.state = FormatState.FormatStateType_OK;
            ctx.frame.reset();
            ctx.frame.getParent().markDescendants(false);
        }
    }

    @Override
    public final void alignInParent(LayoutContext ctx) {
        float bounds = ctx.frame.getHeight();

        // Undoes the multiplication by 1000 from applyInBounds before the base alignment runs.
        bounds /= 1000.0f;
        ctx.frame.setHeight(bounds);

        super.alignInParent(ctx);
    }
}
