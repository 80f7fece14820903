/*
 * Turns PDF font dictionaries into font objects chosen by subtype and converts shown-text codes
 * into Unicode. create reads the dictionary, builds the encoding, descriptor and ToUnicode CMap,
 * picks a subclass and sets the shared fields afterwards. Fonts and indirect ToUnicode CMaps are
 * kept in weak maps keyed by their dictionary objects. toCharCodes regroups bytes into codes, and
 * toUnicode maps codes to characters, through the ToUnicode CMap when present and otherwise
 * through the encoding's decoder. Subclasses build the glyphs, which are cached per character.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class PdfFont
{
	public static boolean debug = false;

	

	/**
	 * An entry goes away once its ToUnicode stream object is no longer strongly reachable.
	 */
	private static Map<PdfObject2, CMap> cmapCache = new WeakHashMap<PdfObject2, CMap>();

	private String subtype;
	
	private CMap toUnicodeCMap;

	private String baseName;

	private FontDescriptor descriptor;
	
	private boolean embedded;

	private FontEncoding encoding;

	private Map<Character, Glyph> glyphCache;

	protected byte fontType;
	protected String label;

	/**
	 * Valid only for a Type0 font whose first descendant is a CidFont; otherwise the casts throw.
	 */
	public static final CidFont getDelegate(PdfFont font) {
	
		return (CidFont)((Type0Font)font).descendantFonts[0];
	}
	
	protected PdfFont(String name, FontDescriptor descriptor, boolean embedded)
	{
		this.baseName = name;
		this.descriptor = descriptor;
		this.embedded = embedded;
	}


	/**
	 * Creates the font for a font dictionary, reusing fonts and ToUnicode CMaps cached by their document's objects.
	 */
	public static synchronized PdfFont create(PdfObject2 fontDict, HashMap<String,PdfObject2> hpOtherFont, boolean hasToUnicode)
			throws IOException 
			{
			
		PdfFont font = null;
		// -1 marks a dictionary without an object number; such a font is neither looked up nor
		// cached.
		int corPdfObj = fontDict.getObjectNumber();
		
		if(corPdfObj != -1)
		{
			font = (PdfFont)fontCache.get(fontDict);
		}
		
		if(font == null)
		{

		CMap fontToUnicodeCMap = null;

		PdfObject2 subTypePdfObj = fontDict.getDictValue("Subtype");
		String subTypePdfData = subTypePdfObj != null ? subTypePdfObj.getStringValue() : null;
		
		// Falls back to the short key S when Subtype is missing.
		if (subTypePdfData == null && fontDict.getDictValue("S") != null)
			subTypePdfData = fontDict.getDictValue("S").getStringValue();
		

		PdfObject2 baseFontPdfData =  fontDict.getDictValue("BaseFont");
		PdfObject2 encPdfData =  fontDict.getDictValue("Encoding");
		PdfObject2 fontDPdfData =  fontDict.getDictValue("FontDescriptor");
		PdfObject2 toUnicodePdfData =  fontDict.getDictValue("ToUnicode");

		String baseFontName;
		if(baseFontPdfData != null)
		{
			baseFontName = baseFontPdfData.getStringValue();
		}
		else
		{
			// Without BaseFont, the Name entry names the font; without either, the name stays
			// null.
			PdfObject2 pdfo = fontDict.getDictValue("Name");
			
			if(pdfo!=null){
			baseFontName = pdfo.getStringValue();
			}
			else{
				baseFontName =null;
			}
		}

		FontEncoding encoding = null;

		
		if(encPdfData != null)
		{
			
			encoding = new FontEncoding(subTypePdfData, encPdfData);
			
		}
	               
		if(hasToUnicode)
		{
			
			if (toUnicodePdfData != null) 
			{
				
				// Only indirect streams are cached, keyed by the stream object.
				if (toUnicodePdfData.isIndirect())
				{
					fontToUnicodeCMap = (CMap)cmapCache.get(toUnicodePdfData);
				}
				
				
				if (fontToUnicodeCMap == null) 
				{
					fontToUnicodeCMap = new CMap(toUnicodePdfData, null);
					if (toUnicodePdfData.isIndirect())
					{
						cmapCache.put(toUnicodePdfData, fontToUnicodeCMap);
					}
				}

			}

			if (fontToUnicodeCMap == null) 
			{
				// The flag passed to the subclass constructor is cleared when no map was built.
				hasToUnicode = false;
			}
			
		} else {
			fontToUnicodeCMap = null;
		}
		

		FontDescriptor fd;
		if(fontDPdfData != null)
		{
			fd = new FontDescriptor(fontDPdfData);
		}
		else
		{
			// Without a FontDescriptor, one is made from the base name.
			fd = new FontDescriptor(baseFontName);
		}


		// A missing subtype becomes the string "null" and so reaches the unknown-subtype branch.
		String subtype = String.valueOf(subTypePdfData);
		if (subtype.equals("Type0")) {
			// Writing mode 'H' gives 0; any other mode gives 1.
			byte mode =  encoding.getWritingMode() == 'H' ? (byte)0 : (byte)1;
			font = new Type0Font(baseFontName, fontDict, fd,mode , hasToUnicode);
		} else if (subtype.equals("Type1")) {
			// The font file that the descriptor holds picks the class; with no font file, a
			// fallback font is used.
			if(fd.getFontFile() != null) {
				font = new Type1FontFile(baseFontName, fontDict, fd, hasToUnicode);
			} else if(fd.getFontFile3() != null) {
				font = new Type1CffFont(baseFontName, fontDict, fd, hasToUnicode);
			} else {
				font = new FallbackFont(baseFontName, fontDict, fd, hasToUnicode);
			}
		} else if (subtype.equals("TrueType")) {
			if(fd.getFontFile2() != null) {
				font = new TrueTypeFont(baseFontName, fontDict, fd, hasToUnicode);
			} else {
				font = new FallbackFont(baseFontName, fontDict, fd, hasToUnicode);
			}
		} else if (subtype.equals("Type3")) {
			font = new Type3Font(baseFontName, fontDict, hpOtherFont, fd, hasToUnicode);
		} else if (subtype.equals("CIDFontType2")) {
			font = new CidFontType2(baseFontName, fontDict, fd, hasToUnicode);
		} else if (subtype.equals("CIDFontType0")) {
			font = new CidFontType0(baseFontName, fontDict, fd, hasToUnicode);
		} else {
			DrawState.getInstance().addFlags(128);
			throw new RenderException2("Don't know how to handle a '" + subtype + "' font");
		}
		
		// These fields are set only after construction, so subclass constructors still see them as
		// null.
		font.subtype = subtype;
		font.encoding = encoding;
		font.toUnicodeCMap = fontToUnicodeCMap;
		
		
		
		if(corPdfObj != -1)
		{
			fontCache.put(fontDict, font);
		}
		}
		
		return font;
	}

	/**
	 * Used when there is no ToUnicode map. For a Type0 font whose first descendant is a CidFont,
	 * each char is looked up in that font's CMap, with control results turned into spaces; any
	 * other font returns the text unchanged.
	 */
	private String mapToUnicode(String text)
	{
		CMap cmap = null;
		String textToUse = text;

		if(this instanceof Type0Font)
		{
			Type0Font tt = (Type0Font)this;
			PdfFont font = tt.descendantFonts[0];
			if(font instanceof CidFont)
			{
				cmap = ((CidFont)font).getCMap();
				
			}
		}

		if(cmap != null)
		{
			char[] ccArray = new char[text.length()];
			for(int i=0, cindex=0; i<text.length(); i++,cindex++)
			{
				int unicodeValue = cmap.toUnicode(text.charAt(i),true);
				ccArray[cindex] = (char)(unicodeValue);
			}
			textToUse = new String(ccArray);
		}
		return textToUse;
	}

	

	
	public final String getBaseName() 
	{
		return baseName;
	}


	public final FontDescriptor getFontDescriptor() 
	{
		return descriptor;
	}

	public final boolean isEmbedded() 
	{
		return embedded;
	}

	public final byte getFontType() 
	{
		return fontType;
	}


	protected abstract Glyph createGlyph(char ch, String nameFromEncoding);

	/**
	 * Creates the glyph map on first use and calls createGlyph only for characters not yet cached.
	 */
	public final Glyph getGlyph(char ch, String name)
	{
		if(this.glyphCache == null)
		{
			this.glyphCache = new HashMap<Character, Glyph>();
		}

		Character c = new Character(ch);
	
		Glyph glyph = glyphCache.get(c);
		if (glyph == null)
		{
			glyph = createGlyph(ch, name);
			glyphCache.put(ch, glyph);
		}

		return glyph;
	}

	/**
	 * Two fonts are equal when their base names are equal, whatever their subtypes.
	 */
	public boolean equals(Object obj) 
	{
		if (!(obj instanceof PdfFont)) 
		{
			return false;
		}
		
		
		PdfFont font = (PdfFont) obj;

		
		return font.baseName.equals(this.baseName);
	}
	
	public int hashCode() {
		return this.baseName.hashCode();
	}

	public final List<Glyph> getGlyphs(String text)
	{
		List<Glyph> gList;
		if(encoding == null)
		{
			char[] txtArray = text.toCharArray();
			gList = new ArrayList<Glyph>(txtArray.length);

			for (int i = 0; i < txtArray.length; i++) 
			{
				
				// Without an encoding, each char is cut to its low byte and looked up with no
				// glyph name.
				char unc=(char) ((char)txtArray[i] & 0xff);
				Glyph g = getGlyph(unc, null);
				
				
				gList.add(g);
			}
		} 
		else
		{

			gList = encoding.getGlyphs(this, text);
		}

		return gList;
	}

	
	
	public String toString() {
		return this.baseName;
	}

	/** The character that a one-byte code of a simple font stands for: in its ToUnicode map, else in its encoding. */
	public final char toUnicodeChar(char code) {
		// Only the low byte is looked up, so code 0x141 is looked up as 0x41; 0 means unmapped.
		final char mapped = toUnicodeCMap != null ? toUnicodeCMap.toUnicode(code & 0xff, true) : 0;
		if (mapped == 0 && encoding == null && "Symbol".equals(baseName)) {
			// the standard Symbol font has an encoding of its own: Greek letters and mathematical signs
			return FontEncoding.toSymbol(code);
		}
		return mapped != 0 ? mapped : FontEncoding.toUnicode(encoding, code);
	}

	/** Whether the font names the characters of its codes in a ToUnicode map. */
	public final boolean hasToUnicodeMap() {
		return toUnicodeCMap != null;
	}

	/**
	 * With a ToUnicode map, only Type0 text changes: its bytes are regrouped into codes by the
	 * map's codespace ranges. Without a map, the encoding's decoder, if there is one, decodes the
	 * text.
	 */
	public final String toCharCodes(String chars) {
		
		String resultText = chars;

		if(toUnicodeCMap!=null){

			if(subtype.equals("Type1") || subtype.equals("TrueType") )
			{
			}
			else if (subtype.equals("Type3"))
			{
			}
			else if (subtype.equals("Type0")){		
				
				char[] characters = chars.toCharArray();
				StringBuilder buffer = new StringBuilder((chars.length() + 1) / 2);
				int entries = characters.length;
				for (int i = 0; i < entries; i++)
				{
					char ch = (char)(characters[i] & 0xff);
					// A byte inside a one-byte range stays one code. Otherwise it joins the next
					// byte, so 0x01 0x41 becomes 0x0141, and the pair is dropped unless a two-byte
					// range holds it.
					if (toUnicodeCMap.getByteCount(ch, 0, toUnicodeCMap.oneByteCount) == 0)
					{
						ch = (char)(ch << 8);
						if (i < entries - 1)
						{
							i++;
							ch |= (char)(characters[i] & 0xff);
						}

						if (toUnicodeCMap.getByteCount(ch, toUnicodeCMap.oneByteCount, toUnicodeCMap.oneByteCount + toUnicodeCMap.twoByteCount) != 0)
						{
							buffer.append(ch);
						}
					}
					else 
					{
							buffer.append(ch);
					}
				}
				
				
				resultText = buffer.toString();
			}
			else {
			}
		}
		else if(encoding!=null){
			
			
			TextDecoder de = encoding.getDecoder();
			if(de!=null){
				resultText = de.decodeText(resultText);
			}
		}
		
		return resultText;
	}
	
	
	/**
	 * Simple fonts look up each char's low byte. Type0 text is taken as already regrouped codes,
	 * so whole chars are looked up. Control results become spaces, and unmapped codes give char 0.
	 */
	public final String toUnicode(String text)							
	{
		String resultText = text;
		
		if(toUnicodeCMap != null){
		
			if(subtype.equals("Type1") || subtype.equals("TrueType") || subtype.equals("Type3"))
			{
				char[] ccArray = new char[text.length()];
				for(int i=0, cindex=0; i<text.length(); i++,cindex++)
				{
					int unicodeValue = toUnicodeCMap.toUnicode(text.charAt(i) & 0xff,true);
					ccArray[cindex] = (char)(unicodeValue);
				}
				resultText = new String(ccArray);
			
			}
			else if (subtype.equals("Type0"))
			{								
				char[] ccArray = new char[text.length()];
				for(int i=0, cindex=0; i<text.length(); i++,cindex++)
				{
					int unicodeValue = toUnicodeCMap.toUnicode(text.charAt(i),true);
					ccArray[cindex] = (char)(unicodeValue);
				}
				resultText = new String(ccArray);
				
			}
			else {
				String.format("unknow font '%s' in cidsToUncs", subtype);
			}
		}
		else if(encoding!=null){
			TextDecoder de = encoding.getDecoder();
			// Without a ToUnicode map, the descendant font's CMap is used, and only when the
			// encoding has a decoder.
			if(de!=null)
				 resultText = mapToUnicode(resultText);
		}
		else{
			String.format("unknow font '%s' in cidsToUncs", subtype);
		}
		
		return resultText;
	}
	

	/**
	 * Keyed by font dictionary; read and written only inside the synchronized create.
	 */
	private static Map<PdfObject2, PdfFont> fontCache = new WeakHashMap<PdfObject2, PdfFont>();
	
}
