/*
 * Float storage with indexed access, bulk fill and copy, and range visits that pass a consumer an
 * array, a start index and a length, plus dispose.
 */
package unnamed;

public interface FloatArray {
	void dispose();

	float get(int index);

	void set(int index, float value);
	
	void fill(float value, int length);

	void fillRange(int index, float value, int length);
	
	void copyFrom(int index, float[] array, int offset, int length);
	
	void copyTo(int index, int length, float[] array, int offset);
	
	void forEachRange(int index, int length, FloatArrayConsumer consumer);

	int length();

	public interface FloatArrayConsumer {
		public void accept(float[] array, int index, int len);
	}
}
