/*
 * Reads the slide-level XML of a presentation part by walking a node cursor (ctx.reader) and
 * turning what it finds into settings on the SlideBase held in ctx.frame: background fill, color
 * map, transition and timing tree. Each parse method checks the current node type, reads what it
 * needs, then steps the cursor past the element so that the next method starts on the following
 * sibling. The methods must therefore run in document order. Subclasses supply resolveMaster and
 * may override parseSlideAttributes and parseTiming. layout wraps the whole pass in suspend and
 * resume of the slide.
 */
package unnamed;

public abstract class BaseSlideParser extends BaseShapeImporter {
	/**
	 * Each pass must move the cursor forward inside formatChildNode, or the loop would not end;
	 * parseCommonSlide calls this once it is inside the shape tree.
	 */
	private void skipRemaining(LayoutContext ctx) {
		// Formats the child nodes one at a time until the cursor rests on a node type without children.
		while (ctx.reader.getNode().getNodeType().hasChildren())
			formatChildNode(ctx);
	}

	/**
	 * Parses the transition element and sets the transition with its speed on the slide.
	 *
	 * @param ctx parse context
	 */
	protected static void parseTransition(LayoutContext ctx) {
        // When the cursor is not on a transition element it is left untouched, so callers can
        // invoke this in sequence without checking first.
        if (ctx.reader.getNode().getNodeType() != OfficeXmlElement.P2006_TRANSITION) return;


		// Speed is read before the cursor moves, because it is an attribute of the transition
		// element itself and not of the child that names the kind.
		Property p = ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2006_TRANSITION_SPD);
		// ENDNODE next means the transition has no child kind; nothing is set on the slide and the
		// element is only skipped below. Example: a transition with a wipe child reads speed,
		// moves onto wipe, builds a WipeTransition with its direction, and stores it with the
		// speed.
		if (ctx.reader.peekNext().getNode().getNodeType() != OfficeXmlElement.ENDNODE) {
			Speed speed = (Speed) p.getValue();
			ctx.reader.moveNextNode();
			Property p2;
			// The child node's type picks the case; a type with no case below leaves the slide's
			// transition unset, but the cursor still steps back and skips.
			TransitionType type = TransitionType.fromSchemaValue(ctx.reader.getNode().getNodeType());
			SlideBase slide = (SlideBase) ctx.frame;
			switch (type) {
				case blinds:
				    p2 = ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2006_BLINDS_DIR);
					BlindsTransition blindsT = new BlindsTransition();
					blindsT.orientation = (Orientation3) p2.getValue();
					// Every case ends the same way: the built transition and the shared speed are
					// wrapped in a ChartHolder and passed to setHyperlinkSet.
					slide.setHyperlinkSet(new ChartHolder(blindsT, speed));
					break;
				case checker:
				    CheckerTransition checkerT = new CheckerTransition();
					checkerT.orientation = (Orientation3)
							ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2006_CHECKER_DIR).getValue();
					slide.setHyperlinkSet(new ChartHolder(checkerT, speed));
					break;
				case circle:
				    CircleTransition circleT = new CircleTransition();
					slide.setHyperlinkSet(new ChartHolder(circleT, speed));
					break;
				case comb:
				    CombTransition combT = new CombTransition();
					combT.orientation = (Orientation3)
							ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2006_COMB_DIR).getValue();
					slide.setHyperlinkSet(new ChartHolder(combT, speed));
					break;
				case cover:
				    CoverTransition coverT = new CoverTransition();
					coverT.variant = (Edge)
							ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2006_COVER_DIR).getValue();
					slide.setHyperlinkSet(new ChartHolder(coverT, speed));
					break;
				case cut:
				    CutTransition cutT = new CutTransition();
					// thruBlk, spokes and the prism flags are read only when present, so a missing
					// one keeps the transition object's own default; the direction attributes are
					// cast without that check.
					p2 = ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2006_CUT_THRUBLK);
					if (!p2.empty()) cutT.inverted = (Boolean) p2.getValue();
					slide.setHyperlinkSet(new ChartHolder(cutT, speed));
					break;
				case diamond:
				    DiamondTransition diamondT = new DiamondTransition();
					slide.setHyperlinkSet(new ChartHolder(diamondT, speed));
					break;
				case dissolve:
				    DissolveTransition dissolveT = new DissolveTransition();
					slide.setHyperlinkSet(new ChartHolder(dissolveT, speed));
					break;
				case fade:
				    FadeTransition fadeT = new FadeTransition();
					p2 = ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2006_FADE_THRUBLK);
					if (!p2.empty()) fadeT.inverted = (Boolean) p2.getValue();
					slide.setHyperlinkSet(new ChartHolder(fadeT, speed));
					break;
				case newsflash:
				    NewsflashTransition newsT = new NewsflashTransition();
					slide.setHyperlinkSet(new ChartHolder(newsT, speed));
					break;
				case flash:
                    FlashTransition flashT = new FlashTransition();
                    slide.setHyperlinkSet(new ChartHolder(flashT, speed));
                    break;
                case flip:
                    FlipTransition flipT = new FlipTransition();
                    flipT.slideDirection = (Side)ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2010_FLIP_DIR).getValue();
                    slide.setHyperlinkSet(new ChartHolder(flipT, speed));
                    break;
				case plus:
				    PlusTransition plusT = new PlusTransition();
					slide.setHyperlinkSet(new ChartHolder(plusT, speed));
					break;
				case pull:
				    PullTransition pullT = new PullTransition();
					pullT.variant = (Edge)
							ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2006_PULL_DIR).getValue();
					slide.setHyperlinkSet(new ChartHolder(pullT, speed));
					break;
				case push:
				    PushTransition pushT = new PushTransition();
					pushT.slideDirection =(Side)
							ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2006_PUSH_DIR).getValue();
					slide.setHyperlinkSet(new ChartHolder(pushT, speed));
					break;
				case random:
				    RandomTransition randomT = new RandomTransition();
					slide.setHyperlinkSet(new ChartHolder(randomT, speed));
					break;
				case randomBar:
				    RandomBarTransition randomBarT = new RandomBarTransition();
					randomBarT.orientation = (Orientation3)
							ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2006_RANDOMBAR_DIR).getValue();
					slide.setHyperlinkSet(new ChartHolder(randomBarT, speed));
					break;
				case split:
				    SplitTransition splitT = new SplitTransition();
					splitT.orientation = (Orientation3)
							ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2006_SPLIT_ORIENT).getValue();
					splitT.mode = (Inside)
							ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2006_SPLIT_DIR).getValue();
					slide.setHyperlinkSet(new ChartHolder(splitT, speed));
					break;
				case strips:
                    StripsTransition stripsT = new StripsTransition();
					stripsT.corner = (Corner)
							ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2006_STRIPS_DIR).getValue();
					slide.setHyperlinkSet(new ChartHolder(stripsT, speed));
					break;
				case wedge:
				    WedgeTransition wedgeT = new WedgeTransition();
					slide.setHyperlinkSet(new ChartHolder(wedgeT, speed));
					break;
				case wheel:
                    WheelTransition wheelT = new WheelTransition();
                    p2 = ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2006_WHEEL_SPOKES);
                    if(!p2.empty()) wheelT.spokes = (Integer)p2.getValue();
                    slide.setHyperlinkSet(new ChartHolder(wheelT, speed));
					break;
				case wipe:
				    WipeTransition wipeT = new WipeTransition();
					wipeT.slideDirection = (Side)
							ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2006_WIPE_DIR).getValue();
					slide.setHyperlinkSet(new ChartHolder(wipeT, speed));
					break;
                case warp: //ext
                    WarpTransition warpT = new WarpTransition();
                    warpT.mode = (Inside)ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2010_WARP_DIR).getValue();
                    slide.setHyperlinkSet(new ChartHolder(warpT, speed));
                    break;
				case zoom:
				    ZoomTransition zoomT = new ZoomTransition();
					zoomT.mode = (Inside)
							ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2006_ZOOM_DIR).getValue();
					slide.setHyperlinkSet(new ChartHolder(zoomT, speed));
					break;
                case doors: //ext
                    DoorsTransition doorsT = new DoorsTransition();
                    doorsT.orientation = (Orientation3)
                            ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2010_DOORS_DIR).getValue();
                    slide.setHyperlinkSet(new ChartHolder(doorsT, speed));
                    break;
                case prism: //ext
                    PrismTransition prismT = new PrismTransition();
                    prismT.slideDirection = (Side)
                            ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2010_PRISM_DIR).getValue();

                    p2 = ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2010_PRISM_ISINVERTED);
                    if(!p2.empty()) {
                        prismT.invertA = (Boolean)p2.getValue();
                    }

                    p2 = ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2010_PRISM_ISCONTENT);
                    if(!p2.empty()) {
                        prismT.invertB = (Boolean)p2.getValue();
                    }

                    slide.setHyperlinkSet(new ChartHolder(prismT, speed));
                    break;
                case gallery: //ext
                    GalleryTransition galleryT = new GalleryTransition();
                    galleryT.slideDirection = (Side)
                            ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2010_GALLERY_DIR).getValue();
                    slide.setHyperlinkSet(new ChartHolder(galleryT, speed));
                    break;
                case switching: //ext
                    SwitchingTransition switchingT = new SwitchingTransition();
                    switchingT.slideDirection = (Side)ctx.reader.getNode().
                            getProperty(OoxmlPropertyTag.PR_P2010_SWITCH_DIR).getValue();
                    slide.setHyperlinkSet(new ChartHolder(switchingT, speed));
                    break;
			}
			// Steps back from the child onto the transition element so that the skip below leaves
			// the whole element, child included.
			ctx.reader.movePreviousNode();
		}
		// The toParent then moveNextNode pair is how this class steps past an element it is done
		// with, landing on the next sibling.
		ctx.reader.toParent();
		ctx.reader.moveNextNode();
	}

	/**
	 * Header and footer content is not read: an hf element is only stepped over, and any other
	 * node leaves the cursor in place.
	 */
	protected static void parseHeaderFooter(LayoutContext ctx) {
		if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_HF) {
			ctx.reader.toParent();
			ctx.reader.moveNextNode();
		}
	}

	/**
	 * Hook for reading attributes of the slide root element; the base version does nothing.
	 */
	protected void parseSlideAttributes(LayoutContext ctx) {}
	/**
	 * Called last by parseCommonSlide, after any background has been stored, so a subclass can
	 * fill in what the slide left unset.
	 */
	protected abstract void resolveMaster(LayoutContext ctx);

	protected final void parseCommonSlide(LayoutContext ctx) {
		// Precondition: the cursor is on cSld. Reads an optional bg, then the shape tree, then an
		// optional custDataLst, and leaves the cursor after cSld.
		assert ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_CSLD;

		ctx.reader.moveNextNode(); //skip cSld element

		if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_BG) {
			//background
			ctx.reader.moveNextNode();

			// A bg holds either bgPr or bgRef; any other child trips the assertion.
			switch (ctx.reader.getNode().getNodeType()) {
				case P2006_BGPR:
                    ctx.reader.moveNextNode(); //skip bgPr element

					// A null fill leaves the slide's stored fill as it was.
					Fill fill = FillFactory.readFill(ctx);
					if (fill != null)
						((SlideBase)ctx.frame).setOutline(fill);

					// An effect list after the fill is stepped over, not read.
					if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_EFFECTLST ||
							ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_EFFECTDAG) {
						//end effect
						ctx.reader.toParent();
						ctx.reader.moveNextNode();
					}

					ctx.reader.toParent();

					ctx.reader.moveNextNode();
					break;
				case P2006_BGREF:
					// The idx attribute must be present; its int value and the parsed color child
					// go to the theme, which builds the fill stored on the slide.
					Property bgRefIdx = ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2006_BGREF_IDX);
					assert !bgRefIdx.empty();
					int idx = (int)bgRefIdx.getValue();
					ctx.reader.moveNextNode();
					Color2 color = ColorParser.parseColor(ctx);
					ctx.reader.moveNextNode();
					Fill backgroundFill =
							ctx.presentation.getThemeColors(ctx).createPicture(idx, color);
					((SlideBase)ctx.frame).setOutline(backgroundFill);
					break;
				default:
					assert false;
			}
			// Steps past the bg element so that the cursor lands on spTree.
			ctx.reader.moveNextNode();
		}
		// spTree is required; after the navigation below, its remaining nodes are handed to
		// skipRemaining.
		assert ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_SPTREE;

		ctx.reader.moveNextNode();

		ctx.reader.toParent();
		ctx.reader.moveNextNode();
		ctx.reader.toParent();
		ctx.reader.moveNextNode();
		skipRemaining(ctx);

		ctx.reader.toParent();

		ctx.reader.moveNextNode();

		// custDataLst is optional and is not read.
		if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_CUSTDATALST) {
			ctx.reader.toParent(); //skip custDataLst element
			ctx.reader.moveNextNode();
		}

		ctx.reader.toParent();

		ctx.reader.moveNextNode();

		// Runs only after background parsing, so resolveMaster can see whether the slide stored
		// its own fill.
		resolveMaster(ctx);
	}

	/**
	 * Parses the timing element and sets the timing node tree on the slide.
	 * @param ctx parse context
	 */
	protected void parseTiming(LayoutContext ctx) {
		// Any node other than timing leaves the cursor untouched. Inside timing, tnLst becomes the
		// slide's timing tree, while bldLst and extLst are skipped.
		if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_TIMING) {
			ctx.reader.moveNextNode();
			if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_TNLST) {
			    SlideBase slide = (SlideBase) ctx.frame;
				// buildNodeTree fills a fresh ControlNode from tnLst; the AnimEffect is attached
				// to the root only after the tree is built, and the root becomes the slide's
				// action target.
				TimingNode node = new ControlNode();
				TimingNodeListUtil.buildNodeTree(ctx, node);
				node.setEffect(new AnimEffect());
				slide.setActionTarget(node);
			}

			if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_BLDLST) {
				ctx.reader.toParent();
				ctx.reader.moveNextNode();
			}

			if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_EXTLST) {
				ctx.reader.toParent();
				ctx.reader.moveNextNode();
			}
			ctx.reader.moveNextNode(); // skip timing element
		}
	}

	/**
	 * Handles mc:AlternateContent around transition and timing: the Choice branch is parsed with
	 * parseTransition and parseTiming, and Fallback is skipped, so when both exist only Choice
	 * counts. Without AlternateContent the cursor stays put.
	 */
	protected final void parseAlternateContent(LayoutContext ctx) {
		if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.MC2006_ALTERNATECONTENT) {
			ctx.reader.moveNextNode();
			if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.MC2006_CHOICE) {
				ctx.reader.moveNextNode();
				parseTransition(ctx);
				parseTiming(ctx);

				// Leaves the Choice element once its content has been read.
				ctx.reader.moveNextNode();
			}

			if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.MC2006_FALLBACK) {
				ctx.reader.toParent();
				ctx.reader.moveNextNode();
			}

			ctx.reader.moveNextNode(); // skip AlternateContent element
		}
	}

	/**
	 * Reads the slide color map, either from the master slide or from the
	 * override mapping, then returns the cursor to the node it started on.
	 *
	 * @param ctx parse context
	 */
	final void parseColorMapping(LayoutContext ctx) {
		// Saved so that the reader can be rebuilt on this node at the end; callers then find the
		// cursor back where it began and can read the root's attributes next.
		Node2 base = ctx.reader.getNode();

        ctx.reader.moveNextNode();
		ctx.reader.toParent();
        ctx.reader.moveNextNode();

        // Without clrMapOvr the slide takes the color map of the master found through the owner
        // part's target.
        if(ctx.reader.getNode().getNodeType() != OfficeXmlElement.P2006_CLRMAPOVR) //clrMapOvr element
        {
            String relId = ctx.presentation.getOwnerPart(ctx).getTarget();
            MasterSlideBase master =
                ctx.presentation.getMasterSlide(relId);
            ((SlideBase)ctx.frame).setColorMap(master.getColorMap());
        }
        else {

            ctx.reader.moveNextNode();  //skip clrMapOvr element
            // masterClrMapping also takes the master's map, overrideClrMapping builds the map from
            // the theme instead, and any other child trips the assertion.
            switch (ctx.reader.getNode().getNodeType()) {
                case A2006_MASTERCLRMAPPING:
                    ctx.reader.moveNextNode();

                    String relId = ctx.presentation.getOwnerPart(ctx).getTarget();
                    MasterSlideBase master =
                        ctx.presentation.getMasterSlide(relId);
                    ((SlideBase)ctx.frame).setColorMap(master.getColorMap());

                    ctx.reader.moveNextNode(); //skip masterClrMapping
                    break;
                case A2006_OVERRIDECLRMAPPING:
                    // Each attribute holds a scheme color name; SchemeColor.fromName turns it into
                    // a slot and the theme supplies that slot's color, written into the map the
                    // slide already holds.
                    ColorScheme2 colorsScheme = ctx.presentation.getThemeColors(ctx).getTheme();

                    Node2 mapNode = ctx.reader.getNode();

                    SlideBase slide = (SlideBase) ctx.frame;

                    String s;

                    //non-scheme
                    s =  (String)mapNode.getProperty(OoxmlPropertyTag.PR_A2006_OVERRIDECLRMAPPING_TX1).getValue();
                    slide.getColorMap().tx1 = colorsScheme.getColor(SchemeColor.fromName(s));
                    s =  (String)mapNode.getProperty(OoxmlPropertyTag.PR_A2006_OVERRIDECLRMAPPING_TX2).getValue();
                    slide.getColorMap().tx2 = colorsScheme.getColor(SchemeColor.fromName(s));
                    s =  (String)mapNode.getProperty(OoxmlPropertyTag.PR_A2006_OVERRIDECLRMAPPING_BG1).getValue();
                    slide.getColorMap().bg1 = colorsScheme.getColor(SchemeColor.fromName(s));
                    s =  (String)mapNode.getProperty(OoxmlPropertyTag.PR_A2006_OVERRIDECLRMAPPING_BG2).getValue();
                    slide.getColorMap().bg2 = colorsScheme.getColor(SchemeColor.fromName(s));

                    //scheme
                    s =  (String)mapNode.getProperty(OoxmlPropertyTag.PR_A2006_OVERRIDECLRMAPPING_ACCENT1).getValue();
                    slide.getColorMap().accent1 = colorsScheme.getColor(SchemeColor.fromName(s));
                    s =  (String)mapNode.getProperty(OoxmlPropertyTag.PR_A2006_OVERRIDECLRMAPPING_ACCENT2).getValue();
                    slide.getColorMap().accent2 = colorsScheme.getColor(SchemeColor.fromName(s));
                    s =  (String)mapNode.getProperty(OoxmlPropertyTag.PR_A2006_OVERRIDECLRMAPPING_ACCENT3).getValue();
                    slide.getColorMap().accent3 = colorsScheme.getColor(SchemeColor.fromName(s));
                    s =  (String)mapNode.getProperty(OoxmlPropertyTag.PR_A2006_OVERRIDECLRMAPPING_ACCENT4).getValue();
                    slide.getColorMap().accent4 = colorsScheme.getColor(SchemeColor.fromName(s));
                    s =  (String)mapNode.getProperty(OoxmlPropertyTag.PR_A2006_OVERRIDECLRMAPPING_ACCENT5).getValue();
                    slide.getColorMap().accent5 = colorsScheme.getColor(SchemeColor.fromName(s));
                    s =  (String)mapNode.getProperty(OoxmlPropertyTag.PR_A2006_OVERRIDECLRMAPPING_ACCENT6).getValue();
                    slide.getColorMap().accent6 = colorsScheme.getColor(SchemeColor.fromName(s));

                    //hyperlinks
                    s = (String)mapNode.getProperty(OoxmlPropertyTag.PR_A2006_OVERRIDECLRMAPPING_FOLHLINK).getValue();
                    slide.getColorMap().folHlink = colorsScheme.getColor(SchemeColor.fromName(s));
                    s = (String)mapNode.getProperty(OoxmlPropertyTag.PR_A2006_OVERRIDECLRMAPPING_HLINK).getValue();
                    slide.getColorMap().hlink = colorsScheme.getColor(SchemeColor.fromName(s));

                    //overwrite from color scheme
                    slide.getColorMap().dk1 = colorsScheme.dk1;
                    slide.getColorMap().dk2 = colorsScheme.dk2;
                    slide.getColorMap().lt1 = colorsScheme.lt1;
                    slide.getColorMap().lt2 = colorsScheme.lt2;

                    ctx.reader.moveNextNode(); //skip overrideClrMapping element

					ctx.reader.toParent();

                    ctx.reader.moveNextNode();
                    break;
                default:
                    assert false;
            }

            ctx.reader.moveNextNode(); //skip clrMapOvr
        }

        //return to base
		ctx.reader = new NodeIndex(base);
	}

    /**
     * Parses the slide while slide updates are suspended
     * @param ctx parse context
     */
	@Override
	public final void layout(LayoutContext ctx) {
		// The check is kept in a variable so that resume runs only when suspend did, and finally
		// makes it run even if super.layout throws.
		boolean isSlideBase = ctx.frame instanceof SlideBase;
		try {
			if (isSlideBase)
				((SlideBase)ctx.frame).suspend();
			super.layout(ctx);
		}
		finally {
			if (isSlideBase)
				((SlideBase)ctx.frame).resume();
		}
	}
}
