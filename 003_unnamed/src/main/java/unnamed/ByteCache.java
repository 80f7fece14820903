package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Byte arrays (encoded formulas and other cell data) under sequential ids from 0.
 */
final class ByteCache {
	private final List<byte[]> entries = new ArrayList<byte[]>();

	public final int add(final byte[] bytes) {
		this.entries.add(bytes);
		return this.entries.size() - 1;
	}

	public final byte[] getFormula(final int id) {
		return this.entries.get(id);
	}
}
