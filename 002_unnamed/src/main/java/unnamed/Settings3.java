/*
 * Binds a WordprocessingML settings element. When the class is initialized, a static block
 * registers 96 keys with XmlObjectFactory. Each key is the string settings, a hyphen and a child
 * element name, paired with the class for that child. Instances wrap one dom4j element. Eleven
 * getters look up a named child through getChildNode and wrap it in a new object of the same class
 * registered for that name, or return null when the child is missing. Nothing is cached, so
 * repeated calls build fresh wrappers over the same node.
 */
package unnamed;

import org.dom4j.Element;

public class Settings3 extends XmlBinding
{
  /**
   * Local name of the bound element, matching the settings prefix used in every registration key
   * below.
   */
  private static final String[] elementNames = { "settings" };
  /**
   * Java runs static initializers in textual order, so this field already holds Settings3.class
   * when the registrations below run.
   */
  public static final Class<?> type = Settings3.class;

  /**
   * Runs once, when Settings3 is first initialized, for example on the first constructor call.
   * Every call passes the main WordprocessingML namespace URI with a parent-child string, so
   * settings-zoom ties the zoom child of settings to Zoom. Reading another class's TYPE, type or
   * elementClass field initializes that class first, so its own static code runs during this
   * block, in the order of these lines.
   */
  static
  {
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-view", View2.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-writeProtection", WriteProtection2.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-zoom", Zoom.TYPE);
    // Plain on/off children share OnOffValue: 51 of the 96 keys map to it, from
    // removePersonalInformation here through doNotEmbedSmartTags. Any change to OnOffValue
    // therefore reaches all of them.
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-removePersonalInformation", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-removeDateAndTime", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-doNotDisplayPageBoundaries", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-displayBackgroundShape", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-printPostScriptOverText", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-printFractionalCharacterWidth", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-printFormsData", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-embedTrueTypeFonts", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-embedSystemFonts", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-saveSubsetFonts", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-saveFormsData", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-mirrorMargins", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-alignBordersAndEdges", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-bordersDoNotSurroundHeader", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-bordersDoNotSurroundFooter", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-gutterAtTop", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-hideSpellingErrors", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-hideGrammaticalErrors", OnOffValue.TYPE);
    // ActiveWritingStyle and ProofState each get their own class. ProofState exposes its Class
    // through a lowercase type field, while others here use TYPE or elementClass, so each line
    // must name the field that class declares.
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-activeWritingStyle", ActiveWritingStyle.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-proofState", ProofState.type);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-formsDesign", OnOffValue.TYPE);
    // The class paired with a key need not share its name: attachedTemplate maps to SubDocument,
    // and forceUpgrade, further down, maps to RunElement.
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-attachedTemplate", SubDocument.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-linkStyles", OnOffValue.TYPE);
    // These three read elementClass rather than TYPE; the field name differs per class, but each
    // is passed the same way as the Class to register.
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-stylePaneFormatFilter", StylePaneFormatFilter.elementClass);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-stylePaneSortMethod", StylePaneSortMethod.elementClass);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-documentType", DocumentType3.elementClass);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-mailMerge", MailMerge.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-revisionView", RevisionView.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-trackRevisions", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-doNotTrackMoves", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-doNotTrackFormatting", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-documentProtection", DocumentProtection.elementClass);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-autoFormatOverride", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-styleLockTheme", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-styleLockQFSet", OnOffValue.TYPE);
    // DocumentSettings2 serves six keys: defaultTabStop, hyphenationZone, and the horizontal and
    // vertical drawing grid spacing and origin entries. getDefaultTabStop below wraps with the
    // same class.
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-defaultTabStop", DocumentSettings2.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-autoHyphenation", OnOffValue.TYPE);
    // IntegerAttributes serves four keys: consecutiveHyphenLimit, bookFoldPrintingSheets and the
    // two displayDrawingGridEvery entries. The matching getters below also wrap with
    // IntegerAttributes.
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-consecutiveHyphenLimit", IntegerAttributes.elementClass);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-hyphenationZone", DocumentSettings2.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-doNotHyphenateCaps", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-showEnvelope", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-summaryLength", SummaryLength.elementClass);
    // Five string children go to StringValue2.type: clickAndTypeStyle, defaultTableStyle,
    // attachedSchema, decimalSymbol and listSeparator. Each of those names also appears in
    // StringValue2's elementNames list, and StringValue2 reads only a val attribute.
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-clickAndTypeStyle", StringValue2.type);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-defaultTableStyle", StringValue2.type);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-evenAndOddHeaders", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-bookFoldRevPrinting", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-bookFoldPrinting", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-bookFoldPrintingSheets", IntegerAttributes.elementClass);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-drawingGridHorizontalSpacing", DocumentSettings2.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-drawingGridVerticalSpacing", DocumentSettings2.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-displayHorizontalDrawingGridEvery", IntegerAttributes.elementClass);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-displayVerticalDrawingGridEvery", IntegerAttributes.elementClass);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-doNotUseMarginsForDrawingGridOrigin", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-drawingGridHorizontalOrigin", DocumentSettings2.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-drawingGridVerticalOrigin", DocumentSettings2.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-doNotShadeFormData", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-noPunctuationKerning", OnOffValue.TYPE);
    // characterSpacingControl has its own class, which getCharacterSpacingControl also constructs.
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-characterSpacingControl", CharacterSpacingControl.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-printTwoOnOne", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-strictFirstAndLastChars", OnOffValue.TYPE);
    // NoLineBreaks is registered for both the after and the before child.
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-noLineBreaksAfter", NoLineBreaks.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-noLineBreaksBefore", NoLineBreaks.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-savePreviewPicture", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-doNotValidateAgainstSchema", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-saveInvalidXml", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-ignoreMixedContent", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-alwaysShowPlaceholderText", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-doNotDemarcateInvalidXml", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-saveXmlDataOnly", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-useXSLTWhenSaving", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-saveThroughXslt", SaveThroughXslt.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-showXMLTags", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-alwaysMergeEmptyNamespace", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-updateFields", OnOffValue.TYPE);
    // hdrShapeDefaults and the later shapeDefaults share ShapeDefaults2.elementClass, so one class
    // handles both children.
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-hdrShapeDefaults", ShapeDefaults2.elementClass);
    // The two note-property children come from differently shaped classes: FootnoteProperties
    // exposes TYPE, while EndnotePr exposes elementClass.
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-footnotePr", FootnoteProperties.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-endnotePr", EndnotePr.elementClass);
    // Compat is also the class getCompat constructs for this child.
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-compat", Compat.elementClass);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-docVars", DocVars.elementClass);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-rsids", Rsids.elementClass);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-attachedSchema", StringValue2.type);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-themeFontLang", Language.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-clrSchemeMapping", ColorSchemeMapping.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-doNotIncludeSubdocsInStats", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-doNotAutoCompressPictures", OnOffValue.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-forceUpgrade", RunElement.elementClass);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-captions", Captions.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-readModeInkLockDown", ReadModeInkLockDown.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-smartTagType", SmartTagType.TYPE);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-shapeDefaults", ShapeDefaults2.elementClass);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-doNotEmbedSmartTags", OnOffValue.TYPE);
    // The last two keys again use StringValue2.type. A new settings child needs its own line here
    // with the settings- prefix and its class, or this block registers nothing for it.
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-decimalSymbol", StringValue2.type);
    XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-listSeparator", StringValue2.type);
  }

  /**
   * Stores the element as this.node and sets document to null without validating either. The
   * getters pass child names to getChildNode, inherited from XmlBinding, to search under this
   * node.
   */
  public Settings3(Element node)
  {
    this.document = null;
    this.node = node;
  }

  /**
   * Builds a new Zoom on each call when a zoom child exists, and returns null otherwise. Callers
   * comparing results by identity therefore see different objects for the same element.
   */
  public final Zoom getZoom() {
    Element child = getChildNode("zoom");
    return child != null ? new Zoom(child) : null;
  }

  /**
   * Same lookup-and-wrap pattern as getZoom; the wrapper class must stay in step with the
   * settings-defaultTabStop registration above.
   */
  public final DocumentSettings2 getDefaultTabStop() {
    Element child = getChildNode("defaultTabStop");
    return child != null ? new DocumentSettings2(child) : null;
  }

  /**
   * An absent evenAndOddHeaders child yields null rather than an off value, so callers decide what
   * absence means.
   */
  public final OnOffValue getEvenAndOddHeaders() {
    Element child = getChildNode("evenAndOddHeaders");
    return child != null ? new OnOffValue(child) : null;
  }

  /**
   * The horizontal and vertical grid-every getters differ only in the child name they look up.
   */
  public final IntegerAttributes getDisplayHorizontalDrawingGridEvery() {
    Element child = getChildNode("displayHorizontalDrawingGridEvery");
    return child != null ? new IntegerAttributes(child) : null;
  }

  public final IntegerAttributes getDisplayVerticalDrawingGridEvery() {
    Element child = getChildNode("displayVerticalDrawingGridEvery");
    return child != null ? new IntegerAttributes(child) : null;
  }

  /**
   * noPunctuationKerning and strictFirstAndLastChars below both come back as OnOffValue, or as
   * null when missing.
   */
  public final OnOffValue getNoPunctuationKerning() {
    Element child = getChildNode("noPunctuationKerning");
    return child != null ? new OnOffValue(child) : null;
  }

  public final CharacterSpacingControl getCharacterSpacingControl() {
    Element child = getChildNode("characterSpacingControl");
    return child != null ? new CharacterSpacingControl(child) : null;
  }

  public final OnOffValue getStrictFirstAndLastChars() {
    Element child = getChildNode("strictFirstAndLastChars");
    return child != null ? new OnOffValue(child) : null;
  }

  /**
   * Both this getter and getNoLineBreaksBefore return NoLineBreaks; only the looked-up child name,
   * noLineBreaksAfter or noLineBreaksBefore, tells their results apart.
   */
  public final NoLineBreaks getNoLineBreaksAfter() {
    Element child = getChildNode("noLineBreaksAfter");
    return child != null ? new NoLineBreaks(child) : null;
  }

  public final NoLineBreaks getNoLineBreaksBefore() {
    Element child = getChildNode("noLineBreaksBefore");
    return child != null ? new NoLineBreaks(child) : null;
  }

  /**
   * Last typed accessor. Children registered above without a getter, such as mailMerge or rsids,
   * have no accessor in this class.
   */
  public final Compat getCompat() {
    Element child = getChildNode("compat");
    return child != null ? new Compat(child) : null;
  }
}
