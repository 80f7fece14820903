package unnamed;

import java.util.Locale;
import java.util.Map;

/**
 * The built-in spreadsheet functions by BIFF index and by name, built once from
 * FunctionTableFactory.
 */
public final class FunctionTable {

	/** Looks up built-in functions by name, for Resolver.DEFAULT. */
	public static final Resolver RESOLVER = new Resolver() {
		@Override
		public FunctionSpec lookup(String name) {
			return findFunction(name);
		}
	};

	private static FunctionTable instance;

	private final FunctionSpec[] byIndex;
	private final Map<String, FunctionSpec> byName;

	FunctionTable(FunctionSpec[] byIndex, Map<String, FunctionSpec> byName) {
		this.byIndex = byIndex;
		this.byName = byName;
	}

	private static synchronized FunctionTable getInstance() {
		if (instance == null) {
			instance = FunctionTableFactory.buildFunctionTable();
		}
		return instance;
	}

	/**
	 * The function of that name, in any case, or null when there is none.
	 */
	public static FunctionSpec findFunction(String name) {
		if (name == null) {
			return null;
		}
		return getInstance().byName.get(name.toUpperCase(Locale.ENGLISH));
	}

	/**
	 * The function of that index, or null when there is none.
	 */
	public static FunctionSpec findFunction(int index) {
		FunctionSpec[] table = getInstance().byIndex;
		return index >= 0 && index < table.length ? table[index] : null;
	}

	/**
	 * The function of that name; IllegalArgumentException when there is none.
	 */
	public static FunctionSpec getFunction(String name) {
		FunctionSpec spec = findFunction(name);
		if (spec == null) {
			throw new IllegalArgumentException("Unknown function '" + name + "'");
		}
		return spec;
	}
}
