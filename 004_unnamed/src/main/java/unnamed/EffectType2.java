/*
 * Kinds of effect, used as the keys under which EffectMap stores effects.
 */
package unnamed;

public enum EffectType2
{
    blur,
    fillOverLay,
    glow,
    innerShdw,
    outerShdw,
    prstShdw,
    reflection,
    softEdge;
}
