/*
 * Implements CacheDirectory as a single instance that keeps the bitmap cache in a bitmapcache
 * folder under DirectoryManager's temp path. It clears the cache by deleting that folder, creates
 * folders on demand, and grades image files by their size and format.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class DiskCacheStorage implements CacheDirectory
{

	private int version = 1;

	private DiskCacheStorage()
	{
	}

	private static CacheDirectory INSTANCE = new DiskCacheStorage();

	public static CacheDirectory getInstance()
	{
		return INSTANCE;
	}

	@Override
	public final StringBuffer getCacheDir()
	{
		return new StringBuffer()
			.append(DirectoryManager.getInstance().getTempPath())
			.append("/bitmapcache");
	}

	@Override
	public final void clearCache()
	{
		FileUtil.deleteDirectory(getCacheDir().toString());
	}

	@Override
	public final int checkStatus(ImageFile fileImage) throws IOException
	{		
		ImageInfo info = ImageSizes.getImageSize(fileImage.getPath());
		if (info == null)
			return -1;
		// Vector images of 3 MiB (3145728 bytes) or more are rejected; otherwise bitmap formats
		// give 0 and all others give 1.
		if (info.getByteSize() >= 3 * 1024 * 1024 && info.isVector())
			return -1;
		return info.isBitmapFormat() ? 0 : 1;

	}

	@Override
	public final void makeDirs(String cachePath)
	{
		try
		{
			File destDir = new File(cachePath);
			if (!destDir.exists())
				destDir.mkdirs();
		}
		catch (Exception e)
		{
			System.out.println("新建目录操作出错");
			e.printStackTrace();
		}
	}
	
}
