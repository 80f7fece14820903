/*
 * Enumerates the fill modes: default fill, linear and growth trends, day, weekday, month and year
 * steps, formats, values, copy and series.
 */
package unnamed;

enum AutoFillType {
    aft_FillDefault,
    aft_LinearTrend,
    aft_GrowthTrend,
    aft_FillDays,
    aft_FillWeekdays,
    aft_FillMonths,
    aft_FillYears,
    aft_FillFormats,
    aft_FillValues,
    aft_FillCopy,
    aft_FillSeries
}
