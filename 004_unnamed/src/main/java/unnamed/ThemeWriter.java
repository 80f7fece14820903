/*
 * Appends a themeElements subtree at the given root holding a colour scheme with twelve slots, a
 * font scheme with major and minor font lists, and a format scheme with fill, line, effect and
 * background fill lists. Eight slot colours come from the atom; every format-scheme colour is the
 * placeholder scheme colour phClr. The whole method is one pass of appends, each through a
 * NodeIndex placed at a parent's end node, so the order of appends on one index fixes the order of
 * siblings.
 */
package unnamed;

/**
 * Builds theme elements from a SchemeColorsAtom, plus a font scheme and format scheme whose contents
 * are fixed.
 */
public final class ThemeWriter extends PresetShapeBase {

	/**
	 * Only shape is stored; writeTheme never reads geometry, so no context is needed.
	 */
	ThemeWriter(NodeTree shape) {
		super(shape);
	}

	/**
	 * Each call appends a fresh themeElements, so calling it twice on the same root yields two
	 * subtrees. colorScheme is dereferenced on every call.
	 */
	public final void writeTheme(EndNode rootEl, SchemeColorsAtom colorScheme) {
		NodeIndex rootEndNI = new NodeIndex(rootEl);
		ElementNode themeElementsEl = shape.appendElement(rootEndNI, OfficeXmlElement.A2006_THEMEELEMENTS);
		NodeIndex teEndNI = new NodeIndex(themeElementsEl.getEndNode());
		ElementNode clrSchemeEl = shape.appendElement(teEndNI, OfficeXmlElement.A2006_CLRSCHEME);
		clrSchemeEl.setProperty(OoxmlPropertyTag.PR_A2006_THEME_NAME, "");
		NodeIndex csEndNI = new NodeIndex(clrSchemeEl.getEndNode());
		// All twelve slots are appended through csEndNI in one block, so their order inside
		// clrScheme is fixed here: dk1, lt1, dk2, lt2, accent1 to accent6, hlink, folHlink.
		ElementNode dk1El = shape.appendElement(csEndNI, OfficeXmlElement.A2006_DK1);
		ElementNode lt1El = shape.appendElement(csEndNI, OfficeXmlElement.A2006_LT1);
		ElementNode dk2El = shape.appendElement(csEndNI, OfficeXmlElement.A2006_DK2);
		ElementNode lt2El = shape.appendElement(csEndNI, OfficeXmlElement.A2006_LT2);
		ElementNode accent1El = shape.appendElement(csEndNI, OfficeXmlElement.A2006_ACCENT1);
		ElementNode accent2El = shape.appendElement(csEndNI, OfficeXmlElement.A2006_ACCENT2);
		ElementNode accent3El = shape.appendElement(csEndNI, OfficeXmlElement.A2006_ACCENT3);
		ElementNode accent4El = shape.appendElement(csEndNI, OfficeXmlElement.A2006_ACCENT4);
		ElementNode accent5El = shape.appendElement(csEndNI, OfficeXmlElement.A2006_ACCENT5);
		ElementNode accent6El = shape.appendElement(csEndNI, OfficeXmlElement.A2006_ACCENT6);
		ElementNode hlinkEl = shape.appendElement(csEndNI, OfficeXmlElement.A2006_HLINK);
		ElementNode folHlinkEl = shape.appendElement(csEndNI, OfficeXmlElement.A2006_FOLHLINK);
		// Each slot gets one srgbClr child holding toHexColor of the atom's colour. Filling runs
		// in a different order from slot creation, which is harmless because every child goes
		// under its own slot's end node.
		int dk1Clr = colorScheme.getDark1Color();
		NodeIndex dk1NI = new NodeIndex(dk1El.getEndNode());
		ElementNode dk1SrgbEl = shape.appendElement(dk1NI, OfficeXmlElement.A2006_SRGBCLR);
		dk1SrgbEl.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, ParagraphPropsWriter.toHexColor(dk1Clr));
		int lt1Clr = colorScheme.getLight1Color();
		NodeIndex lt1NI = new NodeIndex(lt1El.getEndNode());
		ElementNode lt1SrgbEl = shape.appendElement(lt1NI, OfficeXmlElement.A2006_SRGBCLR);
		lt1SrgbEl.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, ParagraphPropsWriter.toHexColor(lt1Clr));
		int accent1Clr = colorScheme.getAccent1Color();
		NodeIndex accent1NI = new NodeIndex(accent1El.getEndNode());
		ElementNode accent1SrgbEl = shape.appendElement(accent1NI, OfficeXmlElement.A2006_SRGBCLR);
		accent1SrgbEl.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, ParagraphPropsWriter.toHexColor(accent1Clr));
		int lt2Clr = colorScheme.getLight2Color();
		NodeIndex lt2NI = new NodeIndex(lt2El.getEndNode());
		ElementNode lt2SrgbEl = shape.appendElement(lt2NI, OfficeXmlElement.A2006_SRGBCLR);
		lt2SrgbEl.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, ParagraphPropsWriter.toHexColor(lt2Clr));
		int dk2Clr = colorScheme.getDark2Color();
		NodeIndex dk2NI = new NodeIndex(dk2El.getEndNode());
		ElementNode dk2SrgbEl = shape.appendElement(dk2NI, OfficeXmlElement.A2006_SRGBCLR);
		dk2SrgbEl.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, ParagraphPropsWriter.toHexColor(dk2Clr));
		int accent2Clr = colorScheme.getAccent2Color();
		NodeIndex accent2NI = new NodeIndex(accent2El.getEndNode());
		ElementNode accent2SrgbEl = shape.appendElement(accent2NI, OfficeXmlElement.A2006_SRGBCLR);
		accent2SrgbEl.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, ParagraphPropsWriter.toHexColor(accent2Clr));
		int hlinkClr = colorScheme.getHyperlinkColor();
		NodeIndex hlinkNI = new NodeIndex(hlinkEl.getEndNode());
		ElementNode hlinkSrbEl = shape.appendElement(hlinkNI, OfficeXmlElement.A2006_SRGBCLR);
		hlinkSrbEl.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, ParagraphPropsWriter.toHexColor(hlinkClr));
		int folHlinkClr = colorScheme.getFollowedHyperlinkColor();
		NodeIndex folHlinkNI = new NodeIndex(folHlinkEl.getEndNode());
		ElementNode folHLinkSrbEl = shape.appendElement(folHlinkNI, OfficeXmlElement.A2006_SRGBCLR);
		folHLinkSrbEl.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, ParagraphPropsWriter.toHexColor(folHlinkClr));
		// The atom supplies eight colours here; accent3 to accent6 always receive the constant
		// "000000".
		NodeIndex accent3NI = new NodeIndex(accent3El.getEndNode());
		ElementNode accent3SrgbEl = shape.appendElement(accent3NI, OfficeXmlElement.A2006_SRGBCLR);
		accent3SrgbEl.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, "000000");
		NodeIndex accent4NI = new NodeIndex(accent4El.getEndNode());
		ElementNode accent4SrgbEl = shape.appendElement(accent4NI, OfficeXmlElement.A2006_SRGBCLR);
		accent4SrgbEl.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, "000000");
		NodeIndex accent5NI = new NodeIndex(accent5El.getEndNode());
		ElementNode accent5SrgbEl = shape.appendElement(accent5NI, OfficeXmlElement.A2006_SRGBCLR);
		accent5SrgbEl.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, "000000");
		NodeIndex accent6NI = new NodeIndex(accent6El.getEndNode());
		ElementNode accent6SrgbEl = shape.appendElement(accent6NI, OfficeXmlElement.A2006_SRGBCLR);
		accent6SrgbEl.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, "000000");
		// fsNI sits at the themeElements end node, so the fontScheme and fmtScheme appended
		// through it follow clrScheme as siblings.
		NodeIndex fsNI = new NodeIndex(themeElementsEl.getEndNode());
		ElementNode fontSchemeEl = shape.appendElement(fsNI, OfficeXmlElement.A2006_FONTSCHEME);
		fontSchemeEl.setProperty(OoxmlPropertyTag.PR_A2006_FONTSCHEME_NAME, "Office");
		// scripts, latFonts and fonts are parallel arrays of 30 entries each: scripts[i] pairs
		// with latFonts[i] in majorFont and with fonts[i] in minorFont. Both loops are bounded by
		// scripts.length, so a shorter font array would throw ArrayIndexOutOfBoundsException.
		String[] scripts = { "Jpan", "Hang", "Hans", "Hant", "Arab", "Hebr", "Thai", "Ethi", "Beng", "Gujr", "Khmr", "Knda", "Guru", "Cans", "Cher", "Yiii", "Tibt",
				"Thaa", "Deva", "Telu", "Taml", "Syrc", "Orya", "Mlym", "Laoo", "Sinh", "Mong", "Viet", "Uigh", "Geor" };
		String[] latFonts = { "\uff2d\uff33 \uff30\u30b4\u30b7\u30c3\u30af", "\ub9d1\uc740 \uace0\ub515", "\u5b8b\u4f53", "\u65b0\u7d30\u660e\u9ad4", "Times New Roman", "Times New Roman", "Angsana New", "Nyala", "Vrinda", "Shruti", "MoolBoran",
				"Tunga", "Raavi", "Euphemia", "Plantagenet Cherokee", "Microsoft Yi Baiti", "Microsoft Himalaya", "MV Boli", "Mangal", "Gautami", "Latha",
				"Estrangelo Edessa", "Kalinga", "Kartika", "DokChampa", "Iskoola Pota", "Mongolian Baiti", "Times New Roman", "Microsoft Uighur", "Sylfaen" };
		String[] fonts = { "\uff2d\uff33 \uff30\u30b4\u30b7\u30c3\u30af", "\ub9d1\uc740 \uace0\ub515", "\u5b8b\u4f53", "\u65b0\u7d30\u660e\u9ad4", "Arial", "Arial", "Cordia New", "Nyala", "Vrinda", "Shruti", "DaunPenh", "Tunga", "Raavi", "Euphemia",
				"Plantagenet Cherokee", "Microsoft Yi Baiti", "Microsoft Himalaya", "MV Boli", "Mangal", "Gautami", "Latha", "Estrangelo Edessa", "Kalinga", "Kartika",
				"DokChampa", "Iskoola Pota", "Mongolian Baiti", "Arial", "Microsoft Uighur", "Sylfaen" };
		// majorIndex stays at the fontScheme end node and is reused for minorFont, so the two
		// become siblings in that order.
		NodeIndex majorIndex = new NodeIndex(fontSchemeEl.getEndNode());
		ElementNode majorFontEl = shape.appendElement(majorIndex, OfficeXmlElement.A2006_MAJORFONT);
		NodeIndex mfEndNI = new NodeIndex(majorFontEl.getEndNode());
		// Each font list begins with a fixed latin typeface and empty ea and cs typefaces, then
		// one font element per script from the loop.
		ElementNode latinEl = shape.appendElement(mfEndNI, OfficeXmlElement.A2006_LATIN);
		latinEl.setProperty(OoxmlPropertyTag.PR_A2006_LATIN_TYPEFACE, "Calibri");
		ElementNode eaEl = shape.appendElement(mfEndNI, OfficeXmlElement.A2006_EA);
		eaEl.setProperty(OoxmlPropertyTag.PR_A2006_EA_TYPEFACE, "");
		ElementNode csEl = shape.appendElement(mfEndNI, OfficeXmlElement.A2006_CS);
		csEl.setProperty(OoxmlPropertyTag.PR_A2006_CS_TYPEFACE, "");
		for (int i = 0; i < scripts.length; i++) {
			ElementNode fontEl = shape.appendElement(mfEndNI, OfficeXmlElement.A2006_FONT);
			fontEl.setProperty(OoxmlPropertyTag.PR_A2006_FONT_SCRIPT, scripts[i]);
			fontEl.setProperty(OoxmlPropertyTag.PR_A2006_FONT_TYPEFACE, latFonts[i]);
		}
		// Appending through majorIndex, not mfEndNI, keeps minorFont outside majorFont.
		ElementNode minorFontEl = shape.appendElement(majorIndex, OfficeXmlElement.A2006_MINORFONT);
		NodeIndex miNI = new NodeIndex(minorFontEl.getEndNode());
		ElementNode latinEl2 = shape.appendElement(miNI, OfficeXmlElement.A2006_LATIN);
		latinEl2.setProperty(OoxmlPropertyTag.PR_A2006_LATIN_TYPEFACE, "Calibri");
		ElementNode eaEl2 = shape.appendElement(miNI, OfficeXmlElement.A2006_EA);
		eaEl2.setProperty(OoxmlPropertyTag.PR_A2006_EA_TYPEFACE, "");
		ElementNode csEl2 = shape.appendElement(miNI, OfficeXmlElement.A2006_CS);
		csEl2.setProperty(OoxmlPropertyTag.PR_A2006_CS_TYPEFACE, "");
		for (int i = 0; i < scripts.length; i++) {
			ElementNode fontEl = shape.appendElement(miNI, OfficeXmlElement.A2006_FONT);
			fontEl.setProperty(OoxmlPropertyTag.PR_A2006_FONT_SCRIPT, scripts[i]);
			fontEl.setProperty(OoxmlPropertyTag.PR_A2006_FONT_TYPEFACE, fonts[i]);
		}
		// fmtScheme goes through fsNI after fontScheme; its fill, line, effect and background
		// lists are then appended in that order through fsEndNI.
		ElementNode fSchemeEl = shape.appendElement(fsNI, OfficeXmlElement.A2006_FMTSCHEME);
		fSchemeEl.setProperty(OoxmlPropertyTag.PR_A2006_FONTSCHEME_NAME, "Office");
		NodeIndex fsEndNI = new NodeIndex(fSchemeEl.getEndNode());
		// The fill style list holds one solid phClr fill followed by two identical gradient fills.
		ElementNode fillStyleEl = shape.appendElement(fsEndNI, OfficeXmlElement.A2006_FILLSTYLELST);
		NodeIndex fillStyleEndNI = new NodeIndex(fillStyleEl.getEndNode());
		ElementNode solidFillEl = shape.appendElement(fillStyleEndNI, OfficeXmlElement.A2006_SOLIDFILL);
		NodeIndex solidFillEndNI = new NodeIndex(solidFillEl.getEndNode());
		ElementNode sClrEl = shape.appendElement(solidFillEndNI, OfficeXmlElement.A2006_SCHEMECLR);
		sClrEl.setProperty(OoxmlPropertyTag.PR_A2006_SCHEMECLR_VAL, "phClr");
		// gradPos and tintVals are read by the same index: stop idx sits at gradPos[idx] with tint
		// and satMod both tintVals[idx], so the middle stop is at 35000 with 37000.
		int[] gradPos = { 0, 35000, 100000 };
		int[] tintVals = { 50000, 37000, 15000 };
		// Two passes give two gradFill elements with identical stops, each with rotWithShape 1.
		for (int i = 0; i < 2; i++) {
			ElementNode gradFillEl = shape.appendElement(fillStyleEndNI, OfficeXmlElement.A2006_GRADFILL);
			gradFillEl.setProperty(OoxmlPropertyTag.PR_A2006_GRADFILL_ROTWITHSHAPE, Integer.valueOf(1));
			NodeIndex gradFillEndNI = new NodeIndex(gradFillEl.getEndNode());
			ElementNode gsLstEl = shape.appendElement(gradFillEndNI, OfficeXmlElement.A2006_GSLST);
			for (int idx = 0; idx < gradPos.length; idx++) {
				// A fresh index at the gsLst end is built per stop, so stops appear in array
				// order: 0, 35000, 100000.
				NodeIndex gsLstEndNI = new NodeIndex(gsLstEl.getEndNode());
				ElementNode gsEl = shape.appendElement(gsLstEndNI, OfficeXmlElement.A2006_GS);
				gsEl.setProperty(OoxmlPropertyTag.PR_A2006_GS_POS, Integer.valueOf(gradPos[idx]));
				NodeIndex gsEndNI = new NodeIndex(gsEl.getEndNode());
				ElementNode gsSchemeClrEl = shape.appendElement(gsEndNI, OfficeXmlElement.A2006_SCHEMECLR);
				gsSchemeClrEl.setProperty(OoxmlPropertyTag.PR_A2006_SCHEMECLR_VAL, "phClr");
				NodeIndex gscEndNI = new NodeIndex(gsSchemeClrEl.getEndNode());
				ElementNode tintEl = shape.appendElement(gscEndNI, OfficeXmlElement.A2006_TINT);
				tintEl.setProperty(OoxmlPropertyTag.PR_A2006_TINT_VAL, Integer.valueOf(tintVals[idx]));
				ElementNode satModEl = shape.appendElement(gscEndNI, OfficeXmlElement.A2006_SATMOD);
				satModEl.setProperty(OoxmlPropertyTag.PR_A2006_TINT_VAL, Integer.valueOf(tintVals[idx]));
			}
			// lin is appended after gsLst within the same gradFill, with constant angle and scaled
			// values.
			ElementNode linEl = shape.appendElement(gradFillEndNI, OfficeXmlElement.A2006_LIN);
			linEl.setProperty(OoxmlPropertyTag.PR_A2006_LIN_ANG, Integer.valueOf(16200000));
			linEl.setProperty(OoxmlPropertyTag.PR_A2006_LIN_SCALED, Integer.valueOf(1));
		}
		// Three line styles are written, one per lnW entry, each with flat cap, sng compound, ctr
		// alignment, a solid phClr fill and a solid preset dash.
		ElementNode lnStyleLstEl = shape.appendElement(fsEndNI, OfficeXmlElement.A2006_LNSTYLELST);
		int[] lnW = { 9259, 25400, 38100 };
		// alpha is used only by the effect-style loop below, indexed alongside the lnW count:
		// effect style 0 gets 38000, styles 1 and 2 get 35000.
		int[] alpha = { 38000, 35000, 35000 };
		NodeIndex lnStyleLstEndNI = new NodeIndex(lnStyleLstEl.getEndNode());
		for (int idx = 0; idx < lnW.length; idx++) {
			ElementNode lnEl = shape.appendElement(lnStyleLstEndNI, OfficeXmlElement.A2006_LN);
			lnEl.setProperty(OoxmlPropertyTag.PR_A2006_LN_W, Integer.valueOf(lnW[idx]));
			lnEl.setProperty(OoxmlPropertyTag.PR_A2006_LN_CAP, "flat");
			lnEl.setProperty(OoxmlPropertyTag.PR_A2006_LN_CMPD, "sng");
			lnEl.setProperty(OoxmlPropertyTag.PR_A2006_LN_ALGN, "ctr");
			NodeIndex lnEndNI = new NodeIndex(lnEl.getEndNode());
			ElementNode lnSolidFillEl = shape.appendElement(lnEndNI, OfficeXmlElement.A2006_SOLIDFILL);
			NodeIndex lnSolidFillNI = new NodeIndex(lnSolidFillEl.getEndNode());
			ElementNode lnSchemeClrEl = shape.appendElement(lnSolidFillNI, OfficeXmlElement.A2006_SCHEMECLR);
			lnSchemeClrEl.setProperty(OoxmlPropertyTag.PR_A2006_SCHEMECLR_VAL, "phClr");
			ElementNode prstDashEl = shape.appendElement(lnEndNI, OfficeXmlElement.A2006_PRSTDASH);
			prstDashEl.setProperty(OoxmlPropertyTag.PR_A2006_PRSTDASH_VAL, LineDashStyle.LineStyle_Solid);
		}
		ElementNode effectStyleEl = shape.appendElement(fsEndNI, OfficeXmlElement.A2006_EFFECTSTYLELST);
		NodeIndex effectStyleEndNI = new NodeIndex(effectStyleEl.getEndNode());
		// The effect loop is bounded by lnW.length, so the effect-style count follows the
		// line-style array, and alpha must be at least as long as lnW.
		for (int idx = 0; idx < lnW.length; idx++) {
			ElementNode effectEl = shape.appendElement(effectStyleEndNI, OfficeXmlElement.A2006_EFFECTSTYLE);
			NodeIndex effectEndNI = new NodeIndex(effectEl.getEndNode());
			ElementNode effectLstEl = shape.appendElement(effectEndNI, OfficeXmlElement.A2006_EFFECTLST);
			NodeIndex effectLstEndNI = new NodeIndex(effectLstEl.getEndNode());
			// Each effect style holds one outer shadow with constant blur, distance, direction and
			// rotWithShape 0; its phClr colour carries an alpha child taken from alpha[idx].
			ElementNode outerShdwEl = shape.appendElement(effectLstEndNI, OfficeXmlElement.A2006_OUTERSHDW);
			outerShdwEl.setProperty(OoxmlPropertyTag.PR_A2006_OUTERSHDW_BLURRAD, Integer.valueOf(40000));
			outerShdwEl.setProperty(OoxmlPropertyTag.PR_A2006_OUTERSHDW_DIST, Integer.valueOf(23000));
			outerShdwEl.setProperty(OoxmlPropertyTag.PR_A2006_OUTERSHDW_DIR, Integer.valueOf(5400000));
			outerShdwEl.setProperty(OoxmlPropertyTag.PR_A2006_OUTERSHDW_ROTWITHSHAPE, Integer.valueOf(0));
			NodeIndex outerShdwEndNI = new NodeIndex(outerShdwEl.getEndNode());
			ElementNode shdwSchemeClrEl = shape.appendElement(outerShdwEndNI, OfficeXmlElement.A2006_SCHEMECLR);
			shdwSchemeClrEl.setProperty(OoxmlPropertyTag.PR_A2006_SCHEMECLR_VAL, "phClr");
			NodeIndex scEndNI = new NodeIndex(shdwSchemeClrEl.getEndNode());
			ElementNode shdwAlphaEl = shape.appendElement(scEndNI, OfficeXmlElement.A2006_ALPHA);
			shdwAlphaEl.setProperty(OoxmlPropertyTag.PR_A2006_ALPHA_VAL, Integer.valueOf(alpha[idx]));
		}
		// The background fill list has the same shape as the fill style list, one solid phClr fill
		// and two gradient fills, but its stops carry no tint or satMod and no lin element is
		// added.
		ElementNode bgFillEl = shape.appendElement(fsEndNI, OfficeXmlElement.A2006_BGFILLSTYLELST);
		NodeIndex bgFillEndNI = new NodeIndex(bgFillEl.getEndNode());
		ElementNode bgSolidFillEl = shape.appendElement(bgFillEndNI, OfficeXmlElement.A2006_SOLIDFILL);
		NodeIndex bgSolidFillEndNI = new NodeIndex(bgSolidFillEl.getEndNode());
		ElementNode bgSchemeClrEl = shape.appendElement(bgSolidFillEndNI, OfficeXmlElement.A2006_SCHEMECLR);
		bgSchemeClrEl.setProperty(OoxmlPropertyTag.PR_A2006_SCHEMECLR_VAL, "phClr");
		for (int i = 0; i < 2; i++) {
			ElementNode gradFillEl = shape.appendElement(bgFillEndNI, OfficeXmlElement.A2006_GRADFILL);
			gradFillEl.setProperty(OoxmlPropertyTag.PR_A2006_GRADFILL_ROTWITHSHAPE, Integer.valueOf(1));
			NodeIndex gradFillEndNI = new NodeIndex(gradFillEl.getEndNode());
			ElementNode gsLstEl = shape.appendElement(gradFillEndNI, OfficeXmlElement.A2006_GSLST);
			// Here one index at the gsLst end serves all three stops; appends through it still
			// keep them in gradPos order.
			NodeIndex gsLstEndNI = new NodeIndex(gsLstEl.getEndNode());
			for (int idx = 0; idx < gradPos.length; idx++) {
				ElementNode gsEl = shape.appendElement(gsLstEndNI, OfficeXmlElement.A2006_GS);
				gsEl.setProperty(OoxmlPropertyTag.PR_A2006_GS_POS, Integer.valueOf(gradPos[idx]));
				NodeIndex gsEndNI = new NodeIndex(gsEl.getEndNode());
				ElementNode gsSchemeClrEl = shape.appendElement(gsEndNI, OfficeXmlElement.A2006_SCHEMECLR);
				gsSchemeClrEl.setProperty(OoxmlPropertyTag.PR_A2006_SCHEMECLR_VAL, "phClr");
			}
		}
	}
}
