/*
 * Immutable holder of two Values, exposed as public final fields.
 */
package unnamed;

public final class ValuePair implements Value {
	public final Value first;
	public final Value second;
	
	public ValuePair(Value first, Value second) {
		this.first = first;
		this.second = second;
	}
}
