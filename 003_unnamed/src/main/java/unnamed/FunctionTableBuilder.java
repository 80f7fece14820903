package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Collects the entries of the function table. A name or an index may be registered again only
 * when both registrations are marked as redefinable (the last flag of addFunction): the later one
 * then replaces the earlier, e.g. TRUNC with one argument by TRUNC with one or two.
 */
final class FunctionTableBuilder {

	private final Map<String, FunctionSpec> byName;
	private final Map<Integer, FunctionSpec> byIndex;
	private final Set<Integer> redefinable = new HashSet<Integer>();
	private int maxIndex = -1;

	FunctionTableBuilder(int sizeEstimate) {
		this.byName = new HashMap<String, FunctionSpec>(sizeEstimate * 3 / 2);
		this.byIndex = new HashMap<Integer, FunctionSpec>(sizeEstimate * 3 / 2);
	}

	final void addFunction(int index, String name, int minArgs, int maxArgs, byte returnClass,
			ArgumentType[] argumentTypes, boolean volatileFunction, boolean redefines) {
		FunctionSpec spec = new FunctionSpec(index, name, minArgs, maxArgs, returnClass, argumentTypes,
				volatileFunction);
		Integer key = Integer.valueOf(index);
		if (index > this.maxIndex) {
			this.maxIndex = index;
		}
		FunctionSpec previous = this.byName.get(name);
		if (previous != null) {
			if (!redefines || !this.redefinable.contains(key)) {
				throw new RuntimeException("Multiple entries for function name '" + name + "'");
			}
			this.byIndex.remove(Integer.valueOf(previous.index));
		}
		previous = this.byIndex.get(key);
		if (previous != null) {
			if (!redefines || !this.redefinable.contains(key)) {
				throw new RuntimeException("Multiple entries for function index (" + index + ")");
			}
			this.byName.remove(previous.name);
		}
		if (redefines) {
			this.redefinable.add(key);
		}
		this.byIndex.put(key, spec);
		this.byName.put(name, spec);
	}

	final FunctionTable build() {
		FunctionSpec[] table = new FunctionSpec[this.maxIndex + 1];
		for (FunctionSpec spec : this.byIndex.values()) {
			table[spec.index] = spec;
		}
		return new FunctionTable(table, new HashMap<String, FunctionSpec>(this.byName));
	}
}
