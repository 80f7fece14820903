/*
 * Maps integer ids to CodeGroup instances. addClass runs the inherited beforeChange hook before
 * each put, while find, getClasses and count read the map directly. A second add under the same id
 * replaces the first group. After dispose the map is cleared and set to null, so any later call
 * throws NullPointerException.
 */
package unnamed;

import java.util.HashMap;

public final class ClassRegistry extends MapBase {
    public ClassRegistry() {
    }

    @Tracked(depth = 1)
    public HashMap<Integer, CodeGroup> classes = new HashMap<Integer, CodeGroup>();

    public final void addClass(Integer id, CodeGroup group) {
	beforeChange();
	classes.put(id, group);
    }

    public final HashMap<Integer, CodeGroup> getClasses() {
	return classes;
    }

    @Override
    public final void dispose() {
	classes.clear();
	classes = null;
    }

    public final CodeGroup find(Integer id) {
	return classes.get(id);
    }

    public final int count() {
	return classes.size();
    }
}
