/*
 * Process-wide map from font family name to Typeface, read through a static lookup that returns
 * null for a family with no entry. Lookups also take a private lock, and a null family name makes
 * the map's get throw NullPointerException.
 */
package unnamed;

import android.graphics.Typeface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Typeface 缓存
 */
public final class TypefaceCache
{
    private static Map<String, Typeface> cache = new ConcurrentHashMap<>();
    private static TypefaceCache instance = new TypefaceCache();
    private static final byte lock[] = new byte[0];

    private TypefaceCache()
    {
    }

    public static TypefaceCache getInstance()
    {
        return instance;
    }

    public static Typeface getCachedTypeface(String fontFamily)
    {
        Typeface typeface;
        synchronized (lock)
        {
            typeface = cache.get(fontFamily);
        }
        return typeface;
    }
}
