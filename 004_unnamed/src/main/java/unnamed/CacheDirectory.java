package unnamed;

import java.io.IOException;

/**
 * DiskCacheStorage implements this. CacheProvider holds the instance in use.
 */
public abstract interface CacheDirectory
{
	/**
	 * The bitmap cache directory
	 * @return StringBuffer
	 */
	public abstract StringBuffer getCacheDir();

	/**
	 * Creates the directory and its parents if missing.
	 */
	public void makeDirs(String cachePath);

	/**
	 * Ask implement class to dump whole cached data
	 *
	 */
	public abstract void clearCache();

	/**
	 * Check bitmap cache status of an image file
	 *
	 * @param file the image file
	 * @return -1 if the image can't be used, 0 or 1 otherwise
	 */
	public abstract int checkStatus(ImageFile file) throws IOException;

}// CacheDirectory
