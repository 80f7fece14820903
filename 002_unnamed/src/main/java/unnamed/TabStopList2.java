/*
 * Wraps a fonts part and stores in a field whatever its getFonts returns at construction.
 */
package unnamed;

import java.util.List;

public final class TabStopList2 extends TabStopListBase implements Cloneable {
  public TabStopList2(FontsPart source) {
    this.source = source;
    tabStops = this.source.getFonts();
  }

  @SuppressWarnings("unused")
  private List<FontEntry> tabStops;

  private FontsPart source;
}
