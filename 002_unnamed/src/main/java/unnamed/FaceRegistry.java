/*
 * Maps font ids to FaceEntry objects, keyed by each entry's descriptor.fontId, so adding a second
 * entry with the same font id replaces the first. addFace runs the inherited beforeChange hook
 * before the put. After dispose the map is null.
 */
package unnamed;

import java.util.HashMap;

public final class FaceRegistry extends MapBase {
    public FaceRegistry() {
    }

    @Tracked(depth = 1)
    public HashMap<Integer, FaceEntry> faces = new HashMap<Integer, FaceEntry>();

    public final void addFace(FaceEntry entry) {
	beforeChange();
	faces.put(entry.descriptor.fontId, entry);
    }

    public final HashMap<Integer, FaceEntry> getFaces() {
	return faces;
    }

    @Override
    public final void dispose() {
	faces.clear();
	faces = null;
    }

    public final FaceEntry getFace(int id) {
	return faces.get(id);
    }
}
