package unnamed;

import java.util.ArrayList;

public final class DocUtils {

	/**
	 * An empty list first gets "Unknown" at index 0. A name already in the list returns its
	 * existing index, and a new name is appended. The lookup is a linear scan.
	 */
	public static int addStringIndex(ArrayList<String> stringToIndex, String bookmarkName) {
		
		if (stringToIndex.size()==0) {
			stringToIndex.add("Unknown");
		}

		int index = -1; //-1 is used to test if the string bookmarkName is not already in the ArrayList stringToIndex
		
		for (String next:stringToIndex) {
			if( next.equals(bookmarkName)) {
				index = stringToIndex.indexOf(next); //Return the position of the next element of stringToIndex equals to the string bookmarkName
			}
		}
		if (index == -1) { //if bookmarkName is not in stringToIndex
			stringToIndex.add(bookmarkName);		//add bookmarkName at the end of stringToIndex
			index = stringToIndex.indexOf(bookmarkName); 	//Get the index associated to bookmarkName,
		}													//be sure to have only one index for each string
		
		return index; 
	}

	public static CellFormat2 buildFileInfo(Bookmark2 bookmark, ArrayList<String> stringToIndex) {
		CellFormat2 ddValue = new CellFormat2();
		String name = bookmark.getName();
		DateTimeValue time = bookmark.getOwner();
		ddValue.setWrapped(true);
		
		if (name != null) {
			ddValue.setIndent(addStringIndex(stringToIndex,name));
		}
		
		if (time != null) {
			// The year is stored as an offset from 1900, so 1999 gives 99.
			ddValue.setBorder(new DttmRecord(time.getMinute(), 
							  								 time.getHour(),
							  								 time.getDay(),
							  								 time.getMonth(),
							  								 (time.getYear() - 1900),
							  								 time.getWeekday()));
		}

		return ddValue;
	}
	
	/**
	 * Swaps the low and high bytes, keeps the middle byte and drops the top byte, so 0x00112233
	 * gives 0x00332211.
	 */
	public static int swapColorChannels(int color) {
		// Opaque black and -2 are kept as they are
		if (color == -16777216) {
			 return -16777216;
		}
	    	
		if(color == -2) {
			return -2;
		}
	       
		int i =0, int0xff = 0xff;
       
		//Put blue value from color to the left of the color channel
		i |= (color & int0xff) << 16;
		//Leave green value in the middle of the color channel
		i |= (0xFF00 & color) ;
		//Put red value to the bottom of the color channel, just divides the red value by 2^16
		i |= (0x00ff0000 & color) >> 16 ; 
       
		return i ;
    }

	public static int booleanToFlag(boolean v) {
		int temp = 0;
		
		if (!v) {
			temp=0;
		}else{
			temp=1;
		}
		
		return temp;
	} 
	
	public static BorderCode convertBorder(BorderLine borderLine) {
		BorderCode border = new BorderCode();
		if (borderLine != null) {
			int swapSpacing = 0;
			// Spacing 255 gives a cleared border, and nothing else is copied.
			if (borderLine.getSpacing() == 255) {
				border.clear();
			} else {
				// Width is multiplied by 8 and truncated, so 1.5 gives 12.
				border.setWidth((int) (borderLine.getWidth() * 8));
				border.setOffset((int) (borderLine.getOffset()));
				border.setSelected(borderLine.isSelected());
				border.setHidden(borderLine.isHidden());
				border.setColor(ColorUtils.nearestPaletteIndex(borderLine.getColor()));

				swapSpacing = borderLine.getSpacing();
				// Spacing 26 becomes 18 and 27 becomes 17, while other values pass through.
				if (swapSpacing == 26) {
					swapSpacing = 18;
				} else if (swapSpacing == 27) {
					swapSpacing = 17;
				}

				border.setSpacing(swapSpacing);
			}
		}
		return border;
	} 
	
	public static BorderWriter convertBorderLegacy(BorderLine borderLine) {
		BorderWriter border = new BorderWriter();
		if (borderLine != null) {
			if (borderLine.getSpacing() == 255) {
				border.clear();
			} else {
				border.setWidth((int) (borderLine.getWidth() * 8));
				border.setSpacing(borderLine.getSpacing());
				border.setOffset((int) (borderLine.getOffset()));
				border.setSelected(borderLine.isSelected());
				border.setHidden(borderLine.isHidden());

				if (borderLine.getColor() == -16777216) {
					border.setColor(0xFF000000);
				} else {
					border.setColor(ColorUtils.normalizeColor(borderLine.getColor()));
				}
			}
		}
		return border;
	} 
	
	/**
	 * Little-endian: 0x1234 gives {0x34, 0x12}.
	 */
	public static byte[] shortToBytes(short value) {
		byte result[] = new byte[2];
		
		for (int i = 0; i < 2; i++) {
			result[1 - i] = (byte) (value >>> (8-i*8));
		}
		
		return result;
	}
	
	/**
	 * Writes bits 16 to 23, 8 to 15 and 0 to 7 into bytes 0 to 2 and leaves byte 3 zero, so
	 * 0x00123456 gives {0x12, 0x34, 0x56, 0}. Any negative value gives {0, 0, 0, 0xff}.
	 */
	public static byte[] intToBytes(int value) {
		byte result[] = new byte[4];
		
		if (value < 0) {
			result[3] = (byte) 0xff;
		} else {
			for (int i = 0; i < 3; i++) {
				result[i] = (byte) (value >>> 16-(i*8));
			}
		}
		
		return result;
	}


}
