/*
 * Immutable two-value holder, compared and hashed by both components; ZipWriter returns a DOS date
 * and time in one.
 */
package unnamed;

public final class Pair3<F, S> {
	public final F first;
	public final S second;

	public Pair3(F first, S second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public final boolean equals(Object other) {
		boolean bool = true;
		if (other != this) {
			if (!(other instanceof Pair3)) {
				bool = false;
			} else {
				Pair3<?, ?> pair;
				try {
					pair = (Pair3<?, ?>) other;
				} catch (ClassCastException localClassCastException) {
					return false;
				}
				if (!this.first.equals(pair.first) || !this.second.equals(pair.second))
					bool = false;
			}
		}
		return bool;
	}

	@Override
	public final int hashCode() {
		// 527 is 17 * 31, so this equals 31 * (31 * 17 + first hash) + second hash; as in equals,
		// both components must be non-null.
		return 31 * (this.first.hashCode() + 527) + this.second.hashCode();
	}
}
