package unnamed;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A view's animation runs as its window's draws step it, as on a device: each draw takes the step
 * that the clock has reached, and the draw past its end calls the view's onAnimationEnd. Robolectric
 * steps a started animation by itself on the display's frame callbacks and at its end only clears it
 * from the view, so that hook (which the parent's draw calls on a device) never ran; and its window
 * gives a draw no frame time (0), so a draw never moved an animation on. Tests that need it name
 * this class and {@link #SANDBOX} in their @Config and draw the display's frames (StartProgram.frames, then StartProgram.drawn).
 */
@Implements(Animation.class)
public class ShadowDrawnAnimation {

    /**
     * A package to instrument, which holds no class: a test that names it runs in a sandbox of its own, where each
     * animation takes this shadow (in a shared one, an animation class keeps the shadow that an earlier test gave it).
     */
    public static final String SANDBOX = "unnamed.drawnanimation";

    @RealObject
    private Animation animation;

    /** A view's draw: the step at the clock's time. */
    @Implementation
    protected boolean getTransformation(long currentTime, Transformation outTransformation, float scale) {
        return reflector(Stepping.class, animation).getTransformation(SystemClock.uptimeMillis(), outTransformation, scale);
    }

    /**
     * Robolectric's own stepping of a view's started animation (ShadowView's runner) neither starts, steps nor
     * clears it: the draws do.
     */
    @Implementation
    protected boolean isInitialized() {
        return stepper() || reflector(Stepping.class, animation).isInitialized();
    }

    @Implementation
    protected boolean getTransformation(long currentTime, Transformation outTransformation) {
        return !stepper() && reflector(Stepping.class, animation).getTransformation(currentTime, outTransformation);
    }

    @Implementation
    protected boolean getFillAfter() {
        return stepper() || reflector(Stepping.class, animation).getFillAfter();
    }

    private static boolean stepper() {
        return StackWalker.getInstance().walk(frames -> frames.limit(12).anyMatch(f -> f.getClassName().equals("org.robolectric.shadows.ShadowView$AnimationRunner")));
    }

    @ForType(Animation.class)
    private interface Stepping {
        @Direct
        boolean getTransformation(long currentTime, Transformation outTransformation, float scale);

        @Direct
        boolean getTransformation(long currentTime, Transformation outTransformation);

        @Direct
        boolean isInitialized();

        @Direct
        boolean getFillAfter();
    }
}
