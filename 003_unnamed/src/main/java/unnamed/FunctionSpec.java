package unnamed;

/**
 * One entry of the function table: the function's BIFF index and name, the least and greatest
 * number of arguments, the class of its result, the classes of its arguments, and whether it is
 * volatile (recalculated on every change, e.g. OFFSET and INDIRECT).
 */
public final class FunctionSpec {

	final int index;
	final String name;
	final int minArgs;
	final int maxArgs;
	final byte returnClass;
	final ArgumentType[] argumentTypes;
	final boolean volatileFunction;

	FunctionSpec(int index, String name, int minArgs, int maxArgs, byte returnClass,
			ArgumentType[] argumentTypes, boolean volatileFunction) {
		this.index = index;
		this.name = name;
		this.minArgs = minArgs;
		this.maxArgs = maxArgs;
		this.returnClass = returnClass;
		this.argumentTypes = argumentTypes;
		this.volatileFunction = volatileFunction;
	}

	public final String toString() {
		return getClass().getName() + " [" + index + " " + name + "]";
	}
}
