/*
 * Represents an area as axis-aligned rectangles grouped into horizontal bands, each rectangle
 * stored as top, bottom, left, right, with consecutive rectangles of a band sharing the same top.
 * union and intersects build or take an operand region and run combine. combine walks the bands of
 * both regions from top to bottom, writes the result into a static scratch array shared by all
 * instances, and copies it back. mergeRuns joins each new band into the band above it when they
 * touch and have the same x spans, which keeps the list compact.
 */
package unnamed;

public final class Region2 implements Cloneable {
  /**
   * Output buffer for combine, shared by every instance; ensureCapacity(null, n) grows it, and its
   * contents matter only during one combine call.
   */
  private static float []scratch;
  /**
   * Number of four-float rectangles currently written to scratch; combine resets it to zero at its
   * start.
   */
  private static int scratchRuns;
  /**
   * True while a combine call owns scratch; other calls busy-wait until it is cleared.
   */
  private static boolean locked;

  /**
   * Bounding box of the region; the constructors, copyFrom and union set it, and combine leaves it
   * untouched.
   */
  private FloatRectangle bounds;
  // Each rectangle is stored as four floats: top, bottom, left, right.
  private float []rects;
  /**
   * Rectangles in use; rects may hold more floats than rectCount times four.
   */
  private int rectCount;

  static {
    Region2.locked = false;
    Region2.scratch = new float[40];
    Region2.scratchRuns = 0;
  }

  /**
   * Empty region with room for ten rectangles (40 floats).
   */
  public Region2() {
    bounds = FloatRectangle.fromEdges(0, 0, 0, 0);
    rects = new float[40];
    rectCount = 0;
  }

  public Region2(float left, float top, float width, float height) {
    this(new FloatRectangle(left, top, width, height));
  }

  /**
   * A rectangle without area gives an empty region; otherwise the region is that single rectangle,
   * with the same bounds.
   */
  public Region2(FloatRectangle rect) {
    this();
    rects = new float[40];
    if (rect.hasArea() == false) {
      bounds = new FloatRectangle();
      rectCount = 0;
    }
    else {
      bounds = new FloatRectangle(rect);
      rects[0] = bounds.getTop();
      rects[1] = bounds.getBottom();
      rects[2] = bounds.getLeft();
      rects[3] = bounds.getRight();
      rectCount = 1;
    }
  }

  /**
   * Sizes rects to exactly the source's used floats, so a copy of an empty region starts with a
   * zero-length array that ensureCapacity grows later.
   */
  public Region2(Region2 region) {
    bounds = new FloatRectangle();
    rects = new float[region.rectCount << 2];
    copyFrom(region);
  }

  /**
   * A null region means the shared scratch buffer. When count rectangles don't fit, the buffer
   * grows to twice the needed size and keeps its old contents: with 40 floats and a count of 11,
   * 44 floats are needed and the new array holds 88.
   */
  private static void ensureCapacity(Region2 region, int count) {
    int capacity;

    if ((capacity = count << 2) <= ((region == null) ? scratch.length : region.rects.length)) {
      return;
    }
    capacity <<= 1;
    float[] newBuffer = new float[capacity];
    if (region == null) {
      System.arraycopy(scratch, 0, newBuffer, 0, scratch.length);
      scratch = newBuffer;
    }
    else {
      System.arraycopy(region.rects, 0, newBuffer, 0, region.rects.length);
      region.rects = newBuffer;
    }
  }

  /**
   * Writes each rectangle of a band that only this region covers into scratch, from offset up to
   * the end offset length, using the given top and bottom. It adds rectangles only for union (0)
   * and difference (2). For intersection (1) the switch matches no case, because area outside the
   * operand is not part of an intersection.
   */
  private static void appendSpan(float[] src, int offset, int length, float top, float bottom,
                                 final int operation) {
    int dOffset = scratchRuns << 2;

    switch(operation) {
      case 2:
      case 0:
        while (offset != length) {
          ensureCapacity(null, scratchRuns + 1);
          scratch[dOffset++] = top;
          scratch[dOffset++] = bottom;
          scratch[dOffset++] = src[offset + 2];
          scratch[dOffset++] = src[offset + 3];
          scratchRuns++;
          offset += 4;
        }
        break;
    }
  }

  /**
   * Tries to fold the band that starts at rectangle index offset2 into the band that starts at
   * offset1, both already in scratch. It returns the start of the band that the next call should
   * treat as the band above: offset1 when the two merged, else offset2.
   */
  private static int mergeRuns(int offset1, int offset2) {
    int offset4 = offset1 << 2;
    int offset5 = offset2 << 2;
    int offset3 = scratchRuns << 2;
    int length0 = offset2 - offset1;
    int length1 = 0;
    float row = scratch[offset5];
    int offset6 = offset5;

    // Counts the rectangles of the new band, which all share its top.
    while (offset6 != offset3) {
      if (scratch[offset6] == row) {
        offset6 += 4;
      }
      else {
        break;
      }
      length1++;
    }
    if (offset6 != offset3) {
      offset3 -= 4;
      while (scratch[offset3 - 4] == scratch[offset3]) {
        offset3 -= 4;
      }
      offset2 = offset3 >> (2 - scratchRuns);
      offset3 = scratchRuns << 2;
    }
    // Merging needs equal rectangle counts and the upper band's bottom equal to the lower band's
    // top.
    if ((length1 == length0) && (length1 != 0) && (scratch[offset4 + 1] == scratch[offset5])) {
      do {
        // Every pair must have the same left and right; for example, rows 0..10 and rows 10..20,
        // both spanning x 0..5, become one rectangle covering rows 0..20.
        if ((scratch[offset4 + 2] == scratch[offset5 + 2]) && (scratch[offset4 + 3] == scratch[offset5 + 3])) {
          offset4 += 4;
          offset5 += 4;
          length0--;
        }
        else {
          return offset2;
        }
      }
      while (length0 != 0);
      // Drops the lower band's rectangles: it rewinds both offsets to the first rectangle of each
      // band and copies the lower band's bottoms into the upper band.
      scratchRuns -= length1;
      int dest = offset4 - (length1 << 2);
      int source = offset5 - (length1 << 2);
      do {
        scratch[dest + 1] = scratch[source + 1];
        dest += 4;
        source += 4;
      }
      while (--length1 != 0);
      // Moves any rectangles written after the merged band down to close the gap.
      if (source != offset3) {
        do {
          scratch[dest++] = scratch[source++];
        }
        while (source != offset3);
        offset1 = offset2;
      }
    }
    else {
      offset1 = offset2;
    }
    return offset1;
  }

  // Operation: 0 union, 1 intersection, 2 difference.
  private void combine(Region2 operand, int operation) {
    // combine runs only when both regions are non-empty, because the first pass reads the first
    // band of each; union and intersects check this before calling. The loop waits until no other
    // combine holds the shared scratch buffer.
    while (locked) {
    }
    locked = true;

    // End offsets, in floats, of the used part of each array.
    int end1 = rectCount << 2;
    int end2 = operand.rectCount << 2;
    scratchRuns = 0;

    // top is the line above which output is already written. It starts at the higher of the two
    // first tops and later clips bands that were only partly handled.
    float top = this.bounds.getTop() < operand.bounds.getTop() ? this.bounds.getTop() : operand.bounds.getTop();
    int prevBand = 0;
    int offset2 = 0;
    int offset1 = 0;
    int next1;
    int next2;

    while (true) {
      int bandStart = scratchRuns;
      // next1 and next2 end at the first rectangle of the following band, found by scanning until
      // the top changes.
      for (next1 = offset1 + 4; (next1 != end1) && (this.rects[next1] == this.rects[offset1]); next1 += 4) {
      }
      for (next2 = offset2 + 4; (next2 != end2) && (operand.rects[next2] == operand.rects[offset2]); next2 += 4) {
      }
      float bandTop;
      // The band that starts higher has a strip above the other band's top that only it covers.
      // For example, this band at rows 0..10 against an operand band at 5..15, with top 0, emits
      // rows 0..5 from this region and sets bandTop to 5.
      if (this.rects[offset1] < operand.rects[offset2]) {
        float spanTop = Math.max(this.rects[offset1], top);
        float spanBottom = Math.min(this.rects[offset1 + 1], operand.rects[offset2]);
        if (spanTop != spanBottom) {
          appendSpan(this.rects, offset1, next1, spanTop, spanBottom, operation);
        }
        bandTop = operand.rects[offset2];
      }
      else if (operand.rects[offset2] < this.rects[offset1]) {
        float spanTop = Math.max(operand.rects[offset2], top);
        float spanBottom = Math.min(operand.rects[offset2 + 1], this.rects[offset1]);
        if (spanTop != spanBottom) {
          appendSpanOther(operand.rects, offset2, next2, spanTop, spanBottom, operation);
        }
        bandTop = this.rects[offset1];
      }
      else {
        bandTop = this.rects[offset1];
      }
      // Tries to join the strip just written with the band above it.
      if (scratchRuns != bandStart) {
        prevBand = mergeRuns(prevBand, bandStart);
      }
      int overlapStart = scratchRuns;

      // Bottom of the overlapping band; also the lower bound for the next band.
      top = Math.min(this.rects[offset1 + 1], operand.rects[offset2 + 1]);
      // An overlap strip from bandTop to top exists only when the two bands overlap vertically.
      if (top > bandTop) {
        float[] rects1 = this.rects;
        float[] rects2 = operand.rects;
        int dOffset = scratchRuns << 2;

        // Union walks the runs of both bands in left order. It extends the last written run when
        // that run lies in this strip and reaches the new run's left, and appends a new run
        // otherwise: x 0..5 and 3..8 become 0..8, while 0..5 and 6..8 stay as two runs.
        if (operation == 0) {
          int index2 = offset2;
          int index1 = offset1;
          while ((index1 != next1) && (index2 != next2)) {
            if (rects1[index1 + 2] < rects2[index2 + 2]) {
              if ((scratchRuns > 0) && (scratch[dOffset - 4] == bandTop) && (scratch[dOffset - 3] == top) && (scratch[dOffset - 1] >= rects1[index1 + 2])) {
                if (scratch[dOffset - 1] < rects1[index1 + 3]) {
                  scratch[dOffset - 1] = rects1[index1 + 3];
                }
              }
              else {
                ensureCapacity(null, scratchRuns + 1);
                scratch[dOffset] = bandTop;
                scratch[dOffset + 1] = top;
                scratch[dOffset + 2] = rects1[index1 + 2];
                scratch[dOffset + 3] = rects1[index1 + 3];
                dOffset += 4;
                scratchRuns++;
              }
              index1 += 4;
              continue;
            }
            if ((scratchRuns > 0) && (scratch[dOffset - 4] == bandTop) && (scratch[dOffset - 3] == top) && (scratch[dOffset - 1] >= rects2[index2 + 2])) {
              if (scratch[dOffset - 1] < rects2[index2 + 3]) {
                scratch[dOffset - 1] = rects2[index2 + 3];
              }
            }
            else {
              ensureCapacity(null, scratchRuns + 1);
              scratch[dOffset] = bandTop;
              scratch[dOffset + 1] = top;
              scratch[dOffset + 2] = rects2[index2 + 2];
              scratch[dOffset + 3] = rects2[index2 + 3];
              dOffset += 4;
              scratchRuns++;
            }
            index2 += 4;
          }
          // Adds whatever runs remain in the unfinished band the same way.
          if (index1 != next1) {
            do {
              if ((scratchRuns > 0) && (scratch[dOffset - 4] == bandTop) && (scratch[dOffset - 3] == top) && (scratch[dOffset - 1] >= rects1[index1 + 2])) {
                if (scratch[dOffset - 1] < rects1[index1 + 3]) {
                  scratch[dOffset - 1] = rects1[index1 + 3];
                }
              }
              else {
                ensureCapacity(null, scratchRuns + 1);
                scratch[dOffset] = bandTop;
                scratch[dOffset + 1] = top;
                scratch[dOffset + 2] = rects1[index1 + 2];
                scratch[dOffset + 3] = rects1[index1 + 3];
                dOffset += 4;
                scratchRuns++;
              }
              index1 += 4;
            }
            while (index1 != next1);
          }
          else {
            for (; index2 != next2; index2 += 4) {
              if ((scratchRuns > 0) && (scratch[dOffset - 4] == bandTop) && (scratch[dOffset - 3] == top) && (scratch[dOffset - 1] >= rects2[index2 + 2])) {
                if (scratch[dOffset - 1] < rects2[index2 + 3]) {
                  scratch[dOffset - 1] = rects2[index2 + 3];
                }
              }
              else {
                ensureCapacity(null, scratchRuns + 1);
                scratch[dOffset] = bandTop;
                scratch[dOffset + 1] = top;
                scratch[dOffset + 2] = rects2[index2 + 2];
                scratch[dOffset + 3] = rects2[index2 + 3];
                dOffset += 4;
                scratchRuns++;
              }
            }
          }
        }
        else if (operation == 2) {
          float left = rects1[offset1 + 2];
          int index2 = offset2;
          int index1 = offset1;
          while ((index1 != next1) && (index2 != next2)) {
            if (rects2[index2 + 3] <= left) {
              index2 += 4;
              continue;
            }
            if (rects2[index2 + 2] <= left) {
              left = rects2[index2 + 3];
              if (left >= rects1[index1 + 3]) {
                index1 += 4;
                if (index1 != next1) {
                  left = rects1[index1 + 2];
                }
                continue;
              }
              index2 += 4;
              continue;
            }
            // An operand run that starts inside the current run ends the uncovered piece at its
            // own left.
            if (rects2[index2 + 2] < rects1[index1 + 3]) {
              ensureCapacity(null, scratchRuns + 1);
              scratch[dOffset + 0] = bandTop;
              scratch[dOffset + 1] = top;
              scratch[dOffset + 2] = left;
              scratch[dOffset + 3] = rects2[index2 + 2];
              dOffset += 4;
              scratchRuns++;
              left = rects2[index2 + 3];
              if (left >= rects1[index1 + 3]) {
                index1 += 4;
                if (index1 != next1) {
                  left = rects1[index1 + 2];
                  continue;
                }
                index2 += 4;
              }
              continue;
            }
            // The operand run starts at or after this run's right, so the rest of this run is
            // uncovered.
            if (rects1[index1 + 3] > left) {
              ensureCapacity(null, scratchRuns + 1);
              scratch[dOffset + 0] = bandTop;
              scratch[dOffset + 1] = top;
              scratch[dOffset + 2] = left;
              scratch[dOffset + 3] = rects1[index1 + 3];
              dOffset += 4;
              scratchRuns++;
            }
            index1 += 4;
            if (index1 != next1) {
              left = rects1[index1 + 2];
            }
          }
          // With no operand runs left, writes every remaining run of this band from left to its
          // right.
          while (index1 != next1) {
            ensureCapacity(null, scratchRuns + 1);
            scratch[dOffset + 0] = bandTop;
            scratch[dOffset + 1] = top;
            scratch[dOffset + 2] = left;
            scratch[dOffset + 3] = rects1[index1 + 3];
            dOffset += 4;
            scratchRuns++;
            index1 += 4;
            if (index1 != next1) {
              left = rects1[index1 + 2];
            }
          }
        }
        else if (operation == 1) {
          int index2 = offset2;
          int index1 = offset1;
          while ((index1 != next1) && (index2 != next2)) {
            float left = Math.max(rects1[index1 + 2], rects2[index2 + 2]);
            float right = Math.min(rects1[index1 + 3], rects2[index2 + 3]);
            if (left < right) {
              ensureCapacity(null, scratchRuns + 1);
              scratch[dOffset] = bandTop;
              scratch[dOffset + 1] = top;
              scratch[dOffset + 2] = left;
              scratch[dOffset + 3] = right;
              dOffset += 4;
              scratchRuns++;
            }

            if (rects1[index1 + 3] < rects2[index2 + 3]) {
              index1 += 4;
              continue;
            }
            else if (rects2[index2 + 3] < rects1[index1 + 3]) {
              index2 += 4;
              continue;
            }

            index1 += 4;
            index2 += 4;
          }
        }
      }

      if (scratchRuns != overlapStart) {
        prevBand = mergeRuns(prevBand, overlapStart);
      }

      // A band that reaches below top stays current, so the next pass handles its lower part, with
      // top clipping off what is already done.
      if (this.rects[offset1 + 1] != top) {
        next1 = offset1;
      }

      if (operand.rects[offset2 + 1] != top) {
        next2 = offset2;
      }

      // Stops once either region has no band left.
      if ((next1 == end1) || (next2 == end2)) {
        break;
      }
      offset2 = next2;
      offset1 = next1;
    }

    int tailStart = scratchRuns;

    // Appends the bands left in this region from top down; appendSpan keeps them only for union
    // and difference.
    if (next1 != end1) {
      do {
        int offset4 = next1;

        for (next1 = offset4; (next1 < end1) && (this.rects[next1] == this.rects[offset4]); next1 += 4) {
        }

        float spanTop = Math.max(this.rects[offset4], top);

        float spanBottom = this.rects[offset4 + 1];

        appendSpan(this.rects, offset4, next1, spanTop, spanBottom, operation);
      }
      while (next1 != end1);
    }
    else if (next2 != end2) {
      while (true) {
        int offset4;

        for (offset4 = next2; (offset4 < end2) && (operand.rects[offset4] == operand.rects[next2]); offset4 += 4) {
        }

        float spanTop = Math.max(operand.rects[next2], top);

        float spanBottom = operand.rects[next2 + 1];

        appendSpanOther(operand.rects, next2, offset4, spanTop, spanBottom, operation);

        if (offset4 == end2) {
          break;
        }
        next2 = offset4;
      }
    }

    if (tailStart != scratchRuns) {
      mergeRuns(prevBand, tailStart);
    }

    // Copies the result back, growing rects if needed, and then releases the shared buffer.
    ensureCapacity(this, scratchRuns);
    System.arraycopy(scratch, 0, this.rects, 0, scratchRuns << 2);
    this.rectCount = scratchRuns;
    locked = false;
  }

  /**
   * Counterpart of appendSpan for a band that only the operand covers. It writes rectangles only
   * for union, because such area is neither in the intersection nor in this region minus the
   * operand.
   */
  private static void appendSpanOther(float[] src, int offset, int length, float top, float bottom,
                                      int operation) {
    int dOffset = scratchRuns << 2;

    if (operation == 0) {
      while (offset != length) {
        ensureCapacity(null, scratchRuns + 1);
        scratch[dOffset++] = top;
        scratch[dOffset++] = bottom;
        scratch[dOffset++] = src[offset + 2];
        scratch[dOffset++] = src[offset + 3];
        scratchRuns++;
        offset += 4;
      }
    }
  }

  /**
   * Copies the bounds into this region's own bounds object, and copies only the used floats of
   * rects.
   */
  private void copyFrom(Region2 region) {
    region.bounds.copyTo(this.bounds);
    ensureCapacity(this, region.rectCount);
    System.arraycopy(region.rects, 0, this.rects, 0, region.rectCount << 2);
    this.rectCount = region.rectCount;
  }

  /**
   * A rectangle without area changes nothing, and an empty region becomes a copy of the rectangle.
   * Otherwise the bands are combined and the bounds widened to cover both: bounds with left 0, top
   * 0, right 10, bottom 10, united with left 5, top 5, right 20, bottom 20, give left 0, top 0,
   * right 20, bottom 20.
   */
  public final void union(FloatRectangle rect) {
    if (rect.hasArea() == false) {
      return;
    }

    Region2 operand = new Region2(rect);

    if ((this == operand) || (operand.isEmpty())) {
      return;
    }

    if(this.isEmpty()) {
      copyFrom(operand);
      return;
    }

    if ((this.rects.length == 1) && (this.bounds.strictlyContains(operand.bounds))) {
      return;
    }

    if ((operand.rects.length == 1) && (operand.bounds.strictlyContains(this.bounds))) {
      copyFrom(operand);
      return;
    }

    combine(operand, 0);

    this.bounds.setLeftOnly(Math.min(this.bounds.getLeft(), operand.bounds.getLeft()));
    this.bounds.setTopOnly(Math.min(this.bounds.getTop(), operand.bounds.getTop()));
    this.bounds.setRightEdge(Math.max(this.bounds.getRight(), operand.bounds.getRight()));
    this.bounds.setBottomEdge(Math.max(this.bounds.getBottom(), operand.bounds.getBottom()));
  }

  public final FloatRectangle getBounds() {
    return this.bounds.copy();
  }

  public final int getRectCount() {
    return this.rectCount;
  }

  @Override
  public final Object clone() {
    return new Region2(this);
  }

  /**
   * Regions are equal when both are empty, or when their rectangle counts, all four bound edges
   * and every stored float match in order.
   */
  @Override
  public final boolean equals(Object obj) {
    boolean equal = false;

    Region2 region = (Region2) obj;

    if (rectCount == region.rectCount) {
      if (rectCount == 0) {
        equal = true;
      }
      else if ((bounds.getLeft() == region.bounds.getLeft()) && (bounds.getRight() == region.bounds.getRight()) && (bounds.getTop() == region.bounds.getTop()) && (bounds.getBottom() == region.bounds.getBottom())) {
        for (int i = 0; i < rectCount << 2; i++) {
          if (rects[i] != region.rects[i]) {
            return equal;
          }
        }
        equal = true;
      }
    }
    return equal;
  }

  /**
   * Works on a clone, so this region is unchanged. Disjoint bounds or an empty side give false at
   * once; otherwise the clone is intersected with the operand, and any remaining rectangle means
   * the regions overlap.
   */
  public final boolean intersects(Region2 operand) {
    Region2 copy = (Region2) clone();

    if ((copy.isEmpty()) || (operand.isEmpty()) || (!copy.bounds.intersects(operand.bounds))) {
      copy.rectCount = 0;
      copy.bounds.setLocation(0, 0);
      copy.bounds.setSize(0, 0);
    }
    else {
      copy.combine(operand, 1);

      if (copy.rectCount == 0) {
        copy.bounds.setLocation(0, 0);
        copy.bounds.setSize(0, 0);
      }
      else {
        copy.bounds.setTopOnly(copy.rects[0]);
        // (rectCount << 2) - 3 is the bottom of the last rectangle: with 3 rectangles, this is
        // float 9.
        copy.bounds.setBottomEdge(copy.rects[(copy.rectCount << 2) - 3]);
        copy.bounds.setLeftOnly(copy.rects[2]);
        copy.bounds.setRightEdge(copy.rects[3]);

        // Left and right become the smallest left and the largest right over all rectangles.
        for (int i = 4; i < copy.rectCount << 2; i += 4) {
          if (copy.rects[i + 2] < copy.bounds.getLeft()) {
            copy.bounds.setLeftOnly(copy.rects[i + 2]);
          }
          if (copy.rects[i + 3] > copy.bounds.getRight()) {
            copy.bounds.setRightEdge(copy.rects[i + 3]);
          }
        }
      }
    }

    return (!copy.isEmpty());
  }

  /**
   * Converts the stored top, bottom, left, right into left, top, width, height. If rectangle 1
   * holds 5, 9, 2, 6 in floats 4 to 7, the result is left 2, top 5, width 4, height 4.
   */
  public final FloatRectangle getRect(int index) {
    if ((index < 0) && (index >= rectCount)) {
      throw new IndexOutOfBoundsException();
    }
    return new FloatRectangle(rects[(index << 2) + 2], rects[(index << 2)], rects[(index << 2 )+ 3] - rects[(index << 2) + 2], rects[(index << 2) + 1] - rects[(index << 2) + 0]);
  }

  public final boolean isEmpty() {
    return rectCount == 0;
  }
}
