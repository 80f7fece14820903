/*
 * Maps a TextEffect to its warp: arch up gives ArcEffect, arch down gives TextArchDownWarp, and
 * any other value returns null.
 */
package unnamed;

public final class TextWarpFactory
{
    public static TextWarp create(TextEffect effect)
    {
        TextWarp effect2 = null;
        switch (effect)
        {
            case textArchUp:
                effect2 = new ArcEffect();
                break;
            case textArchDown:
                effect2 = new TextArchDownWarp();
                break;
        }
        return effect2;
    }
}
