/*
 * Keeps the first row and stream offset of row blocks that were passed over, so they can be read
 * later. Each reader seeks to a kept offset, hands the stream to RowBlockReader.readRowBlock and
 * adds the bytes read to the ProgressTracker. flushMarks and discardBefore read through stream and
 * remove the marks they read; consumeRange reads through auxStream and only flags marks consumed.
 * findGap unflags a consumed run far from a row and returns its row bounds, which
 * TaskScheduler.tryResumeTask unpacks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stream offsets of skipped row blocks so that they can be read later.
 */
public final class OffsetCache {
	/** offset cache */
	private List<StreamMark> marks;
	/** The sheet for this table. */
	private Sheet sheet;
	/** The main input stream. */
	private LittleEndianInput stream;
	/** The auxiliary stream. */
	private LittleEndianInput auxStream;
	/** The row block reader. */
	private RowBlockReader rowReader;
	/** The progress tracker. */
	private ProgressTracker progress;
	/** The start index of the range. */
	private int rangeStart;
	/** The end index of the range. */
	private int rangeEnd;
	/**
	 * Creates a new offset cache for a sheet.
	 * 
	 * @param sheet     a sheet.
	 * @param stream    the main stream.
	 * @param auxStream the auxiliary stream.
	 * @param rowReader the row block reader.
	 * @param tracker   the progress tracker.
	 */
	public OffsetCache(Sheet sheet, LittleEndianInput stream, LittleEndianInput auxStream, RowBlockReader rowReader, ProgressTracker tracker) {
		this.marks = new ArrayList<StreamMark>();
		this.sheet = sheet;
		this.stream = stream;
		this.auxStream = auxStream;
		this.rowReader = rowReader;
		this.progress = tracker;
		// -1 in both means no range is set. setRange accepts only a start of at least 0 that is
		// not past the end, and flushMarks resets both after use.
		this.rangeStart = -1;
		this.rangeEnd = -1;
	}

	public final void addMark(int row, long offset) {
		marks.add(new StreamMark(row, offset));
	}

	/**
	 * Returns false only when no mark is left. With a range set, it reads and removes the marks
	 * covering it and returns true even if none matched; without a range, it reads and removes
	 * just the first mark.
	 */
	public final boolean flushMarks() {
		int l = 0;
		int r = 0;
		List<StreamMark> sub = null;
		boolean loaded = false;

		if (marks.isEmpty()) {
			loaded = false;
		} else if (rangeStart >= 0) {
			int s = rangeStart;
			int e = rangeEnd;
			int sz = marks.size();

			if (sz == 0) {
				l = sz;
				r = sz;
			} else {
				l = -1;
				for (int i = 0; i < sz; i++) {
					StreamMark mk = marks.get(i);
					if (mk.position > s) {
						l = i;
						r = l;
						break;
					}
				}
				if (l == -1) {
					if (s - marks.get(sz - 1).position <= 32) {
						l = sz - 1;
					} else {
						l = sz;
					}
					r = sz;
				} else {
					// A mark up to 32 rows before the range start is also taken. With marks at
					// rows 0, 32, 64 and 96 and range 40 to 70, the first mark past 40 is row 64;
					// it is within 32 rows, so row 32 is taken too; the scan stops at row 96, so
					// rows 32 and 64 are read.
					if ((marks.get(l).position - s) <= 32 && l > 0) {
						l--;
					}
					r = -1;
					for (int i = l; i < sz; i++) {
						StreamMark mk = marks.get(i);
						if (mk.position > e) {
							r = i;
							break;
						}
					}
					if (r == -1) {
						r = sz;
					}
				}
			}
			rangeStart = -1;
			rangeEnd = -1;
			if (l != r) {
				sub = marks.subList(l, r);
			}
			if (sub != null && sub.size() > 0) {
				for (StreamMark mk : sub) {
					stream.seek(mk.offset);
					rowReader.readRowBlock(stream);
					progress.addProgress(stream.getPosition() - mk.offset);
				}
				// Clearing the sublist view removes these marks from marks itself.
				sub.clear();
				sheet.getEventBus().requestStart();
			}
			loaded = true;
		} else {
			StreamMark mk = marks.get(0);
			stream.seek(mk.offset);
			rowReader.readRowBlock(stream);
			marks.remove(0);
			progress.addProgress(stream.getPosition() - mk.offset);
			loaded = true;
		}
		return loaded;
	}

	public final void setRange(int startingRow, int endingRow) {
		if (startingRow >= 0 && startingRow <= endingRow) {
			this.rangeStart = startingRow;
			this.rangeEnd = endingRow;
		}
	}

	/**
	 * Works like the ranged part of flushMarks, but reads through auxStream, keeps the marks and
	 * flags them consumed, and skips consumed marks when picking the first one. Returns true only
	 * if some block was read.
	 */
	public final boolean consumeRange(int startingRow, int endingRow) {
		if (startingRow < 0 || startingRow > endingRow) {
			return false;
		}
		int l = 0;
		int r = 0;
		int s = startingRow;
		int e = endingRow;
		boolean wasMarked = false;

		int sz = marks.size();
		if (sz == 0) {
			l = sz;
			r = sz;
		} else {
			l = -1;
			for (int i = 0; i < sz; i++) {
				StreamMark mk = marks.get(i);
				if (mk.consumed == false && mk.position > s) {
					l = i;
					r = l;
					break;
				}
			}
			if (l == -1) {
				StreamMark mk = marks.get(sz - 1);
				if (mk.consumed == false && (s - mk.position) <= 32) {
					l = sz - 1;
					r = sz;
				} else {
					l = sz;
					r = l;
				}
			} else {
				if ((marks.get(l).position - s) <= 32 && l > 0 && marks.get(l - 1).consumed == false) {
					l--;
				}
				r = -1;
				for (int i = l; i < sz; i++) {
					StreamMark mk = marks.get(i);
					if (mk.position > e) {
						r = i;
						break;
					}
				}
				if (r == -1) {
					r = sz;
				}
				// Consumed marks at the right end of the pick are dropped, so those trailing
				// blocks are not read again.
				while (r > l && marks.get(r - 1).consumed) {
					r--;
				}
			}
		}

		List<StreamMark> sub = null;
		if (l != r) {
			sub = marks.subList(l, r);
		}

		if (sub != null && sub.size() > 0) {
			for (StreamMark mk : sub) {
				auxStream.seek(mk.offset);
				rowReader.readRowBlock(auxStream);
				progress.addProgress(auxStream.getPosition() - mk.offset);
				mk.consumed = true;
			}
			wasMarked = true;
		}
		return wasMarked;
	}
	/**
	 * Takes the leading marks whose row is not past rowIndex. Up to row 1024, all of them are read
	 * and removed. Beyond that, only a window from five before to three after the split is read
	 * and removed: with rowIndex 2000, ten leading marks and at least 13 marks in total, indexes 5
	 * to 12 go and 0 to 4 stay.
	 */
	public final void discardBefore(int rowIndex) {
		int splitIndex = 0;
		int sz = marks.size();
		
		for(int i = 0; i < sz; i++) {
			StreamMark mk = marks.get(i);
			if(mk.position > rowIndex) {
				break;
			}
			splitIndex++;
		}

		if(splitIndex != 0) {
			List<StreamMark> sub;
			if(rowIndex <= 1024) {
				sub = marks.subList(0, splitIndex);
			}
			else {
				int l = splitIndex - 5;
				if(l < 0) {
					l = 0;
				}
				int r = splitIndex + 3;
				if(r > marks.size()) {
					r = marks.size();
				}
				sub = marks.subList(l, r);
			}
			for(StreamMark mk: sub) {
				stream.seek(mk.offset);
				rowReader.readRowBlock(stream);
				progress.addProgress(stream.getPosition() - mk.offset);
			}
			sub.clear();
		}
	}

	/**
	 * Finds a run of consumed marks lying more than 256 rows away from
	 * {@code rowIndex} and marks it as not consumed again.
	 * 
	 * @return the first row of the run in the low 16 bits and the last row
	 *         in the high bits, {@code -1} if not found.
	 */
	public final int findGap(int rowIndex) {
		// Searches for a consumed run below rowIndex - 256, and failing that above rowIndex + 256.
		// E.g. rowIndex 1000 with consumed marks at rows 0, 100, ..., 700: the run is indexes 0 to
		// 7, r becomes 6, indexes 0 to 5 are unflagged, and the result holds row 0 low and 699
		// high.
		int sz = marks.size();
		int range = -1;
		if (sz != 0) {
			int l = -1;
			int r = -1;
			int s = rowIndex - 256;
			int i = 0;

			for (; i < sz; i++) {
				StreamMark mk = marks.get(i);
				if (mk.position < s) {
					if (mk.consumed) {
						l = i;
						r = l;
						i++; // special, update the starting point
						break;
					}
				} else {
					break;
				}
			}
			if (l != -1) {
				int tmp = -1;
				while (i < sz) {
					StreamMark mk = marks.get(i);
					if (mk.consumed == false) {
						break;
					}
					if (mk.position < s) {
						tmp = i;
					} else {
						break;
					}
					i++;
				}
				if (tmp != -1) {
					r = tmp - 1;
				}
			}
			if (l < r) {
				range = r << 16;
				range += l;
			} else {
				l = -1;
				r = -1;
				s = rowIndex + 256;
				int tmp = -1;
				for (; i < sz; i++) {
					StreamMark mk = marks.get(i);
					if (mk.position > s && mk.consumed) {
						l = i;
						r = i;
						++i;
						break;
					}
				}
				if (l != -1) {
					tmp = -1;
					while (i < sz) {
						StreamMark mk = marks.get(i);
						if (mk.consumed) {
							tmp = i;
						} else {
							break;
						}
						i++;
					}
					if (tmp != -1) {
						r = tmp - 1;
					}
					if (l < r) {
						range = r << 16;
						range += l;
					} else {
						range = -1;
					}
				}
			}
		}
		// A -1 from the search has both halves at 0xFFFF, fails l1 < r1 and stays -1.
		if (range != 0) {
			int l1 = range & 0xFFFF;
			int r1 = (range >> 16) & 0xFFFF;
	
			if (l1 < r1) {
				for(int i = l1; i < r1; i++) {
					marks.get(i).consumed = false;
				}
				int sos = marks.get(r1+1).position - 1;
				int ups = marks.get(l1).position;
				range = ups + (sos << 16);
			} else {
				range = -1;
			}
		}
		return range;
	}
}
