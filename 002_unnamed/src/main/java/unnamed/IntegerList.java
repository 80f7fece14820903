/*
 * Wraps a Vector of integers; the first addValue pads it with two leading zeros, so added values
 * start at index 2.
 */
package unnamed;

import java.util.Vector;

/**
 * 整型列表简单封装
 */
public final class IntegerList
{
    Vector<Integer> values = new Vector<Integer>();

    public final void addValue(int value)
    {
        // 前两个位置先用 0 填充
        while (values.size() < 2)
        {
            values.add(0);
        }
        values.add(value);
    }
}
