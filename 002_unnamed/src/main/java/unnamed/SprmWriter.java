/*
 * Turns a PropertySet2 into encoded sprm entries passed to SprmBuilder with an output list, and
 * returns the sum of the sizes those calls report. writeProperties reads numbered properties in a
 * fixed order and converts each present value into an operand with a fixed opcode. Booleans become
 * flags, floats become scaled integers, font names become font-table indexes, and colors and
 * structured objects become packed integers or byte buffers. fontIndex resolves font names against
 * the built-in font cache and may grow the shared font table. Properties 88 to 99 go through
 * buildNestedGroup, which reruns writeProperties on a sub-property set without the string list and
 * wraps the result in a length-prefixed RecordBuffer. Property 48 recurses into writeProperties
 * for the property set its Bookmark2 carries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds no state of its own; fontIndex can append to the font table passed in, so repeated calls
 * that share one table build it up across calls.
 */
public final class SprmWriter
{
	/**
	 * Returns 0 for null properties and skips every absent property, so the output holds sprms
	 * only for values that are set, in the order of the checks below. listTable must be non-null
	 * whenever property 2 holds a value other than 4095, and a null idn turns off the bookmark
	 * section at the end.
	 */
	public static int writeProperties( PropertySet2 properties, ArrayList<DocFontEntry> fc,
			Map<Integer, Integer> listTable, ArrayList<String> idn, ArrayList<byte[]> data  )
	{
		int size = 0;
		
		if( properties == null )
			return size;
		
		// A null list is replaced by a local one, so entries written into it count toward the
		// returned size but never reach the caller.
		if( data == null )
			data = new ArrayList<byte[]>();
		Object obj = null;
					
		// Boolean properties are cast from Boolean before going through DocUtils.booleanToFlag, so
		// a value of any other type under these keys throws ClassCastException.
		obj = properties.getProperty( 54 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2048, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );
		
		obj = properties.getProperty( 55 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2049, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );
		
		obj = properties.getProperty( 58 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2050, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );
		
		obj = properties.getProperty( 31 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2054, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );
		
		obj = properties.getProperty( 59 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 18439, ( (Integer) obj).intValue( ), null, data );
		
		Object fontSize = properties.getProperty( 20 );
		Object fontName = properties.getProperty( 19 );
		// Needs both size and name; either one alone writes nothing for this sprm.
		if( fontSize != null && fontName != null )
		{
			// font index in the low half, size in the high half
			byte[] suits = new byte[4];
			// A name missing from the built-in cache falls back to Times New Roman, which may be
			// appended to fc.
			ByteUtil.putShort( suits, 0, (short) fontIndex( fc, (String) fontName, "Times New Roman" ) );
			ByteUtil.putShort( suits, 2, ( (Integer) fontSize).shortValue( ) );
			
			// The four bytes are read back as one int through LittleEndian.readInt, so the font
			// and size pair travels in the single integer operand.
			size += SprmBuilder.buildSprm( (short) 27145,
					LittleEndian.readInt( suits, 0 ), null, data );
		}	
		
		obj = properties.getProperty( 30 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2058, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );
		
		obj = properties.getProperty( 15 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 10764, ( (Integer) obj).intValue( ), null, data );
		
		obj = properties.getProperty( 60 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2065, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );
		
		obj = properties.getProperty( 51 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 26645, ( (Integer) obj).intValue( ), null, data );
		
		obj = properties.getProperty( 50 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 26646, ( (Integer) obj).intValue( ), null, data );
		
		obj = properties.getProperty( 49 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 26647, ( (Integer) obj).intValue( ), null, data );
		
		obj = properties.getProperty( 61 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2072, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );
		
		obj = properties.getProperty( 62 );
		if( obj != null )
		{
			// Every buildSprm call here that passes a byte buffer passes 0 as the integer operand
			// and carries its value in the buffer.
			byte[ ] buf = new byte[2];
			ByteUtil.putShort( buf, 0, (short) ( (Integer) obj).intValue( ) );
			size += SprmBuilder.buildSprm( (short) -14310, 0, buf, data );
		}
		
		obj = properties.getProperty( 2 );
		if( obj != null )
		{
			int styleId = (Integer) obj;
			// 4095 is excluded outright. Any other id is written only if listTable maps it, and
			// the mapped value, not the id, becomes the operand, so an unmapped id writes nothing.
			if( styleId != 4095 )
			{
				Integer mapped = listTable.get( styleId );
				if( mapped != null )
					size += SprmBuilder.buildSprm( (short) 18992, mapped.intValue( ), null, data );
			}
		}
		
		obj = properties.getProperty( 12 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 10804, ( (Integer) obj).intValue( ), null, data );
		
		obj = properties.getProperty( 5 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2101, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );
		
		obj = properties.getProperty( 6 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2102, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );
					
		obj = properties.getProperty( 7 );
		if( obj != null )
		{
			int i = (Integer) obj;
			// Only 1 and 2 produce output, each with operand 1 but under a different opcode; any
			// other value writes nothing.
			if( i == 1 )
			{
				size += SprmBuilder.buildSprm( (short) 2103, 1, null, data );
			}
			else if( i == 2 )
			{
				size += SprmBuilder.buildSprm( (short) 10835, 1, null, data );
			}
		}
		
		obj = properties.getProperty( 21 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2104, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );

		obj = properties.getProperty( 63 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2105, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );
		
		obj = properties.getProperty( 16 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2106, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );
		
		obj = properties.getProperty( 17 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2107, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );
	
		obj = properties.getProperty( 18 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2108, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );

		obj = properties.getProperty( 8 );
		if( obj != null )
		{
			int styleCode;
			// Values 0 to 17 go through this table, so 4 becomes 6 and 8 becomes 23. Any other
			// value falls back to 0, the same code that input 0 gets.
			switch( (Integer) obj )
			{
				case 0:
					styleCode = 0;
					break;
				case 1:
					styleCode = 1;
					break;
				case 2:
					styleCode = 2;
					break;
				case 3:
					styleCode = 3;
					break;
				case 4:
					styleCode = 6;
					break;
				case 5:
					styleCode = 4;
					break;
				case 6:
					styleCode = 20;
					break;
				case 7:
					styleCode = 7;
					break;
				case 8:
					styleCode = 23;
					break;
				case 9:
					styleCode = 39;
					break;
				case 10:
					styleCode = 55;
					break;
				case 11:
					styleCode = 9;
					break;
				case 12:
					styleCode = 25;
					break;
				case 13:
					styleCode = 10;
					break;
				case 14:
					styleCode = 26;
					break;
				case 15:
					styleCode = 11;
					break;
				case 16:
					styleCode = 27;
					break;
				case 17:
					styleCode = 43;
					break;
				default:
					styleCode = 0;
					break;
			}
			size += SprmBuilder.buildSprm( (short) 10814, styleCode, null, data );
			
			// Property 9 is read only inside this branch, so a color set without property 8 is
			// dropped.
			Object colorObj = properties.getProperty( 9 );
			if( colorObj != null )
			{
				int colorValue = DocUtils.swapColorChannels( (Integer) colorObj );
				// A result of -1 from swapColorChannels is written as 0xff000000 in its place.
				if( colorValue == -1 )
				{
					size += SprmBuilder.buildSprm( (short) 26743, 0xff000000, null, data );
				}
				else
				{
					size += SprmBuilder.buildSprm( (short) 26743, colorValue, null, data );
				}
			}
		}
		
		obj = properties.getProperty( 24 );
		if( obj != null )
		{
			float fs = ( (Float) obj).floatValue( );
			// Scaled by 20 and truncated by the cast, so 12.5 gives 250 and 12.49 gives 249.
			size += SprmBuilder.buildSprm( (short) -30656, (int) ( fs * 20 ), null, data );
		}
		
		obj = properties.getProperty( 11 );
		if( obj != null )
		{
			// Property 11 is written twice: here as the nearest palette index, and again further
			// down as a channel-swapped color under opcode 26736.
			int color = ColorUtils.nearestPaletteIndex( ( (Integer) obj).intValue( ) );
			
			size += SprmBuilder.buildSprm( (short) 10818, color, null, data );
		}
			
		obj = properties.getProperty( 10 );
		if( obj != null )
		{
			float fs = ( (Float) obj).floatValue( );
			// Doubled and truncated, so 10.5 becomes 21 while 10.3 becomes 20, because the cast
			// drops the .6 of 20.6.
			size += SprmBuilder.buildSprm( (short) 19011, (int) ( fs * 2 ), null, data );
		}
		
		obj = properties.getProperty( 25 );
		if( obj != null )
		{
			float fs = ( (Float) obj).floatValue( );
			size += SprmBuilder.buildSprm( (short) 18501, (int) ( fs * 2 ), null, data );
		}
		
		obj = properties.getProperty( 13 );
		if( obj != null )
		{
			int intobj = ( (Integer) obj).intValue( );
			size += SprmBuilder.buildSprm( (short) 10824, intobj, null, data );
		}
		
		obj = properties.getProperty( 26 );
		if( obj != null )
		{
			float fs = ( (Float) obj).floatValue( );
			size += SprmBuilder.buildSprm( (short) 18507, (int) ( fs * 2 ), null, data );
		}
		
		obj = properties.getProperty( 64 );
		if( obj != null )
		{
			Dimensions pair = (Dimensions) obj;
			int low = pair.getWidth( );
			// Height is shifted up eight bits and width is added unshifted, so width 3 and height
			// 2 give 515. A width above 255 carries into the height bits.
			size += SprmBuilder.buildSprm( (short) 18510, ( pair.getHeight( ) << 8 ) + low, null, data );
		}
	
		obj = properties.getProperty( 65 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2132, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );
		
		obj = properties.getProperty( 28 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2133, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );
		
		obj = properties.getProperty( 66 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2136, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );
		
		obj = properties.getProperty( 41 );
		// The same integer is written under two opcodes, and both sizes are counted.
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 18541, ( (Integer) obj).intValue( ), null, data )
					+ SprmBuilder.buildSprm( (short) 18547, ( (Integer) obj).intValue( ), null, data );
		
		obj = properties.getProperty( 42 );
		// As with property 41, one value yields two sprms.
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 18542, ( (Integer) obj).intValue( ), null, data )
					+ SprmBuilder.buildSprm( (short) 18548, ( (Integer) obj).intValue( ), null, data );
		
		obj = properties.getProperty( 43 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 18527, ( (Integer) obj).intValue( ), null, data );
		
		obj = properties.getProperty( 3 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 19023, fontIndex( fc, (String) obj, "Times New Roman" ), null, data );
		
		obj = properties.getProperty( 4 );
		// Falls back to a different default font than the neighbouring font properties when the
		// name is not in the built-in cache.
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 19024, fontIndex( fc, (String) obj, "\u5b8b\u4f53" ), null, data );
		
		obj = properties.getProperty( 35 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 19025, fontIndex( fc, (String) obj, "Times New Roman" ), null, data );
		
		obj = properties.getProperty( 23 );
		if( obj != null )
		{
			float fs = ( (Float) obj).floatValue( );
			// Scaled by 100 and truncated, so 1.5 gives 150.
			size += SprmBuilder.buildSprm( (short) 18514, (int) ( fs * 100 ), null, data );
		}
		
		obj = properties.getProperty( 29 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2134, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );
		
		obj = properties.getProperty( 67 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 10329, ( (Integer) obj).intValue( ), null, data );
		
		obj = properties.getProperty( 57 );
		if( obj != null )
		{
			ToggleMode tm = (ToggleMode) obj;
			
			int intValue = 0;
			// ON, CURRENT and OPPOSITE all encode as 0x81 and OFF as 0; any other constant keeps
			// the initial 0.
			switch( tm )
			{
				case ON:
					intValue = 0x81;
					break;
				case OFF:
					intValue = 0;
					break;
				case CURRENT:
					intValue = 0x81;
					break;
				case OPPOSITE:
					intValue = 0x81;
					break;
				default:
					break;
			}
			
			size += SprmBuilder.buildSprm( (short) 2138, intValue, null, data );
		}
		
		obj = properties.getProperty( 38 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2140, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );
		
		obj = properties.getProperty( 39 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2141, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );
		
		obj = properties.getProperty( 36 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 19038, fontIndex( fc, (String) obj, "Times New Roman" ), null, data );
		
		obj = properties.getProperty( 44 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 19040, ColorUtils.nearestPaletteIndex( ( (Integer) obj).intValue( ) ), null, data );
		
		obj = properties.getProperty( 37 );
		if( obj != null )
		{
			float fs = ( (Float) obj).floatValue( );
			// Doubled and truncated like the other half-unit sizes above.
			size += SprmBuilder.buildSprm( (short) 19041, (int) ( fs * 2 ), null, data );
		}
		
		obj = properties.getProperty( 68 );
		if( obj != null )
		{
			// One border value yields two sprms: a 4-byte integer form from convertBorder and an
			// 8-byte buffer from convertBorderLegacy.
			size += SprmBuilder.buildSprm( (short) 26725, DocUtils.convertBorder( (BorderLine) obj ).toInt( ), null, data );
			byte[ ] buf = new byte[8];
			DocUtils.convertBorderLegacy( (BorderLine) obj ).serialize( buf, 0 );
			size += SprmBuilder.buildSprm( (short) -13710, 0, buf, data );
		}
		
		obj = properties.getProperty( 27 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2152, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );
		
		obj = properties.getProperty( 40 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 10351, ( (Integer) obj).intValue( ), null, data );
		
		// Second use of property 11, written independently of the palette-index sprm above; a -1
		// from swapColorChannels again becomes 0xff000000.
		obj = properties.getProperty( 11 );
		if( obj != null )
		{
			int colorValue = DocUtils.swapColorChannels( (Integer) obj );
			if( colorValue == -1 )
			{
				size += SprmBuilder.buildSprm( (short) 26736, 0xff000000, null, data );
			}
			else
			{
				size += SprmBuilder.buildSprm( (short) 26736, colorValue, null, data );
			}
		}
		
		obj = properties.getProperty( 14 );
		if( obj != null )
		{
			CellPlacement placement = (CellPlacement) obj;
			// Layout is the row in bytes 0 to 3, the column in bytes 4 to 7 and the sheet in bytes
			// 8 and 9, with byte order set by DocUtils.intToBytes and shortToBytes.
			byte[ ] buf = new byte[10];
			int tableDepth = placement.getSheet( );

			System.arraycopy( DocUtils.intToBytes( placement.getRow( ) ), 0, buf, 0, 4 );
			System.arraycopy( DocUtils.intToBytes( placement.getColumn( ) ), 0, buf, 4, 4 );
			// A sheet value of 65535 is stored as 0, and any other value is cut to 16 bits by the
			// short cast.
			System.arraycopy( DocUtils.shortToBytes( (short) ( tableDepth == 65535 ? 0 : tableDepth ) ), 0, buf, 8, 2 );
			size += SprmBuilder.buildSprm( (short) -13711, 0, buf, data );
		}

		obj = properties.getProperty( 69 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2165, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );
		
		obj = properties.getProperty( 70 );
		if( obj != null )
		{
			ScaleEntry se = (ScaleEntry) obj;
			byte[ ] buf = new byte[8];
			// The ratio is multiplied by 20 and truncated, so 1.25 becomes 25; it fills bytes 0 to
			// 3 and the ID fills bytes 4 to 7.
			int scale = (int) ( se.getRatio( ) * 20 );
			int fcBase = se.getID( );
			LittleEndian.writeInt( buf, 0, scale );
			LittleEndian.writeInt( buf, 4, fcBase );
			size += SprmBuilder.buildSprm( (short) -13706, 0, buf, data );
		}

		obj = properties.getProperty( 71 );
		if( obj != null )
		{
			OutlineSettings oi = (OutlineSettings) obj;
			byte[ ] buf = new byte[6];
			short ci = 0;
			ColumnOptions co = new ColumnOptions( );
			
			// Scale 2 sets hidden plus the outline level, and scale 1 sets locked plus collapsed
			// from isVisible. Any other scale packs default options, which go into bytes 0 and 1
			// ahead of the start int in bytes 2 to 5.
			if( oi.getScale( ) == 2 )
			{
				co.setHidden( true );
				co.setOutlineLevel( oi.getLevel( ) );
			}
			else if( oi.getScale( ) == 1 )
			{
				co.setLocked( true );
				co.setCollapsed( oi.isVisible( ) );
			}
						
			ci = co.toShort( );
			ByteUtil.putShort( buf, 0, ci );
			LittleEndian.writeInt( buf, 2, oi.getStart( ) );
			size += SprmBuilder.buildSprm( (short) -13704, 0, buf, data );
		}
		
		obj = properties.getProperty( 22 );
		if( obj != null )
		{
			LineBreakOperand lbo = (LineBreakOperand) obj;
			int value = lbo.getValue( );
			
			size += SprmBuilder.buildSprm( (short) 10361, value, null, data );
		}
		
		obj = properties.getProperty( 72 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 2178, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );
		
		obj = properties.getProperty( 73 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 10886, ( (Integer) obj).intValue( ), null, data );
		
		obj = properties.getProperty( 33 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 26759, ( (Integer) obj).intValue( ), null, data );
		
		obj = properties.getProperty( 34 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 18568, ( (Integer) obj).intValue( ), null, data );
		
		obj = properties.getProperty( 74 );
		if( obj != null )
			size += SprmBuilder.buildSprm( (short) 10896, DocUtils.booleanToFlag( ( (Boolean) obj).booleanValue( ) ), null, data );
			
		// nested property groups, each prefixed with its length byte
		obj = properties.getProperty( 88 );
		// Properties 88 to 99 each become one nested group under opcode -14746. Their type values
		// are, in order, 1, 2, 64, 128, 4, 8, 16, 32, 256, 512, 1024 and 2048.
		if( obj != null )
		{
			RecordBuffer rb = buildNestedGroup( (ColumnProps) obj,
					(short) 1, listTable, fc );
			byte[ ] buf = new byte[rb.size( ) + 1];
			// The prefix is the group length cast to a byte, so it equals the length only while
			// the group is under 256 bytes; a 300-byte group would record 44.
			buf[0] = (byte) rb.size( );
			rb.serialize( buf, 1 );
			
			size += SprmBuilder.buildSprmWithBytes( (short) -14746, buf, data );
		}
		
		obj = properties.getProperty( 89 );
		if( obj != null )
		{
			RecordBuffer rb = buildNestedGroup( (ColumnProps) obj,
					(short) 2, listTable, fc );
			byte[ ] buf = new byte[rb.size( ) + 1];
			buf[0] = (byte) rb.size( );
			rb.serialize( buf, 1 );
			
			size += SprmBuilder.buildSprmWithBytes( (short) -14746, buf, data );
		}
		
		obj = properties.getProperty( 90 );
		if( obj != null )
		{
			RecordBuffer rb = buildNestedGroup( (ColumnProps) obj,
					(short) 64, listTable, fc );
			byte[ ] buf = new byte[rb.size( ) + 1];
			buf[0] = (byte) rb.size( );
			rb.serialize( buf, 1 );
			
			size += SprmBuilder.buildSprmWithBytes( (short) -14746, buf, data );
		}
		
		obj = properties.getProperty( 91 );
		if( obj != null )
		{
			RecordBuffer rb = buildNestedGroup( (ColumnProps) obj,
					(short) 128, listTable, fc );
			byte[ ] buf = new byte[rb.size( ) + 1];
			buf[0] = (byte) rb.size( );
			rb.serialize( buf, 1 );
			
			size += SprmBuilder.buildSprmWithBytes( (short) -14746, buf, data );
		}
		
		obj = properties.getProperty( 92 );
		if( obj != null )
		{
			RecordBuffer rb = buildNestedGroup( (ColumnProps) obj,
					(short) 4, listTable, fc );
			byte[ ] buf = new byte[rb.size( ) + 1];
			buf[0] = (byte) rb.size( );
			rb.serialize( buf, 1 );
			
			size += SprmBuilder.buildSprmWithBytes( (short) -14746, buf, data );
		}
		
		obj = properties.getProperty( 93 );
		if( obj != null )
		{
			RecordBuffer rb = buildNestedGroup( (ColumnProps) obj,
					(short) 8, listTable, fc );
			byte[ ] buf = new byte[rb.size( ) + 1];
			buf[0] = (byte) rb.size( );
			rb.serialize( buf, 1 );
			
			size += SprmBuilder.buildSprmWithBytes( (short) -14746, buf, data );
		}
		
		obj = properties.getProperty( 94 );
		if( obj != null )
		{
			RecordBuffer rb = buildNestedGroup( (ColumnProps) obj,
					(short) 16, listTable, fc );
			byte[ ] buf = new byte[rb.size( ) + 1];
			buf[0] = (byte) rb.size( );
			rb.serialize( buf, 1 );
			
			size += SprmBuilder.buildSprmWithBytes( (short) -14746, buf, data );
		}
		
		obj = properties.getProperty( 95 );
		if( obj != null )
		{
			RecordBuffer rb = buildNestedGroup( (ColumnProps) obj,
					(short) 32, listTable, fc );
			byte[ ] buf = new byte[rb.size( ) + 1];
			buf[0] = (byte) rb.size( );
			rb.serialize( buf, 1 );
			
			size += SprmBuilder.buildSprmWithBytes( (short) -14746, buf, data );
		}
		
		obj = properties.getProperty( 96 );
		if( obj != null )
		{
			RecordBuffer rb = buildNestedGroup( (ColumnProps) obj,
					(short) 256, listTable, fc );
			byte[ ] buf = new byte[rb.size( ) + 1];
			buf[0] = (byte) rb.size( );
			rb.serialize( buf, 1 );
			
			size += SprmBuilder.buildSprmWithBytes( (short) -14746, buf, data );
		}
		
		obj = properties.getProperty( 97 );
		if( obj != null )
		{
			RecordBuffer rb = buildNestedGroup( (ColumnProps) obj,
					(short) 512, listTable, fc );
			
			byte[ ] buf = new byte[rb.size( ) + 1];
			buf[0] = (byte) rb.size( );
			rb.serialize( buf, 1 );
			
			size += SprmBuilder.buildSprmWithBytes( (short) -14746, buf, data );
		}
		
		obj = properties.getProperty( 98 );
		if( obj != null )
		{
			RecordBuffer rb = buildNestedGroup( (ColumnProps) obj,
					(short) 1024, listTable, fc );
			
			byte[ ] buf = new byte[rb.size( ) + 1];
			buf[0] = (byte) rb.size( );
			rb.serialize( buf, 1 );
			
			size += SprmBuilder.buildSprmWithBytes( (short) -14746, buf, data );
		}
		
		obj = properties.getProperty( 99 );
		if( obj != null )
		{
			RecordBuffer rb = buildNestedGroup( (ColumnProps) obj,
					(short) 2048, listTable, fc );
			
			byte[ ] buf = new byte[rb.size( ) + 1];
			buf[0] = (byte) rb.size( );
			rb.serialize( buf, 1 );
			
			size += SprmBuilder.buildSprmWithBytes( (short) -14746, buf, data );
		}
		
		// This section runs only when idn is given. buildNestedGroup passes null, so nested groups
		// never contain bookmark sprms, and all sizes gathered here join the total once at the
		// end.
		if( idn != null )
		{
			int subSize = 0;
			
			if( properties != null )
			{
				if( data == null )
					data = new ArrayList<byte[]>();
		
				obj = properties.getProperty( 46 );
				if( obj != null )
				{
					Bookmark2 bookMark = (Bookmark2) obj;
					String name = bookMark.getName( );
					DateTimeValue dValue = bookMark.getOwner( );
				
					// The name is written as the index DocUtils.addStringIndex returns for it in
					// idn, not as text.
					if( name != null )
						subSize += SprmBuilder.buildSprm( (short) 18436, DocUtils.addStringIndex( idn, name ), null, data ); 
					
					if( dValue != null )
					{
						// The year is stored as an offset from 1900; minute, hour, day, month and
						// weekday pass through unchanged.
						DttmRecord dt = new DttmRecord( dValue.getMinute( ),
								dValue.getHour( ), dValue.getDay( ),
								dValue.getMonth( ), dValue.getYear( ) - 1900, dValue.getWeekday( ) );
						byte[ ] buf = new byte[4];
						dt.copyTo( buf, 0 );
						// The 4-byte record is read back as one int so it fits the integer
						// operand.
						subSize += SprmBuilder.buildSprm( (short) 26629,
								LittleEndian.readInt( buf, 0 ), null, data ); 
					}
				}
						
				obj = properties.getProperty( 45 );
				if( obj != null )
				{
					Bookmark2 eBookMark = (Bookmark2) obj;
					String endname = eBookMark.getName( );
					DateTimeValue eDValue = eBookMark.getOwner( );
					
					if( endname != null )
						subSize += SprmBuilder.buildSprm( (short) 18531, DocUtils.addStringIndex( idn, endname ), null, data ); 
					
					if( eDValue != null )
					{
						DttmRecord edt = new DttmRecord( eDValue.getMinute( ),
								eDValue.getHour( ), eDValue.getDay( ),
								eDValue.getMonth( ), eDValue.getYear( ) - 1900, eDValue.getWeekday( ) );
						byte[ ] buf = new byte[4];
						edt.copyTo( buf, 0 );
						subSize += SprmBuilder.buildSprm( (short) 26724,
								LittleEndian.readInt( buf, 0 ), null, data ); 
					}
				}
				
				obj = properties.getProperty( 48 );
				if( obj != null )
				{
					Bookmark2 fi = (Bookmark2) obj;
					// The output order is a flag sprm with operand 1, then the 7-byte file info
					// built from the bookmark and idn, then the bookmark's own properties.
					subSize += SprmBuilder.buildSprm( (short) 10883, 1, null, data );
					
					byte[ ] buf = new byte[7];
					DocUtils.buildFileInfo( fi, idn ).serialize( buf, 0 );
					subSize += SprmBuilder.buildSprm( (short) -13737, 0, buf, data );
					
					// Recurses with the same font table, list table, string list and output list.
					// A null kind returns 0, and a kind that itself carries property 48 recurses
					// again.
					subSize += writeProperties( fi.getKind( ), fc, listTable, idn, data );
				}
			}
		
			size += subSize;
		}
		
		return size;
	}
	
	// Returns the font's index in the table, adding the font (or the default one) when missing.
	public static int fontIndex( ArrayList<DocFontEntry> fontTable, String font , String defaultFont)
	{
		// Only names found in the built-in cache are used as themselves. The table is searched by
		// name, so a match returns the first position holding that name. For example, if the table
		// holds A and B and cached font C is missing, C is appended and index 2 is returned.
		Map<String,DocFontEntry> fontMap = BuiltinFontCache.getFontTable( );
		int index = 0;
		if( fontMap.containsKey( font ) )
		{
			Iterator<DocFontEntry> iter = fontTable.iterator( );
			while( iter.hasNext( ) )
			{
				DocFontEntry fe = iter.next( );
				if( fe.getName( ).equals( font ) )
					return fontTable.indexOf( fe );
			}
			DocFontEntry styleFont = fontMap.get( font );
			fontTable.add( styleFont );
			index = fontTable.indexOf( styleFont );
		}
		else
		{
			// Unknown names fall back to defaultFont, which is located with indexOf (equals rather
			// than name comparison) and appended only when absent.
			DocFontEntry defaultFontEntry = fontMap.get( defaultFont );
			index = fontTable.indexOf( defaultFontEntry );
			if( index == -1 )
			{
				fontTable.add( defaultFontEntry );
				index = fontTable.indexOf( defaultFontEntry );
			}
		}
		return index;
	}
        
    private static RecordBuffer buildNestedGroup( ColumnProps cps, short type , Map<Integer, Integer> listTable,
			ArrayList<DocFontEntry> fc)
	{
    	// Writes the sub-properties with a null idn, so no bookmark sprms appear inside a group.
    	// Each byte array appended to prlData becomes one Sprm read from offset 0, in write order,
    	// and type becomes the record kind.
    	PropertySet2 obj = cps.getProps();		
		ArrayList<byte[]> prlData = new ArrayList<byte[]>( );
		
		writeProperties( obj, fc, listTable, null, prlData );
		
		Sprm[] group = new Sprm[prlData.size( )];
		int count = group.length;
		for( int i = 0; i < count; i++ )
		{
			group[i] = new Sprm(prlData.get( i ), 0);
		}
		
		RecordBuffer record = new RecordBuffer( );
		record.setKind( type );
		record.setSprms( group );
		
		return record;
	}
    
}
