package unnamed;

import java.util.Calendar;

public final class ChartUtils
{
  /**
   * Converts a day number counted from 31 December 1899 into days, months or years.
   *  @param ordinalValue The day number.
   *  @param unit 0 for days, 1 for months, 2 for years; any other unit gives 0.
   *  @return The value in the given unit, or 0 for day numbers below 1.
   */
  public static int formatDateUnit(int ordinalValue, int unit)
  {
    int result = 0;
    if(ordinalValue > 0)
    {
      Calendar cal = Calendar.getInstance();
      // Day 1 is 1 January 1900. Calendar.getInstance keeps the current time zone and time of day.
      cal.set(1899, Calendar.DECEMBER, 31);
      cal.add(Calendar.DAY_OF_MONTH, ordinalValue);

      switch(unit)
      {
        // Days;
        case 0:
          result = ordinalValue;
          break;
        // Months
        case 1:
          // Day 1 returns 1 rather than the computed 0.
          if(ordinalValue == 1)
          {
            result = 1;
          }
          else
          {
            // Returns zero-based months since January 1900, so day 32 (1 February 1900) gives 1.
            result = 12 * (cal.get(Calendar.YEAR) - 1900) + cal.get(Calendar.MONTH);
          }
          break;
        // Years
        case 2:
          if(ordinalValue == 1)
          {
            result = 1;
          }
          else
          {
            result = cal.get(Calendar.YEAR) - 1900;
          }
          break;
      }
    }
    return result;
  }
  
  /**
   *  Widens the range from firstPoint to secondPoint for an axis.
   *  @param firstPoint The lower value.
   *  @param secondPoint The upper value.
   *  @param extrapolate Set <tt>true</tt> to pad the outer end by 5% of the range.
   *  @return The new lower and upper bound.
   */
  public static double[] tangentPair(double firstPoint, double secondPoint, boolean extrapolate)
  {
    double xPoint = 0.0d, yPoint = 0.0d;
    
    // For a non-negative range, the upper end is optionally padded by 5% of the span. The lower
    // end drops to 0 when the span exceeds about a sixth of the upper value, and otherwise extends
    // down by half the span. For example, 10 and 12 give a lower end of 9, and an upper end of
    // 12.1 when extrapolating.
    if(firstPoint >= 0 && secondPoint >= 0)
    {
      if(firstPoint == secondPoint)
      {
        xPoint = 0.0d;
        yPoint = secondPoint;
      }
      else
      {
        
        if(extrapolate)
        {
          yPoint = secondPoint + .05 * (secondPoint - firstPoint);
        }
        else
        {
          yPoint = secondPoint;
        }
        
        if(secondPoint - firstPoint > .16667 * secondPoint)
        {
          xPoint = 0;
        }
        else
        {
          xPoint = firstPoint - .5 * (secondPoint - firstPoint);
        }
      }
    }
    else if(firstPoint <= 0 && secondPoint <= 0)
    {
      // Equal non-positive values give the range from that value to 0.
      if(firstPoint == secondPoint)
      {
        yPoint = 0;
        xPoint = firstPoint;
      }
      else
      {
        if(extrapolate)
        {
          xPoint = firstPoint + 0.05 * (firstPoint - secondPoint);
        }
        else
        {
          xPoint = firstPoint;
        }
        
        if(secondPoint - firstPoint > .16667 * Math.abs(firstPoint))
        {
          yPoint = 0;
        }
        else
        {
          yPoint = secondPoint - .5 * (firstPoint - secondPoint);
        }
      }
    }
    else if(secondPoint > 0 && firstPoint < 0)
    {
      xPoint = firstPoint + 0.05 * (firstPoint - secondPoint);
      yPoint = secondPoint + .05 * (secondPoint - firstPoint);
    }
    else 
    {
      // Left only when firstPoint is above 0 and secondPoint below 0, or for NaN input; both
      // bounds are then 0.
      yPoint = 0;
    }
    
    double[] points = {xPoint, yPoint};
    return points;
  }
  
  /**
   * Picks a tick step near a tenth of the range, rounded up to 2, 5 or 10 times a power of ten.
   */
  public static double niceTickStep(double xMax, double xMin)
  {
	  double mantissa, niceStep, prospectiveStep;
	  int exponent;
	  
	  // The range must be positive, or log10 gives NaN or negative infinity. For example, 0 to 37
	  // gives a raw step of 3.7, exponent 0 and mantissa 3.7, which rounds up to 5. The mantissa
	  // lies in [1, 10), so the last branch keeps only a mantissa of exactly 1.
	  prospectiveStep = .1 * (xMax - xMin);
	  exponent = (int)Math.floor(Math.log10(prospectiveStep));
	  mantissa = prospectiveStep * Math.pow(10, -exponent);
	  
	  if(mantissa > 5)
	  {
		  niceStep = 10.0d;
	  }
	  else if(mantissa > 2)
	  {
		  niceStep = 5.0d;
	  }
	  else if (mantissa > 1)
	  {
		  niceStep = 2.0d;
	  }
	  else
	  {
		  niceStep = mantissa;
	  }
	  return niceStep * Math.pow(10.0d, exponent);
  }
}
