/*
 * Turns each column-range child of a columns element into one column record per column in the
 * sheet given to setSheet. onChild hands child element 4813 to a single inner handler and returns
 * null for every other child. That handler reads the first and last column, the width, a style
 * attribute resolved through the style registry, an outline level and two flags, and packs the
 * level and flags into one short. setSheet has to be called before any column element arrives,
 * because the inner handler writes straight into that sheet.
 */
package unnamed;

/**
 * 该类用来处理所有的<cols>标签，<cols>标签设置了某些列的样式，下面的标签是
 * <cols>标签的子标签，所以该类也会负责处理所有的子标签  <col>。
 * 
 */
public class ColumnStyleHandler2 extends NoOpElementHandler {

	/** 位掩码0x1：存放列的hidden属性 */
	final static BitField lockedMask = new BitField(0x1);
	/** 位掩码0x4：存放列的collapsed属性 */
	final static BitField hiddenMask = new BitField(0x4);
	/** 位掩码0x700：存放列的大纲级别 */
	final static BitField alignmentMask = new BitField(0x700);
	/** 位掩码0x1000 */
	final static BitField shrinkMask = new BitField(0x1000);

	private Sheet sheet;			// 当前正在被处理的  Sheet
	private TiledImageLoader styles;			// 用来获取样式数据
	/**
	 * A single instance, created in the constructor, is reused for every column element.
	 */
	private ColumnRangeHandler columnHandler;

	/** 构造函数
	 * 
	 * @param styles - 用来获取样式信息
	 */
	public ColumnStyleHandler2(TiledImageLoader styles) {
		this.styles = styles;
		columnHandler = new ColumnRangeHandler();
	}

	/** 设置当前的Sheet，处理<col>标签的内部类会向其中写入列的信息。 */
	public final void setSheet(Sheet sheet1) {
		this.sheet = sheet1;
	}

	@Override
	public final ElementListener onChild(int elemId) {
		return elemId == 4813 ? columnHandler : null;
	}

	/** 处理<col>标签的类 */
	private final class ColumnRangeHandler extends NoOpElementHandler {

		@Override
		public final void onElement(int elemId, XmlNode attrs) {
			XmlNode attr;
			boolean collapsed;
			boolean hidden;
			short level;
			short height;
			short styleIndex;
			short row;
			short style;
			short flags;
			boolean bShrink;
			int firstInt; 		// 起始列（从1开始）
			int lastInt; 		// 结束列（从1开始）
			int heightInt; 		// 列宽，单位为1/256个字符
			firstInt = (int) attrs.getChild(
					4814).toInt();
			lastInt = (int) attrs
					.getChild(4815).toInt();

			attr = attrs.getChild(4407);
			hidden = (attr != null) ? attr.toBoolean() : false;

			float heightFlo = attrs
					.getChild(4816).toFloat();
			// The width in characters is scaled by 256 and truncated by the cast, so 8.43 becomes
			// 2158.08 and then 2158.
			heightFlo *= (float) 256;
			heightInt = (int) heightFlo;

			// Widths are capped at 0xFF00 (65280), which is 255 characters.
			if (heightInt > 0xFF00)
				heightInt = 0xFF00;

			// Only the last column is capped at 256, so a range whose first column is above 256
			// writes no record at all.
			if (lastInt > 256)
				lastInt = 256;

			attr = attrs.getChild(4817);
			row = (short) ((attr != null) ? attr.toShort() : 0);

			attr = attrs.getChild(4819);
			// Unlike hidden, this flag defaults to true when the attribute is absent.
			collapsed = (attr != null) ? attr.toBoolean() : true;

			attr = attrs.getChild(4821);
			level = (short) ((attr != null) ? attr.toShort() : 0);

			bShrink = false;

			// The style attribute read into row is mapped through the style registry's getCount to
			// get the index stored in each record.
			styleIndex = (short) styles.getCallback().getCount(row);

			assert (level >= 0 && level <= 7);

			// Because 0x0002 & 0xFFEF is 0x0002, the flags always start with bit 0x2 set.
			style = (short) (0x0000 | (0x0002 & 0xFFEF));

			style = (short) alignmentMask.setValue(style, level);

			style = (short) shrinkMask.setBoolean(style, bShrink);
			style = (short) lockedMask.setBoolean(style, hidden);
			flags = (short) hiddenMask.setBoolean(style, collapsed);

			for (int colcount = firstInt; colcount <= lastInt; colcount++) {
				// Column index starting at 0.
				height = (short) (((int) colcount) - 1);
				// The loop index is 1-based, so the record uses colcount - 1; column 1 is written
				// as 0. Every column in the range gets the same width, style and flags.
				sheet.addColumnRecord(height, (int) heightInt,
						styleIndex, flags);
			}
		}
	}
}
