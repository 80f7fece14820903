/*
 * Keeps TriggerInfo objects by ID, and the first one added for an ID wins: later adds with the
 * same ID are ignored, and get returns null for unknown IDs.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 触发对象容器
 *
 */
public final class TriggerRegistry
{
    private Map<Integer,TriggerInfo> entries;

    public TriggerRegistry()
    {
        this.entries = new HashMap<Integer,TriggerInfo>();
    }

    public final void add(TriggerInfo info)
    {
        if (this.entries.get(info.getId()) == null)
        {
            this.entries.put(info.getId(), info);
        }
    }

    public final TriggerInfo get(int id)
    {
        return (TriggerInfo)this.entries.get(id);
    }
}
