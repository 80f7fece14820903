package unnamed;

/**
 * Helpers for reading ppt shape properties
 *
 */
public class PropertyUtils {

    /**
     * Gets number of points for segment type
     * 
     * @param segmentType ppt segment type
     * @return number of points for segment type
     */
    public static int getPointCount(short segmentType) {
        // Line and move segments take one point, curves three; close and unknown types take none.
        int count = 0;
        switch (segmentType) {
            case 0:
                // MSODSPATHLINETO
                count = 1;
                break;
            case 1:
                // MSODSPATHCURVETO
                count = 3;
                break;
            case 2:
                // MSODSPATHMOVETO
                count = 1;
                break;
            default:
                break;

        }
        return count;
    }


    /**
     * Converts ppt segment type to openxml equivalent
     * 
     * @param segmentType ppt segment type
     * @return openxml segment type
     */
    public static OfficeXmlElement getPathSegmentType(short segmentType) {
        // Unknown segment types fall back to a line.
        OfficeXmlElement segment = OfficeXmlElement.A2006_LNTO;
        switch (segmentType) {
            case 0:
                // MSODSPATHLINETO
                segment = OfficeXmlElement.A2006_LNTO;
                break;
            case 1:
                // MSODSPATHCURVETO
                segment = OfficeXmlElement.A2006_CUBICBEZTO;
                break;
            case 2:
                // MSODSPATHMOVETO
                segment = OfficeXmlElement.A2006_MOVETO;
                break;
            case 3:
                // MSODSPATHCLOSE
                segment = OfficeXmlElement.A2006_CLOSE;
                break;
            default:
                break;
        }
        return segment;
    }

    /**
     * Gets double value of property
     * 
     * @param property ppt property
     * @return double value
     */
    public static double getDoubleValue(IntProperty property) {
        // -1 marks an absent property; a stored value of -1.0 reads the same.
        return property == null ? -1 : fixedToDouble(property.getValue());

    }
    
    /**
     * Returns the raw stored integer without fixed-point conversion, or defaultValue when the
     * property is absent.
     */
    public static int getIntProperty(ChangeListener3 prop, int propIdentifier, int defaultValue) {
    	IntProperty intProperty = (IntProperty) prop
    		.getProperty(propIdentifier);

    	return intProperty != null ? intProperty.getValue() : defaultValue;
    }
    
    public static BinaryRecord parseGeometry(
    	BinaryProperty geometryProperty)
    {
    	// A fresh record is always returned; null or input under six bytes leaves its fields at
    	// their defaults.
    	BinaryRecord data = new BinaryRecord();
    	    
    	if (geometryProperty != null) {

    	    byte[] geoBytes = geometryProperty.getBytes();

    	    // The header is three shorts; the first times the third gives the expected payload
    	    // size, with a third of -16 read as 4.
    	    if (geoBytes.length >= 6) {
    	    	data.firstShort = ByteUtil.readShort(geoBytes, 0);
    	    	data.secondShort = ByteUtil.readShort(geoBytes, 2);
    	    	data.thirdShort = ByteUtil.readShort(geoBytes, 4);
    	    	int expectedLength;
    	    	if (data.thirdShort == -16) {
    	    		data.thirdShort = 4;
    	    		expectedLength = data.firstShort * 4;
    	    	} else {
    	    		expectedLength = data.thirdShort * data.firstShort;
    	    	}
    	    	// Example: first short 3, third short 4 needs 12 payload bytes, so at least 18 in
    	    	// total; shorter input zeroes every field and drops data.
    	    	if (expectedLength > geoBytes.length - 6) {
    	    		data.firstShort = 0;
    	    		data.secondShort = 0;
    	    		data.thirdShort = 0;
    	    		data.data = null;
    	    	} else {
    	    		data.data = geoBytes;
    	    	}
    	    }
    	}
    	
    	return data;
    }

    /**
     * Gets boolean value of property by the first 16 bit flags
     * 
     * @param shapeFlags ppt property fill flags
     * @param bitIndex bit index to check
     * @return true (bit is set), false (bit isn't set)
     */
    public static boolean getFlagBit(IntProperty shapeFlags, int bitIndex) {
        boolean isBitSet = false;

        // A bit counts as set only when it and the bit 16 places higher are both set. Example:
        // bitIndex 1 with 0x00020002 is true, 0x00000002 false; null gives false.
        if (shapeFlags != null) {
            int firstFlag = shapeFlags.getValue() >> bitIndex & 0x1;
            // + binds tighter than the shift and the shift tighter than &, so this reads bit
            // bitIndex + 16.
            int secondFlag = shapeFlags.getValue() >> bitIndex + 16 & 0x1;

            if (secondFlag == 1 && firstFlag == 1) {
                isBitSet = true;
            }
        }
        return isBitSet;
    }
    
    public static IntProperty[] getAdjustValues(ChangeListener3 props) {
    	assert props != null;
    	
        // Eight adjust values at consecutive ids from 0x147; absent ones stay null.
        IntProperty[] adjustValues = new IntProperty[8];
        for (int i = 0; i < 8; ++i) {
        	adjustValues[i] = (IntProperty)props.getProperty(i + 0x147);
        }
        return adjustValues;
    }
    
    /**
     * Gets int value of property
     * 
     * @param property ppt property
     * @return int value
     */
    public static int getIntValue(IntProperty property) {
        // The cast truncates toward zero: 1.5 gives 1, -0.5 gives 0.
        return property == null ? -1 : (int) fixedToDouble(property.getValue());
    }

    /**
     * Converts ppt int value to double with scale
     * 
     * @param property ppt property
     * @param scale scale value
     * @return int value
     */
    public static int getScaledIntValue(IntProperty property, int scale) {
        // Example: 0x8000 is 0.5, so scale 100000 gives 50000.
        return property == null ? -1 : (int) (fixedToDouble(property
            .getValue()) * scale);
    }


    /**
     * Gets String from ppt complex data
     * 
     * @param complexData ppt complex data type
     * @return String
     */
    public static String getStringValue(BinaryProperty complexData) {

        String characters = null;
        
        StringBuffer buffer = null;

        if (complexData != null) {
            if (complexData != null) {
                byte data[] = complexData.getBytes();

                // Null or odd-length data gives null; the loop reads two-byte units and never the
                // final two bytes, so two-byte input yields an empty string.
                if (data == null || data.length % 2 == 1) {
                    return characters;
                }

                buffer = new StringBuffer();

                for (int i = 0; i < data.length - 2; i += 2) {
                    char currChar = (char) ByteUtil.readShort(data, i);
                    buffer.append(currChar);
                }
            }
            characters = buffer.toString();
        }
        return characters;
    }

    /**
     * Convert the fixed point integer into a double.
     *
     * @param fixedPoint a 16.16 fixed point.
     * @return a floating point number.
     */
    public static double fixedToDouble( int fixedPoint )
    {
        // The low 16 bits are the fraction and the arithmetic shift keeps the sign of the integer
        // part. Example: 0x00018000 is 1.5, 0xFFFF8000 is -0.5.
        return ((double) (fixedPoint & 0xFFFF) / (double) 65536) + (double) (fixedPoint >> 16);
    }

    /**
     * Checks if shape is "special", that relies on preset shapes
     * 
     * @param complexData ppt complex data type, id for special shape
     * @return true ("special" shape), false (all other shapes)
     */
    public static boolean isSpecialShape(BinaryProperty complexData) {
        String shapeName = getStringValue(complexData);
        // Matches are exact and case-sensitive; null data gives false.
        return (shapeName != null && ("Cloud".equals(shapeName)
            || "CurvedRibbon3".equals(shapeName)
            || "PubPieSlice".equals(shapeName)
            || "PubChord".equals(shapeName))
            || "UTurnArrow".equals(shapeName));
    }


    /**
     * Verifies if shape is a line
     * 
     * @param shapeType ppt shape type
     * @return true (line shape), false (another shape)
     */
    public static boolean isLineShapeType(int shapeType) {
        boolean isLineType = false;
        switch (shapeType) {
            case 19:
                isLineType = true;
                break;
            case 23: 
                isLineType = true;
                break;
            case 74:
                isLineType = true;
                break;
            case 91:
                isLineType = true;
                break;
            case 95: 
                isLineType = true;
                break;
            case 101:
                isLineType = true;
                break;
            default:
                break;
        }
        return isLineType;
    }


    /**
     * Verifies if the string is asian (japanese, etc) or arabic
     * 
     * @param vc given string
     * @return true (is asian or arabic), false (any other language)
     */
    public static boolean isEastAsianOrArabic(String vc) {
        int i = (vc).length();
        boolean b = false;
        // Checked char by char, so characters outside the Basic Multilingual Plane fall in
        // surrogate blocks and never match. Empty input gives false.
        for (int ii = 0; ii < i; ii++) {
            Character.UnicodeBlock currChar = Character.UnicodeBlock
                .of((vc).charAt(ii));
            if (currChar == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || currChar == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || currChar == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || currChar == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || currChar == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || currChar == Character.UnicodeBlock.KATAKANA
                || currChar == Character.UnicodeBlock.HIRAGANA
                || currChar == Character.UnicodeBlock.ARABIC
                || currChar == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A
                || currChar == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B) {
                return true;
            }
        }

        return b;
    }

    /**
     * Verifies if the fill property is set (not noFill)
     * 
     * @param fillHasByte ppt property
     * @return true (has background), false (nofill)
     */
    public static boolean hasFillFlag(ChangeListener3 fillHasByte) {
        boolean hasFill = false;

        // Property 136 non-zero means fill; otherwise bit 13 of property 255 together with its use
        // bit 29.
        IntProperty fillYN = (IntProperty) fillHasByte
            .getProperty(136);
        if (fillYN != null && fillYN.getValue() != 0) {
            hasFill = true;
        } else {
            IntProperty arrowheadProperties = (IntProperty) fillHasByte
                .getProperty(255);
            if (getFlagBit(arrowheadProperties, 13)) {
                hasFill = true;
            }
        }

        return hasFill;
    }
    


}
