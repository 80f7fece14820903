/*
 * Writes the worksheet's conditional formatting as conditionalFormatting XML elements, taking them
 * from one of two sources in the sheet's formula cache. When the cache holds groups, each group's
 * ranges become the sqref and its rules are written by writeRule, which uses writeCfvo and
 * writeColor for color scales, data bars and icon sets. Otherwise each rule block is written by
 * writeExpressionRules, which turns stored formula tokens back into text relative to the block's
 * first cell. The fields cfRules, row, firstColumn and priority are shared state:
 * writeConditionalFormatting sets them for each block before writeExpressionRules reads them.
 */
package unnamed;

import java.util.List;

public final class ConditionalFormattingWriter {

    /**
     * Lookup table from comparison operator codes 1 to 8 to their names. It is filled on first use
     * and shared by all instances; index 0 is never set.
     */
    private static String[] operatorNames;
    private final Sheet worksheet;
    private SharedStringTable workbook;
    private CfRuleBlock cfRules;
    private final StyleSheet3 dxfLookup;
    /**
     * Priority counter for the block path. It is reset to 0 once per call and pre-incremented for
     * each rule, so numbering starts at 1 and keeps rising across blocks.
     */
    private int priority;
    /**
     * row and firstColumn hold the top-left cell of the current block's first range, which is the
     * base passed to the token remapper.
     */
    private int row;
    private int firstColumn;
    /**
     * Built from the sheet's workbook once, in the constructor, and used as the context whenever
     * tokens are turned back into formula text.
     */
    private WorkbookView formulaContext;

    public ConditionalFormattingWriter(SharedStringTable tWorkbook, StyleSheet3 dxfLookup, Sheet worksheet) {
        this.workbook = tWorkbook;
        this.worksheet = worksheet;
        this.dxfLookup = dxfLookup;
        this.formulaContext = new WorkbookView(worksheet.getWorkbook());
    }
    
    /**
     * Each attribute is written only when its field differs from its unset marker: flag false,
     * index -1, text empty, theme -1, weight -2.0. A color with every field unset produces an
     * empty color element.
     */
    private static void writeColor(XmlVisitor xml, TextProperty texty) {
        xml.startElement("color");
        if (texty.flagged) {
            xml.writeBooleanAttribute("auto", texty.flagged);
        }

        if (texty.index != -1) {
            xml.writeIntAttribute("indexed", texty.index);
        }
        if (!texty.text.equals("")) {
            xml.writeAttribute("rgb", texty.text);
        }

        if (texty.theme != -1) {
            xml.writeIntAttribute("theme", texty.theme);
        }
        if (texty.weight != -2.0) {
            xml.writeAttribute("tint", String.valueOf(texty.weight));
        }
        xml.endElement("color");
    }
    
    /**
     * Scalar fields become attributes only when they are not at their unset marker: -1 for ints,
     * Integer.MAX_VALUE for the stdDev source, an empty label, or a null enum. The mapping goes by
     * position, not by name; for example colStart feeds aboveAverage and rowStart feeds
     * stopIfTrue. Child elements then follow in a fixed order: colorScale, formula, dataBar,
     * iconSet.
     */
    private void writeRule(XmlVisitor xml, FilterCriteria rule) {
        xml.startElement("cfRule");
        xml.writeAttribute("type", rule.operatorKind.name());
        
        if (rule.colStart != -1) {
            xml.writeIntAttribute("aboveAverage", rule.colStart);
        }
        if (rule.bottom != -1) {
            xml.writeIntAttribute("bottom", rule.bottom);
        }
        if (rule.minCount != -1) {
            xml.writeIntAttribute("equalAverage", rule.minCount);
        }
        if (rule.rowEnd != -1) {
            xml.writeIntAttribute("percent", rule.rowEnd);
        }
        if (rule.priority != -1) {
            xml.writeIntAttribute("priority", rule.priority);
        }
        if (rule.dateIndex != -1) {
            xml.writeIntAttribute("rank", rule.dateIndex);
        }
        if (rule.maxCount != Integer.MAX_VALUE) {
            xml.writeAttribute("stdDev", String.valueOf(rule.maxCount));
        }
        if (rule.rowStart != -1) {
            xml.writeIntAttribute("stopIfTrue", rule.rowStart);
        }
        if (!rule.label.equals("")) {
            xml.writeAttribute("text", rule.label);
        }
        if (rule.datePeriod != null) {
            xml.writeAttribute("timePeriod", rule.datePeriod.name());
        }
        if (rule.operator != null) {
            xml.writeAttribute("operator", rule.operator.name());
        }
        // columnIndex only gates the dxf. When it is set, addDxfFromData(rule) supplies the dxfId;
        // columnIndex itself is never written.
        if (rule.columnIndex != -1) {
            xml.writeIntAttribute("dxfId", this.dxfLookup.getColors().addDxfFromData(rule));
        }
        for (FilterColumn cs : rule.columnItems) {
            xml.startElement("colorScale");
            // Within a color scale, all cfvo entries are written before all color entries, so the
            // two kinds are grouped rather than interleaved.
            for (FilterCondition item : cs.getConditions()) {
                writeCfvo(xml, item);
            }
            for (TextProperty item : cs.getItems()) {
                writeColor(xml, item);
            }
            xml.endElement("colorScale");
        }
        for (String val : rule.stringValues) {
            xml.startElement("formula");
            xml.writeText(val);
            xml.endElement("formula");
        }
        for (ExtConditionalRules val : rule.dateValues) {
            xml.startElement("dataBar");
            
            // showValue is written only when it is false, and its value comes from the
            // showDropDown field.
            if (!val.showDropDown) {
                xml.writeBooleanAttribute("showValue", val.showDropDown);
            }
            if (val.maxLength != -1) {
                xml.writeIntAttribute("maxLength", val.maxLength);
            }
            if (val.minLength != -1) {
                xml.writeIntAttribute("minLength", val.minLength);
            }
            
            for (FilterCondition item : val.getConditions()) {
                writeCfvo(xml, item);
            }
            for (TextProperty item : val.getItems()) {
                writeColor(xml, item);
            }
            
            xml.endElement("dataBar");
        }
        for (IconSetSettings val : rule.numberValues) {
            xml.startElement("iconSet");
            // In icon sets, showValue feeds percent and percent feeds reverse, each written only
            // when true; enabled is written as showValue only when false.
            if (val.showValue) {
                xml.writeBooleanAttribute("percent", val.showValue);
            }
            if (val.percent) {
                xml.writeBooleanAttribute("reverse", val.percent);
            }
            if (!val.enabled) {
                xml.writeBooleanAttribute("showValue", val.enabled);
            }
            
            if (val.iconSetType != null) {
                // The first character of the enum constant name is dropped, so a constant named
                // X5Rating would be written as 5Rating.
                xml.writeAttribute("iconSet", val.iconSetType.name().substring(1));
            }
            for (FilterCondition item : val.getRules()) {
                writeCfvo(xml, item);
            }
            xml.endElement("iconSet");
        }
        
        xml.endElement("cfRule");
    }
    
    /**
     * operatorTag feeds gte unless it is -1, the operator enum name feeds type unless it is null,
     * and a non-empty value feeds val.
     */
    private static void writeCfvo(XmlVisitor xml, FilterCondition item) {
        xml.startElement("cfvo");
        if (item.operatorTag != -1) {
            xml.writeIntAttribute("gte", item.operatorTag);
        }
        if (item.operator != null) {
            xml.writeAttribute("type", item.operator.name());
        }
        if (!item.value.equals("")) {
            xml.writeAttribute("val", item.value);
        }
        xml.endElement("cfvo");
    }

    /**
     * Reads cfRules, row and firstColumn, which writeConditionalFormatting sets for the current
     * block just before calling this method. For each record it registers a dxf, writes the type,
     * operator and priority, then remaps both formula token arrays and writes them as text.
     */
    private void writeExpressionRules(XmlVisitor xml) {
        for (int rx = 0; rx < this.cfRules.getRecordCount(); ++rx) {
            ArrayFormulaRecord rule = cfRules.getRecord(rx);

            int dxfId = this.dxfLookup.getColors().addDxfFromRule(rule);
            
            xml.startElement("cfRule");
            xml.writeIntAttribute("dxfId", dxfId);
            
            byte cond_type = rule.getConditionType();
            // Condition type 1 becomes cellIs and also gets an operator. Any other value is
            // written as expression, with no operator.
            String ruleType = ((1 == cond_type) ? "cellIs" : "expression");
            xml.writeAttribute("type", ruleType);

            if (cond_type == 1) {
                byte compOperator = rule.getComparisonOperator();
                String operatorName = null;
                // Codes outside 1 to 8 skip the table, so operatorName stays null.
                if ((compOperator > 0) && (compOperator <= 8)) {
                    // The table is built on first use; for example, code 5 resolves to
                    // greaterThan.
                    if (operatorNames == null) {
                        operatorNames = new String[9];
                        operatorNames[1] = "between";
                        operatorNames[2] = "notBetween";
                        operatorNames[3] = "equal";
                        operatorNames[4] = "notEqual";
                        operatorNames[5] = "greaterThan";
                        operatorNames[6] = "lessThan";
                        operatorNames[7] = "greaterThanOrEqual";
                        operatorNames[8] = "lessThanOrEqual";
                    }
                    operatorName = operatorNames[compOperator];
                }
                
                xml.writeAttribute("operator", operatorName);
            }

            // Pre-incrementing means the first rule after the reset is written with priority 1.
            xml.writeIntAttribute("priority", ++this.priority);

            FormulaToken[] ptgs1 = rule.getFormula1();
            FormulaToken[] ptgs2 = rule.getFormula2();

            // A fresh EXCEL97 remapper is created for each record. Both token arrays are remapped
            // relative to the first cell of the block's first range.
            IndexRemapper remapper = new IndexRemapper(FileFormat2.EXCEL97);

            FormulaToken[] p1 = remapper.remap(ptgs1, this.row, this.firstColumn);
            FormulaToken[] p2 = remapper.remap(ptgs2, this.row, this.firstColumn);

            // An empty token array means there is no formula, so formula1 and formula2 each
            // produce at most one formula element.
            if (p1.length != 0) {
                xml.startElement("formula");

                String f = "";

                // If conversion throws, the stack trace is printed and f stays empty. An empty
                // formula element is still written, so the rule keeps its element structure.
                try {
                    f = FormulaEvaluator5.toFormulaString(this.formulaContext, p1, NumberFormatSymbols.getInstance(this.workbook.getStrings()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                xml.writeText(f);
                xml.endElement("formula");
            }

            if (p2.length != 0) {
                xml.startElement("formula");
                String f = "";
                try {
                    f = FormulaEvaluator5.toFormulaString(this.formulaContext, p2, NumberFormatSymbols.getInstance(this.workbook.getStrings()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                xml.writeText(f);
                xml.endElement("formula");
            }
            xml.endElement("cfRule");
        }
    }
    
    public final void writeConditionalFormatting(XmlVisitor xml) {

        CondFormatRuleList rls = this.worksheet.getFormulaCache();
        // Non-empty groups take precedence: the block list is then ignored entirely.
        if (rls.getGroups().size() > 0) {
            List<CondFormatGroup> extRules = worksheet.getFormulaCache().getGroups();
            for (int h = 0; h < extRules.size(); h++) {
                xml.startElement("conditionalFormatting");
                CondFormatGroup extRule = extRules.get(h);
                List<CellRange3> area4List = extRule.ranges;
                StringBuilder refBuf = new StringBuilder();
                for (CellRange3 area4 : area4List) {
                    // Every range is followed by a space and the final space is trimmed, giving
                    // for example "A1:B2 D4".
                    refBuf.append(area4.formatAsString() + " ");
                }
                xml.writeAttribute("sqref", refBuf.toString().trim());
                // The pivot attribute is written only when hidden is true.
                if (extRule.hidden) {
                    xml.writeBooleanAttribute("pivot", extRule.hidden);
                }
                for (FilterCriteria rule : extRule.rules) {
                    writeRule(xml, rule);
                }
                xml.endElement("conditionalFormatting");
            }
        } else {
            // The counter is reset only here, so each call restarts priority numbering at 1.
            this.priority = 0;
            for (int J = 0; J < rls.size(); ++J) {
                // cfRules is reassigned for each block, and writeExpressionRules below reads it.
                cfRules = rls.getRule(J);

                CellRange3[] cellRangeArr = this.cfRules.getRanges().getCellRanges();
                xml.startElement("conditionalFormatting");

                String range = "";
                boolean first = true;
                for (int k = 0; k < cellRangeArr.length; ++k) {
                    if (k != 0) {
                        range = range + " ";
                    }

                    CellRange3 cellRange = cellRangeArr[k];

                    int colFirst = cellRange.getFirstColumn();
                    int rowFirst = cellRange.getFirstRow();
                    int colLast = cellRange.getLastColumn();
                    int rowLast = cellRange.getLastRow();

                    // Only the first range of the block sets row and firstColumn, so later ranges
                    // do not move the formula base.
                    if (first) {
                        first = false;

                        row = rowFirst;
                        firstColumn = colFirst;
                    }
                    // One is added to each row index before it is converted. A range whose start
                    // and end cells match is written as a single cell, for example "C3" rather
                    // than "C3:C3".
                    String startCell = CellAddress2.columnLetters(colFirst) + HexUtil.toString(rowFirst + 1);
                    String endCell = CellAddress2.columnLetters(colLast) + HexUtil.toString(rowLast + 1);

                    range = range + startCell;

                    if (!startCell.equals(endCell)) {
                        range = range + ":" + endCell;
                    }
                }
                xml.writeAttribute("sqref", range);

                writeExpressionRules(xml);

                xml.endElement("conditionalFormatting");
            }
        }
    }
}
