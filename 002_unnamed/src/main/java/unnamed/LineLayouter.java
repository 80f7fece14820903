/*
 * Lays out text one line at a time into a BlockNode. Runs that do not fit are split or pushed back
 * onto the front of env.cursorRange, which carries them to the next line. processNextLine either
 * hands control to the format or break handler, or reuses or creates a line, then calls onStart,
 * layoutLine, onEnd and finishLine in that order. layoutLine runs processSegment for each
 * LineContext2 segment, and processSegment feeds each run to fitFragment, which positions it,
 * remeasures struck runs and picks a break point when the segment overflows. When wrapping is on
 * and the line box collides with drawings, the placed runs are requeued and the line is laid out
 * again over the free rectangles, one segment per rectangle. finishLine then advances env.baseX,
 * env.lastLineEnd and env.pendingIterator past the finished line.
 */
package unnamed;

import java.util.ArrayList;

import junit.framework.Assert;

public class LineLayouter extends AbstractLayoutStep
{
  /**
   * One entry per horizontal piece of the line; only the first segmentCount entries are live. The
   * list grows when exclusions cut the line into more pieces than it holds, and is never shrunk
   * before dispose.
   */
  protected ArrayList<LineContext2> segments = new ArrayList<LineContext2>();
  /**
   * onStart resets this to 1; the exclusion pass in processNextLine sets it to 0 when no free
   * rectangle exists (layoutLine then places nothing) or to the number of free rectangles.
   */
  protected int segmentCount = 1;
  protected int segmentIndex = 0;
  /**
   * Segment that processSegment and fitFragment append runs to; it is reassigned by onStart,
   * layoutLine and the exclusion pass.
   */
  protected LineContext2 currentSegment = null;
  /**
   * Vertical offset passed to spacingHelper.layout in onEnd: layoutLine starts it at minus the
   * highest run top, adds part of any line-spacing padding, or centres it when skipJustify is set.
   */
  protected float lineOffset = 0f;
  /**
   * True when this line begins at env.lastLineEnd == env.startOffset; together with endsPageBreak
   * it triggers adjustLineHeight, the gutter and shape indent in processSegment, and keeps
   * env.shapes alive in onStart.
   */
  protected boolean startsParagraph = false;
  protected boolean endsPageBreak = false;
  /**
   * Set by fitFragment for break runs of types 4, 5 and 6; layoutLine then calls applyIndent and
   * stores the value with setFlagOne.
   */
  protected boolean forceBreak = false;
  /**
   * Once fitFragment sets this, layoutLine skips the remaining segments of the line.
   */
  protected boolean stopLayout = false;
  protected LineLayouter2 spacingHelper = null;
  protected BlockNode currentLine = null;
  /**
   * Number of segments that received runs, or a committed pending float, in the current layoutLine
   * pass; zero makes onEnd a no-op and makes finishLine drop the line.
   */
  protected int placedSegments = 0;
  /**
   * First segment that received content; it supplies the line's left edge when there are several
   * segments and is where env.shapes are merged in.
   */
  protected LineContext2 firstSegment = null;
  /**
   * True only when this call laid out a fresh line; a reused cached line leaves it false, so
   * finishLine re-registers that line's runs instead of placing them again.
   */
  protected boolean lineStarted = false;
  protected boolean finished = false;
  protected BreakSpacing rubyHelper = null;
  protected JustifyState specialHelper = null;

  protected LineLayout3 emphasisHelper = null;
  /**
   * While set, fitFragment lets the segment overflow without choosing a break point.
   */
  protected boolean suppressBreak = false;
  /**
   * Set by layoutLine in lineCount mode 1 when the fixed height does not exceed the content
   * height; lineOffset is then recentred on the line.
   */
  protected boolean skipJustify = false;

  protected FloatPlacer fragmentHelper = null;

  /**
   * Free rectangles for the current line, filled by revisionHandler.collectExclusions; each
   * becomes one segment.
   */
  protected CircularList<FloatRect> lineFragments = new CircularList<FloatRect>();
  /**
   * Scratch list used to mirror lineFragments when env.isFloating is set.
   */
  protected CircularList<FloatRect> tempFragments = new CircularList<FloatRect>();
  /**
   * Holds exactly one rectangle, added in the constructor, that tryPlaceFloats fills from the line
   * and tests for collisions.
   */
  protected CircularList<FloatRect> floatBoxes = new CircularList<FloatRect>();


  /**
   * Receives the runs cut off after a keep-together break point before they are handed back to
   * env.cursorRange.
   */
  protected CircularList<TextRun4> stashedFragments = new CircularList<TextRun4>();
  static int bufferSize = 128;
  /**
   * charBuffer and widthBuffer are shared by measureFragment and fitFragment; both grow on demand
   * and never shrink.
   */
  protected char[] charBuffer = new char[bufferSize];
  protected float[] widthBuffer = new float[bufferSize];
  char[] scratchChars = new char[bufferSize];


  /**
   * Creates the first segment so that segments.get(0) always exists, the helpers bound to this
   * layouter or to env, and the single rectangle that tryPlaceFloats reads with nodeAt(0).
   */
  public LineLayouter(LayoutCoordinator layouter)
  {
    super(layouter);
    currentSegment = new LineContext2();
    segments.add(currentSegment);
    fragmentHelper = new FloatPlacer(this);
    spacingHelper = new LineLayouter2(env);
    rubyHelper = new BreakSpacing();
    specialHelper = new JustifyState();
    emphasisHelper = new LineLayout3(this);
    floatBoxes.addLast(ElementPools.obtainRect());
  }

  /**
   * Returns the width of the first i characters of fragment. Struck runs with props are measured
   * afresh; if prependPrevious is set and the previous run has the same style, that run's last
   * character sits at buffer slot 0 so it precedes the fragment's characters when measured, but
   * the sum starts at offset and excludes it. Example: i = 3 with such a neighbour gives offset 1,
   * count 4, buffer [p, c0, c1, c2], width = widthBuffer[1..3]. copyToThis stores those widths in
   * sizes at the fragment's primary index; other runs just sum cached widths from sizes over
   * [primary, primary + i).
   */
  private float measureFragment(TextRun4 fragment, int i, FloatTrack sizes, boolean prependPrevious, boolean copyToThis)
  {
    float width = 0f;
    if (fragment.isStruck() && fragment.props != null)
    {
      int offset = 0; // offset = start index in the buffer
      if (prependPrevious && fragment != currentSegment.items.getChildren().first())
      {
        CircularList.Cursor2<TextRun4> itr = currentSegment.items.getChildren().iterator();
        itr.moveTo(fragment);
        itr.previous();
        TextRun4 prev = itr.value();
        if (StyleUtils.isSameStyle(fragment, prev))
        {
          offset++;
          // Copies one character, the previous run's last (end minus primary index), into slot 0
          // of the buffer.
          prev.readCharsRange(charBuffer, offset - 1, prev.getEndIndex() - prev.getPrimaryIndex(), 1);
        }
      }
      int count = i + offset;
      // Buffers are grown to count before any characters are read into them.
      if (charBuffer.length < count)
        charBuffer = new char[count];
      if (widthBuffer.length < count)
        widthBuffer = new float[count];
      fragment.readCharsRange(charBuffer, offset, 0, i);
      TextMeasurer2.getInstance().measureInto(charBuffer, 0, count, fragment.getFontName(), fragment.getFontSize(), fragment.props.getBold(), fragment.props.getItalic(), widthBuffer);
      for (int x = offset; x < count; x++)
        width += widthBuffer[x];
      if (copyToThis)
        sizes.write(fragment.getPrimaryIndex(), widthBuffer, offset, i);
    }
    else
    {
      // Non-struck runs rely on per-character widths already stored in sizes, such as cellBounds.
      int start = fragment.getPrimaryIndex();
      int width1 = start + i;
      width = sizes.sum(start, width1);
    }
    return width;
  }

  /**
   * Computes the run's vertical extent about its baseline according to env.verticalAlign: 0 hangs
   * the run below the baseline, 1 centres it (baseline 10, height 8 gives top 6, bottom 14), 3
   * puts its bottom on the baseline, and any other value raises it by the scaled offset.
   */
  private void setLineBounds(BoundsRect rect, TextRun4 run)
  {
    rect.setEmpty();
    switch (env.verticalAlign)
    {
      case 0:
        rect.top = run.getBaseline();
        rect.bottom = run.getScaledHeight() + run.getBaseline();
        break;
      case 1:
        rect.top = run.getBaseline() - run.getScaledHeight() / (float) 2;
        rect.bottom = run.getBaseline() + run.getScaledHeight() / (float) 2;
        break;
      case 3:
        rect.top = run.getBaseline() - run.getScaledHeight();
        rect.bottom = run.getBaseline();
        break;
      default:
        rect.top = -run.getScaledOffset() + run.getBaseline();
        rect.bottom = run.getScaledHeight() - run.getScaledOffset() + run.getBaseline();
        break;
    }
  }

  /**
   * Resets the per-pass flags, runs processSegment on each live segment until stopLayout is set,
   * then, if anything was placed, derives the line's height from its runs and applies the spacing
   * mode in env.lineCount.
   */
  private void layoutLine()
  {
    placedSegments = 0;
    firstSegment = null;
    forceBreak = false;
    stopLayout = false;
    for (int i = 0; i < segmentCount; i++)
    {
      if (stopLayout)
        break;
      currentSegment = segments.get(i);
      processSegment();
    }
    if (placedSegments != 0)
    {
      BoundsRect rect = new BoundsRect();

      skipJustify = false;

      TextRun4 lastRun;

      // Extents start at 0, so the measured span always includes the baseline row itself.
      float runTop = 0f;
      float runBottom = 0f;

      float rubyTop = 0f;
      float rubyBottom = 0f;

      int lineHeightFound = 0;
      int rubyHeightFound = 0;

      // dontJustify starts from flag 197 of env.tabStops and becomes true if any run on the line
      // is special.
      boolean dontJustify = env.tabStops.getFlag(197);
      boolean isField = false;
      lastRun = null;
      for (int i = 0; i < segmentCount; i++)
      {
        LineContext2 segment = segments.get(i);
        if (segment.items.getChildren().isEmpty())
          continue;
        CircularList.Cursor2<TextRun4> itr = segment.items.getChildren().iterator();
        while (!itr.isEnd())
        {
          lastRun = itr.next();
          int runType = lastRun.getRunType();
          // Only non-space runs of types 1, 6, 8 or 10, or underlined runs, shape the line; type 8
          // runs widen the content extent but not rubyTop/rubyBottom, which feed h for the spacing
          // modes.
          if (
                  !lastRun.isSpaceLike()
                  && (1 == runType
                  || 6 == runType
                  || 8 == runType
                  || lastRun.isUnderlined()
                  || 10 == runType)
                  )
          {
            lineHeightFound = 1;
            setLineBounds(rect, lastRun);
            runTop = Math.min(runTop, rect.top);
            runBottom = Math.max(runBottom, rect.bottom);
            if (8 != runType)
            {
              rubyHeightFound = 1;
              rubyTop = Math.min(rubyTop, rect.top);
              rubyBottom = Math.max(rubyBottom, rect.bottom);
            }
          }
          if (lastRun.isSpecial())
            dontJustify = true;

          if (11 == runType)
          {
            isField = true;
          }
        }
      }
      // When no run qualified, the last run visited supplies the extent so the line still gets a
      // height.
      if (lineHeightFound == 0)
      {
        setLineBounds(rect, lastRun);
        runTop = Math.min(runTop, rect.top);
        runBottom = Math.max(runBottom, rect.bottom);
      }
      if (rubyHeightFound == 0)
      {
        setLineBounds(rect, lastRun);
        rubyTop = Math.min(rubyTop, rect.top);
        rubyBottom = Math.max(rubyBottom, rect.bottom);
      }


      currentLine.setTop(env.baseX);
      if (startsParagraph || endsPageBreak)
        adjustLineHeight();
      // Example: runTop -12 and runBottom 4 give lineh 16 and lineOffset 12, so the highest run
      // starts at the top of the content area.
      float lineh = runBottom - runTop;
      lineOffset = -runTop;
      currentLine.contentHeight = lineh;
      currentLine.setHeight(currentLine.paddingTop + currentLine.contentHeight);

      float h = rubyBottom - rubyTop;
      // When flag 183 of env.tabStops is set, autosize stays on only while editor property 345 is
      // false.
      boolean autosize = env.autoFit;
      if (autosize && env.tabStops.getBoolean(183, false))
      {
        if (!env.editor.getProperties().getBoolean(345, false))
          autosize = true;
        else
          autosize = false;
      }
      // Mode 0 scales by cellMarginBottom; mode 1 uses a non-positive cellMarginTop as an exact
      // height; mode 2 uses cellMarginTop as a minimum; other modes leave the height alone.
      switch (env.lineCount)
      {
        case 0:
          if (env.anchorType == 0 || !autosize)
          {
            // Example: h = 16 with cellMarginBottom 1.5 adds 8 below the line; a value below 1
            // would pull the bottom up.
            currentLine.setBottom(currentLine.getBottom() + (h * (env.cellMarginBottom - 1f)));
          }
          else
          {
            float curH = Math.max(env.cellMarginBottom, 1f);
            float offset = 0;
            // Pads lineh up to spaceBefore * curH, or otherwise up to the next multiple of
            // spaceBefore. Example: spaceBefore 10, curH 1, lineh 16 steps x to 20, so offset is 4
            // and half of it (2) is added to contentHeight and lineOffset to centre the text.
            if (env.spaceBefore * curH > lineh)
              offset = env.spaceBefore * curH - lineh;
            else if (curH * env.spaceBefore < lineh)
            {
              float x = env.spaceBefore;
              while (x < lineh)
                x = x + env.spaceBefore;
              offset = x - lineh;
            }
            currentLine.setBottom(currentLine.getBottom() + offset);
            currentLine.contentHeight += offset * 0.5f;
            lineOffset += offset * 0.5f;
          }
          break;
        case 1:
          if (env.cellMarginTop <= 0)
          {
            // Example: cellMarginTop -20 and lineh 16 give offset 4 and move the text down 3.2; an
            // offset at or below zero shrinks the line and sets skipJustify.
            float offset = -env.cellMarginTop - lineh;
            currentLine.setBottom(currentLine.getBottom() + offset);
            currentLine.contentHeight += offset;
            if (offset > 0)
              lineOffset += offset * 0.8f;
            else
              skipJustify = true;
          }
          break;
        case 2:
          float offset = 0;
          // Values under 0.05 leave offset at 0, so the bottom is unchanged.
          if (env.cellMarginTop < 0.05f)
          {
          }
          else if (env.cellMarginTop < lineh)
          {
            // Content taller than the minimum is only padded when the anchor type is nonzero and
            // autosize is on, using the same stepping by spaceBefore as mode 0.
            if (env.anchorType != 0 && autosize)
            {
              float x = env.spaceBefore;
              while (x < lineh)
                x = x + env.spaceBefore;
              offset = x - lineh;
              lineOffset += offset * 0.5f;
              currentLine.contentHeight += offset * 0.5f;
            }
          }
          else
          {
            // Example: a minimum of 20 with lineh 16 adds 4, all of it above the text.
            offset = env.cellMarginTop - lineh;
            lineOffset += offset;
            currentLine.contentHeight += offset;
          }
          currentLine.setBottom(currentLine.getBottom() + offset);
          break;
        default:
          break;
      }

      if (forceBreak)
        applyIndent();

      currentLine.setFlagThree(dontJustify);
      currentLine.setFlagFour(isField);
      currentLine.setFlagOne(forceBreak);
      // Centres the baseline offset in the line's height, minus any top padding.
      if (skipJustify)
        lineOffset = currentLine.height() * 0.5f - currentLine.paddingTop;
    }
  }

  /**
   * Splits fragment so that its prefix fits the segment and returns a new run holding the rest, or
   * null when even one character does not fit and skipPrevious is false, so the caller can move
   * the whole run. rightEdge adds the fragment's own width back because fitFragment already
   * counted it in the segment's right. The scan goes down from length - 1, so at least one
   * character always moves to the new run. Example: length 5, rightEdge 32 and a four-character
   * width of 30 give i = 4: fragment keeps 4 characters and fs gets 1. Callers only pass runs
   * whose primary and end indices differ.
   */
  private TextRun4 measureStart(TextRun4 fragment, boolean skipPrevious)
  {
    TextRun4 fs;

    int length = fragment.getLength();
    float rightEdge = currentSegment.right - currentSegment.items.getRight() + fragment.width();
    float currWidth = measureFragment(fragment, 1, env.document.cellBounds, true, false);
    if (currWidth > rightEdge && !skipPrevious)
      return null;
    int i = length - 1;
    while (true)
    {
      // The scan never tests prefixes below one character, so i can end at 1 without its width
      // having been compared.
      if (i <= 1)
        break;
      currWidth = measureFragment(fragment, i, env.document.cellBounds, true, false);
      if (currWidth < rightEdge)
        break;
      --i;
    }
    // Rechecks the one-character case; with skipPrevious, used for the first visible run of a
    // segment, one character is kept even if it overflows, so the line is never left empty.
    if (i == 1)
    {
      currWidth = measureFragment(fragment, i, env.document.cellBounds, true, false);
      if (currWidth > rightEdge && !skipPrevious)
        return null;
    }

    fs = ElementPools.obtainSpan();
    fs.copyFields(fragment);
    // Final widths are written into cellBounds for both halves; the remainder is measured without
    // prepending because it begins a new run.
    float w = measureFragment(fragment, i, env.document.cellBounds, true, true);

    fragment.setWidth(w);
    fragment.setEndIndex(fragment.getPrimaryIndex() + i - 1);

    fs.setPrimaryIndex(fragment.getEndIndex() + 1);
    w = measureFragment(fs, fs.getLength(), env.document.cellBounds, false, true);

    fs.setWidth(w);
    return fs;
  }

  /**
   * Moves every given run into env.cursorRange so the next layout pass takes them before new runs.
   */
  private void requeueRuns(CircularList<TextRun4> elements)
  {
    env.cursorRange.transferFrom(elements);
  }

  /**
   * Records a type 8 run against the line it was placed on.
   */
  private void registerFloat(TextRun4 f)
  {
    layouter.revisionHandler.addItem(f, currentLine);
  }

  /**
   * Queues a type 9 run as pending with the revision handler.
   */
  private void releaseFloat(TextRun4 f)
  {
    layouter.revisionHandler.addPending(f);
  }

  /**
   * Moves the laid-out runs from the segments into currentLine. With several segments, each
   * non-empty segment's container becomes a column of the line and its runs are reparented to it.
   * With one segment, the runs are appended straight into the line, the container is recycled and
   * items is nulled, so onStart must obtain a fresh one. The line's index range comes from its
   * first non-underlined run and its last run.
   */
  @Override
  protected final void onEnd()
  {
    if (placedSegments == 0)
      return;
    if (segmentCount > 1)
    {
      if (placedSegments == 0)
        return;
      currentLine.setLeft(firstSegment.items.getLeft());
      for (int x = 0; x < segmentCount; x++)
      {
        LineContext2 curr = segments.get(x);
        if (!curr.hasItems())
          continue;
        spacingHelper.layout(curr, lineOffset, skipJustify);
        RunLinker.linkRuns(curr.items.getChildren());
        // A segment narrower than the full text width clips its container's right edge to the
        // segment bound.
        if (curr.right < env.firstLineIndent - env.cellMarginRight)
          curr.items.setRight(Math.min(curr.right, curr.items.getRight()));

        currentLine.getColumns().addLast(curr.items);
        currentLine.setRight(curr.items.getRight());
        curr.items.setParent(currentLine);
        CircularList.Cursor2<TextRun4> itr = curr.items.getChildren().iterator();
        while (!itr.isEnd())
          itr.next().setParent(curr.items);
      }
    }
    else
    {
      if (currentSegment.right < env.firstLineIndent - env.cellMarginRight)
        currentSegment.items.setRight(Math.min(currentSegment.right, currentSegment.items.getRight()));
      spacingHelper.layout(currentSegment, lineOffset, skipJustify);

      RunLinker.linkRuns(currentSegment.items.getChildren());
      currentLine.setLeft(currentSegment.items.getLeft());
      currentLine.setRight(currentSegment.items.getRight());
      currentLine.getChildren().appendAll(currentSegment.items.getChildren());
      ElementPools.recycleElement(currentSegment.items);
      // Reparenting is skipped when the first run already points at the line, on the assumption
      // that all runs share one parent.
      if (currentLine.getChildren().first().getParent() != currentLine)
      {
        CircularList.Cursor2<TextRun4> itr = currentLine.getChildren().iterator();
        while (!itr.isEnd())
          itr.next().setParent(currentLine);
      }
      currentSegment.items = null;
    }
    // Leading underlined runs are stepped over; if the first other run is type 6, those leading
    // underlined runs are recycled out of the first column or out of the line.
    TextRun4 run = currentLine.getFirstChild();
    if (run.isUnderlined())
    {
      CircularList.Cursor2<TextRun4> itr = currentLine.getChildCursor();
      while (itr.value().isUnderlined())
      {
        itr.next();
      }
      run = itr.value();
      if (run.getRunType() == 6)
      {
        if (!currentLine.getColumns().isEmpty())
        {
          CircularList.Cursor2<TextRun4> prev = currentLine.getColumns().first().getChildren().iterator();
          while (prev.value().isUnderlined())
          {
            ElementPools.recycleElement(prev.remove());
          }
        }
        else
        {
          itr.resetToFirst();
          while (itr.value().isUnderlined())
          {
            ElementPools.recycleElement(itr.remove());
          }
        }
      }
    }
    currentLine.setPrimaryIndex(run.getPrimaryIndex());
    run = currentLine.getLastChild();
    currentLine.setEndIndex(run.getEndIndex());
    currentLine.setFlagFive(env.isFloating);
    // env.shapes was consumed by processSegment, so it is emptied once the line is complete.
    ElementPools.recycleList(env.shapes);
    if (currentLine.isFlagFive() && env.flowState.isReady())
    {
      env.flowState.applyTo(currentLine);
    }
  }

  /**
   * Spacing hook called for each newly fetched run with its neighbours; subclasses may override
   * it.
   */
  protected void placeInline(TextRun4 prev, TextRun4 fragment, TextRun4 next, LayoutEnv info)
  {
    rubyHelper.spaceCharacter(prev, fragment, next, info);
  }

  /**
   * Hook that lets specialHelper collect each newly fetched run for justification.
   */
  protected void placeSpecial(TextRun4 fragment, LayoutEnv info)
  {
    specialHelper.collectJustified(fragment, info);
  }

  /**
   * Places one run on the current segment and returns true to keep filling it, or false to end the
   * segment, with any leftovers deferred. The order is: last-row cutoff, float registration,
   * pending-float and type 3 float handling, horizontal positioning, joint remeasure of struck
   * runs, per-type handling, and finally break selection when the segment overflows.
   */
  public boolean fitFragment(TextRun4 _fragment, boolean skipPrevious)
  {
    if (_fragment == null)
      return false;
    _fragment.setParent(currentLine);
    // On the last row, a run starting at or past env.lastColIndex stops the whole line and is
    // deferred.
    if (env.isLastRow)
    {
      int i = LayoutDocument.getStartPosition(_fragment.getPrimaryIndex(), env.text);
      if (i >= env.lastColIndex)
      {
        stopLayout = true;
        deferFragment(_fragment);
        return false;
      }
    }

    int type = _fragment.getRunType();
    if (8 == type && !_fragment.isSpaceLike())
      registerFloat(_fragment);

    // While fragmentHelper holds a pending run, new runs go to it instead of the segment.
    if (fragmentHelper.hasPending() && !skipPrevious)
      return fragmentHelper.acceptRun(_fragment);

    // Type 3 runs are placed through fragmentHelper; if that fails the run waits for the next
    // line.
    if (3 == type && !_fragment.isSpaceLike() && !skipPrevious)
    {
      if (!fragmentHelper.tryPlaceInFloat(_fragment))
      {
        deferFragment(_fragment);
        return false;
      }
      return true;
    }


    // With anchor type 3, the right edge is rounded with JustifyState.ceilToStep using
    // env.spaceAfter before each visible run is placed.
    if (3 == env.anchorType && _fragment.isVisible())
    {
      currentSegment.items.setRight(JustifyState.ceilToStep(currentSegment.items.getRight(), env.spaceAfter));
    }

    if (3 == env.anchorType && specialHelper.hasOverflowed())
    {
      currentSegment.items.setRight(_fragment.getRight() + currentSegment.items.getLeft());
    }
    else
    {
      // Run positions are relative to the container's left edge; the container's right edge
      // advances by the run's width.
      _fragment.offsetTo(currentSegment.items.getRight() - currentSegment.items.getLeft(), 0);
      currentSegment.items.setRight(currentSegment.items.getRight() + _fragment.width());
    }

    currentSegment.addRun(_fragment);

    // Struck runs are remeasured together with their same-style predecessors, so widths reflect
    // the characters that precede them.
    if (_fragment.isStruck() && !_fragment.isSpaceLike())
    {
      CircularList.Cursor2<TextRun4> itr = currentSegment.items.getChildren().iterator();

      // walk back over the preceding runs of the same style
      itr.resetToLast();
      TextRun4 last = itr.previous();
      TextRun4 first = null;
      int n = 0;
      while (!itr.isEnd())
      {
        TextRun4 candidate = itr.value();
        if (candidate.isSpaceLike())
        {
          itr.previous();
          continue;
        }
        if (!StyleUtils.isSameStyle(candidate, last))
          break;
        first = itr.previous();
        n += first.getLength();
        // Collection stops once more than one character has been gathered, which limits how far
        // back the remeasure reaches.
        if (n > 1)
          break;
      }

      if (first != null)
      {
        // n now counts every character in the same-style span, including the new run, so the
        // buffers hold the whole span.
        n += last.getLength();
        if (charBuffer.length < n)
          charBuffer = new char[n];
        if (widthBuffer.length < n)
          widthBuffer = new float[n];

        itr.moveTo(first);
        int i = 0;
        while (!itr.isEnd())
        {
          TextRun4 tmp = itr.next();
          if (tmp.isSpaceLike())
            continue;
          i += tmp.readCharsFrom(charBuffer, i);
        }
        // One call measures the whole span; the widths are then split back per run in order.
        TextMeasurer2.getInstance().measureInto(charBuffer, 0, n, last.getFontName(), last.getFontSize(), last.props.getBold(), last.props.getItalic(), widthBuffer);

        FloatTrack cbounds = env.document.cellBounds;
        float lastPos = first.getLeft();
        itr.moveTo(first);
        int widthOffset = 0;
        while (!itr.isEnd())
        {
          TextRun4 tmp = itr.next();
          if (tmp.isSpaceLike())
            continue;
          // Runs are laid end to end from the first run's left edge, with each width taken from
          // the freshly written cellBounds entries.
          tmp.offsetTo(lastPos, tmp.getTop());
          int v = tmp.getLength();
          cbounds.write(tmp.getPrimaryIndex(), widthBuffer, widthOffset, v);
          widthOffset += v;
          tmp.setWidth(cbounds.sum(tmp.getPrimaryIndex(), tmp.getEndIndex() + 1));
          lastPos = tmp.getRight();
        }
        currentSegment.items.setRight(last.getRight() + currentSegment.items.getLeft());
      }
    }

    if (!_fragment.isSpaceLike())
    {
      switch (type)
      {
        case 1:
          // Before breaking on an overflowing type 1 bold run, the trailing extra from rubyHelper
          // is removed if that alone makes it fit. Example: overflow 2 with extra 3 gives -1, at
          // most 0.01, so the run and segment shrink by 3 instead of breaking.
          if (_fragment.isBoldRun()
                  && !fragmentHelper.isOverflowed()
                  && currentSegment.items.getRight() - currentSegment.right > 0.01f
                  && env.visible
                  )
          {
            float extra = rubyHelper.getBreakExtra(_fragment);
            if (currentSegment.items.getRight() - currentSegment.right - extra <= 0.01f)
            {
              currentSegment.items.setRight(currentSegment.items.getRight() - extra);
              env.document.cellBounds.add(_fragment.getEndIndex(), _fragment.getEndIndex() + 1, -extra);
              _fragment.setRight(_fragment.getRight() - extra);
              rubyHelper.clearBreaks();
            }
          }
          break;
        // Types 2, 3 and 9 and unlisted types continue without a break check; 4, 5 and 6 end the
        // line; 8, 10 and unremoved type 1 fall through to the overflow test.
        case 2:
          return true;
        case 3:
          return true;
        case 4:
        case 5:
          stopLayout = true;
          forceBreak = _fragment.isKerned();
          return false;
        case 6:
          stopLayout = true;
          forceBreak = true;
          return false;
        case 8:
        case 10:
          break;
        case 9:
          releaseFloat(_fragment);
          return true;
        default:
          return true;
      }

      // A break is chosen only when the segment overflows by more than 0.01 while visible and not
      // suppressed; while fragmentHelper is overflowed, this waits until the right edge passes
      // 1584.
      if ((!fragmentHelper.isOverflowed()
              || (fragmentHelper.isOverflowed() && currentSegment.items.getRight() > 1584.0f))
              && !suppressBreak
              && (currentSegment.items.getRight() - currentSegment.right > 0.01f) && this.env.visible)
      {
        TextRun4 breakPoint = null;
        TextRun4 discard = currentSegment.items.getChildren().last();
        TextRun4 fs = null;
        // A trailing type 8 run is deferred unless it is the only visible run of a single-segment
        // line.
        if (8 == discard.getRunType())
        {
          VisibleRunCursor vis = new VisibleRunCursor(currentSegment.items.getChildren());
          vis.skipHidden();
          if (discard != vis.currentItem() || segmentCount > 1)
          {
            currentSegment.removeRun(discard);
            deferFragment(discard);
            if (currentSegment.hasItems())
              discard = currentSegment.items.getChildren().last();
            else
              discard = null;
          }
        }
        else if (!discard.isLocalAsia() && env.keepNext)
        {
          CircularList<TextRun4> runs = currentSegment.items.getChildren();
          VisibleRunCursor vis = new VisibleRunCursor(runs);
          vis.resetToLast();
          while (!vis.isEnd())
          {
            TextRun4 item = vis.currentItem();
            int runType = item.getRunType();
            if (2 == runType || item.isLocalAsia())
              break;
            if (3 == runType && runs.first() == item)
            {
              vis.previousItem();
              break;
            }
            vis.prevVisible();
          }
          if (!vis.isEnd())
          {
            breakPoint = vis.currentItem();
          }
          if (breakPoint == null)
          {
            // Without a break point in a single segment, a one-index run is deferred whole unless
            // it is the first visible run, and a longer run is split by measureStart; with several
            // segments all runs are requeued.
            if (1 == segmentCount)
            {
              VisibleRunCursor vis0 = new VisibleRunCursor(currentSegment.items.getChildren());
              vis0.skipHidden();
              boolean sameCell = discard == vis0.currentItem();
              if (discard.getPrimaryIndex() == discard.getEndIndex())
              {
                if (!sameCell)
                {
                  currentSegment.removeRun(discard);
                  deferFragment(discard);
                  if (currentSegment.hasItems())
                    discard = currentSegment.items.getChildren().last();
                  else
                    discard = null;
                }
              }
              else
              {
                fs = measureStart(discard, sameCell);
                if (fs == null)
                {
                  if (!sameCell)
                  {
                    currentSegment.removeRun(discard);
                    deferFragment(discard);
                    if (currentSegment.hasItems())
                      discard = currentSegment.items.getChildren().last();
                    else
                      discard = null;
                  }
                }
                else
                {
                  deferFragment(fs);
                }
              }
            }
            else
            {
              requeueRuns(currentSegment.items.getChildren());
            }
          }
          else if (discard != breakPoint)
          {
            // Every run after the break point is cut off through stashedFragments and handed back
            // to env.cursorRange in order.
            CircularList.Cursor2<TextRun4> itr = currentSegment.items.getChildren().iterator();
            itr.moveTo(breakPoint);
            itr.next();
            ElementPools.recycleList(stashedFragments);
            while (!itr.isEnd())
              stashedFragments.addLast(itr.remove());
            env.cursorRange.transferFrom(stashedFragments);
            if (currentSegment.hasItems())
              discard = currentSegment.items.getChildren().last();
            else
              discard = null;
          }
        }
        else if (discard.getLeft() < currentSegment.items.width()
                && discard.getPrimaryIndex() != discard.getEndIndex())
        {
          VisibleRunCursor vis0 = new VisibleRunCursor(currentSegment.items.getChildren());
          vis0.skipHidden();
          fs = measureStart(discard, discard == vis0.currentItem());
          if (fs == null)
          {
            currentSegment.removeRun(discard);
            deferFragment(discard);
            if (currentSegment.hasItems())
              discard = currentSegment.items.getChildren().last();
            else
              discard = null;
          }
          else
          {
            deferFragment(fs);
          }
        }
        else
        {
          VisibleRunCursor vis0 = new VisibleRunCursor(currentSegment.items.getChildren());
          vis0.skipHidden();
          // Otherwise the trailing run is deferred unless it is the first visible one, so a line
          // always keeps at least one run.
          if (discard != vis0.currentItem())
          {
            currentSegment.removeRun(discard);
            deferFragment(discard);
            if (currentSegment.hasItems())
              discard = currentSegment.items.getChildren().last();
            else
              discard = null;
          }
        }
        // The segment's right edge follows its remaining last run, or the segment becomes
        // zero-width when emptied.
        if (discard == null)
        {
          currentSegment.items.setWidth(0);
        }
        else
        {
          currentSegment.items.setRight(discard.getRight() + currentSegment.items.getLeft());
        }
        // In overflow mode, a trailing tab that is not the first visible run is deferred and the
        // edge moves back to the previous visible run.
        if (fragmentHelper.isOverflowed())
        {
          TextRun4 l = currentSegment.items.getChildren().last();
          if (l.isTab())
          {
            VisibleRunCursor vis0 = new VisibleRunCursor(currentSegment.items.getChildren());
            vis0.skipHidden();
            if (l != vis0.currentItem())
            {
              vis0.resetToLast();
              vis0.skipHiddenBackward();
              currentSegment.items.setRight(vis0.currentItem().getRight() + currentSegment.items.getLeft());
              currentSegment.removeRun(l);
              deferFragment(l);
            }
          }
        }
        return false;
      }
    }
    else if (4 == type || 5 == type)
    {
      int offset = LayoutDocument.getStartPosition(_fragment.getEndIndex(), env.text);
      offset++;
      if (offset >= env.text.getLength())
      {
        stopLayout = true;
        forceBreak = true;
        return false;
      }
      ParagraphCollection.ParagraphCursor par = env.text.getLineModel().paragraphAt(offset);
      if (par.getAttrs().getBoolean(183, false) && env.columnCount <= par.getAttrs().getInt(184, 1))
      {
        stopLayout = true;
        forceBreak = _fragment.isKerned();
        return false;
      }
    }
    return true;
  }


  /**
   * Entry point for one line: after prepareLayout, pending work in the format handler and then the
   * break handler takes precedence; otherwise both are ended and a line is laid out.
   */
  public final void processNextLine()
  {
    prepareLayout();
    if (layouter.formatHandler.needsContinuation())
    {
      layouter.formatHandler.start();
      layouter.formatHandler.layoutBlock();
    }
    else
    {
      if (layouter.breakHandler.isWithinLimit())
      {
        layouter.breakHandler.start();
        layouter.breakHandler.prepareLines();

      }
      else
      {
        layouter.formatHandler.end();
        layouter.breakHandler.end();
        lineStarted = false;
        finished = false;
        // endsPageBreak is recomputed only when text precedes this line: it tests whether the
        // character before env.lastLineEnd, mapped through the page model into the header store,
        // is 0xc.
        startsParagraph = (env.lastLineEnd == env.startOffset);

        if (env.startOffset < env.lastLineEnd)
        {
          int index = env.text.getPageModel().toIndex(env.lastLineEnd - 1);
          endsPageBreak = env.text.getHeaderModel().getStore().charAt(index) == 0xc;
        }
        boolean startLine = true;
        if (!env.pendingIterator.isEnd())
        {
          ChildNode peek = env.pendingIterator.value();
          // When not wrapping, a cached line (type 1, not flag six) starting exactly at
          // env.endCacheIndex is reused: it is moved to env.baseX and deferred runs are dropped,
          // since its own runs are already placed.
          if (!env.wrapText && env.endCacheIndex == peek.getPrimaryIndex() && 1 == peek.getType())
          {
            if (!((BlockNode) peek).isFlagSix())
            {
              currentLine = (BlockNode) env.pendingIterator.value();
              env.cursorRange.clear();
              currentLine.offsetTo(currentLine.getLeft(), env.baseX);
              if (startsParagraph || endsPageBreak)
                adjustLineHeight();
              startLine = false;
            }
          }
        }

        if (startLine)
        {
          if (!env.pendingIterator.isEnd())
          {
            ChildNode peek;
            // Pending nodes with a primary index of 1073741824 or more, and those ending at or
            // before env.lastLineEnd, are removed; the loop stops at the first node reaching past
            // this line's start.
            while (!env.pendingIterator.isEnd())
            {
              peek = env.pendingIterator.value();
              if (1073741824 <= peek.getPrimaryIndex())
              {
                env.pendingIterator.next();
                env.section.getChildren().removeNode(peek);
                ElementPools.recycleElement(peek);
              }
              else
              {
                if (peek.getEndOffset() > env.lastLineEnd)
                  break;

                env.pendingIterator.next();
                env.section.getChildren().removeNode(peek);
                ElementPools.recycleElement(peek);
              }
            }

            LayoutCoordinator.clearEmptyBorders(env.section);
          }
          // The new line is inserted before the iterator position, so onStart and finishLine read
          // it back through env.pendingIterator.value().
          currentLine = ElementPools.obtainInline();
          currentLine.setFlagZero(startsParagraph);
          currentLine.owner = env.tableInfo;
          currentLine.setParent(env.section);
          env.pendingIterator.insertBefore(currentLine);
          currentLine.setFlagFive(env.isFloating);
        }
        if (startLine)
        {
          lineStarted = true;
          onStart();
          if (segmentCount > 0)
          {
            layoutLine();
            // If the laid-out line box collides with drawings, the first pass is undone: its runs
            // are requeued and the line is cut into segments around the exclusion rectangles.
            if (this.env.wrapText && tryPlaceFloats())
            {
              LineContext2 curr = segments.get(0);
              if (!curr.items.getChildren().isEmpty())
              {
                // leading underlined runs move over to the shapes list
                while (curr.items.getChildren().first().isUnderlined())
                {
                  TextRun4 first = curr.items.getChildren().removeFirst();
                  // Moved shapes are shifted from container coordinates into segment coordinates.
                  first.offset(curr.items.getLeft() - curr.left, 0);
                  env.shapes.addLast(first);
                }
                requeueRuns(curr.items.getChildren());
              }
              currentSegment.init();
              ElementPools.recycleRectList(lineFragments);
              // Free rectangles are collected for the band from env.baseX to the bottom of the
              // first-pass line.
              layouter.revisionHandler.collectExclusions(lineFragments, env.baseX, env.baseX + currentLine.height());
              // Floating layout mirrors each rectangle across the text width and reverses their
              // order. Example: firstLineIndent 100 and [10, 30] become [70, 90].
              if (env.isFloating)
              {
                ElementPools.recycleRectList(tempFragments);
                while (!lineFragments.isEmpty())
                {
                  FloatRect rect = lineFragments.removeLast();
                  float width = rect.width();
                  rect.setRight(env.firstLineIndent - rect.getLeft());
                  rect.setLeft(rect.getRight() - width);
                  tempFragments.addLast(rect);
                }
                lineFragments.appendAll(tempFragments);
              }
              // With no free rectangle the second pass places nothing, so finishLine drops the
              // line and moves env.baseX down.
              if (lineFragments.isEmpty())
              {
                segmentCount = 0;
              }
              else if (1 == lineFragments.size())
              {
                segmentCount = 1;
                currentSegment = segments.get(0);
                currentSegment.init();
                currentSegment.items = ElementPools.obtainCharRun();
                currentSegment.setBoundsFrom(lineFragments.nodeAt(0));
                currentSegment.items.setLeft(currentSegment.left);
                // A rectangle starting at 0 uses the left margin instead and is marked like the
                // full-width segment; a rectangle reaching exactly firstLineIndent loses the right
                // margin.
                if (0f == currentSegment.left)
                {
                  currentSegment.items.setLeft(env.cellMarginLeft);
                  currentSegment.hasOverflow = true;
                }
                if (env.firstLineIndent == currentSegment.right)
                  currentSegment.right = env.firstLineIndent - env.cellMarginRight;
                currentSegment.items.setRight(currentSegment.left);
              }
              else
              {
                segmentCount = lineFragments.size();
                while (segments.size() < segmentCount)
                {
                  segments.add(new LineContext2());
                }
                int x;
                LineContext2 seg;
                for (x = 0; x < segmentCount; x++)
                {
                  seg = segments.get(x);
                  seg.init();
                  seg.setBoundsFrom(lineFragments.nodeAt(x));
                  // With several rectangles, each left edge is clamped to the left margin and its
                  // container starts at zero width.
                  seg.left = Math.max(env.cellMarginLeft, seg.left);
                  seg.items = ElementPools.obtainCharRun();
                  seg.items.setLeft(seg.left);
                  if (0f == seg.left)
                  {
                    seg.items.setLeft(env.cellMarginLeft);
                    seg.hasOverflow = true;
                  }
                  if (env.firstLineIndent == seg.right)
                    seg.right = env.firstLineIndent - env.cellMarginRight;
                  seg.items.setWidth(0);
                }
                currentSegment = segments.get(0);
              }
              layoutLine();
            }

          }
          onEnd();
        }
        finishLine();
        fragmentHelper.reset();
      }
    }
  }

  public final LineContext2 getCurrentSegment()
  {
    return currentSegment;
  }

  public final LayoutEnv getLayoutState()
  {
    return env;
  }

  protected void prepareLayout()
  {
    layouter.endHandler.start();
    layouter.revisionHandler.start();
    layouter.indexHandler.start();
    refreshFlags();
  }

  protected void refreshFlags()
  {
    env.wrapText = env.section.hasActiveStartItem();
  }

  /**
   * Completes the line. When nothing was placed, the empty line is removed and env.baseX drops to
   * just below the nearest locked start-item drawing whose bottom is below it. Otherwise
   * env.baseY, env.endCacheIndex, env.lastLineEnd and env.baseX are updated and the iterator moves
   * past the line, unless splitAtNode ends the layout first.
   */
  protected void finishLine()
  {
    currentLine = (BlockNode) env.pendingIterator.value();
    if (lineStarted)
    {
      if (placedSegments == 0)
      {
        TextRun4 peek = env.cursorRange.first();
        if (peek != null)
        {
          env.endCacheIndex = peek.getPrimaryIndex();
          env.lastLineEnd = LayoutDocument.getStartPosition(env.endCacheIndex, env.text);
        }
        else
          Assert.assertTrue("should not reache here", false);
        LayoutEnv info = env;
        CircularList.Cursor2<DrawingObject> itr = env.section.getStartItems().iterator();
        FloatRect rect = ElementPools.obtainRect();
        float vPos = 0;
        // The first loop finds a locked drawing reaching below env.baseX, and the second keeps the
        // smallest such gap. Example: baseX 100 with bottoms 130 then 120 gives vPos 20 and a new
        // baseX of 120.1.
        while (!itr.isEnd())
        {
          DrawingObject drawing = itr.next();
          if (!drawing.isLocked())
            continue;
          drawing.copyBoundsTo(rect);
          if (rect.getBottom() > env.baseX)
          {
            vPos = rect.getBottom() - env.baseX;
            break;
          }
        }
        while (!itr.isEnd())
        {
          DrawingObject drawing = itr.next();
          if (!drawing.isLocked())
            continue;
          drawing.copyBoundsTo(rect);
          if (rect.getBottom() > env.baseX)
            vPos = Math.min(vPos, rect.getBottom() - env.baseX);
        }
        ElementPools.recycleRect(rect);
        info.baseX = env.baseX + vPos + 1e-1f;
        env.pendingIterator.next();
        env.section.getChildren().removeNode(currentLine);
        ElementPools.recycleElement(currentLine);
        return;
      }
    }
    else
    {
      // A reused line skipped layout, so its type 9 and type 8 runs are registered again here.
      CircularList.Cursor2<TextRun4> itr = currentLine.getChildCursor();
      while (!itr.isEnd())
      {
        TextRun4 run = itr.next();
        int runType = run.getRunType();
        if (9 == runType)
          releaseFloat(run);
        if (8 == runType)
          registerFloat(run);
      }
    }
    env.baseY = currentLine.getBottom();
    TextRun4 run = currentLine.getLastChild();
    // A line ending in a kerned type 5 run or a type 6 run also ends the index and revision
    // handlers.
    if ((5 == run.getRunType() && run.isKerned())
            || run.getRunType() == 6)
    {
      layouter.indexHandler.end();
      layouter.revisionHandler.end();
    }
    // When splitAtNode accepts the line, finished is set and the iterator is not advanced.
    if (layouter.splitAtNode(currentLine))
      finished = true;
    else
    {
      if (!lineStarted)
      {
        env.cursorRange.clear();
      }

      updateLineRange();
      // isFirstRow clears once the next line starts past the start position of env.firstRowIndex.
      if (env.isFirstRow)
      {
        int startPos = LayoutDocument.getStartPosition(env.firstRowIndex, env.text);
        if (startPos < env.lastLineEnd)
          env.isFirstRow = false;
      }
      env.baseX = env.pendingIterator.value().getBottom();
      env.pendingIterator.next();
    }
  }

  /**
   * The next line starts at the first deferred run if any; otherwise it starts after the line's
   * last run. A next position of -1 marks the end of the text, and env.lastLineEnd takes
   * env.range.end.
   */
  protected void updateLineRange()
  {
    if (!env.cursorRange.empty())
    {
      TextRun4 peek = env.cursorRange.first();
      env.endCacheIndex = peek.getPrimaryIndex();
    }
    else
    {
      TextRun4 last = currentLine.getLastChild();
      env.endCacheIndex = LayoutDocument.getNextPosition(last.getEndIndex(), env.text);
      if (-1 == env.endCacheIndex)
      {
        env.lastLineEnd = env.range.end;
        return;
      }
    }
    env.lastLineEnd = LayoutDocument.getStartPosition(env.endCacheIndex, env.text);
  }

  /**
   * Fills currentSegment: deferred runs from env.cursorRange go first, then new runs from the
   * context handler, each through fitFragment until one returns false. It then trims trailing
   * extra from a bold last run, counts the segment as placed and merges env.shapes into the first
   * placed segment.
   */
  protected void processSegment()
  {
    fragmentHelper.init();

    // The first segment of a paragraph is shifted by env.gutterWidth (only when positive for
    // narrower segments) and pushed past the right edge of the last shape.
    if ((startsParagraph || endsPageBreak)
            && placedSegments == 0)
    {
      if (currentSegment.hasOverflow)
      {
        currentSegment.items.offset(env.gutterWidth, 0);
        if (!env.shapes.isEmpty())
        {
          currentSegment.items.setLeft(Math.max(currentSegment.items.getLeft(), currentSegment.left + env.shapes.last().getRight()));
          currentSegment.items.setRight(currentSegment.items.getLeft());
        }
      }
      else
      {
        if (env.gutterWidth > 0)
          currentSegment.items.offset(env.gutterWidth, 0);
        if (!env.shapes.isEmpty())
        {
          currentSegment.items.setLeft(Math.max(currentSegment.items.getLeft(), currentSegment.left + env.shapes.last().getRight()));
          currentSegment.items.setRight(currentSegment.items.getLeft());
        }
      }
    }
    // A segment whose start already lies past its right bound is skipped, except the single
    // full-width segment.
    if (segmentCount > 1 || (1 == segmentCount && !currentSegment.hasOverflow))
    {
      if (currentSegment.items.getLeft() > currentSegment.right)
      {
        return;
      }
    }

    specialHelper.onStart();

    TextRun4 lastRun;
    TextRun4 prevRun = null;
    boolean result = true;

    while (!env.cursorRange.empty())
    {
      prevRun = env.cursorRange.takeNext();
      prepareFragment(prevRun, env);
      result = fitFragment(prevRun, false);
      if (!result)
      {
        break;
      }
    }
    if (result)
    {
      // After all deferred runs are placed, the line range moves past the last one, unless it was
      // type 10.
      if (prevRun != null && 10 != prevRun.getRunType())
      {
        env.endCacheIndex = LayoutDocument.getNextPosition(prevRun.getEndIndex(), env.text);
        env.lastLineEnd = LayoutDocument.getStartPosition(env.endCacheIndex, env.text);
      }
      rubyHelper.clearBreaks();
      while (true)
      {
        lastRun = nextFragment();
        if (lastRun == null)
          break;

        // New runs go through the spacing and justification hooks before placement; the peek gives
        // placeInline the following run.
        placeInline(prevRun, lastRun, layouter.contextHandler.peekPending(), env);
        placeSpecial(lastRun, env);
        LayoutEnv info = env;
        // The first hidden run at the start of a line is shifted left by the left bearing of its
        // first character, once only, since spacing is then nonzero.
        if (info.hasSection &&
                !currentSegment.hasItems() &&
                lastRun.isHidden() &&
                lastRun.spacing == 0)
        {
          char[] chars = { info.text.charAt(lastRun.getPrimaryIndex()) };
          BoundsRect cr = TextMeasurer2.getInstance().measureChar(lastRun, chars[0]);
          lastRun.spacing -= cr.left;
          lastRun.setRight(lastRun.getRight() - cr.left);
          info.document.cellBounds.add(lastRun.getPrimaryIndex(), lastRun.getEndIndex() + 1, -cr.left);
        }
        result = fitFragment(lastRun, false);
        if (!result)
          break;
        prevRun = lastRun;

      }
    }
    else
    {
      lastRun = prevRun;
    }


    // flushPending runs the emphasis layout only when the segment has runs.
    if (!currentSegment.items.getChildren().isEmpty())
    {
      flushPending();
      lastRun = currentSegment.items.getChildren().last();
      if (lastRun.isBoldRun())
      {
        float extra = rubyHelper.getBreakExtra(lastRun);
        if (extra > 0.0f)
        {
          env.document.cellBounds.add(lastRun.getEndIndex(), lastRun.getEndIndex() + 1, -extra);
          lastRun.setRight(lastRun.getRight() - extra);
          currentSegment.items.setRight(currentSegment.items.getRight() - extra);
        }
      }

      placedSegments++;
      if (firstSegment == null)
      {
        firstSegment = currentSegment;
        if (!env.shapes.isEmpty())
        {
          CircularList<TextRun4> tmp = env.shapes;
          // Shapes are shifted by the segment's left minus its container's left, the opposite sign
          // of the shift applied when they were moved out.
          float offset = currentSegment.left - currentSegment.items.getLeft();
          CircularList.Cursor2<TextRun4> itr = tmp.iterator();
          while (!itr.isEnd())
          {
            TextRun4 s = itr.next();
            s.setParent(currentLine);
            s.offset(offset, 0);
          }
          // shapes go in front of the segment's runs
          LineContext2 ctx = currentSegment;
          tmp = env.shapes;
          tmp.appendAll(ctx.items.getChildren());
          ctx.items.getChildren().appendAll(tmp);
        }
      }
    }
    else if (lastRun == null && fragmentHelper.hasPending())
    {
      fragmentHelper.commit();
      placedSegments++;
      if (firstSegment == null)
        firstSegment = currentSegment;
    }
  }

  protected void flushPending()
  {
    emphasisHelper.layoutLine();
  }

  /**
   * New runs always come from the context handler, after env.cursorRange is exhausted.
   */
  public TextRun4 nextFragment()
  {
    return layouter.contextHandler.nextResult(true, null);
  }

  public final TextSegmenter getFragmentQueue()
  {
    return layouter.contextHandler;
  }

  @Override
  public final void onRectChanged()
  {
    // Keeps spacingHelper's configuration in step with env whenever the layout rectangle changes.
    spacingHelper.setConfig(env);
  }

  /**
   * Sets paddingTop to the gap by which the space before (tabAdvance) exceeds the previous
   * paragraph's space after (tabWidth), or 0, and keeps whatever
   * height lies outside padding and content.
   */
  protected void adjustLineHeight()
  {
    // Example: tabAdvance 12 and tabWidth 8 give paddingTop 4; if tabAdvance is not larger,
    // paddingTop is 0.
    float offset = env.tabAdvance > env.tabWidth
            ? env.tabAdvance - env.tabWidth
            : 0f;
    float h = currentLine.height() - (currentLine.paddingTop + currentLine.contentHeight);
    currentLine.paddingTop = offset;
    currentLine.setTop(env.baseX);
    currentLine.setHeight(h + (currentLine.paddingTop + currentLine.contentHeight));
  }

  /**
   * Called by layoutLine after a forced break; it adds env.tabPosition below the line.
   */
  protected void applyIndent()
  {
    currentLine.setBottom(currentLine.getBottom() + env.tabPosition);
  }

  /**
   * Copies the line's box into the single float rectangle and reports whether the revision handler
   * finds it colliding.
   */
  protected boolean tryPlaceFloats()
  {
    FloatRect rect = floatBoxes.nodeAt(0);
    currentLine.fillFrom(rect);
    return layouter.revisionHandler.collides(floatBoxes);
  }

  /**
   * Deferred runs only pass through collectForJustify; the placeInline and placeSpecial hooks
   * apply to new runs.
   */
  protected void prepareFragment(TextRun4 s, LayoutEnv y)
  {
    specialHelper.collectForJustify(s, y);
  }

  /**
   * Releases segments, helpers and lists and nulls them, so the layouter cannot be used
   * afterwards; super.dispose runs last.
   */
  @Override
  public void dispose()
  {
    if (this.segments != null)
    {
      int count = segments.size();
      for (int x = 0; x < count; x++)
      {
        segments.get(x).dispose();
      }
      segments.clear();
      segments = null;
    }
    if (this.currentSegment != null)
    {
      currentSegment.dispose();
      currentSegment = null;
    }
    if (this.fragmentHelper != null)
    {
      fragmentHelper.dispose();
      fragmentHelper = null;
    }
    if (spacingHelper != null)
    {
      spacingHelper.dispose();
      spacingHelper = null;
    }
    if (this.rubyHelper != null)
    {
      rubyHelper.dispose();
      rubyHelper = null;
    }
    if (this.specialHelper != null)
    {
      specialHelper.dispose();
      specialHelper = null;
    }
    if (emphasisHelper != null)
    {
      emphasisHelper.dispose();
      emphasisHelper = null;
    }
    firstSegment = null;
    currentLine = null;

    if (lineFragments != null)
    {
      lineFragments.dispose();
      lineFragments = null;
    }
    if (floatBoxes != null)
    {
      floatBoxes.dispose();
      floatBoxes = null;
    }
    if (tempFragments != null)
    {
      tempFragments.dispose();
      tempFragments = null;
    }
    if (this.stashedFragments != null)
    {
      stashedFragments.dispose();
      stashedFragments = null;
    }
    super.dispose();
  }

  public final void setSuppressBreak(boolean b)
  {
    suppressBreak = b;
  }

  /**
   * Runs go to the front of env.cursorRange, so a run deferred later is placed before one deferred
   * earlier.
   */
  public final void deferFragment(TextRun4 fragment)
  {
    env.cursorRange.addFirst(fragment);
  }

  /**
   * Sets up one full-width segment from cellMarginLeft to firstLineIndent minus cellMarginRight on
   * a line moved to env.baseX. Shapes survive only at a paragraph start, where a trailing type 3
   * shape is re-offset through fragmentHelper.
   */
  @Override
  protected final void onStart()
  {
    BlockNode line = (BlockNode) env.pendingIterator.value();
    forceBreak = false;
    line.offsetTo(0, env.baseX);
    segmentCount = 1;
    currentSegment = segments.get(0);
    currentSegment.init();
    currentSegment.items = ElementPools.obtainCharRun();
    currentSegment.items.setLeft(env.cellMarginLeft);
    currentSegment.right = env.firstLineIndent - env.cellMarginRight;
    currentSegment.hasOverflow = true;
    currentSegment.items.setWidth(0);
    if (!startsParagraph && !endsPageBreak)
    {
      ElementPools.recycleList(env.shapes);
    }
    else if (!env.shapes.isEmpty())
    {
      TextRun4 shape = env.shapes.last();
      if (3 == shape.getRunType())
      {
        fragmentHelper.offsetRun(shape, shape.getLeft());
      }
    }
  }

  /**
   * Also clears fragmentHelper state and the free rectangles left from the last line.
   */
  @Override
  public final void reset()
  {
    super.reset();
    fragmentHelper.reset();
    ElementPools.recycleRectList(lineFragments);
  }
}
