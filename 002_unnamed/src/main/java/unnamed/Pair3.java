package unnamed;

/**
 * Immutable pair used for DOS date and time values.
 */
public final class Pair3<F, S> {
	public final F first;
	public final S second;

	public Pair3(F paramF, S paramS) {
		this.first = paramF;
		this.second = paramS;
	}

	@Override
	public final boolean equals(Object paramObject) {
		boolean bool = true;
		if (paramObject != this) {
			if (!(paramObject instanceof Pair3)) {
				bool = false;
			} else {
				Pair3<?, ?> localObject1;
				try {
					localObject1 = (Pair3<?, ?>) paramObject;
				} catch (ClassCastException localClassCastException) {
					return false;
				}
				// Both components must be non-null; equals and hashCode call them directly.
				if (!this.first.equals(localObject1.first) || !this.second.equals(localObject1.second))
					bool = false;
			}
		}
		return bool;
	}

	@Override
	public final int hashCode() {
		// Equals 31*(17*31 + h1) + h2. With h1=1 and h2=2 this gives 16370.
		return 31 * (this.first.hashCode() + 527) + this.second.hashCode();
	}
}
