package unnamed;

/**
 * Sidebar modes; ModeController.setMode maps each ViewMode to the constant of the same name here.
 */
public enum ModeKind
{
    EDIT, PLAY, AUTOPLAY, FULLSCREEN, LASERPEN, WEIBO, READONLY,SHAREDPLAY_SERVICE, SHAREDPLAY_CLIENT
}
