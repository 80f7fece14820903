/*
 * Converts one condition-filter record into a single criterion and adds it to the given
 * SheetFilter; SheetLoader.applyRules calls it for records whose rule type is 0. Type codes 1, 2
 * and 4–43 become a DynamicRule with up to two numeric bounds taken from the condition values.
 * Code 0 becomes a FilterRule that lists every string value and one PeriodRule per date-group
 * record. Any other code adds nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import unnamed.DynamicRule.DynamicType;
import unnamed.PeriodRule.PeriodType;

/**
 * 筛选规则解析类。
 * 将条件值记录 (ConditionValue) 与日期分组记录 (DateGroupRecord)
 * 解析为规则对象 (DynamicRule / PeriodRule / FilterRule)，
 * 并添加到 SheetFilter。
 */
public final class ConditionRecordConverter {

	/**
	 * 将指定的规则记录解析并添加到筛选规则集合中。
	 * 处理步骤：
	 * 1. 类型代码为 1、2 或 4~43 时，映射到 DynamicType 枚举，构造 DynamicRule
	 * 2. 类型代码为 0 时，收集字符串值和日期分组 (PeriodRule)，构造 FilterRule
	 *
	 * @param record 规则记录，包含 rangeIndex 和 conditionType
	 * @param values 条件值数组
	 * @param colors 日期分组数组
	 * @param filter 目标 SheetFilter
	 */
	public static void convert(CfRuleRecord record, ConditionValue[] values, DateGroupRecord[] colors,
			SheetFilter filter) {
		short rangeIndex;
		int typeValue;

		rangeIndex = record.getRangeIndex();
		typeValue = record.getConditionType();

		// Codes 40–43 fall into this branch but have no case below, so they produce a DynamicRule
		// whose type stays null, like codes 4–7.
		if ((typeValue >= 4 && typeValue <= 43) || typeValue == 1 || typeValue == 2) {
			DynamicType dynamicType = null;
			double num1 = 0;
			double num2 = 0;

			// A null or empty values array leaves both bounds at 0. Any extra values beyond the
			// first two are ignored.
			if (values != null) {
				int count = values.length;
				if (count > 1) {
					// Each value object must hold a Double here, or the cast throws
					// ClassCastException.
					num1 = (Double) values[0].getValueObject().getValue();
					num2 = (Double) values[1].getValueObject().getValue();
				} else if (count > 0) {
					num1 = (Double) values[0].getValueObject().getValue();
				}
			}

			double thisValue;
			double maxValue;

			// thisValue 取较大值，maxValue 取较小值
			if (num1 < num2) {
				thisValue = num2;
				maxValue = num1;
			} else {
				thisValue = num1;
				maxValue = num2;
			}

			switch (typeValue) {
			case 1:
				dynamicType = DynamicType.aboveAverage;
				break;
			case 2:
				dynamicType = DynamicType.belowAverage;
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				dynamicType = null;
				break;
			case 8:
				dynamicType = DynamicType.tomorrow;
				break;
			case 9:
				dynamicType = DynamicType.today;
				break;
			case 10:
				dynamicType = DynamicType.yesterday;
				break;
			case 11:
				dynamicType = DynamicType.nextWeek;
				break;
			case 12:
				dynamicType = DynamicType.thisWeek;
				break;
			case 13:
				dynamicType = DynamicType.lastWeek;
				break;
			case 14:
				dynamicType = DynamicType.nextMonth;
				break;
			case 15:
				dynamicType = DynamicType.thisMonth;
				break;
			case 16:
				dynamicType = DynamicType.lastMonth;
				break;
			case 17:
				dynamicType = DynamicType.nextQuarter;
				break;
			case 18:
				dynamicType = DynamicType.thisQuarter;
				break;
			case 19:
				dynamicType = DynamicType.lastQuarter;
				break;
			case 20:
				dynamicType = DynamicType.nextYear;
				break;
			case 21:
				dynamicType = DynamicType.thisYear;
				break;
			case 22:
				dynamicType = DynamicType.lastYear;
				break;
			case 23:
				dynamicType = DynamicType.yearToDate;
				break;
			case 24:
				dynamicType = DynamicType.Q1;
				break;
			case 25:
				dynamicType = DynamicType.Q2;
				break;
			case 26:
				dynamicType = DynamicType.Q3;
				break;
			case 27:
				dynamicType = DynamicType.Q4;
				break;
			case 28:
				dynamicType = DynamicType.M1;
				break;
			case 29:
				dynamicType = DynamicType.M2;
				break;
			case 30:
				dynamicType = DynamicType.M3;
				break;
			case 31:
				dynamicType = DynamicType.M4;
				break;
			case 32:
				dynamicType = DynamicType.M5;
				break;
			case 33:
				dynamicType = DynamicType.M6;
				break;
			case 34:
				dynamicType = DynamicType.M7;
				break;
			case 35:
				dynamicType = DynamicType.M8;
				break;
			case 36:
				dynamicType = DynamicType.M9;
				break;
			case 37:
				dynamicType = DynamicType.M10;
				break;
			case 38:
				dynamicType = DynamicType.M11;
				break;
			case 39:
				dynamicType = DynamicType.M12;
				break;
			}

			// The rule is keyed by the record's range index, so the filter can tie it to a column
			// of the pending ranges.
			filter.addCriteria(new DynamicRule(rangeIndex, dynamicType, thisValue, maxValue));
		} else {
			// Codes 3, negative codes and codes above 43 reach this else branch and fail this
			// test, so no criterion is added.
			if (typeValue == 0) {
				List<String> valueFilters = new ArrayList<String>();
				List<PeriodRule> dateInstants = new ArrayList<PeriodRule>();

				// Both arrays are iterated without a null check here, so code-0 records must carry
				// non-null values and colors. Each value must be a String.
				for (int i = 0; i < values.length; i++) {
					valueFilters.add((String) values[i].getValueObject().getValue());
				}

				PeriodType pt;

				for (int i = 0; i < colors.length; i++) {
					DateGroupRecord grp = colors[i];
					// Period codes 0–5 map to YEAR through SECOND. Any other code still adds a
					// PeriodRule, with a null period type but the record's date parts.
					switch (grp.getPeriodCode()) {
					case 0:
						pt = PeriodType.YEAR;
						break;
					case 1:
						pt = PeriodType.MONTH;
						break;
					case 2:
						pt = PeriodType.DAY;
						break;
					case 3:
						pt = PeriodType.HOUR;
						break;
					case 4:
						pt = PeriodType.MINUTE;
						break;
					case 5:
						pt = PeriodType.SECOND;
						break;
					default:
						pt = null;
					}

					PeriodRule rule = new PeriodRule(pt, grp.getYear(), grp.getMonth(),
							grp.getDay(), grp.getHour(), grp.getMinute(), grp.getSecond());
					dateInstants.add(rule);
				}

				FilterRule rule = FilterRule.create(rangeIndex, valueFilters, dateInstants);
				filter.addCriteria(rule);
			}
		}
		record.isActive();
	}

}
