/*
 * Applies page-number settings to the header/footer range it was created for. setAlignment inserts
 * a page number into the range's computed cursor, while setStyle and setStartNumber rewrite the
 * section marker's style by starting a PropertyBuilder from it, changing keys and setting the
 * built result back. fromCode turns a stored format code into a PageNumberStyle.
 */
package unnamed;

public final class PageNumberController
{


	private HeaderFooterRange section;

	
	public PageNumberController(HeaderFooterRange section)
	{
		this.section = section;
	}

	
	/**
	 * Reaches the same section marker that the range subclasses read their offsets from, going
	 * through range, group and ParagraphWrapper2.
	 */
	private MarkerList.Marker getSectionProperties()
	{
		
	HeaderFooterRange local_section = this.section;
	
	return this.section.getGroup().getDocument().getElementRef();
	
	}

 
	
	/**
	 * Inverse of the setStyle table for 18 codes; any other code returns null. For example 57
	 * gives NumberInDash and 8 gives null. Codes 37 and 38 map only to the SimpChin styles.
	 */
	public static PageNumberStyle fromCode(int code)
	{
	    PageNumberStyle result = null;
	
	    switch(code)
	    {
	        case 16 : result = PageNumberStyle.kPageNumberStyleKanjiTraditional;
	        break;
	        case 18: result = PageNumberStyle.kPageNumberStyleNumberInCircle;
	        break;
	        case 31: result = PageNumberStyle.kPageNumberStyleZodiac2;
	        break;
	        case 30: result = PageNumberStyle.kPageNumberStyleZodiac1;
	        break;
	        case 19: result = PageNumberStyle.kPageNumberStyleArabicFullWidth;
	        break;
	        case 0: result = PageNumberStyle.kPageNumberStyleArabic;
	        break;
	         
	        case 1: result = PageNumberStyle.kPageNumberStyleUppercaseRoman;
	        break;
	        case 2: result = PageNumberStyle.kPageNumberStyleLowercaseRoman;
	        break;
	        case 3: result = PageNumberStyle.kPageNumberStyleUppercaseLetter;
	        break;
	        case 4: result = PageNumberStyle.kPageNumberStyleLowercaseLetter;
            break;
	        case 13: result = PageNumberStyle.kPageNumberStyleIroha;
            break;
	        case 12: result = PageNumberStyle.kPageNumberStyleAiueo;
            break;
	        case 5: result = PageNumberStyle.kPageNumberStyleOrdinal;
            break;
	        case 6: result = PageNumberStyle.kPageNumberStyleCardinalText;
            break;
	        case 7: result = PageNumberStyle.kPageNumberStyleOrdinalText;
            break;
	        case 37: result = PageNumberStyle.kPageNumberStyleSimpChinNum1;
            break;
	        case 38: result = PageNumberStyle.kPageNumberStyleSimpChinNum2;
            break;
	        case 57: result = PageNumberStyle.kPageNumberStyleNumberInDash;
	        break;
	
	    default:
	        break;
	    }
	
	    return result;		
	}
 
	
	/**
	 * Takes the range fresh from computeRange; a range of 40..75 becomes 40..73 before insertion,
	 * while one shorter than two characters gets no page number, yet a handle is still returned.
	 */
	public final AlignmentHandle setAlignment(PageNumberAlignment alignment, Boolean wrap)
	{
	    HeaderFooterRange local_section = this.section;
	    
	    DocumentCursor range = this.section.computeRange();
	    
	    // the last two characters of the range are left out
	    if (range.getEnd() - range.getStart() >= 2)
	    {
	        range.setRange(range.getStart(), range.getEnd() - 2);
	        
	        range.insertPageNumber(alignment, wrap);
	    }
	    
	    return new AlignmentHandle(this,alignment);
	}
	
	
	/**
	 * Every enum value has a case, and the TradChin and SimpChin pairs share codes 37 and 38 with
	 * each other.
	 */
	public final void setStyle(PageNumberStyle numberingStyle)
	{
	    int formatCode=0;
	    
	    MarkerList.Marker sectionProperties = this.getSectionProperties();
	    
	    PropertySet2 currentProperties = sectionProperties.getStyle();
	    
		PropertyBuilder localLeft = new PropertyBuilder(currentProperties);  
	    
	    switch (numberingStyle)
	    {
	        case kPageNumberStyleAiueo: formatCode = 12; break;
	    case kPageNumberStyleArabic: formatCode = 0;
	        break;
	        
	    case kPageNumberStyleArabicFullWidth: formatCode = 19;
	        break;
	        
	    case kPageNumberStyleCardinalText: formatCode = 6;
	        break;
	        
	        case kPageNumberStyleIroha: formatCode = 13;
	                                                   break;
	        case kPageNumberStyleKanjiTraditional: formatCode = 16;
	    break;
	    
	    case kPageNumberStyleLowercaseLetter: formatCode = 4;
	        break;
	        
	    case kPageNumberStyleLowercaseRoman: formatCode = 2;
	        break;
	        
	    case kPageNumberStyleNumberInCircle: formatCode = 18;
	        break;
	        
	    case kPageNumberStyleNumberInDash: formatCode = 57;
	        break;
	        
	    case kPageNumberStyleOrdinal: formatCode = 5;
	        break;
	        
	    case kPageNumberStyleOrdinalText: formatCode = 7;
	        break;
	        
	    case kPageNumberStyleSimpChinNum1: formatCode = 37;
	                                                       break;
	        case kPageNumberStyleSimpChinNum2: formatCode = 38;
	                break;
	                
	    case kPageNumberStyleTradChinNum1: formatCode = 37;
	            break;
	            
	    case kPageNumberStyleTradChinNum2: formatCode = 38;
	break;
	
	    case kPageNumberStyleUppercaseLetter: formatCode = 3;
	        break;
	        
	    case kPageNumberStyleUppercaseRoman: formatCode = 1;
	        break;
	            
	        case kPageNumberStyleZodiac1: formatCode = 30;
	                                                   break;
	        case kPageNumberStyleZodiac2: formatCode = 31;
	                                                        break;
	    
	    default:
		        break;
	    }
	    
	    // Key 362 is the only one this method sets; the new style replaces the marker's old one in
	    // a single setStyle call.
	    localLeft.setInt(362,formatCode);
	    
	    sectionProperties.setStyle(localLeft.build());
	}
	 
	
	/**
	 * Writes 365 as the start number together with 366 set to true, on a builder started from the
	 * current style so earlier setStyle output is included; nStart is stored as given, with no
	 * range check.
	 */
	public final void setStartNumber(int nStart)
	{
	    MarkerList.Marker sectionProperties = this.getSectionProperties();
	    
	    PropertySet2 currentProperties = sectionProperties.getStyle();
	    
		PropertyBuilder properties = new PropertyBuilder(currentProperties);  
		
		properties.setBoolean(366,true );
		
		properties.setInt(365,nStart);
	    
	    sectionProperties.setStyle(properties.build());		
	}	
	
	
}
