/*
 * Keeps a singleton stack of reusable TextRun3 objects and a font-name-to-Typeface cache with weak
 * keys. obtain takes the highest non-null slot and nulls it, and recycle refills the highest null
 * slot. When every slot is full, the array grows by two.
 */
package unnamed;

import android.graphics.Typeface;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 
 * 文本段对象池
 * 
 * 
 */
public final class PaintPool
{
    // 字库缓存
    public static Map<String, Typeface> typefaceCache = new WeakHashMap<String, Typeface>();

    /**
     * 支持的单个对象实例，由于Android设备上是单UI线程，保证只有一个对象
     */
    private static PaintPool instance = null;

    /**
     * the pool object to reuse
     */
    private TextRun3[] pool = new TextRun3[3];

    /**
     * the pool size
     */
    private int poolSize = 3;

    protected PaintPool()
    {
        // The pool starts full with three instances, so the first three obtain calls allocate
        // nothing.
        for (int i = 0; i < this.poolSize; i++)
        {
            this.pool[i] = new TextRun3();
        }
    }

    /**
     * 用于构建唯一的实例对象
     * 
     * @return PaintPool
     */
    public static PaintPool getInstance()
    {
        if (null == instance)
        {
            instance = new PaintPool();
        }

        return instance;
    }

    /**
     * 归还一个文本段对象，池满时扩容
     * 
     * @param run 要归还的对象
     */
    public final void recycle(TextRun3 run)
    {
        for (int i = this.poolSize - 1; i >= 0; i--)
        {
            if (null == this.pool[i])
            {
                this.pool[i] = run;
                return;
            }
        }
        // 池已满，扩容
        TextRun3[] tmp = new TextRun3[this.poolSize + 2];
        // Example: a full pool of 3 becomes [old0, old1, old2, run, new TextRun3]. The returned
        // run sits at index 3, one fresh spare fills the last slot, and poolSize becomes 5.
        tmp[this.poolSize] = run;
        for (int i = this.poolSize + 1; i < tmp.length; i++)
        {
            tmp[i] = new TextRun3();
        }
        System.arraycopy(this.pool, 0, tmp, 0, this.poolSize);
        this.pool = tmp;
        this.poolSize = this.pool.length;
    }

    /**
     * 获得一个文本段对象
     * 
     * @return TextRun3
     */
    public final TextRun3 obtain()
    {
        // Slots are scanned from the top, and when all are empty a new instance is made without
        // being tracked. recycle does not check whether a run is already pooled.
        for (int i = this.poolSize - 1; i >= 0; i--)
        {
            if (null != this.pool[i])
            {
                TextRun3 run = this.pool[i];
                this.pool[i] = null;
                return run;
            }
        }

        // No empty object
        return new TextRun3();
    }
}
