/*
 * Holds color stops in the order they were added; getStop returns null for an out-of-range index
 * instead of throwing.
 */
package unnamed;

import java.util.Vector;

public final class ColorStops {
	Vector<ColorStop> stops = new Vector<ColorStop>();

	public final void addStop(ColorStop c) {
		stops.add(c);
	}

	public final ColorStop getStop(int index) {
		if (index >= 0 && index < stops.size())
			return stops.elementAt(index);
		return null;
	}

	public final int size() {
		return stops.size();
	}
}
