/*
 * Serializes the worksheet's filter, which it reads from the sheet's editor, into an autoFilter
 * XML element through the XmlVisitor. writeAutoFilter returns without output when there is no
 * filter. When the filter has no column rules it emits a single placeholder filterColumn;
 * otherwise it emits one filterColumn per rule, whose body is chosen by the rule's type. The
 * DxfsList is consulted only for color rules, where it supplies the dxfId for the rule's style.
 * Each element is closed in reverse order of opening, so the visitor receives properly nested
 * output.
 */
package unnamed;

import java.util.List;
import java.util.Locale;

public final class AutoFilterWriter {

    private Sheet worksheet;
    private DxfsList dxfLookup;

    public AutoFilterWriter(DxfsList dxfLookup, Sheet worksheet) {
        this.worksheet = worksheet;
        this.dxfLookup = dxfLookup;
    }

    /**
     * With no filter this writes nothing. Otherwise both paths below open autoFilter with the
     * filter range as its ref and close it before returning.
     */
    public final void writeAutoFilter(XmlVisitor xml) {
        SheetFilter filter = worksheet.getEditor().getFilter();
        if (filter == null) {
            return;
        }
        CellRange3 area4 = filter.getRange();
        // The bounds are copied into a CellRange4 only so the worksheet can test them against
        // merged regions. That single result drives every showButton value written below.
        CellRange4 cra = new CellRange4(area4.getFirstRow(), area4.getFirstColumn(), area4.getLastRow(), area4.getLastColumn());
        boolean hasMergeOverlap = worksheet.hasMergeOverlap(cra);
        List<Rule> filterColumns = filter.getColumns();
        // A null or empty column list still produces one filterColumn with colId 0, so autoFilter
        // never ends up with no child at all.
        if ((filterColumns == null) || (filterColumns.size() == 0)) {
            xml.startElement("autoFilter");
            xml.writeAttribute("ref", filter.getRange().formatAsString());
            xml.startElement("filterColumn");
            xml.writeIntAttribute("colId", 0);
            
            // showButton is the negation of the merge test: a range that overlaps a merge gets
            // showButton false, any other range gets true.
            xml.writeBooleanAttribute("showButton", !hasMergeOverlap);
            xml.endElement("filterColumn");
            xml.endElement("autoFilter");
            return;
        }
        
        xml.startElement("autoFilter");
        xml.writeAttribute("ref", filter.getRange().formatAsString());

        for (Rule phi : filterColumns) {
            xml.startElement("filterColumn");
            // The rule's priority, narrowed to a short, is what becomes the column's colId.
            xml.writeShortAttribute("colId", phi.getPriority());
            xml.writeBooleanAttribute("showButton", !hasMergeOverlap);

            if (Rule.Type.FILTERS == phi.getType()) {
                FilterRule au = (FilterRule)phi;

                xml.startElement("filters");
                // blank="1" appears only when blanks are included; when blanks are excluded the
                // attribute is simply absent.
                if (au.includeBlanks) xml.writeAttribute("blank", "1");

                for (String val : au.values) {
                    xml.startElement("filter");
                    xml.writeAttribute("val", val);
                    xml.endElement("filter");
                }

                // The value list is iterated without a null check, but date group items are
                // optional and a null list skips them.
                List<PeriodRule> groupItems = au.dateFilters;

                if (groupItems != null) {
                    for (PeriodRule x : groupItems) {
                        xml.startElement("dateGroupItem");
                        // Each date part uses -1 as unset, and one local is reused for every part.
                        // Example: year 2020, month 5 and all other parts -1 yields only the year
                        // and month attributes, followed by dateTimeGrouping.
                        int year = x.year;
                        if (year != -1) {
	 	                    xml.writeIntAttribute("year", year);
	                    }
	                    year = x.month;
	                    if (year != -1) {
	 	                    xml.writeIntAttribute("month", year);
	                    }
	                    year = x.day;
                        if (year != -1) {
	 	                    xml.writeIntAttribute("day", year);
	                    }
                        year = x.hour;
	                    if (year != -1) {
	 	                    xml.writeIntAttribute("hour", year);
	                    }
                        year = x.minute;
	                    if (year != -1) {
	 	                    xml.writeIntAttribute("minute", year);
	                    }
                        year = x.second;
	                    if (year != -1) {
	 	                    xml.writeIntAttribute("second", year);
	                    }                        
                        // The period name is lower-cased with Locale.ROOT so the attribute does
                        // not change with the default locale.
                        xml.writeAttribute("dateTimeGrouping", x.period.name().toLowerCase(Locale.ROOT));
                        xml.endElement("dateGroupItem");
                    }
                }
                xml.endElement("filters");
            } else if (Rule.Type.CUSTOM == phi.getType()) {
                CellRange2 rc = Rule.toRule(phi);

                CellRange2.Operand expr0 = rc.getFirstOperand();
                CellRange2.Operand expr1 = rc.getSecondOperand();

                // A second operand of type 0 counts as absent. In that case only one customFilter
                // is written and the and flag is never emitted.
                boolean isTwoExpr = (expr1.getType() != 0);

                xml.startElement("customFilters");

                // and="1" is written only when two expressions are joined by AND; an OR pair
                // leaves the attribute off.
                if ((isTwoExpr) 
                    && (rc.isAnd())) {
                    xml.writeAttribute("and", "1");
                }
                xml.startElement("customFilter");
                xml.writeAttribute("val", String.valueOf(expr0.getValue()));
                // The operator attribute is the OperatorNames mapping of the operand's operator
                // code, not the code itself.
                xml.writeAttribute("operator", OperatorNames.operatorName(expr0.getOperator()));
                xml.endElement("customFilter");
                if (isTwoExpr) {
                    xml.startElement("customFilter");
                    xml.writeAttribute("val", String.valueOf(expr1.getValue()));
                    xml.writeAttribute("operator",  OperatorNames.operatorName(expr1.getOperator()));
                    xml.endElement("customFilter");
                }
                xml.endElement("customFilters");
            } else if (Rule.Type.TOP10 == phi.getType()) {
                CellRange2 top10 = Rule.toRule(phi);
                xml.startElement("top10");
                xml.writeIntAttribute("val", top10.getRank());
                // Defaults stay implicit: percent is written only when true, and top="0" only for
                // a bottom-N rule.
                if (top10.isPercent()) {
                    xml.writeBooleanAttribute("percent", true);
                }
                if (!top10.isTop()) {
                    xml.writeIntAttribute("top", 0);
                }
                xml.endElement("top10");                
            } else if (Rule.Type.COLOR == phi.getType()) {
                ColorRule color = (ColorRule)phi;
                xml.startElement("colorFilter");
	            // addDxfFromStyle registers the color rule's style and returns the index that is
	            // written as dxfId.
	            xml.writeIntAttribute("dxfId", this.dxfLookup.addDxfFromStyle(color));
                // cellColor="0" is emitted exactly when stopIfTrue is set; otherwise the attribute
                // is omitted.
                if (true == color.stopIfTrue) {
                    xml.writeIntAttribute("cellColor", 0);
                }
	            xml.endElement("colorFilter");                
            } else if (Rule.Type.DYNAMIC == phi.getType()) {
                DynamicRule dynamicRule = (DynamicRule)phi;
                xml.startElement("dynamicFilter");
                String typeName = dynamicRule.dynamicType.name();
                // The enum constant NULL is written as lower-case "null"; every other dynamic type
                // is written with its enum name unchanged.
                if (typeName.equals("NULL")) {
                    typeName = "null";
                }
                xml.writeAttribute("type", typeName);
                // -1 marks an unset threshold. upperThreshold is written as val and threshold as
                // maxVal, each only when it differs from -1.
                if (dynamicRule.upperThreshold != -1d) {
                    xml.writeAttribute("val", String.valueOf(dynamicRule.upperThreshold));
                }
                if (dynamicRule.threshold != -1d) {
                    xml.writeAttribute("maxVal", String.valueOf(dynamicRule.threshold));
                }
                xml.endElement("dynamicFilter");
            }            
            // A rule of any type other than the five handled above leaves its filterColumn holding
            // only colId and showButton.
            xml.endElement("filterColumn");
        }
        xml.endElement("autoFilter");
    }
}
