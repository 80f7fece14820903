/*
 * Declares abstract accessors for a table style's table, cell and paragraph formats, its border
 * style and the region it applies to. The nested TableStyleRegion lists thirteen regions, from
 * WHOLE_TABLE to SW_CELL. Its code lookup is created only by initMap.
 */
package unnamed;

public abstract class TableStyle2 {
	public abstract TableProperties getTableFormat();
	
	public abstract ExtendedRunStyle getCellFormat();
	
	public abstract CellFormatDefinition getParagraphFormat();
	
	public abstract TableStyleRegion getRegion();
	
	public abstract StyleBase getBorderStyle();
	
	
	static public enum TableStyleRegion {
		WHOLE_TABLE, FIRST_ROW, LAST_ROW, FIRST_COL, LAST_COL, BAND_1_VERT, BAND_2_VERT, BAND_1_HORZ, BAND_2_HORZ, NE_CELL, NW_CELL, SE_CELL, SW_CELL;
		
		// Serialized code to constant; filled by the users of this enum
		static private IntKeyedMap<TableStyleRegion> codeMap;
		
		/**
		 * initMap must run before register or fromCode. Running it again discards the codes
		 * already registered.
		 */
		public final void register(int code) {
			TableStyleRegion.codeMap.put(code, this);
		}
		
		static public TableStyleRegion fromCode(int code) {
			return TableStyleRegion.codeMap.get(code);
		}
		
		static public void initMap() {
			TableStyleRegion.codeMap = new IntKeyedMap<TableStyleRegion>();
		}
		
		static public boolean isInitialized() {
			return TableStyleRegion.codeMap != null;
		}
	}
}
