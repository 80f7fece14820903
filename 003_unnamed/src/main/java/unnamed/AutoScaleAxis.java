/*
 * Computes a value axis's bounds, major and half tick steps, origin and category name from the
 * visible series of the plot area. The accept method first scans every section, collecting
 * per-point extremes or stacked positive and negative sums. It widens those extremes through
 * ChartUtils and rounds them to a nice step. Bounds, steps or origin whose auto flags are off keep
 * their set values, and the step is then recomputed from them. A second pass may lower minValue
 * for stacked data-point sections.
 */
package unnamed;

import java.util.List;

public final class AutoScaleAxis extends Axis {

  public boolean   reversed;

  /**
   * Whether the minimum value is automatic.
   */
  public boolean   autoMin  = true;
  /**
   * The axis minimum value.
   */
  public double    minValue;

  /**
   * Whether the maximum value is automatic.
   */
  public boolean   autoMax  = true;
  /**
   * The axis maximum value.
   */
  public double    maxValue;

  /**
   * Whether the major step value is automatic.
   */
  public boolean   autoStep = true;
  /**
   * The axis major step value.
   */
  public double    majorStep;

  /**
   * Whether the half step value is automatic.
   */
  public boolean   autoHalfStep = true;
  /**
   * The axis half step value.
   */
  public double    halfStep;

  /**
   * Whether the origin value is automatic.
   */
  public boolean   originAtZero = true;
  /**
   * The axis origin value.
   */
  public double    origin;

  public boolean   logScale;

  public boolean    integerOnly;

  /**
   * Create a new AutoScaleAxis instance.
   * 
   * @param plotArea
   *          the plot area.
   * @param index
   *          the index of the value axis (X or Y).
   */
  public AutoScaleAxis(PlotArea plotArea, short index) {
    super(plotArea, index);
  }

  /**
   * Reads and writes only this axis's fields; the percent and isScatter flags used after the scan
   * are those of the last section visited.
   */
  @Override
  public final void accept(Visitor visitor) {
    List<Section> seriess = plotArea.getSeries();
    List<Series> series = null;

    if (true) {
      double y;
      double minY = Double.NaN;
      double maxY = Double.NaN;
      Double value = Double.NaN;
      List<Double> values;
      double posSum;
      double negSum;
      boolean percent = false;

      boolean isScatter = false;
      for (Section section : seriess) {
        series = section.getVisibleCells();
        boolean showLine = section.getStyle().isShowLine();
        percent = section.getStyle().isSmoothLine();
        ChartElement ele = section.getStyle().getElement();
        if (ele instanceof SeriesFlags || ele instanceof MarkerStyle
            || ele instanceof FlagsRecord || ele instanceof DataPointRecord) {
          isScatter = true;
        } else {
          isScatter = false;
        }
        int serieSize = series.size();
        if (serieSize == 0) {
          continue;
        }
        // The point count comes from the first series' Y values, so longer series are cut off and
        // shorter ones give NaN, which is skipped below.
        int ptCount = series.get(0).getYSource().getValues().size();
        for (int i = 0; i < ptCount; ++i) {
          y = posSum = negSum = 0;

          for (int index = 0; index < serieSize; index++) {

            // Axis index 0 reads X values and any other index reads Y values.
            if (this.getIndex() == 0) {
              values = series.get(index).getXSource().getValues();
            } else {
              values = series.get(index).getYSource().getValues();
            }
            if (i < values.size()) {
              value = values.get(i);
            } else {
              value = Double.NaN;
            }
            if (Double.isNaN(value)) {
              continue;
            }

            // With showLine, values at one point are summed by sign, as for stacking: values 3, -2
            // and 5 give posSum 8 and negSum -2. Otherwise each value widens minY and maxY
            // directly.
            if (showLine) {
              if (value > 0) {
                posSum += value;
              } else {
                negSum += value;
              }
            } else {
              y = value;
              minY = !Double.isNaN(minY) && minY < y ? minY : y;
              maxY = !Double.isNaN(maxY) && maxY > y ? maxY : y;
            }

          }

          if (percent) {
            // In percent mode each signed sum becomes a share of the total magnitude: posSum 8 and
            // negSum -2 give -0.2 and 0.8. A total of zero yields 0 instead of dividing by zero.
            y = 0 != Math.abs(posSum) + Math.abs(negSum) ? negSum / (Math.abs(posSum) + Math.abs(negSum)) : 0;
            minY = !Double.isNaN(minY) && minY < y ? minY : y;
            y = 0 != Math.abs(posSum) + Math.abs(negSum) ? posSum / (Math.abs(negSum) + Math.abs(posSum)) : 0;
            maxY = !Double.isNaN(maxY) && maxY > y ? maxY : y;
          } else if (showLine) {
            minY = !Double.isNaN(minY) && minY < negSum ? minY : negSum;
            maxY = !Double.isNaN(maxY) && maxY > posSum ? maxY : posSum;
          }
        }
      }

      // ChartUtils.tangentPair gets the raw extremes and the scatter flag, and the pair it returns
      // replaces them.
      double[] extrenum = ChartUtils.tangentPair(minY, maxY, isScatter);
      minY = extrenum[0];
      maxY = extrenum[1];

      double mainUnit = ChartUtils.niceTickStep(maxY, minY);

      if (autoMax) {
        // The maximum is rounded up to a whole step: maxY 7.3 with step 2 gives ceil(3.65) = 4, so
        // 8. The minimum is rounded down the same way: minY -1.3 with step 0.5 gives -1.5.
        this.maxValue = Math.ceil(maxY / mainUnit) * mainUnit;
        if (percent && this.maxValue > 1) {
          this.maxValue = 1;
        }
      }
      if (autoMin) {
        this.minValue = Math.floor(minY / mainUnit) * mainUnit;
        if (percent && this.minValue < -1) {
          this.minValue = -1;
        }
      }

      // With no data both bounds are NaN, and data that is all zero gives 0 for both. Either case
      // falls back to a 0 to 1 range with step 0.2.
      if ((Double.isNaN(this.maxValue) && Double.isNaN(this.minValue)) || (this.maxValue == this.minValue && this.maxValue == 0)) {
        this.minValue = 0.0;
        this.maxValue = 1.0;
        mainUnit = 0.2;
      }

      // When a bound is user-set, the step is recomputed from the final bounds so that the ticks
      // fit the fixed range.
      if (! (autoMin && autoMax)) {
        mainUnit = ChartUtils.niceTickStep(this.maxValue, this.minValue);
      }

      if (autoStep) {
        this.majorStep = mainUnit;
      }
      if (autoHalfStep) {
        // The half step is derived from majorStep even when the major step is user-set.
        this.halfStep = this.majorStep / 2f;
      }
      if (originAtZero) {
        // An all-positive range puts the origin at the minimum (2 to 10 gives 2), and an
        // all-negative range puts it at the maximum. A range spanning zero uses 0.
        if (this.maxValue > 0 && this.minValue > 0) {
          this.origin = this.minValue;
        } else if (this.maxValue < 0 && this.minValue < 0) {
          this.origin = this.maxValue;
        } else {
          this.origin = 0.0;
        }
      } else {
        // A user-set origin is clamped into the range from minValue to maxValue.
        if (origin >= this.maxValue) {
          origin = this.maxValue;
        }
        if (origin <= this.minValue) {
          origin = this.minValue;
        }
      }

      if (this.index == 0) {
        // series still holds the visible list of the last section scanned, so the name comes from
        // that section's first series.
        if (series != null && series.size() > 0) {
          this.categoryName = series.get(0).getXSource().seriesName;
        }
      } else if (this.index == 1) {
        if (series != null && series.size() > 0) {
          this.categoryName = series.get(0).getYSource().seriesName;
        }
      }

      for (Section section : seriess) {
        series = section.getVisibleCells();
        ChartElement ele = section.getStyle().getElement();
        int serieSize = series.size();
        if (serieSize == 0) {
          continue;
        }
        int ptCount = series.get(0).getYSource().getValues().size();
        // Only DataPointRecord sections get the low-value adjustment below.
        if (ele instanceof DataPointRecord) {
          for (int index = 0; index < serieSize; index++) {

            Series tseries = series.get(index);
            Flags flags = tseries.axisFor(Short.valueOf((short) index)).getAlignment();
            boolean every = false;
            if (flags != null) {
              every = tseries.axisFor(Short.valueOf((short) index)).getAlignment().stacked;
            }
            if (true == every) {
              // For the X axis a stacked series ends the check for the rest of this section.
              if (this.getIndex() == 0) {
                break;
              } else {
                values = tseries.getYSource().getValues();
                for (int i = 0; i < ptCount; i++) {
                  if (i < values.size()) {
                    value = values.get(i);
                  }
                  // Two consecutive values each under a tenth of the step lower minValue by one
                  // step, at most once per series. For example, step 2 with values 0.1 and 0.15
                  // lowers minValue by 2.
                  if (i > 0 && Math.abs(value) / mainUnit < 0.1 && Math.abs(values.get(i - 1)) / mainUnit < 0.1) {
                    this.minValue -= mainUnit;
                    break;
                  }
                }
              }
            }
          }
        }
      }
    }
  }
}
