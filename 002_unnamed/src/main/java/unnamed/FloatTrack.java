/*
 * Every method routes an offset to one of two FloatArray stores, choosing secondary when the
 * offset reaches 0x40000000 and rebasing the offset by subtracting that value. write, fill and set
 * first grow the chosen store with zeros through ensureLength. sum, add, addClamped and get work
 * only on what the store already holds. Range methods pass per-chunk callbacks to forEachRange.
 */
package unnamed;

import java.io.IOException;

/**
 * A 30-bit addressable store of floating point values. 
 * Offsets at or above 0x40000000 address the secondary store.
 */
public final class FloatTrack {

	/**
	 * Appends zeros only when the store is shorter than targetLength; a longer store is left
	 * unchanged.
	 */
	private static void ensureLength(FloatArray array, int targetLength) {
		if (targetLength > array.length ()) {
			array.fill(0, targetLength - array.length ());
		}
	}
	
	/**
	 * Falls back to ChunkedFloatStore when constructing FloatStorage throws IOException.
	 */
	private static FloatArray createStore() {
      FloatArray store;
      
      try {
    	  store = new FloatStorage ();
      } catch (IOException outOfSpace) {
    	  store = new ChunkedFloatStore ();
      }
      
      return store;
	}
	
	FloatArray primary;
	FloatArray secondary;
	
	public FloatTrack() {
		this.primary = FloatTrack.createStore();
		this.secondary = FloatTrack.createStore();
	}

	public final void write(int targetOffset, float[] source, int sourceOffset, int length) {
		// Returns without writing on a null or empty source, a zero length, or a range past the
		// end of source.
		if (source == null || source.length == 0 || length == 0 || 
			(sourceOffset + length) > source.length)
			return;
		
		FloatArray store;
		
		// For example, target 0x40000005 with length 3 writes to secondary at 5 after growing it
		// to at least 8.
		if (targetOffset >= 0x40000000) {
			store = this.secondary;
			targetOffset -= 0x40000000;
		} else
			store = this.primary;
		
		FloatTrack.ensureLength(store, targetOffset + length);
		// The last argument is the end index in source, not a count.
		store.copyFrom(targetOffset, source, sourceOffset, sourceOffset + length);
	}
	
	public final float sum(int start, int end) {		
		FloatArray store;
		
		// Start and end are both rebased according to start's store, so a range must lie within
		// one store.
		if (start >= 0x40000000) {
			store = this.secondary;
			start -= 0x40000000;
			end -= 0x40000000;
		} else
			store = this.primary;
		
		class Summer implements FloatArray.FloatArrayConsumer {
			
			float total = 0F;
			
			@Override
			public void accept (float[] values, int start, int end) {
				while (start < end)
					this.total += values [start++];
			}
		}
		
		Summer summer = new Summer ();
		store.forEachRange(start, end, summer);
		return summer.total;
	}
	
	public final void fill(int targetOffset, int targetExtent, float fillValue) {
		FloatArray store;
		
		if (targetOffset >= 0x40000000) {
			store = this.secondary;
			targetOffset -= 0x40000000;
			// targetExtent is an exclusive end: the store grows to it, and extent minus offset
			// values are filled.
			targetExtent -= 0x40000000;
		} else
			store = this.primary;
		
		FloatTrack.ensureLength(store, targetExtent);
		store.fillRange(targetOffset, fillValue, (targetExtent - targetOffset));
	}
	
	public final void add(int start, int end, final float delta) {		
		FloatArray store;
		
		if (start >= 0x40000000) {
			store = this.secondary;
			start -= 0x40000000;
			end -= 0x40000000;
		} else
			store = this.primary;
		
		store.forEachRange(start, end, new FloatArray.FloatArrayConsumer() {			
			@Override
			public void accept (float[] values, int start, int end) {
				while (start < end)
					values [start++] += delta;
			}
		});
	}
	
	public final void addClamped(int start, int end, final float delta) {
		FloatArray store;
		
		if (start >= 0x40000000) {
			store = this.secondary;
			start -= 0x40000000;
			end -= 0x40000000;
		} else
			store = this.primary;
		
		store.forEachRange(start, end, new FloatArray.FloatArrayConsumer() {			
			@Override
			public void accept (float[] values, int start, int end) {
				while (start < end) {
					// Each result is floored at zero: a value of 2 with delta -5 becomes 0.
					values [start] = Math.max (0F, values [start] + delta);
					start++;
				}
			}
		});
	}
	
	public final void set(int targetOffset , float value) {
		FloatArray store;
		
		if (targetOffset >= 0x40000000) {
			store = this.secondary;
			targetOffset -= 0x40000000;
		} else
			store = this.primary;
		
		// Grows the store so that index targetOffset exists.
		FloatTrack.ensureLength(store, targetOffset + 1);
		store.set(targetOffset, value);
	}
	
	public final float get(int offset) {
		FloatArray store;
		
		if (offset >= 0x40000000) {
			store = this.secondary;
			offset -= 0x40000000;
		} else
			store = this.primary;
		
		// Unlike set, reading does not grow the store first.
		return store.get(offset);
	}
}
