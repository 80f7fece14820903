/*
 * Maps a transition type to the animation object that renders it, and answers whether a type is in
 * the supported set. The static set and the switch in createEffect list the same 27 types, so any
 * type for which isSupported returns true gets a non-null effect from createEffect. Every effect
 * receives the same config and the same three bitmaps, and createEffect returns null for a type it
 * has no case for.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.HashSet;
import java.util.Set;

public final class TransitionFactory {

    /**
     * Filled only by the static block below and not changed anywhere else in this class, so its
     * contents are fixed once the class is loaded.
     */
    private static Set<TransitionType> supportedTypes = new HashSet<TransitionType>();
    static {
        supportedTypes.add(TransitionType.cut);
        supportedTypes.add(TransitionType.push);
        supportedTypes.add(TransitionType.fade);
        supportedTypes.add(TransitionType.wipe);
        supportedTypes.add(TransitionType.pull);
        supportedTypes.add(TransitionType.cover);
        supportedTypes.add(TransitionType.split);
        supportedTypes.add(TransitionType.blinds);
        supportedTypes.add(TransitionType.checker);
        supportedTypes.add(TransitionType.circle);
        supportedTypes.add(TransitionType.comb);
        supportedTypes.add(TransitionType.diamond);
        supportedTypes.add(TransitionType.dissolve);
        supportedTypes.add(TransitionType.doors);
        supportedTypes.add(TransitionType.flash);
        supportedTypes.add(TransitionType.flip);
        supportedTypes.add(TransitionType.gallery);
        supportedTypes.add(TransitionType.newsflash);
        supportedTypes.add(TransitionType.plus);
        supportedTypes.add(TransitionType.prism);
        supportedTypes.add(TransitionType.randomBar);
        supportedTypes.add(TransitionType.strips);
        supportedTypes.add(TransitionType.switching);
        supportedTypes.add(TransitionType.warp);
        supportedTypes.add(TransitionType.wedge);
        supportedTypes.add(TransitionType.wheel);
        supportedTypes.add(TransitionType.zoom);
    }

    /**
     * Plain membership test on the set above; a null argument is simply not contained, so it
     * yields false rather than throwing.
     */
    public static boolean isSupported(TransitionType t) {
        return supportedTypes.contains(t);
    }

    /**
     * Picks the subclass from transitionConfig.getTransition() and passes the config and the
     * front, back and out bitmaps unchanged to its constructor. The switch has no default, so a
     * type without a case leaves effect null and null is returned; a null transition makes the
     * enum switch throw NullPointerException before any case is tried.
     */
    public static PageFlipAnimation createEffect(ChartHolder transitionConfig,
            Bitmap front, Bitmap back, Bitmap out) {
        // Stays null unless one of the cases below assigns it.
        PageFlipAnimation effect = null;
        switch (transitionConfig.getTransition()) {
            // Each case only constructs and breaks, so the class paired with a type is fixed here;
            // for example push always yields a SlideTransition and cut a RectSwapTransition.
            case cut:
                effect = new RectSwapTransition(transitionConfig, front, back, out);
                break;
            case push:
                effect = new SlideTransition(transitionConfig, front, back, out);
                break;
            case fade:
                effect = new CrossfadeTransition(transitionConfig, front, back, out);
                break;
            case wipe:
                effect = new WipeEffect(transitionConfig, front, back, out);
                break;
            case pull:
                effect = new CubeTransition2(transitionConfig, front, back, out);
                break;
            case cover:
                effect = new FlipRotateTransition(transitionConfig, front, back, out);
                break;
            case flash:
                effect = new ColorFadeTransition(transitionConfig, front, back, out);
                break;
            case split:
                effect = new FadeWipeTransition(transitionConfig, front, back, out);
                break;
            case warp:
                effect = new WarpTransition2(transitionConfig, front, back, out);
                break;
            case wheel:
                effect = new PieWipeEffect(transitionConfig, front, back, out);
                break;
            case doors:
                effect = new FlipTransition2(transitionConfig, front, back, out);
                break;
            case prism:
                effect = new CubeTransition(transitionConfig, front, back, out);
                break;
            case dissolve:
                effect = new MosaicTransition(transitionConfig, front, back, out);
                break;
            case gallery:
                effect = new PageTurnTransition(transitionConfig, front, back, out);
                break;
            case switching:
                effect = new FlipTransition3(transitionConfig, front, back, out);
                break;
            case circle:
                effect = new CircleRevealTransition(transitionConfig, front, back, out);
                break;
            case diamond:
                effect = new DiamondRevealTransition(transitionConfig, front, back, out);
                break;
            case plus:
                effect = new ClipRevealTransition(transitionConfig, front, back, out);
                break;
            case zoom:
                effect = new RevealEffect(transitionConfig, front, back, out);
                break;
            case randomBar:
                effect = new BlindsTransition2(transitionConfig, front, back, out);
                break;
            case flip:
                effect = new PageFlipTransition(transitionConfig, front, back, out);
                break;
            case checker:
                effect = new PageFlipTiles(transitionConfig, front, back, out);
                break;
            case blinds:
                effect = new PageFlipCurl(transitionConfig, front, back, out);
                break;
            case wedge:
                effect = new WedgeTransition2(transitionConfig, front, back, out);
                break;
            case comb:
                effect = new TileSlideTransition(transitionConfig, front, back, out);
                break;
            case newsflash:
                effect = new RotateFadeTransition(transitionConfig, front, back, out);
                break;
            case strips:
                effect = new DiagonalWipeTransition(transitionConfig, front, back, out);
                break;
        }
        return effect;
    }
}
