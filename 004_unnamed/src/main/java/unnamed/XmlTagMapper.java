package unnamed;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps the markup read from a package to the model: element names to OfficeXmlElement, attribute
 * names to OoxmlPropertyTag, and attribute text to the typed value that the model keeps for the
 * property. A property's owner is the element whose constant name prefixes the property's name
 * (PR_A2006_OFF_X belongs to A2006_OFF); the TXCPR properties belong to every run property
 * element and the TXPPR properties to every paragraph property element. A property not listed in
 * the value table keeps its text.
 */
public final class XmlTagMapper {
    private static XmlTagMapper instance;
    private static Map<OfficeXmlElement, Map<String, OoxmlPropertyTag>> propertiesByElement;

    private static final Map<OoxmlPropertyTag, Class<?>> VALUE_TYPES = new EnumMap<OoxmlPropertyTag, Class<?>>(OoxmlPropertyTag.class);

    static {
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_CTN_PRESETCLASS, AnimationEffect2.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_SPLITTYPE_VAL, AutoSizing.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_CROSSBETWEEN_VAL, AxisCrossBetween.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_GROUPING_VAL, BarGrouping.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_BARDIR_VAL, BarOrColumn.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHORCTR, Boolean.class);
        // tblPr's flags, read by TableHandler as numbers: 1 (also "true") when on, 0 when off
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TBLPR_BANDCOL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TBLPR_BANROW, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TBLPR_FIRSTCOL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TBLPR_FIRSTROW, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TBLPR_LASTCOL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TBLPR_LASTROW, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TXPPR_HANGINGPUNCT, Boolean.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TXPPR_RTL, Boolean.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_AUTO_VAL, Boolean.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_DELETE_VAL, Boolean.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_NUMFMT_SOURCELINKED, Boolean.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_OVERLAY_VAL, Boolean.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_PLOTVISONLY_VAL, Boolean.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_ANIMSCALE_ZOOMCONTENTS, Boolean.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_CTN_AUTOREV, Boolean.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_CUT_THRUBLK, Boolean.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_FADE_THRUBLK, Boolean.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_SLDLAYOUT_SHOWMASTERSP, Boolean.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_SLD_SHOWMASTERSP, Boolean.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2010_PRISM_ISCONTENT, Boolean.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2010_PRISM_ISINVERTED, Boolean.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_OFPIETYPE_VAL, ChartType2.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_ANIMCLR_CLRSPC, ColorModel.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_STRIPS_DIR, Corner.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_CROSSES_VAL, CrossesMode.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_ANIMEFFECT_TRANSITION, Direction.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_COVER_DIR, Edge.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_PULL_DIR, Edge.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_AXPOS_VAL, EdgeSide.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_CMD_TYPE, EventKind.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_REFLECTION_DIST, Float.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_CROSSESAT_VAL, Double.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_MAJORUNIT_VAL, Double.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_MAX_VAL, Double.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_MINORUNIT_VAL, Double.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_MIN_VAL, Double.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_SPLITPOS_VAL, Double.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_FLTVAL_VAL, Float.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_LBLALGN_VAL, HorizontalAnchor.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_SPLIT_DIR, Inside.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_ZOOM_DIR, Inside.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2010_WARP_DIR, Inside.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_ALPHAMODFIX_AMT, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_ALPHA_VAL, Integer.class);
        // colour transforms, read by ColorParser as numbers
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_ALPHAMOD_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_ALPHAOFF_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_BLUEMOD_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_BLUEOFF_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_BLUE_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_GREENMOD_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_GREENOFF_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_GREEN_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_HUEMOD_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_HUEOFF_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_HUE_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_LUMMOD_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_LUMOFF_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_LUM_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_REDMOD_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_REDOFF_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_RED_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_SATMOD_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_SATOFF_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_SAT_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_BILEVEL_THRESH, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_BLIPFILL_ROTWITHSHAPE, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_BODYPR_BINS, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_BODYPR_FROMWORDART, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_BODYPR_LINS, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_BODYPR_RINS, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_BODYPR_RTLCOL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_BODYPR_SPCFIRSTLASTPARA, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_BODYPR_TINS, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_BUFONT_CHARSET, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_CHEXT_CX, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_CHEXT_CY, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_CHOFF_X, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_CHOFF_Y, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_EA_CHARSET, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_EXT_CX, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_EXT_CY, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_FILLREFF_IDX, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_FILLTORECT_B, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_FILLTORECT_L, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_FILLTORECT_R, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_FILLTORECT_T, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_GLOW_RAD, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_GRADFILL_ROTWITHSHAPE, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_GRIDCOL_W, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_GS_POS, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_LATIN_CHARSET, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_LIN_ANG, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_LIN_SCALED, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_LNREF_IDX, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_LN_W, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_NORMAUTOFIT_FONTSCALE, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_NORMAUTOFIT_INSPCREDUCTION, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_OFF_X, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_OFF_Y, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_OUTERSHDW_BLURRAD, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_OUTERSHDW_DIR, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_OUTERSHDW_DIST, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_OUTERSHDW_ROTWITHSHAPE, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_OUTERSHDW_SX, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_OUTERSHDW_SY, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_PATH_EXTRUSIONOK, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_PATH_H, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_PATH_STROKE, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_PATH_W, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_PICLOCKS_NOCHANGEASPECT, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_PT_X, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_PT_Y, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_REFLECTION_BLURRAD, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_REFLECTION_ENDA, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_REFLECTION_ENDPOS, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_REFLECTION_STA, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_ROT_LAT, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_ROT_LON, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_ROT_REV, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_SCRGBCLR_B, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_SCRGBCLR_G, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_SCRGBCLR_R, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_SHADE_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_SPCPCT_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_SPCPTS_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_SPLOCKS_NOCHANGEARROWHEADS, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_SPLOCKS_NOCHANGEASPECT, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_SPLOCKS_NOGRP, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_SPLOCKS_NOROT, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_SRCRECT_B, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_SRCRECT_L, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_SRCRECT_R, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_SRCRECT_T, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TC_GRIDSPAN, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TC_HMERGE, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TC_ROWSPAN, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TC_VMERGE, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TINT_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TR_H, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TXCPR_B, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TXCPR_DIRTY, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TXCPR_I, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TXCPR_KERN, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TXCPR_NORMALIZEH, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TXCPR_SMTCLEAN, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TXCPR_SPC, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TXCPR_SZ, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TXPPR_DEFTABSZ, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TXPPR_INDENT, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TXPPR_LVL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TXPPR_MARL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_XFRM_FLIPH, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_XFRM_FLIPV, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_XFRM_ROT, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_AXID_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_CROSSAX_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_EXPLOSION_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_GAPWIDTH_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_IDX_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_LBLOFFSET_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_ORDER_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_OVERLAP_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_PTCOUNT_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_PT_IDX, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_SECONDPIESIZE_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_STYLE_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_TICKLBLSKIP_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_TICKMARKSKIP_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_DSP2008_TXXFRM_FLIPH, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_DSP2008_TXXFRM_FLIPV, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_DSP2008_TXXFRM_ROT, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_ANIMMOTION_RANG, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_ANIMROT_BY, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_ANIMROT_FROM, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_ANIMROT_TO, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_BGREF_IDX, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_BY_X, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_BY_Y, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_CNVPR_ID, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_CNVSPPR_TXBOX, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_CTN_ACCEL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_CTN_AFTEREFFECT, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_CTN_DECEL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_CTN_DISPLAY, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_CTN_GRPID, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_CTN_ID, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_CTN_NODEPH, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_CTN_PRESETID, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_CTN_PRESETSUBTYPE, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_CTN_SPD, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_CUSTSHOW_ID, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_FROM_X, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_FROM_Y, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_ITERATE_BACKWARDS, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_NOTESSZ_CX, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_NOTESSZ_CY, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_SEQ_CONCURRENT, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_SLDID_ID, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_SLDSZ_CX, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_SLDSZ_CY, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_SPTGT_SPID, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_TAV_TM, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_TMABS_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_TMPCT_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_TN_VAL, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_TO_X, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_TO_Y, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_WHEEL_SPOKES, Integer.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_TICKLBLPOS_VAL, LabelPosition2.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_PRSTDASH_VAL, LineDashStyle.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_CHARRG_END, Long.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_CHARRG_ST, Long.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_CTN_REPEATDUR, Long.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_PH_IDX, Long.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_SLDMASTERID_ID, Long.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_BUAUTONUM_TYPE, NumberingType.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_LEGENDPOS_VAL, OffsetSide.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_BLINDS_DIR, Orientation3.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_CHECKER_DIR, Orientation3.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_COMB_DIR, Orientation3.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_RANDOMBAR_DIR, Orientation3.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_SPLIT_ORIENT, Orientation3.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2010_DOORS_DIR, Orientation3.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_ANIMMOTION_ORIGIN, ParentScope.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_PH_TYPE, PlaceholderType.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_CTN_DUR, RepeatValue.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_ANIMCLR_DIR, Rotation2.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_C2006_ORIENTATION_VAL, ScalingOrder.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_BODYPR_WRAP, Shadow.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_PUSH_DIR, Side.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_WIPE_DIR, Side.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2010_FLIP_DIR, Side.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2010_GALLERY_DIR, Side.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2010_PRISM_DIR, Side.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2010_SWITCH_DIR, Side.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_TRANSITION_SPD, Speed.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TXPPR_ALGN, TextAlign.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_BODYPR_VERT, TextDirection.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TCPR_VERT, TextDirection.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_PRSTTXWARP_PRST, TextEffect.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_P2006_COND_EVT, TimingEvent.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHOR, VAlign.class);
        VALUE_TYPES.put(OoxmlPropertyTag.PR_A2006_TCPR_ANCHOR, VAlign.class);
    }

    private final Map<String, OfficeXmlElement> elements = new HashMap<String, OfficeXmlElement>();

    private XmlTagMapper() {
        for (OfficeXmlElement e : OfficeXmlElement.values()) {
            if (e.getNamespace() != Namespace.NONE && e.getNodeKind() == NodeKind.START) {
                String key = e.getNamespace().getTag() + " " + e.getTag();
                if (!elements.containsKey(key)) {
                    elements.put(key, e);
                }
            }
        }
    }

    public static synchronized XmlTagMapper getInstance() {
        if (instance == null) {
            instance = new XmlTagMapper();
        }
        return instance;
    }

    /**
     * UNKNOWN for an element the model does not know.
     */
    public final OfficeXmlElement getElementType(String uri, String localName) {
        OfficeXmlElement e = elements.get(uri + " " + localName);
        return e == null ? OfficeXmlElement.UNKNOWN : e;
    }

    /**
     * The property of the attribute qName (prefixed, such as "r:id") on an element of the given
     * type; PR_UNKNOWNS when the model has none.
     */
    public static OoxmlPropertyTag getPropertyTag(OfficeXmlElement type, String qName) {
        Map<String, OoxmlPropertyTag> byName = properties().get(type);
        OoxmlPropertyTag tag = byName == null ? null : byName.get(qName);
        return tag == null ? OoxmlPropertyTag.PR_UNKNOWNS : tag;
    }

    /**
     * The typed value of an attribute: numbers, flags ("1", "true"), enum constants by their tag
     * or name, and text for everything else. Text that does not parse as the property's type is
     * kept as text.
     */
    public final Object parseValue(OoxmlPropertyTag tag, String value) {
        Class<?> type = VALUE_TYPES.get(tag);
        if (type == null || value == null) {
            return value;
        }
        String v = value.trim();
        try {
            if (type == Integer.class) {
                return v.equals("true") ? 1 : v.equals("false") ? 0 : Integer.valueOf(v);
            } else if (type == Long.class) {
                return Long.valueOf(v);
            } else if (type == Float.class) {
                return Float.valueOf(v);
            } else if (type == Double.class) {
                return Double.valueOf(v);
            } else if (type == Boolean.class) {
                return Boolean.valueOf(v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("on"));
            } else if (type == RepeatValue.class) {
                return RepeatValue.fromString(v);
            } else if (type.isEnum()) {
                for (Object c : type.getEnumConstants()) {
                    if (c.toString().equals(v)) {
                        return c;
                    }
                }
                for (Object c : type.getEnumConstants()) {
                    if (((Enum<?>) c).name().equals(v)) {
                        return c;
                    }
                }
            }
        } catch (NumberFormatException e) {
            return value;
        }
        return value;
    }

    private static synchronized Map<OfficeXmlElement, Map<String, OoxmlPropertyTag>> properties() {
        if (propertiesByElement == null) {
            Map<OfficeXmlElement, Map<String, OoxmlPropertyTag>> map = new EnumMap<OfficeXmlElement, Map<String, OoxmlPropertyTag>>(OfficeXmlElement.class);
            OfficeXmlElement[] runElements = {OfficeXmlElement.A2006_RPR, OfficeXmlElement.A2006_DEFRPR, OfficeXmlElement.A2006_ENDPARARPR};
            OfficeXmlElement[] paragraphElements = {OfficeXmlElement.A2006_PPR, OfficeXmlElement.A2006_DEFPPR,
                    OfficeXmlElement.A2006_LVL1PPR, OfficeXmlElement.A2006_LVL2PPR, OfficeXmlElement.A2006_LVL3PPR,
                    OfficeXmlElement.A2006_LVL4PPR, OfficeXmlElement.A2006_LVL5PPR, OfficeXmlElement.A2006_LVL6PPR,
                    OfficeXmlElement.A2006_LVL7PPR, OfficeXmlElement.A2006_LVL8PPR, OfficeXmlElement.A2006_LVL9PPR};
            // the shared run and paragraph properties first, so that an element's own property
            // with the same attribute name replaces them
            for (OoxmlPropertyTag p : OoxmlPropertyTag.values()) {
                if (p.name().startsWith("PR_A2006_TXCPR_")) {
                    for (OfficeXmlElement e : runElements) {
                        put(map, e, p);
                    }
                } else if (p.name().startsWith("PR_A2006_TXPPR_")) {
                    for (OfficeXmlElement e : paragraphElements) {
                        put(map, e, p);
                    }
                }
            }
            for (OoxmlPropertyTag p : OoxmlPropertyTag.values()) {
                OfficeXmlElement owner = ownerOf(p);
                if (owner != null) {
                    put(map, owner, p);
                }
            }
            propertiesByElement = map;
        }
        return propertiesByElement;
    }

    private static void put(Map<OfficeXmlElement, Map<String, OoxmlPropertyTag>> map, OfficeXmlElement e, OoxmlPropertyTag p) {
        if (p.getTag().length() == 0) {
            return;
        }
        Map<String, OoxmlPropertyTag> byName = map.get(e);
        if (byName == null) {
            byName = new HashMap<String, OoxmlPropertyTag>();
            map.put(e, byName);
        }
        OoxmlPropertyTag first = byName.put(p.getTag(), p);
        if (first != null && ownerOf(first) == e) {
            byName.put(p.getTag(), first); // of an element's own properties under one name the first stands (tblPr's bandRow is BANROW)
        }
    }

    /**
     * The element whose name is the longest prefix of the property's name, compared without case
     * so that spellings such as P2006_SLDlAYOUTID match; FILLREFF is the fillRef element and a
     * property without attribute suffix belongs to the element of its whole name.
     */
    private static OfficeXmlElement ownerOf(OoxmlPropertyTag p) {
        String name = p.name().substring(3).toUpperCase(java.util.Locale.ROOT).replace("FILLREFF_", "FILLREF_");
        OfficeXmlElement best = null;
        for (OfficeXmlElement e : OfficeXmlElement.values()) {
            String en = e.name().toUpperCase(java.util.Locale.ROOT);
            if ((name.startsWith(en + "_") || name.equals(en)) && (best == null || en.length() > best.name().length())) {
                best = e;
            }
        }
        return best;
    }
}
