/*
 * Keeps a record's 8-byte header and its raw body, loaded from a stream reader, a ByteBuffer or a
 * byte array. getLevels decodes the body into ruler levels anew on every call.
 */
package unnamed;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class RulerLevelsAtom extends LeafBox{
	private byte[] header  = new byte[8];
	private byte[] data;
	
	protected RulerLevelsAtom(DataReader reader,int start,int size){
		data = new byte[size-8];
		try {
			reader.read(header);
			reader.read(data);
		}catch (RuntimeException e) {
			reporter.report(e);
		}
	}
	
	protected RulerLevelsAtom(ByteBuffer buffer,int start,int size){
		((Buffer) buffer).position(start);
		// The absolute position set just above makes this read begin at start, wherever the buffer
		// was left before.
		buffer.get(header, 0, 8);
		data = new byte[size-8];
		((Buffer) buffer).position(start+8);
		buffer.get(data, 0, size-8);
		
	}
	
	protected RulerLevelsAtom(byte[] buffer,int start,int size){
		System.arraycopy(buffer, start, header, 0, 8);
		data = new byte[size-8];
		System.arraycopy(buffer, start+8, data, 0, size-8);
	}
	
	@Override
	public final long getTypeId() {
		return Constants.RULER_LEVELS_ATOM.typeId;
	}
	
	/**
	 * Each level is a 4-byte length, a 4-byte mask, then one 2-byte short for each of mask bits 0,
	 * 1 and 2 that is set, in that order. The offset advances only by the bytes actually read. For
	 * example, mask 0x3 consumes 12 bytes and leaves rightMargin at -1.
	 */
	public final RulerLevel[] getLevels() {
		List<RulerLevel> levels = new ArrayList<RulerLevel>();
		RulerLevel level;
		int[] propSeq = new int[] { 0, 1, 2 };
		int ofs = 0;

		// Runs until the offset reaches data.length, so an empty body yields an empty array.
		while (ofs < data.length) {			
			level = new RulerLevel();
			level.len = ByteUtil.readInt(data, ofs); 
			ofs += 4;
			level.mask = ByteUtil.readInt(data, ofs);
			ofs += 4;
			
			for (int i = 0; i < propSeq.length; i++) {
				if ((level.mask & (1 << propSeq[i])) == 0) continue;

				switch (propSeq[i]) {
				case 0://indent
					level.indent = ByteUtil.readShort(data, ofs);
					ofs += 2;
					break;
				case 1://left margin
					level.leftMargin = ByteUtil.readShort(data, ofs);
					ofs += 2;
					break;
				case 2://right margin
					level.rightMargin = ByteUtil.readShort(data, ofs);
					ofs += 2;
					break;
				}
			}		
			
			levels.add(level);
		}		

		return levels.toArray(new RulerLevel[levels.size()]);
	}
	
	public final static class RulerLevel{
		protected int len;
		protected int mask;
		protected short indent = -1, leftMargin = -1, rightMargin = -1;
		
		public final short getIndent() {
			return indent;
		}
		
		public final short getLeftMargin() {
			return leftMargin;
		}
		
		public final short getRightMargin() {
			return rightMargin;
		}
		
		public final int length() {
			return len;
		}
	
	}
}
