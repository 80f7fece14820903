/*
 * Reads a text body element, one of four accepted element types, into a BodyProperties frame. It
 * takes the bodyPr attributes, the autofit choice, an optional list style, and then each A2006_P
 * paragraph through child formatting. Reading follows document order on the shared reader in
 * state, so each step must leave the reader on the node the next step expects. When the frame's
 * parent is a LegendArea, the default run style is linked to the font scheme of the master found
 * for the document kind, and defaults are applied before the paragraphs. applyInBounds later fills
 * any margin still at its marker value from the insets gathered here.
 */
package unnamed;

public class TextBodyPropsHandler extends BaseImporter
{

    public TextBodyPropsHandler() {
    }

    @Override
    public final Frame createFrame() {
        return new TextShapeWrapper();
    }

    @Override
    public final void readContent(final LayoutContext state) {
        // For any other current element the method returns without moving the reader, so the
        // caller still sees the same node.
        if (state.reader.getNode().getNodeType() != OfficeXmlElement.P2006_TXBODY && state.reader.getNode().getNodeType() != OfficeXmlElement.A2006_TXBODY && state.reader.getNode().getNodeType() != OfficeXmlElement.C2006_RICH && state.reader.getNode().getNodeType() != OfficeXmlElement.C2006_TXPR)
        {
            return;
        }
        // Steps to the first child, which must be bodyPr.
        state.reader.moveNextNode();
        assert state.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BODYPR;
        final Node2 part = state.reader.getNode();
        final BodyProperties format = (BodyProperties)state.frame;
        final Property pAnchor = part.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHOR);
        final Property pAnchorCtr = part.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHORCTR);
        final Property pVert = part.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_VERT);
        final Property pLIns = part.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_LINS);
        final Property pRIns = part.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_RINS);
        final Property pTIns = part.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_TINS);
        final Property pBIns = part.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_BINS);
        final Property pRotation = part.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_RTLCOL);
        final Property pVertOverflow = part.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_WRAP);
        // Each attribute is copied only when present, so absent ones keep the frame's existing
        // values.
        if (!pAnchor.empty())
        {
            final VAlign anchor = (VAlign)pAnchor.getValue();
            format.setAnchor(anchor);
        }
        if (!pAnchorCtr.empty())
        {
            final Boolean anchorCtr = (Boolean)pAnchorCtr.getValue();
            format.setWrapText(anchorCtr);
        }
        if (!pVert.empty())
        {
            final TextDirection dir = (TextDirection)pVert.getValue();
            format.setDirection(dir);
        }
        if (!pLIns.empty())
        {
            final int inset = (int)pLIns.getValue();
            format.setLeftInset(inset);
        }
        if (!pRIns.empty())
        {
            final int inset = (int)pRIns.getValue();
            format.setRightInset(inset);
        }
        if (!pTIns.empty())
        {
            final int inset = (int)pTIns.getValue();
            format.setTopInset(inset);
        }
        if (!pBIns.empty())
        {
            final int inset = (int)pBIns.getValue();
            format.setBottomInset(inset);
        }
        if (!pRotation.empty())
        {
            final int rotation = (int)pRotation.getValue();
            format.setRotation(rotation);
        }
        if (!pVertOverflow.empty())
        {
            final Shadow vertOverflow = (Shadow)pVertOverflow.getValue();
            format.setAutoFit(vertOverflow);
        }
        // The prstTxWarp, scene3d, sp3d or flatTx, and extLst children after bodyPr are each
        // optional and are checked in that order.
        state.reader.moveNextNode();
        if (state.reader.getNode().getNodeType() == OfficeXmlElement.A2006_PRSTTXWARP)
        {
            // The toParent-then-moveNextNode pair is the pattern used throughout to step past an
            // element that is not read further.
            state.reader.toParent();
            state.reader.moveNextNode();
        }
        final Node2 node = state.reader.getNode();
        switch (node.getNodeType())
        {
            // A2006_NOAUTOFIT and A2006_SPAUTOFIT are left with two moveNextNode calls, while
            // A2006_NORMAUTOFIT uses the toParent pair. The default case also records
            // setUpright(true) but does not move, so the current node stays in place for the
            // checks below.
            case A2006_NOAUTOFIT:
            {
                ((BodyProperties)state.frame).setUpright(true);
                state.reader.moveNextNode();
                state.reader.moveNextNode();
                break;
            }
            case A2006_NORMAUTOFIT:
            {
                final Node2 autoFitNode = state.reader.getNode();
                final BodyProperties props = (BodyProperties)state.frame;
                props.setWrapOverflow(true);
                final Property pScale = autoFitNode.getProperty(OoxmlPropertyTag.PR_A2006_NORMAUTOFIT_FONTSCALE);
                final Property pSpacing = autoFitNode.getProperty(OoxmlPropertyTag.PR_A2006_NORMAUTOFIT_INSPCREDUCTION);
                // Both values are divided by 100000 to give a fraction; for example, a scale of
                // 62500 becomes 0.625.
                if (!pScale.empty())
                {
                    final int scale = (int)pScale.getValue();
                    props.setScale(scale / 100000.0f);
                }
                if (!pSpacing.empty())
                {
                    final int spacing = (int)pSpacing.getValue();
                    props.setSpacing(spacing / 100000.0f);
                }
                state.reader.toParent();
                state.reader.moveNextNode();
                break;
            }
            case A2006_SPAUTOFIT:
            {
                ((BodyProperties)state.frame).setRtlColumns(true);
                state.reader.moveNextNode();
                state.reader.moveNextNode();
                break;
            }
            default:
            {
                ((BodyProperties)state.frame).setUpright(true);
                break;
            }
        }
        if (state.reader.getNode().getNodeType() == OfficeXmlElement.A2006_SCENE3D)
        {
            state.reader.toParent();
            state.reader.moveNextNode();
        }
        final Node2 sp = state.reader.getNode();
        switch (sp.getNodeType())
        {
            case A2006_SP3D:
            {
                state.reader.toParent();
                state.reader.moveNextNode();
                break;
            }
            case A2006_FLATTX:
            {
                if (state.reader.getNode().getNodeType() == OfficeXmlElement.A2006_FLATTX)
                {
                    state.reader.toParent();
                    state.reader.moveNextNode();
                    break;
                }
                break;
            }
        }
        // After the optional extLst, one more step leaves bodyPr for the node that is then checked
        // for a list style.
        skipDrawingExtLst(state);
        state.reader.moveNextNode();
        if (state.reader.getNode().getNodeType() == OfficeXmlElement.A2006_LSTSTYLE)
        {
            // parseListStyle starts from the frame's current default run props, and its result
            // replaces them. When a list style is present, parentStyle read below is therefore
            // this new object.
            state.reader.moveNextNode();
            final BodyProperties props = (BodyProperties)state.frame;
            final TextStyleLevel pLevels = ListStyleParser.parseListStyle(state, props.getDefaultRunProps());
            props.setDefaultRunProps(pLevels);
            // All ten levels, the default level and levels 0 through 8, get TextAlign.CTR through
            // setFont.
            pLevels.getDefaultLevel().setFont(TextAlign.CTR);
            pLevels.getLevel0().setFont(TextAlign.CTR);
            pLevels.getLevel1().setFont(TextAlign.CTR);
            pLevels.getLevel2().setFont(TextAlign.CTR);
            pLevels.getLevel3().setFont(TextAlign.CTR);
            pLevels.getLevel4().setFont(TextAlign.CTR);
            pLevels.getLevel5().setFont(TextAlign.CTR);
            pLevels.getLevel6().setFont(TextAlign.CTR);
            pLevels.getLevel7().setFont(TextAlign.CTR);
            pLevels.getLevel8().setFont(TextAlign.CTR);
            // A level with no shape style gets a new bold TextRunStyle with max width 2160; a
            // level that already has one keeps it as parsed.
            if (pLevels.getDefaultLevel().getShapeStyle() == null)
            {
                pLevels.getDefaultLevel().setShapeStyle(new TextRunStyle());
                pLevels.getDefaultLevel().getShapeStyle().setBold(true);
                pLevels.getDefaultLevel().getShapeStyle().setMaxWidth(2160);
            }
            if (pLevels.getLevel0().getShapeStyle() == null)
            {
                pLevels.getLevel0().setShapeStyle(new TextRunStyle());
                pLevels.getLevel0().getShapeStyle().setBold(true);
                pLevels.getLevel0().getShapeStyle().setMaxWidth(2160);
            }
            if (pLevels.getLevel1().getShapeStyle() == null)
            {
                pLevels.getLevel1().setShapeStyle(new TextRunStyle());
                pLevels.getLevel1().getShapeStyle().setBold(true);
                pLevels.getLevel1().getShapeStyle().setMaxWidth(2160);
            }
            if (pLevels.getLevel2().getShapeStyle() == null)
            {
                pLevels.getLevel2().setShapeStyle(new TextRunStyle());
                pLevels.getLevel2().getShapeStyle().setBold(true);
                pLevels.getLevel2().getShapeStyle().setMaxWidth(2160);
            }
            if (pLevels.getLevel3().getShapeStyle() == null)
            {
                pLevels.getLevel3().setShapeStyle(new TextRunStyle());
                pLevels.getLevel3().getShapeStyle().setBold(true);
                pLevels.getLevel3().getShapeStyle().setMaxWidth(2160);
            }
            if (pLevels.getLevel4().getShapeStyle() == null)
            {
                pLevels.getLevel4().setShapeStyle(new TextRunStyle());
                pLevels.getLevel4().getShapeStyle().setBold(true);
                pLevels.getLevel4().getShapeStyle().setMaxWidth(2160);
            }
            if (pLevels.getLevel5().getShapeStyle() == null)
            {
                pLevels.getLevel5().setShapeStyle(new TextRunStyle());
                pLevels.getLevel5().getShapeStyle().setBold(true);
                pLevels.getLevel5().getShapeStyle().setMaxWidth(2160);
            }
            if (pLevels.getLevel6().getShapeStyle() == null)
            {
                pLevels.getLevel6().setShapeStyle(new TextRunStyle());
                pLevels.getLevel6().getShapeStyle().setBold(true);
                pLevels.getLevel6().getShapeStyle().setMaxWidth(2160);
            }
            if (pLevels.getLevel7().getShapeStyle() == null)
            {
                pLevels.getLevel7().setShapeStyle(new TextRunStyle());
                pLevels.getLevel7().getShapeStyle().setBold(true);
                pLevels.getLevel7().getShapeStyle().setMaxWidth(2160);
            }
            if (pLevels.getLevel8().getShapeStyle() == null)
            {
                pLevels.getLevel8().setShapeStyle(new TextRunStyle());
                pLevels.getLevel8().getShapeStyle().setBold(true);
                pLevels.getLevel8().getShapeStyle().setMaxWidth(2160);
            }
            state.reader.moveNextNode();
        }
        final BodyProperties props = (BodyProperties)state.frame;
        // The document kind decides where the master slide is taken from.
        final ContentType contentType = props.getPartRef().getRepository().getDocument().getKind();
        final String target = props.getPartRef().getRepository().getDocument().getTarget();
        final TextStyleLevel parentStyle = props.getDefaultRunProps();
        final LegendArea parentArea = (props.getParent() instanceof LegendArea) ? ((LegendArea)props.getParent()) : null;
        if (parentArea != null)
        {
            MasterSlideBase master = null;
            switch (contentType)
            {
                case SLIDE:
                {
                    // A slide resolves its layout target to a slide base through the presentation.
                    final String layout = ((SlideElement)state.frame.getPartRef().getRepository().getRoot()).getLayoutTarget();
                    master = state.presentation.getSlideBaseFromLayout(layout);
                    break;
                }
                case SLIDE_LAYOUT:
                {
                    final String layoutOwner = ((SlideLayoutElement)state.frame.getPartRef().getRepository().getRoot()).getMasterTarget();
                    master = state.presentation.getMasterSlide(layoutOwner);
                    break;
                }
                case SLIDE_MASTER:
                {
                    // In a master, the frame's grandparent is cast to the master itself.
                    master = (MasterSlideBase)props.getParent().getParent();
                    break;
                }
                case CHART:
                {
                    // A chart part is followed back through its root's tree cache to the owning
                    // slide, whose layout is then resolved as for a slide.
                    final String layout = ((SlideElement)state.frame.getPartRef().getRepository().getRoot().getTreeCache().getPartRef().getRepository().getRoot()).getLayoutTarget();
                    master = state.presentation.getSlideBaseFromLayout(layout);
                    break;
                }
            }
            final MasterStyles fontScheme = master.getFontScheme();
            // Links the default run style to the other-style entry of the master's font scheme and
            // names it after the document target.
            parentStyle.setParent(fontScheme.getOtherStyle());
            parentStyle.setName(target);
        }
        final BodyProperties props2 = (BodyProperties)state.frame;
        if (props2.getParent() instanceof LegendArea)
        {
            // This runs after the parent-style link above, so that link is already in place when
            // the defaults are applied.
            props2.applyDefaults();
        }
        assert state.reader.getNode().getNodeType() == OfficeXmlElement.A2006_P;
        // Each formatChildNode call must move the reader past one paragraph; the loop ends at the
        // first node that is not A2006_P.
        while (state.reader.getNode().getNodeType() == OfficeXmlElement.A2006_P)
        {
            this.formatChildNode(state);
        }
        // A trailing P2006_EXTLST is skipped when present, then one step leaves the text body.
        this.skipPresentationExtLst(state);
        state.reader.moveNextNode();
    }

    @Override
    public final void applyInBounds(final LayoutContext state) {
        super.applyInBounds(state);
        final TextShapeWrapper props = (TextShapeWrapper)state.frame;
        props.clearTabStops();
        // A margin still equal to 2.14748365E9f takes the bodyPr inset for that side; any other
        // value, including 0, is kept. For example, an unset left margin with a left inset of
        // 91440 becomes 91440.
        if (props.getMarginLeft() == 2.14748365E9f)
        {
            props.setMarginLeft(props.getLeftInset());
        }
        if (props.getMarginRight() == 2.14748365E9f)
        {
            props.setMarginRight(props.getRightInset());
        }
        if (props.getMarginTop() == 2.14748365E9f)
        {
            props.setMarginTop(props.getTopInset());
        }
        if (props.getMarginBottom() == 2.14748365E9f)
        {
            props.setMarginBottom(props.getBottomInset());
        }
    }

    /**
     * Unlike the static skip helpers, a missing P2006_EXTLST does not trip an assertion; the
     * reader just stays where it is.
     */
    @Override
    protected final void skipPresentationExtLst(final LayoutContext state) {
        if (state.reader.getNode().getNodeType() == OfficeXmlElement.P2006_EXTLST)
        {
            state.reader.toParent();
            state.reader.moveNextNode();
        }
    }
}
