/*
 * Holds an index and two flags, initially -1, off and on, plus two static helpers that derive a
 * byte from a value's upper bits.
 */
package unnamed;

public final class RecordFlags {

	private boolean disabled;
	private int index;
	private boolean enabled;
	
	public RecordFlags() {
		this.disabled = false;
		this.index = -1;
		this.enabled = true;
	}

    public static byte highByte(int v) {
        return (byte) ((v >> 8) & 0xffff);
    }
    
    public static byte signedShortHighByte(short v) {
        return (byte) ((v-32768)>>8);
    }

	public final int getIndex() {
    	return this.index;
    }
    
    public final boolean isEnabled() {
    	return this.enabled;
    }
        
}
