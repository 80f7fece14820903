/*
 * Tracks the nesting of marker characters 19, 20 and 21 across text chunks, to report whether the
 * current position lies inside a mark whose text contains "TOC". Chunks with property 28 set true
 * update the stack; other chunks are read as the text of the topmost mark when that mark is a 19.
 */
package unnamed;

import java.util.Stack;

public final class TocFieldTracker {

	public TocFieldTracker() {
		markStack = new Stack<Mark>();
		inToc = false;
	}

	public final void trackMarks(PropertyBuilder propertybuilder, char ac[]) {
		boolean flag = true;
		if (ac != null) {
			if (propertybuilder.hasProperty(28) && propertybuilder.getBoolean(28)) {
				char ac1[] = ac;
				int i = ac.length;
				char c;
				Mark mark;
				for (int j = 0; j < i;) {
					c = ac1[j];
					switch (c) {
					case 19: // '\023'
					case 20: // '\024'
						markStack.push(new Mark(c));
						break;

					// With marks [19, 20], a 21 pops the 20 and then its 19, clears inToc if that
					// 19 had seen "TOC", and the now empty stack clears it again.
					case 21: // '\025'
						if (markStack.size() > 1) {
							mark = markStack.pop();
							if (mark.mark == 20)
								mark = markStack.pop();
							if (mark.inToc)
								inToc = false;
						} else {
							markStack.clear();
						}
						if (markStack.isEmpty())
							inToc = false;
						break;
					}
					j++;
				}

			} else if (markStack.size() > 0) {
				Mark mark2 = markStack.lastElement();
				if (19 == mark2.mark) {
					String s = String.valueOf(ac);
					mark2.inToc = s.contains("TOC");
					if (mark2.inToc)
						inToc = flag;
				}
			}
		}
	}

	public final boolean isInToc() {
		return inToc;
	}

	private Stack<Mark> markStack;
	private boolean inToc;

	final class Mark {

		int mark = 0;
		boolean inToc = false;

		Mark(int i) {
			mark = 0;
			inToc = false;
			mark = i;
		}
	}
}
