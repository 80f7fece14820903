/*
 * Turns a ColorMapHolder record into a slide master part with its own theme part, and records the
 * slide-layout names and relationships that slide writing relies on later. writeMaster builds the
 * master element in the shared node tree and loads it and a separately built theme tree as package
 * parts. It then writes the master's shapes, color map and styles, and lists eleven numbered
 * layouts, one master layout and any title layouts under it. State flows through the PptContext in
 * geometry: current id, node registry, part map, master path cache and title layout map.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MasterWriter
  extends PresetShapeBase
{
  public MasterWriter(NodeTree nodeTree)
  {
	super(nodeTree);
  }
    
    public MasterWriter(NodeTree nodeTree, PptContext context) {
        super(nodeTree);
        this.geometry = context;
  }
    

    /**
     * Returns null and writes nothing when record is null or not a ColorMapHolder; otherwise
     * returns the loaded master part.
     */
    public final PackagePart writeMaster(PptRecord record)
  {
      PackagePart slideMasterPart = null;
    if ((record != null) && ((record instanceof ColorMapHolder))) {
          
      ColorMapHolder colorMapHolder = (ColorMapHolder)record;
      int r_id = this.geometry.getCurrentId();
      // Only the low 16 bits of the current id name the master, e.g. id 0x10003 gives slideId 3
      // and slideMaster3.xml; the same number names the theme and seeds the layout numbers.
      int slideId = 0xFFFF & r_id;
      NodeIndex sldMasterIdLstIndex = new NodeIndex(this.shape);
      String masterTarget = "/ppt/slideMasters/slideMaster" + slideId + ".xml";
      SlideMasterElement slideMasterElement = (SlideMasterElement)this.shape.appendElement(sldMasterIdLstIndex, OfficeXmlElement.P2006_SLDMASTER);
      
        slideMasterPart = this.geometry.getPresentation().loadPart(masterTarget, this.shape, ContentType.SLIDE_MASTER);
      this.geometry.putNode(slideMasterElement, Integer.valueOf(slideId));
          
      String themeTarget = "/ppt/theme/theme" + slideId + ".xml";
      Relationships relationships = this.shape.getDocument().getRelationships();
      // The theme relationship id is one past the current count, e.g. two existing relationships
      // give rId3.
      int nextId = relationships.size();
      String r_id2 = "rId" + String.valueOf(nextId + 1);

      Relationship relationship = new Relationship(ContentType.RELATIONSHIPS_THEME, themeTarget, r_id2);
      relationships.add(relationship);


      // The theme is built in a tree of its own, so its elements stay out of the master's tree.
      NodeTree themeNodeTree = new NodeChain();
      ElementNode themeElementNode = themeNodeTree.appendElement(new NodeIndex(themeNodeTree), OfficeXmlElement.A2006_THEME);
        
      PackagePart themePart = this.shape.getRelations().loadPart(themeTarget, themeNodeTree, ContentType.THEME);
      // The theme part is registered in the context's part map, keyed by its path.
      this.geometry.getPackageParts().put(themeTarget, themePart);

      SchemeColorsAtom colorScheme = colorMapHolder.getColorScheme();
      ThemeWriter themeWriter = new ThemeWriter(themeNodeTree);
      themeWriter.writeTheme(themeElementNode.getEndNode(), colorScheme);
      
      EndNode masterNode = slideMasterElement.getEndNode();
      
      String masterPart = "/ppt/slideMasters/slideMaster" + slideId + ".xml";
      NodeIndex csldIndex = new NodeIndex(masterNode);
      ElementNode csldNode = this.shape.appendElement(csldIndex, OfficeXmlElement.P2006_CSLD);
      EndNode csldEndNode = csldNode.getEndNode();
      GroupShapeRecord groupShapeRecord = colorMapHolder.getGroupShape();
      GroupShapeWriter groupShapeWriter = new GroupShapeWriter(this.shape, this.geometry);
      groupShapeWriter.writeGroupShape(groupShapeRecord, csldEndNode);

      ColorMapConverter colorMapConverter = new ColorMapConverter(this.shape);
      // Appended after cSld, so the color map follows the shape tree inside the master element.
      colorMapConverter.writeColorMap(colorMapHolder, slideMasterElement.getEndNode());
      
      // each master owns eleven numbered layouts
      for (int layoutIndex = 0; layoutIndex < 11; layoutIndex++) {
        // Layout numbers are slideId shifted left by four plus the index, e.g. slideId 3 yields
        // slideLayout48.xml through slideLayout58.xml; each name is mapped to this master's part
        // path in the context's cache.
        int z = slideId << 4;
        String layoutPartName = "/ppt/slideLayouts/slideLayout" + (z + layoutIndex) + ".xml";
        slideMasterElement.addLayoutId(layoutPartName);
        Map layoutMasterMap = this.geometry.getMasterPathCache();
        layoutMasterMap.put(layoutPartName, masterPart);
      }

      
      NodeIndex lastNodeIndex = new NodeIndex(slideMasterElement.getEndNode());
      
      // SlideWriter2.writeSlide builds this same name pattern for a slide whose master id is not a
      // title layout key.
      String layoutPartName2 = "/ppt/slideLayouts/slideLayout" + "master" + slideId + ".xml";
      slideMasterElement.addLayoutId(layoutPartName2);

      HashMap<Integer, Integer> layoutMap = this.geometry.getTitleLayoutIds();
      Set<Integer> keys = layoutMap.keySet();
      
      // Adds a title layout for each key of the title layout map whose value equals this master's
      // slideId.
      for (Integer key : keys) {
    	  Integer masterCode = layoutMap.get(key);
    	  if (masterCode == slideId) {
    	    	  String titleLayoutName = "/ppt/slideLayouts/slideLayout" + "title" + key + ".xml";
    	    	  slideMasterElement.addLayoutId(titleLayoutName);
    	  }
      }
      PackagePart presentation = this.shape.getRelations().getPresentation();
      Node2 root = presentation.getSource().getRoot();
      PresentationElement presentationElement = (PresentationElement)root;
      NodeTree repository = presentationElement.getRepository();
      PackagePart rootDoc = repository.getDocument();
      Relationships relationships1 = rootDoc.getRelationships();
      // The candidate id has an rIdt prefix and is two past the relationship count, e.g. four
      // relationships give rIdt6.
      int nextId2 = 2 + relationships1.size();
      String r_id3 = "rIdt" + String.valueOf(nextId2);
      boolean containThemePart = false;
      Relationships relationships2 = rootDoc.getRelationships();
      Collection<Relationship> rels = relationships2.getRelationships();
      for (Relationship rel : rels) {
          ContentType contentType = rel.getType();
    	  if (contentType == ContentType.RELATIONSHIPS_THEME) {
    		  containThemePart =true;
    		  break;
    	  }
      }
      // The presentation document gets a theme relationship only when it holds none yet, so once
      // one exists, later masters add none there.
      if (!containThemePart) {
          Relationships relationships4 = rootDoc.getRelationships();
    	  String themePartName = "/ppt/theme/theme" + slideId + ".xml";
    	  Relationship rel = new Relationship(ContentType.RELATIONSHIPS_THEME, themePartName, r_id3);
    	  relationships4.add(rel);
      }
      StylesConverter stylesConverter = new StylesConverter(this.shape, this.geometry);
      // Styles are converted last, after the color map, into the master element.
      stylesConverter.convertStyles(colorMapHolder, slideMasterElement.getEndNode());
    }
      return slideMasterPart;
  }
}
