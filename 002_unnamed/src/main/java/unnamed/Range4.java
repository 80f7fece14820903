/*
 * Holds a mutable half-open integer range [start, end) with length, containment, equality and a
 * text form such as "[3, 7]".
 */
package unnamed;

public final class Range4
{
 public int start, end;
 public Range4() { this(0, 0); }
 public Range4(int position) { this(position, position); }
 public Range4(int start, int end) { this.start = start; this.end = end; }
 public Range4(Range4 r) { this(r.start, r.end); }

 public final void copyFrom(Range4 other)
 { this.start = other.start; this.end = other.end; }

 @Override
 public final boolean equals(Object o)
 {
     boolean rslt = false;
     if (o != null && o instanceof Range4) {
	 Range4 n = (Range4) o;
	 if (this.start == n.start &&
	     this.end == n.end)
	     rslt = true;
     }
     return(rslt);
 }

 /**
  * No order is enforced, so a start greater than end gives a negative length.
  */
 public final int getLength() { return(end - start); }

 public final boolean isEmpty() { return(start == end); }
 /**
  * The end is exclusive: Range4(3, 7) contains 3 through 6 but not 7, and its length is 4.
  */
 public final boolean contains(int at) { return(at >= start && at < end); }
 public final void set(int a, int b) { start = a; end = b; }

 @Override
 public final String toString()
 {
     StringBuilder sb = new StringBuilder();
     sb.append('[');
     sb.append(start);
     sb.append(',');
     sb.append(' ');
     sb.append(end);
     sb.append(']');
     return(sb.toString());
 }
}
