/*
 * Holds chart layout measurements: bar width factor, plot bounds, title and axis label sizes, and
 * per-tick bounds and sizes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ChartMetrics
{
  public float barWidthFactor = 2f;
  public RectBounds plotBounds = new RectBounds();
  public Size titleSize = new Size();
  public Size xLabelSize = new Size();
  public Size yLabelSize = new Size();
  public List<RectBounds> tickBounds = new ArrayList();
  public List<Size> tickSizes = new ArrayList();
}
