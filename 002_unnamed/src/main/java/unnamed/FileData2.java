/*
 * Wraps a file as a DataEntry, giving access to its bytes, size and stream, plus a per-object
 * key/value store. Instances come either from an existing file or from bytes written to a new
 * temporary file under Environment2.getPrimaryDir(), which is marked for deletion when the JVM
 * exits. fromStream first copies a given number of stream bytes into a chosen file. getData and
 * getSize treat a null file as empty and return null and 0.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class FileData2 implements DataEntry
{
	File												file;
	HashMap<String, Object>	userData	= new HashMap<String, Object>();

	/**
	 * 若直接调用该构造器,则保证file不为null
	 */
	public FileData2(File file)
	{
		this.file = file;
	}

	public FileData2(byte[] data)
	{
		try
		{
			file = File.createTempFile("raw-", null, new File(Environment2.getPrimaryDir()));
			file.deleteOnExit();
			FileOutputStream stream = new FileOutputStream(file);
			try
			{
				stream.write(data);
			}
			finally
			{
				stream.close();
			}
		}
		catch (IOException e)
		{
			// Any write failure surfaces as an unchecked exception, so this constructor declares
			// no IOException.
			throw new RuntimeException("Can not write file to temporary directory!!!");
		}

	}

	private boolean isValid()
	{
		return file != null;
	}

	public final byte[] getData()
	{
		if (isValid())
		{
			try
			{
				int size = getSize();
				byte[] buffer = new byte[size];
				FileInputStream fileInputStream = new FileInputStream(file);
				try
				{
					fileInputStream.read(buffer);
				}
				finally
				{
					fileInputStream.close();
				}
				return buffer;
			}
			catch (IOException e)
			{
			}
		}
		// An I/O failure falls through to this return, which gives the same result as a null file.
		return null;
	}

	public final File getFile()
	{
		return file;
	}

	public final String getName()
	{
		return file.getName();
	}

	/**
	 * 文件大小以int返回；file为null时返回0
	 */
	@Override
	public final int getSize()
	{
		return isValid() ? (int) file.length() : 0;
	}
	
	@Override
	public final InputStream openStream() throws IOException
	{
		return new FileInputStream(file);
	}

	// -------------------------------------------------------------------------------
	// Static utilities

	/**
	 * 将Stream中length字节写入destFile并创建FileData2
	 */
	public static FileData2 fromStream(InputStream src, int length, File destFile) throws IOException
	{
		// An existing destFile is truncated when FileOutputStream opens it, so its old contents
		// are replaced.
		if (!destFile.exists())
			destFile.createNewFile();
		FileOutputStream out = new FileOutputStream(destFile);
		try
		{
			StreamUtils.copy(src, length, out);
		}
		finally
		{
			out.close();
		}
		return new FileData2(destFile);
	}

	/**
	 * 从byte[]创建FileData2,注意这些FileData2在进程结束后会被删除
	 */
	public static FileData2 fromBytes(byte[] buffer) throws IOException
	{
		// Follows the same steps as the byte[] constructor, but the IOException reaches the
		// caller.
		File file = File.createTempFile("fds-", null, new File(Environment2.getPrimaryDir()));
		file.deleteOnExit();
		if (!file.exists())
			file.createNewFile();
		FileOutputStream stream = new FileOutputStream(file);
		try
		{
			stream.write(buffer);
		}
		finally
		{
			stream.close();
		}
		return new FileData2(file);
	}

	@Override
	public final void putUserData(String key, Object data)
	{
		// Keys are not checked, and a second put with the same key replaces the earlier value.
		userData.put(key, data);
	}

	@Override
	public final Object getUserData(String key)
	{
		return userData.get(key);
	}
}
