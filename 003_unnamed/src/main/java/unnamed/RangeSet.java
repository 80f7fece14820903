/*
 * Keeps a sorted list of disjoint integer ranges, each packed into one long with the first value
 * in the high 32 bits and the last in the low 32 bits. addRange and addValue only append above the
 * current maximum and merge a range that starts right after the last one. This keeps the list
 * ordered for the binary searches in contains, rangeIterator and gapIterator. intersect walks the
 * endpoints of two sets together to build a new set of their overlaps.
 */
package unnamed;

import java.util.Iterator;

public class RangeSet {

    /**
     * Entries stay in ascending order with no overlaps; when built only through addRange,
     * neighbouring entries have at least one uncovered value between them.
     */
    RangeList ranges = new ArrayRangeList();

    private static int decodeFirst(long code) {
        // Arithmetic shift keeps the sign, so a negative first value decodes back unchanged.
        return (int) (code >> 32);
    }

    private static int decodeLast(long code) {
        // Masking then casting to int restores negative last values, e.g. -1 stored as 0xFFFFFFFF
        // decodes to -1.
        return (int) (code & 0xFFFFFFFFL);
    }

    static public RangeSet intersect(RangeSet rangeSet1, RangeSet rangeSet2) {

        RangeSet result = new RangeSet();
        int s1 = 0, x1 = 0, x2 = 0, index1 = 0, index2 = 0;

        // even indexes address range starts, odd indexes range ends
        int state = 0;
        // Each index steps through the endpoints of its set, so index/2 picks the range; the loop
        // ends once either set runs out, because nothing after that can overlap.
        while (index1 / 2 < rangeSet1.ranges.size() && index2 / 2 < rangeSet2.ranges.size()) {
            long code1 = rangeSet1.ranges.get(index1 / 2);
            x1 = index1 % 2 == 0 ? decodeFirst(code1) : decodeLast(code1);

            long code2 = rangeSet2.ranges.get(index2 / 2);
            x2 = index2 % 2 == 0 ? decodeFirst(code2) : decodeLast(code2);

            // State 0 means neither range is open, 1 that only set1's is, 2 that only set2's is,
            // and 3 that both are, with the overlap starting at s1. For [1,5] and [3,8], 1 opens
            // set1, 3 opens set2 with s1=3, then 5 closes set1 and adds 3..5.
            switch (state) {
                case 0:
                    assert index1 % 2 == 0;
                    assert index2 % 2 == 0;
                    if (x1 < x2) {
                        state = 1;
                        index1++;
                    } else {
                        state = 2;
                        index2++;
                    }
                    break;
                case 1:
                    assert index1 % 2 == 1;
                    assert index2 % 2 == 0;
                    // Equal values count as overlap because endpoints are inclusive, so [1,3] and
                    // [3,4] intersect in 3..3.
                    if (x1 < x2) {
                        state = 0;
                        index1++;
                    } else {
                        state = 3;
                        index2++;
                        s1 = x2;
                    }
                    break;
                case 2:
                    assert index1 % 2 == 0;
                    assert index2 % 2 == 1;
                    if (x1 > x2) {
                        state = 0;
                        index2++;
                    } else {
                        state = 3;
                        index1++;
                        s1 = x1;
                    }
                    break;
                case 3:
                    assert index1 % 2 == 1;
                    assert index2 % 2 == 1;
                    if (x1 < x2) {
                        // The overlap ends at whichever range closes first; the other range stays
                        // open to meet the next range of the set that closed.
                        result.ranges.add(pack(s1, x1));
                        index1++;
                        state = 2;
                    } else {
                        result.ranges.add(pack(s1, x2));
                        index2++;
                        state = 1;
                    }
                    break;
                default:
                    throw new IllegalStateException("Illegal value of state");
            }
        }
        return result;
    }

    private static long pack(final int first, final int last) {
        // Masking last keeps its sign bits from overwriting first, e.g. pack(3,7) is
        // 0x0000000300000007.
        return ((long) first << 32) | (last & 0xFFFFFFFFL);
    }

    /*
     * @param from - from row
     * @param to - to row
     */
    public final void addRange(int from, int to) {
        assert (from <= to);
        if (ranges.size() == 0) {
            ranges.add(pack(from, to));
        } else {
            long code = ranges.get(ranges.size() - 1);
            int first = decodeFirst(code);
            int last = decodeLast(code);
            // Ranges must arrive in ascending order; a start at or below the current end throws
            // instead of merging or reordering.
            if (from <= last) {
                throw new IllegalArgumentException("Too small for given row");
            }
            // A range touching the last one extends it, so adding 1..3 and then 4..6 leaves a
            // single 1..6 entry.
            if (from == last + 1) {
                ranges.set(ranges.size() - 1, pack(first, to));
            } else {
                ranges.add(pack(from, to));
            }

        }
    }

    public final Iterator<Integer> rangeIterator(final int from, final int to) {
        long code;
        int i1, i2, mid = -1;
        i1 = -1;
        i2 = ranges.size();
        // The binary search stops on the range containing from; if none does, i2 ends on the first
        // range that starts after from.
        while (i1 + 1 < i2) {
            mid = (i1 + i2) / 2;
            code = ranges.get(mid);
            if (from < decodeFirst(code)) {
                i2 = mid;
            } else if (from > decodeLast(code)) {
                i1 = mid;
            } else {
                break;
            }
        }
        // Reached only when the search did not break, so mid is replaced by the insertion
        // position; that position may equal size, which gives an empty iterator.
        if (i1 + 1 >= i2) {
            mid = i2;
        }
        final int startIndex = mid;
        Iterator<Integer> iterator = new Iterator<Integer>() {

            int last = -1;

            int start = from, end;
            int next = to + 1;
            int index = startIndex;

            {
                if (index < ranges.size()) {
                    long code = ranges.get(index);
                    start = decodeFirst(code);
                    end = decodeLast(code);
                    // Starts at from inside a containing range, or at the next range's first
                    // value, e.g. ranges 1..3 and 6..8 with from 4 start at 6.
                    next = Math.max(start, from);
                }
            }

            @Override
            public final boolean hasNext() {
                return next <= to;
            }

            @Override
            public final Integer next() {

                if (!hasNext()) {
                    throw new IllegalStateException("There is NO next step!");
                }
                last = next;
                next++;
                // After a range's last value the iterator jumps to the next range's start, or to
                // to+1 to end iteration. Values above to are cut off by hasNext, so ranges 1..3
                // and 6..8 with from 2 and to 7 yield 2, 3, 6, 7.
                if (next > end) {
                    index++;
                    next = to + 1;
                    if (index < ranges.size()) {
                        long code = ranges.get(index);
                        start = decodeFirst(code);
                        end = decodeLast(code);
                        next = start;
                    }
                }
                return last;
            }

            @Override
            public final void remove() {
                throw new RuntimeException("Don't call this method!");
            }
        };
        return iterator;
    }

    public final Iterator<Integer> gapIterator(final int from, final int to) {
        long code;
        int i1, i2, mid = -1;
        i1 = -1;
        i2 = ranges.size();
        while (i1 + 1 < i2) {
            mid = (i1 + i2) / 2;
            code = ranges.get(mid);
            if (from < decodeFirst(code)) {
                i2 = mid;
            } else if (from > decodeLast(code)) {
                i1 = mid;
            } else {
                // When from lies inside a range, startIndex points past it so the iterator begins
                // in the gap after that range.
                i2 = mid + 1;
                break;
            }
        }
        final int startIndex = i2;
        Iterator<Integer> iterator = new Iterator<Integer>() {
            int last = -1;
            int next = to + 1;
            int index = startIndex;
            int rangeStart = to + 1, rangeEnd = to + 1;

            {
                if (index - 1 >= 0) {
                    long code = ranges.get(index - 1);
                    // The first candidate is the value just past the preceding range or from
                    // itself, whichever is greater.
                    next = Math.max(decodeLast(code) + 1, from);
                } else {
                    next = from;
                }
                if (index < ranges.size()) {
                    long code = ranges.get(index);
                    rangeStart = decodeFirst(code);
                    rangeEnd = decodeLast(code);
                }
            }

            @Override
            public final boolean hasNext() {
                return next <= to;
            }

            @Override
            public final Integer next() {

                if (!hasNext()) {
                    throw new IllegalStateException("There is No next step!");
                }
                last = next;
                next++;
                // Reaching the next range's start skips the whole range, e.g. ranges 1..3 and 6..8
                // with from 2 and to 10 yield 4, 5, 9, 10. Past the last range, rangeStart becomes
                // to+1, so the tail up to to is still produced.
                if (next >= rangeStart) {
                    next = rangeEnd + 1;
                    index++;
                    rangeStart = to + 1;
                    rangeEnd = to + 1;
                    if (index < ranges.size()) {
                        long code = ranges.get(index);
                        rangeStart = decodeFirst(code);
                        rangeEnd = decodeLast(code);
                    }
                }
                return last;
            }

            @Override
            public final void remove() {
                throw new IllegalStateException("Don't call this method!");
            }
        };
        return iterator;
    }

    public final boolean contains(int value) {
        boolean result;
        long code;
        int i1, i2;
        i1 = -1;
        i2 = ranges.size();
        // Ranges are disjoint and ordered, so comparing against both ends of the middle range
        // halves the search at each step.
        while (i1 + 1 < i2) { // binar search;
            int mid = (i1 + i2) / 2;
            code = ranges.get(mid);
            if (value < decodeFirst(code)) {
                i2 = mid;
            } else if (value > decodeLast(code)) {
                i1 = mid;
            } else {
                result = true;
                return result;
            }
        }
        result = false;
        return result;
    }

    public final void addValue(int value) {
        addRange(value, value);
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("[");
        long code;
        int codesize = ranges.size(), first, last;
        for (int i = 0; i < codesize; i++) {
            code = ranges.get(i);
            first = decodeFirst(code);
            last = decodeLast(code);
            // Single-value ranges print bare and others print as a pair, e.g. [1,(3,5)].
            if (first == last) {
                buffer.append(Integer.toString(first));
            } else {
                buffer.append("(").append(Integer.toString(first)).append(",").append(Integer.toString(last)).append(")");
            }
            if (i != codesize - 1) {
                buffer.append(",");
            }
        }
        buffer.append("]");
        return buffer.toString();
    }
}
