/*
 * Lists preset shape kinds and turns a camel-case shape name into its constant. fromName tests the
 * string against each known name in turn with case-sensitive equals, so "Rect" or "RECT" fall
 * through to UNKNOW. Every string in that chain is its constant's name written in camel case, for
 * example "round2SameRect" gives ROUND2SAMERECT. GEOTYPE has no string in the chain.
 */
package unnamed;

/**
 * Declaration order fixes each ordinal, so inserting or moving a constant changes the ordinal and
 * values() position of every constant after it.
 */
public enum PresetShapeType {
  /**
   * These come from "line", "lineInv", "triangle" and "rtTriangle". The match is exact, so
   * "LineInv" or "lineinv" give UNKNOW.
   */
  LINE, LINEINV, TRIANGLE, RTTRIANGLE,
  RECT, DIAMOND, PARALLELOGRAM, TRAPEZOID,
  /**
   * NONISOSCELESTRAPEZOID comes from "nonIsoscelesTrapezoid". The polygon names from "pentagon" to
   * "dodecagon" are all lowercase strings.
   */
  NONISOSCELESTRAPEZOID, PENTAGON, HEXAGON, HEPTAGON,
  /**
   * From STAR4 here through STAR32, each constant comes from "star" plus its point count. Only the
   * counts declared are recognised, so "star9" gives UNKNOW.
   */
  OCTAGON, DECAGON, DODECAGON, STAR4,
  STAR5, STAR6, STAR7, STAR8,
  STAR10, STAR12, STAR16, STAR24,
  /**
   * The rounded and snipped rectangle strings carry digits mid-word, as in "round2SameRect" and
   * "snip1Rect". The constant drops the camel case but keeps each digit in place.
   */
  STAR32, ROUNDRECT, ROUND1RECT, ROUND2SAMERECT,
  ROUND2DIAGRECT, SNIPROUNDRECT, SNIP1RECT, SNIP2SAMERECT,
  SNIP2DIAGRECT, PLAQUE, ELLIPSE, TEARDROP,
  HOMEPLATE, CHEVRON, PIEWEDGE, PIE,
  BLOCKARC, DONUT, NOSMOKING, RIGHTARROW,
  /**
   * The arrow constants through SWOOSHARROW follow their strings exactly. "uturnArrow" has a
   * lowercase t, so "uTurnArrow" is not recognised.
   */
  LEFTARROW, UPARROW, DOWNARROW, STRIPEDRIGHTARROW,
  NOTCHEDRIGHTARROW, BENTUPARROW, LEFTRIGHTARROW, UPDOWNARROW,
  LEFTUPARROW, LEFTRIGHTUPARROW, QUADARROW, LEFTARROWCALLOUT,
  /**
   * The arrow callouts join a direction with "ArrowCallout", for example "leftRightArrowCallout"
   * gives LEFTRIGHTARROWCALLOUT.
   */
  RIGHTARROWCALLOUT, UPARROWCALLOUT, DOWNARROWCALLOUT, LEFTRIGHTARROWCALLOUT,
  UPDOWNARROWCALLOUT, QUADARROWCALLOUT, BENTARROW, UTURNARROW,
  CIRCULARARROW, LEFTCIRCULARARROW, LEFTRIGHTCIRCULARARROW, CURVEDRIGHTARROW,
  CURVEDLEFTARROW, CURVEDUPARROW, CURVEDDOWNARROW, SWOOSHARROW,
  CUBE, CAN, LIGHTNINGBOLT, HEART,
  /**
   * IRREGULARSEAL1 and IRREGULARSEAL2 are matched only from their numbered strings, so an
   * unnumbered "irregularSeal" gives UNKNOW.
   */
  SUN, MOON, SMILEYFACE, IRREGULARSEAL1,
  IRREGULARSEAL2, FOLDEDCORNER, BEVEL, FRAME,
  HALFFRAME, CORNER, DIAGSTRIPE, CHORD,
  ARC, LEFTBRACKET, RIGHTBRACKET, LEFTBRACE,
  /**
   * STRAIGHTCONNECTOR1 exists only in its numbered form. The bent and curved connectors are
   * recognised only for 2 through 5, so "bentConnector1" or "curvedConnector6" give UNKNOW.
   */
  RIGHTBRACE, BRACKETPAIR, BRACEPAIR, STRAIGHTCONNECTOR1,
  BENTCONNECTOR2, BENTCONNECTOR3, BENTCONNECTOR4, BENTCONNECTOR5,
  CURVEDCONNECTOR2, CURVEDCONNECTOR3, CURVEDCONNECTOR4, CURVEDCONNECTOR5,
  /**
   * The callout, accentCallout, borderCallout and accentBorderCallout families are recognised for
   * the suffixes 1 to 3 only.
   */
  CALLOUT1, CALLOUT2, CALLOUT3, ACCENTCALLOUT1,
  ACCENTCALLOUT2, ACCENTCALLOUT3, BORDERCALLOUT1, BORDERCALLOUT2,
  BORDERCALLOUT3, ACCENTBORDERCALLOUT1, ACCENTBORDERCALLOUT2, ACCENTBORDERCALLOUT3,
  WEDGERECTCALLOUT, WEDGEROUNDRECTCALLOUT, WEDGEELLIPSECALLOUT, CLOUDCALLOUT,
  /**
   * RIBBON and ELLIPSERIBBON each have a plain form and a form with suffix 2. No other suffix is
   * recognised.
   */
  CLOUD, RIBBON, RIBBON2, ELLIPSERIBBON,
  ELLIPSERIBBON2, LEFTRIGHTRIBBON, VERTICALSCROLL, HORIZONTALSCROLL,
  /**
   * The flow-chart constants come from strings beginning "flowChart". Because the match is exact,
   * "flowchartProcess" gives UNKNOW.
   */
  WAVE, DOUBLEWAVE, PLUS, FLOWCHARTPROCESS,
  FLOWCHARTDECISION, FLOWCHARTINPUTOUTPUT, FLOWCHARTPREDEFINEDPROCESS, FLOWCHARTINTERNALSTORAGE,
  /**
   * FLOWCHARTMULTIDOCUMENT is matched from "flowChartMultidocument" with a lowercase d, so
   * "flowChartMultiDocument" does not match.
   */
  FLOWCHARTDOCUMENT, FLOWCHARTMULTIDOCUMENT, FLOWCHARTTERMINATOR, FLOWCHARTPREPARATION,
  FLOWCHARTMANUALINPUT, FLOWCHARTMANUALOPERATION, FLOWCHARTCONNECTOR, FLOWCHARTPUNCHEDCARD,
  FLOWCHARTPUNCHEDTAPE, FLOWCHARTSUMMINGJUNCTION, FLOWCHARTOR, FLOWCHARTCOLLATE,
  FLOWCHARTSORT, FLOWCHARTEXTRACT, FLOWCHARTMERGE, FLOWCHARTOFFLINESTORAGE,
  FLOWCHARTONLINESTORAGE, FLOWCHARTMAGNETICTAPE, FLOWCHARTMAGNETICDISK, FLOWCHARTMAGNETICDRUM,
  /**
   * FLOWCHARTOFFPAGECONNECTOR likewise needs "flowChartOffpageConnector" with a lowercase p.
   */
  FLOWCHARTDISPLAY, FLOWCHARTDELAY, FLOWCHARTALTERNATEPROCESS, FLOWCHARTOFFPAGECONNECTOR,
  /**
   * The twelve action-button constants come from "actionButton" followed by the button word, for
   * example "actionButtonForwardNext" gives ACTIONBUTTONFORWARDNEXT.
   */
  ACTIONBUTTONBLANK, ACTIONBUTTONHOME, ACTIONBUTTONHELP, ACTIONBUTTONINFORMATION,
  ACTIONBUTTONFORWARDNEXT, ACTIONBUTTONBACKPREVIOUS, ACTIONBUTTONEND, ACTIONBUTTONBEGINNING,
  ACTIONBUTTONRETURN, ACTIONBUTTONDOCUMENT, ACTIONBUTTONSOUND, ACTIONBUTTONMOVIE,
  /**
   * GEAR6 and GEAR9 are the only gear sizes recognised. The math constants after FUNNEL come from
   * "mathPlus" through "mathNotEqual".
   */
  GEAR6, GEAR9, FUNNEL, MATHPLUS,
  MATHMINUS, MATHMULTIPLY, MATHDIVIDE, MATHEQUAL,
  MATHNOTEQUAL, CORNERTABS, SQUARETABS, PLAQUETABS,
  /**
   * GEOTYPE can only be assigned directly, since fromName never returns it. UNKNOW is what
   * fromName returns for any string outside its chain.
   */
  CHARTX, CHARTSTAR, CHARTPLUS, GEOTYPE, UNKNOW;

  /**
   * Takes a camel-case shape name and returns its constant. The name must not be null, because
   * equals is called on it at the first test.
   */
  public static PresetShapeType fromName(String name) {
    // The chain is tested top to bottom and stops at the first equal string. Since no string
    // repeats, the order affects only cost: an unrecognised name is compared against every string
    // before UNKNOW is returned.
    return
        name.equals("line") ? LINE :
        name.equals("lineInv") ? LINEINV :
        name.equals("triangle") ? TRIANGLE :
        name.equals("rtTriangle") ? RTTRIANGLE :

        name.equals("rect") ? RECT :
        name.equals("diamond") ? DIAMOND :
        name.equals("parallelogram") ? PARALLELOGRAM :
        name.equals("trapezoid") ? TRAPEZOID :
        name.equals("nonIsoscelesTrapezoid") ? NONISOSCELESTRAPEZOID :

        name.equals("pentagon") ? PENTAGON :

        name.equals("hexagon") ? HEXAGON :
        name.equals("heptagon") ? HEPTAGON :
        name.equals("octagon") ? OCTAGON :
        name.equals("decagon") ? DECAGON :
        name.equals("dodecagon") ? DODECAGON :

        name.equals("star4") ? STAR4 :
        name.equals("star5") ? STAR5 :
        name.equals("star6") ? STAR6 :
        name.equals("star7") ? STAR7 :
        name.equals("star8") ? STAR8 :
        name.equals("star10") ? STAR10 :
        name.equals("star12") ? STAR12 :
        name.equals("star16") ? STAR16 :
        name.equals("star24") ? STAR24 :
        name.equals("star32") ? STAR32 :

        name.equals("roundRect") ? ROUNDRECT :
        name.equals("round1Rect") ? ROUND1RECT :
        name.equals("round2SameRect") ? ROUND2SAMERECT :
        name.equals("round2DiagRect") ? ROUND2DIAGRECT :
        name.equals("snipRoundRect") ? SNIPROUNDRECT :
        name.equals("snip1Rect") ? SNIP1RECT :
        name.equals("snip2SameRect") ? SNIP2SAMERECT :
        name.equals("snip2DiagRect") ? SNIP2DIAGRECT :

        name.equals("plaque") ? PLAQUE :

        name.equals("ellipse") ? ELLIPSE :
        name.equals("teardrop") ? TEARDROP :

        name.equals("homePlate") ? HOMEPLATE :
        name.equals("chevron") ? CHEVRON :
        name.equals("pieWedge") ? PIEWEDGE :
        name.equals("pie") ? PIE :
        name.equals("blockArc") ? BLOCKARC :
        name.equals("donut") ? DONUT :

        name.equals("noSmoking") ? NOSMOKING :

        name.equals("rightArrow") ? RIGHTARROW :
        name.equals("leftArrow") ? LEFTARROW :
        name.equals("upArrow") ? UPARROW :
        name.equals("downArrow") ? DOWNARROW :
        name.equals("stripedRightArrow") ? STRIPEDRIGHTARROW :
        name.equals("notchedRightArrow") ? NOTCHEDRIGHTARROW :
        name.equals("bentUpArrow") ? BENTUPARROW :
        name.equals("leftRightArrow") ? LEFTRIGHTARROW :
        name.equals("upDownArrow") ? UPDOWNARROW :
        name.equals("leftUpArrow") ? LEFTUPARROW :
        name.equals("leftRightUpArrow") ? LEFTRIGHTUPARROW :
        name.equals("quadArrow") ? QUADARROW :
        name.equals("leftArrowCallout") ? LEFTARROWCALLOUT :
        name.equals("rightArrowCallout") ? RIGHTARROWCALLOUT :
        name.equals("upArrowCallout") ? UPARROWCALLOUT :
        name.equals("downArrowCallout") ? DOWNARROWCALLOUT :
        name.equals("leftRightArrowCallout") ? LEFTRIGHTARROWCALLOUT :
        name.equals("upDownArrowCallout") ? UPDOWNARROWCALLOUT :
        name.equals("quadArrowCallout") ? QUADARROWCALLOUT :
        name.equals("bentArrow") ? BENTARROW :
        name.equals("uturnArrow") ? UTURNARROW :
        name.equals("circularArrow") ? CIRCULARARROW :
        name.equals("leftCircularArrow") ? LEFTCIRCULARARROW :
        name.equals("leftRightCircularArrow") ? LEFTRIGHTCIRCULARARROW :
        name.equals("curvedRightArrow") ? CURVEDRIGHTARROW :
        name.equals("curvedLeftArrow") ? CURVEDLEFTARROW :
        name.equals("curvedUpArrow") ? CURVEDUPARROW :
        name.equals("curvedDownArrow") ? CURVEDDOWNARROW :
        name.equals("swooshArrow") ? SWOOSHARROW :

        name.equals("cube") ? CUBE :
        name.equals("can") ? CAN :

        name.equals("lightningBolt") ? LIGHTNINGBOLT :
        name.equals("heart") ? HEART :
        name.equals("sun") ? SUN :
        name.equals("moon") ? MOON :
        name.equals("smileyFace") ? SMILEYFACE :
        name.equals("irregularSeal1") ? IRREGULARSEAL1 :
        name.equals("irregularSeal2") ? IRREGULARSEAL2 :
        name.equals("foldedCorner") ? FOLDEDCORNER :
        name.equals("bevel") ? BEVEL :

        name.equals("frame") ? FRAME :
        name.equals("halfFrame") ? HALFFRAME :
        name.equals("corner") ? CORNER :

        name.equals("diagStripe") ? DIAGSTRIPE :

        name.equals("chord") ? CHORD :
        name.equals("arc") ? ARC :

        name.equals("leftBracket") ? LEFTBRACKET :
        name.equals("rightBracket") ? RIGHTBRACKET :

        name.equals("leftBrace") ? LEFTBRACE :
        name.equals("rightBrace") ? RIGHTBRACE :

        name.equals("bracketPair") ? BRACKETPAIR :
        name.equals("bracePair") ? BRACEPAIR :
        name.equals("straightConnector1") ? STRAIGHTCONNECTOR1 :
        name.equals("bentConnector2") ? BENTCONNECTOR2 :
        name.equals("bentConnector3") ? BENTCONNECTOR3 :
        name.equals("bentConnector4") ? BENTCONNECTOR4 :
        name.equals("bentConnector5") ? BENTCONNECTOR5 :
        name.equals("curvedConnector2") ? CURVEDCONNECTOR2 :
        name.equals("curvedConnector3") ? CURVEDCONNECTOR3 :
        name.equals("curvedConnector4") ? CURVEDCONNECTOR4 :
        name.equals("curvedConnector5") ? CURVEDCONNECTOR5 :

        name.equals("callout1") ? CALLOUT1 :
        name.equals("callout2") ? CALLOUT2 :
        name.equals("callout3") ? CALLOUT3 :
        name.equals("accentCallout1") ? ACCENTCALLOUT1 :
        name.equals("accentCallout2") ? ACCENTCALLOUT2 :
        name.equals("accentCallout3") ? ACCENTCALLOUT3 :
        name.equals("borderCallout1") ? BORDERCALLOUT1 :
        name.equals("borderCallout2") ? BORDERCALLOUT2 :
        name.equals("borderCallout3") ? BORDERCALLOUT3 :
        name.equals("accentBorderCallout1") ? ACCENTBORDERCALLOUT1 :
        name.equals("accentBorderCallout2") ? ACCENTBORDERCALLOUT2 :
        name.equals("accentBorderCallout3") ? ACCENTBORDERCALLOUT3 :
        name.equals("wedgeRectCallout") ? WEDGERECTCALLOUT :
        name.equals("wedgeRoundRectCallout") ? WEDGEROUNDRECTCALLOUT :
        name.equals("wedgeEllipseCallout") ? WEDGEELLIPSECALLOUT :
        name.equals("cloudCallout") ? CLOUDCALLOUT :

        name.equals("cloud") ? CLOUD :
        name.equals("ribbon") ? RIBBON :
        name.equals("ribbon2") ? RIBBON2 :
        name.equals("ellipseRibbon") ? ELLIPSERIBBON :
        name.equals("ellipseRibbon2") ? ELLIPSERIBBON2 :
        name.equals("leftRightRibbon") ? LEFTRIGHTRIBBON :
        name.equals("verticalScroll") ? VERTICALSCROLL :
        name.equals("horizontalScroll") ? HORIZONTALSCROLL :
        name.equals("wave") ? WAVE :
        name.equals("doubleWave") ? DOUBLEWAVE :
        name.equals("plus") ? PLUS :
        name.equals("flowChartProcess") ? FLOWCHARTPROCESS :
        name.equals("flowChartDecision") ? FLOWCHARTDECISION :
        name.equals("flowChartInputOutput") ? FLOWCHARTINPUTOUTPUT :
        name.equals("flowChartPredefinedProcess") ? FLOWCHARTPREDEFINEDPROCESS :
        name.equals("flowChartInternalStorage") ? FLOWCHARTINTERNALSTORAGE :
        name.equals("flowChartDocument") ? FLOWCHARTDOCUMENT :
        name.equals("flowChartMultidocument") ? FLOWCHARTMULTIDOCUMENT :
        name.equals("flowChartTerminator") ? FLOWCHARTTERMINATOR :

        name.equals("flowChartPreparation") ? FLOWCHARTPREPARATION :
        name.equals("flowChartManualInput") ? FLOWCHARTMANUALINPUT :
        name.equals("flowChartManualOperation") ? FLOWCHARTMANUALOPERATION :
        name.equals("flowChartConnector") ? FLOWCHARTCONNECTOR :
        name.equals("flowChartPunchedCard") ? FLOWCHARTPUNCHEDCARD :
        name.equals("flowChartPunchedTape") ? FLOWCHARTPUNCHEDTAPE :
        name.equals("flowChartSummingJunction") ? FLOWCHARTSUMMINGJUNCTION :
        name.equals("flowChartOr") ? FLOWCHARTOR :
        name.equals("flowChartCollate") ? FLOWCHARTCOLLATE :
        name.equals("flowChartSort") ? FLOWCHARTSORT :
        name.equals("flowChartExtract") ? FLOWCHARTEXTRACT :
        name.equals("flowChartMerge") ? FLOWCHARTMERGE :
        name.equals("flowChartOfflineStorage") ? FLOWCHARTOFFLINESTORAGE :
        name.equals("flowChartOnlineStorage") ? FLOWCHARTONLINESTORAGE :
        name.equals("flowChartMagneticTape") ? FLOWCHARTMAGNETICTAPE :
        name.equals("flowChartMagneticDisk") ? FLOWCHARTMAGNETICDISK :
        name.equals("flowChartMagneticDrum") ? FLOWCHARTMAGNETICDRUM :
        name.equals("flowChartDisplay") ? FLOWCHARTDISPLAY :
        name.equals("flowChartDelay") ? FLOWCHARTDELAY :
        name.equals("flowChartAlternateProcess") ? FLOWCHARTALTERNATEPROCESS :
        name.equals("flowChartOffpageConnector") ? FLOWCHARTOFFPAGECONNECTOR :

        name.equals("actionButtonBlank") ? ACTIONBUTTONBLANK :
        name.equals("actionButtonHome") ? ACTIONBUTTONHOME :
        name.equals("actionButtonHelp") ? ACTIONBUTTONHELP :
        name.equals("actionButtonInformation") ? ACTIONBUTTONINFORMATION :
        name.equals("actionButtonForwardNext") ? ACTIONBUTTONFORWARDNEXT :
        name.equals("actionButtonBackPrevious") ? ACTIONBUTTONBACKPREVIOUS :
        name.equals("actionButtonEnd") ? ACTIONBUTTONEND :
        name.equals("actionButtonBeginning") ? ACTIONBUTTONBEGINNING :
        name.equals("actionButtonReturn") ? ACTIONBUTTONRETURN :
        name.equals("actionButtonDocument") ? ACTIONBUTTONDOCUMENT :
        name.equals("actionButtonSound") ? ACTIONBUTTONSOUND :
        name.equals("actionButtonMovie") ? ACTIONBUTTONMOVIE :

        name.equals("gear6") ? GEAR6 :
        name.equals("gear9") ? GEAR9 :
        name.equals("funnel") ? FUNNEL :
        name.equals("mathPlus") ? MATHPLUS :
        name.equals("mathMinus") ? MATHMINUS :
        name.equals("mathMultiply") ? MATHMULTIPLY :
        name.equals("mathDivide") ? MATHDIVIDE :
        name.equals("mathEqual") ? MATHEQUAL :
        name.equals("mathNotEqual") ? MATHNOTEQUAL :
        name.equals("cornerTabs") ? CORNERTABS :
        name.equals("squareTabs") ? SQUARETABS :
        name.equals("plaqueTabs") ? PLAQUETABS :
        name.equals("chartX") ? CHARTX :
        name.equals("chartStar") ? CHARTSTAR :
        name.equals("chartPlus") ? CHARTPLUS :
        UNKNOW;
  }

}
