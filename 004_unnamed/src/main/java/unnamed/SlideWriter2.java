/*
 * Writes a slide element from a MasterSlideRecord: its layout relationship, its shape tree,
 * optional date, footer and slide-number placeholders, its transition and its timing. writeSlide
 * drives the flow. addLayoutPlaceholders picks the placeholder flags and calls addTextPlaceholder
 * for each enabled placeholder, in the order date, footer, slide number. addTextPlaceholder works
 * out the text and language for one placeholder and, when that text is not empty, appends a
 * complete sp element to the slide's shape tree. The PptContext in geometry supplies the slide
 * index, slide size and header/footer data.
 */
package unnamed;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

public final class SlideWriter2
  extends PresetShapeBase
{
    public SlideWriter2(NodeTree nodeTree)
  {
    super(nodeTree);
  }
    
    public SlideWriter2(NodeTree nodeTree, PptContext context) {
    super(nodeTree);
    this.geometry = context;
  }

    /**
     * Appends nothing when placeholderEntry is null or when the resolved text is null or empty.
     * flags is shared with the caller, and for a date placeholder its leftIndent and rightIndent
     * are overwritten with the chosen language ids.
     */
    private void addTextPlaceholder(ElementNode parentNode, HeaderFooterSet.HeaderFooterEntry placeholderEntry, ParagraphWriter.ParagraphFlags flags)
  {
    if (placeholderEntry != null)
    {
      PlaceholderType phType = placeholderEntry.getType();
      SlideSizeInfo docInfo = this.geometry.getDocument().getSlideSize();
      SlideSizeInfo viewSettings = docInfo;
      int firstSlideNum = viewSettings.getFirstSlideNumber();
      int slideIndex = this.geometry.getSlideIndex();
      // The number shown on the slide, e.g. slide index 2 with first slide number 1 gives 3; it
      // feeds the text, the shape id and the field id.
      int slideNum = slideIndex + firstSlideNum;
      String text = null;
      String fieldType = null;
      int langId;
      int altLangId;
      if (phType == PlaceholderType.dt)
      {
        // Language ids come from the entry's label and format tags; -1 marks a tag that did not
        // resolve.
        langId = LocaleDateFormats.lcidFromTag(placeholderEntry.getLabel());
        altLangId = LocaleDateFormats.lcidFromTag(placeholderEntry.getFormat());
        // Only when both tags fail are both ids replaced by the left and right margin values of
        // the context's paragraph atom.
        if ((langId == -1) && (altLangId == -1))
        {
          ParagraphAtom defaultParagraph = this.geometry.getParagraphAtom();
          langId = defaultParagraph.getLeftMargin();
          altLangId = defaultParagraph.getRightMargin();
        }
        flags.leftIndent = langId;
        flags.rightIndent = altLangId;
        String autoDate = null;
        // An auto date formats the current date with the locale's format at index level minus one,
        // e.g. level 1 uses format 0. Otherwise a fixed date uses the stored date text. With
        // neither, text stays null and nothing is written.
        if (flags.autoDate) {
          LocaleDateFormats autoDateFormats = LocaleDateFormats.forLcid(flags.leftIndent, flags.rightIndent);
          java.text.DateFormat dateFormat = autoDateFormats.getDateFormat(flags.level - 1);
          autoDate = dateFormat.format(new Date());
        } else if ((flags.hasFixedDate) && (flags.dateText != null)) {
          autoDate = flags.dateText.getText();
        }
        text = autoDate;
        // e.g. level 1 gives datetime1; it is only used when the date becomes a field.
        fieldType = "datetime" + flags.level;
      }
      else if (phType == PlaceholderType.ftr) {
        // The footer text counts only when the footer flag is set. "".endsWith(text) is true only
        // for an empty text, so an empty or missing footer falls back to the entry's own text.
        text = (flags.hasFooter) && (flags.footerText != null) ? flags.footerText.getText() : null;
        if ((text == null) || ("".endsWith(text))) {
          text = placeholderEntry.getText();
        }
        // Footer text carries no language ids, so its run gets no lang attributes.
        langId = -1;
        altLangId = -1;
      } else if (phType == PlaceholderType.sldNum) {
        text = String.valueOf(slideNum);
        fieldType = "slidenum";
        langId = -1;
        altLangId = -1;
      } else {
        langId = -1;
        altLangId = -1;
      }
      // Same empty test as for the footer: only a non-empty text produces a shape.
      if ((text != null) && (!"".endsWith(text))) {
        // The sp goes under the first spTree found below parentNode, so parentNode must already
        // hold the shape tree that writeSlide writes.
        Node2 sptree = parentNode.getChildBy(new DescendantStep(new NodeTypeTest(OfficeXmlElement.P2006_SPTREE)));
        ElementNode sp = this.shape.appendElement(new NodeIndex(sptree.getEndNode()), OfficeXmlElement.P2006_SP);
        NodeIndex spIndex = new NodeIndex(sp.getEndNode());
        ElementNode nvSpPr = this.shape.appendElement(spIndex, OfficeXmlElement.P2006_NVSPPR);
        NodeIndex nvSpPrIndex = new NodeIndex(nvSpPr.getEndNode());
        ElementNode cNvPr = this.shape.appendElement(nvSpPrIndex, OfficeXmlElement.P2006_CNVPR);
        int id = (int)placeholderEntry.getValue();
        // Shape id is the entry value times the slide number plus 1000, e.g. value 2 on slide 3
        // gives 1006.
        Integer cNvPrId = Integer.valueOf(id * slideNum + 1000);
        cNvPr.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID, cNvPrId);
        String nullString = "";
        cNvPr.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_NAME, nullString);
        this.shape.appendElement(nvSpPrIndex, OfficeXmlElement.P2006_CNVSPPR);
        ElementNode nvPr = this.shape.appendElement(nvSpPrIndex, OfficeXmlElement.P2006_NVPR);
        NodeIndex nvPrIndex = new NodeIndex(nvPr.getEndNode());
        ElementNode ph = this.shape.appendElement(nvPrIndex, OfficeXmlElement.P2006_PH);
        ph.setProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE, placeholderEntry.getType());
        ContentType slideLayoutType = ContentType.RELATIONSHIPS_SLIDELAYOUT;
        PackagePart rootDoc = parentNode.getRepository().getDocument();
        Relationships myRels = rootDoc.getRelationships();
        Collection<Relationship> rels = myRels.getByKind(slideLayoutType);
        // The first slide layout relationship is used, if the document holds one.
        Relationship rel = rels.isEmpty() ? null : (Relationship)rels.toArray()[0];
        String layoutPartPath = rel == null ? null : rel.getTarget();
        
        // the layout's placeholder of the same type supplies the index, if there is one
        AbstractPresentation pres = (AbstractPresentation)this.geometry.getPresentation();
        PlaceholderList.Entry layoutPlaceholder = layoutPartPath == null ? null : pres.parseXmlPart(layoutPartPath).getEntry(placeholderEntry.getType());
        // Without a layout relationship or a matching layout placeholder, idx falls back to the
        // entry's own value.
        long offset = placeholderEntry.getValue();
        if (layoutPlaceholder != null) {
          offset = layoutPlaceholder.getPosition();
        }
        ph.setProperty(OoxmlPropertyTag.PR_P2006_PH_IDX, Long.valueOf(offset));
        ph.setProperty(OoxmlPropertyTag.PR_P2006_PH_SZ, placeholderEntry.getSize());
        this.shape.appendElement(spIndex, OfficeXmlElement.P2006_SPPR);
        ElementNode txBody = this.shape.appendElement(spIndex, OfficeXmlElement.P2006_TXBODY);
        NodeIndex txBodyIndex = new NodeIndex(txBody.getEndNode());
        this.shape.appendElement(txBodyIndex, OfficeXmlElement.A2006_BODYPR);
        this.shape.appendElement(txBodyIndex, OfficeXmlElement.A2006_LSTSTYLE);
        ElementNode p = this.shape.appendElement(txBodyIndex, OfficeXmlElement.A2006_P);
        NodeIndex pIndex = new NodeIndex(p.getEndNode());
        ElementNode run;
        // Auto dates and slide numbers become a:fld elements with an id and a type; fixed dates
        // and footers become plain a:r runs.
        if (((phType == PlaceholderType.dt) && (flags.autoDate)) || (phType == PlaceholderType.sldNum))
        {
            run = this.shape.appendElement(pIndex, OfficeXmlElement.A2006_FLD);
            // The field id embeds the value plus 1001 and the slide number plus 1000, e.g. value 2
            // on slide 3 gives the parts 1003 and 1003, so distinct value and slide pairs yield
            // distinct ids.
            long fieldNumber = (int)placeholderEntry.getValue() + 1001;
            String fldID = "{12FF1C42-D199-" + fieldNumber + "-" + (slideNum + 1000) + "-587298610EC3}";
            run.setProperty(OoxmlPropertyTag.PR_A2006_FLD_ID, fldID); 
            run.setProperty(OoxmlPropertyTag.PR_A2006_FLD_TYPE, fieldType);
        }
        else {
          run = this.shape.appendElement(pIndex, OfficeXmlElement.A2006_R);
        }
        NodeIndex runIndex = new NodeIndex(run.getEndNode());
        ElementNode rPr = this.shape.appendElement(runIndex, OfficeXmlElement.A2006_RPR);
        // Only the date branch can leave a language id other than -1, so lang and altLang appear
        // only on date runs.
        if (langId != -1)
        {
          String langAttr = LocaleDateFormats.localeTag(langId);
          rPr.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_LANG, langAttr);
        }
        if (altLangId != -1)
        {
          String langAttr = LocaleDateFormats.localeTag(altLangId);
          rPr.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_ALTLANG, langAttr);
        }
        ElementNode t = this.shape.appendElement(runIndex, OfficeXmlElement.A2006_T);
        if (text != null)
        {
          NodeIndex tIndex = new NodeIndex(t.getEndNode());
          new TextNode(text, tIndex);
        }
      }
    }
  }

    /**
     * Flags come from the first PlaceholderContainer child alone, because the loop breaks after
     * it; that child's title text is stored as headerText.
     */
    private void addLayoutPlaceholders(ElementNode parentNode, MasterSlideRecord parentRec, int parentIdx)
  {
    PptRecord[] children = parentRec.getChildren();
    ParagraphWriter.ParagraphFlags paragraphFlags = null;
    for (PptRecord child : children) {
      if (child instanceof PlaceholderContainer) {
        ParagraphWriter paragraphWriter = new ParagraphWriter(this.shape, getGeometry());
        PlaceholderContainer placeholderContainer = (PlaceholderContainer)child;
        PlaceholderAtom atom = placeholderContainer.getPlaceholderAtom();
        atom.getFlags();
        atom.getLevel();
        TextAtom footerText = placeholderContainer.getFooterText();
        TextAtom slideNumText = placeholderContainer.getTitleText();
        TextAtom dateText = placeholderContainer.getDateText();
        paragraphWriter.flags = new ParagraphWriter.ParagraphFlags(atom);
        paragraphWriter.flags.footerText = footerText;
        paragraphWriter.flags.headerText = slideNumText;
        paragraphWriter.flags.dateText = dateText;
        paragraphFlags = paragraphWriter.flags;
        break;
      }
    }
    // With no such child, the context's entry for -1 supplies the flags; if that is null too, no
    // placeholder is added.
    if (paragraphFlags == null) {
      paragraphFlags = this.geometry.getPlaceholderEntry(-1);
    }

    if (paragraphFlags != null) {
        // parentIdx is the layout id from writeSlide, which is -1 when the slide has no color
        // mapping or a zero master id.
        HeaderFooterSet headerFooterSet = this.geometry.getHeaderFooterSet(parentIdx);

        // Placeholders are appended in date, footer, slide number order, which is also their order
        // in the shape tree.
        if (paragraphFlags.hasDate)
          addTextPlaceholder(parentNode, headerFooterSet.dateEntry, paragraphFlags);
        if (paragraphFlags.hasFooter)
          addTextPlaceholder(parentNode, headerFooterSet.footerEntry, paragraphFlags);
        if (paragraphFlags.hasSlideNum)
          addTextPlaceholder(parentNode, headerFooterSet.slideNumEntry, paragraphFlags);
    }
  }

    /**
     * Does nothing unless slideContainer is a MasterSlideRecord. r_id becomes the slide id
     * element's relationship id. When a nonzero master id is present, slideElementNode is cast to
     * SlideElement to reach its repository.
     */
    public final void writeSlide(PptRecord slideContainer, int r_id, ElementNode slideElementNode) {
    if ((slideContainer instanceof MasterSlideRecord)) {
      MasterSlideRecord masterSlideRecord = (MasterSlideRecord)slideContainer;
      Integer sldId = Integer.valueOf(r_id);

      slideElementNode.setProperty(OoxmlPropertyTag.PR_P2006_SLDID_RID, sldId);

      slideElementNode.getEndNode();

      MasterSlideRecord slideRecord = (MasterSlideRecord)slideContainer;
      ColorMapping colorMapping = slideRecord.getColorMapping();

      int layoutId = -1;
      if ((colorMapping != null) && (colorMapping.getMasterId() != 0)) {
        // Only the low 16 bits of the master id are kept, e.g. 0x10005 gives 5, the same masking
        // MasterWriter applies to master numbers.
        layoutId = 0xFFFF & colorMapping.getMasterId();
            
        // layouts registered in the layout map are written as title layouts
        String partName;
        Map<Integer, Integer> layoutMap = this.geometry.getTitleLayoutIds();
        if (layoutMap.containsKey(Integer.valueOf(layoutId)))
        	partName = "title";
        else {
        	partName = "master";
        }
        
        // Relationship id and target both derive from the layout id, e.g. 5 with no title entry
        // gives rId5 and slideLayoutmaster5.xml, the pattern MasterWriter lists under master 5.
        String r_id2 = "rId" + layoutId;
        String target = "/ppt/slideLayouts/slideLayout" + partName + layoutId + ".xml";
        Relationship relationship = new Relationship(ContentType.RELATIONSHIPS_SLIDELAYOUT, target, r_id2);
        SlideElement slide = (SlideElement)slideElementNode;
        NodeTree repository = slide.getRepository();
        PackagePart rootDoc = repository.getDocument();
        Relationships relationships = rootDoc.getRelationships();
        relationships.add(relationship);
        LogFacade.debug("devuser", "slide's slidelayout  target:" + target);
        boolean showMasterShapes = colorMapping.isShowMasterShapes();

        // showMasterSp is written only when it is false; otherwise the attribute is left out.
        if (!showMasterShapes) {
          slideElementNode.setProperty(OoxmlPropertyTag.PR_P2006_SLD_SHOWMASTERSP, Boolean.valueOf(showMasterShapes));
        }
      }
      
      EndNode masterNode = slideElementNode.getEndNode();
      NodeIndex masterIndex = new NodeIndex(masterNode);
      ElementNode mID = this.shape.appendElement(masterIndex, OfficeXmlElement.P2006_CSLD);
      
      EndNode endNode = mID.getEndNode();
      GroupShapeRecord groupShapeRecord = masterSlideRecord.getGroupShape();
      GroupShapeWriter groupShapeWriter = new GroupShapeWriter(this.shape, getGeometry());
      groupShapeWriter.writeGroupShape(groupShapeRecord, endNode);

      // Placeholders are added when the mapping carries a nonzero layout id or the slide size
      // settings turn placeholders off; without a mapping the layout id counts as 0.
      int layoutFlags = colorMapping != null ? colorMapping.getLayoutId() : 0;
      if ((layoutFlags != 0) || (!this.geometry.getDocument().getSlideSize().isShowPlaceholders()))
      {
        addLayoutPlaceholders(mID, masterSlideRecord, layoutId);
      }

      // Transition and then timing are appended to the slide element after cSld.
      TransitionConverter transitionConverter = new TransitionConverter(this.shape);
      transitionConverter.convertTransition(masterSlideRecord.getTransition(), masterNode);

      // Timing gets its own ShapeIdAllocator built over the context.
      TimingNodeWriter2 timingNodeWriter2 = new TimingNodeWriter2(this.shape, new ShapeIdAllocator(this.geometry));
      NodeIndex nodeIndex = new NodeIndex(masterNode);
      TimingContainer timingContainer = masterSlideRecord.getTiming();
      timingNodeWriter2.write(timingContainer, nodeIndex);
    }
  }
}
