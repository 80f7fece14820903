/*
 * Wraps a file path and either decodes it into a bitmap through ImageFacade or streams its raw
 * bytes to an output.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public final class ImageFile implements Serializable
{
	private String path;

	public ImageFile(String path)
	{
		this.path = path;
	}
	
	public final BaseBitmap decodeBitmap(int width, int height, boolean ditherIn)
	{
		if (path == null) return null;
		return ImageFacade.loadResource(path, width, height, ditherIn);
	}

	public final String getPath()
	{
		return path;
	}

	public final void save(OutputStream out)
	{
		if (path == null)
			return;
		// Copies in 4096-byte chunks. An I/O error stops the copy part way with only a printed
		// stack trace, and out is left open for the caller to close.
		try (InputStream input = new FileInputStream(path))
		{

			byte[] buffer = new byte[4096];
			int length;

			while ((length = input.read(buffer)) != -1)
			{
				out.write(buffer, 0, length);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public final void setPath(String path)
	{
		this.path = path;
	}
}// ImageFile
