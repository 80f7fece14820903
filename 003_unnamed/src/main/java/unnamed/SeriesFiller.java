/*
 * Fills one line of cells from a few seed values, either as a number series or as a date or time
 * series stepped in calendar units. Each fill method pads the seed list with extendSeries, detects
 * a uniform step with isUniformStep, which leaves its results in the step, stepUniform and
 * sameDayOfMonth fields, and builds values with shiftDate. Results go to the SheetView sink: a
 * value at or above zero is stored in the shared strings table and written by its id, while a
 * negative value writes an empty record.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SeriesFiller {

  /**
   * step, stepUniform and sameDayOfMonth hold the results of the last isUniformStep call and are
   * read right after it.
   */
  private boolean stepUniform;
  private double step;
  private Sheet sheet;
  private SheetView sink;
  private SeriesFiller2 columns;
  private SeriesResult span;
  private boolean sameDayOfMonth;

  public SeriesFiller(Sheet sheet, SeriesResult span, SheetView sink, SeriesFiller2 columns) {
    this.sheet = sheet;
    this.span = span;
    this.sink = sink;
    this.columns = columns;
  }

  /**
   * Shifts a day-based serial by a whole number of units, flooring the shift so 1.5 becomes 1 and
   * -1.5 becomes -2. A zero shift or a value above 2958465 returns the value unchanged, a negative
   * value gives 0, a result past the upper limit keeps the original value and a result below zero
   * gives 0.
   */
  private static double shiftDate(DateField unit, double value, double shift, boolean keepDay) {
    if (shift == 0 || value > 2958465)
      return value;
    if (value < 0)
      value = 0;
    else {
      double shiftTrunc = (int)shift;
      double newValue;
      if (shift < 0 && shiftTrunc != shift)
        shiftTrunc += -1;
      if (unit == DateField.YEAR || unit == DateField.MONTH) {
        DateParts date = DateUtils2.fromDate(CalendarConverter.toDate(value, false));
        if (unit == DateField.YEAR)
          date.year = (int)shiftTrunc + date.year;
        else {
          // Months count as year*12+month: year 124, month 10 shifted by 3 gives 1501, so year
          // 125, month 1.
          double totalMonths = shiftTrunc + (date.year * 12 + date.month);
          date.year = (int)(totalMonths / 12);
          date.month = (int)(totalMonths - date.year * 12);
        }
        if (date.year + 1900 > 9999)
          return value;
        if (date.year + 1900 < 1899) {
          value = 0;
          return value;
        }
        int monthLen = DateUtils2.monthLength(date.year + 1900, date.month);
        // The day is capped at the month length, so day 31 moved into month 1 of year 123 becomes
        // 28; with keepDay it always moves to the last day.
        if (date.millis > monthLen || (unit == DateField.MONTH || unit == DateField.YEAR) && keepDay)
          date.millis = monthLen;
        newValue = CalendarConverter.toSerial(DateUtils2.toDate(date), false);
        if (newValue < 0) {
          value = 0;
          return value;
        }
      } else {
        switch (unit) {
          case SECOND:
            // Sub-day units become fractions of a day, e.g. 6 hours add 0.25.
            newValue = value + shiftTrunc / 86400;
            break;
          case MINUTE:
            newValue = value + shiftTrunc / 1440;
            break;
          case HOUR:
            newValue = value + shiftTrunc / 24;
            break;
          case DAY:
            newValue = value + shiftTrunc;
            break;
          default:
            assert false;
            newValue = value;
        }
        if (newValue > 2958465)
          return value;
        if (newValue < 0) {
          value = 0;
          return value;
        }
      }
      value = newValue;
    }
    return value;
  }

  /**
   * Tests whether each consecutive pair differs by the same amount of unit per index gap; fewer
   * than two values count as uniform and leave the fields alone. YEAR needs equal month and day or
   * both at month end in the same month, MONTH equal days or both at month end, HOUR equal minutes
   * and seconds, MINUTE equal hours and seconds; DAY and SECOND accept every pair.
   */
  private boolean isUniformStep(DateField unit, List<Integer> indexes, List<Double> values) {

    if (values.size() > 1) {
      int i = 1;
      boolean sameDay = true;
      boolean stepFlag = true;
      boolean keepDay = false;
      double stepValue = 0;
      double accumStep = 0;
      while (i < values.size()) {
        DateParts prev = DateUtils2.fromDate(CalendarConverter.toDate(values.get(i - 1), false));
        DateParts cur = DateUtils2.fromDate(CalendarConverter.toDate(values.get(i), false));
        switch (unit) {
          case YEAR:
            if (stepFlag)
              stepFlag = cur.month == prev.month && DateUtils2.isEndOfMonth(prev) && DateUtils2.isEndOfMonth(cur);
            if (sameDay)
              sameDay = prev.month == cur.month && prev.millis == cur.millis;
            keepDay = stepFlag || sameDay;
            stepValue = cur.year - prev.year;
            break;
          case MONTH:
            if (stepFlag)
              stepFlag = DateUtils2.isEndOfMonth(prev) && DateUtils2.isEndOfMonth(cur);
            if (sameDay)
              sameDay = prev.millis == cur.millis;
            keepDay = stepFlag || sameDay;
            stepValue = (cur.year - prev.year) * 12 + (cur.month - prev.month);
            break;
          case DAY:
            keepDay = true;
            // Whole days only, so the time of day is ignored.
            stepValue = values.get(i).intValue() - values.get(i - 1).intValue();
            break;
          case HOUR:
            keepDay = prev.minute == cur.minute && prev.second == cur.second;
            stepValue = cur.hour - prev.hour;
            break;
          case MINUTE:
            keepDay = prev.hour == cur.hour && prev.second == cur.second;
            stepValue = cur.minute - prev.minute;
            break;
          case SECOND:
            stepValue = (cur.second + cur.minute * 60 + cur.hour * 3600) - (prev.second + prev.minute * 60 + prev.hour * 3600);
            keepDay = true;
            break;
        }
        if (!keepDay)
          break;
        // Dividing by the index gap lets seeds be apart: 3 months over a gap of 2 gives 1.5.
        stepValue /= (indexes.get(i) - indexes.get(i - 1));
        if (i == 1)
          accumStep = stepValue;
        if (accumStep != stepValue) {
          keepDay = false;
          break;
        }
        i++;
      }
      // step changes only on success; stepUniform always records the outcome.
      if (keepDay)
        step = stepValue;
      sameDayOfMonth = stepFlag;
      stepUniform = keepDay;
      return keepDay;
    }
    return true;
  }

  /**
   * Appends holders with number -1, each span.count positions after an earlier entry, until an
   * index would reach span.limit; indexes 0 and 1 with count 2 and limit 6 gain 2, 3, 4 and 5. The
   * list must not be empty.
   */
  private void extendSeries(List<ValueHolder> list) {
    ValueHolder curValue = new ValueHolder();
    curValue.number = -1;
    curValue.index = list.get(0).index + span.count;
    int i = 1;
    while (curValue.index < span.limit) {
      list.add(curValue);
      curValue = new ValueHolder();
      curValue.number = -1;
      curValue.index = list.get(i).index + span.count;
      i++;
    }
  }

  public final void fillSeries(List<ValueHolder> list, int index, double step_value) {
    List<Double> nonEmptyValues = new ArrayList<>();
    Double curVal;
    DateField unit;
    List<Double> newList;
    CellRecord cellRecord;
    CellRecord copyRecord;
    int setCol;
    List<Integer> nonEmptyIndexes = new ArrayList<>();
    List<Integer> allIndexes = new ArrayList<>();
    extendSeries(list);
    newList = new ArrayList<>();
    // Only flagged holders are seeds; their positions and numbers are kept in parallel lists.
    for (int i = 0; i < list.size(); i++) {
      allIndexes.add(i);
      if (list.get(i).flag) {
        nonEmptyIndexes.add(i);
        nonEmptyValues.add(list.get(i).number);
      }
    }
    step = step_value;
    // A single seed gives a linear series through it: 10 at position 1 with step 2 and limit 4
    // gives 8, 10, 12, 14.
    if (nonEmptyValues.size() == 1) {
      for (int i = 0; i < span.limit; i++) {
        curVal = nonEmptyValues.get(0) + (i - nonEmptyIndexes.get(0)) * step_value;
        newList.add(curVal);
      }
    } else if (nonEmptyValues.size() >= 2) {
      sameDayOfMonth = false;
      stepUniform = true;
      unit = DateField.YEAR;
      // Each call overwrites stepUniform, so afterwards it reflects the last unit tried.
      if (isUniformStep(DateField.YEAR, nonEmptyIndexes, nonEmptyValues)) {
        unit = DateField.YEAR;
      } else if (isUniformStep(DateField.MONTH, nonEmptyIndexes, nonEmptyValues))
        unit = DateField.MONTH;
      else if (isUniformStep(DateField.DAY, nonEmptyIndexes, nonEmptyValues))
        unit = DateField.DAY;
      if (stepUniform) {
        newList.add(nonEmptyValues.get(0));
        for (int i = 1; i < span.limit; i++) {
          // Every value is shifted from the first seed by i*step, not from its predecessor, so a
          // capped day does not carry on: day 30 stepped monthly gives 28 in February but 30 again
          // in April.
          newList.add(shiftDate(unit, newList.get(0), i * step, sameDayOfMonth));
        }
      } else {
        // Without a uniform step each seed repeats every span.count positions from its own, and
        // the other slots stay -1 and are written empty.
        for (int i = 0; i < allIndexes.size(); i++) {
          newList.add(-1.0);
        }
        for (int i = 0; i < nonEmptyIndexes.size(); i++)
          for (int j = nonEmptyIndexes.get(i); j < newList.size(); j += span.count)
            newList.set(j, nonEmptyValues.get(i));
      }
      // A second pass on the time of day shifts each non-negative value by i times the time step;
      // when that step is not uniform, the values at seed positions are repeated every span.count
      // slots.
      if (isUniformStep(DateField.HOUR, nonEmptyIndexes, nonEmptyValues)) {
        unit = DateField.HOUR;
      } else if (isUniformStep(DateField.MINUTE, nonEmptyIndexes, nonEmptyValues))
        unit = DateField.MINUTE;
      else if (isUniformStep(DateField.SECOND, nonEmptyIndexes, nonEmptyValues))
        unit = DateField.SECOND;
      if (stepUniform) {
        if (step != 0)
          for (int i = 1; i < span.limit; i++)
            if (newList.get(i) >= 0)
              newList.set(i, shiftDate(unit, newList.get(i), step * i, false));
      } else {
        for (int i = 0; i < nonEmptyIndexes.size(); i++)
          for (int j = nonEmptyIndexes.get(i); j < newList.size(); j += span.count)
            newList.set(j, newList.get(nonEmptyIndexes.get(i)));
      }
    }
    cellRecord = new CellRecord();
    copyRecord = new CellRecord();
    // Slot i goes to sink position columns.selectedIndices.get(i); copyRecord is reused, only its
    // id changing per cell.
    for (int i = 0; i < span.limit; i++) {
      setCol = columns.selectedIndices.get(i);
      curVal = newList.get(i);
      if (curVal >= 0) {
        copyRecord.id = sheet.getSharedStrings().addDouble(newList.get(i));
        sink.applyStyle(setCol, index, copyRecord, false);
      } else sink.applyStyle(setCol, index, cellRecord, false);
    }
  }

  /**
   * Same date detection as fillSeries without the time-of-day pass; a single seed's series is
   * clamped to 0..2958465, and the non-uniform fill is sized by span.limit.
   */
  public final void fillDateSeries(List<ValueHolder> list, int index, double step_value) {
    List<Double> nonEmptyValues = new ArrayList<>();
    double curVal;
    DateField unit;
    List<Double> newList;
    List<Integer> nonEmptyIndexes = new ArrayList<>();
    CellRecord cellRecord;
    CellRecord copyRecord;
    int setCol;
    extendSeries(list);
    newList = new ArrayList<>();
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i).flag) {
        nonEmptyIndexes.add(i);
        nonEmptyValues.add(list.get(i).number);
      }
    }
    step = step_value;
    if (nonEmptyValues.size() == 1) {
      for (int i = 0; i < span.limit; i++) {
        curVal = nonEmptyValues.get(0) + (i - nonEmptyIndexes.get(0)) * step_value;
        if (curVal > 2958465)
          curVal = 2958465;
        else if (curVal < 0)
          curVal = 0;
        newList.add(curVal);
      }
    } else if (nonEmptyValues.size() >= 2) {
      stepUniform = true;
      sameDayOfMonth = false;
      unit = DateField.YEAR;
      if (isUniformStep(DateField.YEAR, nonEmptyIndexes, nonEmptyValues)) {
        unit = DateField.YEAR;
      } else if (isUniformStep(DateField.MONTH, nonEmptyIndexes, nonEmptyValues))
        unit = DateField.MONTH;
      else if (isUniformStep(DateField.DAY, nonEmptyIndexes, nonEmptyValues))
        unit = DateField.DAY;
      if (stepUniform) {
        newList.add(nonEmptyValues.get(0));
        for (int i = 1; i < span.limit; i++) {
          curVal = shiftDate(unit, newList.get(0), i * step, sameDayOfMonth);
          newList.add(curVal);
        }
      } else {
        for (int i = 0; i < span.limit; i++) {
          newList.add(-1.0);
        }
        for (int i = 0; i < nonEmptyIndexes.size(); i++)
          for (int j = nonEmptyIndexes.get(i); j < newList.size(); j += span.count)
            newList.set(j, nonEmptyValues.get(i));
      }
    }
    cellRecord = new CellRecord();
    copyRecord = new CellRecord();
    for (int i = 0; i < span.limit; i++) {
      setCol = columns.selectedIndices.get(i);
      curVal = newList.get(i);
      if (curVal >= 0) {
        copyRecord.id = sheet.getSharedStrings().addDouble(newList.get(i));
        sink.applyStyle(setCol, index, copyRecord, false);
      } else sink.applyStyle(setCol, index, cellRecord, false);
    }
  }


  /**
   * Detects an HOUR, MINUTE or SECOND step and, unlike the date fills, shifts each value from its
   * predecessor by one step: 08:00 and 08:30 fail HOUR, pass MINUTE with step 30 and continue
   * 09:00, 09:30. A single seed is clamped as in fillDateSeries.
   */
  public final void fillTimeSeries(List<ValueHolder> list, int index, double step) {
    List<Double> nonEmptyValues = new ArrayList<>();
    List<Double> newList;
    List<Integer> nonEmptyIndexes = new ArrayList<>();
    extendSeries(list);
    newList = new ArrayList<>();
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i).flag) {
        nonEmptyIndexes.add(i);
        nonEmptyValues.add(list.get(i).number);
      }
    }
    this.step = step;
    if (nonEmptyValues.size() == 1) {
      // the step is given in hours, values are in days
      this.step /= 24;
      for (int i = 0; i < span.limit; i++) {
        double currentValue = nonEmptyValues.get(0) + (i - nonEmptyIndexes.get(0)) * this.step;
        if (currentValue > 2958465)
          currentValue = 2958465;
        else if (currentValue < 0)
          currentValue = 0;
        newList.add(currentValue);
      }
    } else if (nonEmptyValues.size() >= 2) {
      DateField unit;
      stepUniform = true;
      unit = DateField.HOUR;
      if (isUniformStep(DateField.HOUR, nonEmptyIndexes, nonEmptyValues)) {
        unit = DateField.HOUR;
      } else if (isUniformStep(DateField.MINUTE, nonEmptyIndexes, nonEmptyValues))
        unit = DateField.MINUTE;
      else if (isUniformStep(DateField.SECOND, nonEmptyIndexes, nonEmptyValues))
        unit = DateField.SECOND;
      if (stepUniform) {
        newList.add(nonEmptyValues.get(0));
        for (int i = 1; i < span.limit; i++) {
          double currentValue = shiftDate(unit, newList.get(i - 1), this.step, false);
          newList.add(currentValue);
        }
      } else {
        for (int i = 0; i < span.limit; i++)
          newList.add(-1.0);
        for (int i = 0; i < nonEmptyIndexes.size(); i++)
          for (int j = nonEmptyIndexes.get(i); j < newList.size(); j += span.count)
            newList.set(j, nonEmptyValues.get(i));
      }
    }
    CellRecord cellRecord = new CellRecord();
    CellRecord copyRecord = new CellRecord();
    for (int i = 0; i < span.limit; i++) {
      int setCol = columns.selectedIndices.get(i);
      Double curVal = newList.get(i);
      if (curVal >= 0) {
        copyRecord.id = sheet.getSharedStrings().addDouble(newList.get(i));
        sink.applyStyle(setCol, index, copyRecord, false);
      } else sink.applyStyle(setCol, index, cellRecord, false);
    }
  }

}
