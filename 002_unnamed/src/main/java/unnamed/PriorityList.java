/*
 * Keeps Property2 objects in ascending priority order in a linked list and returns them as an
 * array in that order. Null values are ignored on insert. A new entry goes ahead of existing
 * entries with the same priority.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

/**
 * 按优先级排序的属性列表
 */
public final class PriorityList
{
	/** 排序项内部类，封装优先级与属性对象 */
    final class SortedEntry
    {
        int priority;
        Property2 value;
        
        SortedEntry(int priority, Property2 value)
        {
            this.priority = priority;
            this.value = value;
        }
    }
    private List<SortedEntry> entries = new LinkedList<SortedEntry>();
    
    /**
     * 按优先级升序插入属性对象（插在第一个优先级不小于它的条目之前）
     *
     * @param priority  优先级数值
     * @param value     属性对象
     */
    public final void insertSorted(int priority, Property2 value)
    {
        if (value != null)
        {
            SortedEntry entry = new SortedEntry(priority, value);
            int length = entries.size();
            for (int i = 0; i < length; i++)
            {
                SortedEntry aux = entries.get(i);
                // For example, with priorities 1, 3, 3, inserting another 3 places it at index 1,
                // ahead of both existing 3s. Inserting 5 finds no entry at or above it and is
                // appended at the end.
                if (aux.priority >= priority)
                {
                    entries.add(i, entry);
                    return;
                }
            }
            entries.add(length, entry);
        }
    }
    
    /**
     * 是否存在条目
     *
     * @return true 表示存在
     */
    public final boolean hasEntries()
    {
        return entries.size() > 0;
    }
    /**
     * 转换为 Property2 数组
     *
     * @return 属性数组
     */
    public final Property2[] toArray()
    {
        // The array length equals the entry count, so an empty list yields an empty array rather
        // than null.
        int length = entries.size();
        Property2[] arr = new Property2[length];
        for (int i = 0; i < length; i++)
        {
            SortedEntry entry = entries.get(i);
            arr[i] = entry.value;
        }
        return arr;
    }
    
    /**
     * 释放资源
     */
    public final void dispose()
    {
        entries.clear();
    }
}
