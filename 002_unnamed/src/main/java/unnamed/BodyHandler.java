/*
 * Handles each run element while the document streams in. On the first run it creates the
 * per-element child handlers and registers them on the element path. On every run it reads three
 * rsid attributes and reports them to the visitor. A RunPropertiesHandler holds the same children
 * array, so a run's properties reach each child once that run's rPr element ends. onEnd then
 * detaches the run and clears those properties from the children.
 */
package unnamed;

public final class BodyHandler extends ElementHandler2
{
  private static final String TAG = null;

  /**
   * One reader is reused by this handler; begin passes it the current run element on every run.
   */
  private Run2 reader = new Run2();
  private TextHandler textHandler;
  private BrHandler breakHandler;
  private SymbolHandler symHandler;
  private TabHandler tabHandler;
  private SoftHyphenHandler softHyphenHandler;
  private DrawingHandler paragraphHandler;
  private PictHandler objectHandler;
  private FieldCharHandler bookmarkHandler;
  private InstrTextHandler fieldHandler;
  private CommentReferenceHandler noteRefHandler;
  private AnnotationRefHandler hyperlinkHandler;
  private DeletedTextHandler commentHandler;
  private RunPropertiesHandler rPrHandler;
  private boolean built;
  /**
   * Visitor that receives the rsid results and is passed on to every child handler this class
   * creates.
   */
  private ContentVisitor parser;
  @Deprecated private Part part;
  private DocumentPartType options;
  /**
   * Children that receive run properties. Built once in onStart; the comment-text slot stays null
   * when no tracked change was set before the first run.
   */
  private ContextAware[] children;
  /**
   * Tracked change applied to text in these runs; null means text is reported without one.
   */
  private TrackedChange context;

  /**
   * One result object is reused for every run, and its three values are overwritten before each
   * visit. A visitor that keeps a reference to it therefore sees later runs' values.
   */
  private NumberingValues documentResult;

  public BodyHandler(
      ContentVisitor parser,
      Part part,
      DocumentPartType options)
  {
    // Both constructors leave every child handler null; the ensure methods build them lazily
    // inside onStart.
    this.fieldHandler = null; 
    this.noteRefHandler = null;
    this.hyperlinkHandler = null;  
    this.context = null;
    
    this.documentResult = new NumberingValues(null, null, null);

    this.parser = parser;
    this.part = part;
    this.options = options;
  }

  public BodyHandler(
      ContentVisitor parser,
      Part part,
      DocumentPartType options,
      TrackedChange context)
  {
    this.fieldHandler = null; 
    this.noteRefHandler = null;
    this.hyperlinkHandler = null;  
    this.context = null;

    this.documentResult = new NumberingValues(null, null, null);

    this.parser = parser;
    this.part = part;
    this.options = options;
    this.context = context;
  }

  /**
   * Each ensure method creates its handler only while the field is still null. Repeat calls keep
   * the same instance, so onStart can call them in two passes without making duplicates.
   */
  private void ensureTextHandler()
  {
    if ( textHandler == null)
    {
      // With a tracked change present, the text handler is built holding it; otherwise it starts
      // with none.
      if ( context != null)
        textHandler = new TextHandler(parser, options, context);
      else
        textHandler = new TextHandler(parser, options);
    }
  }

  private void ensureBreakHandler()
  {
    if ( breakHandler == null)
    {
      breakHandler = new BrHandler(parser, options);
    }
  }

  private void ensureTabHandler()
  {
    if ( tabHandler == null)
    {
      tabHandler = new TabHandler(parser, options);
    }
  }

  private void ensureParagraphHandler()
  {
    if ( paragraphHandler == null)
    {
      paragraphHandler = new DrawingHandler(parser, part, options);
    }
  }

  private void ensureObjectHandler()
  {
    if ( objectHandler == null)
    {
      objectHandler = new PictHandler(parser, part, options);
    }
  }

  private void ensureBookmarkHandler()
  {
    if ( bookmarkHandler == null)
    {
      bookmarkHandler = new FieldCharHandler(parser, options);
    }
  }

  private void ensureFieldHandler()
  {
    if ( fieldHandler == null)
    {
      fieldHandler = new InstrTextHandler(parser, options);
    }
  }

  private void ensureNoteRefHandler()
  {
    if ( noteRefHandler == null)
    {
      noteRefHandler = new CommentReferenceHandler(parser, options);
    }
  }

  private void ensureHyperlinkHandler()
  {
    if ( hyperlinkHandler == null)
    {
      hyperlinkHandler = new AnnotationRefHandler(parser, options);
    }
  }

  private void ensureCommentHandler()
  {
    if ( commentHandler == null)
    {
      // Gets the current context, which onStart has already checked is non-null before calling
      // this.
      commentHandler = new DeletedTextHandler(parser, options, context);
    }
  }

  /**
   * A value set before the first run decides whether the comment-text handler is created and
   * registered. Values set later reach the text handler at the start of each following run.
   */
  public final void setContext(TrackedChange context)
  {
    this.context = context;
  }

  /**
   * On the first run, registers the child handlers; on later runs passes the tracked change to
   * the text handler. The rsid values of every run are reported.
   */
  @Override
  public final void onStart(org.dom4j.ElementPath ctxt)
  {
    if ( !built)
    {
      // Setup the children element handlers to act upon ele names
      ensureTextHandler();
      ensureBreakHandler();
      ensureTabHandler();
      ensureParagraphHandler();
      ensureObjectHandler();
      ensureBookmarkHandler();
      ensureFieldHandler();
      // Without a tracked change, commentHandler stays null and its slot in the children array is
      // null. Both RunPropertiesHandler and onEnd skip null entries.
      if ( context != null)
        ensureCommentHandler();
      ensureNoteRefHandler();
      ensureHyperlinkHandler();

      if ( softHyphenHandler == null)
      {
        softHyphenHandler = new SoftHyphenHandler(parser, options);
      }

      // Now initialize the rPrHandler reference to the children handlers
      children = new ContextAware[]
                 {
                     textHandler,
                     breakHandler,
                     tabHandler,
                     softHyphenHandler,
                     paragraphHandler,
                     objectHandler,
                     bookmarkHandler,
                     fieldHandler,
                     commentHandler,
                     noteRefHandler,
                     hyperlinkHandler
                 };
      // Built only after every child exists, because it keeps this array and pushes each run's
      // properties to its entries.
      rPrHandler = new RunPropertiesHandler(
          children);

      // ---------------------------------
      // Now register element handlers...
      ctxt.addHandler(rPrHandler.getTagName(), rPrHandler);

      // These ensure calls find the handlers already created above. The instances registered here
      // are therefore the same ones that receive run properties.
      ensureTextHandler();
      ctxt.addHandler(textHandler.getTagName(), textHandler);

      if ( symHandler == null)
      {
        symHandler = new SymbolHandler(parser, options);
      }
      ctxt.addHandler(symHandler.getTagName(), symHandler);

      ensureBreakHandler();
      ctxt.addHandler(breakHandler.getTagName(), breakHandler);

      ensureTabHandler();
      ctxt.addHandler(tabHandler.getTagName(), tabHandler);

      if ( softHyphenHandler == null)
      {
        softHyphenHandler = new SoftHyphenHandler(parser, options);
      }
      ctxt.addHandler(softHyphenHandler.getTagName(), softHyphenHandler);

      ensureParagraphHandler();
      ctxt.addHandler(paragraphHandler.getTagName(), paragraphHandler);

      ensureObjectHandler();
      ctxt.addHandler(objectHandler.getTagName(), objectHandler);
      // The picture handler is also registered under "object", so both tags are handled by one
      // instance.
      ctxt.addHandler("object", objectHandler);

      ensureBookmarkHandler();
      ctxt.addHandler(bookmarkHandler.getTagName(), bookmarkHandler);

      ensureFieldHandler();
      ctxt.addHandler(fieldHandler.getTagName(), fieldHandler);

      ensureNoteRefHandler();
      ctxt.addHandler(noteRefHandler.getTagName(), noteRefHandler);

      ensureHyperlinkHandler();
      ctxt.addHandler(hyperlinkHandler.getTagName(), hyperlinkHandler);

      if ( context != null)
      {
        ensureCommentHandler();
        ctxt.addHandler(commentHandler.getTagName(), commentHandler);
      }
      // Set only after all registrations are done, so every later run skips this whole block.
      built = true;
    }
    else
    {
      // Pass the current tracked change on to the text handler
      textHandler.setContext(context);
    }
    // capture rsidR, rsidDel and rsidRPr from the current element in the context.
    org.dom4j.Element e = ctxt.getCurrent();
    reader.bind(e);
    HexValue2 rsidR = reader.getRsidR();
    // An absent attribute gives null; otherwise its integer form is stored. For example, a run
    // without rsidDel reports null as the second value.
    Integer rsid = (rsidR != null)? rsidR.getInteger(): null;
    documentResult.setFirstValue(rsid);
    HexValue2 rsidDel = reader.getRsidDel();
    Integer rsidD = (rsidDel!= null)? rsidDel.getInteger(): null;
    documentResult.setSecondValue(rsidD);
    HexValue2 rsidRPr = reader.getRsidRPr();
    Integer rsidRp = (rsidRPr!= null)? rsidRPr.getInteger(): null;
    documentResult.setThirdValue(rsidRp);
    // These values are reported for every run this handler sees.
    parser.visit(documentResult, options);
  }

  @Override
  public final void onEnd(org.dom4j.ElementPath ctxt)
  {
    org.dom4j.Element e = ctxt.getCurrent();
    // The finished run is removed from its parent. This assumes onStart has already run, since
    // children is null until then.
    e.detach();
    // Clears run properties in every non-null child, so each run starts without properties until
    // its own rPr ends. A run with no rPr therefore reports null properties.
    for (int index = 0, size = children.length; index < size; ++index)
    {
      if ( children[index] != null)
      {
        children[index].clearRunProps();
      }
    }
  }

  @Override
  public final String getTagName()
  {
    return "r";
  }

}
