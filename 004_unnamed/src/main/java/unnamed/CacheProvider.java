/*
 * Holds one process-wide CacheDirectory that callers set and read; it starts null.
 */
package unnamed;

public final class CacheProvider 
{
	private static CacheDirectory provider = null;
	
	public static void setProvider(CacheDirectory file)
	{
		provider = file;
	}
	
	public static CacheDirectory getProvider()
	{
		return provider;
	}
}
