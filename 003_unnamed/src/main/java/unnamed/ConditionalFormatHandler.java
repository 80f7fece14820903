/*
 * Builds one conditional-formatting rule from a rule element and its children. onElement resets
 * the formula texts and copies attributes into the shared FilterCriteria, and also derives a byte
 * type code and a byte operator code. The child handlers add values to that same rule, while
 * formula texts reach setValue. onEnd compiles up to two formulas into an ArrayFormulaRecord.
 * Without a dxf index it adds only the rule to the consumer. With one, it looks up the dxf entry,
 * puts its fill, border and font on the record and appends it to formats, then copies the same
 * styling into the rule before adding it. setSheet, setRow and setColumn have to be called before
 * onEnd, and setFormats before a rule that has a dxf index.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 当分析XLSX文件时，检测到标签condition表示遇到一条规则，该类用来处理condition标签。
 * 
 */
public final class ConditionalFormatHandler extends NoOpElementHandler {

	private CondFormatGroup ruleConsumer;		// 用来存储规则
	private ContextRegistry styles;				// 存储所有的风格数据

	/**
	 * A single instance is created in the constructor, and that same object is filled and handed
	 * to ruleConsumer on every onEnd.
	 */
	private FilterCriteria rule;		// 存储单个规则
	private Sheet sheet;		// 当前处理的Sheet
	
	private ArrayList<ArrayFormulaRecord> formats;	// 将CF视为公式记录
	
	private String formula1;		// 单元格公式：cfRule -> formula
	private String formula2;		// 单元格公式：cfRule -> formula
	private byte type;				// 所有条件格式值的类型
	private byte operator;			// 操作符
	private int row;	// 当前文件剖析器的位置
	private int column;
	/**
	 * When this is -1, onEnd takes the plain path and builds no styled record.
	 */
	private int dxfId = -1;	// dxf样式索引，-1表示规则没有dxf样式
	
	/**
	 * These three indexes are copied from the dxf entry in onEnd.
	 */
	private int fillIndex;
	private int borderIndex;
	private int fontIndex;

	/** 构造函数
	 * 
	 * @param styles 包含样式信息
	 * @param ruleConsumer 存储规则
	 */
	public ConditionalFormatHandler(ContextRegistry styles, CondFormatGroup ruleConsumer) {
		this.styles = styles;
		this.rule = new FilterCriteria();
		this.ruleConsumer = ruleConsumer;
	}
	
	
	/** 设置字体 */
	private void applyFont(ShapeStyle5 s, int idx) {

		ChartNode f = styles.getChartNode(idx);

		s.setFontStyleSet(true);
		if (f.isItalic())
			s.setItalic(true);
		else
			s.setItalic(false);

		// A zero color is treated as unset and leaves the color of the style untouched.
		if (f.getColor() != 0)
			s.setColor(f.getColor());

		// Only a weight of exactly 700 counts as bold; for example, 600 clears bold.
		if (f.getBoldWeight() == 700)
			s.setBold(true);
		else
			s.setBold(false);

		s.setFontHeight(f.getFontHeight());

		// Strikeout and its set flag are written only when the font has strikeout; otherwise both
		// keep their previous values.
		if (f.isStrikeout()) {
			s.setStrikeout(true);
			s.setStrikeoutSet(true);
		}

		// The offset is copied, and marked as set, only when it is non-zero.
		if (f.getTypeOffset() != 0) {
			s.setOffsetSet(true);
			s.setOffset((short) f.getTypeOffset());
		}
	}
	
	/** 将含有公式的部件转换为一条规则 */
	private ArrayFormulaRecord buildFormat() {
		FormulaToken[] sharedPtgs2 = null;
		FormulaToken[] sharedPtgs = null;
		
		try {
			// Each present formula is compiled against the sheet's workbook and sheet index, then
			// shifted by row and column through shiftPtgs, so that its relative references are
			// based on that cell.
			if (formula1 != null) {
				FormulaToken[] ptgs = FormulaCompiler.compile(
						formula1, new WorkbookView(sheet.getWorkbook()),
						0, sheet.getSheetIndex(),
						FileFormat2.EXCEL2007, NumberFormatSymbols.defaults());
						
				// Update the ref
				ptgs = CellRangeTracker.shiftPtgs(ptgs, row, column);
				sharedPtgs = ptgs;
			}
			
			if (formula2 != null) {
				FormulaToken[] ptgs = FormulaCompiler.compile(
						formula2, new WorkbookView(sheet.getWorkbook()),
						0, sheet.getSheetIndex(),
						FileFormat2.EXCEL2007, NumberFormatSymbols.defaults());
				
				// Update the ref
				ptgs = CellRangeTracker.shiftPtgs(ptgs, row, column);
				sharedPtgs2 = ptgs;
			}
		}
		// A formula that cannot be parsed leaves both empty
		catch (Exception exp) {
			sharedPtgs = sharedPtgs2 = null;
		}
		
		// The type and operator codes come from the last onElement, and either token array may be
		// null.
		ArrayFormulaRecord fmla = ArrayFormulaRecord.create(type, operator,
				sharedPtgs, sharedPtgs2);
		
		return fmla;
	}

	/** 设置公式 */
	public final void setFormats(ArrayList<ArrayFormulaRecord> formats) {
		this.formats = formats;
	}
	
	@Override
	public final void onElement(int elemId, XmlNode attrs) {
		XmlNode attr;
		String val;
		
		// Both texts are cleared for each rule so that setValue's first call fills formula1 again.
		formula1 = null;
		formula2 = null;

		attr = attrs.getChild(4125);
		if (attr != null) {
			val = attr.toString();

			// Enum valueOf throws IllegalArgumentException for a name that the enum does not
			// declare.
			rule.operatorKind = CfRuleTypes.CfRuleType.valueOf(val);

			// "cellIs" maps to 1, and any other rule type maps to 2.
			type = val.equals("cellIs") ? (byte) 1
					: (byte) 2;

		}

		attr = attrs.getChild(4117);
		if (attr != null) {
			val = attr.toString();

			rule.operator = CfOperators.CfOperator.valueOf(val);

			// Each operator name maps to a code; for example, "greaterThan" gives 5, and a name
			// outside these eight gives 0.
			operator = val.equals("between") ? (byte) 1
					: val.equals("notBetween") ? (byte) 2
							: val.equals("equal") ? (byte) 3
									: val.equals("notEqual") ? (byte) 4
											: val.equals("greaterThan") ? (byte) 5
													: val.equals("lessThan") ? (byte) 6
															: val.equals("greaterThanOrEqual") ? (byte) 7
																	: val.equals("lessThanOrEqual") ? (byte) 8
																			: (byte) 0;
		}

		attr = attrs.getChild(4121);
		if (attr != null) {
			// The same attribute value goes into rule.columnIndex and into dxfId, the index later
			// used to look up the dxf entry.
			rule.columnIndex = attr.toInt();
			dxfId = attr.toInt();
		}

		attr = attrs.getChild(4949);
		if (attr != null)
			rule.colStart = attr.toInt();

		attr = attrs.getChild(4950);
		if (attr != null)
			rule.bottom = attr.toInt();

		attr = attrs.getChild(4954);
		if (attr != null)
			rule.minCount = attr.toInt();

		attr = attrs.getChild(4119);
		if (attr != null)
			rule.rowEnd = attr.toInt();

		attr = attrs.getChild(4576);
		if (attr != null)
			rule.priority = attr.toInt();

		attr = attrs.getChild(4952);
		if (attr != null)
			rule.dateIndex = attr.toInt();

		attr = attrs.getChild(4953);
		if (attr != null)
			rule.maxCount = attr.toInt();

		attr = attrs.getChild(4948);
		if (attr != null)
			rule.rowStart = attr.toInt();

		attr = attrs.getChild(4162);
		if (attr != null)
			rule.label = attr.toString();

		attr = attrs.getChild(4951);
		if (attr != null)
			rule.datePeriod = FilterCriteria.DatePeriod.valueOf(attr.toString());

	}

	/** 下面的setter方法将成员变量设置为指定值，这些变量在解析时会使用到。 */
	public final void setSheet(Sheet sheet) {
		this.sheet = sheet;
	}
	
	public final void setRow(int row) {
		this.row = row;
	}

	public final void setColumn(int column) {
		this.column = column;
	}
	
	/** 第一次调用设置第一个公式，之后的调用设置第二个公式 */
	public final void setValue(String val) {
		// A third or later call overwrites formula2, so only the first and the latest texts are
		// kept.
		if (formula1 == null)
			formula1 = val;
		else
			formula2 = val;
	}
	
	@Override
	public final void onEnd(int elemId) {
		
		// The record is built for every rule, but it is only styled and stored when dxfId is not
		// -1.
		ArrayFormulaRecord fmla = buildFormat();
		
		if (dxfId == -1) { // Parsed a standard rule
			ruleConsumer.addRule(rule);
		} else {

			// Parsed a rule with dxf style
			PositionInfo2 dXF = this.styles.getPosition(dxfId);

			// Height, width and depth of the dxf entry feed fillIndex, borderIndex and fontIndex;
			// below, borderIndex selects the fill color and fillIndex selects the border.
			fillIndex = dXF.getHeight();
			borderIndex = dXF.getWidth();
			fontIndex = dXF.getDepth();

			if (borderIndex != -1) {

				Color3 c = this.styles.getFillStyle(borderIndex);

				// The fill is applied, and marked as applied and modified, only when the lookup
				// returns a color.
				if (c != null) {
					fmla.setFill(c);
					fmla.setFillApplied(true);
					fmla.setFillModified(true);
				}
			}

			if (fillIndex != -1) {
				fmla.setBorder(this.styles.getParagraphStyle(fillIndex));

				fmla.setBorderApplied(true);
				fmla.setBorderModified(true);
			}

			if (fontIndex != -1) {
				ShapeStyle5 s = new ShapeStyle5();
				applyFont(s, fontIndex);
				fmla.setFont(s);

			}

			// formats must already have been supplied through setFormats.
			formats.add(fmla);

			// Copy the same dxf style into the rule as well
			int fillIndex = dXF.getHeight();
			// These locals shadow the fields and hold the same values read again from the dxf
			// entry.
			int borderIndex = dXF.getWidth();
			int fontIndex = dXF.getDepth();

			if (borderIndex != -1) {

				Color3 c = this.styles.getFillStyle(borderIndex);

				// The fill color is stored in the rule without a null check, so a missing color
				// becomes null here.
				rule.iconFilter = c;

			}

			if (fillIndex != -1) {
				rule.colorFilter = this.styles.getParagraphStyle(fillIndex);
			}

			if (fontIndex != -1) {
				ShapeStyle5 s = new ShapeStyle5();
				applyFont(s, fontIndex);
				rule.topFilter = s;

			}

			ruleConsumer.addRule(rule);
		}
	}

	@Override
	public final ElementListener onChild(int elemId) {

		switch (elemId) {

		case 4123:
			// A new child handler is created for each child element, and all of them write into
			// the same rule.
			return new StyleElementBuilder(this.rule);

		case 4320:
			// The handler is given this object as its owner, so that its text reaches setValue.
			FormulaTextHandler handler = new FormulaTextHandler();
			handler.setOwner(this);
			return handler;

		case 4946:
			return new ValueListReader(this.rule);

		case 4947:
			return new SeriesEntryReader(this.rule);

		default:
			return null;
		}
	}

	/** 该类用来处理公式文本 */
	final class FormulaTextHandler extends NoOpElementHandler {
		private ConditionalFormatHandler owner;

		public final void setOwner(ConditionalFormatHandler h) {
			owner = h;
		}

		@Override
		public final void onText(String text) {
			// Each formula text is kept in the rule's string values and also passed on, so the
			// first two texts become formula1 and formula2.
			rule.stringValues.add(text);
			owner.setValue(text);

		}
	}
}
