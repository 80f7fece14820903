/*
 * Each constant below describes one XML element kind, pairing a NodeKind, a Namespace and the
 * local tag string with three booleans fixed when the constant is built. Most constants are
 * element names spread over several namespaces. The constants in Namespace.NONE carry upper-case
 * tags for wrapper nodes around package parts, media, relationships and sections. The getters
 * expose the kind, the namespace, the bare tag and the children and text flags, and qualifiedTag
 * joins the namespace's simple name to the tag for writing a start tag. Several tag strings repeat
 * across namespaces, so a tag alone does not pick one constant: the namespace is needed as well.
 */
package unnamed;

/**
 * Java numbers the constants in declaration order, so inserting a constant in the middle shifts
 * the ordinal of every constant after it, and values() lists them in this order. A constant
 * written with a single boolean goes through the four-argument constructor and reports no
 * children. One written with three booleans sets the children, mixed and text flags separately.
 * Pick the six-argument form for any new element whose hasChildren() must answer true.
 */
public enum OfficeXmlElement {
	/**
	 * The constants from here down to UNKNOWN use Namespace.NONE and upper-case tags, which keeps
	 * them apart from real element names. Matching on tag strings is case-sensitive, so
	 * "PRESENTATION" here never equals the lower-case "presentation" of P2006_PRESENTATION. Each
	 * of these goes through the four-argument constructor unless it lists three booleans.
	 */
	ROOT(NodeKind.START, Namespace.NONE, "ROOT", true),
	SLDWRP(NodeKind.START, Namespace.NONE, "SLDWRP", true),
	/**
	 * Built with hasChildren false, mixed true and text true. Its tag is "PRESENTATION", not the
	 * constant name, so any comparison has to use getTag() and not name(). It differs from
	 * P2006_PRESENTATION both in namespace and in that its hasChildren() answers false.
	 */
	PRESENTATIONDOC(NodeKind.START, Namespace.NONE, "PRESENTATION", false, true, true),
	/** Section of package containing themes */ THEMENODES(NodeKind.START, Namespace.NONE, "THEMENODES", true),
	MASTERNODES(NodeKind.START, Namespace.NONE, "MASTERNODES", true),
	SLIDELAYOUTNODES(NodeKind.START, Namespace.NONE, "SLIDELAYOUTNODES", true),
	/**
	 * Uses the same three flags as PRESENTATIONDOC (false, true, true). It is the only entry in
	 * this wrapper group, apart from PRESENTATIONDOC, that uses the six-argument constructor.
	 * Every other NONE constant reports no children and text content.
	 */
	SLIDENODES(NodeKind.START, Namespace.NONE, "SLIDENODES", false, true, true),
	/** Wrapper for a part of unknown type */ UNKNOWNPART(NodeKind.START, Namespace.NONE, "UNKNOWNPART", true),
	/** Single package file */ PACKNODE(NodeKind.START, Namespace.NONE, "PACKNODE", true),
	/** Section of package containing media files */ MEDIANODES(NodeKind.START, Namespace.NONE, "MEDIANODES", true),
	/** Single media file */ MEDIANODE(NodeKind.START, Namespace.NONE, "MEDIANODE", true),
	/** Section of package containing table styles */ TABLESTYLESNODE(NodeKind.START, Namespace.NONE, "TABLESTYLESNODE", true),
    
	/**
	 * Its NodeKind is START and its tag is "START", like most constants here, which use
	 * NodeKind.START whatever their tag.
	 */
	START(NodeKind.START, Namespace.NONE, "START", true),
	/**
	 * The only constant in the enum whose NodeKind is END. Its tag is "END", so code that tells
	 * start from end nodes has to check getNodeKind() and not the constant's name.
	 */
	ENDNODE(NodeKind.END, Namespace.NONE, "END", true),
	/** Wrapper element for a relationships part */ RELATIONSHIPS(NodeKind.START, Namespace.NONE, "RELATIONSHIPS", true),
	/** Single relationship */ RELATIONSHIP(NodeKind.START, Namespace.NONE, "RELATIONSHIP", true),
	/**
	 * FUTURE_SECTION and UNKNOWN, together with P2006_PIECE, are the three constants whose
	 * NodeKind is ATOM. Every other constant except ENDNODE is a START kind.
	 */
	FUTURE_SECTION(NodeKind.ATOM, Namespace.NONE, "FUTURE_SECTION", true),
	UNKNOWN(NodeKind.ATOM, Namespace.NONE, "UNKNOWN", true),
	
	/**
	 * From here the constants name elements in Namespace.P and Namespace.A, mixed together rather
	 * than grouped by namespace. P2006_SPTREE uses the six-argument form with hasChildren false,
	 * mixed true and text true. It differs from DSP2008_SPTREE further down, which shares the tag
	 * "spTree" but uses the four-argument form.
	 */
	P2006_SPTREE(NodeKind.START, Namespace.P, "spTree", false, true, true),
	/**
	 * Unlike PRESENTATIONDOC, this entry passes true for all three flags, so hasChildren() and
	 * hasTextContent() both answer true.
	 */
	P2006_PRESENTATION(NodeKind.START, Namespace.P, "presentation", true, true, true),
	/**
	 * Same flags as P2006_SPTREE (false, true, true): hasChildren() reports false even though the
	 * six-argument constructor is used.
	 */
	P2006_CSLD(NodeKind.START, Namespace.P, "cSld", false, true, true),
	P2006_SLD(NodeKind.START, Namespace.P, "sld", true, true, true),
	/**
	 * Each entry of this run uses the four-argument constructor, so its hasChildren() is false and
	 * its hasTextContent() is true. Only the entries that list three booleans differ from that
	 * pattern.
	 */
	P2006_NVGRPSPPR(NodeKind.START, Namespace.P, "nvGrpSpPr", true),
	P2006_CNVPR(NodeKind.START, Namespace.P, "cNvPr", true),
	P2006_GRPSPPR(NodeKind.START, Namespace.P, "grpSpPr", true),
	P2006_NVSPPR(NodeKind.START, Namespace.P, "nvSpPr", true),
	P2006_CNVSPPR(NodeKind.START, Namespace.P, "cNvSpPr", true),
	P2006_CNVPICPR(NodeKind.START, Namespace.P, "cNvPicPr", true),
	P2006_NVPR(NodeKind.START, Namespace.P, "nvPr", true),
	P2006_NVPICPR(NodeKind.START, Namespace.P, "nvPicPr", true),
	/**
	 * P2006_PIC, P2006_SP and P2006_CXNSP pass true for all three flags, so each reports children
	 * and text content.
	 */
	P2006_PIC(NodeKind.START, Namespace.P, "pic", true, true, true),
	P2006_SP(NodeKind.START, Namespace.P, "sp", true, true, true),
	P2006_CXNSP(NodeKind.START, Namespace.P, "cxnSp", true, true, true),
	P2006_SPPR(NodeKind.START, Namespace.P, "spPr", true),
	P2006_SLDLAYOUT(NodeKind.START, Namespace.P, "sldLayout", true, true, true),
	/**
	 * The tag "xfrm" also appears on P2006_XFRM in Namespace.P, so the two constants are told
	 * apart only by their namespace.
	 */
	A2006_XFRM(NodeKind.START, Namespace.A, "xfrm", true),
	A2006_OFF(NodeKind.START, Namespace.A, "off", true),
	/**
	 * A2006_EXT shares its tag "ext" with P2006_EXT and C2006_EXT. Only the Namespace value
	 * separates them.
	 */
	A2006_EXT(NodeKind.START, Namespace.A, "ext", true),
	A2006_CHOFF(NodeKind.START, Namespace.A, "chOff", true),
	A2006_CHEXT(NodeKind.START, Namespace.A, "chExt", true),
	A2006_LN(NodeKind.START, Namespace.A, "ln", true),
	A2006_BODYPR(NodeKind.START, Namespace.A, "bodyPr", true),
	A2006_PPR(NodeKind.START, Namespace.A, "pPr", true),
	A2006_ENDPARARPR(NodeKind.START, Namespace.A, "endParaRPr", true),
	/**
	 * The master, layout and slide id list entries are plain four-argument constants.
	 * P2006_SLDMASTER and P2006_SLDLAYOUT are the ones built with all three flags true.
	 */
	P2006_SLDMASTERIDLST(NodeKind.START, Namespace.P, "sldMasterIdLst", true),
	P2006_SLDMASTERID(NodeKind.START, Namespace.P, "sldMasterId", true),
	P2006_SLDMASTER(NodeKind.START, Namespace.P, "sldMaster", true, true, true),
	P2006_TXSTYLES(NodeKind.START, Namespace.P, "txStyles", true),
	P2006_TITLESTYLE(NodeKind.START, Namespace.P, "titleStyle", true),
	P2006_BODYSTYLE(NodeKind.START, Namespace.P, "bodyStyle", true),
	P2006_OTHERSTYLE(NodeKind.START, Namespace.P, "otherStyle", true),
	P2006_DEFAULTTEXTSTYLE(NodeKind.START, Namespace.P, "defaultTextStyle", true),
	A2006_LSTSTYLE(NodeKind.START, Namespace.A, "lstStyle", true),
	/**
	 * Nine constants, lvl1pPr through lvl9pPr, one per level. Each is a four-argument entry with
	 * the same flags.
	 */
	A2006_LVL1PPR(NodeKind.START, Namespace.A, "lvl1pPr", true),
	A2006_LVL2PPR(NodeKind.START, Namespace.A, "lvl2pPr", true),
	A2006_LVL3PPR(NodeKind.START, Namespace.A, "lvl3pPr", true),
	A2006_LVL4PPR(NodeKind.START, Namespace.A, "lvl4pPr", true),
	A2006_LVL5PPR(NodeKind.START, Namespace.A, "lvl5pPr", true),
	A2006_LVL6PPR(NodeKind.START, Namespace.A, "lvl6pPr", true),
	A2006_LVL7PPR(NodeKind.START, Namespace.A, "lvl7pPr", true),
	A2006_LVL8PPR(NodeKind.START, Namespace.A, "lvl8pPr", true),
	A2006_LVL9PPR(NodeKind.START, Namespace.A, "lvl9pPr", true),
	A2006_DEFRPR(NodeKind.START, Namespace.A, "defRPr", true),
	A2006_LATIN(NodeKind.START, Namespace.A, "latin", true),
	A2006_EA(NodeKind.START, Namespace.A, "ea", true),
	A2006_CS(NodeKind.START, Namespace.A, "cs", true),
	P2006_SLDSZ(NodeKind.START, Namespace.P, "sldSz", true),
	P2006_SLDIDLST(NodeKind.START, Namespace.P, "sldIdLst", true),
	P2006_SLDID(NodeKind.START, Namespace.P, "sldId", true),
	/**
	 * P2006_TXBODY reports children (true, true, true). A2006_TXBODY, with the same tag in
	 * Namespace.A, is built with hasChildren false, so the two answer hasChildren() differently.
	 */
	P2006_TXBODY(NodeKind.START, Namespace.P, "txBody", true, true, true),
	P2006_SLDlAYOUTIDLST(NodeKind.START, Namespace.P, "sldLayoutIdLst", true),
	P2006_SLDlAYOUTID(NodeKind.START, Namespace.P, "sldLayoutId", true),
	/**
	 * A2006_P and A2006_R take all three flags true. The A2006_T entry right after them uses the
	 * four-argument form and reports no children.
	 */
	A2006_P(NodeKind.START, Namespace.A, "p", true, true, true),
	A2006_R(NodeKind.START, Namespace.A, "r", true, true, true),
	A2006_RPR(NodeKind.START, Namespace.A, "rPr", true),
	A2006_T(NodeKind.START, Namespace.A, "t", true),
	P2006_BG(NodeKind.START, Namespace.P, "bg", true),
	P2006_BGPR(NodeKind.START, Namespace.P, "bgPr", true),
	A2006_SOLIDFILL(NodeKind.START, Namespace.A, "solidFill", true),
	P2006_PH(NodeKind.START, Namespace.P, "ph", true),
	/**
	 * One of the three ATOM constants and the only one outside Namespace.NONE. It is declared with
	 * a single boolean, so it reports no children.
	 */
	P2006_PIECE(NodeKind.ATOM, Namespace.P, "TexePiece", true),
	/**
	 * The constants from timing to val cover the timing and animation elements in Namespace.P.
	 * Each is a four-argument entry. More constants of this kind appear near the end, from tmplLst
	 * onward.
	 */
	P2006_TIMING(NodeKind.START, Namespace.P, "timing", true),
	P2006_BLDLST(NodeKind.START, Namespace.P, "bldLst", true),
	P2006_BLDP(NodeKind.START, Namespace.P, "bldP", true),
	P2006_TNLST(NodeKind.START, Namespace.P, "tnLst", true),
	P2006_PAR(NodeKind.START, Namespace.P, "par", true),
	P2006_CTN(NodeKind.START, Namespace.P, "cTn", true),
	P2006_CHILDTNLST(NodeKind.START, Namespace.P, "childTnLst", true),
	P2006_SEQ(NodeKind.START, Namespace.P, "seq", true),
	P2006_STCONDLST(NodeKind.START, Namespace.P, "stCondLst", true),
	P2006_COND(NodeKind.START, Namespace.P, "cond", true),
	P2006_SET(NodeKind.START, Namespace.P, "set", true),
	P2006_CBHVR(NodeKind.START, Namespace.P, "cBhvr", true),
	P2006_TGTEL(NodeKind.START, Namespace.P, "tgtEl", true),
	P2006_SPTGT(NodeKind.START, Namespace.P, "spTgt", true),
	P2006_ATTRNAMELST(NodeKind.START, Namespace.P, "attrNameLst", true),
	P2006_ATTRNAME(NodeKind.START, Namespace.P, "attrName", true),
	P2006_TO(NodeKind.START, Namespace.P, "to", true),
	P2006_STRVAL(NodeKind.START, Namespace.P, "strVal", true),
	P2006_ANIM(NodeKind.START, Namespace.P, "anim", true),
	P2006_TAVLST(NodeKind.START, Namespace.P, "tavLst", true),
	P2006_TAV(NodeKind.START, Namespace.P, "tav", true),
	P2006_VAL(NodeKind.START, Namespace.P, "val", true),
	/**
	 * P2006_BLIPFILL and A2006_BLIPFILL further down both use the tag "blipFill". Which one
	 * applies depends only on the namespace.
	 */
	P2006_BLIPFILL(NodeKind.START, Namespace.P, "blipFill", true),
	A2006_BLIP(NodeKind.START, Namespace.A, "blip", true),
	P2006_NOTESSZ(NodeKind.START, Namespace.P, "notesSz", true),
	A2006_LNSPC(NodeKind.START, Namespace.A, "lnSpc", true),
	A2006_SPCPCT(NodeKind.START, Namespace.A, "spcPct", true),
	A2006_BLIPFILL(NodeKind.START, Namespace.A, "blipFill", true),
	A2006_SPCAFT(NodeKind.START, Namespace.A, "spcAft", true),
	A2006_SPCPTS(NodeKind.START, Namespace.A, "spcPts", true),
	A2006_BUCHAR(NodeKind.START, Namespace.A, "buChar", true),
	A2006_DEFPPR(NodeKind.START, Namespace.A, "defPPr", true),
	A2006_BUAUTONUM(NodeKind.START, Namespace.A, "buAutoNum", true),
	A2006_BUBLIP(NodeKind.START, Namespace.A, "buBlip", true),
	A2006_BUCLR(NodeKind.START, Namespace.A, "buClr", true),
	/**
	 * The colour-model elements hslClr to srgbClr are plain four-argument entries. The colour
	 * transforms that can nest inside them appear later, from alphaMod to redOff.
	 */
	A2006_HSLCLR(NodeKind.START, Namespace.A, "hslClr", true),
	A2006_PRSTCLR(NodeKind.START, Namespace.A, "prstClr", true),
	A2006_SCRGBCLR(NodeKind.START, Namespace.A, "scrgbClr", true),
	A2006_SYSCLR(NodeKind.START, Namespace.A, "sysClr", true),
	A2006_SCHEMECLR(NodeKind.START, Namespace.A, "schemeClr", true),
	A2006_SRGBCLR(NodeKind.START, Namespace.A, "srgbClr", true),
	A2006_BUCLRTX(NodeKind.START, Namespace.A, "buClrTx", true),
	A2006_BUFONT(NodeKind.START, Namespace.A, "buFont", true),
	A2006_BUFONTTX(NodeKind.START, Namespace.A, "buFontTx", true),
	A2006_BUNONE(NodeKind.START, Namespace.A, "buNone", true),
	A2006_BUSZPCT(NodeKind.START, Namespace.A, "buSzPct", true),
	A2006_BUSZPTS(NodeKind.START, Namespace.A, "buSzPts", true),
	A2006_BUSZTX(NodeKind.START, Namespace.A, "buSzTx", true),
	/**
	 * A2006_EXTLST shares the tag "extLst" with P2006_EXTLST, C2006_EXTLST, DSP2008_EXTLST and
	 * DGM2006_EXTLST, which makes five constants with one tag string.
	 */
	A2006_EXTLST(NodeKind.START, Namespace.A, "extLst", true),
	A2006_TABLST(NodeKind.START, Namespace.A, "tabLst", true),
	A2006_SPCBEF(NodeKind.START, Namespace.A, "spcBef", true),
	A2006_EFFECTDAG(NodeKind.START, Namespace.A, "effectDag", true),
	A2006_EFFECTLST(NodeKind.START, Namespace.A, "effectLst", true),
	A2006_GRADFILL(NodeKind.START, Namespace.A, "gradFill", true),
	A2006_GRPFILL(NodeKind.START, Namespace.A, "grpFill", true),
	A2006_HIGHLIGHT(NodeKind.START, Namespace.A, "highlight", true),
	A2006_HLINKCLICK(NodeKind.START, Namespace.A, "hlinkClick", true),
	A2006_HLINKMOUSEOVER(NodeKind.START, Namespace.A, "hlinkMouseOver", true),
	A2006_NOFILL(NodeKind.START, Namespace.A, "noFill", true),
	A2006_PATTFILL(NodeKind.START, Namespace.A, "pattFill", true),
	A2006_SYM(NodeKind.START, Namespace.A, "sym", true),
	A2006_UFILL(NodeKind.START, Namespace.A, "uFill", true),
	A2006_UFILLTX(NodeKind.START, Namespace.A, "uFillTx", true),
	A2006_ULN(NodeKind.START, Namespace.A, "uLn", true),
	A2006_ULNTX(NodeKind.START, Namespace.A, "uLnTx", true),
	A2006_BEVEL(NodeKind.START, Namespace.A, "bevel", true),
	A2006_CUSTDASH(NodeKind.START, Namespace.A, "custDash", true),
	A2006_DS(NodeKind.START, Namespace.A, "ds", true),
	A2006_STCTECT(NodeKind.START, Namespace.A, "stcRect", true),
	A2006_STRETCH(NodeKind.START, Namespace.A, "stretch", true),
	A2006_BGCLR(NodeKind.START, Namespace.A, "bgClr", true),
	A2006_FGCLR(NodeKind.START, Namespace.A, "fgClr", true),
	A2006_HEADEND(NodeKind.START, Namespace.A, "headEnd", true),
	A2006_MITER(NodeKind.START, Namespace.A, "miter", true),
	A2006_PRSTDASH(NodeKind.START, Namespace.A, "prstDash", true),
	A2006_ROUND(NodeKind.START, Namespace.A, "round", true),
	A2006_TAILEND(NodeKind.START, Namespace.A, "tailEnd", true),
	A2006_NORMAUTOFIT(NodeKind.START, Namespace.A, "normAutofit", true),
	P2006_CLRMAP(NodeKind.START, Namespace.P, "clrMap", true),
	P2006_CNVGRPSPPR(NodeKind.START, Namespace.P, "cNvGrpSpPr", true),
	A2006_PRSTGEOM(NodeKind.START, Namespace.A, "prstGeom", true),
	A2006_OUTERSHDW(NodeKind.START, Namespace.A, "outerShdw", true),
	A2006_PRSTTXWARP(NodeKind.START, Namespace.A, "prstTxWarp", true),
	A2006_SPLOCKS(NodeKind.START, Namespace.A, "spLocks", true),
	A2006_AVLST(NodeKind.START, Namespace.A, "avLst", true),
	A2006_FLD(NodeKind.START, Namespace.A, "fld", true),
	P2006_CLRMAPOVR(NodeKind.START, Namespace.P, "clrMapOvr", true),
	A2006_MASTERCLRMAPPING(NodeKind.START, Namespace.A, "masterClrMapping", true),
	A2006_OVERRIDECLRMAPPING(NodeKind.START, Namespace.A, "overrideClrMapping", true),
	A2006_NOAUTOFIT(NodeKind.START, Namespace.A, "noAutofit", true),
	A2006_SPAUTOFIT(NodeKind.START, Namespace.A, "spAutoFit", true),
	A2006_SLDTGT(NodeKind.START, Namespace.A, "sldTgt", true),
	P2006_NEXTCONDLST(NodeKind.START, Namespace.P, "nextCondLst", true),
	P2006_PREVCONDLST(NodeKind.START, Namespace.P, "prevCondLst", true),
	P2006_SLDTGT(NodeKind.START, Namespace.P, "sldTgt", true),
	P2006_NOTESMASTERIDLST(NodeKind.START, Namespace.P, "notesMasterIdLst", true),
	P2006_NOTESMASTERID(NodeKind.START, Namespace.P, "notesMasterId", true),
	A2006_PICLOCKS(NodeKind.START, Namespace.A, "picLocks", true),
	A2006_SRCRECT(NodeKind.START, Namespace.A, "srcRect", true),
	A2006_FILLRECT(NodeKind.START, Namespace.A, "fillRect", true),
	/**
	 * The constants from transition to newsflash list transition elements in Namespace.P, each
	 * with the four-argument constructor.
	 */
	P2006_TRANSITION(NodeKind.START, Namespace.P, "transition", true),
	P2006_BLINDS(NodeKind.START, Namespace.P, "blinds", true),
	P2006_CHECKER(NodeKind.START, Namespace.P, "checker", true),
	P2006_CIRCLE(NodeKind.START, Namespace.P, "circle", true),
	P2006_COMB(NodeKind.START, Namespace.P, "comb", true),
	P2006_COVER(NodeKind.START, Namespace.P, "cover", true),
	P2006_CUT(NodeKind.START, Namespace.P, "cut", true),
	P2006_DIAMOND(NodeKind.START, Namespace.P, "diamond", true),
	P2006_DISSOLVE(NodeKind.START, Namespace.P, "dissolve", true),
	P2006_EXTLST(NodeKind.START, Namespace.P, "extLst", true),
	P2006_FADE(NodeKind.START, Namespace.P, "fade", true),
	P2006_NEWFLASH(NodeKind.START, Namespace.P, "newflash", true),
	P2006_PLUS(NodeKind.START, Namespace.P, "plus", true),
	P2006_PULL(NodeKind.START, Namespace.P, "pull", true),
	P2006_PUSH(NodeKind.START, Namespace.P, "push", true),
	P2006_RANDOM(NodeKind.START, Namespace.P, "random", true),
	P2006_RANDOMBAR(NodeKind.START, Namespace.P, "randomBar", true),
	P2006_SNDAC(NodeKind.START, Namespace.P, "sndAc", true),
	P2006_SPLIT(NodeKind.START, Namespace.P, "split", true),
	P2006_STRIPS(NodeKind.START, Namespace.P, "strips", true),
	P2006_WEDGE(NodeKind.START, Namespace.P, "wedge", true),
	P2006_WHEEL(NodeKind.START, Namespace.P, "wheel", true),
	P2006_WIPE(NodeKind.START, Namespace.P, "wipe", true),
	P2006_ZOOM(NodeKind.START, Namespace.P, "zoom", true),
	P2006_NEWSFLASH(NodeKind.START, Namespace.P, "newsflash", true),
	/**
	 * The P2010 constants use Namespace.P14, a separate namespace from the P2006 entries, though
	 * their constant names share the P prefix.
	 */
	P2010_FLASH(NodeKind.START, Namespace.P14, "flash", true),
	P2010_FLIP(NodeKind.START, Namespace.P14, "flip", true),
	P2010_WARP(NodeKind.START, Namespace.P14, "warp", true),
	P2010_DOORS(NodeKind.START, Namespace.P14, "doors", true),
	P2010_PRISM(NodeKind.START, Namespace.P14, "prism", true),
	P2010_GALLERY(NodeKind.START, Namespace.P14, "gallery", true),
	P2010_SWITCH(NodeKind.START, Namespace.P14, "switch", true),
	P2006_NVCXNSPPR(NodeKind.START, Namespace.P, "nvCxnSpPr", true),
	P2006_CNVCXNSPPR(NodeKind.START, Namespace.P, "cNvCxnSpPr", true),
	P2006_NOTESSTYLE(NodeKind.START, Namespace.P, "notesStyle", true),
	A2006_RPRLANG(NodeKind.START, Namespace.A, "rprLang", true), 
	/**
	 * The A2010 constants use Namespace.A14, not Namespace.A.
	 */
	A2010_USELOCALDPI(NodeKind.START, Namespace.A14, "useLocalDpi", true),
	A2010_HIDDENFILL(NodeKind.START, Namespace.A14, "hiddenFill", true),
	A2010_HIDDENLINE(NodeKind.START, Namespace.A14, "hiddenLine", true),
	A2010_HIDDENEFFECTS(NodeKind.START, Namespace.A14, "hiddenEffects", true),
	P2010_CREATIONID(NodeKind.START, Namespace.P14, "creationId", true),
	P2006_EXT(NodeKind.START, Namespace.P, "ext", true),
	
	//theme
	A2006_THEME(NodeKind.START, Namespace.A, "theme", true, true, true),
	/**
	 * These theme elements follow A2006_THEME, which is the only constant of the theme set built
	 * with all three flags true. The others report no children.
	 */
	A2006_THEMEELEMENTS(NodeKind.START, Namespace.A, "themeElements", true),
	A2006_CLRSCHEME(NodeKind.START, Namespace.A, "clrScheme", true),
	/**
	 * The colour-scheme slots dk1, dk2, lt1, lt2, accent1 to accent6, hlink and folHlink are
	 * spread among other theme entries. Each has its own constant.
	 */
	A2006_DK1(NodeKind.START, Namespace.A, "dk1", true),
	A2006_CAMERA(NodeKind.START, Namespace.A, "camera", true),
	A2006_ROT(NodeKind.START, Namespace.A, "rot", true),
	A2006_LIGHTRIG(NodeKind.START, Namespace.A, "lightRig", true),
	A2006_DK2(NodeKind.START, Namespace.A, "dk2", true),
	A2006_FMTSCHEME(NodeKind.START, Namespace.A, "fmtScheme", true),
	A2006_LT1(NodeKind.START, Namespace.A, "lt1", true),
	A2006_LT2(NodeKind.START, Namespace.A, "lt2", true),
	A2006_SCENE3D(NodeKind.START, Namespace.A, "scene3d", true),
	A2006_ACCENT1(NodeKind.START, Namespace.A, "accent1", true),
	A2006_ACCENT2(NodeKind.START, Namespace.A, "accent2", true),
	A2006_ACCENT3(NodeKind.START, Namespace.A, "accent3", true),
	A2006_ACCENT4(NodeKind.START, Namespace.A, "accent4", true),
	A2006_ACCENT5(NodeKind.START, Namespace.A, "accent5", true),
	A2006_ACCENT6(NodeKind.START, Namespace.A, "accent6", true),
	A2006_HLINK(NodeKind.START, Namespace.A, "hlink", true),
	A2006_FOLHLINK(NodeKind.START, Namespace.A, "folHlink", true),
	A2006_MAJORFONT(NodeKind.START, Namespace.A, "majorFont", true),
	A2006_MINORFONT(NodeKind.START, Namespace.A, "minorFont", true),
	A2006_FILLSTYLELST(NodeKind.START, Namespace.A, "fillStyleLst", true),
	A2006_FILLTORECT(NodeKind.START, Namespace.A, "fillToRect", true),
	A2006_FONTSCHEME(NodeKind.START, Namespace.A, "fontScheme", true),
	A2006_GSLST(NodeKind.START, Namespace.A, "gsLst", true),
	A2006_LIN(NodeKind.START, Namespace.A, "lin", true),
	A2006_GS(NodeKind.START, Namespace.A, "gs", true),
	A2006_SHADE(NodeKind.START, Namespace.A, "shade", true),
	A2006_SATMOD(NodeKind.START, Namespace.A, "satMod", true),
	A2006_LNSTYLELST(NodeKind.START, Namespace.A, "lnStyleLst", true),
	A2006_IN(NodeKind.START, Namespace.A, "IN", true),
	A2006_EFFECTSTYLELST(NodeKind.START, Namespace.A, "effectStyleLst", true),
	A2006_BGFILLSTYLELST(NodeKind.START, Namespace.A, "bgFillStyleLst", true),
	A2006_OBJECTDEFAULTS(NodeKind.START, Namespace.A, "objectDefaults", true),
	A2006_SPDEF(NodeKind.START, Namespace.A, "spDef", true),
	A2006_EFFECTSTYLE(NodeKind.START, Namespace.A, "effectStyle", true),
	A2006_ALPHA(NodeKind.START, Namespace.A, "alpha", true),
	A2006_SP3D(NodeKind.START, Namespace.A, "sp3d", true),
	A2006_FLATTX(NodeKind.START, Namespace.A, "flatTx", true),
	A2006_FONT(NodeKind.START, Namespace.A, "font", true),
	A2006_BEVELT(NodeKind.START, Namespace.A, "bevelT", true),
	A2006_PATH(NodeKind.START, Namespace.A, "path", true),
	/**
	 * A2006_SPPR has the same tag as P2006_SPPR, C2006_SPPR, DSP2008_SPPR and DGM2006_SPPR. The
	 * namespace decides which one a parsed element matches.
	 */
	A2006_SPPR(NodeKind.START, Namespace.A, "spPr", true),
	A2006_CUSTGEOM(NodeKind.START, Namespace.A, "custGeom", true),
	A2006_TINT(NodeKind.START, Namespace.A, "tint", true),
	A2006_GDLST(NodeKind.START, Namespace.A, "gdLst", true),
	A2006_AHLST(NodeKind.START, Namespace.A, "ahLst", true),
	A2006_CXNLST(NodeKind.START, Namespace.A, "cxnLst", true),
	A2006_RECT(NodeKind.START, Namespace.A, "rect", true),
	A2006_PATHLST(NodeKind.START, Namespace.A, "pathLst", true),
	A2006_INFEF(NodeKind.START, Namespace.A, "lnDef", true),
	A2006_EXTRACLRSCHEMELST(NodeKind.START, Namespace.A, "extraClrSchemeLst", true),
	A2006_EXTRACLRSCHEME(NodeKind.START, Namespace.A, "extraClrScheme", true),
	A2006_CLRMAP(NodeKind.START, Namespace.A, "clrMap", true),
	/**
	 * The colour transforms from alphaMod to redOff are four-argument entries. Together with the
	 * colour-model constants above, they cover the child elements that can modify a colour.
	 */
	A2006_ALPHAMOD(NodeKind.START, Namespace.A, "alphaMod", true),
	A2006_ALPHAOFF(NodeKind.START, Namespace.A, "alphaOff", true),
	A2006_BLUE(NodeKind.START, Namespace.A, "blue", true),
	A2006_BLUEMOD(NodeKind.START, Namespace.A, "blueMod", true),
	A2006_BLUEOFF(NodeKind.START, Namespace.A, "blueOff", true),
	A2006_COMP(NodeKind.START, Namespace.A, "comp", true),
	A2006_GRAY(NodeKind.START, Namespace.A, "gray", true),
	A2006_GREEN(NodeKind.START, Namespace.A, "green", true),
	A2006_GREENMOD(NodeKind.START, Namespace.A, "greenMod", true),
	A2006_GREENOFF(NodeKind.START, Namespace.A, "greenOff", true),
	A2006_HUE(NodeKind.START, Namespace.A, "hue", true),
	A2006_HUEMOD(NodeKind.START, Namespace.A, "hueMod", true),
	A2006_HUEOFF(NodeKind.START, Namespace.A, "hueOff", true),
	A2006_INV(NodeKind.START, Namespace.A, "inv", true),
	A2006_LUM(NodeKind.START, Namespace.A, "lum", true),
	A2006_LUMMOD(NodeKind.START, Namespace.A, "lumMod", true),
	A2006_LUMOFF(NodeKind.START, Namespace.A, "lumOff", true),
	A2006_SAT(NodeKind.START, Namespace.A, "sat", true),
	A2006_SATOFF(NodeKind.START, Namespace.A, "satOff", true),
	A2006_RED(NodeKind.START, Namespace.A, "red", true),
	A2006_REDMOD(NodeKind.START, Namespace.A, "redMod", true),
	A2006_REDOFF(NodeKind.START, Namespace.A, "redOff", true),
	
	/**
	 * The graphicFrame entry is built with all three flags true. Its child descriptors after it
	 * are plain four-argument entries.
	 */
	P2006_GRAPHICFRAME(NodeKind.START, Namespace.P, "graphicFrame", true, true, true),
	P2006_NVGRAPHICFRAMEPR(NodeKind.START, Namespace.P, "nvGraphicFramePr", true),
	P2006_CNVGRAPHICFRAMEPR(NodeKind.START, Namespace.P, "cNvGraphicFramePr", true),
	P2006_GRAPHICFRAMELOCKS(NodeKind.START, Namespace.P, "graphicFrameLocks", true),
	/**
	 * P2006_XFRM is the Namespace.P counterpart of A2006_XFRM, with the same tag and the same
	 * flags.
	 */
	P2006_XFRM(NodeKind.START, Namespace.P, "xfrm", true),
	A2006_LNB(NodeKind.START, Namespace.A, "lnB", true),
	A2006_LNT(NodeKind.START, Namespace.A, "lnT", true),
	A2006_LNR(NodeKind.START, Namespace.A, "lnR", true),
	A2006_LNL(NodeKind.START, Namespace.A, "lnL", true),
	A2006_TCPR(NodeKind.START, Namespace.A, "tcPr", true),
	/**
	 * This entry has hasChildren false, mixed true and text true. P2006_TXBODY and DSP2008_TXBODY,
	 * with the same tag, both report children.
	 */
	A2006_TXBODY(NodeKind.START, Namespace.A, "txBody", false, true, true),
	/**
	 * Table cell, row and table (tc, tr, tbl) each pass true for all three flags. Their property
	 * elements such as tcPr and tblPr use the four-argument form.
	 */
	A2006_TC(NodeKind.START, Namespace.A, "tc", true, true, true),
	A2006_TR(NodeKind.START, Namespace.A, "tr", true, true, true),
	A2006_GRIDCOL(NodeKind.START, Namespace.A, "gridCol", true),
	A2006_TBLGRID(NodeKind.START, Namespace.A, "tblGrid", true),
	A2006_TABLESTYLEID(NodeKind.START, Namespace.A, "tableStyleId", true),
	A2006_TBLPR(NodeKind.START, Namespace.A, "tblPr", true),
	A2006_TBL(NodeKind.START, Namespace.A, "tbl", true, true, true),
	/**
	 * A2006_GRAPHICDATA and A2006_GRAPHIC both use hasChildren false, mixed true and text true.
	 */
	A2006_GRAPHICDATA(NodeKind.START, Namespace.A, "graphicData", false, true, true),
	
	P2010_CLRMAP(NodeKind.START, Namespace.P14, "modId", true), 
	A2006_TABLESTYLE(NodeKind.START, Namespace.A, "tableStyle", true, true, true),
	
	/**
	 * The path drawing commands moveTo, cubicBezTo, pt, close and lnTo are four-argument entries.
	 * A2006_PT shares its tag "pt" with C2006_PT and DGM2006_PT.
	 */
	A2006_MOVETO(NodeKind.START, Namespace.A, "moveTo", true),
	A2006_CUBICBEZTO(NodeKind.START, Namespace.A, "cubicBezTo", true),
	A2006_PT(NodeKind.START, Namespace.A, "pt", true),
	A2006_CLOSE(NodeKind.START, Namespace.A, "close", true),
	A2006_LNTO(NodeKind.START, Namespace.A, "lnTo", true),
	
	A2006_GD(NodeKind.START, Namespace.A, "gd", true),
	A2006_GRAPHICFRAMELOCKS(NodeKind.START, Namespace.A, "graphicFrameLocks", true),
	A2006_GRAPHIC(NodeKind.START, Namespace.A, "graphic", false, true, true),
	/**
	 * A2006_ALTERNATECONTENT and MC2006_ALTERNATECONTENT both use the tag "AlternateContent". The
	 * Namespace.A one reports text only, while the Namespace.MC one is built with mixed and text
	 * true.
	 */
	A2006_ALTERNATECONTENT(NodeKind.START, Namespace.A, "AlternateContent", true),
	
	P2006_BGREF(NodeKind.START, Namespace.P, "bgRef", true),
	P2006_STYLE(NodeKind.START, Namespace.P, "style", true),
	A2006_LNREF(NodeKind.START, Namespace.A, "lnRef", true),
	A2006_FILLREF(NodeKind.START, Namespace.A, "fillRef", true),
	A2006_EFFECTREF(NodeKind.START, Namespace.A, "effectRef", true),
	A2006_FONTREF(NodeKind.START, Namespace.A, "fontRef", true),
	
	A2006_CXN(NodeKind.START, Namespace.A, "cxn", true),
	A2006_POS(NodeKind.START, Namespace.A, "pos", true),
	A2006_SND(NodeKind.START, Namespace.A, "snd", true),
	P2006_FLTVAL(NodeKind.START, Namespace.P, "fltVal", true),
	P2006_GRPSP(NodeKind.START, Namespace.P, "grpSp", true, true, true),
	P2006_ANIMEFFECT(NodeKind.START, Namespace.P, "animEffect", true),
	
	/**
	 * A2006_TBLSTYLELST reports children, but A2006_TBLSTYLE below it, with the four-argument
	 * form, does not.
	 */
	A2006_TBLSTYLELST(NodeKind.START, Namespace.A, "tblStyleLst", true, true, true),
	A2006_TBLSTYLE(NodeKind.START, Namespace.A, "tblStyle", true),
	A2006_WHOLETBL(NodeKind.START, Namespace.A, "wholeTbl", true),
	A2006_TCTXSTYLE(NodeKind.START, Namespace.A, "tcTxStyle", true),
	A2006_TCSTYLE(NodeKind.START, Namespace.A, "tcStyle", true),
	A2006_TCBDR(NodeKind.START, Namespace.A, "tcBdr", true),
	A2006_LEFT(NodeKind.START, Namespace.A, "left", true),
	A2006_RIGHT(NodeKind.START, Namespace.A, "right", true),
	A2006_TOP(NodeKind.START, Namespace.A, "top", true),
	A2006_BOTTOM(NodeKind.START, Namespace.A, "bottom", true),
	A2006_INSIDEH(NodeKind.START, Namespace.A, "insideH", true),
	A2006_INSIDEV(NodeKind.START, Namespace.A, "insideV", true),
	A2006_FIRSTROW(NodeKind.START, Namespace.A, "firstRow", true),
	A2006_BAND1H(NodeKind.START, Namespace.A, "band1H", true),
	A2006_BAND2H(NodeKind.START, Namespace.A, "band2H", true),
	A2006_BAND1V(NodeKind.START, Namespace.A, "band1V", true),
	A2006_BAND2V(NodeKind.START, Namespace.A, "band2V", true),
	A2006_LASTCOL(NodeKind.START, Namespace.A, "lastCol", true),
	A2006_FIRSTCOL(NodeKind.START, Namespace.A, "firstCol", true),
	A2006_LASTROW(NodeKind.START, Namespace.A, "lastRow", true),
	A2006_FILL(NodeKind.START, Namespace.A, "fill", true),
	
	P2006_HANDOUTMASTERIDLST(NodeKind.START, Namespace.P, "handoutMasterIdLst", true),
	P2006_HANDOUTMASTERID(NodeKind.START, Namespace.P, "handoutMasterId", true),
	/**
	 * The line-break element is built with all three flags true, the same as A2006_P and A2006_R.
	 */
	A2006_BR(NodeKind.START, Namespace.A, "br", true,true,true),
	A2006_GAMMA(NodeKind.START, Namespace.A, "gamma", true),
	A2006_INVGAMMA(NodeKind.START, Namespace.A, "invGamma", true),
	A2006_GRPSPLOCKS(NodeKind.START, Namespace.A, "grpSpLocks", true),
	A2006_LNTLTOBR(NodeKind.START, Namespace.A, "lnTlToBr", true),
	A2006_LNBLTOTR(NodeKind.START, Namespace.A, "lnBlToTr", true),
	A2006_CELL3D(NodeKind.START, Namespace.A, "cell3D", true),
	/**
	 * P2006_OLEOBJ and P2006_EMBED, like the three MC2006 constants after them, use hasChildren
	 * false, mixed true and text true.
	 */
	P2006_OLEOBJ(NodeKind.START, Namespace.P, "oleObj", false, true, true),
	P2006_EMBED(NodeKind.START, Namespace.P, "embed", false, true, true),
	/**
	 * The three Namespace.MC constants, Fallback, AlternateContent and Choice, share the same
	 * flags. Their tags start with an upper-case letter, and lookups have to respect that.
	 */
	MC2006_FALLBACK(NodeKind.START, Namespace.MC, "Fallback", false, true, true),
	MC2006_ALTERNATECONTENT(NodeKind.START, Namespace.MC, "AlternateContent", false, true, true),
	MC2006_CHOICE(NodeKind.START, Namespace.MC, "Choice", false, true, true),
	
	A2006_ARCTO(NodeKind.START, Namespace.A, "arcTo", true),
	A2006_QUADBEZTO(NodeKind.START, Namespace.A, "quadBezTo", true),
	A2006_CLRCHANGE(NodeKind.START, Namespace.A, "clrChange", true),
	A2006_CLRTO(NodeKind.START, Namespace.A, "clrTo", true),
	A2006_CLRFROM(NodeKind.START, Namespace.A, "clrFrom", true),
	P2006_HF(NodeKind.START, Namespace.P, "hf", true),
	P2006_SMARTTAGS(NodeKind.START, Namespace.P, "smartTags", true),
	P2006_EMBEDDEDFONTLST(NodeKind.START, Namespace.P, "embeddedFontLst", true),
	P2006_CUSTSHOWLST(NodeKind.START, Namespace.P, "custShowLst", true),
	P2006_PHOTOALBUM(NodeKind.START, Namespace.P, "photoAlbum", true),
	P2006_CUSTDATALST(NodeKind.START, Namespace.P, "custDataLst", true),
	P2006_KINGSOKU(NodeKind.START, Namespace.P, "kinsoku", true),
	P2006_MODIFYVERIFIER(NodeKind.START, Namespace.P, "modifyVerifier", true),
	A2006_TBLBG(NodeKind.START, Namespace.A, "tblBg", true),
	A2006_SECELL(NodeKind.START, Namespace.A, "seCell", true),
	A2006_SWCELL(NodeKind.START, Namespace.A, "swCell", true),
	A2006_NECELL(NodeKind.START, Namespace.A, "neCell", true),
	A2006_NWCELL(NodeKind.START, Namespace.A, "nwCell", true),
	A2006_CUSTCLRLST(NodeKind.START, Namespace.A, "custClrLst", true),
	A2006_TILE(NodeKind.START, Namespace.A, "tile", true),
	A2006_TILERECT(NodeKind.START, Namespace.A, "tileRect", true),
	A2006_AUDIOCD(NodeKind.START, Namespace.A, "audioCd", true),
	A2006_WAVAUDIOFILE(NodeKind.START, Namespace.A, "wavAudioFile", true),	
	A2006_VIDEOFILE(NodeKind.START, Namespace.A, "videoFile", true),
	A2006_AUDIOFILE(NodeKind.START, Namespace.A, "audioFile", true),
	A2006_QUICKTIMEFILE(NodeKind.START, Namespace.A, "quickTimeFile", true),
	/**
	 * V_SHAPE and O_IMAGEDATA are the only constants using Namespace.V and Namespace.O.
	 */
	V_SHAPE(NodeKind.START, Namespace.V, "shape", true),
	O_IMAGEDATA(NodeKind.START, Namespace.O, "imagedata", true),
	P2006_CUSTSHOW(NodeKind.START, Namespace.P, "custShow", true),
	P2006_SLDLST(NodeKind.START, Namespace.P, "sldLst", true),
	
	//chart
	C2006_CHARTSPACE(NodeKind.START, Namespace.C, "chartSpace", true),
	/**
	 * The chart constants, which start at C2006_CHARTSPACE, use Namespace.C and each goes through
	 * the four-argument constructor. So chart, plotArea and ser all report hasChildren() false.
	 */
	C2006_DATE1904(NodeKind.START, Namespace.C, "date1904", true),
	C2006_LANG(NodeKind.START, Namespace.C, "lang", true),
	C2006_ROUNDEDCORNERS(NodeKind.START, Namespace.C, "roundedCorners", true),
	C2006_CHART(NodeKind.START, Namespace.C, "chart", true),
	C2006_AUTOTITLEDELETED(NodeKind.START, Namespace.C, "autoTitleDeleted", true),
	C2006_PLOTAREA(NodeKind.START, Namespace.C, "plotArea", true),
	C2006_LAYOUT(NodeKind.START, Namespace.C, "layout", true),
	C2006_MANUALLAYOUT(NodeKind.START, Namespace.C, "manualLayout", true),
	/**
	 * The tags h, w, x and y are single letters, while hMode, wMode, xMode and yMode are separate
	 * constants. A prefix match on the tag would confuse them, so compare whole tags.
	 */
	C2006_H(NodeKind.START, Namespace.C, "h", true),
	C2006_HMODE(NodeKind.START, Namespace.C, "hMode", true),
	C2006_LAYOUTTARGET(NodeKind.START, Namespace.C, "layoutTarget", true),
	C2006_W(NodeKind.START, Namespace.C, "w", true),
	C2006_WMODE(NodeKind.START, Namespace.C, "wMode", true),
	C2006_X(NodeKind.START, Namespace.C, "x", true),
	C2006_XMODE(NodeKind.START, Namespace.C, "xMode", true),
	C2006_Y(NodeKind.START, Namespace.C, "y", true),
	C2006_YMODE(NodeKind.START, Namespace.C, "yMode", true),
	C2006_NUMFMT(NodeKind.START, Namespace.C, "numFmt", true),
	C2006_SEPARATOR(NodeKind.START, Namespace.C, "separator", true),
	C2006_RICH(NodeKind.START, Namespace.C, "rich", true),
	C2006_BARCHART(NodeKind.START, Namespace.C, "barChart", true),
	C2006_BARDIR(NodeKind.START, Namespace.C, "barDir", true),
	C2006_OVERLAP(NodeKind.START, Namespace.C, "overlap", true),
	C2006_GROUPING(NodeKind.START, Namespace.C, "grouping", true),
	C2006_VARYCOLORS(NodeKind.START, Namespace.C, "varyColors", true),
	C2006_SER(NodeKind.START, Namespace.C, "ser", true),
	C2006_IDX(NodeKind.START, Namespace.C, "idx", true),
	C2006_ORDER(NodeKind.START, Namespace.C, "order", true),
	C2006_TX(NodeKind.START, Namespace.C, "tx", true),
	C2006_STRREF(NodeKind.START, Namespace.C, "strRef", true),
	C2006_F(NodeKind.START, Namespace.C, "f", true),
	C2006_STRCACHE(NodeKind.START, Namespace.C, "strCache", true),
	C2006_PTCOUNT(NodeKind.START, Namespace.C, "ptCount", true),
	/**
	 * C2006_PT reuses the tag "pt" found on A2006_PT and DGM2006_PT, and C2006_IDX, C2006_V and
	 * C2006_F are distinct only by their Namespace.C.
	 */
	C2006_PT(NodeKind.START, Namespace.C, "pt", true),
	C2006_V(NodeKind.START, Namespace.C, "v", true),
	C2006_INVERTIFNEGATIVE(NodeKind.START, Namespace.C, "invertIfNegative", true),
	C2006_CAT(NodeKind.START, Namespace.C, "cat", true),
	C2006_MULTILVLSTRREF(NodeKind.START, Namespace.C, "multiLvlStrRef", true),
	C2006_MULTILVLSTRCACHE(NodeKind.START, Namespace.C, "multiLvlStrCache", true),
	C2006_LVL(NodeKind.START, Namespace.C, "lvl", true),
	C2006_NUMLIT(NodeKind.START, Namespace.C, "numLit", true),
	C2006_STRLIT(NodeKind.START, Namespace.C, "strLit", true),
	C2006_DPT(NodeKind.START, Namespace.C, "dPt", true),
	C2006_BUBBLE3D(NodeKind.START, Namespace.C, "bubble3D", true),
	C2006_EXPLOSION(NodeKind.START, Namespace.C, "explosion", true),
	C2006_VAL(NodeKind.START, Namespace.C, "val", true),
	C2006_NUMREF(NodeKind.START, Namespace.C, "numRef", true),
	C2006_NUMCACHE(NodeKind.START, Namespace.C, "numCache", true),
	C2006_FORMATCODE(NodeKind.START, Namespace.C, "formatCode", true),
	C2006_DLBLS(NodeKind.START, Namespace.C, "dLbls", true),
	C2006_SHOWLEGENDKEY(NodeKind.START, Namespace.C, "showLegendKey", true),
	C2006_SHOWVAL(NodeKind.START, Namespace.C, "showVal", true),
	C2006_SHOWCATNAME(NodeKind.START, Namespace.C, "showCatName", true),
	C2006_SHOWSERNAME(NodeKind.START, Namespace.C, "showSerName", true),
	C2006_SHOWPERCENT(NodeKind.START, Namespace.C, "showPercent", true),
	C2006_SHOWBUBBLESIZE(NodeKind.START, Namespace.C, "showBubbleSize", true),
	C2006_GAPWIDTH(NodeKind.START, Namespace.C, "gapWidth", true),
	C2006_AXID(NodeKind.START, Namespace.C, "axId", true),
	C2006_CATAX(NodeKind.START, Namespace.C, "catAx", true),
	C2006_SCALING(NodeKind.START, Namespace.C, "scaling", true),
	C2006_ORIENTATION(NodeKind.START, Namespace.C, "orientation", true),
	C2006_DELETE(NodeKind.START, Namespace.C, "delete", true),
	C2006_DLBLPOS(NodeKind.START, Namespace.C, "dLblPos", true),
	C2006_EXTLST(NodeKind.START, Namespace.C, "extLst", true),
	C2006_EXT(NodeKind.START, Namespace.C, "ext", true),
	C2006_AXPOS(NodeKind.START, Namespace.C, "axPos", true),
	C2006_MAJORTICKMARK(NodeKind.START, Namespace.C, "majorTickMark", true),
	C2006_MINORTICKMARK(NodeKind.START, Namespace.C, "minorTickMark", true),
	C2006_TICKLBLPOS(NodeKind.START, Namespace.C, "tickLblPos", true),
	C2006_CROSSAX(NodeKind.START, Namespace.C, "crossAx", true),
	C2006_CROSSES(NodeKind.START, Namespace.C, "crosses", true),
	C2006_AUTO(NodeKind.START, Namespace.C, "auto", true),
	C2006_LBLALGN(NodeKind.START, Namespace.C, "lblAlgn", true),
	C2006_LBLOFFSET(NodeKind.START, Namespace.C, "lblOffset", true),
	C2006_NOMULTILVLLBL(NodeKind.START, Namespace.C, "noMultiLvlLbl", true),
	C2006_VALAX(NodeKind.START, Namespace.C, "valAx", true),
	C2006_CROSSBETWEEN(NodeKind.START, Namespace.C, "crossBetween", true),
	C2006_LEGEND(NodeKind.START, Namespace.C, "legend", true),
	C2006_LEGENDPOS(NodeKind.START, Namespace.C, "legendPos", true),
	C2006_OVERLAY(NodeKind.START, Namespace.C, "overlay", true),
	C2006_PLOTVISONLY(NodeKind.START, Namespace.C, "plotVisOnly", true),
	C2006_DISPBLANKSAS(NodeKind.START, Namespace.C, "dispBlanksAs", true),
	C2006_SHOWDLBLSOVERMAX(NodeKind.START, Namespace.C, "showDLblsOverMax", true),
	C2006_TXPR(NodeKind.START, Namespace.C, "txPr", true),
	C2006_EXTERNALDATA(NodeKind.START, Namespace.C, "externalData", true),
	C2006_AUTOUPDATE(NodeKind.START, Namespace.C, "autoUpdate", true),
	C2006_LINECHART(NodeKind.START, Namespace.C, "lineChart", true),
	C2006_MARKER(NodeKind.START, Namespace.C, "marker", true),
	C2006_PICTUREOPTIONS(NodeKind.START, Namespace.C, "pictureOptions", true),
	C2006_APPLYTOEND(NodeKind.START, Namespace.C, "applyToEnd", true),
	C2006_APPLYTOFRONT(NodeKind.START, Namespace.C, "applyToFront", true),
	C2006_APPLYTOSIDES(NodeKind.START, Namespace.C, "applyToSides", true),
	C2006_PICTURESTACKUNIT(NodeKind.START, Namespace.C, "pictureStackUnit", true),
	C2006_SYMBOL(NodeKind.START, Namespace.C, "symbol", true),
	C2006_SMOOTH(NodeKind.START, Namespace.C, "smooth", true),
	C2006_STOCKCHART(NodeKind.START, Namespace.C, "stockChart", true),
	C2006_SPPR(NodeKind.START, Namespace.C, "spPr", true),
	C2006_ERRBARS(NodeKind.START, Namespace.C, "errBars", true),
	C2006_ERRBARTYPE(NodeKind.START, Namespace.C, "errBarType", true),
	C2006_ERRDIR(NodeKind.START, Namespace.C, "errDir", true),
	C2006_ERRVALTYPE(NodeKind.START, Namespace.C, "errValType", true),
	C2006_SHAPE(NodeKind.START, Namespace.C, "shape", true),
	C2006_TRENDLINE(NodeKind.START, Namespace.C, "trendline", true),
	C2006_BACKWARD(NodeKind.START, Namespace.C, "backward", true),
	C2006_DISPEQ(NodeKind.START, Namespace.C, "dispEq", true),
	C2006_DISPRSQR(NodeKind.START, Namespace.C, "dispRSqr", true),
	C2006_FORWARD(NodeKind.START, Namespace.C, "forward", true),
	C2006_INTERCEPT(NodeKind.START, Namespace.C, "intercept", true),
	C2006_NAME(NodeKind.START, Namespace.C, "name", true),
	C2006_PERIOD(NodeKind.START, Namespace.C, "period", true),
	C2006_TRENDLINELBL(NodeKind.START, Namespace.C, "trendlineLbl", true),
	C2006_TRENDLINETYPE(NodeKind.START, Namespace.C, "trendlineType", true),
	C2006_SERLINES(NodeKind.START, Namespace.C, "serLines", true),
	C2006_STYLE(NodeKind.START, Namespace.C, "style", true),
	/**
	 * A Namespace.A constant placed among the chart entries. P2006_CLRMAPOVR carries the same tag
	 * "clrMapOvr" in Namespace.P.
	 */
	A2006_CLRMAPOVR(NodeKind.START, Namespace.A, "clrMapOvr", true),
	C2006_PIVOTSOURCE(NodeKind.START, Namespace.C, "pivotSource", true),
	C2006_PROTECTION(NodeKind.START, Namespace.C, "protection", true),
	C2006_AREACHART(NodeKind.START, Namespace.C, "areaChart", true),
	C2006_AREA3DCHART(NodeKind.START, Namespace.C, "area3DChart", true),
	C2006_LINE3DCHART(NodeKind.START, Namespace.C, "line3DChart", true),
	C2006_RADARCHART(NodeKind.START, Namespace.C, "radarChart", true),
	C2006_SCATTERCHART(NodeKind.START, Namespace.C, "scatterChart", true),
	C2006_PIECHART(NodeKind.START, Namespace.C, "pieChart", true),
	C2006_PIE3DCHART(NodeKind.START, Namespace.C, "pie3DChart", true),
	C2006_DOUGHNUTCHART(NodeKind.START, Namespace.C, "doughnutChart", true),
	C2006_BAR3DCHART(NodeKind.START, Namespace.C, "bar3DChart", true),
	C2006_OFPIECHART(NodeKind.START, Namespace.C, "ofPieChart", true),
	C2006_SURFACECHART(NodeKind.START, Namespace.C, "surfaceChart", true),
	C2006_SURFACE3DCHART(NodeKind.START, Namespace.C, "surface3DChart", true),
	C2006_BUBBLECHART(NodeKind.START, Namespace.C, "bubbleChart", true),
	C2006_DATEAX(NodeKind.START, Namespace.C, "dateAx", true),
	C2006_SERAX(NodeKind.START, Namespace.C, "serAx", true),
	C2006_DTABLE(NodeKind.START, Namespace.C, "dTable", true),
	C2006_DROPLINES(NodeKind.START, Namespace.C, "dropLines", true),
	C2006_GAPDEPTH(NodeKind.START, Namespace.C, "gapDepth", true),
	C2006_HILOWLINES(NodeKind.START, Namespace.C, "hiLowLines", true),
	C2006_UPDOWNBARS(NodeKind.START, Namespace.C, "upDownBars", true),
	C2006_UPBARS(NodeKind.START, Namespace.C, "upBars", true),
	C2006_DOWNBARS(NodeKind.START, Namespace.C, "downBars", true),
	C2006_RADARSTYLE(NodeKind.START, Namespace.C, "radarStyle", true),
	C2006_SCATTERSTYLE(NodeKind.START, Namespace.C, "scatterStyle", true),
	C2006_FIRSTSLICEANG(NodeKind.START, Namespace.C, "firstSliceAng", true),
	C2006_HOLESIZE(NodeKind.START, Namespace.C, "holeSize", true),
	C2006_OFPIETYPE(NodeKind.START, Namespace.C, "ofPieType", true),
	C2006_SPLITTYPE(NodeKind.START, Namespace.C, "splitType", true),
	C2006_SPLITPOS(NodeKind.START, Namespace.C, "splitPos", true),
	C2006_CUSTSPLIT(NodeKind.START, Namespace.C, "custSplit", true),
	C2006_SECONDPIESIZE(NodeKind.START, Namespace.C, "secondPieSize", true),
	C2006_SECONDPIEPT(NodeKind.START, Namespace.C, "secondPiePt", true),
	C2006_WIREFRAME(NodeKind.START, Namespace.C, "wireframe", true),
	C2006_BANDFMTS(NodeKind.START, Namespace.C, "bandFmts", true),
	C2006_BANDFMT(NodeKind.START, Namespace.C, "bandFmt", true),
	C2006_BUBBLESCALE(NodeKind.START, Namespace.C, "bubbleScale", true),
	C2006_SHOWNEGBUBBLES(NodeKind.START, Namespace.C, "showNegBubbles", true),
	C2006_SIZEREPRESENTS(NodeKind.START, Namespace.C, "sizeRepresents", true),
	C2006_SHOWHORZBORDER(NodeKind.START, Namespace.C, "showHorzBorder", true),
	C2006_SHOWVERTBORDER(NodeKind.START, Namespace.C, "showVertBorder", true),
	C2006_SHOWOUTLINE(NodeKind.START, Namespace.C, "showOutline", true),
	C2006_SHOWKEYS(NodeKind.START, Namespace.C, "showKeys", true),
	C2006_TICKLBLSKIP(NodeKind.START, Namespace.C, "tickLblSkip", true),
	C2006_TICKMARKSKIP(NodeKind.START, Namespace.C, "tickMarkSkip", true),
	C2006_BASETIMEUNIT(NodeKind.START, Namespace.C, "baseTimeUnit", true),
	C2006_MAJORTIMEUNIT(NodeKind.START, Namespace.C, "majorTimeUnit", true),
	C2006_MINORTIMEUNIT(NodeKind.START, Namespace.C, "minorTimeUnit", true),
	C2006_LOGBASE(NodeKind.START, Namespace.C, "logBase", true),
	C2006_MAX(NodeKind.START, Namespace.C, "max", true),
	C2006_MIN(NodeKind.START, Namespace.C, "min", true),
	C2006_PIVOTFMTS(NodeKind.START, Namespace.C, "pivotFmts", true),
	C2006_PIVOTFMT(NodeKind.START, Namespace.C, "pivotFmt", true),
	C2006_DLBL(NodeKind.START, Namespace.C, "dLbl", true),
	C2006_VIEW3D(NodeKind.START, Namespace.C, "view3D", true),
	C2006_ROTX(NodeKind.START, Namespace.C, "rotX", true),
	C2006_HPERCENT(NodeKind.START, Namespace.C, "hPercent", true),
	C2006_ROTY(NodeKind.START, Namespace.C, "rotY", true),
	C2006_DEPTHPERCENT(NodeKind.START, Namespace.C, "depthPercent", true),
	C2006_RANGAX(NodeKind.START, Namespace.C, "rAngAx", true),
	C2006_PERSPECTIVE(NodeKind.START, Namespace.C, "perspective", true),
	C2006_FLOOR(NodeKind.START, Namespace.C, "floor", true),
	C2006_THICKNESS(NodeKind.START, Namespace.C, "thickness", true),
	C2006_SIDEWALL(NodeKind.START, Namespace.C, "sideWall", true),
	C2006_BACKWALL(NodeKind.START, Namespace.C, "backWall", true),
	C2006_MAJORGRIDLINES(NodeKind.START, Namespace.C, "majorGridlines", true),
	C2006_MINORGRIDLINES(NodeKind.START, Namespace.C, "minorGridlines", true),
	C2006_TITLE(NodeKind.START, Namespace.C, "title", true),
	/**
	 * A2006_TXPR sits among the chart entries and shares the tag "txPr" with C2006_TXPR.
	 */
	A2006_TXPR(NodeKind.START, Namespace.A, "txPr", true),
	C2006_CROSSESAT(NodeKind.START, Namespace.C, "crossesAt", true),
	C2006_MAJORUNIT(NodeKind.START, Namespace.C, "majorUnit", true),
	C2006_MINORUNIT(NodeKind.START, Namespace.C, "minorUnit", true),
	C2006_DISPUNITS(NodeKind.START, Namespace.C, "dispUnits", true),
	C2006_LEGENDENTRY(NodeKind.START, Namespace.C, "legendEntry", true),
	/**
	 * The effect elements from extrusionClr to softEdge are Namespace.A four-argument entries,
	 * placed after the chart constants.
	 */
	A2006_EXTRUSIONCLR(NodeKind.START, Namespace.A, "extrusionClr", true),
	A2006_BLUR(NodeKind.START, Namespace.A, "blur", true),
	A2006_FILLOVERLAY(NodeKind.START, Namespace.A, "fillOverLay", true),
	A2006_GLOW(NodeKind.START, Namespace.A, "glow", true),
	A2006_INNERSHDW(NodeKind.START, Namespace.A, "innerShdw", true),
	A2006_PRSTSHDW(NodeKind.START, Namespace.A, "prstShdw", true),
	A2006_REFLECTION(NodeKind.START, Namespace.A, "reflection", true),
	A2006_SOFTEDGE(NodeKind.START, Namespace.A, "softEdge", true),
	/**
	 * The timing and animation constants from tmplLst to pRg extend the Namespace.P set declared
	 * near timing above. Each is a four-argument entry.
	 */
	P2006_TMPLLST(NodeKind.START, Namespace.P, "tmplLst", true),
	P2006_TMPL(NodeKind.START, Namespace.P, "tmpl", true),
	P2006_EXCL(NodeKind.START, Namespace.P, "excl", true),
	P2006_ANIMCLR(NodeKind.START, Namespace.P, "animClr", true),
	P2006_ANIMMOTION(NodeKind.START, Namespace.P, "animMotion", true),
	P2006_ANIMROT(NodeKind.START, Namespace.P, "animRot", true),
	P2006_ANIMSCALE(NodeKind.START, Namespace.P, "animScale", true),
	P2006_CMD(NodeKind.START, Namespace.P, "cmd", true),
	P2006_AUDIO(NodeKind.START, Namespace.P, "audio", true),
	P2006_VIDEO(NodeKind.START, Namespace.P, "video", true),
	P2006_BLDDGM(NodeKind.START, Namespace.P, "bldDgm", true),
	P2006_BLDOLECHART(NodeKind.START, Namespace.P, "bldOleChart", true),
	P2006_BLDGRAPHIC(NodeKind.START, Namespace.P, "bldGraphic", true),
	P2006_BY(NodeKind.START, Namespace.P, "by", true),
	P2006_FROM(NodeKind.START, Namespace.P, "from", true),
	P2006_RCTR(NodeKind.START, Namespace.P, "rCtr", true),
	A2006_SNDTGT(NodeKind.START, Namespace.A, "sndTgt", true),
	P2006_INKTGT(NodeKind.START, Namespace.P, "inkTgt", true),
	P2006_PROGRESS(NodeKind.START, Namespace.P, "progress", true),
	P2006_BOOLVAL(NodeKind.START, Namespace.P, "boolVal", true),
	P2006_INTVAL(NodeKind.START, Namespace.P, "intVal", true),
	P2006_CLRVAL(NodeKind.START, Namespace.P, "clrVal", true),
	P2006_ENDCONDLST(NodeKind.START, Namespace.P, "endCondLst", true),
	P2006_ENDSYNC(NodeKind.START, Namespace.P, "endSync", true),
	P2006_ITERATE(NodeKind.START, Namespace.P, "iterate", true),
	P2006_SUBTNLST(NodeKind.START, Namespace.P, "subTnLst", true),
	P2006_TXEL(NodeKind.START, Namespace.P, "txEl", true),
	P2006_CHARRG(NodeKind.START, Namespace.P, "charRg", true),
	P2006_TN(NodeKind.START, Namespace.P, "tn", true),
	P2006_HSL(NodeKind.START, Namespace.P, "hsl", true),
	P2006_RGB(NodeKind.START, Namespace.P, "rgb", true),
	P2006_TMPCT(NodeKind.START, Namespace.P, "tmPct", true),
	P2006_TMABS(NodeKind.START, Namespace.P, "tmAbs", true),
	P2006_RTN(NodeKind.START, Namespace.P, "rtn", true),
	P2006_SUBSP(NodeKind.START, Namespace.P, "subSp", true),
	P2006_OLECHARTEL(NodeKind.START, Namespace.P, "oleChartEl", true),
	P2006_GRAPHICEL(NodeKind.START, Namespace.P, "graphicEl", true),
	P2006_PRG(NodeKind.START, Namespace.P, "pRg", true),
	/**
	 * The DSP2008 constants use Namespace.DSP. Only DSP2008_SP and DSP2008_TXBODY are built with
	 * all three flags true, while DSP2008_SPTREE reports no children, unlike P2006_SPTREE.
	 */
	DSP2008_SP(NodeKind.START, Namespace.DSP, "sp", true, true, true),
	DSP2008_DRAWING(NodeKind.START, Namespace.DSP, "drawing", true),
	DSP2008_NVSPPR(NodeKind.START, Namespace.DSP, "nvSpPr", true),
	DSP2008_SPPR(NodeKind.START, Namespace.DSP, "spPr", true),
	DSP2008_STYLE(NodeKind.START, Namespace.DSP, "style", true),
	DSP2008_TXBODY(NodeKind.START, Namespace.DSP, "txBody", true, true, true),
	DSP2008_TXXFRM(NodeKind.START, Namespace.DSP, "txXfrm", true),
	DSP2008_DATAMODELEXT(NodeKind.START, Namespace.DSP, "dataModelExt", true),
	DSP2008_SPTREE(NodeKind.START, Namespace.DSP, "spTree", true),
	DSP2008_NVGRPSPPR(NodeKind.START, Namespace.DSP, "nvGrpSpPr", true),
	DSP2008_CNVPR(NodeKind.START, Namespace.DSP, "cNvPr", true),
	DSP2008_CNVGRPSPPR(NodeKind.START, Namespace.DSP, "cNvGrpSpPr", true),
	DSP2008_GRPSPPR(NodeKind.START, Namespace.DSP, "grpSpPr", true),
	DSP2008_CNVSPPR(NodeKind.START, Namespace.DSP, "cNvSpPr", true),
	DSP2008_EXTLST(NodeKind.START, Namespace.DSP, "extLst", true),
	/**
	 * The DGM2006 constants use Namespace.DGM. Only DGM2006_DATAMODEL passes true for all three
	 * flags, and the rest report no children.
	 */
	DGM2006_EXTLST(NodeKind.START, Namespace.DGM, "extLst", true),
	DGM2006_DATAMODEL(NodeKind.START, Namespace.DGM, "dataModel", true, true, true),
	DGM2006_PTLST(NodeKind.START, Namespace.DGM, "ptLst", true),
	DGM2006_CXNLST(NodeKind.START, Namespace.DGM, "cxnLst", true),
	DGM2006_BG(NodeKind.START, Namespace.DGM, "bg", true),
	DGM2006_WHOLE(NodeKind.START, Namespace.DGM, "whole", true),
	DGM2006_RELIDS(NodeKind.START, Namespace.DGM, "relIds", true),
	DGM2006_PT(NodeKind.START, Namespace.DGM, "pt", true),
	DGM2006_PRSET(NodeKind.START, Namespace.DGM, "prSet", true),
	DGM2006_PRESLAYOUTVARS(NodeKind.START, Namespace.DGM, "presLayoutVars", true),
	DGM2006_ORGCHART(NodeKind.START, Namespace.DGM, "orgChart", true),
	DGM2006_CHMAX(NodeKind.START, Namespace.DGM, "chMax", true),
	DGM2006_CHPREF(NodeKind.START, Namespace.DGM, "chPref", true),
	DGM2006_BULLETENABLED(NodeKind.START, Namespace.DGM, "bulletEnabled", true),
	DGM2006_DIR(NodeKind.START, Namespace.DGM, "dir", true),
	DGM2006_HIERBRANCH(NodeKind.START, Namespace.DGM, "hierBranch", true),
	DGM2006_ANIMONE(NodeKind.START, Namespace.DGM, "animOne", true),
	DGM2006_ANIMLVL(NodeKind.START, Namespace.DGM, "animLvl", true),
	DGM2006_RESIZEHANDLES(NodeKind.START, Namespace.DGM, "resizeHandles", true),
	DGM2006_STYLE(NodeKind.START, Namespace.DGM, "style", true),
	DGM2006_SPPR(NodeKind.START, Namespace.DGM, "spPr", true),
	DGM2006_T(NodeKind.START, Namespace.DGM, "t", true),
	DGM2006_CXN(NodeKind.START, Namespace.DGM, "cxn", true),
	DGM2006_COLORSDEF(NodeKind.START, Namespace.DGM, "colorsDef", true),
	DGM2006_TITLE(NodeKind.START, Namespace.DGM, "title", true),
	DGM2006_DESC(NodeKind.START, Namespace.DGM, "desc", true),
	DGM2006_CATLST(NodeKind.START, Namespace.DGM, "catLst", true),
	DGM2006_STYLELBL(NodeKind.START, Namespace.DGM, "styleLbl", true),
	DGM2006_CAT(NodeKind.START, Namespace.DGM, "cat", true),
	DGM2006_FILLCLRLST(NodeKind.START, Namespace.DGM, "fillClrLst", true),
	DGM2006_LINCLRLST(NodeKind.START, Namespace.DGM, "linClrLst", true),
	DGM2006_EFFECTCLRLST(NodeKind.START, Namespace.DGM, "effectClrLst", true),
	DGM2006_TXLINCLRLST(NodeKind.START, Namespace.DGM, "txLinClrLst", true),
	DGM2006_TXFILLCLRLST(NodeKind.START, Namespace.DGM, "txFillClrLst", true),
	DGM2006_TXEFFECTCLRLST(NodeKind.START, Namespace.DGM, "txEffectClrLst", true),
	DGM2006_COLORSDEFHDR(NodeKind.START, Namespace.DGM, "colorsDefHdr", true),
	DGM2006_COLORSDEFHDRLST(NodeKind.START, Namespace.DGM, "colorsDefHdrLst", true),
	/**
	 * The notes and notes master elements are plain four-argument entries in Namespace.P.
	 */
	P2006_NOTES(NodeKind.START, Namespace.P, "notes", true),
	P2006_NOTESMASTER(NodeKind.START, Namespace.P, "notesMaster", true),
	/**
	 * The image effect elements from alphaBiLevel to cont are Namespace.A four-argument entries.
	 */
	A2006_ALPHABILEVEL(NodeKind.START, Namespace.A, "alphaBiLevel", true),
	A2006_ALPHACEILING(NodeKind.START, Namespace.A, "alphaCeiling", true),
	A2006_ALPHAFLOOR(NodeKind.START, Namespace.A, "alphaFloor", true),
	A2006_ALPHAINV(NodeKind.START, Namespace.A, "alphaInv", true),
	A2006_ALPHAMODFIX(NodeKind.START, Namespace.A, "alphaModFix", true),
	A2006_ALPHAREPL(NodeKind.START, Namespace.A, "alphaRepl", true),
	A2006_BILEVEL(NodeKind.START, Namespace.A, "biLevel", true),
	A2006_CLRREPL(NodeKind.START, Namespace.A, "clrRepl", true),
	A2006_DUOTONE(NodeKind.START, Namespace.A, "duotone", true),
	A2006_GRAYSCL(NodeKind.START, Namespace.A, "grayscl", true),
	A2006_HSL(NodeKind.START, Namespace.A, "hsl", true),
	/**
	 * The last constant ends the list with a semicolon. A new constant goes before it, and the
	 * semicolon moves to the new last entry.
	 */
	A2006_CONT(NodeKind.START, Namespace.A, "cont", true);

	/**
	 * Set once in the constructor and returned by getNodeKind(). It is START for all constants but
	 * ENDNODE (END) and the three ATOM ones.
	 */
	private NodeKind nodeKind;
	/**
	 * The bare local name, without any prefix. qualifiedTag adds the prefix when the element is
	 * written out.
	 */
	private String tag;
	/**
	 * Supplies both the prefix through getSimpleName() and the namespace string through getTag()
	 * when qualifiedTag builds a declaration.
	 */
	private Namespace namespace;
	/**
	 * True only for constants built with the six-argument constructor and a true fourth argument.
	 * The four-argument constructor always leaves it false.
	 */
	private boolean hasChildren;
	/**
	 * Filled from the fifth argument of the six-argument constructor, and false for every constant
	 * built with the four-argument one.
	 */
	private boolean mixedContent;
	/**
	 * Taken from the last argument of either constructor. In the list above, every constant passes
	 * true here, so hasTextContent() answers true for each of them.
	 */
	private boolean textContent;
	
	/**
	 * Chains to the six-argument constructor with hasChildren and mixedContent both false, using
	 * the single flag as textContent. For example, P2006_SPPR(NodeKind.START, Namespace.P, "spPr",
	 * true) ends up with hasChildren false, mixedContent false and textContent true.
	 */
	OfficeXmlElement(NodeKind kind, Namespace ns, String tagName, boolean flag) {
		this(kind, ns, tagName, false, false, flag);
	}
	
	/**
	 * The parameter order is kind, namespace, tag, then the three flags, while the four-argument
	 * form takes the tag third as well. A swapped namespace and tag would not compile, but a
	 * swapped flag would, so check the boolean order when adding entries.
	 */
	OfficeXmlElement(NodeKind nodeKind, Namespace namespace, String tag, boolean hasChildren, boolean mixedContent, boolean textContent) {
		this.nodeKind = nodeKind;
		this.tag = tag;
		this.namespace = namespace;
		this.hasChildren = hasChildren;
		this.mixedContent = mixedContent;
		this.textContent = textContent;
	}
	
	/**
	 * Callers use this, not the constant name, to tell start, end and atom nodes apart.
	 */
	public final NodeKind getNodeKind() {
		return nodeKind;
	}

	/**
	 * Answers false for every four-argument constant, including container elements such as chart
	 * or plotArea, so code relying on it only sees children for six-argument entries with a true
	 * fourth flag.
	 */
	public final boolean hasChildren() {
		return hasChildren;
	}
	
	/**
	 * Returns the flag passed as the last constructor argument.
	 */
	public final boolean hasTextContent() {
		return textContent;
	}
	
	/**
	 * The returned Namespace is shared by every constant declared with it, so constants from the
	 * same namespace return the same value.
	 */
	public final Namespace getNamespace() {
		return namespace;
	}
	
	/** Prefixed tag; adds an xmlns declaration when requested and the prefix is longer than two characters. */
	public final String qualifiedTag(boolean qualified) {
		// The prefix comes from the namespace's simple name. A colon is added only when that name
		// is not empty, so an element with an empty prefix comes out as its bare tag, with no
		// leading colon.
		String simpleNs = namespace.getSimpleName();
		if (!simpleNs.equals("")) {
			simpleNs = simpleNs + ":";
		}
		// The xmlns declaration is added only when qualified is true and the prefix is longer than
		// two characters. For example, with a prefix "xy" and tag "sld", both qualifiedTag(true)
		// and qualifiedTag(false) return "xy:sld". With a prefix "xyz", qualifiedTag(true) returns
		// xyz:sld xmlns:xyz="…" with the namespace's getTag() value inside the quotes, while
		// qualifiedTag(false) returns "xyz:sld". The result is meant to sit inside a start tag,
		// since the declaration follows a space.
		return ((namespace.getSimpleName().length() > 2) ? (qualified ? 
				simpleNs + tag + " xmlns:" + namespace.getSimpleName() + "=" + "\""+ namespace.getTag() + "\"" 
				: simpleNs + tag)
				: simpleNs + tag);
	}
	
	/**
	 * Returns the local name only. Because tags such as "spPr", "extLst" and "pt" repeat across
	 * namespaces, compare the namespace as well when mapping a tag back to a constant.
	 */
	public final String getTag() {
		return tag;
	}
}
