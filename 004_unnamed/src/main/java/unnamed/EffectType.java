/*
 * Enumerates named effect numbers in four groups, each with its own numbering: the first runs from
 * -1 to 58, the one starting at msoEffectChangeFillColor from 1 to 36, the path group from 1 to
 * 64, and the last from 0 to 3. getValue returns the number. Because each group restarts, the same
 * number belongs to several constants, so a number alone cannot identify a constant, and comparing
 * numbers, as AnimEffect.isEffectAllowed does, also matches constants of other groups.
 */
package unnamed;

public enum EffectType {
   /**
    * msoEffectNone is the only negative value, and 32, 33, 46 and 57 are absent from this group,
    * so its values are not contiguous.
    */
   msoEffectNone(-1),
   msoEffectExtCustom(0),
   msoEffectAppear(1),
   msoEffectFly(2),
   msoEffectBlinds(3),
   msoEffectBox(4),
   msoEffectCheckerboard(5),
   msoEffectCircle(6),
   msoEffectCrawl(7),
   msoEffectDiamond(8),
   msoEffectDissolve(9),
   msoEffectFade(10),
   msoEffectFlashOnce(11),
   msoEffectPeek(12),
   msoEffectPlus(13),
   msoEffectRandomBars(14),
   msoEffectSpiral(15),
   msoEffectSplit(16),
   msoEffectStretch(17),
   msoEffectStrips(18),
   msoEffectSwivel(19),
   msoEffectWedge(20),
   msoEffectWheel(21),
   msoEffectWipe(22),
   msoEffectZoom(23),
   msoEffectRandomEffects(24),
   msoEffectBoomerang(25),
   msoEffectBounce(26),
   msoEffectColorReveal(27),
   msoEffectCredits(28),
   msoEffectEaseIn(29),
   msoEffectFloat(30),
   msoEffectGrowAndTurn(31),
   msoEffectLightSpeed(34),
   msoEffectPinwheel(35),
   msoEffectExtCustomEx(36),
   msoEffectRiseUp(37),
   msoEffectSwish(38),
   msoEffectThinLine(39),
   msoEffectUnFold(40),
   msoEffectWhip(41),
   msoEffectAscend(42),
   msoEffectCenterRevolve(43),
   msoEffectShimmer(44),
   msoEffectFadedSwivel(45),
   msoEffectDescend(47),
   msoEffectSling(48),
   msoEffectSpinner(49),
   msoEffectStretchy(50),
   msoEffectZip(51),
   msoEffectArcUp(52),
   msoEffectFadedZoom(53),
   msoEffectGlide(54),
   msoEffectExpand(55),
   msoEffectFlip(56),
   msoEffectFold(58),
   /**
    * Numbering restarts here, so most constants from this one on share their number with one of
    * the first group; for example, msoEffectChangeFillColor and msoEffectAppear are both 1.
    */
   msoEffectChangeFillColor(1),
   msoEffectChangeFont(2),
   msoEffectChangeFontColor(3),
   msoEffectChangeFontSize(4),
   msoEffectChangeFontStyle(5),
   msoEffectGrowShrink(6),
   msoEffectChangeLineColor(7),
   msoEffectSpin(8),
   msoEffectTransparency(9),
   msoEffectBoldFlash(10),
   msoEffectBlast(14),
   msoEffectBoldReveal(15),
   msoEffectBrushOnColor(16),
   msoEffectBrushOnUnderline(18),
   msoEffectColorBlend(19),
   msoEffectColorWave(20),
   msoEffectComplementaryColor(21),
   msoEffectComplementaryColor2(22),
   msoEffectContrastingColor(23),
   msoEffectDarken(24),
   msoEffectDesaturate(25),
   msoEffectFlashBulb(26),
   msoEffectFlicker(27),
   msoEffectGrowWithColor(28),
   msoEffectLighten(30),
   msoEffectStyleEmphasis(31),
   msoEffectTeeter(32),
   msoEffectVerticalGrow(33),
   msoEffectWave(34),
   msoEffectWink(35),
   msoEffectFlash(36),
   /**
    * Path constants restart at 1 again and run to 64, overlapping both earlier groups.
    */
   msoEffectPathCircle(1),
   msoEffectPathRightTriangle(2),
   msoEffectPathDiamond(3),
   msoEffectPathHexagon(4),
   msoEffectPath5PointStar(5),
   msoEffectPathCrescentMoon(6),
   msoEffectPathSquare(7),
   msoEffectPathTrapezoid(8),
   msoEffectPathHeart(9),
   msoEffectPathOctagon(10),
   msoEffectPath6PointStar(11),
   msoEffectPathFootball(12),
   msoEffectPathEqualTriangle(13),
   msoEffectPathParallelogram(14),
   msoEffectPathPentagon(15),
   msoEffectPath4PointStar(16),
   msoEffectPath8PointStar(17),
   msoEffectPathTeardrop(18),
   msoEffectPathPointyStar(19),
   msoEffectPathCurvedSquare(20),
   msoEffectPathCurvedX(21),
   msoEffectPathVerticalFigure8(22),
   msoEffectPathCurvyStar(23),
   msoEffectPathLoopdeLoop(24),
   msoEffectPathBuzzsaw(25),
   msoEffectPathHorizontalFigure8(26),
   msoEffectPathPeanut(27),
   msoEffectPathFigure8Four(28),
   msoEffectPathNeutron(29),
   msoEffectPathSwoosh(30),
   msoEffectPathBean(31),
   msoEffectPathPlus(32),
   msoEffectPathInvertedTriangle(33),
   msoEffectPathInvertedSquare(34),
   msoEffectPathLeft(35),
   msoEffectPathTurnRight(36),
   msoEffectPathArcDown(37),
   msoEffectPathZigzag(38),
   msoEffectPathSCurve2(39),
   msoEffectPathSineWave(40),
   msoEffectPathBounceLeft(41),
   msoEffectPathDown(42),
   msoEffectPathTurnUp(43),
   msoEffectPathArcUp(44),
   msoEffectPathHeartbeat(45),
   msoEffectPathSpiralRight(46),
   msoEffectPathWave(47),
   msoEffectPathCurvyLeft(48),
   msoEffectPathDiagonalDownRight(49),
   msoEffectPathTurnDown(50),
   msoEffectPathArcLeft(51),
   msoEffectPathFunnel(52),
   msoEffectPathSpring(53),
   msoEffectPathBounceRight(54),
   msoEffectPathSpiralLeft(55),
   msoEffectPathDiagonalUpRight(56),
   msoEffectPathTurnUpRight(57),
   msoEffectPathArcRight(58),
   msoEffectPathSCurve1(59),
   msoEffectPathDecayingWave(60),
   msoEffectPathCurvyRight(61),
   msoEffectPathStairsDown(62),
   /**
    * msoEffectPathUp (64) is declared before msoEffectPathRight (63), so ordinal order and number
    * order differ here.
    */
   msoEffectPathUp(64),
   msoEffectPathRight(63),
   /**
    * The last group restarts at 0: msoEffectCustom shares 0 with msoEffectExtCustom, and the three
    * media commands share 1 to 3 with constants of every other group.
    */
   msoEffectCustom(0),
   msoEffectMediaPlay(1),
   msoEffectMediaPause(2),
   msoEffectMediaStop(3);

   /**
    * The MIN_VALUE default is always replaced, since every constant passes a value to the
    * constructor.
    */
   private int value = Integer.MIN_VALUE;

   private EffectType(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }


}
