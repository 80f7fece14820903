/*
 * Base for effects that each carry one EffectType2 tag, fixed by the subclass constructor and
 * never changed afterwards.
 */
package unnamed;

public abstract class Effect
{
    private EffectType2 type;

    protected Effect(EffectType2 type)
    {
        this.type = type;
    }

    public final EffectType2 getType()
    {
        return this.type;
    }
}
