/*
 * Small text helpers: one checks a string for \r or \n, the other tests a file's first two bytes
 * for a UTF-16 byte order mark.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文本文件操作
 *
 */
public final class TextFiles
{
	/**
	 * 文本是否包含换行符
	 *
	 * @param text
	 *        需要检测的文本
	 *
	 * @return true包含换行符
	 */
	public static boolean containsLineBreak(String text)
	{
		return text.indexOf('\n') != -1 || text.indexOf('\r') != -1;
	}

	/*
	 * 判断文本文件是否带BOM
	 */
	public static boolean hasUtf16Bom(String path) throws IOException
	{
		boolean bom = false;
		FileInputStream fis = new FileInputStream(path);
		// Only files reporting more than 2 available bytes are checked, so a 2-byte file gives
		// false.
		if (fis.available() > 2)
		{
			byte[] buf = new byte[2];
			if (fis.read(buf) == 2)
			{
				if (((buf[0] == (byte) 0xFF) && (buf[1] == (byte) 0xFE)) || ((buf[0] == (byte) 0xFE) && (buf[1] == (byte) 0xFF)))
				{
					bom = true;
				}
			}
		}
		fis.close();
		return bom;
	}
}
