/*
 * Top-level view modes with two groupings. Play-like covers both shared play modes, PLAY, AUTOPLAY
 * and LASERPEN, while shared play covers only the two shared ones.
 */
package unnamed;

public enum ViewMode
{
    EDIT, PLAY, AUTOPLAY, FULLSCREEN, WEIBO, LASERPEN, READONLY, SHAREDPLAY_SERVICE, SHAREDPLAY_CLIENT;

    public final boolean isPlayLike() { return this == SHAREDPLAY_SERVICE?true:(this == SHAREDPLAY_CLIENT?true:(this == PLAY?true:(this == AUTOPLAY?true:this == LASERPEN))); }
    public final boolean isSharedPlay() { return this == SHAREDPLAY_SERVICE || this == SHAREDPLAY_CLIENT; }
}
