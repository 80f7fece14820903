/*
 * Parses CMap program text into lookup tables that turn character codes into Unicode values or
 * CIDs. parse makes two passes over the tokens. The first stops at the codespace ranges or at a
 * usecmap reference, whose parent map is loaded through CMapLoader. The second collects bfchar,
 * bfrange, cidchar and cidrange entries until endcmap. The operands before each begin keyword are
 * read from a token stack, toUnicode searches this map and then each parent, and getByteCount
 * tells callers how many bytes a code takes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Stack;

import org.apache.http.util.ByteArrayBuffer;

public final class CMap
{
	private static final String TAG = null;

	/**
	 * Shared by every instance; readToken empties and refills it for each token.
	 */
	private static StringBuilder buffer = new StringBuilder(15);
	/**
	 * Language passed to CMapLoader to find a usecmap parent; when it is null, usecmap throws.
	 */
	private String lang;

	/**
	 * Searched by toUnicode after this map's own entries; also the source of the codespace ranges
	 * when usecmap was read.
	 */
	private CMap parent;

	private int length;

	/**
	 * Holds the stream bytes only while parse runs; parse sets it to null at the end.
	 */
	private byte[] data;
	private int pos;

	/**
	 * Sorted by key after parsing so that toUnicode can binary search it.
	 */
	private ArrayList<CharMapping> charMappings;
	/**
	 * Kept in stream order, so the binary search in toUnicode needs the ranges to appear ascending
	 * and without overlap.
	 */
	private ArrayList<CidRange> cidRanges;

	/**
	 * Sorted by low; stays null when no codespace range was read and no parent supplied one.
	 */
	private CodespaceRange[] codespaceRanges;

	/**
	 * Numbers of codespace ranges with one to four byte codes; callers use them as index bounds
	 * into codespaceRanges.
	 */
	public int oneByteCount = 0;

	public int twoByteCount = 0;

	public int threeByteCount = 0;

	public int fourByteCount = 0;

	/**
	 * Largest byte length of any codespace range; while it is 0, getByteCount returns 0.
	 */
	private int maxByteCount;


	public CMap(PdfObject2 cmapStream, String cmapName) throws IOException
	{
		byte[] streamContent = cmapStream.getStreamBytes();

		this.lang = cmapName;
		parse(streamContent);
	}

	/**
	 * Reads the stream in 32 KB chunks until read returns 0 or -1, then parses the collected
	 * bytes.
	 */
	public CMap(InputStream is, String cmapName) throws IOException
	{
		ByteArrayBuffer buffer = new ByteArrayBuffer(32 * 1024);
		byte[] r = new byte[32 * 1024];
		int len;
		do
		{
			len = is.read(r);
			if (len > 0)
			{
				buffer.append(r, 0, len);
			}
		} while (len > 0);

		this.lang = cmapName;
		parse(buffer.buffer());
	}
	
	public CMap(byte[] input,String lang)throws IOException{
		this.lang = lang;
		parse(input);
	}

	private void parse(byte[] streamContent) throws IOException 
	{

		
		this.charMappings = new ArrayList<CharMapping>();
		this.cidRanges = new ArrayList<CidRange>();
		this.pos = 0;
		this.length = streamContent.length;
		this.data = streamContent;

		skipComments();
		// Start of the program body; the second pass rewinds to here when the first pass found
		// neither keyword.
		int start = pos;

		// Operands such as entry counts and CMap names wait here until the keyword that consumes
		// them.
		Stack<String> stack = new Stack<String>();

		while (pos < length)
		{
			String token = readToken();
			if(token==null){
				break;
			}
			if (token.equals("begincodespacerange"))
			{
				
				// The count is the token just before the keyword; for example, "1
				// begincodespacerange" gives 1.
				int itemCount = parseInt(stack.pop());
				
				ArrayList<CodespaceRange> list = new ArrayList<CodespaceRange>();
				
				for(int bi = 0; bi < itemCount && pos < length; bi++)
				{
					String begin = readToken();
					if(isValidHex(begin))
					{
						// Each byte takes two hex digits, so "0000" gives a two-byte range.
						int bytesCount  = begin.length() / 2;
						
						int programLow = parseInt(begin, 16);
						String end = readToken();
						int programHigh = parseInt(end, 16);
						
						list.add(new CodespaceRange(programLow, programHigh, bytesCount));
						
						if(bytesCount>maxByteCount)
							maxByteCount = bytesCount;

						switch (bytesCount)
						{
						case 1:	
							oneByteCount++;
							break;
						case 2:
							twoByteCount++;
							break;
						case 3:
							threeByteCount++;
							break;
						case 4:
							fourByteCount++;
							break;
						default: 
							{
								String msg = "Unexpected bytesCount : " + bytesCount;
								break;
							}
						}
					}
					else
					{
						// Skips the high bound that belongs to the rejected low bound.
						readToken();
					}
				}

				this.codespaceRanges  = new CodespaceRange[list.size()];
				list.toArray(codespaceRanges);

				Arrays.sort(codespaceRanges);

				// Consumes endcodespacerange.
				String att = readToken();

				// The first pass ends at whichever keyword comes first, so at most one of
				// codespaceRanges and parent is set here.
				break;
			}
			else if (token.equals("usecmap"))
			{
				if(lang==null)
					throw new RenderException2("refered cmap lang is unknow!");
				
				String cmapName = stack.pop();
				
				parent = CMapLoader.getCMap(lang,cmapName);

				break;
			}
			else
			{
				stack.push(token);
			}
		}


		// Neither keyword was found, so the whole body is rescanned for mapping blocks.
		if(codespaceRanges == null && parent == null)
		{
			pos = start;
			stack.clear();
		}

		if(parent != null)
		{
			// The parent's array is shared by reference, not copied.
			this.codespaceRanges 	= parent.codespaceRanges;
			this.oneByteCount 		= parent.oneByteCount;
			this.twoByteCount 		= parent.twoByteCount;
			this.threeByteCount 	= parent.threeByteCount;
			this.fourByteCount 		= parent.fourByteCount;
			this.maxByteCount 		= parent.maxByteCount;


		}

		while (pos < length)
		{
			String token = readToken();
			if(token==null){
				break;
			}

			if (token.equals("beginbfchar"))
			{
				int itemCount = parseInt(stack.pop());
				
				
				for(int i = 0; i < itemCount && pos < length; i++)
				{
					int key = parseInt(readToken(),16);
					String desToken = readToken();

					// Destinations that are not short hex strings are dropped.
					if(isValidHex(desToken)){
						
						int value = parseInt(desToken,16);
						charMappings.add(new CharMapping(key, value));
					}
				}

				String att = readToken();
			}
			else if (token.equals("beginbfrange"))
			{
				int itemCount = parseInt(stack.pop());
				
				for(int i = 0; i < itemCount && pos < length; i++)
				{
					int key = parseInt(readToken(),16);
					// Despite its name, this is the last code of the range.
					int size = parseInt(readToken(),16);
					
					// Peeks at the next non-whitespace byte to tell the array form from a single
					// start value.
					byte b;
					do
					{
						b = data[pos++];
					}while(PdfCharTypes.isWhitespace(b));

					// an array lists one destination for every code of the range
					if (b == EOL_LSB) {
						for (int u = key; u <= size && pos < length; u++)
						{
							token=readToken();
							// A non-hex entry still uses up its code.
							if (isValidHex(token))
							{
								int unicode = parseInt(token, 16);
								charMappings.add(new CharMapping(u, unicode));
							}
						}
					}
					else
					{
						String desToken = readToken();
						if (isValidHex(desToken))
						{
							int value = parseInt(desToken, 16);

							// The range maps key through size onto value, value+1 and so on.
							cidRanges.add(new CidRange(key, size, value));
						}
					}
				}

				String att = readToken();
			}
			else if (token.equals("begincidchar"))
			{
				int itemCount = parseInt(stack.pop());
				
				for(int i = 0; i < itemCount && pos < length; i++)
				{
					String rawCode = readToken();
					String cidStr = readToken();

					if(isValidHex(rawCode) && isValidHex(cidStr))
					{
						int key = parseInt(rawCode, 16);
						// CIDs are decimal, while codes are hex.
						int value = parseInt(cidStr);

						charMappings.add(new CharMapping(key, value));
					}
				}

				String att = readToken();
			}
			else if (token.equals("begincidrange"))
			{
				int itemCount = parseInt(stack.pop());
				for(int i = 0; i < itemCount && pos < length; i++)
				{
					int programLow = parseInt(readToken(), 16);
					int programHigh = parseInt(readToken(), 16);
					int value = parseInt(readToken());

					cidRanges.add(new CidRange(programLow, programHigh, value));
				}

				String att = readToken();
			}
			else if (token.equals("endcmap"))
			{
				break;
			}
			else
			{
				stack.push(token);
			}
		}

		// Sorting makes the binary search in toUnicode possible; cidRanges keep their stream
		// order.
		if(charMappings.size()>0)
		{
			CharMappingComparator mappingComparator = new CharMappingComparator();
			Collections.sort(charMappings, mappingComparator);
		}

		// Releases the stream bytes; no more tokens can be read after this.
		this.data = null;
	}


	private static final byte EOL_LSB = '[';

	// skips leading whitespace and "%%" / "%!" comment lines
	private void skipComments()
	{
		while(PdfCharTypes.isWhitespace(data[pos++]) && pos < length)
		{
		}
		// Steps back so that pos points to the first non-whitespace byte.
		pos--;

		byte b;
		do
		{
			b = data[pos++];
			if(b == '%')
			{
				b = data[pos++];
				if(b == '%' || b == '!')
				{
					do
					{
						b = data[pos++];
					}while(!PdfCharTypes.isEndOfLine(b) && pos < length);
					continue;
				}
				pos--;
			}
		}while((PdfCharTypes.isDelimiter(b) || PdfCharTypes.isEndOfLine(b))  && pos < length);
		// Leaves pos on the first byte that is neither a delimiter nor an end of line.
		pos--;
	}

	/**
	 * Skips whitespace and delimiters, then collects bytes up to the next one, each byte becoming
	 * one char. It returns null when skipping reaches the end of the data. A delimiter is never
	 * part of a token.
	 */
	private String readToken()
	{
		byte b;
		do
		{
			b = data[pos++];
		}while((PdfCharTypes.isWhitespace(b) || PdfCharTypes.isDelimiter(b)) && pos < length);

		if(pos!=length){
		pos--;
		buffer.setLength(0);

		while (pos < length)
		{
			b = data[pos++];
			if (PdfCharTypes.isWhitespace(b) || PdfCharTypes.isDelimiter(b))
			{
				break;
			}
			
			buffer.append((char)b);
		}
		
		return buffer.toString();
		}
		else{
			return null;
		}
	}


	/**
	 * Builds a CMap with one two-byte codespace, 0000 to FFFF, and a range that maps every code to
	 * itself; returns null if parsing throws IOException.
	 */
	public static CMap createIdentity()
	{
		StringBuilder buf = new StringBuilder(128);

		buf.append("begincmap 1 begincodespacerange <0000> <FFFF> ");
		buf.append("endcodespacerange 1 beginbfrange <0000> <FFFF> <0000> endbfrange endcmap");

		CMap cmap = null;
		try
		{
			cmap = new CMap(buf.toString().getBytes(), null);
		}
		catch (IOException e)
		{
			cmap = null;
		}

		return cmap;
	}
	
	private static int parseInt(String strValue)
	{
		return parseInt(strValue, 10);
	}
	
	/**
	 * Skips leading zeros but keeps the last digit, then accumulates digits. It accepts 0-9, a-f
	 * and A-F and throws RuntimeException on anything else. For example, "00ff" in radix 16 skips
	 * "00", reads 15, then computes 15*16+15 = 255.
	 */
	private static int parseInt(String strValue, int radix)
	{
		int len = strValue.length();
		int pos = 0;
		int zero = '0';

		for (; strValue.charAt(pos) == zero && pos < len - 1; pos++);
						

		int ret = 0;

		while(pos < len) {
			int multipliedValue = ret * radix;
			int peek = strValue.charAt(pos++);
			if ('0' <= peek && peek <= '9')
			{
				peek -= zero;
			}
			else if ('a' <= peek && peek <= 'f')
			{
				peek -= ('a' - 10);
			}
			else if ('A' <= peek && peek <= 'F')
			{
				peek -= ('A' - 10);
			}
			else
			{
				throw new RuntimeException("error number format");
			}
			
			ret = multipliedValue + peek;
		}
		
		return ret;
	}

	/**
	 * Accepts fewer than eight characters, or eight whose first character code is below 56 ('8'),
	 * so a radix-16 parse keeps the sign bit clear: "7FFFFFFF" passes and "80000000" fails.
	 */
	private static boolean isValidHex(String strValue)
	{
		int len = strValue.length();

		return (len < 8 || (len == 8 && strValue.charAt(0) < 56));
	}



	/**
	 * Looks the code up in each map of the parent chain, exact mappings before ranges, and casts
	 * the first hit to char. With disableCID, results 0 to 31 and 127 become a space. It returns 0
	 * when no map in the chain has the code. For example, range 0x20-0x7E with value 1 maps 0x41
	 * to 1 + 0x21 = 34.
	 */
	public final char toUnicode(int anyByte, final boolean disableCID)
	{
		CMap mappingCMap = this;
		int key = anyByte;


		char unicode = 0;
		do
		{
			int index = Collections.binarySearch((ArrayList)mappingCMap.charMappings, key);
			if (index >= 0)
			{
				int result = mappingCMap.charMappings.get(index).value;
				if(disableCID)
					unicode = (isControlChar(result) ? WSP : (char)result);
				else
					unicode = (char)result;

				return unicode;
			}

			index = Collections.binarySearch((ArrayList)mappingCMap.cidRanges, key);
			if (index >= 0)
			{
				int result = mappingCMap.cidRanges.get(index).mapCode(key);

				if(disableCID)
					unicode = (isControlChar(result) ? WSP : (char)result);
				else
					unicode = (char)result;

				return unicode;
			}

			mappingCMap = mappingCMap.parent;
		}while(mappingCMap != null);

		return unicode;	
	}

	private static final char WSP = ' ';
	private static boolean isControlChar(int c)
	{
		return (c >= 0 && c <= 31) || c == 127;
	}

	/**
	 * Scans codespaceRanges from lowerSectionIndex up to, but not including, upperSectionIndex. It
	 * returns the size of the first range containing bytesLength, compared as a code value, and 0
	 * when no range does or none was read.
	 */
	public final int getByteCount(int bytesLength, final int lowerSectionIndex, final int upperSectionIndex)
	{
		if(maxByteCount > 0)
		{
			for (int count = lowerSectionIndex; count < upperSectionIndex; count++)
			{
				
				if((bytesLength >= codespaceRanges[count].low) && 
						(bytesLength <= codespaceRanges[count].high))
				{
					return codespaceRanges[count].size;
				}
			}
		}

		return 0;
	}
}
