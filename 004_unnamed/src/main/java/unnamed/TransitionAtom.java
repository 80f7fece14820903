/*
 * Reads four consecutive 4-byte integers after the 8-byte header: duration, transition, id and
 * delay. With no flags or optional parts, each constructor reads exactly 16 body bytes in that
 * order.
 */
package unnamed;

public class TransitionAtom extends LeafBox{
	private int duration;
	private int transition;
	private int id;
	private int delay;

	public TransitionAtom(DataReader reader,int start,int size) {
		reader.skip(8);
		duration = reader.readInt();
		transition = reader.readInt();
		id = reader.readInt();
		delay = reader.readInt();
	}
	
	public TransitionAtom(byte[] buffer,int start,int size) {
		// Offsets start + 8, 12, 16 and 20 match the reader constructor's sequential reads after
		// skip(8).
		int ofs = start + 8;
		duration = ByteUtil.readInt(buffer, ofs);
		ofs += 4;
		transition = ByteUtil.readInt(buffer, ofs);
		ofs += 4;
		id = ByteUtil.readInt(buffer, ofs);
		ofs += 4;
		delay = ByteUtil.readInt(buffer, ofs);
	}

	public final int getDelay() {
		return delay;
	}

	@Override
	public final long getTypeId() {
		return 0L;
	}

	public final int getDuration() {return duration;}

	public final int getTransition() {return transition;}

	public final int getId() {return id;}
}
