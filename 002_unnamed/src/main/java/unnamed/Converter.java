/*
 * Maps source ids to fresh ids. mapId draws the next id from the SerialIdSource and records the
 * pair, and getMappedId looks the pair up, returning null for an id that was never mapped. Mapping
 * the same id twice replaces the earlier entry.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class Converter {
	private WriterDocument.SerialIdSource idGenerator = null;
	private Map<Integer, Integer> idMap = new HashMap<Integer, Integer>();

	public Converter(final WriterDocument.SerialIdSource generator) {
		idGenerator = generator;
	}

	public final Integer getMappedId(final Integer id) {
		final Map<Integer, Integer> m = idMap;
		return idMap.get(id);
	}

	public final int mapId(final Integer id) {
		final WriterDocument.SerialIdSource g = idGenerator;
		final int newId = idGenerator.getId();
		idMap.put(id, newId);
		return newId;
	}
}
