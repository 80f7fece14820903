/*
 * A text style that keeps its label text, a limit and a count in the shape-style property store;
 * the one-argument constructor fixes the kind at 3, while the other takes the kind explicitly.
 */
package unnamed;

public class Label extends ShapeStyle2 {
	public Label(int limit, int kind) {
		super(kind);
		setLimit(limit);
	}

	public Label(int limit) {
		super(3);
		setLimit(limit);
	}

	public final int getLimit() {
		return properties.getInt(283, -1);
	}

	public final String getLabel() {
		return properties.getStringOrDefault(282,
				Defaults.DEFAULT_FOOTER);
	}

	public final int getCount() {
		return properties.getInt(284, 0);
	}

	public final void setLimit(int limit) {
		properties.setInt(283, limit);
	}

	public final void setCount(int count) {
		properties.setInt(284, count);
	}

	public final void setLabel(String txt) {
		properties.set(282, txt);
	}
}
