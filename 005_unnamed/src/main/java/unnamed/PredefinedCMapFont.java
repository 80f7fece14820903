/*
 * Decodes byte strings with a predefined CMap. The map is loaded by name through CMapLoader, in
 * the language that CMapLoader.cmapLanguages gives for that name.
 */
package unnamed;

import java.io.IOException;

public final class PredefinedCMapFont extends TextDecoder
{

	private static final String TAG = null;

	private CMap cmap;

	public PredefinedCMapFont(String cmapName) throws IOException
	{
		try
		{
			CMap  c= CMapLoader.getCMap(CMapLoader.cmapLanguages.get(cmapName),cmapName);

		
			this.cmap = c;
		}
		catch(IOException e)
		{
			// a CMap that cannot be loaded leaves this font unusable
			throw new RenderException2("Cannot load CMap " + cmapName, e);
		}
	}

	public final CMap getCMap()
	{
		return cmap;
	}

	@Override
	public final String decodeText(String text)
	{
		char[] characters = text.toCharArray();

		StringBuilder buffer = new StringBuilder((text.length() + 1) / 2);
		int entries = characters.length;
		for (int i = 0; i < entries; i++)
		{
			char ch = (char)(characters[i] & 0xff);
			if (cmap.getByteCount(ch, 0, cmap.oneByteCount) == 0)
			{
				ch = (char)(ch << 8);
				if (i < entries - 1)
				{
					i++;
					ch |= (char)(characters[i] & 0xff);
				}

				if (cmap.getByteCount(ch, cmap.oneByteCount, cmap.oneByteCount + cmap.twoByteCount) != 0)
				{
					buffer.append(cmap.toUnicode(ch,false));
				}
			}
			else 
			{
				buffer.append(cmap.toUnicode(ch,false));
			}
		}

		return buffer.toString();
	}
}
