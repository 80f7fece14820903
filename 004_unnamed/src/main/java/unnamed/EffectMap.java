/*
 * Holds at most one effect per EffectType2 in a hash map, keyed by the type each effect reports,
 * so effects are looked up by kind.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class EffectMap
{
    private Map<EffectType2, Effect> effects;

    public EffectMap()
    {
        this.effects = new HashMap<EffectType2, Effect>();
    }

    public final Effect getEffect(EffectType2 type)
    {
        return this.effects != null ? this.effects.get(type) : null;
    }

    /**
     * A later effect of the same type replaces the earlier one, and a null effect is ignored.
     */
    public final void addEffect(Effect effect)
    {
        if (effect != null)
        {
            this.effects.put(effect.getType(), effect);
        }
    }

    public final boolean isEmpty()
    {
        return this.effects.size() == 0;
    }
}
