package unnamed;

import java.util.HashMap;

/**
 * 属性映射
 * 每个属性(数据)设置一个key,在key的基础上,实现对数据的操作<br>
 * 操作主要是[增,改,查]<br>
 * The basic attribute map, like the other Key-Value-struct.<br>
 * A missing key yields the given default value.
 *
 */
public final class AttributeMap implements KeyValueStore{
    private HashMap<Object, Object> values = new HashMap<Object, Object>();

    @Override
    public final void put(Object key, Object value) {
        this.values.put(key, value);
    }

    @Override
    public final Object get(Object key, Object dfv) {
        Object result = this.values.get(key);
        return result != null ? result : dfv;
    }
}
