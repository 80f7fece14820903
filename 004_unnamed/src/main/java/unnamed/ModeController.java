/*
 * Tracks the current ViewMode and applies the side effects of switching it. A switch releases the
 * overlay renderer's caches, may release the back buffer, notifies at most one listener, and sets
 * the sidebar to the matching ModeKind. setMode is the only writer of the mode, which stays null
 * until the first call.
 */
package unnamed;

public final class ModeController
{

    private SlideCanvasController context;
    private ModeListener listener;
    private ViewMode mode;

    public ModeController(SlideCanvasController context)
    {
        this.context = context;
    }

    public final ViewMode getMode() { return mode; }
    public final void setListener(ModeListener listener) { this.listener = listener; }

    public final void setMode(ViewMode newMode)
    {
        // Setting the current mode again does nothing; the first call always proceeds because mode
        // starts as null.
        if (!newMode.equals(mode))
        {
            //切换模式是执行
            if (context.getOverlay() instanceof ViewRenderer)
                ((ViewRenderer) context.getOverlay()).releaseCaches();
            // Both branches release the back buffer before mode is reassigned, because the check
            // reads the old mode. Leaving PLAY or either shared play mode releases it unless the
            // target is LASERPEN, so PLAY to LASERPEN keeps the buffer and PLAY to EDIT drops it.
            if (listener != null)
            {
                ViewMode oldMode = mode;

                //从播放模式切换到其他模式时需要
                //释放backsurface
                if ((mode == ViewMode.PLAY || mode == ViewMode.SHAREDPLAY_CLIENT || mode == ViewMode.SHAREDPLAY_SERVICE) && newMode != ViewMode.LASERPEN)
                    context.releaseBackBuffer();

                mode = newMode;
                // The listener runs after mode is updated, so getMode() inside the callback
                // already returns newMode, but it runs before the sidebar is switched.
                listener.onModeChanged(mode, oldMode);
            }
            else
            {
                if ((mode == ViewMode.PLAY || mode == ViewMode.SHAREDPLAY_CLIENT || mode == ViewMode.SHAREDPLAY_SERVICE) && newMode != ViewMode.LASERPEN)
                    context.releaseBackBuffer();
                mode = newMode;
            }

            // Each ViewMode maps to the ModeKind of the same name. The two enums list their
            // constants in different orders, so the mapping has to stay by name and not by
            // ordinal.
            switch (mode)
            {
                case EDIT:
                    context.getSidebar().setMode(ModeKind.EDIT);
                    break;
                case SHAREDPLAY_CLIENT:
                    context.getSidebar().setMode(ModeKind.SHAREDPLAY_CLIENT);
                    break;
                case SHAREDPLAY_SERVICE:
                    context.getSidebar().setMode(ModeKind.SHAREDPLAY_SERVICE);
                    break;
                case PLAY:
                    context.getSidebar().setMode(ModeKind.PLAY);
                    break;
                case AUTOPLAY:
                    context.getSidebar().setMode(ModeKind.AUTOPLAY);
                    break;
                case FULLSCREEN:
                    context.getSidebar().setMode(ModeKind.FULLSCREEN);
                    break;
                case WEIBO:
                    context.getSidebar().setMode(ModeKind.WEIBO);
                    break;
                case LASERPEN:
                    context.getSidebar().setMode(ModeKind.LASERPEN);
                    break;
                case READONLY:
                    context.getSidebar().setMode(ModeKind.READONLY);
                    break;
            }
        }
    }

    public interface ModeListener
    {
        void onModeChanged(ViewMode newMode, ViewMode oldMode);
    }
}
