package unnamed;

import java.util.Vector;

public final class GradientStopList {
	/**
	 * Package-visible, so FillConverter reads its size directly.
	 */
	Vector<GradientStop> stops = new Vector<GradientStop>();

	/**
	 * Adds a stop to the collection
	 * @param value
	 */
	public final void addStop(GradientStop value) {
		stops.add(value);
	}

	/**
	 * Gets the stop by the specified index
	 * @param index
	 * @return
	 */
	public final GradientStop getStop(int index) {
		// An index out of range gives null rather than an exception, and callers must check for
		// it.
		if (index < 0 || index >= stops.size())
			return null;
		return stops.elementAt(index);
	}
}
