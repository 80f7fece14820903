/*
 * Builds randomized transition configurations. Each picker walks the index array from
 * BitmapUtils.shuffledIndices one slot per call and asks for a new array once every slot has been
 * read. Four public entry points choose a type from the in-out, slow, simple or all group, and
 * createParams then fills a type-specific parameter object by calling the smaller pickers for
 * direction, side, axis, inside mode and orientation. All order arrays and indices are static and
 * shared by every caller, and a picker's rotation advances whenever any type uses it.
 */
package unnamed;

import java.util.Random;

public final class TransitionRandomizer {

    public static int defaultDuration = 1;

    /**
     * The in-out, slow and simple arrays together hold the same 26 types as allTypes, each in
     * exactly one group; cut appears in none of them.
     */
    private static TransitionType[] inOutTypes = {TransitionType.pull, TransitionType.cover,
            TransitionType.prism, TransitionType.switching, TransitionType.flip,
            TransitionType.push, TransitionType.gallery};
    /**
     * Every picker starts its index at -1, so the first call increments it to 0, which triggers
     * building the first order array; the order stays null until then.
     */
    private static int inOutIndex = -1;
    private static int[] inOutOrder = null;

    private static TransitionType[] slowTypes = {TransitionType.checker, TransitionType.blinds, TransitionType.comb};
    private static int slowIndex = -1;
    private static int[] slowOrder = null;

    private static TransitionType[] simpleTypes = {TransitionType.fade, TransitionType.wipe,
            TransitionType.warp, TransitionType.doors, TransitionType.dissolve,
            TransitionType.flash, TransitionType.zoom, TransitionType.circle,
            TransitionType.diamond, TransitionType.wheel, TransitionType.strips,
            TransitionType.wedge, TransitionType.plus, TransitionType.split,
            TransitionType.newsflash, TransitionType.randomBar};
    private static int simpleIndex = -1;
    private static int[] simpleOrder = null;

    private static TransitionType[] allTypes = {TransitionType.pull, TransitionType.cover,
            TransitionType.doors, TransitionType.prism, TransitionType.switching,
            TransitionType.flip, TransitionType.newsflash, TransitionType.warp,
            TransitionType.randomBar, TransitionType.dissolve, TransitionType.wheel,
            TransitionType.blinds, TransitionType.comb, TransitionType.push, TransitionType.flash,
            TransitionType.zoom, TransitionType.circle, TransitionType.diamond,
            TransitionType.strips, TransitionType.wedge, TransitionType.plus, TransitionType.split,
            TransitionType.checker, TransitionType.fade, TransitionType.wipe,
            TransitionType.gallery};
    private static int allIndex = -1;
    private static int[] allOrder = null;

    private static int[] axisOrder = null;
    private static int axisIndex = -1;

    private static int[] inOutOrderAll = null;
    private static int inOutIndexAll = -1;

    private static int[] cornerOrder = null;
    private static int cornerIndex = -1;

    private static int[] edgeOrder = null;
    private static int edgeIndex = -1;

    private static int[] sideOrder = null;
    private static int sideIndex = -1;

    private static int[] patternOrder = null;
    private static int patternIndex = -1;

    private static int[] sideOrderLR = null;
    private static int sideIndexLR = -1;

    /**
     * Index cycle used by every picker: increment, build an order on the first call, read the slot
     * while the index is in range, otherwise restart at slot 0 with a new order. With 3 values,
     * calls 1 to 3 read slots 0, 1 and 2, and call 4 resets the index to 0 and reads slot 0 of a
     * new array.
     */
    private static Direction2 nextDirection() {
        final int len = Direction2.values().length;
        patternIndex++;
        if (patternIndex == 0)
            patternOrder = BitmapUtils.shuffledIndices(len);
        if (patternIndex < len) {
            return Direction2.values()[patternOrder[patternIndex]];
        } else {
            patternIndex = 0;
            patternOrder = BitmapUtils.shuffledIndices(len);
            return Direction2.values()[patternOrder[patternIndex]];
        }
    }

    /**
     * Cycles only L and R with its own sideOrderLR pair, independent of nextSideFull, which
     * rotates through every Side constant.
     */
    private static Side nextSide() {
        final Side[] a = {Side.L, Side.R};
        final int len = a.length;

        sideIndexLR++;
        if (sideIndexLR == 0)
            sideOrderLR = BitmapUtils.shuffledIndices(len);
        if (sideIndexLR < len) {
            return a[sideOrderLR[sideIndexLR]];
        } else {
            sideIndexLR = 0;
            sideOrderLR = BitmapUtils.shuffledIndices(len);
            return a[sideOrderLR[sideIndexLR]];
        }
    }

    private static Speed randomSpeed() {
        // A fresh Random per call picks uniformly among all Speed constants; no state is kept
        // between calls, so speeds may repeat, unlike the cycled pickers.
        Random random = new Random();
        return Speed.values()[random.nextInt(Speed.values().length)];
    }

    private static boolean randomBoolean() {
        Random random = new Random();
        // nextInt(2) is 0 or 1, so each outcome has even odds.
        return random.nextInt(2) == 0;
    }

    /**
     * Advances the in-out rotation, then builds parameters for the chosen type and pairs them with
     * a random speed; the pickers called inside createParams move their own rotations as a side
     * effect.
     */
    public static ChartHolder createRandomInOut() {
        inOutIndex++;
        if (inOutIndex == 0)
            inOutOrder = BitmapUtils.shuffledIndices(inOutTypes.length);
        TransitionType tt;
        if (inOutIndex < inOutTypes.length) {
            tt = inOutTypes[inOutOrder[inOutIndex]];
        } else {
            inOutIndex = 0;
            inOutOrder = BitmapUtils.shuffledIndices(inOutTypes.length);
            tt = inOutTypes[inOutOrder[inOutIndex]];
        }
        return new ChartHolder(createParams(tt), randomSpeed());
    }

    /**
     * Draws from all 26 grouped types on its own rotation, so a type picked here does not move the
     * in-out, slow or simple index.
     */
    public static ChartHolder createRandomAll() {
        allIndex++;
        if (allIndex == 0)
            allOrder = BitmapUtils.shuffledIndices(allTypes.length);
        TransitionType tt;
        if (allIndex < allTypes.length) {
            tt = allTypes[allOrder[allIndex]];
        } else {
            allIndex = 0;
            allOrder = BitmapUtils.shuffledIndices(allTypes.length);
            tt = allTypes[allOrder[allIndex]];
        }
        return new ChartHolder(createParams(tt), randomSpeed());
    }

    /**
     * Same cycle as the other entry points, but always pairs the parameters with Speed.SLOW
     * instead of a random speed.
     */
    public static ChartHolder createRandomSlow() {
        slowIndex++;
        if (slowIndex == 0)
            slowOrder = BitmapUtils.shuffledIndices(slowTypes.length);
        TransitionType tt;
        if (slowIndex < slowTypes.length) {
            tt = slowTypes[slowOrder[slowIndex]];
        } else {
            slowIndex = 0;
            slowOrder = BitmapUtils.shuffledIndices(slowTypes.length);
            tt = slowTypes[slowOrder[slowIndex]];
        }
        return new ChartHolder(createParams(tt), Speed.SLOW);
    }

    public static ChartHolder createRandomSimple() {
        simpleIndex++;
        if (simpleIndex == 0)
            simpleOrder = BitmapUtils.shuffledIndices(simpleTypes.length);
        TransitionType tt;
        if (simpleIndex < simpleTypes.length) {
            tt = simpleTypes[simpleOrder[simpleIndex]];
        } else {
            simpleIndex = 0;
            simpleOrder = BitmapUtils.shuffledIndices(simpleTypes.length);
            tt = simpleTypes[simpleOrder[simpleIndex]];
        }
        return new ChartHolder(createParams(tt), randomSpeed());
    }

    /**
     * Rotates through every Edge constant; pull and cover both call it, so they continue one
     * shared rotation.
     */
    private static Edge nextAxis() {
        final int len = Edge.values().length;
        axisIndex++;
        if (axisIndex == 0)
            axisOrder = BitmapUtils.shuffledIndices(len);
        if (axisIndex < len) {
            return Edge.values()[axisOrder[axisIndex]];
        } else {
            axisIndex = 0;
            axisOrder = BitmapUtils.shuffledIndices(len);
            return Edge.values()[axisOrder[axisIndex]];
        }
    }

    /**
     * Shared by warp, zoom and split: each call moves the same inOutIndexAll, so a warp followed
     * by a zoom continues one cycle rather than starting two.
     */
    private static Inside nextInOut() {
        final int len = Inside.values().length;
        inOutIndexAll++;
        if (inOutIndexAll == 0)
            inOutOrderAll = BitmapUtils.shuffledIndices(len);
        if (inOutIndexAll < len) {
            return Inside.values()[inOutOrderAll[inOutIndexAll]];
        } else {
            inOutIndexAll = 0;
            inOutOrderAll = BitmapUtils.shuffledIndices(len);
            return Inside.values()[inOutOrderAll[inOutIndexAll]];
        }
    }

    /**
     * Returns an Orientation3 and advances the edge* pair, not the corner* pair.
     */
    private static Orientation3 nextCorner() {
        final int len = Orientation3.values().length;
        edgeIndex++;
        if (edgeIndex == 0)
            edgeOrder = BitmapUtils.shuffledIndices(len);
        if (edgeIndex < len) {
            return Orientation3.values()[edgeOrder[edgeIndex]];
        } else {
            edgeIndex = 0;
            edgeOrder = BitmapUtils.shuffledIndices(len);
            return Orientation3.values()[edgeOrder[edgeIndex]];
        }
    }

    /**
     * Used by prism, push and wipe for their slideDirection, so those three types share one
     * rotation.
     */
    private static Side nextSideFull() {
        final int len = Side.values().length;
        sideIndex++;
        if (sideIndex == 0)
            sideOrder = BitmapUtils.shuffledIndices(len);
        if (sideIndex < len) {
            return Side.values()[sideOrder[sideIndex]];
        } else {
            sideIndex = 0;
            sideOrder = BitmapUtils.shuffledIndices(len);
            return Side.values()[sideOrder[sideIndex]];
        }
    }

    /**
     * Creates the parameter object for a type and fills its fields from the pickers in the order
     * each case lists them; flash and dissolve get no fields set. There is no default branch, so
     * cut or any other type without a case returns null. Most cases call nextDirection, so
     * consecutive picks of different types still continue one direction cycle.
     */
    private static TransitionEffect createParams(TransitionType tt) {
        TransitionEffect d = null;
        Random r;
        switch (tt) {
            case circle:
                CircleTransition p1 = new CircleTransition();
                p1.direction = nextDirection();
                d = p1;
                break;

            case flip:
                FlipTransition p19 = new FlipTransition();
                p19.direction = nextDirection();
                p19.slideDirection = nextSide();
                d = p19;
                break;

            case plus:
                PlusTransition p2 = new PlusTransition();
                p2.direction = nextDirection();
                d = p2;
                break;

            case prism:
                PrismTransition p3 = new PrismTransition();
                p3.slideDirection = nextSideFull();
                // Prism gets both a cycled side and an independent coin flip for invertA.
                p3.invertA = randomBoolean();
                d = p3;
                break;

            case fade:
                FadeTransition p4 = new FadeTransition();
                p4.inverted = randomBoolean();
                d = p4;
                break;

            case wedge:
                WedgeTransition p5 = new WedgeTransition();
                p5.direction = nextDirection();
                d = p5;
                break;

            case push:
                PushTransition p6 = new PushTransition();
                p6.slideDirection = nextSideFull();
                d = p6;
                break;

            case doors:
                DoorsTransition p11 = new DoorsTransition();
                p11.direction = nextDirection();
                // nextCorner draws from Orientation3, and doors, comb, blinds, split, checker and
                // randomBar all share that one rotation.
                p11.orientation = nextCorner();
                d = p11;
                break;

            case wipe:
                WipeTransition p7 = new WipeTransition();
                p7.slideDirection = nextSideFull();
                d = p7;
                break;

            case gallery:
                GalleryTransition p8 = new GalleryTransition();
                p8.direction = nextDirection();
                p8.slideDirection = nextSide();
                d = p8;
                break;

            case warp:
                WarpTransition p9 = new WarpTransition();
                p9.mode = nextInOut();
                d = p9;
                break;

            case zoom:
                ZoomTransition p10 = new ZoomTransition();
                p10.mode = nextInOut();
                d = p10;
                break;

            case comb:
                CombTransition p12 = new CombTransition();
                p12.direction = nextDirection();
                p12.orientation = nextCorner();
                d = p12;
                break;

            case pull:
                PullTransition p13 = new PullTransition();
                p13.variant = nextAxis();
                p13.direction = nextDirection();
                d = p13;
                break;

            case blinds:
                BlindsTransition p17 = new BlindsTransition();
                p17.direction = nextDirection();
                p17.orientation = nextCorner();
                d = p17;
                break;

            case wheel:
                WheelTransition p14 = new WheelTransition();
                p14.direction = nextDirection();
                // The spoke count is chosen uniformly from these five values with a fresh Random,
                // not cycled, so the same count can come up twice in a row; nextInt(5) returning 4
                // gives 8 spokes.
                int counts[] = {1, 2, 3, 4, 8};
                r = new Random();
                p14.spokes = counts[r.nextInt(counts.length)];
                d = p14;
                break;

            case cover:
                CoverTransition p15 = new CoverTransition();
                p15.direction = nextDirection();
                p15.variant = nextAxis();
                d = p15;
                break;

            case split:
                SplitTransition p16 = new SplitTransition();
                p16.mode = nextInOut();
                p16.orientation = nextCorner();
                d = p16;
                break;

            case switching:
                SwitchingTransition p18 = new SwitchingTransition();
                p18.direction = nextDirection();
                p18.slideDirection = nextSide();
                d = p18;
                break;

            case diamond:
                DiamondTransition p20 = new DiamondTransition();
                p20.direction = nextDirection();
                d = p20;
                break;

            case checker:
                CheckerTransition p21 = new CheckerTransition();
                p21.direction = nextDirection();
                p21.orientation = nextCorner();
                d = p21;
                break;

            case flash:
                FlashTransition p22 = new FlashTransition();
                d = p22;
                break;

            case dissolve:
                DissolveTransition p23 = new DissolveTransition();
                d = p23;
                break;

            case strips:
                StripsTransition p24 = new StripsTransition();
                // Strips runs the same shuffled cycle inline over the Corner constants, using the
                // cornerIndex and cornerOrder pair that no other case touches.
                final int cornerCount = Corner.values().length;
                cornerIndex++;
                if (cornerIndex == 0)
                    cornerOrder = BitmapUtils.shuffledIndices(cornerCount);
                Corner corner;
                if (cornerIndex < cornerCount) {
                    corner = Corner.values()[cornerOrder[cornerIndex]];
                } else {
                    cornerIndex = 0;
                    cornerOrder = BitmapUtils.shuffledIndices(cornerCount);
                    corner = Corner.values()[cornerOrder[cornerIndex]];
                }
                p24.corner = corner;
                d = p24;
                break;

            case randomBar:
                RandomBarTransition p25 = new RandomBarTransition();
                p25.orientation = nextCorner();
                d = p25;
                break;

            case newsflash:
                NewsflashTransition p26 = new NewsflashTransition();
                p26.direction = nextDirection();
                d = p26;
                break;
        }
        // Returns the object built by the matching case, or null when the switch matched nothing.
        return d;
    }
}
