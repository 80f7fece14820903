/*
 * Represents one run over the inclusive character range startIndex..endIndex. The run can be text,
 * a space, a tab, a break, or an embedded object or drawing. Its type, level and boolean traits
 * are packed into flags, and its font metrics come from props. Characters and advance widths are
 * read from one of two sources. Indices of 1073741824 and above address the root block's text
 * buffer and secondary advance track. Lower indices address the container's section model and the
 * primary track. Its bounds are found by walking its line's segment iterator until that iterator
 * reaches this run. Instances are pooled, and init returns them to a blank state.
 */
package unnamed;

public class TextRun4 extends ChildNode {
  
  /**
   * Lets a CircularList create new TextRun4 nodes when it needs one.
   */
  public static final class Factory implements CircularList.NodeSource {
    
    
    @Override
    public final CircularList.ListNode getNode() {
      return new TextRun4();
    }
    
  }
	
	
  /**
   * Masks used with BitFields for the run type and level fields in flags. The single-bit flags
   * below use positions 5 to 22 and 26 to 29.
   */
  public static final int TYPE_MASK = BitFields.pack(0, 4),
      LEVEL_MASK = BitFields.pack(23, 25);

  
  public int flags = 0;

  public TextAttributes props = null;

  public float yOffset = 0f;

  public Spacing2 shading = null;

  public float spacing = 0f;
	

  /**
   * Adds a fixed advance for each character and widens the run by the same total. A wrapped run
   * leaves out its last character. Example: start 10, end 14, size 2: unwrapped covers 5
   * characters and adds 10 to right, while wrapped covers 4 and adds 8.
   */
  public final void stretchTo(float symbolSize, boolean wrapped, LayoutDocument document) {
    int len = wrapped ? endIndex : endIndex + 1;

    document.cellBounds.add(startIndex, len, symbolSize);
    right += (len - startIndex) * symbolSize;
  }


	@Override
  public final void fillFrom(BoundsProvider bounds) {
    bounds.setEmpty();
    
    // A detached run keeps empty bounds.
    if (null == parent)
      return;
    
    BlockNode line = getLine();
    // Without a line ancestor, the run is placed at its own left and top inside its parent's
    // bounds.
    if (line == null) {
      parent.fillFrom(bounds);
      bounds.offset(left, top);
      bounds.setWidth(width());
      bounds.setHeight(height());
    } else {
      // Walks the line's runs from the start until it reaches this run, so the cost grows with the
      // run's position. If the run is never found, bounds stay empty.
      ElementIterator it = line.getSegmentIterator();
      while (!it.isDone()) {
        if (it.current() == this) {
          it.computeRunBounds(bounds);
          return;
        }
        it.next();
      }
    }
  }


  @Override
  public final void computeBounds(BoundsProvider bounds) {
    bounds.setEmpty();

    // Turns line-relative bounds into page coordinates by adding the container's margins. Bounds
    // stay empty when there is no container.
    LayoutContainer container = getContainer();
    if (container != null) {
      fillFrom(bounds);
      bounds.offset(container.getMarginLeft(), container.getMarginTop());
    }
  }


  /**
   * Copies geometry, indices, flags and parent. It gives dst its own copy of the source's props,
   * creating one or copying into its existing one. Shading values go into dst's own shading
   * object. Entries found in properties then override alignment, shading type, tab stop and
   * spacing mode.
   */
  public final void copyStyleTo(TextRun4 dst, PropertySet2 properties) {
    dst.copyState(this);
    dst.parent = parent;

    if (dst.props == null) {
      dst.props = new TextAttributes(props);
    } else {
      dst.props.copyFrom(this.props);
    }
    if (null == dst.shading)
      dst.shading = new Spacing2();
    if (null == shading)
      dst.shading.type = 0;
    else {
      dst.shading.type = shading.type;
      dst.shading.start = shading.start;
      dst.shading.scale = shading.scale;
    }
    if (properties.has(11))
      dst.props.alignment = properties.getInt(11);
    if (properties.has(8)) {
      dst.shading.type = (byte) properties.getInt(8);
      LayoutElement node = dst.parent;
      // dst.parent must be set, because the line is taken as the parent if it is of type 1 and as
      // the grandparent otherwise.
      BlockNode line = node.getType() == 1 ? (BlockNode) node
          : (BlockNode) node.parent;

      dst.shading.scale = 1f;
      dst.shading.start = line.contentHeight;
      // The tab stop is applied only when a shading type is also given.
      if (properties.has(9)) {
        dst.props.tabStop = properties.getInt(9);
      }
    }
    if (properties.has(7)) {
      dst.props.setSpacingMode(properties.getInt(7));
    }
  }
	

  public final boolean isWrapped() {
    return BitFields.getFlag(flags, 26);
  }


  /**
   * True only for the space type, not the normal text type.
   */
  public final boolean isTextRun() {
    return getRunType() == RUN_SPACE;
  }


  public int readChars(char[] data) {
    return readCharsAt(data, 0, 0);
  }


  public final int readCharsFrom(char[] data, int src_pos) {
    return readCharsAt(data, src_pos, 0);
  }

  
  /**
   * Reads from the offset dst_pos in the run to its end, writing into data from index src_pos.
   */
  private int readCharsAt(char[] data, int src_pos, int dst_pos) {
    return readCharsRange(data, src_pos, dst_pos, endIndex + 1 - (startIndex + dst_pos));
  }


  public final int readCharsRange(char[] data, int src_pos, int dst_pos, int count) {
    TextBuffer buf;
    
    // Indices from 1073741824 up come from the root block's text buffer. Lower ones come from the
    // container's section model.
    if (startIndex >= 1073741824) 
      buf = getRootBlock().textBuffer;
    else {
      LayoutContainer container = getContainer();
      if (null == container)
        throw new RuntimeException("parent page must not been null!");
    
      buf = container.owner.getSectionModel();
    }
  
    // Example: start 100, end 104, dst_pos 2 and count 10 give len 3, which reads characters 102
    // to 104.
    int len = Math.min(endIndex + 1 - (startIndex + dst_pos), count);
    buf.getChars(startIndex + dst_pos, startIndex + dst_pos + len, data, src_pos);

    // Only all-caps or small-caps runs with the case-transform flag are uppercased, and only in
    // the copied characters.
    if (hasCaseTransform() && (isAllCaps() || isSmallCaps())) 
      for (int idx=src_pos; idx < src_pos+len; idx++)
        data[idx] = Character.toUpperCase(data[idx]);

    return len;
  }


  public int fillAdvancesFrom(float[] advances, int src_pos) {
    return fillAdvances(advances, src_pos, 0);
  }


  /**
   * Here dst_pos indexes advances and src_pos indexes the run. Space-like, drawing, embed and type
   * 11 runs report 0 advances. Other runs report every remaining character, even when advances is
   * null and nothing is copied.
   */
  private int fillAdvances(float[] advances, int dst_pos, int src_pos) {
    int count = endIndex + 1 - (startIndex + src_pos);
    int type = getRunType(), src_end;

    if (isSpaceLike() || type == RUN_DRAWING || type == RUN_EMBED || type == 11)
      src_end = 0;
    else {
      src_end = Math.min(endIndex + 1 - (startIndex + src_pos), count);
      FloatTrack chars = getRootBlock().cellBounds;
      int idx = startIndex + src_pos;
      int idx_end = startIndex + src_pos + src_end;
      
      if (null != advances) {
        FloatArray dst;
        
        // indices from 1073741824 on address the secondary track
        if (idx >= 1073741824) {
          // Example: index 1073741829 becomes slot 5 of the secondary track.
          idx -= 1073741824;
          idx_end -= 1073741824;
          dst = chars.secondary;
        } else 
          dst = chars.primary;
        
        dst.copyTo(idx, idx_end, advances, dst_pos);
      }
    }
    return src_end;
  }


  /**
   * Copies everything except props and shading, which callers handle separately.
   */
  private void copyState(TextRun4 source) {
    copyFrom((BoundsProvider) source);
    endIndex = source.endIndex;
    startIndex = source.startIndex;
    flags = source.flags;
    yOffset = source.yOffset;
    spacing = source.spacing;
    parent = source.parent;
  }


  /**
   * Unlike copyStyleTo, this shares the source's props and shading objects by reference, so a
   * change to either object affects both runs.
   */
  public final void copyFields(TextRun4 source) {
    copyState(source);
    props = source.props;
    shading = source.shading;
  }


  public final int fillAllAdvances(float[] advances) {
      return fillAdvances(advances, 0, 0);
  }


  @Override
  public final void dispose() {
    if (null != props) {
      props.dispose();
      this.props = null;
    }
    if (null != shading) {
      shading = null;
    }
    super.dispose();
  }


  /**
   * Returns the nearest ancestor of type 1, or null when there is none.
   */
  public final BlockNode getLine() {
    LayoutElement node = parent;
    
    while( null != node) {
      if (node.getType() == 1)
        return (BlockNode) node;
      
      node = node.parent;
    }
    return null;
  }


  public final int getLevel() {
    return BitFields.getField(flags, LEVEL_MASK);
  }


  public final int getRunType() {
    return BitFields.getField(flags, TYPE_MASK);
  }


  /**
   * True for inline objects, floating runs, or runs with bit 15 set through setSpecial.
   */
  public final boolean isSpecial() {
    return isInlineObject() || isFloating() || BitFields.getFlag(flags, 15);
  }


  public final boolean isLocalAsia() {
    return BitFields.getFlag(flags, 6);
  }


  public final boolean isStartPunct() {
    return BitFields.getFlag(flags, 7);
  }


  public final boolean isEndPunct() {
    return BitFields.getFlag(flags, 8);
  }


  public final boolean isSpaceLike() {
    return BitFields.getFlag(flags, 9);
  }


  public final boolean isKerned() {
    return BitFields.getFlag(flags, 11);
  }


  public final boolean isNumber() {
    return BitFields.getFlag(flags, 12);
  }


  public final boolean isInlineObject() {
    return BitFields.getFlag(flags, 14);
  }


  public final boolean isFloating() {
    return BitFields.getFlag(flags, 13);
  }


  /**
   * Uses the same threshold that decides which text buffer readCharsRange reads from.
   */
  public final boolean isFromDocumentStore() {
    return startIndex >= 1073741824;
  }


  public final boolean isNormalRun() {
    return RUN_NORMAL == getRunType();
  }


  public final boolean isHidden() {
    return BitFields.getFlag(flags, 5);
  }


  /**
   * A normal-type run without the local-Asia flag.
   */
  public final boolean isPlainRun() {
    return !isLocalAsia() && getRunType() == RUN_NORMAL;
  }


  public final boolean isDrawingOrEmbed() {
    return getRunType() == RUN_DRAWING || getRunType() == RUN_EMBED;
  }


  public final boolean isFullWidth() {
    return BitFields.getFlag(flags, 21);
  }


  public final boolean isHalfWidth() {
    return BitFields.getFlag(flags, 20);
  }


  public final boolean isStruck() {
    return BitFields.getFlag(flags, 27);
  }


  public final boolean isEmbed() {
    return getRunType() == RUN_EMBED;
  }


  public final boolean isDrawing() {
    return getRunType() == RUN_DRAWING;
  }


  public final boolean isTab() {
    return getRunType() == RUN_TAB;
  }


  public final boolean isAllCaps() {
    return BitFields.getFlag(flags, 17);
  }


  public final boolean isSmallCaps() {
    return BitFields.getFlag(flags, 18);
  }


  public final boolean hasCaseTransform() {
    return BitFields.getFlag(flags, 19);
  }


  public final boolean isUnderlined() {
    return BitFields.getFlag(flags, 22);
  }


  public final boolean isHighlighted() {
    return BitFields.getFlag(flags, 28);
  }


  public final boolean isShaded() {
    return BitFields.getFlag(flags, 29);
  }

  
  public final boolean isBoldRun() {
    return BitFields.getFlag(flags, 16);
  }

  
  /**
   * The range is inclusive, so start 3 and end 7 give 5.
   */
  public int getLength() {
    return endIndex - startIndex + 1;
  }
	
	
  /**
   * A local-Asia run takes spacingAfter and any other run takes spacingBefore. With no props the
   * result is 0.
   */
  public final float getBaseline() {
    return props == null ? 0 : isLocalAsia() ? props.spacingAfter : props.spacingBefore;
  }


  public final float getScaledHeight() {
    // Dividing by 0.5 doubles the value for underlined or struck runs. Example: height 12 becomes
    // 24. getScaledOffset scales yOffset the same way.
    return props == null ? height() : !(props.isStrikethrough() || props.isUnderline()) ? height()
        : height() / 0.5f;
  }


  public final float getScaledOffset() {
    return props == null ? yOffset : !(props.isStrikethrough() || props.isUnderline()) ? yOffset
        : yOffset / 0.5f;
  }


  /**
   * This and the next three getters read props without a null check, so props must be set before
   * they are called.
   */
  public final float getAscentValue() {
    return isLocalAsia() ? props.marginRight : props.marginLeft;
  }


  public final float getDescentValue() {
    return isLocalAsia() ? props.marginBottom : props.marginTop;
  }


  public final String getFontName() {
    return isLocalAsia() ? props.fontFamily : props.fontName;
  }


  public final float getFontSize() {
    // Example: an all-caps run with the case-transform flag and lineSpacing 10 reports size 8.
    return hasCaseTransform() && isAllCaps() ? props.lineSpacing * 0.8f
        : props.lineSpacing;
  }


  /**
   * yOffset follows every vertical move, so it stays in step with top.
   */
  @Override
  public void offset(float x, float y) {
    super.offset(x, y);
    yOffset += y;
  }


  public final void setLocalAsia(boolean value) {
    flags = BitFields.setFlag(flags, 6, value);
  }


  public final void setKerned(boolean value) {
    flags = BitFields.setFlag(flags, 11, value);
  }


  public final void setNumber(boolean value) {
    flags = BitFields.setFlag(flags, 12, value);
  }


  public final void setRunType(int value) {
    flags = BitFields.setField(flags, TYPE_MASK, value);
  }


  public final void setInlineObject(boolean value) {
    flags = BitFields.setFlag(flags, 14, value);
  }


  public final void setFloating(boolean value) {
    flags = BitFields.setFlag(flags, 13, value);
  }


  public final void setLevel(int value) {
    flags = BitFields.setField(flags, LEVEL_MASK, value);
  }


  public final void setSpecial(boolean value) {
    flags = BitFields.setFlag(flags, 15, value);
  }


  public final void setBoldRun(boolean value) {
    flags = BitFields.setFlag(flags, 16, value);
  }


  public final void setAllCaps(boolean value) {
    flags = BitFields.setFlag(flags, 17, value);
  }


  public final void setSmallCaps(boolean value) {
    flags = BitFields.setFlag(flags, 18, value);
  }


  public final void setUnderlined(boolean value) {
    flags = BitFields.setFlag(flags, 22, value);
  }


  public final void setWrapped(boolean value) {
    flags = BitFields.setFlag(flags, 26, value);
  }


  public final void setStruck(boolean value) {
    flags = BitFields.setFlag(flags, 27, value);
  }


  public final void setShaded(boolean value) {
    flags = BitFields.setFlag(flags, 29, value); 
  }


  public final void setSpaceLike(boolean value) {
    flags = BitFields.setFlag(flags, 9, value);
  }


  public final boolean isVisible() {
    return BitFields.getFlag(flags, 10);
  }


  public final void setVisible(boolean value) {
    flags = BitFields.setFlag(flags, 10, value);
  }


  @Override
  public final void setParent(LayoutElement node) {
    parent = node;
  }


  /**
   * The value 5 marks a run, while getLine looks for ancestors of type 1.
   */
  @Override
  public final int getType() {
    return 5;
  }


  /**
   * Clears all run state so a pooled instance reuses nothing from its last use.
   */
  @Override
  public final void init() {
    super.init();
    flags = 0;
    props = null;
    shading = null;
    yOffset = 0;
    spacing = 0;
  }


  /**
   * Builds a debug string with the index range, the run's characters, a type label and four flags.
   * Types without a label, such as 7 or 11, print no type line.
   */
  @Override
  public String toString() {
    String str = "{\n";

    if (getRunType() == TextRun4.RUN_NORMAL)
      str += "  type : RUN_NORMAL";

    else if (getRunType() == TextRun4.RUN_SPACE)
      str += "  type : RUN_SPACE";

    else if (getRunType() == TextRun4.RUN_TAB)
      str += "  type : RUN_TAB";

    else if (getRunType() == TextRun4.RUN_NEWLINE)
      str += "  type : RUN_NEWLINE";

    else if (getRunType() == TextRun4.RUN_PARAGRAPHBREAK)
      str += "  type : RUN_PARAGRAPHBREAK";

    else if (getRunType() == TextRun4.RUN_SECTIONBREAK)
      str += "  type : RUN_SECTIONBREAK";

    else if (getRunType() == TextRun4.RUN_EMBED)
      str += "  type : RUN_EMBED";

    else if (getRunType() == TextRun4.RUN_DRAWING)
      str += "  type : RUN_DRAWING";

    str += "\n  isLocalASIA : " + isLocalAsia();
    str += "\n  isStartPunct : " + isStartPunct();
    str += "\n  isEndPunct : " + isEndPunct();
    str += "\n  isNumber : " + isNumber();
    str += " }";

    char[] buf = new char[endIndex - startIndex + 1];
    String s = "[" + startIndex + ", " + endIndex + "] ";
    
    // A failed read is ignored, so the text part then holds zero characters.
    try {
      readChars(buf);
    } catch (Exception ex) {
    }

    s = s + new String(buf) + "\n" + str;
    return new String(s);
  }


  /**
   * Type codes stored in the TYPE_MASK field of flags.
   */
  private static final int RUN_NORMAL = 1;

  private static final int RUN_SPACE = 2;

  private static final int RUN_TAB = 3;

  private static final int RUN_NEWLINE = 4;

  private static final int RUN_PARAGRAPHBREAK = 5;

  private static final int RUN_SECTIONBREAK = 6;

  private static final int RUN_EMBED = 8;

  private static final int RUN_DRAWING = 9;

}
