/*
 * Builds an in-memory animation timing tree from a slide's timing XML by walking a cursor-style
 * reader held in lContext.reader. buildNodeTree loops over the children of a time-node list and
 * dispatches on each element type. Group elements (par, seq, excl) become TimingNode groups whose
 * nested child lists are built recursively through parseContainer. Behaviour elements become
 * factory leaves, each described by a NodeConfig from parseTarget. Every helper expects the cursor
 * on a particular element and leaves it past what it consumed, so the call order here follows the
 * element order in the XML. Elements the code does not read are stepped over with toParent
 * followed by moveNextNode, and visibility sets also append TriggerInfo records to the slide's
 * extra data.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless static helpers; all shared state is the reader cursor inside the LayoutContext passed
 * to each call.
 */
public class TimingNodeListUtil {

	/**
	 * Expects the cursor on a time-node list element; the first moveNextNode enters its first
	 * child. Groups are attached to pnode with addChild and behaviour factories with addLeaf. When
	 * the method returns, the cursor has moved past the list's end node.
	 */
	public static void buildNodeTree(LayoutContext lContext, TimingNode pnode) {

		lContext.reader.moveNextNode();
		// Each case must move the cursor forward; a case that left it in place would make this
		// loop spin forever on the same node.
		while (OfficeXmlElement.ENDNODE != lContext.reader
				.getNode().getNodeType()) {
			switch (lContext.reader.getNode().getNodeType()) {
			// The par, seq and excl cases share one pattern: create the group, let parseContainer
			// read the ctn element, then attach the group only when its effect is allowed.
			case P2006_PAR: {
				lContext.reader.moveNextNode();

				TimingNode leaf = new ParallelGroup();
				leaf.removeChild(pnode);

				// Passing leaf rather than pnode makes any childTnLst inside this ctn fill the new
				// group, so nesting in the XML becomes nesting in the tree.
				AnimEffect effect = parseContainer(lContext, leaf);

				if (effect.isEffectAllowed()) {
					leaf.setEffect(effect);
					pnode.addChild(leaf);
				}

				// Final advance after the container, so the loop test next reads a sibling element
				// or the list's end node.
				lContext.reader.moveNextNode();
			}
				break;
			case P2006_SEQ: {
				lContext.reader.moveNextNode();

				TimingNode leaf = new SequentialGroup();
				leaf.removeChild(pnode);

				AnimEffect effect = parseContainer(lContext, leaf);

				// For seq, the prevCondLst and nextCondLst that may follow the ctn are stepped
				// over unread, in that order.
				if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_PREVCONDLST) {
					lContext.reader.toParent();
					lContext.reader.moveNextNode();
				}
				if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_NEXTCONDLST) {
					lContext.reader.toParent();
					lContext.reader.moveNextNode();
				}

				if (effect.isEffectAllowed()) {
					leaf.setEffect(effect);
					pnode.addChild(leaf);
				}

				lContext.reader.moveNextNode();
			}
				break;
			case P2006_EXCL: {

				lContext.reader.moveNextNode();

				TimingNode leaf = new PassthroughGroup();
				leaf.removeChild(pnode);

				AnimEffect effect = parseContainer(lContext, leaf);

				if (effect.isEffectAllowed()) {
					leaf.setEffect(effect);
					pnode.addChild(leaf);
				}

				lContext.reader.moveNextNode();
			}
				break;
			// parseTarget consumes the cBhvr element and returns null for targets it does not
			// keep; keypoints stays null when there is no tavLst.
			case P2006_ANIM: {
				lContext.reader.moveNextNode();

				NodeConfig config = parseTarget(lContext);

				List<Tag> keypoints = null;

				if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_TAVLST) {
					lContext.reader.moveNextNode();

					keypoints = new ArrayList<Tag>();

					// p is the index the current tav will take in keypoints, so entries 0..p-1 are
					// the earlier keypoints.
					int p = 0;
					while (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_TAV) {
						Tag tav = new Tag();
						Property propTm = lContext.reader.getNode().getProperty
								(OoxmlPropertyTag.PR_P2006_TAV_TM);
						// A tav without a tm attribute gets index -1.
						int tm = !propTm
								.empty() ? ((Integer) (propTm.getValue()))
								.intValue() : -1;

						tav.setIndex(tm);

						Property propFmla = lContext.reader.getNode().getProperty
								(OoxmlPropertyTag.PR_P2006_TAV_FMLA);
						if (!propFmla.empty()) {
							tav.setName(((String) (propFmla.getValue())));
						}

						lContext.reader.moveNextNode();

						// The parsers are tried in order, and each one reads only when the cursor
						// is on its own element type; otherwise it returns null without moving.
						// For an intVal with val 5, parseBoolValue returns null, parseIntValue
						// returns 5, and the remaining parsers are skipped. A Boolean false also
						// stops the chain, because it is non-null.
						if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_VAL) {
							lContext.reader.moveNextNode();

							Object val = parseBoolValue(lContext);
							if (val == null) {
								val = parseIntValue(lContext);
							}
							if (val == null) {
								val = parseFloatValue(lContext);
							}
							if (val == null) {
								val = parseStringValue(lContext);
							}
							if (val == null) {
								val = parseColorValue(lContext);
							}

							tav.setValue(val);

							lContext.reader.moveNextNode();
						}
						// Steps past the tav so the while test sees the next tav or the end of the
						// tavLst.
						lContext.reader.moveNextNode();

						// a numeric keypoint without a formula takes the formula of the first numeric keypoint
						if (tav.getValue() != null && (tav.getValue().getClass() == Integer.class
								|| tav.getValue().getClass() == Float.class)) {
							if (tav.getName() == null && p > 0) {
								// The scan runs down to index 0 without breaking, so the last
								// match it finds is the earliest numeric keypoint. With [A int
								// fmla "f1", B float fmla "f2"], a new int keypoint without a
								// formula ends up with "f1".
								for (int i = p - 1; i >= 0; i--) {
									Tag temp = keypoints.get(i);
									if (temp.getValue() != null && (temp.getValue().getClass() == Integer.class
											|| temp.getValue().getClass() == Float.class)) {
										tav.setName(temp.getName());
									}
								}
							}
						}

						keypoints.add(tav);

						p++;
					}
					// Leaves the tavLst so that the cursor sits on whatever follows it inside the
					// anim element.
					lContext.reader.moveNextNode();
				}

				// The ValuesFactory is attached only when parseTarget kept the target; keypoints
				// may still be null here.
				if (null != config) {
					ValuesFactory factory = new ValuesFactory();
					factory.setDescriptor(config);
					factory.setKeyPoints(keypoints);

					pnode.addLeaf(factory);
				}

				lContext.reader.moveNextNode();
			}
				break;
			// For animClr, the by element may carry an rgb or an hsl child. Both parsers are tried
			// in turn, so when both are present the hsl stop, set second, becomes the primary.
			case P2006_ANIMCLR: {
				lContext.reader.moveNextNode();

				GroupFactory factory = new GroupFactory();
				NodeConfig config = parseTarget(lContext);
				factory.setDescriptor(config);

				if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_BY) {
					lContext.reader.moveNextNode();

					ColorStop2 pt = null;
					if (null != (pt = parseRGB2Color(lContext))) {
						factory.setPrimary(pt);
					}

					if (null != (pt = parseHSL2Color(lContext))) {
						factory.setPrimary(pt);
					}

					lContext.reader.moveNextNode();
				}

				if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_FROM) {
					lContext.reader.moveNextNode();

					// from and to are parsed by ColorParser and stored with their alpha as the
					// secondary and tertiary stops.
					Color2 color2 = ColorParser.parseColor(lContext);
					factory.setSecondary(new ColorStop2(2, color2.getAlpha(),
							color2.getRed(), color2.getGreen(), color2.getBlue()));

					lContext.reader.moveNextNode();
				}

				if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_TO) {
					lContext.reader.moveNextNode();

					Color2 color2 = ColorParser.parseColor(lContext);
					factory.setTertiary(new ColorStop2(2, color2.getAlpha(),
							color2.getRed(), color2.getGreen(), color2.getBlue()));

					lContext.reader.moveNextNode();
				}

				lContext.reader.moveNextNode();
			}
				break;
			case P2006_ANIMEFFECT: {
				lContext.reader.moveNextNode();

				PlainFactory factory = new PlainFactory();
				factory.setDescriptor(parseTarget(lContext));

				if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_PROGRESS) {
					lContext.reader.toParent();
					lContext.reader.moveNextNode();
				}

				lContext.reader.moveNextNode();
			}
				break;
			case P2006_ANIMMOTION: {
				// animMotion attributes sit on the animMotion node itself, so they are read before
				// the cursor moves into its children.
				PathFactory factory = new PathFactory();

				Property propOrigin = lContext.reader.getNode().getProperty
						(OoxmlPropertyTag.PR_P2006_ANIMMOTION_ORIGIN);

				if (!propOrigin.empty()) {
					ParentScope scope = ((ParentScope) (propOrigin.getValue()));
					String originTag = scope.getTag();

					// origin "layout" maps to 0, "parent" to 1, and any other tag to 0; when the
					// attribute is absent, startX is left unset.
					factory.setStartX((originTag.equals("layout") ? 0
							: (originTag.equals("parent") ? 1 : 0)));
				}

				Property propPath = lContext.reader.getNode().getProperty
						(OoxmlPropertyTag.PR_P2006_ANIMMOTION_PATH);
				if (!propPath.empty()) {
					factory.setPath((String) propPath.getValue());
				}

				Property propCoord = lContext.reader.getNode().getProperty
						(OoxmlPropertyTag.PR_P2006_ANIMMOTION_PATHEDITMODE);

				if (!propCoord.empty()) {
					PositionMode tag = ((PositionMode) (propCoord.getValue()));
					String coord = tag.getTag();

					if (coord.equals("fixed")) {

					} else if (coord.equals("relative")) {

					}

					factory.setCoordMode(10);
				}

				Property propPad = lContext.reader.getNode().getProperty
						(OoxmlPropertyTag.PR_P2006_ANIMMOTION_RANG);
				if (!propPad.empty()) {
					factory.setPad(((Integer) (propPad.getValue())).intValue());
				}

				lContext.reader.moveNextNode();

				NodeConfig config = parseTarget(lContext);

				factory.setDescriptor(config);

				// The by, from and to children of animMotion are stepped over; only the rCtr
				// offsets below are read from the children.
				if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_BY) {
					lContext.reader.toParent();
					lContext.reader.moveNextNode();
				}

				if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_FROM) {
					lContext.reader.toParent();
					lContext.reader.moveNextNode();
				}

				if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_TO) {
					lContext.reader.toParent();
					lContext.reader.moveNextNode();
				}

				// rCtr x and y become the factory offsets; the casts require the stored values to
				// be Integer.
				if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_RCTR) {
					Property propX = lContext.reader.getNode().getProperty
							(OoxmlPropertyTag.PR_P2006_RCTR_X);
					if (!propX.empty()) {
						factory.setOffsetX(((Integer) (propX.getValue()))
								.intValue());
					}

					Property propY = lContext.reader.getNode().getProperty
							(OoxmlPropertyTag.PR_P2006_RCTR_Y);
					if (!propY.empty()) {
						factory.setOffsetY(((Integer) (propY.getValue()))
								.intValue());
					}

					lContext.reader.toParent();
					lContext.reader.moveNextNode();
				}

				// The descriptor was set unconditionally above, but the factory joins the tree
				// only when parseTarget kept the target.
				if (null != config) {
					pnode.addLeaf(factory);
				}

				lContext.reader.moveNextNode();
			}
				break;
			case P2006_ANIMROT: {
				// animRot keeps its values as attributes on the element itself; an absent by, from
				// or to becomes Integer.MIN_VALUE so it can be told apart from a real 0.
				AlphaFactory factory = new AlphaFactory();
				Property propBy = lContext.reader.getNode().getProperty
						(OoxmlPropertyTag.PR_P2006_ANIMROT_BY);
				Property propFrom = lContext.reader.getNode().getProperty
						(OoxmlPropertyTag.PR_P2006_ANIMROT_FROM);
				Property propTo = lContext.reader.getNode().getProperty
						(OoxmlPropertyTag.PR_P2006_ANIMROT_TO);

				int by = !propBy.empty() ? ((Integer) (propBy.getValue()))
						.intValue() : Integer.MIN_VALUE;
				int from = !propFrom.empty() ? ((Integer) (propFrom.getValue()))
						.intValue() : Integer.MIN_VALUE;
				int to = !propTo.empty() ? ((Integer) (propTo.getValue()))
						.intValue() : Integer.MIN_VALUE;

				factory.setAlphaStep(by);
				factory.setAlphaMin(from);
				factory.setAlphaMax(to);

				lContext.reader.moveNextNode();

				NodeConfig target = parseTarget(lContext);
				// Unlike the other cases, the descriptor is assigned only together with adding the
				// leaf.
				if (target != null) {
					factory.setDescriptor(target);
					pnode.addLeaf(factory);
				}

				lContext.reader.moveNextNode();
			}
				break;
			// animScale reads x and y from its by, from and to children; a missing coordinate
			// defaults to 0, so by x="150" with no y gives setScaleTo(150, 0).
			case P2006_ANIMSCALE: {
				lContext.reader.moveNextNode();

				SizeFactory factory = new SizeFactory();

				NodeConfig config = parseTarget(lContext);
				factory.setDescriptor(config);

				if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_BY) {
					Property propX = lContext.reader.getNode().getProperty
							(OoxmlPropertyTag.PR_P2006_BY_X);
					Property propY = lContext.reader.getNode().getProperty
							(OoxmlPropertyTag.PR_P2006_BY_Y);
					int x = !propX.empty() ? ((Integer) (propX.getValue()))
							.intValue() : 0;
					int y = !propY.empty() ? ((Integer) (propY.getValue()))
							.intValue() : 0;
					factory.setScaleTo(x, y);

					lContext.reader.toParent();
					lContext.reader.moveNextNode();
				}

				if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_FROM) {
					Property propX = lContext.reader.getNode().getProperty
							(OoxmlPropertyTag.PR_P2006_FROM_X);
					Property propY = lContext.reader.getNode().getProperty
							(OoxmlPropertyTag.PR_P2006_FROM_Y);
					int x = !propX.empty() ? ((Integer) (propX.getValue()))
							.intValue() : 0;
					int y = !propY.empty() ? ((Integer) (propY.getValue()))
							.intValue() : 0;
					factory.setSourceSize(x, y);

					lContext.reader.toParent();
					lContext.reader.moveNextNode();
				}

				if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_TO) {
					Property propX = lContext.reader.getNode().getProperty
							(OoxmlPropertyTag.PR_P2006_TO_X);
					Property propY = lContext.reader.getNode().getProperty
							(OoxmlPropertyTag.PR_P2006_TO_Y);
					int x = !propX.empty() ? ((Integer) (propX.getValue()))
							.intValue() : 0;
					int y = !propY.empty() ? ((Integer) (propY.getValue()))
							.intValue() : 0;
					factory.setTargetSize(x, y);

					lContext.reader.toParent();
					lContext.reader.moveNextNode();
				}

				if (null != config) {
					pnode.addLeaf(factory);
				}

				lContext.reader.moveNextNode();
			}
				break;
			case P2006_CMD: {
				lContext.reader.moveNextNode();

				BasicFactory factory = new BasicFactory();
				factory.setDescriptor(parseTarget(lContext));

				lContext.reader.moveNextNode();
			}
				break;
			// set reads its target, then the to value; the result feeds both a slide-level trigger
			// and an optional visibility leaf.
			case P2006_SET: {
				lContext.reader.moveNextNode();
				VisibilityFactory v = new VisibilityFactory();
				NodeConfig config = parseTarget(lContext);

				if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_TO) {
					lContext.reader.moveNextNode();

					// All five value parsers are called so the cursor passes whichever value
					// element is present; only a string value is kept as the visibility.
					parseBoolValue(lContext);

					parseIntValue(lContext);

					parseFloatValue(lContext);

					String strValue = parseStringValue(lContext);
					v.setVisibility(strValue);

					parseColorValue(lContext);

					lContext.reader.moveNextNode();
				}

				v.setDescriptor(config);

				// For a style.visibility target, a TriggerInfo is recorded on the slide with the
				// shape id: "hidden" gives QUIT, "visible" gives ENTER, and any other string
				// leaves the trigger unset but still records the info.
				if (v.getDescriptor() != null
						&& v.getDescriptor().getType() != null
						&& v.getDescriptor().getType() == VmlProperty.STYLE_VISIBILITY) {

					// The current part's root frame must be a SlideBase. Any other frame makes this
					// cast throw ClassCastException.
					SlideBase slideBase = (SlideBase) lContext.reader.getContainer().getRoot().getTreeCache();
					TriggerInfo info = new TriggerInfo();
					info.setId(v.getDescriptor().getIndex());
					if ("hidden".equals(v.getVisibility())) {
						info.setTrigger(TriggerType.QUIT);
					} else if ("visible".equals(v.getVisibility())) {
						info.setTrigger(TriggerType.ENTER);
					}
					slideBase.getExtraData().add(info);
				}

				// The visibility leaf is added only for the values "hidden" and "visible".
				if (null != config
						&& v.getDescriptor().getType() != null
						&& v.getDescriptor().getType() == VmlProperty.STYLE_VISIBILITY) {

					if ("hidden".equals(v.getVisibility())
							|| "visible".equals(v.getVisibility())) {
						pnode.addLeaf(v);
					}
				}

				lContext.reader.moveNextNode();
			}
				break;
			// Audio and video elements are stepped over unread.
			case P2006_AUDIO: {
				lContext.reader.toParent();
				lContext.reader.moveNextNode();
			}
				break;
			case P2006_VIDEO: {
				lContext.reader.toParent();
				lContext.reader.moveNextNode();
			}
				break;
			// An unknown element is logged and skipped, so the rest of the list is still
			// processed.
			default:

				LogFacade.error("TimingNdLstUtil", "node type error");
				lContext.reader.toParent();
				lContext.reader.moveNextNode();

				break;
			}
		}

		// Moves past the list's end node so the caller continues with the element after the list.
		lContext.reader.moveNextNode();

		return;
	}

	/**
	 * Expects the cursor on cBhvr. The nested ctn is parsed with a null parent, and then tgtEl is
	 * read. Returns null unless the target is a shape without a text range; the attribute name
	 * from attrNameLst sets the config type.
	 */
	private static NodeConfig parseTarget(LayoutContext lContext) {

		assert (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_CBHVR);

		lContext.reader.moveNextNode();

		NodeConfig config = new NodeConfig();

		AnimEffect container = parseContainer(lContext, null);

		config.setNode(container);

		assert (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_TGTEL);

		lContext.reader.moveNextNode();

		// matched stays false for sldTgt, sndTgt, inkTgt and unknown targets, so those return
		// null.
		boolean matched = false;

		switch (lContext.reader.getNode().getNodeType()) {
		case P2006_SLDTGT:
			lContext.reader.toParent();
			lContext.reader.moveNextNode();
			break;

		case A2006_SNDTGT:
			lContext.reader.toParent();
			lContext.reader.moveNextNode();
			break;

		case P2006_SPTGT: {
			// The range type carries the spid, or -1 when the attribute is absent, and later
			// becomes the config index.
			ValueRange range = new ValueRange();

			Property propSpid = lContext.reader.getNode().getProperty
					(OoxmlPropertyTag.PR_P2006_SPTGT_SPID);

			range.setType(!propSpid.empty() ? ((Integer) (propSpid.getValue())).intValue()
					: -1);

			lContext.reader.moveNextNode();

			if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_BG) {
				lContext.reader.toParent();
				lContext.reader.moveNextNode();
			}

			if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_SUBSP) {
				lContext.reader.toParent();
				lContext.reader.moveNextNode();
			}

			if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_OLECHARTEL) {
				lContext.reader.toParent();
				lContext.reader.moveNextNode();
			}

			// Inside txEl, charRg fills fromValue/toValue and pRg fills from/to; the casts require
			// Long values. The extra advance after these leaves the txEl.
			if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_TXEL) {
				lContext.reader.moveNextNode();

				if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_CHARRG) {
					Property propSt = lContext.reader.getNode().getProperty
							(OoxmlPropertyTag.PR_P2006_CHARRG_ST);

					Property propEnd = lContext.reader.getNode().getProperty
							(OoxmlPropertyTag.PR_P2006_CHARRG_END);

					if (!propSt.empty()) {
						range.setFromValue(((Long) (propSt.getValue())).longValue());
					}

					if (!propEnd.empty()) {
						range.setToValue(((Long) (propEnd.getValue())).longValue());
					}

					lContext.reader.toParent();
					lContext.reader.moveNextNode();
				}
				if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_PRG) {
					Property propSt = lContext.reader.getNode().getProperty
							(OoxmlPropertyTag.PR_P2006_PRG_ST);

					Property propEnd = lContext.reader.getNode().getProperty
							(OoxmlPropertyTag.PR_P2006_PRG_END);

					if (!propSt.empty()) {
						range.setFrom(((Long) (propSt.getValue())).longValue());
					}

					if (!propEnd.empty()) {
						range.setTo(((Long) (propEnd.getValue()))
								.longValue());
					}

					lContext.reader.toParent();
					lContext.reader.moveNextNode();
				}
				lContext.reader.moveNextNode();
			}

			if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_GRAPHICEL) {

				lContext.reader.toParent();
				lContext.reader.moveNextNode();
			}

			// Leaves the spTgt element after all of its optional children have been consumed.
			lContext.reader.moveNextNode();

			config.setIndex(range.getType());

			// only targets without a text range are kept
			if ((range.getFrom() == Integer.MIN_VALUE && range.getTo() == Integer.MIN_VALUE)
					|| (range.getFromValue() == Integer.MIN_VALUE && range
					.getToValue() == Integer.MIN_VALUE)) {
				matched = true;
			}
		}

		break;

		case P2006_INKTGT:
			lContext.reader.toParent();
			lContext.reader.moveNextNode();

			break;

		default:
			break;
		}

		// Steps past the tgtEl so the cursor can reach an attrNameLst sibling.
		lContext.reader.moveNextNode();

		if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_ATTRNAMELST) {

			// Only the first piece child (index 0) is used; when there is none, null is passed to
			// VmlProperty.fromKey.
			Node2 node = lContext.reader.getNode().getChild
					(OfficeXmlElement.P2006_PIECE, 0);

			String content = (node != null ? ((TextNode) node).getText() : null);

			config.setType(VmlProperty.fromKey(content));

			lContext.reader.toParent();
			lContext.reader.moveNextNode();
		}

		// Final advance past the rest of cBhvr, leaving the cursor on the behaviour's next child
		// for the caller.
		lContext.reader.moveNextNode();

		return (matched) ? config : null;
	}

	/**
	 * Expects the cursor on a ctn element and copies its attributes into a new AnimEffect.
	 * presetSubtype goes into beginTime, and dur is truncated to int, so 500.7 becomes 500. When
	 * the effect is allowed, the method reads the start conditions and builds any childTnLst into
	 * pNode. When it is not allowed, the whole ctn is skipped and the effect is returned without a
	 * sequence.
	 */
	private static AnimEffect parseContainer
			(LayoutContext lContext, TimingNode pNode) {

		assert (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_CTN);

		AnimEffect effect = new AnimEffect();

		Property propId = lContext.reader.getNode().getProperty
				(OoxmlPropertyTag.PR_P2006_CTN_ID);

		// A ctn without an id gets -1.
		effect.setId(!propId.empty() ? ((Integer) (propId.getValue())).intValue()
				: -1);

		Property propTmFilter = lContext.reader.getNode().getProperty
				(OoxmlPropertyTag.PR_P2006_CTN_TMFILTER);

		if (!propTmFilter.empty()) {
			effect.setItems(CurveMath
					.parsePoints((String) (propTmFilter.getValue())));
		}

		Property propDur = lContext.reader.getNode().getProperty
				(OoxmlPropertyTag.PR_P2006_CTN_DUR);

		if (!propDur.empty()) {
			effect.setDuration((int) ((((RepeatValue) (propDur.getValue())).getFloatValue())));
		}

		Property propAutoRev = lContext.reader.getNode().getProperty
				(OoxmlPropertyTag.PR_P2006_CTN_AUTOREV);

		if (!propAutoRev.empty()) {
			effect.setEnabled(((Boolean) (propAutoRev.getValue())));
		}

		Property propPresetClass = lContext.reader.getNode().getProperty
				(OoxmlPropertyTag.PR_P2006_CTN_PRESETCLASS);

		if (!propPresetClass.empty()) {
			effect.setKind(((AnimationEffect2) (propPresetClass.getValue())));
		}

		Property propPresetSubtype = lContext.reader.getNode().getProperty
				(OoxmlPropertyTag.PR_P2006_CTN_PRESETSUBTYPE);

		if (!propPresetSubtype.empty()) {
			effect.setBeginTime(((Integer) (propPresetSubtype.getValue())));
		}

		Property propPresetId = lContext.reader.getNode().getProperty
				(OoxmlPropertyTag.PR_P2006_CTN_PRESETID);

		if (!propPresetId.empty()) {
			effect.setEffectId(((Integer) (propPresetId.getValue()))
					.intValue());
		}

		if (effect.isEffectAllowed()) {

			lContext.reader.moveNextNode();

			TriggerList trigger = parseCondList(lContext);

			// endCondLst, endSync and iterate are stepped over; their order here matches the order
			// in which they are expected after stCondLst.
			if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_ENDCONDLST) {
				lContext.reader.toParent();
				lContext.reader.moveNextNode();
			}

			if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_ENDSYNC) {
				lContext.reader.toParent();
				lContext.reader.moveNextNode();
			}

			if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_ITERATE) {
				lContext.reader.toParent();
				lContext.reader.moveNextNode();
			}

			if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_CHILDTNLST) {
				// This recursion into buildNodeTree is how nested groups are built; pNode is null
				// when the ctn belongs to a behaviour, as in parseTarget.
				buildNodeTree(lContext, pNode);
			}

			if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_SUBTNLST) {
				lContext.reader.toParent();
				lContext.reader.moveNextNode();
			}

			lContext.reader.moveNextNode();

			// The sequence is null when the ctn had no stCondLst.
			effect.setSequence(trigger);

		} else {

			lContext.reader.toParent();
			lContext.reader.moveNextNode();
		}
		return effect;
	}

	/**
	 * Returns null without moving the cursor when it is not on stCondLst; otherwise it returns one
	 * EffectTrigger per cond child.
	 */
	private static TriggerList parseCondList(LayoutContext lContext) {

		TriggerList list = null;

		if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_STCONDLST) {
			lContext.reader.moveNextNode();

			list = new TriggerList();

			while (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_COND) {
				Property propDelay = lContext.reader.getNode().getProperty
						(OoxmlPropertyTag.PR_P2006_COND_DELAY);

				Property propEvt = lContext.reader.getNode().getProperty
						(OoxmlPropertyTag.PR_P2006_COND_EVT);

				EffectTrigger trigger = new EffectTrigger();
				if (!propDelay.empty()) {
					// A delay of "indefinite" becomes -1 and an empty string becomes 0. Any other
					// value goes through Integer.parseInt, so "500" gives 500 and a non-numeric
					// value throws NumberFormatException.
					if (((String) (propDelay.getValue())).equals("indefinite")) {
						trigger.setTriggerTime(-1);
					} else if (((String) (propDelay.getValue()))
							.equals("")) {
						trigger.setTriggerTime(0);
					} else {
						trigger.setTriggerTime(Integer.parseInt((String) propDelay
								.getValue()));
					}
				}

				if (!propEvt.empty()) {
					trigger.setTriggerType(((TimingEvent) (propEvt.getValue())));
				}

				lContext.reader.moveNextNode();

				if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_TGTEL) {
					lContext.reader.toParent();
					lContext.reader.moveNextNode();
				}

				// A tn child supplies the trigger id; when its val attribute is absent the id is
				// Integer.MIN_VALUE.
				if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_TN) {
					Property propVal = lContext.reader.getNode().getProperty
							(OoxmlPropertyTag.PR_P2006_TN_VAL);

					int val = Integer.MIN_VALUE;

					if (!propVal.empty()) {
						val = (((Integer) (propVal.getValue())).intValue());
					}
					trigger.setTriggerId(val);

					lContext.reader.toParent();
					lContext.reader.moveNextNode();
				}

				if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_RTN) {
					lContext.reader.toParent();
					lContext.reader.moveNextNode();
				}

				// Steps past the cond so the while test sees the next cond or the end of the list.
				lContext.reader.moveNextNode();

				list.addTrigger(trigger);
			}

			// Leaves the stCondLst so the caller sees the next sibling.
			lContext.reader.moveNextNode();
		}

		return list;
	}

	/**
	 * This method and the int, float and string variants below share one contract: on a matching
	 * element they read val and step past it; otherwise they return null and leave the cursor
	 * untouched, which lets callers chain them.
	 */
	private static Boolean parseBoolValue(LayoutContext lContext) {

		Boolean boolVal = null;

		if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_BOOLVAL) {
			Property propVal = lContext.reader.getNode().getProperty
					(OoxmlPropertyTag.PR_P2006_BOOLVAL_VAL);
			if (!propVal.empty()) {
				boolVal = ((Boolean) (propVal.getValue()));
			}

			lContext.reader.toParent();
			lContext.reader.moveNextNode();

		}
		return boolVal;
	}

	private static Integer parseIntValue(LayoutContext lContext) {

		Integer intVal = null;

		if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_INTVAL) {
			Property propVal = lContext.reader.getNode().getProperty
					(OoxmlPropertyTag.PR_P2006_INTVAL_VAL);
			if (!propVal.empty()) {
				intVal = ((Integer) (propVal.getValue()));
			}

			lContext.reader.toParent();
			lContext.reader.moveNextNode();

		}
		return intVal;
	}

	private static Float parseFloatValue(LayoutContext lContext) {

		Float floatVal = null;
		if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_FLTVAL) {

			Property propVal = lContext.reader.getNode().getProperty
					(OoxmlPropertyTag.PR_P2006_FLTVAL_VAL);
			if (!propVal.empty()) {
				floatVal = ((Float) (propVal.getValue()));
			}

			lContext.reader.toParent();
			lContext.reader.moveNextNode();

		}
		return floatVal;
	}

	private static String parseStringValue(LayoutContext lContext) {

		String strVal = null;
		if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_STRVAL) {

			Property propVal = lContext.reader.getNode().getProperty
					(OoxmlPropertyTag.PR_P2006_STRVAL_VAL);
			if (!propVal.empty()) {
				strVal = ((String) (propVal.getValue()));
			}

			lContext.reader.toParent();
			lContext.reader.moveNextNode();

		}
		return strVal;
	}

	/**
	 * Unlike the flat value parsers, clrVal has a child color element, so the cursor descends into
	 * it and ColorParser reads it before the final advance.
	 */
	private static Color2 parseColorValue(LayoutContext lContext) {

		Color2 color2 = null;

		if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_CLRVAL) {

			lContext.reader.moveNextNode();

			color2 = ColorParser.parseColor(lContext);

			lContext.reader.moveNextNode();

		}
		return color2;
	}

	/**
	 * Reads h, s and l from an hsl element, with each missing component taken as 0; returns null
	 * without moving when the cursor is elsewhere.
	 */
	private static ColorStop2 parseHSL2Color(LayoutContext lContext) {

		ColorStop2 out = null;

		if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_HSL) {
			Property propH = lContext.reader.getNode().getProperty
					(OoxmlPropertyTag.PR_P2006_HSL_H);
			Property propS = lContext.reader.getNode().getProperty
					(OoxmlPropertyTag.PR_P2006_HSL_S);
			Property propL = lContext.reader.getNode().getProperty
					(OoxmlPropertyTag.PR_P2006_HSL_L);

			int h = !propH.empty() ? ((Integer) (propH.getValue())).intValue()
					: 0;
			int s = !propS.empty() ? ((Integer) (propS.getValue())).intValue()
					: 0;
			int l = !propL.empty() ? ((Integer) (propL.getValue())).intValue()
					: 0;

			lContext.reader.toParent();

			lContext.reader.moveNextNode();

			out = new ColorStop2(1, h, s, l);

		}
		return out;
	}

	/**
	 * Reads r, g and b from an rgb element, with each missing component taken as 0; returns null
	 * without moving the cursor when the cursor is not on rgb.
	 */
	private static ColorStop2 parseRGB2Color(LayoutContext lContext) {

		ColorStop2 out = null;

		if (lContext.reader.getNode().getNodeType() == OfficeXmlElement.P2006_RGB) {
			Property propR = lContext.reader.getNode().getProperty
					(OoxmlPropertyTag.PR_P2006_RGB_R);
			Property propG = lContext.reader.getNode().getProperty
					(OoxmlPropertyTag.PR_P2006_RGB_G);
			Property propB = lContext.reader.getNode().getProperty
					(OoxmlPropertyTag.PR_P2006_RGB_B);

			int r = !propR.empty() ? ((Integer) (propR.getValue())).intValue()
					: 0;
			int g = !propG.empty() ? ((Integer) (propG.getValue())).intValue()
					: 0;
			int b = !propB.empty() ? ((Integer) (propB.getValue())).intValue()
					: 0;

			lContext.reader.toParent();

			lContext.reader.moveNextNode();

			out = new ColorStop2(2, r, g, b);

		}
		return out;
	}
}
