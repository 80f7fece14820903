/*
 * Keeps one object pool per layout element type, plus pools for FloatRect, ChainState,
 * TypoCellState and CellIndexState, all held in static fields. init builds the pools from the
 * static factories array, the obtain methods take objects out of them, and the recycle methods put
 * objects back. recycleElement, recycleContainer and recycleList call one another, so recycling
 * one element returns its whole subtree to the pools, depth first. dispose tears the pools down
 * and leaves the fields null until init runs again.
 */
package unnamed;

public final class ElementPools
{
  /**
   * One pool per element type, indexed by the value getType() returns. init builds it from
   * factories in the same order, so index 0 holds PageState and index 10 holds FillNode.
   */
  static NodePool[] typedPools;
  static ObjectPool<FloatRect> rectPool;
  static ObjectPool<ChainState> dataPool;
  static ObjectPool<TypoCellState> slicePool;
  static ObjectPool<CellIndexState> markerPool;
  static CircularList.NodeSource[] factories;
  
  /**
   * Disposes each pool built by init and nulls its field. Every field is checked first, so a
   * second call, or a call before init, does nothing. factories is left in place, so init can
   * rebuild the pools later.
   */
  public static final void dispose()
  {
    if (ElementPools.dataPool != null)
    {
      ElementPools.dataPool.dispose();
      ElementPools.dataPool = null;
    }
    if (ElementPools.rectPool != null)
    {
      ElementPools.rectPool.dispose();
      ElementPools.rectPool = null;
    }
    if (ElementPools.typedPools != null)
    {
      for (int factoryCount = ElementPools.typedPools.length, typedPoolIndex = 0; typedPoolIndex < factoryCount; ++typedPoolIndex)
        ElementPools.typedPools[typedPoolIndex].dispose();
      ElementPools.typedPools = null;
    }
    if (ElementPools.slicePool != null)
    {
      ElementPools.slicePool.dispose();
      ElementPools.slicePool = null;
    }
    if (ElementPools.markerPool != null)
    {
      ElementPools.markerPool.dispose();
      ElementPools.markerPool = null;
    }
  }
  
  /**
   * Each obtain method acquires from the typed pool at its factory's position and casts the
   * result. The cast is correct only while factories keeps this order.
   */
  public static final PageState obtainLine()
  {
    return (PageState)ElementPools.typedPools[0].acquire();
  }
  
  public static final BlockNode obtainInline()
  {
    return (BlockNode)ElementPools.typedPools[1].acquire();
  }
  
  public static final ChildNode2 obtainCharRun()
  {
    return (ChildNode2)ElementPools.typedPools[2].acquire();
  }
  
  public static final RowNode obtainGroup()
  {
    return (RowNode)ElementPools.typedPools[3].acquire();
  }
  
  public static final CellNode obtainGlyph()
  {
    return (CellNode)ElementPools.typedPools[4].acquire();
  }
  
  public static final TextRun4 obtainSpan()
  {
    return (TextRun4)ElementPools.typedPools[5].acquire();
  }
  
  public static final DrawingObject obtainItem()
  {
    return (DrawingObject)ElementPools.typedPools[6].acquire();
  }
  
  public static final SpanNode obtainImage()
  {
    return (SpanNode)ElementPools.typedPools[7].acquire();
  }
  
  public static final BreakNode obtainBreak()
  {
    return (BreakNode)ElementPools.typedPools[8].acquire();
  }
  
  public static final PinnedShape obtainField()
  {
    return (PinnedShape)ElementPools.typedPools[9].acquire();
  }
  
  public static final FillNode obtainPlace()
  {
    return (FillNode)ElementPools.typedPools[10].acquire();
  }
  
  /**
   * Detaches the element, returns everything it owns to the pools, then releases the element
   * itself into typedPools[getType()]. Nested lists go through recycleList, which calls back here.
   * Types 5, 7, 9 and 10 have no case, so they are only detached and released.
   */
  public static final void recycleElement(final LayoutElement _element)
  {
    if (_element == null)
      return;
    _element.setParent(null);
    final int elementType = _element.getType();
    switch (elementType)
    {
      case 3:
      {
        final RowNode _group = (RowNode)_element;
        recycleList(_group.getCells());
        break;
      }
      case 1:
      {
        final BlockNode inline = (BlockNode)_element;
        recycleList(inline.getColumns());
        recycleList(inline.getChildren());
        // The style goes back to dataPool and the field is cleared, so the pooled element does not
        // keep a ChainState that may be handed out again.
        final ChainState hint = inline.getStyle();
        ElementPools.dataPool.release(hint);
        inline.style = null;
        break;
      }
      case 2:
      {
        final ChildNode2 cr = (ChildNode2)_element;
        recycleList(cr.children);
        final ChainState hint2 = cr.style;
        ElementPools.dataPool.release(hint2);
        cr.style = null;
        break;
      }
      case 6:
        recycleList(((DrawingObject)_element).getChildren());
        break;
      case 0:
      {
        // A page recycles its left shape, right shape and background and nulls each slot, then
        // recycles its container lists.
        final PageState line = (PageState)_element;
        if (line.leftShape != null)
        {
          recycleElement(line.leftShape);
          line.leftShape = null;
        }
        if (line.rightShape != null)
        {
          recycleElement(line.rightShape);
          line.rightShape = null;
        }
        if (line.background != null)
        {
          recycleElement(line.background);
          line.background = null;
        }
        recycleContainer((LayoutContainer)_element);
        break;
      }
      case 4:
      case 8:
        recycleContainer((LayoutContainer)_element);
        break;
    }
    ElementPools.typedPools[elementType].release(_element);
  }
  
  /**
   * Empties the child, end-item and start-item lists element by element, then gives the whole
   * marker list to markerPool in a single merge call.
   */
  public static final void recycleContainer(final LayoutContainer _container)
  {
    recycleList(_container.getChildren());
    recycleList(_container.getEndItems());
    recycleList(_container.getStartItems());
    final CircularList<CellIndexState> markers = _container.getMarkers();
    ElementPools.markerPool.merge(markers);
  }
  
  /**
   * Null lists are ignored. Each element is removed from the front before it is recycled, so the
   * loop shrinks the list even while recycleElement walks other lists.
   */
  public static final void recycleList(final CircularList _list)
  {
    if (_list == null)
      return;
    while (!_list.isEmpty())
      recycleElement((LayoutElement)_list.removeFirst());
  }
  
  public static final FloatRect obtainRect()
  {
    return ElementPools.rectPool.acquire();
  }
  
  public static final void recycleRect(final FloatRect _rect)
  {
    ElementPools.rectPool.release(_rect);
  }
  
  /**
   * Releases a whole list of rects in one merge call. The data and slice pools offer the same
   * pair: a single release and a list merge.
   */
  public static final void recycleRectList(final CircularList<FloatRect> _list)
  {
    ElementPools.rectPool.merge(_list);
  }
  
  public static final ChainState obtainData()
  {
    return ElementPools.dataPool.acquire();
  }
  
  public static final void recycleData(final ChainState _data)
  {
    ElementPools.dataPool.release(_data);
  }
  
  public static final void recycleDataList(final CircularList<ChainState> _list)
  {
    ElementPools.dataPool.merge(_list);
  }
  
  public static final TypoCellState obtainSlice()
  {
    return ElementPools.slicePool.acquire();
  }
  
  public static final void recycleSlice(final TypoCellState _slice)
  {
    ElementPools.slicePool.release(_slice);
  }
  
  public static final void recycleSliceList(final CircularList<TypoCellState> _list)
  {
    ElementPools.slicePool.merge(_list);
  }
  
  public static final void recycleMarkerList(final CircularList<CellIndexState> _list)
  {
    ElementPools.markerPool.merge(_list);
  }
  
  /**
   * Must run before any obtain or recycle call, because the static initializer leaves every pool
   * field null. The data pool is built from a ChainState instance, which acts as its own factory.
   */
  public static final void init()
  {
    ElementPools.dataPool = new ObjectPool<ChainState>(new ChainState());
    ElementPools.rectPool = new ObjectPool<FloatRect>(new FloatRect.RectFactory());
    ElementPools.typedPools = new NodePool[ElementPools.factories.length];
    for (int i = 0; i < ElementPools.factories.length; ++i)
      ElementPools.typedPools[i] = new NodePool(ElementPools.factories[i]);
    ElementPools.slicePool = new ObjectPool<TypoCellState>(new TypoCellState.Factory());
    ElementPools.markerPool = new ObjectPool<CellIndexState>(new CellIndexState.Factory());
  }
  
  static
  {
    ElementPools.rectPool = null;
    ElementPools.dataPool = null;
    ElementPools.typedPools = null;
    ElementPools.slicePool = null;
    ElementPools.markerPool = null;
    // The position of each factory here fixes the type index that the obtain methods and
    // recycleElement rely on.
    ElementPools.factories = new CircularList.NodeSource[] { new PageState.Factory(), new BlockNode.Factory(), new ChildNode2.Factory(), new RowNode.Factory(), new CellNode.Factory(), new TextRun4.Factory(), new DrawingObject.Factory(), new SpanNode.Factory(), new BreakNode.Factory(), new PinnedShape.Factory(), new FillNode.Factory() };
  }
  
  /**
   * Java does not allow arrays of a parameterized type to be created, so this non-generic subclass
   * lets typedPools be allocated as a plain array.
   */
  static final class NodePool extends ObjectPool<LayoutElement>
  {
    public NodePool(final CircularList.NodeSource source)
    {
      super(source);
    }
  }
}
