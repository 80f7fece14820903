/*
 * Holds static, process-wide animation state: the list of registered effects, a per-shape HitState
 * cache keyed by shape ID, and an insertion-ordered map of targets. register builds an effect from
 * a Behavior and the target stored under its descriptor index, effects take themselves out through
 * remove, and clearAll restores each target before emptying all three collections.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 动画特效集合的全局管理逻辑
 *
 */
public final class AnimationManager
{
    /** 特效集合 */
    private static ArrayList<AnimationEffect> effects = null;

    /** 特效触发状态的全局缓存 [key=形状ID,value=HitState] */
    private static ConcurrentHashMap<Integer, HitState> stateCache = null;

    /** 特效目标 [value=AnimationTarget] */
    private static Map<Integer,AnimationTarget> targets = null;

    /** timing索引，初始为Integer.MIN_VALUE */
    private int index = Integer.MIN_VALUE;

    static {
        // Only effects is a plain ArrayList; the cache is a ConcurrentHashMap and the target map
        // is wrapped by Collections.synchronizedMap.
        effects = new ArrayList<AnimationEffect>();
        stateCache = new ConcurrentHashMap<Integer,HitState>();
        targets = Collections.synchronizedMap(new LinkedHashMap<Integer,AnimationTarget>());
    }

    public static List<AnimationEffect> getAnimations()       { return effects; }
    public static ConcurrentHashMap<Integer,HitState> getStateCache()       { return stateCache; }
    public static Map<Integer,AnimationTarget> getPending()        { return targets; }

    /**
     * 清除所有注册的动画效果，并恢复所有目标对象的初始状态
     *
     */
    public static void clearAll()
    {
        effects.clear();

        // restore目标物件
        for (Map.Entry<Integer,AnimationTarget> entry : targets.entrySet())
        {
            ((AnimationTarget)entry.getValue()).restore();
        }

        // Targets are cleared after their restore calls and the cache is cleared last, because
        // ShapeAnimationTarget.restore reads its saved HitState from stateCache.
        targets.clear();
        stateCache.clear();
    }

    /**
     * 从动画列表容器中移除一个特效
     * @param effect
     */
    public static void remove(AnimationEffect effect)
    {
        effects.remove(effect);
    }

    public static void register(Behavior descriptor)
    {
        int key = descriptor.getDescriptor().getIndex();
        // target is null when nothing is stored under the key and is passed on as is; a null
        // effect is not added.
        AnimationTarget target = targets.get(key);
        AnimationEffect effect = descriptor.createInstance(target, key);

        if (effect != null)
        {
            effects.add(effect);
        }

        effects.trimToSize();
    }

    public static HitState getState(int shapeId)
    {
        return stateCache.get(shapeId);
    }
}
