/*
 * Declares the abstract accessors for table formatting and nests two enums, TableLayoutType and
 * HorizontalAlignment. Each enum keeps an integer-code lookup that starts null until initMap is
 * called. register then adds code-to-constant pairs, and fromCode reads them back. Nothing in this
 * file fills the lookups.
 */
package unnamed;

public abstract class TableProperties {
	public abstract String getStyleId();
	
	public abstract TableLookFlags getLook();
	
	public abstract Boolean getAutoFit();
	
	public abstract TableLayoutType getLayout();
	
	public abstract CellMargins getPositioning();
	
	public abstract String getCaption();
	
	public abstract String getDescription();
	
	public abstract WrapSettings getShadingInfo();
	
	public abstract TableBorders getTableWidth();
	
	public abstract HorizontalAlignment getCellMargins();
	
	public abstract ShadingProperties getBorder();
	
	public abstract MeasureValue getTopBorder();
	
	public abstract MeasureValue getBottomBorder();
	
	public abstract MeasureValue getRightBorder();
	
	
	static public enum TableLayoutType
	{
		FIXED,
		AUTOFIT;
		
		// Serialized code to constant; filled by the users of this enum
		static private IntKeyedMap<TableLayoutType> codeMap;
		
		/**
		 * Calling register or fromCode before initMap throws NullPointerException, because codeMap
		 * is still null. isInitialized lets callers guard their setup, as the constructors
		 * elsewhere do for their enums.
		 */
		public final void register(int code) {
			TableLayoutType.codeMap.put(code, this);
		}
		
		static public TableLayoutType fromCode(int code) {
			return TableLayoutType.codeMap.get(code);
		}
		
		/**
		 * This replaces any existing map, so calling it a second time drops every earlier
		 * registration.
		 */
		static public void initMap() {
			TableLayoutType.codeMap = new IntKeyedMap<TableLayoutType>();
		}
		
		static public boolean isInitialized() {
			return TableLayoutType.codeMap != null;
		}
	}
	
	static public enum HorizontalAlignment
	{
		CENTER,
		END,
		LEFT,
		RIGHT,
		START;
		
		// Serialized code to constant; filled by the users of this enum
		static private IntKeyedMap<HorizontalAlignment> codeMap;
		
		/**
		 * Same rule as TableLayoutType: initMap has to run first, or this throws
		 * NullPointerException.
		 */
		public final void register(int code) {
			HorizontalAlignment.codeMap.put(code, this);
		}
		
		static public HorizontalAlignment fromCode(int code) {
			return HorizontalAlignment.codeMap.get(code);
		}
		
		static public void initMap() {
			HorizontalAlignment.codeMap = new IntKeyedMap<HorizontalAlignment>();
		}
		
		static public boolean isInitialized() {
			return HorizontalAlignment.codeMap != null;
		}
	}
}
