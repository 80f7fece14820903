/*
 * Decodes a style bit mask into immutable bold, italic and underline flags and can re-encode them.
 */
package unnamed;

public final class StyleFlags
{
	public final boolean bold;
	public final boolean italic;
	public final boolean underline;
	
	public StyleFlags(int flags)
	{
		// Only bits 1, 2 and 4 are read, so 13 gives bold and underline, and intValue then returns
		// 5.
		bold = (flags & 1) != 0;
		italic = (flags & 2) != 0;
		underline = (flags & 4) != 0;
	}
	
	@Override
	public final boolean equals(Object o)
	{
		boolean result;
		
		if (o == this)
			result = true;
		else
			if (o == null || !(o instanceof StyleFlags))
				result = false;
			else
			{
				StyleFlags sf = (StyleFlags)o;
				result = ((italic == sf.italic) && (bold == sf.bold) && (underline == sf.underline));
			}		
		
		return result;
	}
	
	public final int intValue()
	{
		// Rebuilds the mask from the three flags.
		return (bold ? 1 : 0) | 
			 (italic ? 2 : 0) |
			 (underline ? 4 : 0);
	}
}
